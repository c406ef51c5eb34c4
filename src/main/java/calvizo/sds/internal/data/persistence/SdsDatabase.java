/*
 * Room database that holds Feedback records. The Companion Factory hands out one shared
 * SdsDatabase, built lazily under a lock.
 */
package calvizo.sds.internal.data.persistence;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class SdsDatabase extends RoomDatabase {
    public static final Factory Companion = new Factory(null);
    public abstract FeedbackDao feedbackDao();

    public static final class Factory {
        private SdsDatabase instance;

        private Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker Default){
            this();
        }

        /**
         * Builds the database over the "sds.db" file once; later calls get the same object.
         */
        public final synchronized SdsDatabase create(Context context) {
            if (instance == null) {
                // With destructive fallback, a schema version change that has no migration drops
                // and recreates the tables, and stored feedback is lost.
                RoomDatabase build = Room.databaseBuilder(context, SdsDatabase.class, "sds.db").fallbackToDestructiveMigration().build();
                instance = (SdsDatabase) build;
            }
            return instance;
        }
    }
}
