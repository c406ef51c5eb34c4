/*
 * Lets the user edit a loan calculation for one used car: loan type, property price, down payment,
 * deferred residual value, number of payments, interest rate, bonus-month addition and number of
 * bonus payments. A LoanCalculationModel read from the arguments is the shared state. Each edit
 * text and seek bar pair writes clamped values into it, and the refresh methods read it back into
 * the views. Prices are held in yen in the model and shown on screen in units of 10,000. After
 * changes, the attaching context, when it implements LoanCalculationListener, is told through
 * onLoanInputStart and onLoanModelChanged.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.adobe.marketing.mobile.MobileCore;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.regex.Pattern;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.LoanCalculationModel;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.CommonTextView;

/**
 * ローン計算のフラグメントクラス.
 */
public class LoanCalculationFragment extends BaseFragment {

    public static final String TAG = "LoanCalculationFragment";

    /**
     * Read from the arguments and used only as the input to the model's initOtherThanPrice when
     * the loan type changes.
     */
    private Usedcar4DetailDto usedCarDetail;
    /**
     * Set in onAttach only when the context implements the interface; the handlers below call it
     * directly.
     */
    private LoanCalculationListener listener = null;
    /**
     * The one model that every handler mutates and passes to the listener; its amounts are in yen.
     */
    private LoanCalculationModel loanModel;
    /**
     * priceFormat prints at most one decimal ("0.#"), for example 123.4 or 60, and rateFormat
     * prints at most three ("0.###").
     */
    private DecimalFormat priceFormat, rateFormat;
    /**
     * propertyPriceValues holds the resource choices in units of 10,000. propertyPriceOptions is
     * either that same array or a copy with one larger entry appended by initPropertyPriceSeekBar,
     * and an index into it is the price seek bar's progress.
     */
    private int[] propertyPriceValues, propertyPriceOptions;
    /**
     * Indexed directly by the interest rate seek bar progress, 0 to 199.
     */
    private String[] interestRateValues;
    /**
     * Indexed by number of payments minus 2, the same offset that the payments seek bar uses.
     */
    private String[] repaymentPeriodValues;
    /**
     * Kept from onAttach to build the bonus spinner's adapter.
     */
    private Context context;

    // ローンの種類
    private RadioGroup loanTypeRadioGroup;
    private RadioButton loanTypeNormalButton;
    private RadioButton loanTypeResidualButton;

    // 借入金の項目
    private RadioGroup borrowingAmountRadioGroup;
    private RadioButton priceRadioButton;
    private RadioButton totalPriceRadioButton;
    private RadioButton freeSettingRadioButton;
    private EditText propertyPriceEditText;   //物件価格
    private SeekBar propertyPriceSeekBar;
    private EditText downPaymentEditText;   //頭金
    private SeekBar downPaymentSeekBar;
    private RelativeLayout residualValueSectionLayout;
    private EditText residualValueEditText;   //据置残価額
    private SeekBar residualValueSeekBar;
    private CommonTextView borrowingAmountResultView;    //計算結果

    // 返済項目
    private EditText numberOfPaymentsEditText; //返済回数（編集）
    private SeekBar numberOfPaymentsSeekBar;
    private CommonTextView repaymentsTextView;  //返済期間（テキスト）
    private EditText interestRateEditText; //利率（編集）
    private SeekBar interestRateSeekBar;
    private EditText bonusAdditionEditText; //ボーナス月加算額（編集）
    private SeekBar bonusAdditionSeekBar;
    private Spinner bonusPaymentsSpinner; //ボーナス払い回数

    /**
     * Stays null until setupBonusSpinner, the last setup step in onViewCreated.
     * refreshBonusPayments and commitBonusAddition return early while it is null.
     */
    private ArrayAdapter<String> bonusPaymentsAdapter;

    /**
     * インスタンスを生成する.
     *
     * @return LoanCalculationFragment
     */
    public static LoanCalculationFragment newInstance(final Usedcar4DetailDto usedcar4DetailDto,
                                                      final LoanCalculationModel loanModel) {
        LoanCalculationFragment fragment = new LoanCalculationFragment();
        Bundle args = new Bundle();
        // The class names are the keys onViewCreated reads the arguments back with.
        args.putParcelable(Usedcar4DetailDto.class.getName(), usedcar4DetailDto);
        args.putParcelable(LoanCalculationModel.class.getName(), loanModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the context for the spinner adapter. The context becomes the listener only if it
     * implements LoanCalculationListener; otherwise listener stays null.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof LoanCalculationListener) {
            listener = (LoanCalculationListener) context;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                   final ViewGroup container,
                   final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // inflaterの第3引数はfalseにする
        return inflater.inflate(R.layout.loan_calculation_fragment, container, false);
    }

    /**
     * Sends the same onLoanInputStart signal that is sent when the view is created and on each
     * edit.
     */
    @Override
    public void onPause() {
        super.onPause();
        // ローン計算の入力開始として親のアクティビティに通知
        listener.onLoanInputStart();
    }

    /**
     * Order matters here. Arguments and resource arrays are read before bindViews, and the views
     * are bound before any setup method touches them. Each setup method for an edit text calls
     * requestFocus, so focus passes from field to field and the previous field's commit method
     * runs during setup. The bonus spinner comes last so that the adapter null checks cover those
     * early commits.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, loanModel stays null while the setup below reads it unconditionally,
        // so the fragment is meant to be created through newInstance.
        Bundle args = getArguments();
        if (args != null) {
            usedCarDetail = args.getParcelable(Usedcar4DetailDto.class.getName());
            loanModel = args.getParcelable(LoanCalculationModel.class.getName());
        }

        // With Japan's symbols the decimal separator is '.', so every formatted text below goes
        // back through Double.parseDouble.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.JAPAN);
        priceFormat = new DecimalFormat("0.#", dfs);
        rateFormat = new DecimalFormat("0.###", dfs);

        // 物件価格選択肢のリソース
        propertyPriceValues = getResources().getIntArray(R.array.loan_property_price_value);
        // 利率のリソース
        interestRateValues = getResources().getStringArray(R.array.loan_interest_rate_value);
        // 返済期間用リソース
        repaymentPeriodValues = getResources().getStringArray(R.array.loan_repayment_period_value);

        // 各項目の紐付け
        bindViews(view);

        //ローンの種類
        updateLoanTypeSelection();
        // "1" marks the normal loan and "2" the residual-value deferment loan, the only type that
        // shows the residual section. A switch resets everything except the price through
        // initOtherThanPrice, then redraws each section from the model.
        loanTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                if (loanTypeNormalButton.isChecked()) {
                    loanModel.setLoanType("1");
                    residualValueSectionLayout.setVisibility(View.GONE);
                } else if (loanTypeResidualButton.isChecked()) {
                    loanModel.setLoanType("2");
                    residualValueSectionLayout.setVisibility(View.VISIBLE);
                }

                // ローン計算の入力開始として親のアクティビティに通知
                listener.onLoanInputStart();
                // 価格以外の要素の初期化処理
                loanModel.initOtherThanPrice(usedCarDetail);
                AnalyticsTracker.getInstance(MobileCore.getApplication()).sendLoanTypeRadioButton();
                // Passing false keeps the current price-type radio; only direct edits of the price
                // switch it to free setting.
                refreshPropertyPriceState(false);
                refreshDownPaymentState();
                refreshResidualValue();
                // Runs after refreshDownPaymentState because it reads the down payment text, which
                // that refresh has just clamped.
                updateBorrowingResult();
                refreshPaymentViews();
                refreshInterestRateViews();
                refreshBonusPayments();
                listener.onLoanModelChanged(loanModel);
            }
        });

        // 借入額
        selectPriceTypeRadio();

        //TotalPriceがない場合
        if (loanModel.getTotalPrice() == 0){
            // With a total price of 0, the total-price choice is hidden, leaving base price and
            // free setting.
            totalPriceRadioButton.setVisibility(View.GONE);
        }

        // The first two choices copy the model's base price or total price into the property
        // price. Free setting keeps the current price and only changes the type label. The labels
        // are the same escaped strings that selectPriceTypeRadio compares against. This listener
        // also runs when onPropertyPriceChanged checks the free-setting button, but only if
        // another button was checked before.
        borrowingAmountRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                listener.onLoanInputStart();
                if (priceRadioButton.isChecked()) {
                    loanModel.setPropertyPrice(loanModel.getBasePrice());
                    loanModel.setPropertyPriceType("\u672c\u4f53\u4fa1\u683c");
                } else if (totalPriceRadioButton.isChecked()) {
                    loanModel.setPropertyPrice(loanModel.getTotalPrice());
                    loanModel.setPropertyPriceType("\u652f\u6255\u7dcf\u984d");
                } else {
                    // 自由に設定
                    loanModel.setPropertyPriceType("\u81ea\u7531\u306b\u8a2d\u5b9a");
                }
                // Passing false here means redrawing does not check the free-setting button again
                // from inside this group's own listener.
                refreshPropertyPriceState(false);
                AnalyticsTracker.getInstance(MobileCore.getApplication()).sendBorrowingAmountRadioButton();
            }
        });

        //物件価格
        setupPropertyPriceInput();
        initPropertyPriceSeekBar();

        //頭金
        setupDownPaymentInput();
        setupDownPaymentSeekBar();

        // 据置残価額
        initResidualValueInput();
        initResidualValueSeekBar();

        //借入額
        updateBorrowingResult();

        //返済回数
        setupNumberOfPaymentsInput();
        setupNumberOfPaymentsSeekBar();

        //利率
        setupInterestRateInput();
        setupInterestRateSeekBar();

        //ボーナス払い加算額
        setupBonusAdditionInput();
        setupBonusSeekBar();

        //ボーナス払い
        setupBonusSpinner();

        // ウィンドウにフォーカスが来た時に一度だけ再計算
        view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(final boolean hasFocus) {
                // Fires on the first window focus change, gained or lost, because hasFocus is not
                // checked. The listener removes itself, so the model is sent only once this way.
                listener.onLoanModelChanged(loanModel);
                // イベントの破棄を行う
                view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
            }
        });
        // フラグメント表示時はローンの入力開始とみなす
        listener.onLoanInputStart();
    }

    /**
     * View関連の紐付け.
     */
    private void bindViews(final View root) {
        // Only looks views up. Every later method assumes these fields are set, so this must run
        // before any setup call.
        bindLoanTypeViews(root);
        bindBorrowingViews(root);
        bindPaymentViews(root);
    }

    /**
     * ローンの種類の紐付け.
     */
    private void bindLoanTypeViews(final View root) {
        loanTypeRadioGroup = root.findViewById(R.id.loan_type_radio_group);
        loanTypeNormalButton = root.findViewById(R.id.loan_type_normal);
        loanTypeResidualButton = root.findViewById(R.id.loan_type_residual_value_deferment);
    }

    /**
     * 借入金額の紐付け.
     */
    private void bindBorrowingViews(final View root) {
        borrowingAmountRadioGroup = root.findViewById(R.id.borrowing_amount_radio_group);
        priceRadioButton = root.findViewById(R.id.price_radio_button);
        totalPriceRadioButton = root.findViewById(R.id.total_price_radio_button);
        freeSettingRadioButton = root.findViewById(R.id.free_setting_radio_button);
        propertyPriceEditText = root.findViewById(R.id.property_price_edit_text);
        propertyPriceSeekBar = root.findViewById(R.id.property_price_seek_bar);
        downPaymentEditText = root.findViewById(R.id.down_payment_edit_text);
        downPaymentSeekBar = root.findViewById(R.id.down_payment_seek_bar);
        residualValueSectionLayout = root.findViewById(R.id.residual_value_deferred_amount_section_root_layout);
        residualValueEditText = root.findViewById(R.id.residual_value_deferred_amount_edit_text);
        residualValueSeekBar = root.findViewById(R.id.residual_value_deferred_amount_seek_bar);
        borrowingAmountResultView = root.findViewById(R.id.borrowing_amount_calculation_result);
    }

    /**
     * 返済項目の紐付け.
     */
    private void bindPaymentViews(final View root) {
        //返済回数
        numberOfPaymentsEditText = root.findViewById(R.id.number_of_payments_edit_text);
        repaymentsTextView = root.findViewById(R.id.number_of_repayments_text);
        numberOfPaymentsSeekBar = root.findViewById(R.id.number_of_payments_seek_bar);

        //利率
        interestRateEditText = root.findViewById(R.id.interest_rate_edit_text);
        interestRateSeekBar = root.findViewById(R.id.interest_rate_seek_bar);

        //ボーナス月加算額
        bonusAdditionEditText = root.findViewById(R.id.bonus_monthly_addition_amount_edit_text);
        bonusAdditionSeekBar = root.findViewById(R.id.bonus_monthly_addition_amount_seek_bar);

        // ボーナス払い回数
        bonusPaymentsSpinner = root.findViewById(R.id.number_of_bonus_payments_spinner);
    }

    /**
     * ローンの種別選択状態の更新.
     */
    private void updateLoanTypeSelection() {
        // Any loan type other than "2", including null, is shown as the normal loan with the
        // residual section hidden. This runs before the group listener is attached in
        // onViewCreated, so checking the button here does not reset the model.
        if (TextUtils.equals(loanModel.getLoanType(), "2")) {
            // 残価を選択
            loanTypeResidualButton.setChecked(true);
            residualValueSectionLayout.setVisibility(View.VISIBLE);
        } else {
            // 通常ローンを選択
            loanTypeNormalButton.setChecked(true);
            residualValueSectionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 借入金額の項目のセットアップ.
     */
    private void setupPropertyPriceInput() {
        // The edit text holds the price in units of 10,000. Losing focus and the Done action both
        // commit the text through commitPropertyPrice.
        displayPropertyPrice();
        // EditTextがフォーカスされた時
        propertyPriceEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    // EditTextにフォーカスがある場合
                    AnalyticsTracker.getInstance(MobileCore.getApplication()).sendLoanPropertyPriceInput();
                    // Posting delays showSoftInput to a later pass of the UI thread's queue, after
                    // this focus callback has returned.
                    propertyPriceEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager inputMethodManager = (InputMethodManager) propertyPriceEditText.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                inputMethodManager.showSoftInput(propertyPriceEditText, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    });
                } else {
                    // EditTextからフォーカスが外れた場合
                    commitPropertyPrice();
                }
            }
        });

        // 画面遷移時にキーボードを表示させる
        propertyPriceEditText.requestFocus();

        // enterキー押下時
        propertyPriceEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 確定処理
                    commitPropertyPrice();
                    InputMethodManager inputMethodManager = (InputMethodManager) propertyPriceEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        // Done commits and hides the keyboard, and returning true consumes the
                        // action. Other actions return false and keep their default handling.
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 借入金額シークバーの初期化.
     */
    private void initPropertyPriceSeekBar() {
        //初期化
        propertyPriceSeekBar.setProgress(1);
        // Starts from the model's property price but prefers the total price whenever that is
        // above 0.
        double defaultValue = loanModel.getPropertyPrice();
        if (0 < loanModel.getTotalPrice()) defaultValue = loanModel.getTotalPrice();

        // Compared in units of 10,000. Example: a total price of 12,345,678 yen gives 1234.5678.
        // If the last resource choice is lower, (int) 12,345,678 / 10000 = 1234 is appended, so
        // the bar can reach the car's own price.
        double truncValue = defaultValue / 10000;
        if (truncValue > propertyPriceValues[propertyPriceValues.length - 1]) {
            //価格が選択肢の最大値より大きい時は選択肢の末尾に追加
            propertyPriceOptions = new int[propertyPriceValues.length + 1];
            System.arraycopy(propertyPriceValues, 0, propertyPriceOptions, 0, propertyPriceValues.length);
            propertyPriceOptions[propertyPriceValues.length] = (int) defaultValue / 10000;
        } else {
            propertyPriceOptions = propertyPriceValues;
        }

        // 物件価格
        propertyPriceSeekBar.setMax(propertyPriceOptions.length - 1);
        updatePropertyPriceSeekBar();
        propertyPriceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Calls to setProgress from updatePropertyPriceSeekBar also arrive here. They are
                // ignored, so only dragging rewrites the text and the model.
                if (!fromUser) {
                    return;
                }

                // 入力欄に反映。
                propertyPriceEditText.setText(String.valueOf(propertyPriceOptions[seekBar.getProgress()]));
                // ローン計算の入力開始として親のアクティビティに通知
                listener.onLoanInputStart();
                // The chosen option is in units of 10,000, so 150 becomes 1,500,000 yen in the
                // model.
                loanModel.setPropertyPrice(Double.parseDouble(propertyPriceEditText.getText().toString()) * 10000);
                // 頭金の入力可能範囲が変動するので、頭金が入力可能範囲を超えていた場合は修正する
                // ボーナス、ボーナス月の選択肢が変化するので、該当の表示をリフレッシュする
                // 返済月が変化しないので、利率のSeekBarやedittextは変更しない
                // 借入額が変化するので、再計算する
                onPropertyPriceChanged(true);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                // 計測送信
                AnalyticsTracker.getInstance(MobileCore.getApplication()).sendLoanPropertyPriceSlider();
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
    }

    /**
     * 詳細物件の本体価格または支払総額を借入金額の初期値として設定.
     */
    private void selectPriceTypeRadio() {
        // Runs before the borrowing group's listener is attached, so checking a button here only
        // mirrors the model. Any type label other than the two fixed ones, including null, becomes
        // free setting, and the model is updated to that label.
        if (TextUtils.equals(loanModel.getPropertyPriceType(), "\u672c\u4f53\u4fa1\u683c")) {
            priceRadioButton.setChecked(true);
        } else if (TextUtils.equals(loanModel.getPropertyPriceType(), "\u652f\u6255\u7dcf\u984d")) {
            totalPriceRadioButton.setChecked(true);
        } else {
            freeSettingRadioButton.setChecked(true);
            loanModel.setPropertyPriceType("\u81ea\u7531\u306b\u8a2d\u5b9a");
        }
    }

    /**
     * 車両本体価格入力欄に本体価格を表示する.
     */
    private void displayPropertyPrice() {
        // Shows yen divided by 10,000 with at most one decimal, so 1,234,000 yen is shown as
        // 123.4; with no model it shows 1.
        if (loanModel == null) {
            propertyPriceEditText.setText("1");
        } else {
            String propertyPrice = priceFormat.format(loanModel.getPropertyPrice() / 10000);
            propertyPriceEditText.setText(propertyPrice);
        }
    }

    /**
     * 選択肢に一致するシークバーの更新.
     */
    private void updatePropertyPriceSeekBar() {
        // Moves the bar to the index of the option nearest to the typed price.
        int[] set = propertyPriceOptions;
        TreeSet<Integer> treeSet = new TreeSet<Integer>();

        //選択肢を格納
        for (int value : set) treeSet.add(value);

        //現在値を取得
        int num = (int) Math.round(Double.parseDouble(propertyPriceEditText.getText().toString()));

        //最小値または最大値を取得
        if (num == 0) num = 1;
        else if (num > treeSet.last()) num = treeSet.last();

        //最も近い値を取得
        Integer number = num;
        // A typed 0 is first raised to 1, and anything above the last option is lowered to that
        // option, so ceiling always finds an entry. Example with options 100 and 150 and text 125:
        // floor gives 100 and ceiling gives 150, both 25 away. The strict comparison keeps the
        // lower one, so ties round down.
        int lower = treeSet.floor(number);
        int higher = treeSet.ceiling(number);
        if (Math.abs(lower - num) > Math.abs(higher - num)) lower = higher;

        //List<Integer>の元の配列の順番を取得
        List<Integer> myList = new ArrayList<>(propertyPriceOptions.length);
        for (int i : propertyPriceOptions) myList.add(i);
        // indexOf returns the first position of that value in the unsorted option array, and that
        // position is the progress.
        int position = myList.indexOf(lower);

        propertyPriceSeekBar.setProgress(position);
    }

    /**
     * 借入金額の項目変更時の処理.
     *
     */
    private void onPropertyPriceChanged(final boolean needUpdateSeekBar) {
        // 入力により物件価格が変化した場合
        if (needUpdateSeekBar) {
            // 自由に設定、を選択させる
            freeSettingRadioButton.setChecked(true);
            // The flag is true only for user edits of the price (a seek bar drag or committed
            // text), and those edits turn the price type into free setting.
            loanModel.setPropertyPriceType("\u81ea\u7531\u306b\u8a2d\u5b9a");
        }

        // 再描画
        refreshDownPaymentState();
        // Down payment and residual value are capped by the price, and the borrowed amount is the
        // price minus the down payment. These and the bonus section are redrawn before the
        // listener is told.
        refreshResidualValue();
        updateBorrowingResult();
        //ボーナス払い
        refreshBonusPayments();

        // 再計算を通知
        listener.onLoanModelChanged(loanModel);
    }

    /**
     * 物件価格の再表示.
     *
     */
    private void refreshPropertyPriceState(final boolean needUpdateSeekBar) {
        //物件価格
        displayPropertyPrice();
        // The model price is written into the text first because updatePropertyPriceSeekBar and
        // both the down payment and residual seek bars read their values from that text.
        updatePropertyPriceSeekBar();
        onPropertyPriceChanged(needUpdateSeekBar);
    }

    /**
     * 物件価格の入力確定時の処理.
     */
    private void commitPropertyPrice() {
        //上限を算出
        double maxValueReal = propertyPriceOptions[propertyPriceOptions.length - 1];
        //支払総額または本体価格が選択肢の最大値を超えている場合
        if (maxValueReal < loanModel.getTotalPrice() / 10000) { // 支払総額
            // The upper bound is the largest option or, when higher, the total price; the base
            // price is considered only when the total price does not exceed the options. All
            // values are in units of 10,000. Example: with a largest option of 1000, a total of
            // 1200 and a base of 1100, the bound is 1200.
            maxValueReal = loanModel.getTotalPrice() / 10000;
        } else if (maxValueReal < loanModel.getBasePrice() / 10000) { //本体価格
            maxValueReal = loanModel.getBasePrice() / 10000;
        }
        // Accepted text is clamped to between 1 and that bound. Text the pattern rejects, such as
        // empty, negative or "1e3", becomes 1. At or above the bound, the text is rewritten
        // through String.valueOf of a double, for example "1200.0".
        if (isValidNumber(propertyPriceEditText.getText().toString())) {
            if (Double.parseDouble(propertyPriceEditText.getText().toString()) <= 1) {
                propertyPriceEditText.setText("1");
            } else if (Double.parseDouble(propertyPriceEditText.getText().toString()) >= maxValueReal) {
                propertyPriceEditText.setText(String.valueOf(maxValueReal));
            }
        } else {
            propertyPriceEditText.setText("1");
        }

        //入力前と変化がない場合は処理を終了
        double distPropertyPrice = loanModel.getPropertyPrice() / 10000;
        // If the text matches the model price in the same format, nothing changed. Losing focus
        // without an edit then neither reruns the refresh chain nor switches the type to free
        // setting.
        if (TextUtils.equals(priceFormat.format(distPropertyPrice), propertyPriceEditText.getText())) return;

        //再セット
        loanModel.setPropertyPrice(Math.round(Double.parseDouble(propertyPriceEditText.getText().toString()) * 10) * 1000L);
        // The price was just stored rounded to 1,000 yen: 123.45 gives round(1234.5) = 1235, times
        // 1000, which is 1,235,000 yen. Passing true makes this count as a free-setting change.
        refreshPropertyPriceState(true);
    }

    /**
     * 頭金の項目セットアップ.
     */
    private void setupDownPaymentInput() {
        // Same focus and Done handling as the property price field, committing through
        // commitDownPayment. The text is in units of 10,000.
        refreshDownPaymentDisplay();
        // EditTextがフォーカスされた時
        downPaymentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    // EditTextにフォーカスがある場合
                    AnalyticsTracker.getInstance(MobileCore.getApplication()).sendLoanDownPaymentInput();
                    downPaymentEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager inputMethodManager = (InputMethodManager) downPaymentEditText.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                inputMethodManager.showSoftInput(downPaymentEditText, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    });
                } else {
                    // EditTextからフォーカスが外れた場合
                    commitDownPayment();
                }
            }
        });

        // 画面遷移時にキーボードを表示させる
        downPaymentEditText.requestFocus();

        // enterキー押下時
        downPaymentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 確定処理
                    commitDownPayment();
                    InputMethodManager inputMethodManager = (InputMethodManager) downPaymentEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 頭金シークバーの初期化.
     */
    private void setupDownPaymentSeekBar() {
        //頭金
        downPaymentSeekBar.setProgress(0);
        // Sets the maximum and progress from the current texts before the listener is attached, so
        // this initial positioning does not touch the model.
        refreshDownPaymentSeekBar();
        downPaymentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // The progress is the down payment in units of 10,000, so 30 means 300,000 yen.
                // The bar's maximum keeps it below the price.
                if (!fromUser) {
                    return;
                }

                // 入力欄に反映。
                downPaymentEditText.setText(String.valueOf(seekBar.getProgress()));
                // ローン計算の入力開始として親のアクティビティに通知
                listener.onLoanInputStart();
                loanModel.setLoanDownPayment(Double.parseDouble(downPaymentEditText.getText().toString()) * 10000);

                //借入額の変化
                //ボーナス払い加算額の変化
                recalculateBorrowing();
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                // 計測送信
                AnalyticsTracker.getInstance(MobileCore.getApplication()).sendLoanDownPaymentSlider();
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
    }

    /**
     * 頭金の再表示.
     */
    private void refreshDownPaymentState() {
        // The display step clamps the model first, and the seek bar step then reads the resulting
        // text, so this order matters.
        refreshDownPaymentDisplay();
        refreshDownPaymentSeekBar();
    }

    /**
     * 編集欄に頭金を表示.
     */
    private void refreshDownPaymentDisplay() {
        // 頭金
        int maxValue = (int) Math.floor((loanModel.getPropertyPrice() - 10000) / 10000) * 10000;
        // The cap leaves at least 10,000 yen to borrow and is floored to 10,000. A price of
        // 1,234,000 gives floor(122.4) = 122, so the cap is 1,220,000 yen. A negative amount is
        // raised to 0.
        if (loanModel.getLoanDownPayment() > maxValue) {
            loanModel.setLoanDownPayment(maxValue);
        } else if (loanModel.getLoanDownPayment() < 0) {
            loanModel.setLoanDownPayment(0);
        }

        downPaymentEditText.setText(priceFormat.format(loanModel.getLoanDownPayment() / 10000));
    }

    /**
     * 選択肢に一致するシークバーの更新.
     */
    private void refreshDownPaymentSeekBar() {
        // 頭金
        // シークバーのmaxを最大利用可能サイズにし、progressで指定する
        int max = ((int) Double.parseDouble(propertyPriceEditText.getText().toString())) - 1;
        // The maximum is the integer part of the price text minus 1. For 123.4 that is 122,
        // matching the 122 cap from refreshDownPaymentDisplay. The progress is the down payment
        // text rounded.
        downPaymentSeekBar.setMax(max);

        int num = (int) Math.round(Double.parseDouble(downPaymentEditText.getText().toString()));

        downPaymentSeekBar.setProgress(num);
    }

    /**
     * 頭金の確定処理.
     */
    private void commitDownPayment(){
        //最低値のチェック
        if (isValidNumber(downPaymentEditText.getText().toString())){
            // Accepted text at or below 0 and rejected text both become 0. There is no upper check
            // here because commitDownPaymentAmount clamps through refreshDownPaymentDisplay.
            if (Double.parseDouble(downPaymentEditText.getText().toString()) <= 0){
                downPaymentEditText.setText("0");
            }
        } else {
            downPaymentEditText.setText("0");
        }

        commitDownPaymentAmount();

        //借入額の再計算
        recalculateBorrowing();
    }

    /**
     * 頭金の再セットと再表示.
     */
    private void commitDownPaymentAmount(){
        // Rounds to 1,000 yen like the other commits: 22.37 gives round(223.7) = 224, which is
        // 224,000 yen. The refresh then clamps the value to the price-based cap and rewrites the
        // text.
        loanModel.setLoanDownPayment(Math.round(Double.parseDouble(downPaymentEditText.getText().toString()) *10)*1000L);
        refreshDownPaymentState();
    }

    /**
     * 頭金以外の項目表示.
     */
    private void recalculateBorrowing() {
        // Called after the down payment changes. commitBonusAddition reads the bonus text back
        // into the model and refreshes the bonus section; before setupBonusSpinner has run, it
        // does nothing.
        updateBorrowingResult();
        commitBonusAddition();
        // 再計算を通知
        listener.onLoanModelChanged(loanModel);
    }

    /**
     * 借入金額の再表示.
     */
    private void updateBorrowingResult() {
        // Computed from the two texts, not from the model, so the texts must already show clamped
        // values. Example: 123.4 minus 22 is shown as "101.4", in units of 10,000.
        double actualBorrowedAmount = Double.parseDouble(propertyPriceEditText.getText().toString())
                - Double.parseDouble(downPaymentEditText.getText().toString());
        borrowingAmountResultView.setText(String.format(Locale.JAPAN, "%.1f", actualBorrowedAmount));
    }

    /**
     * 利率入力欄のセットアップ.
     */
    private void setupInterestRateInput() {
        // 利率
        displayInterestRate();
        // EditTextがフォーカスされた時
        interestRateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Same focus handling as the price fields. Losing focus and Done commit through
            // commitInterestRate, which keeps the rate between 0.1 and 20.
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    // EditTextにフォーカスがある場合
                    AnalyticsTracker.getInstance(MobileCore.getApplication()).sendLoanInterestRateInput();
                    interestRateEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager inputMethodManager = (InputMethodManager) interestRateEditText.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                inputMethodManager.showSoftInput(interestRateEditText, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    });
                } else {
                    // EditTextからフォーカスが外れた場合
                    commitInterestRate();
                }
            }
        });

        // 画面遷移時にキーボードを表示させる
        interestRateEditText.requestFocus();

        // enterキー押下時
        interestRateEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 確定処理
                    commitInterestRate();
                    InputMethodManager inputMethodManager = (InputMethodManager) interestRateEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 利率シークバーのセットアップ.
     */
    private void setupInterestRateSeekBar() {
        // 利率
        interestRateSeekBar.setProgress(0);
        // seekbarのmaxをそのまま数の最大数にし、progressをそのままindexとする
        interestRateSeekBar.setMax(199);
        // 入力欄に反映
        updateInterestRateSeekBar();
        // A maximum of 199 means progress values 0 to 199 index interestRateValues, so that
        // resource needs at least 200 entries. The initial position is set before this listener is
        // attached.
        interestRateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                if (!fromUser) {
                    return;
                }

                // 入力欄に反映。
                interestRateEditText.setText(String.valueOf(interestRateValues[seekBar.getProgress()]));
                // ローン計算の入力開始として親のアクティビティに通知
                listener.onLoanInputStart();
                // The model gets the resource string parsed as a double, and the text field shows
                // the same string.
                loanModel.setLoanInterestRate(Double.parseDouble(interestRateValues[seekBar.getProgress()]));

                // 再計算を通知
                listener.onLoanModelChanged(loanModel);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                // 計測送信
                AnalyticsTracker.getInstance(MobileCore.getApplication()).sendLoanInterestRateSlider();
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
    }

    /**
     * 利率の確定処理.
     */
    private void commitInterestRate() {
        // Accepted values at or below 0.1 become "0.1" and values above 20 become "20" (rateFormat
        // of 20.0). Rejected text becomes "0.1".
        if (isValidNumber(interestRateEditText.getText().toString())) {
            if (Double.parseDouble(interestRateEditText.getText().toString()) <= 0.1) {
                interestRateEditText.setText("0.1");
            } else if (Double.parseDouble(interestRateEditText.getText().toString()) > 20) {
                interestRateEditText.setText(rateFormat.format(20.0));
            }
        } else {
            interestRateEditText.setText("0.1");
        }

        applyInterestRate();
        // 再計算を通知
        listener.onLoanModelChanged(loanModel);
    }

    /**
     * 利率シークバーを再表示.
     */
    private void refreshInterestRateViews() {
        // 利率
        displayInterestRate();
        // The text is written first because the seek bar position is computed from it.
        updateInterestRateSeekBar();
    }

    /**
     * 利率再計算後の表示処理.
     */
    private void applyInterestRate() {
        // Rounds to three decimals: 3.14159 gives round(3141.59) = 3142, stored as 3.142, matching
        // rateFormat's three places.
        loanModel.setLoanInterestRate(Math.round(Double.parseDouble(interestRateEditText.getText().toString()) * 1000) / 1000.0);
        refreshInterestRateViews();
    }

    /**
     * 利率を編集欄に表示.
     */
    private void displayInterestRate() {
        interestRateEditText.setText(rateFormat.format(loanModel.getLoanInterestRate()));
    }

    /**
     * 選択肢に一致するシークバーの更新.
     */
    private void updateInterestRateSeekBar() {
        // 利率
        // seekbarのmaxをそのまま数の最大数にし、progressをそのままindexとする
        // [0]...0.1
        // [1]...0.2
        // [2]...0.3
        // [3]...0.4
        // [4]...0.5
        // [5]...0.6
        // [6]...0.7
        // [7]...0.8
        // [8]...0.9
        // [9]...1.0  -1で変更する。
        int position = (int) Math.round(Double.parseDouble(interestRateEditText.getText().toString()) * 10) - 1;
        // Example: 2.5 gives round(25.0) - 1 = 24. Rates with more decimals snap to the nearest
        // tenth, so 3.142 gives round(31.42) - 1 = 30.
        interestRateSeekBar.setProgress(position);
    }

    /**
     * 返済回数入力欄のセットアップ.
     */
    private void setupNumberOfPaymentsInput() {
        // 返済回数
        displayNumberOfPayments();
        // 返済期間表示
        updateRepaymentsText();
        // EditTextがフォーカスされた時
        numberOfPaymentsEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Commits through commitNumberOfPayments, which keeps the count between 2 and 121.
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    // EditTextにフォーカスがある場合
                    AnalyticsTracker.getInstance(MobileCore.getApplication()).sendLoanNumberOfPaymentsInput();
                    numberOfPaymentsEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager inputMethodManager = (InputMethodManager) numberOfPaymentsEditText.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                inputMethodManager.showSoftInput(numberOfPaymentsEditText, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    });
                } else {
                    // EditTextからフォーカスが外れた場合
                    commitNumberOfPayments();
                }
            }
        });

        // 画面遷移時にキーボードを表示させる
        numberOfPaymentsEditText.requestFocus();

        // enterキー押下時
        numberOfPaymentsEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 確定処理
                    commitNumberOfPayments();
                    InputMethodManager inputMethodManager = (InputMethodManager) numberOfPaymentsEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 返済回数シークバーの初期化.
     */
    private void setupNumberOfPaymentsSeekBar() {
        // 返済回数
        numberOfPaymentsSeekBar.setProgress(0);
        // progressに2を足した値を返済回数とする
        // 0～119+2=2~121回
        numberOfPaymentsSeekBar.setMax(119);
        // 入力欄、表記に反映
        updateNumberOfPaymentsSeekBar();
        // The count is progress + 2, so a maximum of 119 covers 2 to 121 payments; 60 payments is
        // progress 58.
        numberOfPaymentsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Only the text, period label and model updates are limited to user drags. The
                // bonus refresh and the listener call below run on every progress change,
                // including setProgress from updateNumberOfPaymentsSeekBar after a committed
                // count.
                if (fromUser) {
                    // 入力欄に反映。
                    numberOfPaymentsEditText.setText(String.valueOf(seekBar.getProgress() + 2));
                    // ローン計算の入力開始として親のアクティビティに通知
                    listener.onLoanInputStart();
                    // Uses the same progress index, so repaymentPeriodValues needs an entry for
                    // each of the 120 positions a drag can reach.
                    repaymentsTextView.setText(repaymentPeriodValues[seekBar.getProgress()]);
                    loanModel.setLoanTotalNumberOfPayments(Integer.parseInt(numberOfPaymentsEditText.getText().toString()));
                }

                //ボーナス払い
                refreshBonusPayments();
                // 再計算を通知
                listener.onLoanModelChanged(loanModel);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                // 計測送信
                AnalyticsTracker.getInstance(MobileCore.getApplication()).sendLoanNumberOfPaymentsSlider();
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
    }

    /**
     * 返済回数の確定処理.
     */
    private void commitNumberOfPayments() {
        // Accepted values at or below 2 become 2, and values at or above 121 become 121; rejected
        // text becomes 2. Values in between may still have decimals and are rounded in
        // commitNumberOfPaymentsValue.
        if (isValidNumber(numberOfPaymentsEditText.getText().toString())) {
            if (Double.parseDouble(numberOfPaymentsEditText.getText().toString()) <= 2) {
                numberOfPaymentsEditText.setText("2");
            } else if (Double.parseDouble(numberOfPaymentsEditText.getText().toString()) >= 121) {
                numberOfPaymentsEditText.setText(String.valueOf(121));
            }
        } else {
            numberOfPaymentsEditText.setText("2");
        }

        commitNumberOfPaymentsValue();
    }

    /**
     * 返済回数再計算後の表示処理.
     */
    private void commitNumberOfPaymentsValue() {
        // For example, 60.6 rounds to 61. refreshPaymentViews then rewrites the text as a whole
        // number, which updateRepaymentsText needs for Integer.parseInt.
        loanModel.setLoanTotalNumberOfPayments((int) Math.round(Double.parseDouble(numberOfPaymentsEditText.getText().toString())));
        refreshPaymentViews();
    }

    /**
     * 返済回数シークバーを再表示.
     */
    private void refreshPaymentViews() {
        // 返済回数
        displayNumberOfPayments();
        // The count text is written first, and the period label and the seek bar both read it.
        updateRepaymentsText();
        updateNumberOfPaymentsSeekBar();
    }

    /**
     * 返済回数を編集欄に表示.
     */
    private void displayNumberOfPayments() {
        // priceFormat prints a whole count without a decimal point, for example 61, so the text
        // parses with Integer.parseInt.
        numberOfPaymentsEditText.setText(priceFormat.format(loanModel.getLoanTotalNumberOfPayments()));
    }

    /**
     * 選択肢に一致するシークバーの更新.
     */
    private void updateNumberOfPaymentsSeekBar() {
        // 返済回数
        // progressに2を足した値を返済回数とする
        int position = (int) Math.round(Double.parseDouble(numberOfPaymentsEditText.getText().toString())) - 2;
        // A changed progress fires the seek bar listener, which refreshes the bonus options and
        // notifies the listener.
        numberOfPaymentsSeekBar.setProgress(position);
    }

    /**
     * 返済期間表示文字の更新.
     */
    private void updateRepaymentsText() {
        // The label index is the count minus 2, raised to 0 for smaller counts; an index past the
        // end of repaymentPeriodValues shows "-". For example, 61 payments reads entry 59.
        int point = Integer.parseInt(numberOfPaymentsEditText.getText().toString()) - 2;
        if (point <= 0) {
            point = 0;
        }

        if (repaymentPeriodValues.length <= point) {
            repaymentsTextView.setText("-");
        } else {
            repaymentsTextView.setText(repaymentPeriodValues[point]);
        }
    }

    /**
     * 据置残価の項目セットアップ.
     */
    private void initResidualValueInput() {
        // 据置残価編集欄更新
        refreshResidualValue();
        // EditTextがフォーカスされた時
        residualValueEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Same focus handling. commitResidualValue stores the value, and refreshResidualValue
            // caps it below the property price.
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    // EditTextにフォーカスがある場合
                    AnalyticsTracker.getInstance(MobileCore.getApplication()).sendLoanResidualValueDeferredAmountInput();
                    residualValueEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager inputMethodManager = (InputMethodManager) residualValueEditText.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                inputMethodManager.showSoftInput(residualValueEditText, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    });
                } else {
                    // EditTextからフォーカスが外れた場合
                    commitResidualValue();
                }
            }
        });

        // 画面遷移時にキーボードを表示させる
        residualValueEditText.requestFocus();

        // Enterキー押下時
        residualValueEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 確定処理
                    commitResidualValue();
                    InputMethodManager inputMethodManager = (InputMethodManager) residualValueEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 編集欄の確定処理.
     */
    private void commitResidualValue() {
        //最低値のチェック
        if (isValidNumber(residualValueEditText.getText().toString())) {
            // As with the down payment, only the lower end is checked here. The cap is applied by
            // clampResidualValueText during the refresh.
            if (Double.parseDouble(residualValueEditText.getText().toString()) <= 0) {
                residualValueEditText.setText("0");
            }
        } else {
            residualValueEditText.setText("0");
        }

        commitResidualValueAmount();
        // 再計算を通知
        listener.onLoanModelChanged(loanModel);
    }

    /**
     * シークバー、編集欄の再表示処理.
     */
    private void commitResidualValueAmount() {
        // Rounded to 1,000 yen like the other amounts: 50.04 gives round(500.4) = 500, which is
        // 500,000 yen.
        loanModel.setResidualValueDeferredAmount(Math.round(Double.parseDouble(residualValueEditText.getText().toString()) * 10) * 1000L);
        refreshResidualValue();
    }

    /**
     * 据置残価の再表示処理.
     */
    private void refreshResidualValue() {
        // Clamps and writes the text first, because updateResidualSeekBar reads that text.
        clampResidualValueText();
        updateResidualSeekBar();
    }

    /**
     * 据置残価シークバーの初期化.
     */
    private void initResidualValueSeekBar() {
        //初期化
        residualValueSeekBar.setProgress(0);
        // Positioned before the listener is attached. The views are refreshed even while the
        // residual section is hidden.
        updateResidualSeekBar();
        residualValueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                if (!fromUser) {
                    return;
                }

                // 入力欄に反映
                residualValueEditText.setText(String.valueOf(seekBar.getProgress()));
                listener.onLoanInputStart();
                // The progress is the residual value in units of 10,000 and is stored in yen
                // without rounding, since it is already a whole number.
                loanModel.setResidualValueDeferredAmount(Double.parseDouble(residualValueEditText.getText().toString()) * 10000);

                // 再計算を通知
                listener.onLoanModelChanged(loanModel);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                // 計測送信
                AnalyticsTracker.getInstance(MobileCore.getApplication()).sendLoanResidualValueDeferredAmountSlider();
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
    }

    /**
     * 数値シークバーの更新.
     */
    private void updateResidualSeekBar() {
        // 据置残価
        // シークバーのmaxを最大利用可能サイズにし、progressで指定する
        int max = ((int) Double.parseDouble(propertyPriceEditText.getText().toString())) - 1;
        // Same maximum as the down payment bar: the integer part of the price text minus 1.
        residualValueSeekBar.setMax(max);

        int num = (int) Math.round(Double.parseDouble(residualValueEditText.getText().toString()));
        residualValueSeekBar.setProgress(num);
    }

    /**
     * 据置残価の範囲指定.
     */
    private void clampResidualValueText() {
        int max = (int) Math.floor((loanModel.getPropertyPrice() - 10000) / 10000) * 10000;
        // Same cap as the down payment, floor((price - 10,000) / 10,000) × 10,000, so 1,234,000
        // yen allows at most 1,220,000; negative values become 0. The model itself is corrected
        // here, not only the text.
        if (loanModel.getResidualValueDeferredAmount() > max) {
            loanModel.setResidualValueDeferredAmount(max);
        } else if (loanModel.getResidualValueDeferredAmount() < 0) {
            loanModel.setResidualValueDeferredAmount(0);
        }
        residualValueEditText.setText(priceFormat.format(loanModel.getResidualValueDeferredAmount() / 10000));
    }

    /**
     * ボーナス払い月加算額の項目セットアップ.
     */
    private void setupBonusAdditionInput() {
        // ボーナス月加算額
        updateBonusAdditionDisplay();
        // EditTextがフォーカスされた時
        bonusAdditionEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Same focus handling, committing through commitBonusAdditionAmount. This is the last
            // field to call requestFocus in onViewCreated.
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    // EditTextにフォーカスがある場合
                    AnalyticsTracker.getInstance(MobileCore.getApplication()).sendLoanBonusMonthlyAdditionAmountInput();
                    bonusAdditionEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager inputMethodManager = (InputMethodManager) bonusAdditionEditText.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                inputMethodManager.showSoftInput(bonusAdditionEditText, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    });
                } else {
                    // EditTextからフォーカスが外れた場合
                    commitBonusAdditionAmount();
                }
            }
        });

        // 画面遷移時にキーボードを表示させる
        bonusAdditionEditText.requestFocus();

        // Enterキー押下時
        bonusAdditionEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 確定処理
                    commitBonusAdditionAmount();
                    InputMethodManager inputMethodManager = (InputMethodManager) bonusAdditionEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 編集欄の確定処理.
     */
    private void commitBonusAdditionAmount() {
        //最低値のチェック
        if (isValidNumber(bonusAdditionEditText.getText().toString())) {
            // Only the lower bound is checked here; updateBonusAdditionDisplay later caps the
            // amount to the model's upper limit.
            if (Double.parseDouble(bonusAdditionEditText.getText().toString()) <= 0) {
                bonusAdditionEditText.setText("0");
            }
        } else {
            bonusAdditionEditText.setText("0");
        }
        commitBonusAddition();
        // 再計算を通知
        listener.onLoanModelChanged(loanModel);
    }

    /**
     * ボーナス月加算額の確定後処理.
     */
    private void commitBonusAddition() {
        // As in refreshBonusPayments: while onViewCreated moves the focus, the bonus field is not
        // filled yet and would write 0 into the model.
        if (bonusPaymentsAdapter == null) {
            return;
        }
        // Rounded to 1,000 yen: 1.23 gives round(12.3) = 12, which is 12,000 yen.
        // refreshBonusPayments then clamps the value.
        loanModel.setLoanBonusMonthlyAdditionAmount(Math.round(Double.parseDouble(bonusAdditionEditText.getText().toString()) * 10) * 1000L);
        refreshBonusPayments();
    }

    /**
     * ボーナス払い回数の選択肢の再表示.
     */
    private void refreshBonusPayments() {
        // Focus moves between the inputs while onViewCreated sets them up, before the bonus
        // spinner has its adapter; setupBonusSpinner fills the options then.
        if (bonusPaymentsAdapter == null) {
            return;
        }
        // The choices depend on the number of payments, so they are rebuilt on every refresh.
        updateBonusOptions(bonusPaymentsAdapter);

        // 前の選択があり、それが今の選択肢の範囲を超えている場合は修正する
        if (bonusPaymentsSpinner.getCount() <= loanModel.getBonusPaymentTimes()) {
            // Example: with 2 bonus payments stored and 10 payments chosen, the choices are 0 and
            // 1 (count 2), so the model drops to 1. The stored value serves as a position because
            // each choice's text equals its position.
            loanModel.setBonusPaymentTimes(bonusPaymentsSpinner.getCount() - 1);
        }
        // Selecting the item already shown again would only repeat onItemSelected, which calls
        // this method.
        if (bonusPaymentsSpinner.getSelectedItemPosition() != loanModel.getBonusPaymentTimes()) {
            bonusPaymentsSpinner.setSelection(loanModel.getBonusPaymentTimes());
        }

        // ボーナス月加算額最大値は変化するので、その都度再取得する
        updateBonusAdditionDisplay();
        // Runs after updateBonusAdditionDisplay because the position is taken from the text that
        // method has just clamped.
        updateBonusSeekBar();
    }

    /**
     * ボーナス月加算額の再表示.
     */
    private void updateBonusAdditionDisplay() {
        // ボーナス月加算額は最大値が変動する
        double max = Math.floor(loanModel.getBonusAdditionAmountUpperLimit() / 1000) * 1000;
        // 変化後の最大値を超えている場合は補正する
        if (loanModel.getLoanBonusMonthlyAdditionAmount() > max) {
            // The cap is the model's upper limit floored to 1,000 yen; 123,456 gives 123,000,
            // shown as 12.3.
            loanModel.setLoanBonusMonthlyAdditionAmount(max);
        } else if (loanModel.getLoanBonusMonthlyAdditionAmount() < 0) {
            loanModel.setLoanBonusMonthlyAdditionAmount(0);
        }
        bonusAdditionEditText.setText(priceFormat.format(loanModel.getLoanBonusMonthlyAdditionAmount() / 10000));
    }

    /**
     * 選択肢に一致するシークバーの更新.
     */
    private void updateBonusSeekBar() {
        // ボーナス払い月加算額
        // ボーナス月加算額は最大値が変動する
        int max = (int) loanModel.getBonusAdditionAmountUpperLimit() / 10000;
        // The cast applies before the division, so the maximum is the integer part of the upper
        // limit divided by 10,000 with truncation; 123,456 gives 12. The progress is the text
        // rounded, in units of 10,000.
        bonusAdditionSeekBar.setMax(max);

        int num = (int) Math.round(Double.parseDouble(bonusAdditionEditText.getText().toString()));

        bonusAdditionSeekBar.setProgress(num);
    }

    /**
     * ボーナス払い加算額シークバーの初期化.
     */
    private void setupBonusSeekBar(){
        //ボーナス払い加算額
        bonusAdditionSeekBar.setProgress(0);
        // Positioned before the listener is attached, so startup does not write to the model.
        updateBonusSeekBar();
        bonusAdditionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                if (!fromUser) {
                    return;
                }

                // 入力欄に反映。
                bonusAdditionEditText.setText(String.valueOf(seekBar.getProgress()));
                //ローン計算の入力開始として親のアクティビティに通知
                listener.onLoanInputStart();
                // The progress is in units of 10,000, so 5 becomes 50,000 yen.
                loanModel.setLoanBonusMonthlyAdditionAmount(Double.parseDouble(bonusAdditionEditText.getText().toString()) * 10000);

                // 再計算を通知
                listener.onLoanModelChanged(loanModel);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                // 計測送信
                AnalyticsTracker.getInstance(MobileCore.getApplication()).sendLoanBonusMonthlyAdditionAmountSlider();
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
    }


    /**
     * ボーナス払い回数の項目セットアップ.
     */
    private void setupBonusSpinner() {
        // ボーナス払い回数
        bonusPaymentsAdapter = new ArrayAdapter<String>(context, R.layout.common_spinner);
        // The adapter is filled before it goes into the spinner, and the stored count is selected
        // as a position. From the field assignment above onward, refreshBonusPayments and
        // commitBonusAddition no longer return early.
        bonusPaymentsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        updateBonusOptions(bonusPaymentsAdapter);
        bonusPaymentsSpinner.setAdapter(bonusPaymentsAdapter);
        bonusPaymentsSpinner.setSelection(loanModel.getBonusPaymentTimes());
        bonusPaymentsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Focusability serves as a flag. The spinner is made unfocusable right after this
            // listener is set, so the first selection callback only makes it focusable and
            // returns. Later selections store the chosen text as the bonus count, refresh the
            // section and notify the listener.
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // 画面表示時の選択では計測送信しない
                if (!bonusPaymentsSpinner.isFocusable()) {
                    //一度選択されたので、trueにする
                    bonusPaymentsSpinner.setFocusable(true);
                    return;
                }
                AnalyticsTracker.getInstance(MobileCore.getApplication()).sendLoanNumberOfBonusPayments();
                Spinner spinner = (Spinner) parent;
                String selected = (String) spinner.getSelectedItem();
                // Parsing works because each choice text is a digit added by updateBonusOptions.
                loanModel.setBonusPaymentTimes(Integer.parseInt(selected));
                listener.onLoanInputStart();
                // refreshBonusPayments calls setSelection only when the model and the spinner
                // positions differ, so this callback does not loop.
                refreshBonusPayments();
                // 再計算を通知
                listener.onLoanModelChanged(loanModel);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
        bonusPaymentsSpinner.setFocusable(false);
    }

    /**
     * ボーナス払い回数の選択肢を生成.
     *
     */
    private void updateBonusOptions(final ArrayAdapter<String> adapter) {
        // Choices by number of payments: below 6, only "0"; 6 to 11 add "1"; 12 or more add "1"
        // and "2". Clearing first stops the list from growing on each refresh.
        adapter.clear();
        adapter.add("0");
        if (loanModel.getLoanTotalNumberOfPayments() >= 6 && loanModel.getLoanTotalNumberOfPayments() <= 11) {
            adapter.add("1");
        } else if (loanModel.getLoanTotalNumberOfPayments() >= 12) {
            adapter.add("1");
            adapter.add("2");
        }
    }

    /**
     * Callbacks for the attaching context: onLoanModelChanged receives the edited model after a
     * change, and onLoanInputStart is sent when input starts, when the view is created and on
     * pause.
     */
    public interface LoanCalculationListener {
        void onLoanModelChanged(LoanCalculationModel loanCalculationModel);

        /**
         * ローンの入力開始イベント.
         */
        void onLoanInputStart();
    }

    /**
     * Accepts plain non-negative decimals: "0", "12", "12." and "12.5" pass, while "012", "-1", ""
     * and "1e3" fail. Text starting with a dot passes only with digits after it, so ".5" passes
     * but "." does not. Null gives false, and every accepted form parses with Double.parseDouble.
     */
    private static boolean isValidNumber(final String value) {
        //判定用正規表現
        final String patternStr =
                "^([1-9]\\d*|0)(\\.\\d*)?$";
        if(value != null) {
            if (value.startsWith(".")) {
                return Pattern.compile("^\\.\\d+$").matcher(value).matches();
            }
            return Pattern.compile(patternStr).matcher(value).matches();
        }else{
            return  false;
        }
    }


}
