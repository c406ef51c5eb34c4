package calvizo.sds.internal.data.persistence;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class SdsDatabase extends RoomDatabase {
    public static final Factory Companion = new Factory(null);
    public abstract FeedbackDao feedbackDao();

    public static final class Factory {
        private Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker Default){
            this();
        }

        /**
         * Synchronized only serializes callers. Every call builds a new database object over the
         * same "sds.db" file.
         */
        public final synchronized SdsDatabase create(Context context) {
            RoomDatabase build = Room.databaseBuilder(context, SdsDatabase.class, "sds.db").fallbackToDestructiveMigration().build();
            return (SdsDatabase) build;
        }
    }
}
