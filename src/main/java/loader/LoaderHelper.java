package loader;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a content-provider query off the main thread, maps each row with the RowMapper and hands
 * the list to the LoadCallback on the main thread, unless the task was cancelled first.
 */
public class LoaderHelper<T> {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final ContentResolver resolver;
    private LoadCallback<List<T>> callback;
    private RowMapper<T> rowMapper;

    public interface RowMapper<T> {
        T mapRow(int rowNum, Cursor cursor);
    }

    public interface LoadCallback<T> {
        void onLoaded(int loaderId, T result);
    }

    public LoaderHelper(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public void setCallback(LoadCallback<List<T>> callback) {
        this.callback = callback;
    }

    public void setRowMapper(RowMapper<T> rowMapper) {
        this.rowMapper = rowMapper;
    }

    /**
     * Starts the query and returns its task. args is kept for the loader API and not read.
     */
    public LoadTask<T> load(int loaderId, Bundle args, Uri uri, String[] projection, String selection,
                            String[] selectionArgs, String sortOrder) {
        LoadTask<T> task = new LoadTask<>();
        executor.execute(() -> {
            List<T> rows = new ArrayList<>();
            try (Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder)) {
                while (cursor != null && cursor.moveToNext() && !task.isCancelled()) {
                    rows.add(rowMapper.mapRow(cursor.getPosition(), cursor));
                }
            }
            task.handler.post(() -> {
                if (!task.isCancelled() && callback != null) {
                    callback.onLoaded(loaderId, rows);
                }
            });
        });
        return task;
    }

    public static class LoadTask<T> {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private volatile boolean cancelled;

        public boolean isCancelled() {
            return cancelled;
        }

        /** mayInterruptIfRunning is accepted for the task API; a running query is not interrupted. */
        public boolean cancel(boolean mayInterruptIfRunning) {
            boolean wasRunning = !cancelled;
            cancelled = true;
            return wasRunning;
        }
    }
}
