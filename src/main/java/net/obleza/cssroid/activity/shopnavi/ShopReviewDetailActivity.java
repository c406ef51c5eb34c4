/*
 * Shows one shop review in full, with the shop name in the action bar, up to three other reviews
 * of the same shop and a call footer. onCreate reads a ShopDto, a ReviewDto and a ReviewListDto
 * from the intent extras, each keyed by its class name. It then fills the views through
 * bindReview, addOtherReviews and bindTelButtons, which write into the fields that bindViews sets,
 * so bindViews must run first. Ratings arrive as strings, and the form_to_sign string marks a
 * score as unset. Tapping another review restarts this same activity with that review and the same
 * shop and list.
 */
package net.obleza.cssroid.activity.shopnavi;

import android.view.View;

import net.obleza.cssroid.activity.BaseFragmentActivity;

/**
 * Acts as its own click listener, so the back-to-list row and the call button both go through
 * onClick, which branches on view id; rows for other reviews use their own lambdas instead.
 */
public final class ShopReviewDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Holds no state; the null argument goes to the public constructor, which only delegates to
     * the private one.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Set once onCreate finds a shop in the extras; read again by the call button handler and by
     * each other-review click, which forwards it unchanged to the next screen.
     */
    private net.obleza.cssroid.dto.shopnavi.ShopDto shopDto;
    /**
     * May stay null when the extras lack a list; hasOtherReviews checks for null before the list
     * is used.
     */
    private net.obleza.cssroid.dto.shopnavi.ReviewListDto reviewListDto;
    private android.widget.TextView reviewTitle;
    private android.widget.TextView general;
    private android.widget.ImageView generalImage;
    private android.widget.TextView postDate;
    private android.widget.TextView service;
    private android.widget.TextView atmosphere;
    private android.widget.TextView afterService;
    private android.widget.TextView quality;
    private android.widget.TextView reviewComment;
    private android.widget.TextView nickName;
    private android.widget.TextView carInfo;
    private android.widget.TextView carGeneral;
    private android.widget.ImageView carGeneralImage;
    private android.widget.TextView design;
    private android.widget.TextView performance;
    private android.widget.TextView livability;
    private android.widget.TextView easiness;
    private android.widget.TextView maintenanceCost;
    private android.view.View replyLayout;
    private android.widget.TextView replyDate;
    private android.widget.TextView replyComment;
    private android.widget.LinearLayout otherReviewContainer;
    private android.view.View otherReviewLayout;
    private android.widget.TextView backReviewListText;
    private android.view.View carScoreTotal;
    private android.view.View carScoreUpper;
    private android.view.View carScoreLower;
    /**
     * Tracks the latest onWindowFocusChanged value; other-review taps are ignored while it is
     * false.
     */
    private boolean windowHasFocus;

    /**
     * Binds every view before reading the extras, so the early returns below leave an inflated but
     * unfilled screen rather than null fields.
     */
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(net.obleza.cssroid.R.layout.shopnavi_review_detail);

        final androidx.appcompat.widget.Toolbar toolbar = findViewById(net.obleza.cssroid.R.id.tool_bar);
        setSupportActionBar(toolbar);

        enableHomeAsUp();
        bindViews();

        // With no extras at all, the method stops here: no title, no State fragment, no review and
        // no call footer binding.
        android.os.Bundle bundle = getIntent().getExtras();
        if(bundle==null) {
            return;
        }

        // A missing shop also ends setup early, before the State fragment is added, because the
        // title, warranty label and call footer below all dereference shopDto.
        final net.obleza.cssroid.dto.shopnavi.ShopDto shop = bundle.getParcelable(net.obleza.cssroid.dto.shopnavi.ShopDto.class.getName());
        if(null==shop) {
            return;
        }
        this.shopDto = shop;
        // The review may be null; then only the review section and the other reviews are skipped,
        // and the shop parts are still bound.
        net.obleza.cssroid.dto.shopnavi.ReviewDto review = bundle.getParcelable(net.obleza.cssroid.dto.shopnavi.ReviewDto.class.getName());
        this.reviewListDto = bundle.getParcelable(net.obleza.cssroid.dto.shopnavi.ReviewListDto.class.getName());

        // A saved state means the activity is being recreated, and the fragment manager restores
        // the earlier "State" fragment itself, so adding it again would duplicate it.
        if (savedInstanceState==null) {
            final net.obleza.cssroid.State state = new net.obleza.cssroid.State();
            final androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
            final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(state, "State");
            transaction.commit();
        }

        // The subtitle is set only for a non-empty counter name, so a shop without one shows just
        // its name.
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (null!=actionBar) {
            actionBar.setTitle(this.shopDto.getShopName());
            if (!android.text.TextUtils.isEmpty(this.shopDto.getCounterName())) {
                actionBar.setSubtitle(this.shopDto.getCounterName());
            }
        }

        final android.view.View afterWarrantyView = findViewById(net.obleza.cssroid.R.id.shopnavi_afterwarranty_parts_text);
        // Shown only for shops whose isCsAfterWarrantyMember flag is true; otherwise GONE, so it
        // takes no space.
        afterWarrantyView.setVisibility(this.shopDto.isCsAfterWarrantyMember()? android.view.View.VISIBLE: android.view.View.GONE);

        if(null!=review) {
            bindReview(review, this.shopDto);
            // The other-reviews section is hidden as a whole when hasOtherReviews finds nothing
            // besides the selected review.
            if(hasOtherReviews(this.reviewListDto, review)) {
                addOtherReviews(this.reviewListDto, review);
            } else {
                this.otherReviewLayout.setVisibility(android.view.View.GONE);
            }
        }
        // Runs whether or not a review was passed, since the footer depends only on the shop.
        bindTelButtons(this.shopDto);

    }

    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.windowHasFocus = hasFocus;
    }

    /**
     * Sends the analytics event on every resume, so returning from another screen counts again,
     * not only the first creation.
     */
    protected void onResume() {
        super.onResume();
        net.obleza.cssroid.analytics.AnalyticsTracker.getInstance(getApplication()).sendShopaviReviewDetailInfo();
    }

    /**
     * Caches each view once; all later binding writes through these fields instead of looking
     * views up again.
     */
    private void bindViews() {
        this.reviewTitle = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_review_title);
        this.general = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_evaluation_point_text);
        this.generalImage = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_evaluation_star_text);
        this.postDate = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_contributedate_text);
        this.service = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_service_text);
        this.atmosphere = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_atmosphere_text);
        this.afterService = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_afterservice_text);
        this.quality = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_quality_text);
        this.reviewComment = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_comment_text);
        this.nickName = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_nickname_text);
        this.carInfo = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_carinfo_text);
        this.carGeneral = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_car_evaluation_point_text);
        this.carGeneralImage = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_car_evaluation_star_text);
        this.design = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_design_text);
        this.performance = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_driveability_text);
        this.livability = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_livability_text);
        this.easiness = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_easiness_text);
        this.maintenanceCost = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_maintenance_cost_text);
        this.replyLayout = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_shop_reply_layout);
        this.replyDate = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_shop_reply_date);
        this.replyComment = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_shop_reply_comment);
        this.otherReviewLayout = findViewById(net.obleza.cssroid.R.id.shopnavi_review_other_layout);
        this.otherReviewContainer = findViewById(net.obleza.cssroid.R.id.shopnavi_review_other_container);
        this.backReviewListText = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_back_review_list_label);
        // Only the click target is wired here; the label inside it is kept in backReviewListText
        // and filled later by bindReview.
        findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_back_review_list).setOnClickListener(this);
        this.carScoreTotal = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_car_score_total);
        this.carScoreUpper = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_car_score_upper);
        this.carScoreLower = findViewById(net.obleza.cssroid.R.id.shopnavi_review_detail_car_score_lower);
    }

    /**
     * Fills the main review section from the review and builds the back-to-list label from the
     * shop, which is passed in rather than read from the field.
     */
    private void bindReview(final net.obleza.cssroid.dto.shopnavi.ReviewDto review, final net.obleza.cssroid.dto.shopnavi.ShopDto shopDto) {
        this.reviewTitle.setText(review.getTitle());
        // An empty overall score leaves the layout's default text and color; a value equal to
        // form_to_sign is shown in the inactive color, and any other value in the emphasized
        // color.
        if(!android.text.TextUtils.isEmpty(review.getShopGeneralEvaluation())) {
            this.general.setText(review.getShopGeneralEvaluation());
            if(android.text.TextUtils.equals(review.getShopGeneralEvaluation(), getResources().getString(net.obleza.cssroid.R.string.form_to_sign))) {
                this.general.setTextColor(androidx.core.content.ContextCompat.getColor(this, net.obleza.cssroid.R.color.text_inactive));
            }else {
                this.general.setTextColor(androidx.core.content.ContextCompat.getColor(this, net.obleza.cssroid.R.color.text_emphasized));
            }
        }
        // Runs even for an empty score, which getEvaluationIconRes maps to the zero icon.
        this.generalImage.setImageResource(getEvaluationIconRes(review.getShopGeneralEvaluation()));
        this.postDate.setText(review.getContributeDate());
        this.service.setText(review.getShopServiceEvaluation());
        this.atmosphere.setText(review.getShopAtmosphereEvaluation());
        this.afterService.setText(review.getShopAfterEvaluation());
        this.quality.setText(review.getShopQualityEvaluation());
        this.reviewComment.setText(review.getComment());
        // Wraps the nickname in a format resource instead of showing it bare.
        this.nickName.setText(getString(net.obleza.cssroid.R.string.label_shopnavi_review_honorific_format, review.getNickname()));
        // Builds the car line from maker, model, optional grade and purchase date; with grade
        // empty, maker "M", model "S" and date "D" give "M S (D)", and adding grade "G" gives "M S
        // G (D)".
        final java.lang.StringBuilder builder = new java.lang.StringBuilder();
        builder.append(review.getMakerName());
        builder.append(" ");
        builder.append(review.getShashuName());
        if(!android.text.TextUtils.isEmpty(review.getGradeName())) {
            builder.append(" ");
            builder.append(review.getGradeName());
        }
        builder.append(" ").append("(").append(review.getPurchaseDate()).append(")");
        this.carInfo.setText(builder.toString());
        // Same emphasis rule as the shop score above, applied to the car's overall score.
        if(!android.text.TextUtils.isEmpty(review.getCarGeneralEvaluation())) {
            this.carGeneral.setText(review.getCarGeneralEvaluation());
            if(android.text.TextUtils.equals(review.getCarGeneralEvaluation(), getResources().getString(net.obleza.cssroid.R.string.form_to_sign))) {
                this.carGeneral.setTextColor(androidx.core.content.ContextCompat.getColor(this, net.obleza.cssroid.R.color.text_inactive));
            }else {
                this.carGeneral.setTextColor(androidx.core.content.ContextCompat.getColor(this, net.obleza.cssroid.R.color.text_emphasized));
            }
        }
        this.carGeneralImage.setImageResource(getEvaluationIconRes(review.getCarGeneralEvaluation()));
        this.design.setText(review.getCarDesignEvaluation());
        this.performance.setText(review.getCarDriveabilityEvaluation());
        this.livability.setText(review.getCarLivabilityEvaluation());
        this.easiness.setText(review.getCarEasinessEvaluation());
        this.maintenanceCost.setText(review.getCarMaintenanceCostEvalutation());
        // The three car score rows are hidden only when all six car ratings are unset; texts set
        // just above stay in the hidden views.
        if(isAllCarEvaluationUnset(review)) {
            hideCarScores();
        }
        // An empty reply date hides the whole reply block; a non-empty one shows both the date and
        // the reply text.
        if(android.text.TextUtils.isEmpty(review.getShopReplyDate())) {
            this.replyLayout.setVisibility(android.view.View.GONE);
        } else {
            this.replyLayout.setVisibility(android.view.View.VISIBLE);
            this.replyDate.setText(review.getShopReplyDate());
            this.replyComment.setText(review.getShopReplyComment());
        }
        // 戻るボタン
        final java.lang.StringBuilder store = new java.lang.StringBuilder(shopDto.getShopName());
        // The counter name is appended after a space only when it is present, so the label reads
        // either the shop name alone or the shop name and counter.
        if(!android.text.TextUtils.isEmpty(shopDto.getCounterName())) {
            store.append(" ");
            store.append(shopDto.getCounterName());
        }
        this.backReviewListText.setText(getString(net.obleza.cssroid.R.string.label_shopnavi_review_detail_back, store.toString()));
    }

    /**
     * Returns true only when every one of the six car ratings equals form_to_sign; a null or empty
     * rating does not match it, so the method returns false.
     */
    private boolean isAllCarEvaluationUnset(final net.obleza.cssroid.dto.shopnavi.ReviewDto review) {
        final java.lang.String[] ratings = new java.lang.String[] {
            review.getCarGeneralEvaluation(),
            review.getCarDesignEvaluation(),
            review.getCarDriveabilityEvaluation(),
            review.getCarLivabilityEvaluation(),
            review.getCarEasinessEvaluation(),
            review.getCarMaintenanceCostEvalutation()
        };
        // Read once before the loop rather than for each rating.
        final java.lang.String hyphen = getResources().getString(net.obleza.cssroid.R.string.form_to_sign);

        // Stops at the first rating that differs, so a single real score keeps the car section
        // visible.
        for (final java.lang.String rating : ratings) {
            if (!android.text.TextUtils.equals(rating, hyphen)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hides the three rows together so no partial car score layout remains.
     */
    private void hideCarScores() {
        this.carScoreTotal.setVisibility(android.view.View.GONE);
        this.carScoreUpper.setVisibility(android.view.View.GONE);
        this.carScoreLower.setVisibility(android.view.View.GONE);
    }

    /**
     * 他のクチコミがあるかどうかを判定する
     */
    private boolean hasOtherReviews(final net.obleza.cssroid.dto.shopnavi.ReviewListDto reviewList, final net.obleza.cssroid.dto.shopnavi.ReviewDto selected) {
        // A null list, an empty list, or a list holding only the selected review counts as none;
        // the size-one check relies on ReviewDto.equals.
        if (null==reviewList) {
            return false;
        }
        java.util.List<net.obleza.cssroid.dto.shopnavi.ReviewDto> reviews = reviewList.getReviewList();
        if (reviews.isEmpty()) {
            return false;
        } else if(reviewList.getReviewList().size()==1 && reviews.contains(selected)) {
            // 自分のものしかない
            return false;
        }
        return true;
    }

    /**
     * 他のクチコミリストを表示する
     */
    private void addOtherReviews(final net.obleza.cssroid.dto.shopnavi.ReviewListDto reviewList, final net.obleza.cssroid.dto.shopnavi.ReviewDto selected) {
        // Caps the number of rows at three, whatever the list size.
        final int max = 3;
        int count = 0;
        // Iterates over a copy of the list, so views are built from a snapshot of the entries.
        java.util.List<net.obleza.cssroid.dto.shopnavi.ReviewDto> reviews = new java.util.ArrayList<>(reviewList.getReviewList());
        for (int i = 0, sz = reviews.size(); i < sz; i++) {
            // Walks the whole list but adds rows only while fewer than three have been built and
            // skips entries equal to the selected review; for [A, S, B, C, D] with S selected,
            // rows A, B and C get counts 0, 1 and 2, and D is skipped.
            if (count < max) {
                net.obleza.cssroid.dto.shopnavi.ReviewDto otherReview = reviews.get(i);
                if (!selected.equals(otherReview)) {
                    // Inflated without a parent, so the container's default layout params apply
                    // when the view is added below.
                    android.view.View view = android.view.View.inflate(this, net.obleza.cssroid.R.layout.shopnavi_review_item, null);
                    bindOtherReviewItem(view, otherReview, count);
                    this.otherReviewContainer.addView(view);
                    count++;
                }
            }
        }
    }

    /**
     * Fills one other-review row with a shorter form of the main binding: title, overall score and
     * icon, date, comment, nickname, car line and a reply marker.
     */
    private void bindOtherReviewItem(final android.view.View view, final net.obleza.cssroid.dto.shopnavi.ReviewDto review, final int count) {
        // The first row hides its top margin, so the list starts flush with its header while later
        // rows keep the gap between them.
        if (count == 0) {
            final android.view.View topMargin = view.findViewById(net.obleza.cssroid.R.id.shopnavi_review_item_top_margin);
            topMargin.setVisibility(android.view.View.GONE);
        }
        final android.widget.TextView reviewTitle = view.findViewById(net.obleza.cssroid.R.id.shopnavi_review_item_title);
        final android.widget.ImageView generalImage = view.findViewById(net.obleza.cssroid.R.id.shopnavi_review_item_evaluation_star_text);
        final android.widget.TextView general = view.findViewById(net.obleza.cssroid.R.id.shopnavi_review_item_evaluation_point_text);
        final android.widget.TextView postDate = view.findViewById(net.obleza.cssroid.R.id.shopnavi_review_item_contributedate_text);
        final android.widget.TextView comment = view.findViewById(net.obleza.cssroid.R.id.shopnavi_review_item_comment_text);
        final android.widget.TextView nickName = view.findViewById(net.obleza.cssroid.R.id.shopnavi_review_item_nickname_text);
        final android.widget.TextView carInfo = view.findViewById(net.obleza.cssroid.R.id.shopnavi_review_item_carinfo_text);
        final android.view.View replyLayout = view.findViewById(net.obleza.cssroid.R.id.shopnavi_review_item_reply_layout);

        reviewTitle.setText(review.getTitle());
        if(!android.text.TextUtils.isEmpty(review.getShopGeneralEvaluation())) {
            general.setText(review.getShopGeneralEvaluation());
            if(android.text.TextUtils.equals(review.getShopGeneralEvaluation(), getResources().getString(net.obleza.cssroid.R.string.form_to_sign))) {
                general.setTextColor(androidx.core.content.ContextCompat.getColor(this, net.obleza.cssroid.R.color.text_inactive));
            }else {
                general.setTextColor(androidx.core.content.ContextCompat.getColor(this, net.obleza.cssroid.R.color.text_emphasized));
            }
        }
        generalImage.setImageResource(getEvaluationIconRes(review.getShopGeneralEvaluation()));
        postDate.setText(review.getContributeDate());
        comment.setText(review.getComment());
        nickName.setText(getString(net.obleza.cssroid.R.string.label_shopnavi_review_honorific_format, review.getNickname()));
        final java.lang.StringBuilder builder = new java.lang.StringBuilder();
        builder.append(review.getMakerName());
        builder.append(" ");
        builder.append(review.getShashuName());
        if(!android.text.TextUtils.isEmpty(review.getGradeName())) {
            builder.append(" ");
            builder.append(review.getGradeName());
        }
        builder.append(" ").append("(").append(review.getPurchaseDate()).append(")");
        carInfo.setText(builder.toString());
        // Only a marker is shown for a reply; the reply text itself is not bound in the row.
        if(!android.text.TextUtils.isEmpty(review.getShopReplyDate())) {
            replyLayout.setVisibility(android.view.View.VISIBLE);
        } else {
            replyLayout.setVisibility(android.view.View.GONE);
        }
        // Opens this activity again for the tapped review and carries the same list and shop, so
        // the new screen can show its own set of other reviews.
        view.setOnClickListener(v -> {
            if (windowHasFocus) {
                final android.content.Intent intent = new android.content.Intent(this, ShopReviewDetailActivity.class);
                intent.putExtra(net.obleza.cssroid.dto.shopnavi.ReviewListDto.class.getName(), this.reviewListDto);
                intent.putExtra(net.obleza.cssroid.dto.shopnavi.ReviewDto.class.getName(), review);
                intent.putExtra(net.obleza.cssroid.dto.shopnavi.ShopDto.class.getName(), this.shopDto);
                // With CLEAR_TOP and this activity already on top, the current instance is
                // replaced rather than stacked, so tapping through reviews does not deepen the
                // back stack.
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets up the footer phone number and call button, choosing between the shop's PPC number and
     * its regular number.
     */
    private void bindTelButtons(final net.obleza.cssroid.dto.shopnavi.ShopDto shopDto) {
        // 表示・非表示
        if(!shopDto.isTelAble()) {
            // Hides the footer when the shop is not tel-able, though the label and button below
            // are still filled.
            final android.view.View footerLayout = findViewById(net.obleza.cssroid.R.id.shop_footer_layout);
            footerLayout.setVisibility(android.view.View.GONE);
        }

        // Devices without telephony get a disabled call button in both branches.
        boolean canCall = this.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY);

        // 電話番号表示
        final android.widget.TextView label = findViewById(net.obleza.cssroid.R.id.shop_footer_tel_no);
        //　電話ボタン表示
        final android.widget.Button callButton = findViewById(net.obleza.cssroid.R.id.detail_cardetail_shop_tel_comsq_no_button);
        // The tap goes to onClick, which hands the shop to sendShop4ListToState rather than
        // dialing here.
        callButton.setOnClickListener(this);

        // PPC番号と、バックグラウンドの変更
        if(shopDto.isPpcComsq()) {
            // PPC番号
            label.setText(shopDto.getComsqPpcTelNoAndroid());

            // ボタン背景変更
            callButton.setBackgroundResource(net.obleza.cssroid.R.drawable.selector_car_list_free_tel_btn);

            // ボタンの有効化
            boolean callButtonEnabled = true;
            // The button is enabled only when the device can call and the PPC number is non-empty.
            callButtonEnabled &= canCall;
            callButtonEnabled &= !android.text.TextUtils.isEmpty(shopDto.getComsqPpcTelNoAndroid());
            callButton.setEnabled(callButtonEnabled);
        } else {
            // The non-PPC branch shows tel1 with a different button background, with the same
            // enable rule applied to tel1.
            label.setText(shopDto.getTel1());
            callButton.setBackgroundResource(net.obleza.cssroid.R.drawable.selector_toll_tel_btn);
            boolean callButtonEnabled = true;
            callButtonEnabled &= canCall;
            callButtonEnabled &= !android.text.TextUtils.isEmpty(shopDto.getTel1());
            callButton.setEnabled(callButtonEnabled);
        }

    }

    /**
     * Handles both clicks registered with this activity, told apart by view id.
     */
    public void onClick(final android.view.View view) {
        final int id = view.getId();
        if (id == net.obleza.cssroid.R.id.shopnavi_review_detail_back_review_list) {
            // Goes through the back dispatcher, so the row behaves exactly like the system back
            // action.
            getOnBackPressedDispatcher().onBackPressed();
        } else if (id == net.obleza.cssroid.R.id.detail_cardetail_shop_tel_comsq_no_button) {
            // Passes the stored shop with the code 21.
            sendShop4ListToState(this.shopDto, 21);
        }
    }

    /**
     * Precondition: the value must be null, empty or the form_to_sign string, which map to 0, or a number
     * Float.parseFloat accepts. Other text throws. The number is rounded with roundToInt,
     * so "3.5" gives 4 and "2.4" gives 2.
     */
    private int getEvaluationIconRes(final java.lang.String shopGeneralEvaluation) {
        // Empty, null or form_to_sign text maps to 0; anything else is parsed and rounded, as the
        // comment above states.
        final int rating = android.text.TextUtils.isEmpty(shopGeneralEvaluation) || android.text.TextUtils.equals(shopGeneralEvaluation, getResources().getString(net.obleza.cssroid.R.string.form_to_sign)) ?
                0 : kotlin.math.MathKt.roundToInt(Float.parseFloat(shopGeneralEvaluation));

        // Zero or less, including negative input, shows the empty icon; for example "0.4" rounds
        // to 0.
        if (0 >= rating) {
            return net.obleza.cssroid.R.drawable.icon_evaluation_0;
        } else if (1 == rating) {
            return net.obleza.cssroid.R.drawable.icon_evaluation_1;
        } else if (2 == rating) {
            return net.obleza.cssroid.R.drawable.icon_evaluation_2;
        } else if (3 == rating) {
            return net.obleza.cssroid.R.drawable.icon_evaluation_3;
        } else if (4 == rating) {
            return net.obleza.cssroid.R.drawable.icon_evaluation_4;
        }
        // Every rating of 5 or more lands here; "4.6" rounds to 5 and "7" stays 7, so both show
        // the five icon.
        return net.obleza.cssroid.R.drawable.icon_evaluation_5;
    }

    public static final class Companion {
        private Companion() { }
        /**
         * Only forwards to the private constructor; the marker argument is ignored, and the field
         * above passes null for it.
         */
        public Companion(final kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
