/*
 * Serves three SQLite tables (a search history, a detail history and a favorites list) through
 * ContentProvider calls keyed by URI path. Each call maps the URI to a table with uriMatcher, then
 * runs the matching SQLiteDatabase or SQLiteQueryBuilder operation through the helper created in
 * onCreate. insert puts the new row and a cap step in one transaction: the two history tables keep
 * only their 30 newest rows by register_time, and favorites keep at most 10 rows flagged qflg='1'.
 * Writes notify the content resolver, and query cursors watch their URI.
 */
package net.obleza.cssroid.ds.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import app.storage2.SearchHistoryDbHelper;

/**
 * データベースアクセス用コンテントプロバイダ<br>
 */
public class OblezaContentProvider extends ContentProvider {
    /** Uri : 基底Uri */
    private static final Uri baseContentUri = Uri.parse("content://net.obleza.cssroid.ds.provider.OblezaContentProvider/");
    /** Uri : 履歴(検索条件) */
    public static final Uri historySearchUri = Uri.withAppendedPath(baseContentUri, "history_search");
    /** Uri : 履歴(詳細) */
    public static final Uri historyDetailUri = Uri.withAppendedPath(baseContentUri, "history_detail");
    /** Uri : お気に入り */
    public static final Uri favoriteUri = Uri.withAppendedPath(baseContentUri, "favorite");

    /** UriMatcher */
    private static final UriMatcher uriMatcher;

    /**
     * Match codes returned by uriMatcher. Only the bare table paths are registered, so a URI with
     * a row id appended, such as one returned by insert, matches none of them.
     */
    private static final int HISTORY_SEARCH = 1;
    private static final int HISTORY_DETAIL = 2;
    private static final int FAVORITE = 3;

    // Uriマッチャの設定
    static {
        // NO_MATCH is what match returns for any unregistered URI, which sends delete, update and
        // query to their default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("net.obleza.cssroid.ds.provider.OblezaContentProvider",
                          "history_search",
                          HISTORY_SEARCH);
        uriMatcher.addURI("net.obleza.cssroid.ds.provider.OblezaContentProvider",
                          "history_detail",
                          HISTORY_DETAIL);
        uriMatcher.addURI("net.obleza.cssroid.ds.provider.OblezaContentProvider",
                          "favorite",
                          FAVORITE);
    }

    /**
     * Per-table maps from requested column names to table columns, applied by query. Each entry
     * maps a name to itself, and a null projection selects every column listed here.
     */
    private static Map<String, String> historySearchProjectionMap;
    private static Map<String, String> historyDetailProjectionMap;
    private static Map<String, String> favoriteProjectionMap;
    static {
        historySearchProjectionMap = new HashMap<>();
        historySearchProjectionMap.put("_ID", "_ID");
        historySearchProjectionMap.put("json_source", "json_source");
        historySearchProjectionMap.put("register_time", "register_time");

        historyDetailProjectionMap = new HashMap<>();
        historyDetailProjectionMap.put("_ID", "_ID");
        historyDetailProjectionMap.put("bukken_cd", "bukken_cd");
        historyDetailProjectionMap.put("register_time", "register_time");

        favoriteProjectionMap = new HashMap<>();
        favoriteProjectionMap.put("_ID", "_ID");
        favoriteProjectionMap.put("bukken_cd", "bukken_cd");
        favoriteProjectionMap.put("qflg", "qflg");
        favoriteProjectionMap.put("register_time", "register_time");
    }

    /** データベースヘルパー */
    private SearchHistoryDbHelper databaseHelper;

    /**
     * Deletes the rows of the matched table that satisfy where and selectionArgs, and returns the
     * count. An unmatched URI deletes nothing and returns 0. insert also calls this to cap the
     * history tables.
     */
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count = 0;

        switch (uriMatcher.match(uri)) {
            case HISTORY_SEARCH:
                count = db.delete("history_search", where, selectionArgs);
                break;
            case HISTORY_DETAIL:
                count = db.delete("history_detail", where, selectionArgs);
                break;
            case FAVORITE:
                count = db.delete("favorite", where, selectionArgs);
                break;
            default:
                break;
        }
        // The change is announced on the given URI even when count is 0 or the URI did not match.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts values into the matched table and returns the table URI with the new row id
     * appended. An unknown URI throws IllegalArgumentException, and a failed insert throws
     * SQLException.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        try {
            // The insert and the cap step after it share one transaction, which commits only if
            // setTransactionSuccessful is reached.
            db.beginTransaction();

            switch (uriMatcher.match(uri)) {
                case HISTORY_SEARCH:
                    long historySearchRowId = db.insert("history_search", null, values);
                    // db.insert returns -1 on failure, so only a positive id counts as success.
                    // After that, rows beyond the 30 newest are removed: for 31 rows, the subquery
                    // sorts by register_time descending, offset 30 skips the newest 30, and limit
                    // -1 takes the rest, so the single oldest row is deleted.
                    if (historySearchRowId > 0) {
                        result = ContentUris.withAppendedId(historySearchUri, historySearchRowId);
                        getContext().getContentResolver().notifyChange(result, null);

                        // 30件を超える場合、古い順から削除
                        String overOldQueryWhere =
                                "_ID in (select _ID from history_search order by register_time desc limit -1 offset 30)";

                        // 削除
                        delete(uri, overOldQueryWhere, null);
                    }
                    break;
                case HISTORY_DETAIL:
                    long historyRowId = db.insert("history_detail", null, values);
                    // Same steps as the search history branch, applied to history_detail with the
                    // same cap of 30.
                    if (historyRowId > 0) {
                        result = ContentUris.withAppendedId(historyDetailUri, historyRowId);
                        getContext().getContentResolver().notifyChange(result, null);

                        // 30件を超える場合、古い順から削除
                        String overOldQueryWhere =
                                "_ID in (select _ID from history_detail order by register_time desc limit -1 offset 30)";

                        // 削除
                        delete(uri, overOldQueryWhere, null);
                    }
                    break;

                case FAVORITE:
                    long favoriteRowId = db.insert("favorite", null, values);
                    // Favorites are never deleted here. Instead, flagged rows beyond the 10 newest
                    // get qflg reset to '0': with 12 rows at qflg='1', the two with the oldest
                    // register_time become '0', and unflagged rows are not counted.
                    if (favoriteRowId > 0) {
                        result = ContentUris.withAppendedId(favoriteUri, favoriteRowId);
                        getContext().getContentResolver().notifyChange(result, null);

                        // qflg='1'が10件を超える場合、古い順からqflgを0にする
                        {
                            ContentValues updateValues = new ContentValues();
                            updateValues.put("qflg", "0");

                            String overOldQueryWhere =
                                    "_ID in (select _ID from favorite where qflg='1' order by register_time desc limit -1 offset 10)";

                            // 更新
                            update(uri, updateValues, overOldQueryWhere, null);
                        }
                    }
                    break;
                default:
                    // Throwing here skips setTransactionSuccessful, so the finally block ends the
                    // transaction without committing.
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Reached when the matched insert returned an id not above 0. No result URI was built, so
        // the caller gets SQLException rather than null.
        if (result == null) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        return result;
    }

    @Override
    public boolean onCreate() {
        // Creates the helper that every operation uses; returning true reports that the provider
        // loaded.
        databaseHelper = new SearchHistoryDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Builds the query for the matched table, translating the requested columns through that
        // table's projection map, and runs it on the readable database with no grouping or having
        // clause.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case HISTORY_SEARCH:
                queryBuilder.setTables("history_search");
                queryBuilder.setProjectionMap(historySearchProjectionMap);
                break;
            case HISTORY_DETAIL:
                queryBuilder.setTables("history_detail");
                queryBuilder.setProjectionMap(historyDetailProjectionMap);
                break;
            case FAVORITE:
                queryBuilder.setTables("favorite");
                queryBuilder.setProjectionMap(favoriteProjectionMap);
                break;
            default:
                break;
        }
        // The returned cursor is registered on uri, so a notifyChange on the same URI from delete
        // or update reaches its observers.
        Cursor cursor = queryBuilder.query(databaseHelper.getReadableDatabase(),
                                           projection,
                                           selection,
                                           selectionArgs,
                                           null,
                                           null,
                                           sortOrder);
        // 変更の通知を受け取るオブジェクトを登録
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count = 0;

        switch (uriMatcher.match(uri)) {
            case HISTORY_SEARCH:
                count = db.update("history_search", values, where, selectionArgs);
                break;

            case HISTORY_DETAIL:
                count = db.update("history_detail", values, where, selectionArgs);
                break;

            case FAVORITE:
                count = db.update("favorite", values, where, selectionArgs);
                break;

            default:
                break;
        }
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

}
