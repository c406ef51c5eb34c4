package calvizo.sds.internal.data.persistence;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import h2.a_2;
import h2.c_2;
import h2.d_2;

import j2.b_2;

import l2.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class FeedbackDaoImpl implements FeedbackDao {
  private final RoomDatabase database;

  private final a_2<Feedback> insertionAdapter;

  private final MapConverter converter = new MapConverter();

  private final d_2 deletionAdapter;

  public FeedbackDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new a_2<Feedback>(__db) {
      @Override
      public String d() {
        // An id of 0 is turned into NULL by nullif, so an entity whose id was never set gets one
        // from the database. A constraint conflict aborts the statement instead of replacing the
        // row.
        return "INSERT OR ABORT INTO `feedback` (`opinion`,`rate`,`ext`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void g(f_2 statement, Feedback entity) {
        // Bind indexes 1 to 4 follow the column order in the INSERT above. Null fields are bound
        // as SQL NULL.
        if (entity.getOpinion() == null) {
          statement.b0(1);
        } else {
          statement.J(1, entity.getOpinion());
        }
        if (entity.getRate() == null) {
          statement.b0(2);
        } else {
          statement.I0(2, entity.getRate());
        }
        // The ext map is stored as JSON text. A null result is bound as NULL, and getAll passes
        // that NULL back to fromJson.
        final String _tmp = converter.toJson(entity.getExt());
        if (_tmp == null) {
          statement.b0(3);
        } else {
          statement.J(3, _tmp);
        }
        statement.I0(4, entity.getId());
      }
    };
    this.deletionAdapter = new d_2(__db) {
      @Override
      public String d() {
        return "DELETE FROM feedback WHERE id == ?";
      }
    };
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT count (id) FROM feedback";
    final c_2 _statement = c_2.d(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = j2.c_2.b(database, _statement, false, null);
    try {
      // COUNT always yields one row, so the 0 branch only covers an empty cursor.
      if (_cursor.moveToFirst()) {
        final int _result;
        _result = _cursor.getInt(0);
        return _result;
      } else {
        return 0;
      }
    } finally {
      _cursor.close();
      // The statement is released only after the cursor is closed.
      _statement.i();
    }
  }

  @Override
  public void delete(int id) {
    database.assertNotSuspendingTransaction();
    final f_2 _stmt = deletionAdapter.a();
    _stmt.I0(1, id);
    // The delete runs in its own transaction. If T() throws, endTransaction ends it without it
    // being marked successful. The statement is handed back to the adapter either way.
    database.beginTransaction();
    try {
      _stmt.T();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deletionAdapter.f(_stmt);
    }
  }

  @Override
  public List<Feedback> getAll() {
    final String _sql = "SELECT * FROM feedback";
    final c_2 _statement = c_2.d(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = j2.c_2.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfOpinion = b_2.c(_cursor, "opinion");
      final int _cursorIndexOfRate = b_2.c(_cursor, "rate");
      final int _cursorIndexOfExt = b_2.c(_cursor, "ext");
      final int _cursorIndexOfId = b_2.c(_cursor, "id");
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
        _item = new Feedback(_tmpOpinion,_tmpRate,_tmpExt);
        // The id is not a constructor argument, so it is set after construction.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }

  @Override
  public long insert(Feedback feedback) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final long _result = insertionAdapter.i(feedback);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }
}
