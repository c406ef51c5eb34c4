/*
 * Opens the local SQLite database "obleza" at schema version 6 and creates the search history,
 * detail history and favorite tables on first use. On upgrade, each step runs only when the stored
 * version is below its threshold. A database at version 1 therefore passes through every step in
 * order. Failures are reported to Crashlytics, and the affected table is usually recreated empty
 * so the upgrade can finish.
 */
package app.storage2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.api.params.DbTableUtil;

import java.util.Arrays;

import net.obleza.cssroid.util.FilterConditionParser;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistoryDbHelper extends SQLiteOpenHelper {

    /**
     * Both lists name only HISTORY_SEARCH and are handed to DbTableUtil.migrateTables in the
     * version 2 step.
     */
    private static final String[] searchTables = {
        "HISTORY_SEARCH",
    };

    private static final String[] legacySearchTables = {
        "HISTORY_SEARCH",
    };

    private final Context context;

    public SearchHistoryDbHelper(Context context) {
        // SQLiteOpenHelper calls onUpgrade with the stored version whenever it is lower than 6, so
        // a higher number needs a matching oldVersion branch below.
        super(context, "obleza", null, 6);
        this.context = context;
    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        // These three definitions are repeated word for word in onUpgrade's recovery paths, so a
        // column change must be made in both places.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS HISTORY_SEARCH ( _ID     INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, JSON_SOURCE   TEXT, REGISTER_TIME  INTEGER)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS HISTORY_DETAIL ( _ID     INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, BUKKEN_CD   TEXT,  REGISTER_TIME  INTEGER)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS FAVORITE (  _ID     INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  BUKKEN_CD   TEXT,  QFLG   TEXT,  REGISTER_TIME  INTEGER )");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {

        // The branches are separate ifs, not else-ifs, so an old database runs the version 2, 4
        // and 6 steps one after another.
        if (oldVersion < 2) {
            try {
                DbTableUtil.migrateTables(this, sqLiteDatabase,
                    Arrays.asList(legacySearchTables),
                    Arrays.asList(searchTables));
            } catch (final Exception e) {
                // If the search table migration throws, search history is discarded and an empty
                // table is created.
                FirebaseCrashlytics.getInstance().recordException(e);
                sqLiteDatabase.execSQL("drop table IF EXISTS HISTORY_SEARCH");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS HISTORY_SEARCH ( _ID     INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, JSON_SOURCE   TEXT, REGISTER_TIME  INTEGER)");
            }

            try {
                // Renaming first frees the original name, so the new definition can be created
                // there and filled from the copy.
                sqLiteDatabase.execSQL("alter table HISTORY_DETAIL rename to HISTORY_DETAIL_OLD");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS HISTORY_DETAIL ( _ID     INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, BUKKEN_CD   TEXT,  REGISTER_TIME  INTEGER)");

                Cursor oldDetailCursor = null;
                try {
                    // The old detail table held the whole record as JSON and used REGIST_TIME, so
                    // only those three columns are read.
                    oldDetailCursor = sqLiteDatabase.query(
                        "HISTORY_DETAIL_OLD",
                        new String[]{"_ID", "JSON_SOURCE", "REGIST_TIME"},
                        null,
                        null,
                        null,
                        null,
                        null
                    );

                    while (oldDetailCursor.moveToNext()) {
                        try {
                            // Rows with invalid JSON or no "id" key are skipped silently. For
                            // example, JSON_SOURCE {"id":"X"} becomes BUKKEN_CD X, and the row
                            // keeps its old _ID and time.
                            final JSONObject json = new JSONObject(oldDetailCursor.getString(1));
                            if (json.has("id")) {
                                final Integer id = oldDetailCursor.getInt(0);
                                final String bukkenCd = json.getString("id");
                                sqLiteDatabase.execSQL("insert into HISTORY_DETAIL (_ID, BUKKEN_CD, REGISTER_TIME) VALUES(?, ?, ?)",
                                                       new Object[]{id, bukkenCd, oldDetailCursor.getLong(2)});
                            }
                        } catch (JSONException je) {
                        }
                    }
                } finally {
                    // The cursor is closed even when an insert throws, and that exception then
                    // reaches the outer catch.
                    if (oldDetailCursor != null && !oldDetailCursor.isClosed()) {
                        oldDetailCursor.close();
                    }
                }
            } catch (final Exception e) {
                // After a failure, detail history is lost: the new table is recreated empty, and
                // the _OLD copy is dropped below.
                FirebaseCrashlytics.getInstance().recordException(e);
                sqLiteDatabase.execSQL("drop table IF EXISTS HISTORY_DETAIL");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS HISTORY_DETAIL ( _ID     INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, BUKKEN_CD   TEXT,  REGISTER_TIME  INTEGER)");
            }

            try {
                sqLiteDatabase.execSQL("alter table FAVORITE rename to FAVORITE_OLD");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS FAVORITE (  _ID     INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  BUKKEN_CD   TEXT,  QFLG   TEXT,  REGISTER_TIME  INTEGER )");
                // Rows are copied column by column, REGIST_TIME is mapped to REGISTER_TIME, and
                // each _ID is kept.
                sqLiteDatabase.execSQL("insert into FAVORITE (_ID, BUKKEN_CD, QFLG, REGISTER_TIME) select _ID, BUKKEN_CD, QFLG, REGIST_TIME from FAVORITE_OLD");
            } catch (final Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                sqLiteDatabase.execSQL("drop table IF EXISTS FAVORITE");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS FAVORITE (  _ID     INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  BUKKEN_CD   TEXT,  QFLG   TEXT,  REGISTER_TIME  INTEGER )");
            }

            try {
                // This runs whether or not the copies succeeded; a failure here only leaves the
                // leftover tables behind.
                sqLiteDatabase.execSQL("drop table IF EXISTS HISTORY_DETAIL_OLD");
                sqLiteDatabase.execSQL("drop table IF EXISTS FAVORITE_OLD");
            } catch (final Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        if (oldVersion < 4) {
            Cursor searchCursor = null;
            try {
                // Each stored search condition is rewritten in place. Parsing as JSON only screens
                // out invalid rows, which keep their old text, and its string form is what
                // FilterConditionParser receives.
                searchCursor = sqLiteDatabase.query(
                    "HISTORY_SEARCH",
                    new String[]{"_ID", "JSON_SOURCE", "REGISTER_TIME"},
                    null,
                    null,
                    null,
                    null,
                    null
                );

                while (searchCursor.moveToNext()) {
                    try {
                        final JSONObject json = new JSONObject(searchCursor.getString(1));
                        sqLiteDatabase.execSQL("UPDATE HISTORY_SEARCH SET JSON_SOURCE=? WHERE _ID=?",
                                               new Object[]{FilterConditionParser.parseFilterCondition(json.toString()), searchCursor.getInt(0)}
                        );
                    } catch (JSONException je) {
                    }
                }
            } catch (final Exception e) {
                // Any non-JSON error ends the loop early; rows already updated keep their new
                // value, and the version 6 step still runs.
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                if (searchCursor != null && !searchCursor.isClosed()) {
                    searchCursor.close();
                }
            }
        }

        if (oldVersion < 6) {
            // IF EXISTS lets this run on databases that never had the table.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS HISTORY_FREE_WORD");
        }
    }
}
