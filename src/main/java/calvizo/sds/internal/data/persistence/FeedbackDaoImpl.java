/*
 * Room-backed data access for the feedback table: it inserts Feedback rows, reads them all back,
 * counts them and deletes one by id. A MapConverter turns the ext map into JSON on write and
 * parses it back on read. Each write runs in its own transaction, and every method first asserts
 * it is not called inside a suspending transaction.
 */
package calvizo.sds.internal.data.persistence;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class FeedbackDaoImpl implements FeedbackDao {
  private final RoomDatabase database;

  // Prepared insert whose bind step fills placeholders 1 to 4 in the column order of its SQL.
  private final EntityInsertionAdapter<Feedback> insertionAdapter;

  private final MapConverter converter = new MapConverter();

  private final SharedSQLiteStatement deletionAdapter;

  public FeedbackDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<Feedback>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an entity id of 0 into NULL, so an id of 0 is written as NULL rather than
        // as the number 0.
        return "INSERT OR ABORT INTO `feedback` (`opinion`,`rate`,`ext`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Feedback entity) {
        if (entity.getOpinion() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getOpinion());
        }
        if (entity.getRate() == null) {
          statement.bindNull(2);
        } else {
          // Rate is a nullable Integer; a null rate is kept as SQL NULL rather than unboxed.
          statement.bindLong(2, entity.getRate());
        }
        // Placeholder 3 gets the converter's JSON text, or NULL when the converter returns null.
        final String _tmp = converter.toJson(entity.getExt());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        statement.bindLong(4, entity.getId());
      }
    };
    this.deletionAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM feedback WHERE id == ?";
      }
    };
  }

  @Override
  public int getCount() {
    // count(id) counts rows whose id is not NULL. An aggregate without GROUP BY yields one row
    // even on an empty table, so the zero branch below is only a fallback.
    final String _sql = "SELECT count (id) FROM feedback";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      if (_cursor.moveToFirst()) {
        final int _result;
        _result = _cursor.getInt(0);
        return _result;
      } else {
        return 0;
      }
    } finally {
      _cursor.close();
      // The query object goes back to Room's pool after the cursor closes, including when reading
      // throws.
      _statement.release();
    }
  }

  @Override
  public void delete(int id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deletionAdapter.acquire();
    _stmt.bindLong(1, id);
    // The delete runs in its own transaction. If executeUpdateDelete() throws, endTransaction ends it without it
    // being marked successful. The statement is handed back to the adapter either way.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deletionAdapter.release(_stmt);
    }
  }

  @Override
  public List<Feedback> getAll() {
    final String _sql = "SELECT * FROM feedback";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are looked up by name, so the result does not depend on the table's column order;
      // a missing column throws.
      final int _cursorIndexOfOpinion = CursorUtil.getColumnIndexOrThrow(_cursor, "opinion");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Feedback> _result = new ArrayList<Feedback>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Feedback _item;
        final String _tmpOpinion;
        if (_cursor.isNull(_cursorIndexOfOpinion)) {
          _tmpOpinion = null;
        } else {
          _tmpOpinion = _cursor.getString(_cursorIndexOfOpinion);
        }
        final Integer _tmpRate;
        if (_cursor.isNull(_cursorIndexOfRate)) {
          _tmpRate = null;
        } else {
          _tmpRate = _cursor.getInt(_cursorIndexOfRate);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfExt);
        }
        final Map<String, String> _tmpExt = converter.fromJson(_tmp);
        // The constructor takes no id, so the id is set afterwards from the row.
        _item = new Feedback(_tmpOpinion,_tmpRate,_tmpExt);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(Feedback feedback) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // insertAndReturnId returns the new row id. If the insert throws, setTransactionSuccessful
      // is skipped and endTransaction commits nothing.
      final long _result = insertionAdapter.insertAndReturnId(feedback);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }
}
