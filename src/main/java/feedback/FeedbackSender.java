package feedback;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import calvizo.sds.internal.data.persistence.Feedback;
import calvizo.sds.internal.data.persistence.SdsDatabase;
import calvizo.sds.internal.data.workers.OpinionWorker;
import sc.VersionFormats;

/**
 * Sends the user's feedback to the support SDK's server: it is stored in the SDK's database first,
 * and OpinionWorker posts every stored feedback, keeping those the server did not take.
 */
public final class FeedbackSender {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private FeedbackSender() {
    }

    /**
     * Stores the opinion with its rate and extension items (at most 5) and starts the send. Bits 4
     * and 8 of mask leave rate and ext out.
     */
    public static void send(Context context, String opinion, Integer rate, Map<String, String> ext, int mask, Object marker) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        VersionFormats.check(app);
        final Feedback feedback = new Feedback(opinion, (mask & 4) != 0 ? null : rate, (mask & 8) != 0 ? null : ext);
        EXECUTOR.execute(() -> {
            SdsDatabase.Companion.create(app).feedbackDao().insert(feedback);
            WorkManager.getInstance(app).enqueueUniqueWork("R2Sds.opinion", ExistingWorkPolicy.APPEND_OR_REPLACE,
                    OneTimeWorkRequest.from(OpinionWorker.class));
        });
    }
}
