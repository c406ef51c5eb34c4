/*
 * Builds explicit Android Intents for the app's screens, fills them with DTOs and flags as extras,
 * and then starts them, starts them for a result under a fixed request code, or hands them back so
 * the caller can launch them. Most DTO extras are keyed by the DTO's class name, so each receiving
 * screen has to read them under the same key and with the same name flavour. Mail and store
 * helpers first ask PackageManager whether any activity can take the Intent, and fall back to a
 * toast when none can. Several helpers also write to the shared ObleZaApplication object by
 * setting its navigating field, and one of them resets usedcarIds, before or after launching.
 */
package net.obleza.cssroid.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.activity.result.ActivityResultLauncher;

import app.api.params.StringUtils;
import app.api.params.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.campaign.CampaignInputActivity;
import net.obleza.cssroid.activity.condition.BodyTypeActivity;
import net.obleza.cssroid.activity.condition.NewAreaActivity;
import net.obleza.cssroid.activity.condition.ShashuActivity;
import net.obleza.cssroid.activity.detail.CarDetailActivity;
import net.obleza.cssroid.activity.detail.GalleryActivity;
import net.obleza.cssroid.activity.detail.HelpActivity;
import net.obleza.cssroid.activity.detail.LoanSimulatorActivity;
import net.obleza.cssroid.activity.detail.ShopMapActivity;
import net.obleza.cssroid.activity.favorite.FavoriteActivity;
import net.obleza.cssroid.activity.favorite.FavoriteSyncActivity;
import net.obleza.cssroid.activity.inquiry.InquiryConfirmActivity;
import net.obleza.cssroid.activity.inquiry.InquiryInputActivity;
import net.obleza.cssroid.activity.list.CarListActivity;
import net.obleza.cssroid.activity.search.SearchActivity;
import net.obleza.cssroid.activity.shopnavi.ShopGalleryActivity;
import net.obleza.cssroid.activity.shopnavi.ShopShashuActivity;
import net.obleza.cssroid.activity.top.AppImprovementActivity;
import net.obleza.cssroid.activity.top.AppInfoActivity;
import net.obleza.cssroid.activity.top.BaseTopActivity;
import net.obleza.cssroid.activity.top.LicenseActivity;
import net.obleza.cssroid.activity.top.LoginAndMemberRegistrationWebViewActivity;
import net.obleza.cssroid.activity.top.MenuActivity;
import net.obleza.cssroid.activity.top.TopArticleContentsWebViewActivity;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.GalleryModel;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.ListSourceType;
import net.obleza.cssroid.dto.LoanCalculationModel;
import net.obleza.cssroid.dto.PhotoListHolder;
import net.obleza.cssroid.dto.Usedcar4CouponListDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.shopnavi.ShopDto;

public class NavigationIntents {

    public static boolean sendEmail(@NonNull Context context, @NonNull String emailAddress, @NonNull String subject, @NonNull String message) {
        Uri mailUri = Uri.parse("mailto:" + emailAddress);
        return sendMailIntent(context, mailUri, subject, message);
    }

    /**
     * Passes empty subject and body, so whatever the URI already carries, such as a mailto query,
     * is the only content the mail app receives.
     */
    public static boolean openMailUri(@NonNull Context context, @NonNull Uri uri) {
        return sendMailIntent(context, uri, "", "");
    }

    /**
     * Uses ACTION_SENDTO with the URI as data, so only apps that handle that URI scheme match. The
     * boolean result is the resolution check done below.
     */
    private static boolean sendMailIntent(
            @NonNull Context context,
            @NonNull Uri uri,
            @Nullable String subject,
            @Nullable String body) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        // Set on the mail intent itself. The chooser wrapper built in startChooser gets NEW_TASK
        // of its own only when started from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);

        // Subject and body extras are added only when StringUtils.isNotBlank accepts the value, so
        // null arguments never turn into empty extras.
        if (StringUtils.isNotBlank(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        if (StringUtils.isNotBlank(body)) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }

        // startChooser runs the same resolution check again on the same Intent. When this check
        // passes, that one passes too and the chooser really starts, so returning true is
        // accurate.
        if (canResolveIntent(context, intent)) {
            startChooser(context, intent, "");
            return true;
        }

        ToastUtil.showMessage(context, context.getString(R.string.msg_err_no_activity));
        return false;
    }

    /**
     * Any matching activity counts because the query uses MATCH_ALL. That is broader than
     * canResolveStoreIntent, which only accepts DEFAULT-category matches. From API 33 the
     * ResolveInfoFlags overload is used in place of the deprecated int-flag overload.
     */
    public static boolean canResolveIntent(@NonNull Context context, @NonNull Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> availableActivities;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            availableActivities = pm.queryIntentActivities(
                    intent,
                    PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL)
            );
        } else {
            availableActivities = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
        }
        return !availableActivities.isEmpty();
    }

    /**
     * Wraps the Intent in a system chooser with the given title, which is "" when called from
     * sendMailIntent. When nothing resolves it does nothing and shows no message.
     */
    private static void startChooser(@NonNull Context context, @NonNull Intent intent, @Nullable String title) {
        if (canResolveIntent(context, intent)) {
            final Intent chooser = Intent.createChooser(intent, title);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, so the chooser itself gets that flag in this case only.
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        }
    }

    /**
     * Only the FavoriteListDto is passed, under its class name. It is a plain start, so no result
     * comes back to the caller.
     */
    public static void openInquiryFromFavorite(Activity activity, FavoriteListDto favoriteListDto) {
        final Intent intent = new Intent(activity.getApplicationContext(), InquiryInputActivity.class);
        intent.putExtra(FavoriteListDto.class.getName(), favoriteListDto);
        activity.startActivity(intent);
    }

    /**
     * Request code 1003 is shared by eight inquiry-input launchers in this class. The caller's
     * onActivityResult therefore cannot tell them apart by the code, only by the returned data.
     */
    public static void openInquiryInputForResult(Activity activity, FavoriteListDto favoriteListDto, CityMstListDto cityMstListDto, InquirySelectionStateDto inquirySelectionStateDto) {
        final Intent intent = new Intent(activity.getApplicationContext(), InquiryInputActivity.class);
        intent.putExtra(FavoriteListDto.class.getName(), favoriteListDto);
        intent.putExtra(CityMstListDto.class.getName(), cityMstListDto);
        intent.putExtra(InquirySelectionStateDto.class.getName(), inquirySelectionStateDto);
        activity.startActivityForResult(intent, 1003);
    }

    /**
     * The car is the only extra. InquiryInputActivity receives no selection state or form flags
     * from this path.
     */
    public static void openInquiryInput(Activity activity, Usedcar4ListDto usedcar4ListDto) {
        final Intent intent = new Intent(activity.getApplicationContext(), InquiryInputActivity.class);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        activity.startActivity(intent);
    }

    /**
     * Same as openInquiryInput, plus the caller's InquirySelectionStateDto under its class name.
     */
    public static void openInquiryInputWithSelection(Activity activity, Usedcar4ListDto usedcar4ListDto, InquirySelectionStateDto state) {
        final Intent intent = new Intent(activity.getApplicationContext(), InquiryInputActivity.class);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra(InquirySelectionStateDto.class.getName(), state);
        activity.startActivity(intent);
    }

    /**
     * Launches from the host activity rather than the fragment, so any result would go to the
     * activity and not to this fragment.
     */
    public static void openInquiryInputFromFragment(@NonNull Fragment fragment,
                                                    @NonNull Usedcar4ListDto usedcar4ListDto) {
        openInquiryInput(fragment.getActivity(), usedcar4ListDto);
    }

    /**
     * The from_notify extra is always true here. It is the only thing that sets this path apart
     * from openInquiryInput.
     */
    public static void openInquiryInputFromNotify(Activity activity, Usedcar4ListDto usedcar4ListDto) {
        final Intent intent = new Intent(activity.getApplicationContext(), InquiryInputActivity.class);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra("from_notify", true);
        activity.startActivity(intent);
    }

    /**
     * Returns the Intent without starting it, so the caller chooses how to launch it. The source
     * is stored as the enum constant's name() string, so the receiver has to map it back with
     * valueOf, and renaming a constant changes the value sent.
     */
    public static Intent createInquiryDetailIntent(Activity activity, Usedcar4ListDto usedcar4ListDto, ListSourceType listSourceType, boolean onlyVisibleSelect) {
        final Intent intent = new Intent(activity.getApplicationContext(), CarDetailActivity.class);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra("isInquiryTapFlg", true);
        intent.putExtra("inquiryEntrySource", listSourceType.name());
        intent.putExtra("isInquiryTypeSelectVisit", onlyVisibleSelect);
        return intent;
    }

    /**
     * Same extras as createInquiryDetailIntent except isInquiryTypeSelectVisit, which is absent.
     * The receiver sees that flag's getBooleanExtra default, and the Intent is started at once.
     */
    public static void openInquiryDetail(
            Activity activity,
            Usedcar4ListDto usedcar4ListDto,
            ListSourceType listSourceType) {
        final Intent intent = new Intent(activity.getApplicationContext(), CarDetailActivity.class);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra("isInquiryTapFlg", true);
        intent.putExtra("inquiryEntrySource", listSourceType.name());
        activity.startActivity(intent);
    }

    public static void openLicense(Activity activity) {
        activity.startActivity(new Intent(activity.getApplicationContext(), LicenseActivity.class));
    }

    /**
     * Passes the list DTO, the detail DTO and the loan calculation model, each under its class
     * name. Request code 1006 is used only by this method in this class.
     */
    public static void openLoanSimulator(Activity activity,
                                         Usedcar4ListDto usedcar4ListDto,
                                         Usedcar4DetailDto usedcar4DetailDto,
                                         LoanCalculationModel loanCalculationModel) {
        final Intent intent = new Intent(activity.getApplicationContext(), LoanSimulatorActivity.class);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra(Usedcar4DetailDto.class.getName(), usedcar4DetailDto);
        intent.putExtra(LoanCalculationModel.class.getName(), loanCalculationModel);
        activity.startActivityForResult(intent, 1006);
    }

    /**
     * The shared navigating flag is set on the application object before the login screen starts.
     * The page to load comes from the url_site_member_app_login string resource, and the result
     * returns under request code 99.
     */
    public static void openLoginForResult(Activity activity) {
        ((ObleZaApplication) activity.getApplication()).navigating = true;
        final Intent intent = new Intent(activity.getApplicationContext(), LoginAndMemberRegistrationWebViewActivity.class);
        intent.putExtra("web_load_url", activity.getString(R.string.url_site_member_app_login));
        activity.startActivityForResult(intent, 99);
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached. Because the
     * fragment starts the Intent, the code-99 result is delivered to the fragment's
     * onActivityResult.
     */
    public static void openLoginForResult(@NonNull Fragment fragment) {
        final FragmentActivity activity = fragment.requireActivity();
        ((ObleZaApplication) activity.getApplication()).navigating = true;
        final Intent intent = new Intent(activity.getApplicationContext(),
                LoginAndMemberRegistrationWebViewActivity.class);
        intent.putExtra("web_load_url", activity.getString(R.string.url_site_member_app_login));
        fragment.startActivityForResult(intent, 99);
    }

    /**
     * Sets navigating on the application object and then starts the menu. No extras are passed.
     */
    public static void openMenu(Activity activity) {
        ((ObleZaApplication) activity.getApplication()).navigating = true;
        activity.startActivity(new Intent(activity.getApplicationContext(), MenuActivity.class));
    }

    /**
     * The Intent gets action "request" unless the mode is exactly "search". A null mode also gets
     * "request", because equals is called on the literal. The two "empty" arguments are sent as
     * maker_code and maker_name.
     */
    public static void openShashuCondition(
            Activity activity,
            FilterConditionDto criteria,
            String filterCallingMode,
            int index,
            String emptyKey,
            String emptyValue,
            FromPageDto fromPageDto) {
        final Intent intent = new Intent(activity.getApplicationContext(), ShashuActivity.class);

        if (!"search".equals(filterCallingMode)) {
            intent.setAction("request");
        }
        intent.putExtra("criteria", criteria);
        intent.putExtra("index", index);
        intent.putExtra("maker_code", emptyKey);
        intent.putExtra("maker_name", emptyValue);
        // FromPageDto is keyed by getCanonicalName here, not getName as with the other DTOs. The
        // two differ for nested classes, so the receiver must use the same form. It is attached
        // only when present.
        if (fromPageDto != null) {
            intent.putExtra(FromPageDto.class.getCanonicalName(), fromPageDto);
        }
        // Request code 1002 is shared with openShopShashu.
        activity.startActivityForResult(intent, 1002);
    }

    /**
     * The intersection bound lets any DTO that is both Parcelable and a PhotoListHolder pass
     * through the Parcelable putExtra overload under "detail".
     */
    public static <T extends Parcelable & PhotoListHolder> void openShopGallery(
            Activity activity,
            T usedcarDetailDto,
            int index) {
        final Intent intent = new Intent(activity.getApplicationContext(), ShopGalleryActivity.class);
        intent.putExtra("detail", usedcarDetailDto);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    /**
     * Mirrors openShashuCondition but targets ShopShashuActivity. It attaches fromPageDto with no
     * null check, so a null argument is stored as a null extra rather than omitted.
     */
    public static void openShopShashu(
            Activity activity,
            FilterConditionDto criteria,
            String filterCallingMode,
            int index,
            String emptyKey,
            String emptyValue,
            FromPageDto fromPageDto) {
        final Intent intent = new Intent(activity.getApplicationContext(), ShopShashuActivity.class);

        if (!"search".equals(filterCallingMode)) {
            intent.setAction("request");
        }
        intent.putExtra("criteria", criteria);
        intent.putExtra("index", index);
        intent.putExtra("maker_code", emptyKey);
        intent.putExtra("maker_name", emptyValue);
        intent.putExtra(FromPageDto.class.getCanonicalName(), fromPageDto);
        activity.startActivityForResult(intent, 1002);
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, a top activity already in the task has everything above it
     * finished and is reused instead of being stacked again. The calling activity then finishes
     * itself. The top class comes from BaseTopActivity.getTopActivityClass.
     */
    public static void restartToTop(Activity activity) {
        final Intent intent = new Intent(activity.getApplicationContext(),
                BaseTopActivity.getTopActivityClass(activity));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void openTopOrSearch(Activity activity) {
        openTopOrSearchWithUri(activity, null);
    }

    /**
     * LoadStateStore.isUnannounced picks the target. When it is false, SearchActivity opens and
     * the uri argument is ignored. When it is true, the top activity opens with CLEAR_TOP and
     * NEW_TASK and gets the uri as data, which is null when called through openTopOrSearch.
     */
    public static void openTopOrSearchWithUri(Activity activity, @Nullable Uri uri) {
        final boolean isUnAnnounced = LoadStateStore.isUnannounced(activity);
        final Intent intent;
        if (!isUnAnnounced) {
            intent = new Intent(activity.getApplicationContext(), SearchActivity.class);
        } else {
            intent = new Intent(activity.getApplicationContext(), BaseTopActivity.getTopActivityClass(activity));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
        }
        // After the start, the shared application state is updated: navigating is set and
        // usedcarIds is replaced with a fresh empty list. The caller then finishes.
        activity.startActivity(intent);
        ((ObleZaApplication) activity.getApplication()).navigating = true;
        ((ObleZaApplication) activity.getApplication()).usedcarIds = new ArrayList<>();
        activity.finish();
    }

    /**
     * Opens the store page for this app's own package name.
     */
    public static void openStoreListing(@NonNull Context context) {
        final String packageName = context.getPackageName();
        openStorePage(context, packageName);
    }

    /**
     * Google Play の指定パッケージ(IDで指定)のアプリの詳細ページに遷移する。
     * Google Play がないときは Google Play サイトの指定パッケージの詳細ページに遷移する。
     */
    public static void openStorePage(@NonNull Context context, @NonNull String packageName) {
        // Tries the market: scheme first and then, on the same Intent, the https store URL. Each
        // try is checked with MATCH_DEFAULT_ONLY before starting. The catch also covers the case
        // where an activity disappears between the check and the start, and shows the same toast.
        try {
            final Intent storeIntent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK combined with CLEAR_TASK starts the store in a task whose existing
            // activities are cleared first. NEW_TASK also allows this to run from a non-Activity
            // context.
            storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            storeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            storeIntent.setData(Uri.parse(String.format("market://details?id=%s&referrer=utm_source%%3Dcarsensor", packageName)));

            if (canResolveStoreIntent(context, storeIntent)) {
                context.startActivity(storeIntent);
            } else {
                storeIntent.setData(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s&referrer=utm_source%%3Dcarsensor", packageName)));
                if (canResolveStoreIntent(context, storeIntent)) {
                    context.startActivity(storeIntent);
                } else {
                    Toast.makeText(context, "対応するアプリケーションが存在しません。\nGoogle Play ストアを有効化してください。", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "対応するアプリケーションが存在しません。\nGoogle Play ストアを有効化してください。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities in CATEGORY_DEFAULT, which are the ones an implicit
     * startActivity can launch. It uses the same API-33 overload split as canResolveIntent.
     */
    public static boolean canResolveStoreIntent(@NonNull Context context, @NonNull Intent intent) {
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> list;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            list = pm.queryIntentActivities(
                    intent,
                    PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY)
            );
        } else {
            list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        }
        return !list.isEmpty();
    }

    /**
     * spanCount 0 selects the app_bklist_ route texts and any other value selects the
     * app_bklistGrid_ ones. isRecommendPr then picks pr or normal. Example: spanCount 2 with a
     * recommend-PR car gives app_bklistGrid_prCasset_PD.
     */
    public static Intent createBukkenDetailIntent(
            Activity activity,
            Usedcar4ListDto usedcar4ListDto,
            int spanCount) {
        final Intent intent = new Intent(activity.getApplicationContext(), CarDetailActivity.class);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        String entryRouteLogText = spanCount == 0 ?
                usedcar4ListDto.isRecommendPr() ? "app_bklist_prCasset_PD" : "app_bklist_normalCasset_PD"
                : usedcar4ListDto.isRecommendPr() ? "app_bklistGrid_prCasset_PD" : "app_bklistGrid_normalCasset_PD";
        intent.putExtra("entryRouteLogText", entryRouteLogText);
        return intent;
    }

    /**
     * Resolution is checked with MATCH_ALL against the application context. When nothing handles
     * the URL, a toast appears only for http: or https: URLs, and any other scheme fails silently.
     */
    public static void openUrl(FragmentActivity activity, String clickUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
        if (canResolveIntent(activity.getApplicationContext(), intent)) {
            activity.startActivity(intent);
        } else if (clickUrl.startsWith("http:") || clickUrl.startsWith("https:")) {
            ToastUtil.showMessage(activity.getApplicationContext(), activity.getString(R.string.msg_err_browser));
        }
    }

    /**
     * The coupon DTO is converted into a Usedcar4ListDto, so CarDetailActivity reads the car under
     * the same key as other entry paths. The coupon type travels alongside it.
     */
    public static Intent createCouponDetailIntent(
            Activity activity,
            Usedcar4CouponListDto usedcar4CouponListDto) {
        final Intent intent = new Intent(activity.getApplicationContext(), CarDetailActivity.class);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4CouponListDto.convertUsedcar4ListDto());
        intent.putExtra("isCouponBannerTapFlg", true);
        intent.putExtra("CouponBannerType", usedcar4CouponListDto.getCouponDto().getCouponType());
        return intent;
    }

    /**
     * ギャラリー画面に遷移する。
     */
    public static void launchGallery(
            ActivityResultLauncher<Intent> launcher,
            @NonNull Context context,
            @Nullable Usedcar4ListDto usedcar4ListDto,
            @Nullable Usedcar4DetailDto usedcar4DetailDto,
            GalleryModel galleryModel,
            int index,
            @Nullable String category,
            boolean isFavorite) {
        // Built with the given context rather than the application context, and launched through
        // the caller's launcher, so the result reaches that launcher's callback. The list DTO is
        // attached only when non-null, while detail, category and the rest are always put, even
        // when null.
        final Intent galleryIntent = new Intent(context, GalleryActivity.class);

        if (usedcar4ListDto != null) {
            galleryIntent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        }

        galleryIntent.putExtra("detail", usedcar4DetailDto);
        galleryIntent.putExtra("gallery_model", galleryModel);
        galleryIntent.putExtra("index", index);
        galleryIntent.putExtra("category", category);
        galleryIntent.putExtra("isFavorite", isFavorite);

        launcher.launch(galleryIntent);
    }

    /**
     * Minimal detail launch with only the car under its class name and no route text or entry
     * flags.
     */
    public static void openCarDetail(Activity activity, Usedcar4ListDto usedcar4ListDto) {
        final Intent intent = new Intent(activity.getApplicationContext(), CarDetailActivity.class);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        activity.startActivity(intent);
    }

    /**
     * Marks see_list_detail true and picks the loanArea variant of the route text from
     * isRecommendPr.
     */
    public static Intent createLoanAreaDetailIntent(Activity activity, Usedcar4ListDto usedcar4ListDto) {
        final Intent intent = new Intent(activity.getApplicationContext(), CarDetailActivity.class);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra("see_list_detail", true);
        intent.putExtra("entryRouteLogText",
                usedcar4ListDto.isRecommendPr() ? "app_bklist_prCasset_loanArea_PD" : "app_bklist_normalCasset_loanArea_PD");
        return intent;
    }

    public static void openCarList(Activity activity, FilterConditionDto criteria) {
        final Intent intent = new Intent(activity.getApplicationContext(), CarListActivity.class);
        // checkSameValue(true) runs on the caller's own criteria object, so whatever it changes
        // stays visible to the caller after this returns, as well as in the extra.
        criteria.checkSameValue(true);
        intent.putExtra("criteria", criteria);
        activity.startActivity(intent);
    }

    /**
     * Unlike openShashuCondition, the mode string becomes the action as-is. The orientation enum
     * is sent through getValue under "filterCallingMode". fromPageDto must be non-null, and its
     * key comes from its runtime class, so a subclass instance is stored under a different key.
     */
    public static void openBodyType(Activity activity, String filterCallingMode, FilterConditionDto criteria, BodyTypeActivity.FilterCallingMode orientation, FromPageDto fromPageDto, int requestCode) {
        final Intent intent = new Intent(activity.getApplicationContext(), BodyTypeActivity.class);
        intent.setAction(filterCallingMode);
        intent.putExtra("criteria", criteria);
        intent.putExtra("filterCallingMode", orientation.getValue());
        intent.putExtra(fromPageDto.getClass().getCanonicalName(), fromPageDto);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns silently when the fragment has no activity. Otherwise it builds the same Intent as
     * openBodyType and starts it from the fragment, so the result under requestCode goes to the
     * fragment.
     */
    public static void openBodyTypeFromFragment(@NonNull Fragment fragment, String filterCallingMode, FilterConditionDto criteria, BodyTypeActivity.FilterCallingMode orientation, FromPageDto fromPageDto, int requestCode) {
        if (fragment.getActivity() == null) {
            return;
        }
        final Intent intent = new Intent(fragment.getActivity().getApplicationContext(), BodyTypeActivity.class);
        intent.setAction(filterCallingMode);
        intent.putExtra("criteria", criteria);
        intent.putExtra("filterCallingMode", orientation.getValue());
        intent.putExtra(fromPageDto.getClass().getCanonicalName(), fromPageDto);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the activity itself as the Intent's context, and no extras are passed.
     */
    public static void openAppInfo(Activity activity) {
        final Intent intent = new Intent(activity, AppInfoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The mode string becomes the action, as in openBodyType. It is a plain start, so no result
     * returns. FromPageDto is attached only when non-null.
     */
    public static void openNewArea(Activity activity, FilterConditionDto criteria, String filterCallingMode, FromPageDto fromPageDto) {
        final Intent intent = new Intent(activity.getApplicationContext(), NewAreaActivity.class);
        intent.setAction(filterCallingMode);
        intent.putExtra("criteria", criteria);
        if (fromPageDto != null) {
            intent.putExtra(FromPageDto.class.getCanonicalName(), fromPageDto);
        }
        activity.startActivity(intent);
    }

    public static void openAppImprovement(Activity activity) {
        activity.startActivity(new Intent(activity, AppImprovementActivity.class));
    }

    /**
     * Generic helper that starts any activity class with the given URI as its data and no extras.
     */
    public static void openActivityWithUri(Activity activity, Class<?> cls, Uri uri) {
        final Intent intent = new Intent(activity.getApplicationContext(), cls);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public static void openTopArticle(Activity activity, String url) {
        // Uses the same web_load_url key as the login launchers, so the web-view screens read the
        // address from one common key.
        final Intent intent = new Intent(activity, TopArticleContentsWebViewActivity.class);
        intent.putExtra("web_load_url", url);
        activity.startActivity(intent);
    }

    public static void openCampaignInput(Activity activity) {
        activity.startActivity(new Intent(activity.getApplicationContext(), CampaignInputActivity.class));
    }

    /**
     * Opens favorites with no route text, so the entryRouteLogText extra is absent rather than
     * null.
     */
    public static void openFavorites(Activity activity) {
        openFavoriteWithRoute(activity, null);
    }

    public static void openFavoriteWithRoute(Activity activity, String entryRouteLogText) {
        final Intent intent = new Intent(activity.getApplicationContext(), FavoriteActivity.class);
        // CLEAR_TOP finishes any activities above an existing FavoriteActivity in the task, so
        // repeated opens do not stack copies.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (entryRouteLogText != null) {
            intent.putExtra("entryRouteLogText", entryRouteLogText);
        }
        activity.startActivity(intent);
    }

    /**
     * putParcelableArrayListExtra requires ArrayList, which is why the parameters are ArrayList
     * and not List. CLEAR_TOP works as in openFavoriteWithRoute.
     */
    public static void openFavoriteSync(Activity activity,
                                        @NonNull ArrayList<FavoriteDto> memberFavoriteList,
                                        @NonNull ArrayList<FavoriteDto> localFavoriteList) {
        final Intent intent = new Intent(activity.getApplicationContext(), FavoriteSyncActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putParcelableArrayListExtra("memberFavoriteList", memberFavoriteList);
        intent.putParcelableArrayListExtra("localFavoriteList", localFavoriteList);
        activity.startActivity(intent);
    }

    /**
     * The destination address goes under the "help" key, not web_load_url.
     */
    public static void openHelp(Activity activity, String destUrl) {
        final Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("help", destUrl);
        activity.startActivity(intent);
    }

    /**
     * Copies only name, counter name and coordinates out of the ShopDto, so the map screen never
     * receives the DTO itself.
     */
    public static void openShopMap(Activity activity, ShopDto shopDto) {
        final Intent intent = new Intent(activity.getApplicationContext(), ShopMapActivity.class);
        intent.putExtra("shop_name", shopDto.getShopName());
        intent.putExtra("counter_name", shopDto.getCounterName());
        intent.putExtra("shop_latitude", shopDto.getLatitude());
        intent.putExtra("shop_longitude", shopDto.getLongitude());
        // Starts from FromPageDto.fromShopNavi() and then overwrites its name field before
        // attaching it under the canonical class name.
        final FromPageDto fromPageDto = FromPageDto.fromShopNavi();
        fromPageDto.name = "(販売店ナビTOP)";
        intent.putExtra(FromPageDto.class.getCanonicalName(), fromPageDto);
        activity.startActivity(intent);
    }

    /**
     * The route text is always the grid normal-cassette value, whatever isRecommendPr returns, and
     * isCSNinteiTapFlg marks this entry.
     */
    public static Intent createCsnInteiDetailIntent(Activity activity, Usedcar4ListDto usedcar4ListDto) {
        final Intent intent = new Intent(activity.getApplicationContext(), CarDetailActivity.class);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra("isCSNinteiTapFlg", true);
        intent.putExtra("entryRouteLogText", "app_bklistGrid_normalCasset_PD");
        return intent;
    }

    public static void openInquiryInputWithFlags(Activity activity,
                                                 Usedcar4ListDto usedcar4ListDto,
                                                 InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto,
                                                 CityMstListDto cityMstListDto
    ) {
        // Passes the car, the form operation flags and the city master list, and returns under the
        // shared code 1003.
        final Intent intent = new Intent(activity.getApplicationContext(), InquiryInputActivity.class);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra(InquiryInputFormOperationFlagDto.class.getName(), inquiryInputFormOperationFlagDto);
        intent.putExtra(CityMstListDto.class.getName(), cityMstListDto);
        activity.startActivityForResult(intent, 1003);
    }

    public static void openInquiryInputWithDetail(Activity activity,
                                                  Usedcar4ListDto usedcar4ListDto,
                                                  InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto,
                                                  CityMstListDto cityMstListDto,
                                                  String detailText,
                                                  InquirySelectionStateDto inquirySelectionStateDto) {
        // Same as openInquiryInputWithFlags, plus detailText and the selection state.
        final Intent intent = new Intent(activity.getApplicationContext(), InquiryInputActivity.class);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra(InquiryInputFormOperationFlagDto.class.getName(), inquiryInputFormOperationFlagDto);
        intent.putExtra(CityMstListDto.class.getName(), cityMstListDto);
        intent.putExtra("detailText", detailText);
        intent.putExtra(InquirySelectionStateDto.class.getName(), inquirySelectionStateDto);
        activity.startActivityForResult(intent, 1003);
    }

    public static void openInquiryInputFromGalleryCheck(Activity activity,
                                                        Usedcar4ListDto usedcar4ListDto,
                                                        InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto,
                                                        CityMstListDto cityMstListDto,
                                                        InquirySelectionStateDto inquirySelectionStateDto) {
        final Intent intent = new Intent(activity.getApplicationContext(), InquiryInputActivity.class);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra(InquiryInputFormOperationFlagDto.class.getName(), inquiryInputFormOperationFlagDto);
        intent.putExtra(CityMstListDto.class.getName(), cityMstListDto);
        intent.putExtra(InquirySelectionStateDto.class.getName(), inquirySelectionStateDto);
        // The extra isFromGalleryCheckOtehr is taken from isVisit(), so inquirySelectionStateDto
        // must be non-null here.
        intent.putExtra("isFromGalleryCheckOtehr", inquirySelectionStateDto.isVisit());
        activity.startActivityForResult(intent, 1003);
    }

    public static void openInquiryInputTransition(Activity activity,
                                                  Usedcar4ListDto usedcar4ListDto,
                                                  InquiryRequestDto inquiryRequestDto,
                                                  InquirySelectionStateDto inquirySelectionStateDto,
                                                  boolean showQuestionEdit,
                                                  boolean showZipcodeEdit,
                                                  InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto,
                                                  boolean isTransitionInputForm,
                                                  CityMstListDto cityMstListDto) {
        // The showZipcodeEdit parameter is stored under "showZipCodeEdit" with a capital C, so the
        // receiver must read that exact spelling.
        final Intent intent = new Intent(activity.getApplicationContext(), InquiryInputActivity.class);
        intent.putExtra(InquiryRequestDto.class.getName(), inquiryRequestDto);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra(InquirySelectionStateDto.class.getName(), inquirySelectionStateDto);
        intent.putExtra(InquiryInputFormOperationFlagDto.class.getName(), inquiryInputFormOperationFlagDto);
        intent.putExtra("showQuestionEdit", showQuestionEdit);
        intent.putExtra("showZipCodeEdit", showZipcodeEdit);
        intent.putExtra("isTransitionInputForm", isTransitionInputForm);
        intent.putExtra(CityMstListDto.class.getName(), cityMstListDto);
        activity.startActivityForResult(intent, 1003);
    }

    /**
     * 問い合わせ入力画面に遷移する（お気に入り車両リスト渡し）
     */
    public static void openInquiryInputWithFavorites(Activity activity,
                                                     Usedcar4ListDto usedcar4ListDto,
                                                     InquiryRequestDto inquiryRequestDto,
                                                     InquirySelectionStateDto inquirySelectionStateDto,
                                                     boolean showQuestionEdit,
                                                     boolean showZipcodeEdit,
                                                     InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto,
                                                     boolean isTransitionInputForm,
                                                     CityMstListDto cityMstListDto,
                                                     FavoriteListDto favoriteListDto) {
        // Same extras as openInquiryInputTransition, plus the favorites DTO and the codes of its
        // selected entries from collectSelectedBukkenCds.
        final Intent intent = new Intent(activity.getApplicationContext(), InquiryInputActivity.class);
        intent.putExtra(InquiryRequestDto.class.getName(), inquiryRequestDto);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra(InquirySelectionStateDto.class.getName(), inquirySelectionStateDto);
        intent.putExtra(InquiryInputFormOperationFlagDto.class.getName(), inquiryInputFormOperationFlagDto);
        intent.putExtra("showQuestionEdit", showQuestionEdit);
        intent.putExtra("showZipCodeEdit", showZipcodeEdit);
        intent.putExtra("isTransitionInputForm", isTransitionInputForm);
        intent.putExtra(CityMstListDto.class.getName(), cityMstListDto);
        intent.putExtra(FavoriteListDto.class.getName(), favoriteListDto);
        intent.putStringArrayListExtra("cartAddedBukkenCds", collectSelectedBukkenCds(favoriteListDto));
        activity.startActivityForResult(intent, 1003);
    }

    /**
     * お気に入りの選択中物件CD一覧を抽出（isSelected=true のもの）
     */
    public static ArrayList<String> collectSelectedBukkenCds(@Nullable FavoriteListDto favoriteListDto) {
        // Never returns null. A null DTO or a null list gives an empty list, and the favorites'
        // order is kept. Example: entries (selected, "A"), (not selected, "B"), (selected, null
        // code) give ["A"].
        ArrayList<String> result = new ArrayList<>();
        if (favoriteListDto == null || favoriteListDto.getFavoriteList() == null) {
            return result;
        }
        for (FavoriteDto dto : favoriteListDto.getFavoriteList()) {
            if (dto.isSelected() && dto.getBukkenCd() != null) {
                result.add(dto.getBukkenCd());
            }
        }
        return result;
    }

    public static void openInquiryInputWithIssue(Activity activity,
                                                 Usedcar4ListDto usedcar4ListDto,
                                                 InquiryRequestDto inquiryRequestDto,
                                                 InquirySelectionStateDto inquirySelectionStateDto,
                                                 boolean showQuestionEdit,
                                                 boolean showZipcodeEdit,
                                                 InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto,
                                                 boolean isTransitionInputForm,
                                                 CityMstListDto cityMstListDto,
                                                 InquiryResultIssueDto inquiryResultIssueDto) {
        // Same as openInquiryInputTransition, plus the InquiryResultIssueDto under its class name.
        final Intent intent = new Intent(activity.getApplicationContext(), InquiryInputActivity.class);
        intent.putExtra(InquiryRequestDto.class.getName(), inquiryRequestDto);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra(InquirySelectionStateDto.class.getName(), inquirySelectionStateDto);
        intent.putExtra(InquiryInputFormOperationFlagDto.class.getName(), inquiryInputFormOperationFlagDto);
        intent.putExtra("showQuestionEdit", showQuestionEdit);
        intent.putExtra("showZipCodeEdit", showZipcodeEdit);
        intent.putExtra("isTransitionInputForm", isTransitionInputForm);
        intent.putExtra(CityMstListDto.class.getName(), cityMstListDto);
        intent.putExtra(InquiryResultIssueDto.class.getName(), inquiryResultIssueDto);
        activity.startActivityForResult(intent, 1003);
    }

    /**
     * 問い合わせ入力画面に遷移する（お気に入り車両リスト渡し）
     */
    public static void openInquiryInputWithIssueAndFavorites(Activity activity,
                                                             Usedcar4ListDto usedcar4ListDto,
                                                             InquiryRequestDto inquiryRequestDto,
                                                             InquirySelectionStateDto inquirySelectionStateDto,
                                                             boolean showQuestionEdit,
                                                             boolean showZipcodeEdit,
                                                             InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto,
                                                             boolean isTransitionInputForm,
                                                             CityMstListDto cityMstListDto,
                                                             InquiryResultIssueDto inquiryResultIssueDto,
                                                             FavoriteListDto favoriteListDto) {
        // Combines the issue and favorites variants. The selected codes are recomputed from
        // favoriteListDto at call time.
        final Intent intent = new Intent(activity.getApplicationContext(), InquiryInputActivity.class);
        intent.putExtra(InquiryRequestDto.class.getName(), inquiryRequestDto);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra(InquirySelectionStateDto.class.getName(), inquirySelectionStateDto);
        intent.putExtra(InquiryInputFormOperationFlagDto.class.getName(), inquiryInputFormOperationFlagDto);
        intent.putExtra("showQuestionEdit", showQuestionEdit);
        intent.putExtra("showZipCodeEdit", showZipcodeEdit);
        intent.putExtra("isTransitionInputForm", isTransitionInputForm);
        intent.putExtra(CityMstListDto.class.getName(), cityMstListDto);
        intent.putExtra(InquiryResultIssueDto.class.getName(), inquiryResultIssueDto);
        intent.putExtra(FavoriteListDto.class.getName(), favoriteListDto);
        intent.putStringArrayListExtra("cartAddedBukkenCds", collectSelectedBukkenCds(favoriteListDto));
        activity.startActivityForResult(intent, 1003);
    }

    public static void openInquiryInputForCondition(Activity activity, Usedcar4ListDto usedcar4ListDto) {
        // Builds a fresh selection state with only the condition flag set, instead of taking one
        // from the caller. This is a plain start, so no result returns.
        InquirySelectionStateDto inquirySelectionStateDto = new InquirySelectionStateDto();
        inquirySelectionStateDto.setCondition(true);

        final Intent intent = new Intent(activity.getApplicationContext(), InquiryInputActivity.class);
        intent.putExtra("isFromGalleryCheckCondition", true);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra(InquirySelectionStateDto.class.getName(), inquirySelectionStateDto);
        activity.startActivity(intent);
    }

    public static void openInquiryConfirm(Activity activity,
                                          InquiryRequestDto inquiryRequestDto,
                                          InquiryResultIssueDto inquiryResultIssueDto,
                                          Usedcar4ListDto usedcar4ListDto,
                                          InquirySelectionStateDto inquirySelectionStateDto,
                                          boolean inquiryInputSkip) {
        // isTransitionInputForm is always true on this path. The result returns under request code
        // 1004, which only this method uses in this class.
        final Intent intent = new Intent(activity, InquiryConfirmActivity.class);
        intent.putExtra(InquiryRequestDto.class.getName(), inquiryRequestDto);
        intent.putExtra(InquiryResultIssueDto.class.getName(), inquiryResultIssueDto);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        intent.putExtra(InquirySelectionStateDto.class.getName(), inquirySelectionStateDto);
        intent.putExtra("isTransitionInputForm", true);
        intent.putExtra("inquiryInputSkip", inquiryInputSkip);
        activity.startActivityForResult(intent, 1004);
    }
}
