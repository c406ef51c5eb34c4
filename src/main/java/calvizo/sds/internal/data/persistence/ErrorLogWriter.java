package calvizo.sds.internal.data.persistence;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Keeps each crash of the app as a log file for the support SDK's crash report (read back by
 * ErrorLogReader): "versionCode:N", then "stackTrace:" with the exception's class, then the trace.
 * The crash then goes on to the handler that was set before.
 */
public final class ErrorLogWriter implements Thread.UncaughtExceptionHandler {
    private static ErrorLogWriter installed;
    private File dir;
    private final long versionCode;
    private final Thread.UncaughtExceptionHandler previous;

    private ErrorLogWriter(File dir, long versionCode, Thread.UncaughtExceptionHandler previous) {
        this.dir = dir;
        this.versionCode = versionCode;
        this.previous = previous;
    }

    /** Becomes the default handler of uncaught exceptions, once per process. */
    public static synchronized void install(Context context) {
        if (installed != null) {
            installed.dir = logDir(context);
            return;
        }
        long versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            versionCode = 0;
        }
        installed = new ErrorLogWriter(logDir(context), versionCode, Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(installed);
    }

    /** The folder of the crash logs not yet reported. */
    public static File logDir(Context context) {
        return new File(context.getFilesDir(), "sds-report");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            dir.mkdirs();
            StringWriter trace = new StringWriter();
            error.printStackTrace(new PrintWriter(trace));
            String text = trace.toString();
            int firstLineEnd = text.indexOf('\n');
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, "error-" + System.currentTimeMillis() + ".log")), StandardCharsets.UTF_8)) {
                writer.write("versionCode:" + versionCode + "\n");
                writer.write("stackTrace:" + error.getClass().getName() + "\n");
                writer.write(firstLineEnd < 0 ? "" : text.substring(firstLineEnd + 1));
            }
        } catch (Exception ignored) {
            // the crash itself goes on below
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
