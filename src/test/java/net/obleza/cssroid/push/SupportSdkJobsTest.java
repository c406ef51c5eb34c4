/*
 * Calls each support-SDK job the way the app does and checks what the StandInServer received.
 * AbTestManager fetches test cases, NotificationUtil shows an app-version notice, FeedbackSender
 * posts an opinion, and a crash written by one initialize is reported by the next. Every job
 * finishes in the background, so each test polls with AppHost.idleUntil and then reads the newest
 * request on its path through last. The server is shared across tests, so any count is taken
 * before the call.
 */
package net.obleza.cssroid.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.abtest.AbTestManager;
import calvizo.sds.internal.data.persistence.ErrorLogWriter;
import calvizo.sds.util.NotificationUtil;
import feedback.FeedbackSender;
import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import stubs.server.StandInServer;

/**
 * The support SDK against the stand-in server, called as the app calls it: the A/B test fetch behind
 * AbTestManager, the app-version notice of a top screen, the improvement screen's feedback, and the crash
 * report of an earlier run.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class SupportSdkJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * AppHost.server returns the server that every test uses, which is why requests are compared
     * by count or by the newest entry.
     */
    private final StandInServer server = AppHost.server();

    @Before
    public void startsAsAFreshProcess() throws ReflectiveOperationException {
        AppProcess.freshWorkManager(app);
    }

    @Test
    public void theAbTestCaseComesFromTheServer() {
        // the fetch waits for a validated network, as Android reports one when the device is online
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The capabilities list INTERNET and VALIDATED and are set on the active network, so the
        // connectivity check finds that network online.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);

        AbTestManager.tryRefresh(app);

        // Passes once the test case "FW_SEARCH_ABC" reads "ANDROID_A", which means the fetched
        // answer has been stored.
        assertTrue(AppHost.idleUntil(() -> "ANDROID_A".equals(AbTestManager.getTestcaseName(app, "FW_SEARCH_ABC")), 20000));
        StandInServer.Received request = last("/sds/abtest");
        assertEquals(app.getPackageName(), request.get("appIdText"));
        assertEquals("1.0", request.get("apiVersion"));
    }

    @Test
    public void aNewerReleaseIsShownAsAnUpdateNotice() {
        NotificationUtil.initialize(app);
        FragmentActivity top = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The callback stores its list here, and the poll below reads it; null means no answer has
        // arrived yet.
        AtomicReference<List<NotificationUtil.AppNotificationInfo>> notices = new AtomicReference<>();

        NotificationUtil.reset();
        // The result reaches the test through notices::set, and the notice dialog is shown on top.
        NotificationUtil.checkNotifications(top, notices::set);

        // Waiting for the callback also gives the dialog time to be added to the activity.
        assertTrue(AppHost.idleUntil(() -> notices.get() != null, 20000));
        assertEquals(app.getPackageName(), last("/sds/application").get("appIdText"));
        // The notice dialog is added under the tag "SDSDialogFragment" to the activity that was
        // passed in.
        DialogFragment notice = (DialogFragment) top.getSupportFragmentManager().findFragmentByTag("SDSDialogFragment");
        assertNotNull(notice);
        String message = String.valueOf(shadowOf((AlertDialog) notice.getDialog()).getMessage());
        // The notice's message has to name release 8.0.0; the message is also the assertion text,
        // so a failure shows it.
        assertTrue(message, message.contains("8.0.0"));
    }

    @Test
    public void feedbackIsPostedAndThenDropped() {
        int before = server.received("/sds/opinion").size();

        // Sends the opinion text with 12 and null for the other arguments.
        FeedbackSender.send(app, "検索条件の保存が便利です", null, null, 12, null);

        assertTrue(AppHost.idleUntil(() -> server.received("/sds/opinion").size() > before, 20000));
        // The server receives the opinion text unchanged under the key "opinion".
        assertEquals("検索条件の保存が便利です", last("/sds/opinion").get("opinion"));
    }

    @Test
    public void aCrashIsReportedAtTheNextStart() throws InterruptedException {
        // After this initialize, an uncaught exception on any thread ends up written to a log
        // file.
        NotificationUtil.initialize(app);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("broken");
        });
        crashing.start();
        // join waits for the thread to die, so the log has been written before the directory is
        // listed.
        crashing.join();
        File[] logs = ErrorLogWriter.logDir(app).listFiles();
        // Exactly one log is expected, the one from this crash.
        assertEquals(1, logs.length);

        // A second initialize plays the part of the next start, which finds the log and sends it.
        NotificationUtil.initialize(app);

        // The log file is deleted once the report has been sent, so its absence marks the end of
        // the upload.
        assertTrue(AppHost.idleUntil(() -> !logs[0].exists(), 20000));
        StandInServer.Received report = last("/sds/report");
        assertEquals(IllegalStateException.class.getName(), report.get("errorName"));
        assertTrue(report.get("errorLocation"), report.get("errorLocation").startsWith("at "));
        // The stack trace names this test class, because the exception was thrown in its lambda.
        assertTrue(report.get("stackTrace").contains("SupportSdkJobsTest"));
    }

    /**
     * Returns the newest request on the path; if nothing was received, get(-1) throws.
     */
    private StandInServer.Received last(String path) {
        List<StandInServer.Received> received = server.received(path);
        return received.get(received.size() - 1);
    }
}
