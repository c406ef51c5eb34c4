package net.obleza.cssroid.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.adobe.marketing.mobile.MobileCore;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.api.core.HttpClientFactory;
import app.storage.FavoriteDao;
import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.EntryPointActivity;
import net.obleza.cssroid.activity.inquiry.InquiryCompleteActivity;
import net.obleza.cssroid.activity.inquiry.InquiryConfirmActivity;
import net.obleza.cssroid.activity.top.LoginAndMemberRegistrationWebViewActivity;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.detail.AddressSelectModalFragment;
import net.obleza.cssroid.fragment.detail.CarDetailCouponHalfModalFragment;
import net.obleza.cssroid.fragment.detail.CarDetailInquiryFullModalStep1Fragment;
import net.obleza.cssroid.fragment.detail.CarDetailInquiryHalfModalAddressInputFragment;
import net.obleza.cssroid.fragment.detail.CarDetailInquiryHalfModalNameAndMailInputFragment;
import net.obleza.cssroid.fragment.dialog.ReVisitInquiryDialogVerticalFragment;
import net.obleza.cssroid.fragment.dialog.TelDialogFragment;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.util.PreferenceUtils;
import net.obleza.cssroid.util.RemoteConfigManager;
import stubs.server.StandInServer;

/**
 * The car detail jobs, each started the way the app starts it and run against the
 * stand-in server: the detail page and its tabs, photos and the gallery, favorites, the inquiry,
 * the shop call and coupons, the loan simulator, the evaluation report, help and reviews, the shop
 * map and the comparison with similar cars.
 */
@RunWith(AppTestRunner.class)
public class CarDetailJobsTest {
    /** Shop S001 (a PPC shop with a coupon), a CS evaluation, a loan and a favorite message. */
    private static final String CAR = "OZ0000000101";

    /**
     * Started before this class's first test and stopped after its last. Its received requests and
     * inquiries build up across the tests, so tests compare counts rather than expecting empty
     * lists.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // The port is 18765 unless the standin.port system property names another. It has to match
        // the port in the app's URLs.
        server = StandInServer.start(Integer.getInteger("standin.port", 18765));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshHttpClient() throws Exception {
        // A fresh HTTP client per test, so no test reads another test's cached GET answers.
        AppHost.freshHttpClient();
        // The A/B values are cached in memory across tests: each test starts from the control pattern.
        RemoteConfigManager.saveValue(RuntimeEnvironment.getApplication(), "DETAIL_ADD_COMPARISON", "");
        // Tests that need pattern B save "B" themselves, after this reset has run.
        RemoteConfigManager.saveValue(RuntimeEnvironment.getApplication(), "INQUIRY_INPUT_UI_CHANGE", "");
        // The login manager keeps the token in memory across tests: each test starts as a guest.
        LoginManager.getInstance().setToken(RuntimeEnvironment.getApplication(), "");
    }

    // ---------------------------------------------------------------- the detail page

    @Test
    public void detailOpensFromTheListANotificationAndALinkWithItsTabs() {
        // Clears earlier hits, so tracked() in this test sees only page views sent here.
        MobileCore.clearTracked();
        CarDetailActivity detail = openFromList(CAR);
        // tracked() matches the page name and the car code held in the hit's prop29 context value.
        assertTrue("the detail's page view sent", tracked("物件詳細", CAR));
        TabLayout tabs = detail.findViewById(R.id.detail_tab_layout);
        assertTrue(tabs.getTabCount() >= 5);
        assertEquals(detail.getString(R.string.label_detail_status), tabs.getTabAt(1).getText().toString());
        assertEquals(detail.getString(R.string.label_detail_equip), tabs.getTabAt(3).getText().toString());
        assertTrue(AppHost.texts(detail).stream().anyMatch(t -> t.contains("リーフィ")));

        // A push of type 2 goes through the entry point with the car's code.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), EntryPointActivity.class)
                .putExtra("PUSH_TYPE", 2).putExtra("bukken_code", "OZ0000000102");
        // The entry point only starts the detail, and Robolectric starts nothing on its own. So
        // the test takes the started intent, checks its target, and starts it itself.
        Activity entry = Robolectric.buildActivity(EntryPointActivity.class, push).setup().get();
        Intent fromPush = shadowOf(entry).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), fromPush.getComponent().getClassName());
        AppHost.start(fromPush);
        // Only the server's detail request for the pushed code is checked here.
        await(() -> asked("OZ0000000102"), "the pushed car asked for");

        // An app link to the car's page.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/usedcar/detail/OZ0000000103/"))
                .setClass(RuntimeEnvironment.getApplication(), CarDetailActivity.class);
        // The link carries the car code only in its path, yet the await needs the server to get a
        // detail request for exactly that code.
        Robolectric.buildActivity(CarDetailActivity.class, link).setup();
        await(() -> asked("OZ0000000103"), "the linked car asked for");

        // A pushed car that the server no longer has: the page view of the ended listing.
        Robolectric.buildActivity(CarDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class)
                .putExtra("from_notify", true).putExtra("PUSH_TYPE", 2).putExtra("bukken_code", "OZ0000000999")).setup();
        // A code the server does not have must produce the ended-listing page view for that code
        // instead of the usual detail view.
        await(() -> tracked("物件詳細(掲載終了画面)", "OZ0000000999"), "the ended listing's page view sent");
    }

    @Test
    public void stateTabShowsTheYearOnceAndEquipTabItsLabelsWithTheirValues() {
        CarDetailActivity detail = openDetail(CAR);
        // The exact match rules out a doubled unit, for example "2021年年".
        assertEquals("2021年", ((TextView) first(detail, R.id.detail_cardetail_basic_year_textview)).getText().toString());
        String navi = ((TextView) first(detail, R.id.detail_cardetail_equip_car_navi_textview)).getText().toString();
        // The label's format must be filled in, so no %s placeholder may be left in the text.
        assertTrue(navi, navi.startsWith("カーナビ：") && !navi.contains("%s"));
    }

    // ---------------------------------------------------------------- photos

    @Test
    public void photosFilterByCategoryAndOpenTheGalleryThatReturnsThePage() {
        CarDetailActivity detail = openDetail(CAR);
        Spinner categories = detail.findViewById(R.id.category_spinner);
        // The categories come with the server's answer. A count above one is needed before
        // position 1 can be selected.
        await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 1, "the photo categories listed");
        categories.setSelection(1);
        // Lets the spinner's selection callback run before the selected category is read.
        idle();
        String category = categories.getSelectedItem().toString();

        View photo = first(detail, R.id.view_pager_image);
        assertNotNull(photo);
        photo.performClick();
        // The gallery is started for a result, so it sits in the shadow's for-result queue and not
        // in the plain one.
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        assertNotNull(open.getParcelableExtra("gallery_model"));
        assertEquals(category, open.getStringExtra("category"));

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, open).setup().get();
        idle();
        assertFalse(gallery.isFinishing());
        TabLayout tabs = gallery.findViewById(R.id.category_tab);
        // This car's gallery has four category tabs, and the one chosen on the detail must be
        // selected.
        assertEquals(4, tabs.getTabCount());
        assertEquals(category, tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // Going back must finish the gallery with RESULT_OK and the category in its result, which
        // is how the detail learns which page to return to.
        gallery.onBackRequested();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(category, shadowOf(gallery).getResultIntent().getStringExtra("category"));
    }

    @Test
    public void aCarWithA360ViewShowsThePanoramaInsteadOfThePhotos() {
        CarDetailActivity detail = openDetail("OZ0000000104");
        assertEquals(View.VISIBLE, first(detail, R.id.detail_panorama_web_view_root_layout).getVisibility());
        assertEquals("http://127.0.0.1:" + server.port() + "/site/panorama/OZ0000000104",
                shadowOf((WebView) first(detail, R.id.detail_panorama_web_view)).getLastLoadedUrl());
    }

    @Test
    public void aMissingIconFromAnotherHostLeavesThePanoramaShown() {
        CarDetailActivity detail = openDetail("OZ0000000104");
        WebView web = first(detail, R.id.detail_panorama_web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An HTTP 404 for a resource on a different host, followed by the page's finish, must
        // still leave the panorama layout visible.
        client.onReceivedHttpError(web, AppHost.tappedLink("http://icons.example/missing.png"),
                new WebResourceResponse("image/png", null, 404, "Not Found", null, null));
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, first(detail, R.id.detail_panorama_web_view_root_layout).getVisibility());
    }

    // ---------------------------------------------------------------- favorites

    @Test
    public void favoriteIsAddedAndRemovedFromTheDetailPage() {
        CarDetailActivity detail = openDetail(CAR);
        // Reads favorites through the activity's content resolver, so the test sees what the
        // detail stored there.
        FavoriteDao favorites = new FavoriteDao(detail.getContentResolver());
        assertFalse(favorites.exists(CAR));

        // The photo pager's last page holds the favorite button.
        ViewPager photos = detail.findViewById(R.id.detail_view_pager);
        // Passing false skips the scroll animation, so one idle() settles the page.
        photos.setCurrentItem(photos.getAdapter().getCount() - 1, false);
        idle();
        View add = null;
        // More than one view can carry the favorite button's id across the pager's pages. The last
        // one that has a click listener is taken.
        for (View button : all(detail, R.id.item_favorite_button)) {
            if (button.hasOnClickListeners()) {
                add = button;
            }
        }
        assertNotNull(add);
        // The button's first child holds its label text.
        assertEquals(detail.getString(R.string.label_favorite_btn), ((TextView) ((ViewGroup) add).getChildAt(0)).getText().toString());
        add.performClick();
        // Both the stored favorite and the activity's own flag must show the car as kept.
        await(() -> favorites.exists(CAR) && detail.isFavoriteRegistered(), "the car kept as a favorite");

        // Called while the car is a favorite, the handler removes it again.
        detail.onFavoriteClicked();
        await(() -> !favorites.exists(CAR) && !detail.isFavoriteRegistered(), "the favorite removed");
    }

    @Test
    public void aMemberWhoseFirstSyncFailedRemovesTheFavoriteKeptOnTheDevice() {
        // A failed first sync leaves the first-sync flag set and the favorite-sync flag unset.
        LoginManager.getInstance().setToken(RuntimeEnvironment.getApplication(), "TKNM001TARO");
        // The favorite-sync flag is left unset here, so together with the first-sync flag this is
        // the state the comment above describes.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "prefKeyFirstSync", true);
        CarDetailActivity detail = openDetail(CAR);
        FavoriteDao favorites = new FavoriteDao(detail.getContentResolver());
        detail.onFavoriteClicked();
        await(() -> favorites.exists(CAR) && detail.isFavoriteRegistered(), "the car kept on the device");
        detail.onFavoriteClicked();
        await(() -> !favorites.exists(CAR) && !detail.isFavoriteRegistered(), "the favorite removed from the device");
    }

    // ---------------------------------------------------------------- the inquiry

    @Test
    public void inquiryHalfModalWalksItsStepsToTheConfirmScreen() throws Exception {
        // From a list row, tapped while the detail's answer is still on its way: that first tap opens the modal once it has come.
        Intent row = listRow(CAR);
        // From here on, every request of the shared client waits on the latch. So the detail is
        // built and the button tapped before any answer arrives.
        CountDownLatch answer = holdAnswers();
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, row).setup().get();
        View inquiry = detail.findViewById(R.id.detail_bottom_inquiry_button);
        // The button already shows before the detail's answer, so a tap can come this early.
        assertEquals(View.VISIBLE, inquiry.getVisibility());
        inquiry.performClick();
        // Releasing the answer only after the tap is the order under test.
        answer.countDown();
        walkHalfModalToConfirm(detail);
    }

    @Test
    public void aTapJustAfterTheDetailsAnswerStartsOneInquiry() throws Exception {
        // From a list row, tapped once the detail's answer is handled, before the main thread runs what onDetailLoaded posts.
        MobileCore.clearTracked();
        // Counts the issue requests made so far, because the server keeps requests from earlier
        // tests in this class.
        int issues = issueRequests();
        Intent row = listRow(CAR);
        CountDownLatch answer = holdAnswers();
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, row).setup().get();
        answer.countDown();
        long end = System.currentTimeMillis() + 10000;
        // Steps the main looper one task at a time, so the loop stops right after the task that
        // sends the page view, before later posted tasks run. Sleeping while the looper is idle
        // lets the network answer post its work.
        while (!tracked("物件詳細", CAR) && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertTrue("the detail's page view sent", tracked("物件詳細", CAR));
        detail.findViewById(R.id.detail_bottom_inquiry_button).performClick();
        walkHalfModalToConfirm(detail);
        // Exactly one issue request more than before, so the early tap and the loaded detail
        // together start a single inquiry.
        assertEquals("one issue request", issues + 1, issueRequests());
    }

    /**
     * Shared end of both half-modal tests. It picks Tokyo and the second listed city, types name,
     * kana and mail, and checks that the confirm screen gets prefecture code "13" and the mail
     * address. Finally it starts that screen.
     */
    private void walkHalfModalToConfirm(CarDetailActivity detail) {
        // Stock and quotation need no question: the modal opens at the address step.
        await(() -> find(detail.getSupportFragmentManager(), CarDetailInquiryHalfModalAddressInputFragment.class) != null,
                "the half modal's address step shown");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.half_modal_root_layout).getVisibility());
        View next = detail.findViewById(R.id.half_modal_inquiry_input_fragment_next);
        Spinner prefecture = first(detail, R.id.pref_spinner);
        Spinner city = first(detail, R.id.city_spinner);
        // The spinners' own first selection is passed by first; then Tokyo (13), whose cities come from the server.
        idle();
        // Position 13 has to yield prefecture code "13", as asserted on the request below.
        prefecture.setSelection(13);
        idle();
        await(() -> city.getAdapter() != null && city.getAdapter().getCount() > 1, "Tokyo's cities listed");
        // Position 1 skips the first entry, which is why the await needs more than one city.
        city.setSelection(1);
        idle();
        // Tapping next with both spinners set must move on to the name and mail step.
        next.performClick();
        await(() -> find(detail.getSupportFragmentManager(), CarDetailInquiryHalfModalNameAndMailInputFragment.class) != null,
                "the name and mail step shown");
        ((TextView) first(detail, R.id.name_edit)).setText("小原 太郎");
        ((TextView) first(detail, R.id.kana_edit)).setText("オバラ タロウ");
        ((TextView) first(detail, R.id.mail_address_edit)).setText("taro@example.com");

        next.performClick();
        // The confirm screen is started for a result from the detail.
        Intent confirm = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(InquiryConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        InquiryRequestDto request = confirm.getParcelableExtra(InquiryRequestDto.class.getName());
        assertEquals("13", request.getPrefectureCd());
        assertEquals("taro@example.com", request.getMailAddress());
        // Building the confirm screen from this intent checks that it starts without failing.
        AppHost.start(confirm);
    }

    @Test
    public void aListRowsInquiryButtonOpensTheDetailWithItsHalfModal() {
        // As NavigationIntents.openInquiryDetail starts it; the detail may answer before the screen's menu is made.
        Intent row = listRow(CAR)
                .putExtra("isInquiryTapFlg", true).putExtra("inquiryEntrySource", "CAR_LIST");
        // With isInquiryTapFlg set, the half modal must open once the car has loaded, with no tap.
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, row).setup().get();
        await(() -> find(detail.getSupportFragmentManager(), CarDetailInquiryHalfModalAddressInputFragment.class) != null,
                "the half modal's address step shown");
        // The modal's slide ends with the login menu hidden for a guest.
        AppHost.idleUntil(() -> false, 1000);
        // The freshHttpClient reset left the token empty, so this runs as a guest, and the created
        // options menu must hide the login item.
        assertFalse(shadowOf(detail).getOptionsMenu().findItem(R.id.login_form_inquiry).isVisible());
    }

    @Test
    public void loginFromTheHalfModalRunsTheFirstSyncAndSendsTheMembersInquiry() {
        CarDetailActivity detail = openDetail(CAR);
        detail.findViewById(R.id.detail_bottom_inquiry_button).performClick();
        await(() -> find(detail.getSupportFragmentManager(), CarDetailInquiryHalfModalAddressInputFragment.class) != null,
                "the half modal shown");
        // The modal's login menu opens the login web view, whose page ends at the app's obleza.msg: address.
        shadowOf(detail).clickMenuItem(R.id.login_form_inquiry);
        // The login screen is started for a result. The test builds it from that intent and sets
        // the detail as its caller, so its result has somewhere to go.
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        LoginAndMemberRegistrationWebViewActivity login =
                Robolectric.buildActivity(LoginAndMemberRegistrationWebViewActivity.class, open).setup().get();
        shadowOf(login).setCallingActivity(detail.getComponentName());
        WebView web = login.findViewById(R.id.web_browser);
        // The tapped link carries the member token, and handling it must finish the login screen,
        // as the await below needs.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppHost.tappedLink("obleza.msg://?login=1&tkn=TKNM001TARO&s_rid=SR001"));
        await(login::isFinishing, "the login screen closed");
        // Robolectric does not pass results between activities built on their own, so the login's
        // code and intent are handed to the detail here.
        shadowOf(detail).receiveResult(open, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        // Logging in must lead to a member sync request on the server.
        await(() -> !server.received("/api/member/sync").isEmpty(), "the first sync run");
        Intent[] confirm = new Intent[1];
        // No field was typed here, so the name, mail and municipality on the request can only come
        // from the member's data.
        await(() -> (confirm[0] = next(detail)) != null, "the member's inquiry sent to the confirm screen");
        InquiryRequestDto request = confirm[0].getParcelableExtra(InquiryRequestDto.class.getName());
        assertEquals("山田　太郎", request.getName());
        assertEquals("taro@example.com", request.getMailAddress());
        assertEquals("渋谷区", request.getMunicipality());
    }

    @Test
    public void fullInquiryModalWalksItsStepsFromAListRowAndALinkToTheServer() {
        // The input UI pattern B of the inquiry A/B test: the paged full modal.
        RemoteConfigManager.saveValue(RuntimeEnvironment.getApplication(), "INQUIRY_INPUT_UI_CHANGE", "B");
        // The same full-modal steps run first from a list row and then from an app link.
        walkFullModal(openFromList(CAR), CAR);
        String linked = "OZ0000000103";
        // A link ends the tutorial, which asks for the notification permission unless it is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The linked car's code is both the link's path part and the expected BK1 of the sent
        // inquiry.
        walkFullModal(shown(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/usedcar/detail/" + linked + "/"))
                .setClass(RuntimeEnvironment.getApplication(), CarDetailActivity.class), linked), linked);
    }

    @Test
    public void leavingTheDetailWhileTheFullModalWaitsForItsIssueShowsNothingOnTheClosedScreen() {
        RemoteConfigManager.saveValue(RuntimeEnvironment.getApplication(), "INQUIRY_INPUT_UI_CHANGE", "B");
        // Keeps the controller so the screen can be taken through pause, stop and destroy by hand.
        ActivityController<CarDetailActivity> screen = Robolectric.buildActivity(CarDetailActivity.class, listRow(CAR)).setup();
        CarDetailActivity detail = screen.get();
        // Waits until the detail has loaded, shown by its coupon layout.
        await(() -> first(detail, R.id.detail_cardetail_coupon_layout) != null, "the detail shown");
        // Holding starts only now, so only the issue request that the tap starts has to wait.
        CountDownLatch answer = holdAnswers();
        detail.findViewById(R.id.detail_bottom_inquiry_button).performClick();
        // Destroys the screen while that request is still held.
        screen.pause().stop().destroy();
        answer.countDown();
        // The issue's answer, once come, would commit the full modal on the destroyed screen.
        await(() -> HttpClientFactory.getSharedClient(detail).dispatcher().runningCallsCount() == 0, "the issue request ended");
        idle();
        // After the call has ended and the looper has run, no full modal may have been added under
        // its tag.
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("CarDetailInquiryFullModalFragment"));
    }

    /** The full modal's type, address and contact steps (a wrong mail refused), the confirm screen and the sent inquiry. */
    private void walkFullModal(CarDetailActivity detail, String code) {
        detail.findViewById(R.id.detail_bottom_inquiry_button).performClick();
        // The type step's fragment must be present and its next button enabled before the tap.
        await(() -> find(detail.getSupportFragmentManager(), CarDetailInquiryFullModalStep1Fragment.class) != null
                && detail.findViewById(R.id.full_modal_next_button).isEnabled(), "the type step shown");
        // The car's year as the list row has it, also for a detail opened from a link (converted from the detail).
        assertTrue(((TextView) first(detail, R.id.inquiry_full_modal_car_info_year)).getText().toString().matches("年式\\d{4}年"));
        View next = detail.findViewById(R.id.full_modal_next_button);
        next.performClick();
        // isShown also needs every parent to be visible, so a step that is still hidden does not
        // pass.
        await(() -> first(detail, R.id.address_pref_select_layout) != null && first(detail, R.id.address_pref_select_layout).isShown(),
                "the address step shown");
        first(detail, R.id.address_pref_select_layout).performClick();
        await(() -> find(detail.getSupportFragmentManager(), AddressSelectModalFragment.class) != null, "the address picker shown");
        // The picker is a dialog fragment, so its rows live in the dialog's own window. The search
        // starts from that window's decor view, not from the activity's.
        View picker = ((DialogFragment) find(detail.getSupportFragmentManager(), AddressSelectModalFragment.class)).getDialog().getWindow().getDecorView();
        // Region, then prefecture, then city. Each row can only be tapped after the tap before it,
        // so each is awaited.
        for (String row : new String[]{"関東", "東京都", "渋谷区"}) {
            await(() -> tap(picker, row), row + " picked");
        }
        await(() -> next.isEnabled(), "the address step done");
        next.performClick();
        View agree = detail.findViewById(R.id.full_modal_agree_btn);
        await(() -> agree.isShown() && first(detail, R.id.name_edit).isShown(), "the contact step shown");
        ((TextView) first(detail, R.id.name_edit)).setText("小原 太郎");
        ((TextView) first(detail, R.id.kana_edit)).setText("オバラ タロウ");
        ((TextView) first(detail, R.id.mail_address_edit)).setText("taro@example");
        idle();
        // "taro@example" has no dot after the @, so agree stays disabled. A tap anyway must show
        // the format error and start nothing.
        assertFalse(agree.isEnabled());
        agree.performClick();
        idle();
        assertEquals(View.VISIBLE, first(detail, R.id.error_mail_format_text).getVisibility());
        assertNull(shadowOf(detail).getNextStartedActivityForResult());

        ((TextView) first(detail, R.id.mail_address_edit)).setText("taro@example.com");
        await(agree::isEnabled, "the contact step done");
        agree.performClick();
        Intent confirm = next(detail);
        assertEquals(InquiryConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        InquiryRequestDto request = confirm.getParcelableExtra(InquiryRequestDto.class.getName());
        assertEquals("渋谷区", request.getMunicipality());
        assertEquals("taro@example.com", request.getMailAddress());

        Activity shown = AppHost.start(confirm);
        // Counts the inquiries received so far, because the server keeps the earlier ones.
        int before = server.inquiries().size();
        shown.findViewById(R.id.inquiry_confirm_submit_button).performClick();
        // The complete screen is built from the intent the confirm screen starts once it has sent
        // the inquiry.
        Robolectric.buildActivity(InquiryCompleteActivity.class, next(shown)).setup();
        await(() -> server.inquiries().size() > before, "the inquiry received");
        // The latest inquiry's BK1 must be the code of the car the modal was opened on.
        assertEquals(code, server.inquiries().get(server.inquiries().size() - 1).get("BK1"));
    }

    @Test
    public void reVisitModalOffersTheInquiryOnASecondVisitUntilTheMemberAsksNeverToSeeItAgain() {
        // Leaves by the close button under the modal.
        tickNeverOnTheReVisitModalAndPress(R.id.re_visit_inquiry_dialog_close_under_modal);
    }

    @Test
    public void reVisitModalAsksNoMoreWhenTheMemberTicksNeverAndGoesOnToTheInquiry() {
        // Leaves by going on to the inquiry.
        tickNeverOnTheReVisitModalAndPress(R.id.re_visit_inquiry_dialog_next_button);
    }

    /** Ticks "never" on the modal of a second visit and leaves it by the button: a second visit of another car shows it no more. */
    private void tickNeverOnTheReVisitModalAndPress(int button) {
        openDetail(CAR);
        // The first openDetail counts as a visit, so this second one of the same car is the
        // re-visit.
        CarDetailActivity again = openDetail(CAR);
        // Moves the looper clock 16 s ahead, past the modal's delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        ReVisitInquiryDialogVerticalFragment modal = (ReVisitInquiryDialogVerticalFragment)
                again.getSupportFragmentManager().findFragmentByTag(ReVisitInquiryDialogVerticalFragment.TAG);
        assertNotNull("the re-visit modal shown 15 s into the second visit", modal);
        View dialog = modal.getDialog().getWindow().getDecorView();
        ((CheckBox) dialog.findViewById(R.id.do_not_show_checkbox)).setChecked(true);
        // Leaves the modal by the given button after never has been ticked.
        dialog.findViewById(button).performClick();
        idle();

        // A second visit of another car shows it no more.
        openDetail("OZ0000000102");
        CarDetailActivity other = openDetail("OZ0000000102");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // After two visits of another car and the same 16 s, no modal may be found under the tag.
        assertNull(other.getSupportFragmentManager().findFragmentByTag(ReVisitInquiryDialogVerticalFragment.TAG));
    }

    // ---------------------------------------------------------------- call and coupons

    @Test
    public void callDialsTheShopsPpcNumberAndTheCouponOpensItsModal() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Robolectric reports no telephony and resolves no dialer by default.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // PPC shop S001: its PPC number with the car's serial "1".
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:08001230011"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        // Registers a dialer for this exact dial intent, so the app finds an activity to handle
        // it.
        shadowOf(pm).addResolveInfoForIntent(dial, dialer);

        CarDetailActivity detail = openDetail(CAR);
        // The footer's call is logged with the tab shown: here the state tab.
        ((ViewPager2) detail.findViewById(R.id.detail_tab_pager)).setCurrentItem(1, false);
        idle();
        View tel = detail.findViewById(R.id.detail_bottom_tel_button);
        // The call button must be enabled for this car's shop.
        assertTrue(tel.isEnabled());
        tel.performClick();
        await(() -> detail.getSupportFragmentManager().findFragmentByTag("tel") != null, "the call dialog shown");
        TelDialogFragment call = (TelDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("tel");
        // Presses the dialog's positive button through its listener, without looking up the
        // button's view.
        call.onClick(call.getDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:08001230011", started.getDataString());
        // The hit's name ends with the state tab's label, which matches the tab chosen above.
        assertTrue(MobileCore.getTracked().stream().anyMatch(t -> t.name.endsWith("電話発信(物件詳細_状態)_吸着")));

        View coupon = first(detail, R.id.detail_cardetail_coupon_layout);
        assertNotNull(coupon);
        // firstClickable walks the tree depth first and returns the first view that has a click
        // listener, here the coupon's item.
        View item = firstClickable(coupon);
        assertNotNull(item);
        item.performClick();
        await(() -> detail.getSupportFragmentManager().findFragmentByTag(CarDetailCouponHalfModalFragment.TAG) != null,
                "the coupon modal shown");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.coupon_half_modal_container).getVisibility());
    }

    // ---------------------------------------------------------------- loan

    @Test
    public void loanSimulatorOpensFromTheDetailAndComputesThePayment() {
        CarDetailActivity detail = openDetail(CAR);
        View simulate = first(detail, R.id.detail_cardetail_loan_calculate_payment_loan);
        assertNotNull(simulate);
        simulate.performClick();
        // The simulator is started for a result from the detail's loan button.
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(LoanSimulatorActivity.class.getName(), open.getComponent().getClassName());

        // Android gives the new window focus once it shows; the simulator computes then.
        LoanSimulatorActivity loan = Robolectric.buildActivity(LoanSimulatorActivity.class, open).setup().windowFocusChanged(true).get();
        idle();
        TextView monthly = loan.findViewById(R.id.monthly_payment);
        // An empty text or a lone dash means no payment has been computed yet.
        await(() -> monthly.getText().length() > 0 && !"-".contentEquals(monthly.getText()), "the monthly payment computed");

        // A bonus of 50,000 yen twice a year goes back to the detail and shows again when the simulator reopens.
        ((Spinner) loan.findViewById(R.id.number_of_bonus_payments_spinner)).setSelection(2);
        // Position 2 of the bonus count spinner holds "2", as asserted after the reopen.
        idle();
        TextView bonus = loan.findViewById(R.id.bonus_monthly_addition_amount_edit_text);
        bonus.setText("5");
        // The done action submits the typed amount, as it would from the keyboard.
        bonus.onEditorAction(EditorInfo.IME_ACTION_DONE);
        loan.getOnBackPressedDispatcher().onBackPressed();
        // Back finishes the simulator with its result, which the test then hands to the detail by
        // hand.
        shadowOf(detail).receiveResult(open, shadowOf(loan).getResultCode(), shadowOf(loan).getResultIntent());
        simulate.performClick();
        // The reopened simulator's intent must now carry the bonus count and amount from that
        // result.
        LoanSimulatorActivity again = Robolectric.buildActivity(LoanSimulatorActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().windowFocusChanged(true).get();
        idle();
        // The amount must come back as typed, "5".
        assertEquals("5", ((TextView) again.findViewById(R.id.bonus_monthly_addition_amount_edit_text)).getText().toString());
        assertEquals("2", ((Spinner) again.findViewById(R.id.number_of_bonus_payments_spinner)).getSelectedItem());
    }

    @Test
    public void loanSimulatorKeepsTheEditedBonusWhenTheScreenIsRecreated() {
        CarDetailActivity detail = openDetail(CAR);
        first(detail, R.id.detail_cardetail_loan_calculate_payment_loan).performClick();
        ActivityController<LoanSimulatorActivity> loan = Robolectric.buildActivity(LoanSimulatorActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().windowFocusChanged(true);
        idle();
        ((Spinner) loan.get().findViewById(R.id.number_of_bonus_payments_spinner)).setSelection(2);
        idle();
        TextView bonus = loan.get().findViewById(R.id.bonus_monthly_addition_amount_edit_text);
        bonus.setText("5");
        bonus.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A rotation recreates the screen.
        LoanSimulatorActivity again = loan.recreate().windowFocusChanged(true).get();
        idle();
        // The recreated screen must still show the amount typed before the rotation.
        assertEquals("5", ((TextView) again.findViewById(R.id.bonus_monthly_addition_amount_edit_text)).getText().toString());
    }

    // ---------------------------------------------------------------- report, help, car reviews

    @Test
    public void evaluationReportHelpAndCarReviewsOpenFromTheTabs() {
        CarDetailActivity detail = openDetail(CAR);
        first(detail, R.id.detail_cardetail_nintei_nintei_examination_layout).performClick();
        Intent report = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(EvaluationReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/site/eval/" + CAR, report.getStringExtra("web_load_url"));
        AppHost.start(report);

        first(detail, R.id.mileage_help).performClick();
        Intent help = shadowOf(detail).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The mileage help opens HelpActivity with the help key "soukou".
        assertEquals("soukou", help.getStringExtra("help"));
        AppHost.start(help);

        // Only the review request is checked, not what the tab draws.
        await(() -> !server.received("/api/carreview").isEmpty(), "the car's reviews asked for");
    }

    // ---------------------------------------------------------------- shop reviews and map

    @Test
    public void shopReviewsLoadAndTheMapShowsTheShop() {
        CarDetailActivity detail = openDetail(CAR);
        // The shop's reviews are asked for once the detail has loaded.
        await(() -> !server.received("/api/shop/review").isEmpty(),
                "the shop's reviews asked for");

        first(detail, R.id.detail_cardetail_shop_map_button).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopMapActivity.class.getName(), map.getComponent().getClassName());
        // The map gets the shop's coordinates as strings, for example "35.6620" and "139.6990".
        assertEquals("35.6620", map.getStringExtra("shop_latitude"));
        assertEquals("139.6990", map.getStringExtra("shop_longitude"));
        AppHost.start(map);
    }

    // ---------------------------------------------------------------- comparison and viewers

    @Test
    public void comparisonListsTheViewedCarsWithTheirViewerCounts() {
        // The comparison pattern of the detail A/B test, and one car viewed before.
        RemoteConfigManager.saveValue(RuntimeEnvironment.getApplication(), "DETAIL_ADD_COMPARISON", "B");
        // Opening another car first gives the comparison a second viewed car.
        openDetail("OZ0000000102");
        CarDetailActivity detail = openDetail(CAR);
        TabLayout tabs = detail.findViewById(R.id.detail_tab_layout);
        // With pattern B, the comparison tab is the sixth one, at index 5.
        assertEquals(detail.getString(R.string.label_detail_comparison), tabs.getTabAt(5).getText().toString());
        await(() -> !server.received("/api/viewer/count").isEmpty(), "the viewer counts asked for");
        await(() -> {
            RecyclerView list = first(detail, R.id.cardetail_comparison_recyclerview);
            // Two items: the car on show and the one viewed before it.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
        }, "both viewed cars compared");
    }

    // ---------------------------------------------------------------- helpers

    private CarDetailActivity openFromList(String code) {
        // Opens the detail the way a list row does and waits until it has loaded.
        return shown(listRow(code), code);
    }

    private static Intent listRow(String code) {
        // As NavigationIntents.openCarDetail starts it from a list.
        return new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class)
                .putExtra(Usedcar4ListDto.class.getName(), AppHost.serverCars(code).get(code));
    }

    /** Holds the server's answers until the latch is counted down. */
    private static CountDownLatch holdAnswers() {
        // One count releases every request that is waiting.
        CountDownLatch answer = new CountDownLatch(1);
        // The interceptor stays on the shared client until the next reset. After the count-down,
        // later requests pass straight through.
        HttpClientFactory.getSharedClient(RuntimeEnvironment.getApplication()).interceptors().add(chain -> {
            try {
                // Each request waits at most 10 s and then goes on even if the latch was never
                // counted down.
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt fails that request as an IOException instead of sending it.
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        });
        return answer;
    }

    /**
     * Opens the detail as a push does, so no list answer is needed first.
     */
    private CarDetailActivity openDetail(String code) {
        // As EntryPointActivity forwards a car's push.
        return shown(new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class)
                .putExtra("from_notify", true).putExtra("PUSH_TYPE", 2).putExtra("bukken_code", code), code);
    }

    private CarDetailActivity shown(Intent intent, String code) {
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, intent).setup().get();
        // Shown means three things: the server got the detail request for this code, the coupon
        // layout exists, and more than ten texts are on screen.
        await(() -> asked(code) && first(detail, R.id.detail_cardetail_coupon_layout) != null
                && AppHost.texts(detail).size() > 10, "the detail of " + code + " shown");
        // One more idle runs what was posted after the condition held.
        idle();
        return detail;
    }

    private static boolean tracked(String page, String code) {
        return MobileCore.getTracked().stream().anyMatch(t -> page.equals(t.name) && code.equals(t.contextData.get("prop29")));
    }

    private static int issueRequests() {
        // Counts only the inquiry requests whose mode is "issue".
        return (int) server.received("/api/inquiry").stream().filter(r -> "issue".equals(r.get("mode"))).count();
    }

    private static boolean asked(String code) {
        // True once the server has a usedcar request with mode "detail" and this id.
        return server.received("/api/usedcar").stream().anyMatch(r -> "detail".equals(r.get("mode")) && code.equals(r.get("id")));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T first(Activity activity, int id) {
        // all() returns every match in depth-first order, including views in pager pages and
        // fragments, and first() takes the earliest. It is null when nothing matches.
        List<View> found = all(activity, id);
        return found.isEmpty() ? null : (T) found.get(0);
    }

    private static List<View> all(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    /**
     * Unlike AppHost.collect, this keeps views of any visibility and recurses into hidden groups
     * too.
     */
    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, out);
            }
        }
    }

    private static View firstClickable(View view) {
        // Depth first: a parent with a listener wins over its children.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstClickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent next(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    /** Taps the row that shows the text; false while none shows it. */
    private static boolean tap(View root, String text) {
        View view = withText(root, text);
        // Climbs from the text view to the nearest ancestor that has a click listener, which is
        // the row itself.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // False while no row shows the text yet, so await keeps retrying.
        return view != null && view.performClick();
    }

    private static View withText(View view, String text) {
        // Needs the whole text to match; a TextView whose text only contains it does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth first, including each fragment's child fragments, since a modal's steps can
     * sit inside another fragment.
     */
    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
            Fragment inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs only the tasks that are due at the current looper time; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition, String what) {
        // Up to ten seconds of real time, with the looper run in 100 ms steps of its own clock.
        if (!AppHost.idleUntil(condition, 10000)) {
            fail("timed out waiting for " + what);
        }
    }
}
