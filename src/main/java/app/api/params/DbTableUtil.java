/*
 * Migrates SQLite tables to the schema that a helper's onCreate builds, keeping the data in
 * columns that survive. Obsolete tables are dropped first. Each listed table that exists is
 * renamed to temp_<name>, recreated by onCreate, refilled from the columns both versions share,
 * and the temp copy is then dropped. Missing tables are only created.
 */
package app.api.params;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbTableUtil
{
  private static ArrayList<String> getColumnNames(SQLiteDatabase db, String tableName)
  {
    // LIMIT 1 keeps the query cheap, and the cursor still reports column names when the table is
    // empty.
    String sql = "SELECT * FROM " + tableName + " LIMIT 1";
    Cursor cursor = null;
    try {
      cursor = db.rawQuery(sql, null);
      return new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
    } finally {
      if (cursor != null) cursor.close();
    }
  }

  private static boolean tableExists(SQLiteDatabase db, String tableName)
  {
    String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?";
    Cursor cursor = null;
    try {
      cursor = db.rawQuery(sql, new String[] { tableName });
      cursor.moveToNext();
      // Exactly one match in sqlite_master means the table exists.
      if (cursor.getInt(0) == 1) return true;
      return false;
    } finally {
      if (cursor != null ) cursor.close();
    }
  }

  private static String joinColumns(ArrayList<String> columns, String s)
  {
    StringBuilder sb = new StringBuilder(255);
    final int n = columns.size();
    for (int i = 0; i < n; ++i) {
      if (i != 0) sb.append(s);
      sb.append(columns.get(i));
    }
    return sb.toString();
  }
  
  public static void migrateTables(SQLiteOpenHelper dbHelper, SQLiteDatabase db,
      List<String> tableNames, List<String> obsoleteTableNames)
  {
    if (obsoleteTableNames != null) {
      for (String tableName : obsoleteTableNames) {
        if (tableExists(db, tableName)) db.execSQL("DROP TABLE " + tableName);
      }
    }
    for (String tableName : tableNames) {
      if (!tableExists(db, tableName)) {
        // onCreate runs once for each missing or migrated table, so it runs repeatedly in one
        // migration while other tables already exist.
        dbHelper.onCreate(db);
        continue;
      }
      ArrayList<String> beforeColumns = getColumnNames(db, tableName);
      db.execSQL("ALTER TABLE " + tableName + " RENAME TO temp_" + tableName);
      dbHelper.onCreate(db);
      ArrayList<String> afterColumns = getColumnNames(db, tableName);
      // Keeps only the columns present in both schemas. For example, old (id, name, age) and new
      // (id, name, email) copy id and name, drop age, and leave email at its column default.
      beforeColumns.retainAll(afterColumns);
      String columnsString = joinColumns(beforeColumns, ",");
      String sql = String.format("INSERT INTO %s (%s) SELECT %s from temp_%s",
          tableName, columnsString, columnsString, tableName);
      db.execSQL(sql);
      db.execSQL("DROP TABLE temp_" + tableName);
    }
  }  
}
