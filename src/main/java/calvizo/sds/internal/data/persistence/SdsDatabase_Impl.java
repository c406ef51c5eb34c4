/*
 * Room database implementation for SdsDatabase, with a single "feedback" table at schema version
 * 1. createOpenHelper supplies the callbacks Room uses to create, drop, open and validate the
 * schema, and it forwards lifecycle events to any registered RoomDatabase callbacks. The
 * invalidation tracker watches the feedback table. clearAllTables empties that table inside a
 * transaction, and feedbackDao lazily creates a single FeedbackDaoImpl for this database.
 */
package calvizo.sds.internal.data.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SdsDatabase_Impl extends SdsDatabase {
    /**
     * volatile, so the unlocked read in feedbackDao sees a fully published DAO.
     */
    private volatile FeedbackDao _feedbackDao;


    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        Map<String, Set<String>> viewTables = new HashMap<>(0);
        // Only the feedback table is tracked; there are no shadow or view tables.
        return new InvalidationTracker(this, shadowTables, viewTables, "feedback");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1. The hash strings passed at the end identify the expected schema and
        // are checked against room_master_table when the database is opened.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id is the autoincrement primary key, so inserted rows get increasing ids;
                // opinion, rate and ext may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `feedback` (`opinion` TEXT, `rate` INTEGER, `ext` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity hash in room_master_table, so a later open can tell
                // whether the file matches this schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cfb2b4e5888fab7b089052e6f5bfdaef')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used by destructive fallback; registered callbacks are then told through
                // onDestructiveMigration.
                _db.execSQL("DROP TABLE IF EXISTS `feedback`");
                if (SdsDatabase_Impl.this.mCallbacks != null) {
                    int _size = SdsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback)SdsDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (SdsDatabase_Impl.this.mCallbacks != null) {
                    int _size = SdsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback)SdsDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database and the invalidation tracker are set up before the callbacks run,
                // so their onOpen can already work through this object.
                SdsDatabase_Impl.this.mDatabase = _db;
                SdsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (SdsDatabase_Impl.this.mCallbacks != null) {
                    int _size = SdsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback)SdsDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before a migration; the table created here is not an
                // FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsFeedback = new HashMap<>(4);
                _columnsFeedback.put("opinion", new TableInfo.Column("opinion", "TEXT", false, 0, null, 1));
                _columnsFeedback.put("rate", new TableInfo.Column("rate", "INTEGER", false, 0, null, 1));
                _columnsFeedback.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
                // Only id is not-null, and it sits at primary-key position 1; the other columns
                // have position 0, meaning they are not part of the key.
                _columnsFeedback.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysFeedback = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFeedback = new HashSet<>(0);
                TableInfo _infoFeedback = new TableInfo("feedback", _columnsFeedback, _foreignKeysFeedback, _indicesFeedback);
                TableInfo _existingFeedback = TableInfo.read(_db, "feedback");
                // A table that differs in any column, foreign key or index fails validation, and
                // the message lists the expected and the found layouts.
                if (!_infoFeedback.equals(_existingFeedback)) {
                    return new RoomOpenHelper.ValidationResult(false, "feedback(calvizo.sds.internal.data.persistence.Feedback).\n Expected:\n" + _infoFeedback + "\n" + " Found:\n" + _existingFeedback);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "cfb2b4e5888fab7b089052e6f5bfdaef", "003a9b80173f6e357ad05a4d3b38846b");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `feedback`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction in finally rolls the delete back if it threw before
            // setTransactionSuccessful.
            super.endTransaction();
        }
    }

    @Override
    public FeedbackDao feedbackDao() {
        // Double-checked locking: the common path reads the field without locking, and the second
        // check inside synchronized stops two threads from each creating a DAO.
        if (_feedbackDao != null) {
            return _feedbackDao;
        } else {
            synchronized (this) {
                if (_feedbackDao == null) {
                    _feedbackDao = new FeedbackDaoImpl(this);
                }
                return _feedbackDao;
            }
        }
    }
}
