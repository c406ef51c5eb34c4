package app.api.request;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import app.api.core.SingleRequestTask;
import stubs.server.StandInServer;

/**
 * Test helper for requests against the stand-in server: starts it, gives each test a fresh HTTP
 * client (so no test reads another test's cached GET answers) and waits for the answer that the
 * request layer posts to the main looper.
 */
final class StandInRequests {
    private StandInRequests() {
    }

    static StandInServer startServer() {
        return StandInServer.start(Integer.getInteger("standin.port", 18765));
    }

    /** Runs the main looper until the reference is set, for at most 15 seconds. */
    static <T> T await(AtomicReference<T> outcome) {
        long end = System.currentTimeMillis() + 15000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return outcome.get();
    }

    /** Keeps the one outcome of a request: the result, or "error N" / "cancelled". */
    static final class Outcome<T> implements SingleRequestTask.ResultListener<T> {
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onSuccess(T result) {
            value.set(result == null ? "null result" : result);
        }

        @Override
        public void onError(int code) {
            value.set("error " + code);
        }

        @Override
        public void onCancelled() {
            value.set("cancelled");
        }

        @SuppressWarnings("unchecked")
        T result() {
            Object o = await(value);
            assertFalse("request gave " + o, o == null || o instanceof String);
            return (T) o;
        }
    }
}
