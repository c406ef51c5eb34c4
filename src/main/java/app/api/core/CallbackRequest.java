/*
 * Adds to the base request the listener that receives a single task's outcome, and a flag that
 * makes an unsuccessful HTTP response report its status code as the error.
 */
package app.api.core;

public class CallbackRequest<T> extends BaseRequest<T> {
    private SingleRequestTask.ResultListener<T> callback;
    private boolean statusOnError;

    public SingleRequestTask.ResultListener<T> getCallback() {
        return callback;
    }

    public boolean getStatusOnError() {
        return statusOnError;
    }

    public void setCallback(SingleRequestTask.ResultListener<T> callback) {
        this.callback = callback;
    }

    public void setStatusOnError(boolean statusOnError) {
        this.statusOnError = statusOnError;
    }
}
