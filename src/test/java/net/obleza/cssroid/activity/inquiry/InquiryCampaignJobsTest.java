/*
 * Runs the inquiry flow (input, confirm, complete, bulk and one-tap sending), the budget
 * consultation form and the campaign entry as Robolectric activities, and checks both the screens
 * and the requests that a StandInServer shared by the whole class records. Each flow is chained by
 * taking the intent the previous screen started from its shadow and building the next activity
 * from it with setup. That is why the helpers stack: openConfirm runs openInput and fillGuestForm,
 * and enterCampaign runs confirmCampaign. Background loads are waited for with await, which fails
 * the test on time-out, and last picks the newest recorded request under a path.
 */
package net.obleza.cssroid.activity.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.storage.FavoriteDao;
import auth.TokenStore;
import favorites.inquiry.InquiryHistory;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.campaign.CampaignCompleteActivity;
import net.obleza.cssroid.activity.campaign.CampaignConfirmActivity;
import net.obleza.cssroid.activity.campaign.CampaignInputActivity;
import net.obleza.cssroid.dto.CampaignEntryRequestDto;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.managers.InquiryUnCompleteManager;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.PreferenceUtils;
import net.obleza.cssroid.util.RemoteConfigManager;
import stubs.server.StandInServer;

/**
 * The inquiry jobs (input, confirm, send and complete, budget consultation) and the app campaign
 * entry, each started the way the app starts it and run against the stand-in server.
 */
@RunWith(AppTestRunner.class)
public class InquiryCampaignJobsTest {
    /**
     * Car codes resolved into full car objects through AppHost.serverCars; OTHER_CAR is used only
     * to give the member test a two-car favorites list.
     */
    private static final String CAR = "OZ0000000105";
    private static final String OTHER_CAR = "OZ0000000106";
    /**
     * Started once for the class and shared by every test, so recorded requests pile up across
     * tests; tests count inquiries before an action and compare against that count instead of
     * expecting absolute sizes.
     */
    private static StandInServer server;
    private Application app;

    @BeforeClass
    public static void startServer() {
        // Integer.getInteger falls back to 18765 when the standin.port system property is absent
        // or not a number.
        server = StandInServer.start(Integer.getInteger("standin.port", 18765));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Taken fresh per test because each test writes preferences, tokens and favorites through
        // it.
        app = RuntimeEnvironment.getApplication();
        // Each test gets a new client from AppHost and a replaced login token, so JUnit's unfixed
        // test order cannot leak one test's session into another.
        AppHost.freshHttpClient();
        LoginManager.getInstance().setToken(app, "");
    }

    // ---------------------------------------------------------------- inquiry input

    @Test
    public void guestInputShowsTheFormChecksItAndGoesToConfirmWithTheTypedRequest() {
        // openInput has already waited for the form and checked that the issue request went out,
        // so the screen is fully loaded here.
        InquiryInputActivity input = openInput(AppHost.serverCars(CAR).get(CAR));
        // One row per car in the request; the guest path passes a single car.
        assertEquals(1, ((ViewGroup) input.findViewById(R.id.inquiry_detail_list_layout)).getChildCount());
        assertEquals(View.VISIBLE, input.findViewById(R.id.inquiry_info_save_layout).getVisibility());

        // Empty fields and a malformed mail address: the form's own checks show their errors.
        text(input, R.id.inquiry_mail_address_edit, "taro-at-example");
        // Only a malformed mail address is typed, so the name, kana, mail-format and prefecture
        // checks must all fail on this click.
        input.findViewById(R.id.inquiry_agree_button).performClick();
        idle();
        assertEquals(View.VISIBLE, input.findViewById(R.id.inquiry_error_name_text).getVisibility());
        assertEquals(View.VISIBLE, input.findViewById(R.id.inquiry_error_kana_text).getVisibility());
        assertEquals(View.VISIBLE, input.findViewById(R.id.inquiry_error_mail_format_text).getVisibility());
        assertEquals(View.VISIBLE, input.findViewById(R.id.inquiry_error_address_pref_text).getVisibility());
        // A failed check shows a dialog under the tag "AlertDialog" and starts nothing, so the
        // flow stays on the input screen.
        assertNotNull(input.getSupportFragmentManager().findFragmentByTag("AlertDialog"));
        assertNull(shadowOf(input).getNextStartedActivity());

        // getNextStartedActivity consumes the intent, and the earlier assertNull found none, so
        // the intent read below can only come from this second click.
        fillGuestForm(input);
        input.findViewById(R.id.inquiry_agree_button).performClick();
        idle();
        Intent confirm = shadowOf(input).getNextStartedActivity();
        assertEquals(InquiryConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // The request travels under its class name as the extra key, the same convention the car
        // extra uses.
        InquiryRequestDto request = confirm.getParcelableExtra(InquiryRequestDto.class.getName());
        assertEquals("鈴木一郎", request.getName());
        assertEquals("ichiro@example.com", request.getMailAddress());
        assertEquals("13", request.getPrefectureCd());
        assertEquals("渋谷区", request.getMunicipality());
        // fillGuestForm never touches the estimate setting, so this "1" is whatever the screen
        // itself puts into the request.
        assertEquals("1", request.getEstimateFlg());
        assertEquals(CAR, ((Usedcar4ListDto) confirm.getParcelableExtra(Usedcar4ListDto.class.getName())).getBukkenCd());
    }

    @Test
    public void memberInputFromFavoritesIsPrefilledFromTheUserDataAndSubmitsItself() {
        // Token and member flags are stored before the screen is built, so it starts on the member
        // path and asks for the user data itself.
        TokenStore.saveToken(app, "TKNM001TARO");
        PreferenceUtils.putBoolean(app, "prefKeyMember", true);
        PreferenceUtils.putBoolean(app, "prefKeyFirstSync", true);
        Map<String, Usedcar4ListDto> cars = AppHost.serverCars(CAR, OTHER_CAR);
        FavoriteListDto favorites = new FavoriteListDto();
        favorites.getFavoriteList().add(favorite(cars.get(CAR), 1));
        favorites.getFavoriteList().add(favorite(cars.get(OTHER_CAR), 1));

        // The host is only built, never set up; it exists to capture the intent NavigationIntents
        // starts, which then builds the real input screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).get();
        NavigationIntents.openInquiryFromFavorite(host, favorites);
        InquiryInputActivity input = Robolectric.buildActivity(InquiryInputActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        await(() -> shadowOf(input).peekNextStartedActivity() != null, "the confirm screen opened by itself");
        // The member info request must carry the saved token under the tkn key.
        assertEquals("TKNM001TARO", last("/api/member/info", null).get("tkn"));
        assertEquals("山田太郎", ((EditText) input.findViewById(R.id.inquiry_name_edit)).getText().toString());
        assertEquals("0312345678", ((EditText) input.findViewById(R.id.inquiry_tel_hope_edit)).getText().toString());
        assertEquals("渋谷区", ((Spinner) input.findViewById(R.id.inquiry_address_city_spinner)).getSelectedItem());
        assertEquals(2, ((ViewGroup) input.findViewById(R.id.inquiry_detail_list_layout)).getChildCount());
        InquiryRequestDto request = shadowOf(input).getNextStartedActivity().getParcelableExtra(InquiryRequestDto.class.getName());
        // The mail address was never typed, so it can only come from the fetched user data.
        assertEquals("taro@example.com", request.getMailAddress());
        assertEquals("13", request.getPrefectureCd());
    }

    // ---------------------------------------------------------------- inquiry confirm

    @Test
    public void confirmShowsTheRequestAndOpensTheCompleteScreenWithTheCodes() {
        // openConfirm types a full guest form and presses agree before building this screen.
        InquiryConfirmActivity confirm = openConfirm(AppHost.serverCars(CAR).get(CAR));
        assertEquals("鈴木一郎", ((TextView) confirm.findViewById(R.id.inquiry_confirm_name_text)).getText().toString());
        // Prefecture and city are shown joined by one space.
        assertEquals("東京都 渋谷区", ((TextView) confirm.findViewById(R.id.inquiry_confirm_address_text)).getText().toString());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.inquiry_confirm_tel_layout).getVisibility());
        assertEquals(1, ((ViewGroup) confirm.findViewById(R.id.inquiry_detail_list_layout)).getChildCount());
        // The confirm screen asks the /dsu/inquiry-confirm/ path for its extra sections in the
        // background; waiting here keeps that request from landing inside a later test.
        await(() -> !server.received("/dsu/inquiry-confirm/").isEmpty(), "the add-more-cars sections asked for");

        confirm.findViewById(R.id.inquiry_confirm_submit_button).performClick();
        Intent complete = shadowOf(confirm).getNextStartedActivity();
        assertEquals(InquiryCompleteActivity.class.getName(), complete.getComponent().getClassName());
        // The complete screen gets the list of car codes the inquiry started from; here that is
        // only CAR.
        assertEquals(Arrays.asList(CAR), complete.getStringArrayListExtra("originalCvBukkenCds"));

        // Back from the complete screen after the inquiry went out closes the confirm screen too.
        shadowOf(confirm).receiveResult(complete, android.app.Activity.RESULT_CANCELED,
                new Intent().putExtra("IsInquiryCompleted", true));
        assertTrue(confirm.isFinishing());
    }

    // ---------------------------------------------------------------- send and complete

    @Test
    public void completeSendsCheckThenInquiryAndShowsTheCompleteScreen() {
        Usedcar4ListDto car = AppHost.serverCars(CAR).get(CAR);
        new FavoriteDao(app.getContentResolver()).save(favorite(car, 1));
        InquiryConfirmActivity confirm = openConfirm(car);
        confirm.findViewById(R.id.inquiry_confirm_submit_button).performClick();
        Intent intent = shadowOf(confirm).getNextStartedActivity();
        // Counted before the complete screen is built, because building it is what sends the check
        // and inquiry requests.
        int before = server.inquiries().size();

        InquiryCompleteActivity complete = Robolectric.buildActivity(InquiryCompleteActivity.class, intent).setup().get();
        await(() -> server.inquiries().size() > before, "the inquiry received");
        // The newest inquiry is the one this screen sent, since only one inquiry is in flight
        // here.
        StandInServer.Received sent = server.inquiries().get(server.inquiries().size() - 1);
        assertEquals(CAR, sent.get("BK1"));
        assertEquals("鈴木一郎", sent.get("NAME"));
        assertEquals("13", sent.get("KEN_CD"));
        List<StandInServer.Received> calls = server.received("/api/inquiry");
        // The call just before the inquiry on /api/inquiry must be the check call; for calls
        // [issue, check, inquiry], indexOf(sent) is 2 and the check is at index 1.
        StandInServer.Received check = calls.get(calls.indexOf(sent) - 1);
        assertEquals("check", check.get("mode"));
        // Check and send share one DKEY, tying the two calls to the same inquiry.
        assertEquals(sent.get("DKEY"), check.get("DKEY"));

        await(() -> complete.findViewById(R.id.inquiry_complete_layout).getVisibility() == View.VISIBLE, "the complete screen shown");
        // After completion the car is in the recent inquiry history, is dropped from the
        // uncompleted list and has its stored favorite flag raised.
        assertTrue(InquiryHistory.helper.loadRecentCodes(app).contains(CAR));
        assertFalse(InquiryUnCompleteManager.getInstance().getUnCompleteCodes(app).contains(CAR));
        assertEquals(2, storedQFlag(CAR));
    }

    @Test
    public void bulkInquiryFromTheRecommendationsSendsTheChosenCars() {
        InquiryConfirmActivity confirm = openConfirm(AppHost.serverCars(CAR).get(CAR));
        confirm.findViewById(R.id.inquiry_confirm_submit_button).performClick();
        InquiryCompleteActivity complete = Robolectric.buildActivity(InquiryCompleteActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        ViewGroup same = complete.findViewById(R.id.recommend_same_shashu_list_container);
        ViewGroup similar = complete.findViewById(R.id.recommend_similar_shashu_list_container);
        // The recommended cars load in the background, so the lists start empty.
        await(() -> same.getChildCount() + similar.getChildCount() > 0, "recommended cars listed");

        // chosen counts taps across both lists and stops at 2; with 1 same-model car and 3 similar
        // ones it taps same[0] and similar[0] and ends at 2. It ends below 2 only if both lists
        // together hold fewer cars.
        int chosen = 0;
        for (ViewGroup list : Arrays.asList(same, similar)) {
            for (int i = 0; i < list.getChildCount() && chosen < 2; i++, chosen++) {
                list.getChildAt(i).findViewById(R.id.cell_view).performClick();
            }
        }
        // The bulk submit button sits in the same-model list's footer, even when the taps fell on
        // the similar list.
        View submit = complete.findViewById(R.id.recommend_same_shashu_footer).findViewById(R.id.inquiry_confirm_submit_button);
        // The button must be enabled once at least one car is chosen.
        assertTrue(submit.isEnabled());
        submit.performClick();
        Intent bulk = shadowOf(complete).getNextStartedActivity();
        // The bulk intent reopens the complete screen with a flag and the chosen cars, one entry
        // per tap.
        assertTrue(bulk.getBooleanExtra("inquiryCompleteBulkInquiry", false));
        FavoriteListDto cars = bulk.getParcelableExtra(FavoriteListDto.class.getName());
        assertEquals(chosen, cars.getFavoriteList().size());

        int before = server.inquiries().size();
        // Building a second complete screen from the bulk intent is what sends the bulk inquiry.
        Robolectric.buildActivity(InquiryCompleteActivity.class, bulk).setup();
        await(() -> server.inquiries().size() > before, "the bulk inquiry received");
        StandInServer.Received sent = server.inquiries().get(server.inquiries().size() - 1);
        // The first chosen car goes out as BK1.
        assertEquals(cars.getFavoriteList().get(0).getBukkenCd(), sent.get("BK1"));
        assertEquals("1", sent.get("TK1"));
    }

    @Test
    public void aOneTapCarTappedAgainWhileItIsSentIsSentOnce() {
        // The one-tap pattern of the complete screen's A/B test, sending at the tap.
        RemoteConfigManager.saveValue(app, "INQUIRY_COMPLETE_ONE_TAP_FEEDBACK", "B");
        // The remote config value is saved before the flow starts, so the complete screen builds
        // its half modal in pattern B.
        InquiryConfirmActivity confirm = openConfirm(AppHost.serverCars(CAR).get(CAR));
        confirm.findViewById(R.id.inquiry_confirm_submit_button).performClick();
        InquiryCompleteActivity complete = Robolectric.buildActivity(InquiryCompleteActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        ViewGroup modal = complete.findViewById(R.id.inquiry_complete_recommend_half_modal_container);
        await(() -> modal.findViewById(R.id.one_tap_inquiry_button) != null, "the half modal's cars listed");
        int before = server.inquiries().size();
        // The first tap starts sending; the progress view shown in place of the button is then
        // tapped as the repeat tap.
        modal.findViewById(R.id.one_tap_inquiry_button).performClick();
        View progress = modal.findViewById(R.id.one_tap_inquiry_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        progress.performClick();
        // The disabled button appears once the send has finished.
        await(() -> modal.findViewById(R.id.one_tap_disable_inquiry_button).getVisibility() == View.VISIBLE, "the car sent");
        // The result is ignored on purpose: idling for up to 3 seconds gives a duplicate send time
        // to arrive before the count is checked.
        AppHost.idleUntil(() -> server.inquiries().size() > before + 1, 3000);
        // Exactly one inquiry for two taps.
        assertEquals(before + 1, server.inquiries().size());
        // Clears the value set at the top so later tests in the same run do not build pattern B.
        RemoteConfigManager.saveValue(app, "INQUIRY_COMPLETE_ONE_TAP_FEEDBACK", "");
    }

    // ---------------------------------------------------------------- budget consultation

    @Test
    public void budgetConsultationFetchesItsIssueAndShowsTheForm() {
        Intent intent = new Intent(app, NegotiateInputActivity.class)
                .putExtra(Usedcar4ListDto.class.getName(), AppHost.serverCars(CAR).get(CAR));
        NegotiateInputActivity negotiate = Robolectric.buildActivity(NegotiateInputActivity.class, intent).setup().get();
        await(() -> negotiate.findViewById(R.id.inquiry_input_scroll).getVisibility() == View.VISIBLE, "the form shown");
        assertEquals("issue", last("/api/inquiry", null).get("mode"));
    }

    @Test
    public void budgetConsultationShowsItsTitle() {
        Intent intent = new Intent(app, NegotiateInputActivity.class)
                .putExtra(Usedcar4ListDto.class.getName(), AppHost.serverCars(CAR).get(CAR));
        NegotiateInputActivity negotiate = Robolectric.buildActivity(NegotiateInputActivity.class, intent).setup().get();
        // The title comes from a string resource, so the check holds under any locale the runner
        // uses.
        assertEquals(app.getString(R.string.label_inquiry_negotiate_title), negotiate.getSupportActionBar().getTitle());
    }

    // ---------------------------------------------------------------- campaign entry

    @Test
    public void campaignEntryGoesThroughConfirmAndIsRegisteredOnce() {
        CampaignInputActivity input = openCampaignInput();
        // Agree on an empty form must show at least the mail error and the first question's error.
        input.findViewById(R.id.campaign_agree_button).performClick();
        idle();
        assertEquals(View.VISIBLE, input.findViewById(R.id.campaign_error_mail_text).getVisibility());
        assertEquals(View.VISIBLE, input.findViewById(R.id.campaign_error_select_1_text).getVisibility());

        String mail = "entry" + System.nanoTime() + "@example.com";
        CampaignCompleteActivity complete = enterCampaign(input, mail);
        await(() -> complete.findViewById(R.id.campaign_complete_layout).getVisibility() == View.VISIBLE, "the entry accepted");
        StandInServer.Received sent = last("/api/campaign/entry", null);
        assertEquals(mail, sent.get("MAD"));
        // Answer 1 of question 1 and answer 3 of question 2, chosen in confirmCampaign, arrive as
        // ANS1 "1" and ANS2 "3".
        assertEquals("1", sent.get("ANS1"));
        assertEquals("3", sent.get("ANS2"));
        // A completed entry leaves its completion time in preferences.
        assertTrue(PreferenceUtils.getLong(app, "prefKeyCampaignEntryCompleteTime") > 0);

        // The same address again: the server refuses it, and its message is shown.
        CampaignCompleteActivity again = enterCampaign(openCampaignInput(), mail);
        // The refusal is shown as a dialog tagged "AlertDialogFinish", and the complete layout
        // stays hidden.
        await(() -> again.getSupportFragmentManager().findFragmentByTag("AlertDialogFinish") != null, "the refusal shown");
        assertEquals(View.GONE, again.findViewById(R.id.campaign_complete_layout).getVisibility());
    }

    @Test
    public void leavingTheCampaignCompleteScreenBeforeTheEntryIsRegisteredKeepsTheConfirmScreenOpen() {
        CampaignConfirmActivity confirm = confirmCampaign(openCampaignInput(), "entry" + System.nanoTime() + "@example.com");
        Intent toComplete = shadowOf(confirm).getNextStartedActivity();
        // Built step by step instead of with setup, so back is pressed right after resume, before
        // the entry has been answered.
        ActivityController<CampaignCompleteActivity> complete = Robolectric.buildActivity(CampaignCompleteActivity.class, toComplete).create().start().resume();
        complete.get().getOnBackPressedDispatcher().onBackPressed();
        complete.pause().stop().destroy();
        shadowOf(confirm).receiveResult(toComplete, shadowOf(complete.get()).getResultCode(), null);
        assertFalse(confirm.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private InquiryInputActivity openInput(Usedcar4ListDto car) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).get();
        NavigationIntents.openInquiryInput(host, car);
        InquiryInputActivity input = Robolectric.buildActivity(InquiryInputActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits for the form to appear, which requires the issue request to have been answered.
        await(() -> input.findViewById(R.id.inquiry_input_scroll).getVisibility() == View.VISIBLE, "the form shown");
        assertEquals("issue", last("/api/inquiry", null).get("mode"));
        return input;
    }

    /** Types a complete guest form: name, kana, Tokyo / Shibuya from the city list, mail and tel. */
    private void fillGuestForm(InquiryInputActivity input) {
        text(input, R.id.inquiry_name_edit, "鈴木一郎");
        text(input, R.id.inquiry_kana_edit, "スズキイチロウ");
        text(input, R.id.inquiry_mail_address_edit, "ichiro@example.com");
        text(input, R.id.inquiry_tel_hope_edit, "0311112222");
        Spinner prefectures = input.findViewById(R.id.inquiry_address_pref_spinner);
        // The spinner position is the code's index in prefecture_key plus one; if "13" sat at
        // index 0, position 1 would be selected. A missing code gives -1 + 1 = 0.
        int tokyo = Arrays.asList(app.getResources().getStringArray(R.array.prefecture_key)).indexOf("13") + 1;
        prefectures.setFocusable(true);
        prefectures.setSelection(tokyo);
        // The screen's own handler is called directly with that position, so the city list load
        // starts without waiting for the spinner to dispatch the change.
        input.onItemSelected(prefectures, null, tokyo, tokyo);
        Spinner cities = input.findViewById(R.id.inquiry_address_city_spinner);
        // The cities arrive from a request to /api/usedcar in citymst mode, whose area must be the
        // chosen prefecture code.
        await(() -> cities.getCount() > 1, "the city list of Tokyo");
        assertEquals("13", last("/api/usedcar", "citymst").get("area"));
        // If the wanted city is not in the list, the selection is left unchanged and later
        // assertions on the address fail.
        for (int i = 0; i < cities.getCount(); i++) {
            if ("渋谷区".equals(cities.getItemAtPosition(i))) {
                cities.setSelection(i);
            }
        }
    }

    private InquiryConfirmActivity openConfirm(Usedcar4ListDto car) {
        // Each call builds a new input screen and so sends a new issue request first.
        InquiryInputActivity input = openInput(car);
        fillGuestForm(input);
        input.findViewById(R.id.inquiry_agree_button).performClick();
        idle();
        // The confirm screen is built from the intent that the agree click started.
        return Robolectric.buildActivity(InquiryConfirmActivity.class, shadowOf(input).getNextStartedActivity()).setup().get();
    }

    private CampaignInputActivity openCampaignInput() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).get();
        // Opened the way the app opens it, so the intent extras match real navigation.
        NavigationIntents.openCampaignInput(host);
        return Robolectric.buildActivity(CampaignInputActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private CampaignCompleteActivity enterCampaign(CampaignInputActivity input, String mail) {
        // confirmCampaign has already pressed submit, so the next started activity is the complete
        // screen.
        CampaignConfirmActivity confirm = confirmCampaign(input, mail);
        return Robolectric.buildActivity(CampaignCompleteActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
    }

    private CampaignConfirmActivity confirmCampaign(CampaignInputActivity input, String mail) {
        // Question answers are set on the radio buttons directly, without any click.
        text(input, R.id.campaign_mail_address_edit, mail);
        ((RadioButton) input.findViewById(R.id.select_1_answer_1_radio_button)).setChecked(true);
        ((RadioButton) input.findViewById(R.id.select_2_answer_3_radio_button)).setChecked(true);
        input.findViewById(R.id.campaign_agree_button).performClick();
        Intent toConfirm = shadowOf(input).getNextStartedActivity();
        // The entry request travels to the confirm screen under its class name as the key.
        assertEquals(mail, ((CampaignEntryRequestDto) toConfirm.getParcelableExtra(CampaignEntryRequestDto.class.getName())).getMailAddress());
        CampaignConfirmActivity confirm = Robolectric.buildActivity(CampaignConfirmActivity.class, toConfirm).setup().get();
        assertEquals(mail, ((TextView) confirm.findViewById(R.id.campaign_confirm_mail_text)).getText().toString());
        // Compared against the string resource, so the check holds in any locale.
        assertEquals(app.getString(R.string.label_campaign_select_2_answer_3),
                ((TextView) confirm.findViewById(R.id.campaign_confirm_select_2_text)).getText().toString());
        // Only submits; the caller builds the complete screen from the intent this click starts.
        confirm.findViewById(R.id.campaign_confirm_submit_button).performClick();
        return confirm;
    }

    /**
     * Throws ClassCastException if the id is not an EditText.
     */
    private static void text(FragmentActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Builds a favorite from a full car object with the current time as registration time and the
     * given flag.
     */
    private static FavoriteDto favorite(Usedcar4ListDto car, int qFlg) {
        FavoriteDto favorite = new FavoriteDto();
        favorite.setBukkenCd(car.getBukkenCd());
        favorite.setRegisterTime(System.currentTimeMillis());
        favorite.setUsedcar(car);
        favorite.setQFlg(qFlg);
        return favorite;
    }

    private int storedQFlag(String code) {
        // Reads every stored favorite and returns the flag of the first one with a matching code.
        for (FavoriteDto favorite : new FavoriteDao(app.getContentResolver()).getAll()) {
            if (code.equals(favorite.getBukkenCd())) {
                return favorite.getQFlg();
            }
        }
        // fail throws, so the -1 below is never returned; it is there only because the compiler
        // requires a return.
        fail("no stored favorite " + code);
        return -1;
    }

    private static void idle() {
        // Runs only the tasks already queued on the main looper; it does not wait for background
        // work, which is what await is for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition, String what) {
        // AppHost.idleUntil is given up to 20 seconds; a false result ends the test with the named
        // condition.
        if (!AppHost.idleUntil(condition, 20000)) {
            fail("timed out waiting for " + what);
        }
    }

    /** The last request under the path, with the given mode when one is given. */
    private static StandInServer.Received last(String path, String mode) {
        // Scans from the newest request backwards; a null mode accepts the newest request of any
        // mode.
        List<StandInServer.Received> all = server.received(path);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (mode == null || mode.equals(all.get(i).get("mode"))) {
                return all.get(i);
            }
        }
        // fail throws, so the null return is never reached.
        fail("no " + path + " request" + (mode == null ? "" : " with mode " + mode));
        return null;
    }
}
