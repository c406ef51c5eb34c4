package request;

import app.api.core.SingleRequestTask;

/**
 * A running content request (the car reviews of the car detail), which its
 * fragment cancels when the view goes away.
 *
 * @param <T> the parsed answer
 */
public final class ArticleContentCall<T> {

    /** Where the answer goes: the parsed content, an error code, or cancelled. */
    public interface ContentCallback<T> extends SingleRequestTask.ResultListener<T> {
    }

    private final SingleRequestTask<T> task;

    public ArticleContentCall(SingleRequestTask<T> task) {
        this.task = task;
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
        }
    }
}
