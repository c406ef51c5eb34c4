package net.obleza.cssroid.push;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static state from one test's application to the next, while Android starts each app
 * process afresh: WorkManager is made again here for the test's application, as the app's start makes it.
 */
final class AppProcess {
    private AppProcess() {
    }

    static void freshWorkManager(Context app) throws ReflectiveOperationException {
        WorkManagerImpl current = WorkManagerImpl.getInstance();
        if (current != null && current.getApplicationContext() == app.getApplicationContext()) {
            return;
        }
        Field defaultInstance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
    }
}
