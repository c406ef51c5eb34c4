/*
 * Robolectric tests that send real requests through ApiRequestFactory and PhotoAnalysisManager to
 * one StandInServer shared by the whole class, then check both the parsed DTO and what the server
 * recorded. Most tests pass a StandInRequests.Outcome and block on its result(), which runs the
 * main looper until an answer arrives. The queued inquiry test instead uses a QueueListener that
 * writes into an AtomicReference. The server lives for the whole class, so its record of received
 * requests may hold earlier tests' calls. Where several tests could hit the same path, the checks
 * read the newest entry.
 */
package app.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.core.QueueResult;
import app.api.core.QueueTask;
import auth.TokenStore;
import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.PhotoAnalysisDto;
import net.obleza.cssroid.dto.ResponseEnvelope;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarDetailDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.managers.PhotoAnalysisManager;
import stubs.server.StandInServer;

/**
 * The jobs of the request layer against the stand-in server, each through ApiRequestFactory (or
 * the manager that the screens call) and ending in the DTO that the screens read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRequestJobsTest {
    /**
     * This car code is used by the detail, inquiry and favorite tests, and their assertions expect
     * the server to know this car.
     */
    private static final String CAR = "OZ0000000101";
    /**
     * The field is static, so one server starts before the first test and stops after the last
     * one.
     */
    private static StandInServer server;
    private FragmentActivity activity;

    @BeforeClass
    public static void startServer() {
        // The port comes from the standin.port system property and defaults to 18765.
        server = StandInRequests.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        AppHost.freshHttpClient();
        // Each test gets a freshly set-up FragmentActivity, because every request call here takes
        // an activity.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void listRequestSendsTheConditionAndReadsTheCars() {
        FilterConditionDto condition = new FilterConditionDto();
        condition.setBodyTypeCd("M");
        StandInRequests.Outcome<UsedcarListDto> outcome = new StandInRequests.Outcome<>();

        ApiRequestFactory.fetchUsedcarListByCondition(activity, outcome, condition, 1, 8, "30", null);

        UsedcarListDto list = outcome.result();
        // This check guards the loop below: an empty list would let the body-type check pass
        // without checking anything.
        assertFalse(list.getUsedcarList().isEmpty());
        // The reported result count equals the number of cars returned, so the whole match set
        // arrived in this one answer.
        assertEquals(list.getUsedcarList().size(), list.getResultsAvailable().intValue());
        for (Usedcar4ListDto car : list.getUsedcarList()) {
            assertEquals("ミニバン", car.getBodyTypeName());
        }
        List<StandInServer.Received> all = server.received("/api/usedcar");
        // The test takes the newest entry, because the record belongs to a server shared by every
        // test in the class.
        StandInServer.Received sent = all.get(all.size() - 1);
        assertEquals("GET", sent.method);
        assertEquals("list", sent.get("mode"));
        // The condition's body type code M is sent as the body parameter of a GET request with
        // mode=list.
        assertEquals("M", sent.get("body"));
    }

    @Test
    public void detailRequestReadsTheCar() {
        StandInRequests.Outcome<UsedcarDetailDto> outcome = new StandInRequests.Outcome<>();

        ApiRequestFactory.fetchUsedcarDetail(activity, outcome, CAR, null);

        UsedcarDetailDto detail = outcome.result();
        // The requested car code comes back as the first car's bukken code.
        assertEquals(CAR, detail.getUsedcarList().get(0).getBukkenCd());
    }

    @Test
    public void queuedInquiryChecksTheKeyThenSendsTheInquiry() {
        StandInRequests.Outcome<InquiryResultIssueDto> issue = new StandInRequests.Outcome<>();
        ApiRequestFactory.fetchInquiryResultIssue(activity, issue);
        // The double key issued here is passed to startInquiryRequest below; without this first
        // call the inquiry would have no key to send.
        String doubleKey = issue.result().getDoubleKey();

        InquiryRequestDto form = new InquiryRequestDto();
        form.setMailAddress("taro@example.jp");
        form.setName("見本 太郎");
        form.setTel("0312345678");
        form.setStockFlg(true);
        // Only the id field is set; getBukkenCd reads it back, and the server receives it as BK1.
        Usedcar4ListDto car = new Gson().fromJson("{\"id\":\"" + CAR + "\"}", Usedcar4ListDto.class);
        AtomicReference<Object> outcome = new AtomicReference<>();

        // Each callback stores a different value, so await stops on success, cancel or error
        // alike, and the assertion message shows which one arrived.
        ApiRequestFactory.startInquiryRequest(activity, new QueueTask.QueueListener() {
            @Override
            public void onAllSuccess(List<QueueResult> results) {
                outcome.set(results);
            }

            @Override
            public void onCancelled(QueueTask task, int retryCount) {
                outcome.set("cancelled");
            }

            @Override
            public void onError(QueueTask task, int code, int retryCount) {
                outcome.set("error " + code);
            }
        }, doubleKey, form, car, new FavoriteListDto());

        Object done = StandInRequests.await(outcome);
        assertTrue("inquiry gave " + done, done instanceof List);
        List<?> results = (List<?>) done;
        // The queue yields two results, and the second one holds the inquiry's answer, read below
        // as an InquiryResultDto.
        assertEquals(2, results.size());
        InquiryResultDto result = (InquiryResultDto) ((QueueResult) results.get(1)).getValue();
        assertEquals("0", result.getStatus());
        assertEquals(1, result.getCompleteBukkenCount());
        // The test reads the newest inquiry the server recorded, because the shared server may
        // also hold inquiries from earlier tests.
        StandInServer.Received inquiry = server.inquiries().get(server.inquiries().size() - 1);
        assertEquals(CAR, inquiry.get("BK1"));
        // The server received QTYP1[] as 2 and PN as smp_inq for this form.
        assertEquals("2", inquiry.get("QTYP1[]"));
        assertEquals("smp_inq", inquiry.get("PN"));
    }

    @Test
    public void photoUploadReadsTheRankedModels() throws Exception {
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        // Seven bytes are written into the activity's cache directory, so the upload size checked
        // below is known in advance.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        StandInRequests.Outcome<PhotoAnalysisDto> outcome = new StandInRequests.Outcome<>();

        PhotoAnalysisManager.instance.analyze(activity, outcome, Uri.fromFile(photo), true);

        PhotoAnalysisDto analysis = outcome.result();
        assertEquals(0, analysis.getStatus());
        assertEquals(3, analysis.getResult().size());
        // Reading the first entry is enough, because no other test in this class posts to
        // /api/photo/analyze.
        StandInServer.Received sent = server.received("/api/photo/analyze").get(0);
        assertEquals("1", sent.get("photo"));
        // The file uploaded under imagefile carried exactly the seven bytes written above.
        assertEquals(7, sent.files.get("imagefile").length);
    }

    @Test
    public void favoriteIsAddedListedAndDeleted() {
        // The token is saved before any favorite request, so the add, list and delete calls all
        // run after it.
        TokenStore.saveToken(activity, "TKNM001TARO");

        StandInRequests.Outcome<ResponseEnvelope> added = new StandInRequests.Outcome<>();
        ApiRequestFactory.addFavorite(activity, added, CAR);
        assertEquals("OK", added.result().getResult());
        // The add is confirmed through a separate list request, not only through the add's own
        // answer.
        assertTrue(favoriteCodes().contains(CAR));

        StandInRequests.Outcome<ResponseEnvelope> deleted = new StandInRequests.Outcome<>();
        ApiRequestFactory.deleteFavorite(activity, deleted, CAR);
        assertEquals("OK", deleted.result().getResult());
        assertFalse(favoriteCodes().contains(CAR));
    }

    /**
     * Collects the bukken codes from the fetchUsedcarList answer, which this test treats as the
     * current favorites; result() fails the test on an error or cancel.
     */
    private List<String> favoriteCodes() {
        StandInRequests.Outcome<UsedcarListDto> outcome = new StandInRequests.Outcome<>();
        ApiRequestFactory.fetchUsedcarList(activity, outcome, null);
        List<String> codes = new java.util.ArrayList<>();
        for (Usedcar4ListDto car : outcome.result().getUsedcarList()) {
            codes.add(car.getBukkenCd());
        }
        return codes;
    }
}
