/*
 * Runs one request-backed load and reports to a typed callback. start() picks the online or
 * offline path and stores that choice, the subclass registers its request with setTask, and
 * onSuccess passes a non-null result to handleResult along with the stored flag.
 */
package app.api.request;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.api.core.SingleRequestTask;

import net.obleza.cssroid.util.ApiErrorHelper;

/**
 * Offline / Online タスクローダーの基底クラス。
 *
 * <p>ApiErrorHelper の判定結果に応じて、オンラインまたはオフラインで処理します。</p>
 *
 * @param <T> タスクの結果型
 * @param <C> コールバック型
 */
public abstract class BaseTaskLoader<T, C extends BaseTaskLoader.TaskCallback>
    implements SingleRequestTask.ResultListener<T> {

    /** タスクのコールバック */
    public interface TaskCallback {
        /** キャンセル時に通知されます。 */
        void onCancelled();

        /** エラー発生時に通知されます。 */
        void onError(int errorCode);
    }

    private final FragmentActivity activity;
    private final C callback;

    /** @return 紐づいているアクティビティ */
    protected final FragmentActivity getActivity() {
        return activity;
    }

    /** @return 通知先のコールバック */
    protected final C getCallback() {
        return callback;
    }

    /**
     * Read by onSuccess so that a result is handled by the path that requested it.
     */
    private boolean online;
    private SingleRequestTask<T> task;

    /**
     * @param activity コンテキストとして使用するアクティビティ
     * @param callback タスクのコールバック
     */
    public BaseTaskLoader(FragmentActivity activity, C callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** 読み込みのキャンセル */
    public final void cancel() {
        // Dropping the reference also makes a late onSuccess return early.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /** 読み込みの開始 */
    public final void start() {
        // The check's result both chooses the path and is kept in online.
        if (online = ApiErrorHelper.isFirstSyncPending(activity)) {
            loadOnline();
        } else {
            loadOffline();
        }
    }

    /** オフライン時の処理 */
    abstract protected void loadOffline();

    /** オンライン時の処理 */
    abstract protected void loadOnline();

    /**
     * タスクの結果処理
     * @param result    タスクの結果
     * @param isOnline  オンラインであれば true
     */
    abstract protected void handleResult(@NonNull T result, boolean isOnline);

    /** タスクの設定 */
    protected final void setTask(SingleRequestTask<T> task) {
        this.task = task;
    }

    /** キャンセル時に通知します。 */
    @Override
    public void onCancelled() {
        callback.onCancelled();
    }

    /** エラー発生時に通知します。 */
    @Override
    public void onError(int errorCode) {
        callback.onError(errorCode);
    }

    /** タスクの完了時に通知されます */
    @Override
    public void onSuccess(T result) {
        // A result with no registered task is ignored, whether after cancel() or because the
        // subclass never called setTask.
        if (task == null) {
            return;
        }

        task = null;
        if (result == null) {
            // A null result becomes error code 0 rather than reaching handleResult, which takes
            // only non-null values.
            callback.onError(0);
        } else {
            handleResult(result, online);
        }
    }
}
