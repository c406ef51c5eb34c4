package net.obleza.cssroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.core.HttpClientFactory;
import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import stubs.server.StandInServer;

/**
 * The host's part of a start under Robolectric (with {@link AppTestRunner}, which creates the manifest's
 * content providers first): the stand-in server, the launcher intent, and starting each activity that the
 * app asks for. The app itself does the rest.
 */
public final class AppHost {

    private static StandInServer server;

    private AppHost() {
    }

    /** Starts the stand-in server once per test JVM, at the port the app's URLs name. */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(Integer.getInteger("standin.port", 18765));
        }
        return server;
    }

    /** Drops the app's shared HTTP client, so the next request builds one with an empty cache: no test reads another test's cached GET answers. */
    public static void freshHttpClient() throws Exception {
        Field client = HttpClientFactory.class.getDeclaredField("sharedClient");
        client.setAccessible(true);
        client.set(null, null);
    }

    /** The intent a launcher sends: MAIN/LAUNCHER of this package, as the manifest declares it. */
    public static Intent launcherIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        return intent;
    }

    /** Runs the main looper (and its delayed tasks) while waiting up to timeoutMs of real time for the condition. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The stand-in server's cars by code, as a list answer has them, read through the app's own list request. */
    public static Map<String, Usedcar4ListDto> serverCars(String... codes) {
        AtomicReference<UsedcarListDto> answer = new AtomicReference<>();
        ApiRequestFactory.fetchUsedcarListByIds(RuntimeEnvironment.getApplication(), new SingleRequestTask.ResultListener<UsedcarListDto>() {
            @Override
            public void onSuccess(UsedcarListDto result) {
                answer.set(result);
            }

            @Override
            public void onError(int errorCode) {
                throw new AssertionError("car list error " + errorCode);
            }

            @Override
            public void onCancelled() {
            }
        }, Arrays.asList(codes));
        if (!idleUntil(() -> answer.get() != null, 10000)) {
            throw new AssertionError("timed out waiting for the cars");
        }
        Map<String, Usedcar4ListDto> cars = new HashMap<>();
        for (Usedcar4ListDto car : answer.get().getUsedcarList()) {
            cars.put(car.getBukkenCd(), car);
        }
        return cars;
    }

    /**
     * Waits for the activity to start another one and starts it as Android would; returns the new activity,
     * or null when the activity starts nothing within the time.
     */
    public static Activity follow(Activity from, long timeoutMs) {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        if (next[0] == null) {
            return null;
        }
        return start(next[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A tapped main-frame GET of url, as a WebView hands it to its client's shouldOverrideUrlLoading. */
    public static WebResourceRequest tappedLink(String url) {
        return getRequest(url, true);
    }

    /** A page's own image, script or style request for url, as a WebView hands a failed one to its client's onReceivedError. */
    public static WebResourceRequest pageResource(String url) {
        return getRequest(url, false);
    }

    /** A GET of url: a tapped main-frame one, or else a page's own untapped sub-resource one. */
    private static WebResourceRequest getRequest(String url, boolean tappedMainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return tappedMainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return tappedMainFrame; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
