package request;

import app.api.core.SingleRequestTask;

/**
 * A running request of the car detail's shop review parts, which they
 * can cancel when their view goes away.
 *
 * @param <T> the parsed answer
 */
public final class ApiRequest<T> {

    /** The callback a request reports to: cancelled, an error code, or the parsed answer. */
    public interface ApiCallback<T> extends SingleRequestTask.ResultListener<T> {
    }

    private final SingleRequestTask<T> task;

    public ApiRequest(SingleRequestTask<T> task) {
        this.task = task;
    }

    /** Cancels the request; its callback then reports onCancelled (or nothing once it has answered). */
    public void cancel() {
        if (task != null) {
            task.cancel();
        }
    }
}
