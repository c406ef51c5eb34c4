package setup;

import android.content.Context;

/**
 * 呼び出し元の確認。
 */
public final class ContextChecks {

    private ContextChecks() {
    }

    /**
     * True while the call runs inside the application class's onCreate, where the A/B test setup
     * must not be configured; the context itself may be the application context.
     */
    public static boolean isApplication(Context context) {
        String applicationClass = context.getApplicationContext().getClass().getName();
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (applicationClass.equals(element.getClassName()) && "onCreate".equals(element.getMethodName())) {
                return true;
            }
        }
        return false;
    }
}
