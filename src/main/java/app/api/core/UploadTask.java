/*
 * Runs a multipart POST through the API client and reports its outcome on the handler thread. The
 * Builder gathers url, files, params, parser, callback and listener into a MultipartRequest, and
 * build forces POST with caching off. execute marks the task running, calls the listener's onStart
 * and posts the request with this task as the client callback. onResponse and the failure methods
 * map the outcome to cancelled, an error code or a parsed result. The notify method for that
 * outcome clears running and posts a delivery that calls the request callback and then the
 * listener's onFinish, so each reported outcome pairs an onFinish with the onStart.
 */
package app.api.core;

import android.content.Context;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.List;

import app.api.params.Pair;
import app.upload.HttpClient;
import app.upload.HttpRequest;
import app.upload.HttpResponse;

public final class UploadTask<T> extends BaseTask implements ApiClient.Callback {
    public static final Companion Companion = new Companion();
    private final MultipartRequest<T> request;

    /**
     * running is cleared on the calling thread right away, before the posted delivery runs.
     */
    private void notifyCancelled() {
        running = false;
        UploadTask<T> self = this;
        // Delivery goes through mainHandler, so the callback and listener run on that handler's
        // thread instead of the client's.
        mainHandler.post(() -> deliverCancelled(self));
    }

    private static void deliverCancelled(UploadTask uploadTask) {
        if (uploadTask.request.getCallback() != null) {
            uploadTask.request.getCallback().onCancelled();
        }
        if (uploadTask.listener != null) {
            uploadTask.listener.onFinish();
        }
    }

    private void notifyError(int errorCode) {
        running = false;
        UploadTask<T> self = this;
        mainHandler.post(() -> deliverError(self, errorCode));
    }

    private static void deliverError(UploadTask uploadTask, int errorCode) {
        if (uploadTask.request.getCallback() != null) {
            uploadTask.request.getCallback().onError(errorCode);
        }
        if (uploadTask.listener != null) {
            uploadTask.listener.onFinish();
        }
    }

    private void notifySuccess(T result) {
        running = false;
        UploadTask<T> self = this;
        mainHandler.post(() -> deliverSuccess(self, result));
    }

    private static void deliverSuccess(UploadTask uploadTask, Object result) {
        if (uploadTask.request.getCallback() != null) {
            uploadTask.request.getCallback().onSuccess(result);
        }
        if (uploadTask.listener != null) {
            uploadTask.listener.onFinish();
        }
    }

    public static final class Builder<T> {
        /**
         * A Builder creates a single request, so building twice yields tasks sharing one
         * MultipartRequest.
         */
        private final MultipartRequest<T> request = new MultipartRequest<>();
        private Context context;
        private HttpClient client;
        private BaseTask.LifecycleListener<?> listener;

        public final UploadTask<T> build() {
            // Set at build time with no builder setter, so uploads always use POST and are never
            // cached.
            request.setMethod("POST");
            request.setCacheable(false);
            return new UploadTask<>(context, request, listener, client);
        }

        public final Builder<T> setCallback(SingleRequestTask.ResultListener<T> callback) {
            request.setCallback(callback);
            return this;
        }

        public final Builder<T> setContext(Context context) {
            this.context = context;
            return this;
        }

        public final Builder<T> setFiles(List<? extends Pair<String, File>> files) {
            request.setFiles(files);
            return this;
        }

        public final Builder<T> setClient(HttpClient client) {
            this.client = client;
            return this;
        }

        public final Builder<T> setListener(BaseTask.LifecycleListener<?> listener) {
            this.listener = listener;
            return this;
        }

        public final Builder<T> setParams(List<? extends Pair<String, String>> params) {
            request.setQueryParams((List) params);
            return this;
        }

        public final Builder<T> setParser(BaseTask.ResponseParser<T> parser) {
            request.setParser(parser);
            return this;
        }

        public final Builder<T> setPath(String path) {
            request.setUrl(path);
            return this;
        }
    }

    public UploadTask(Context context, MultipartRequest<T> request, BaseTask.LifecycleListener<?> listener, HttpClient client) {
        super(context, client);
        this.request = request;
        setListener(listener);
        // A new task starts idle. Only execute sets running to true.
        running = false;
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable throwable) {
        // Cancellation takes precedence: either the request's own flag or a throwable whose
        // message is "Canceled" reports cancelled. After that, timeouts map to -105 and any other
        // failure to -101.
        if (this.request.isCanceled() || "Canceled".equals(throwable.getMessage())) {
            notifyCancelled();
        } else if (throwable instanceof SocketTimeoutException) {
            notifyError(-105);
        } else {
            notifyError(-101);
        }
    }

    @Override
    public void onResponseFailure(HttpResponse response, Throwable throwable) {
        // Response-level failures reuse the request-failure mapping, with the request taken from
        // the response.
        HttpRequest request = response.request();
        onRequestFailure(request, throwable);
    }

    @Override
    public void onResponse(HttpResponse response) {
        try {
            String body = response.body().string();
            // A non-zero result from validateResponse is passed on as the error code, and the body
            // is not parsed.
            int errorCode = validateResponse(response.code(), body);
            if (errorCode != 0) {
                notifyError(errorCode);
                return;
            }
            T result = request.getParser().parse(body);
            // Checked after parsing, so a cancel that arrives while parsing runs reports cancelled
            // rather than success.
            if (request.isCanceled()) {
                notifyCancelled();
                return;
            }
            // The parser can flag an error even when it returned a result, and a non-zero code
            // wins over that result.
            if (request.getParser().getErrorCode() != 0) {
                notifyError(request.getParser().getErrorCode());
                return;
            }
            notifySuccess(result);
        } catch (Exception e) {
            if (request.isCanceled()) {
                notifyCancelled();
            } else {
                notifyError(-102);
            }
        }
    }

    @Override
    public void cancel() {
        // The flag is set before asking the client to cancel, so the failure callback that follows
        // sees isCanceled and reports cancelled.
        request.setCanceled(true);
        apiClient.cancelRequest(request.getTag());
    }

    public final UploadTask<T> execute() {
        // A second execute while running is ignored and returns the same task.
        if (running) {
            return this;
        }
        running = true;
        // Cleared so a cancel from an earlier run does not mark this one as cancelled.
        request.setCanceled(false);
        if (listener != null) {
            // onStart fires before the request is sent, so a dialog or progress view appears
            // first.
            listener.onStart(this);
        }
        RequestTag tag = apiClient.postMultipart(request.getUrl(), request.getFiles(), request.getQueryParams(), this);
        // The tag is kept so cancel can target this exact call.
        request.setTag(tag);
        return this;
    }

    /**
     * Carries no members. Its private constructor leaves the static field as the only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
