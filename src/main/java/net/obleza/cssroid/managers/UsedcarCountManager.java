/*
 * Holds an in-memory count of used cars and pushes every change to the registered CountListeners.
 * setCount and decrement both notify listeners with the new value; notifyReset runs only when a
 * caller invokes it. refreshCount fetches the list from the API. On success it sets the count to
 * the list size, or 0 for a null list, and passes the list to ListCountReporter. Errors 204, 401
 * and 403 set the count to 0 and log out through LoginManager. Other errors and cancellation leave
 * the count unchanged.
 */
package net.obleza.cssroid.managers;

import android.content.Context;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.util.ListCountReporter;

public class UsedcarCountManager {

    /**
     * Passed to ListCountReporter on each successful refresh.
     */
    private static final String TAG = "c";
    private List<CountListener> listeners = Collections.synchronizedList(new ArrayList<CountListener>());
    private Counter counter = new Counter();

    static String getTag() {
        return TAG;
    }

    public void decrement() {
        counter.decrement();
        notifyCountChanged();
    }

    public int getCount() {
        return counter.getValue();
    }

    /**
     * This loop iterates the live list, not a copy. A listener that adds or removes listeners from
     * inside its callback makes the iterator throw ConcurrentModificationException.
     */
    public void notifyCountChanged() {
        for(CountListener listener: listeners) {
            listener.onCountChanged(counter.getValue());
        }
    }

    public void notifyReset() {
        for(CountListener listener: listeners) {
            listener.onReset();
        }
    }

    public void removeListener(CountListener listener) {
        this.listeners.remove(listener);
    }

    public void setCount(int count) {
        counter.setValue(count);
        notifyCountChanged();
    }

    public void addListener(CountListener listener) {
        listeners.add(listener);
    }

    public void refreshCount(final Context context) {
        ApiRequestFactory.fetchUsedcarList(context, new SingleRequestTask.ResultListener<UsedcarListDto>() {
            public void onSuccess(UsedcarListDto response) {
                // ListCountReporter is called below even when the list is null.
                if (response.getUsedcarList() != null) {
                    UsedcarCountManager.this.setCount(response.getUsedcarList().size());
                } else {
                    UsedcarCountManager.this.setCount(0);
                }
                ListCountReporter.checkFavoriteListCount(context, response.getUsedcarList(), UsedcarCountManager.getTag());
            }

            public void onError(int errorCode) {
                // These three codes log the user out; any other error code, such as 500, leaves
                // both the count and the login unchanged.
                if (errorCode == HttpURLConnection.HTTP_NO_CONTENT || errorCode == HttpURLConnection.HTTP_UNAUTHORIZED || errorCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    UsedcarCountManager.this.setCount(0);
                    LoginManager.getInstance().logout(context);
                }
            }

            public void onCancelled() {
            }
        }, null);
    }

    public interface CountListener {
        void onCountChanged(int count);
        void onReset();
    }

    static class Counter {
        int value = 0;

        public Counter() {
        }

        public int getValue() {
            return this.value;
        }

        public void decrement() {
            // The count never goes below zero: decrementing 0 leaves 0, and listeners are still
            // notified.
            if (this.value > 0) {
                this.value--;
            }
        }

        public void setValue(int originalValue) {
            if (this.value >= 0) {
                this.value = originalValue;
            }
        }
    }
}
