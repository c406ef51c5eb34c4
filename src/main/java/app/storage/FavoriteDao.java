/*
 * Persists favourite listings through a ContentResolver at the favourite URI, one row per
 * bukken_cd with a qflg value and an insert timestamp. save inserts codes not yet stored, up to a
 * cap of 30 rows, or rewrites qflg when the DTO already carries a row id. Reads return rows newest
 * first, either directly from getAll or through LoaderHelper, and both turn each row into a DTO
 * with mapRow. Every query closes its cursor in a finally block and treats a null cursor as empty.
 */
package app.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import loader.LoaderHelper;
import net.obleza.cssroid.ds.provider.OblezaContentProvider;
import net.obleza.cssroid.dto.FavoriteDto;

public class FavoriteDao implements LoaderHelper.RowMapper<FavoriteDto> {
    /**
     * The projection order is fixed because mapRow reads these columns by index 0 to 3, so
     * reordering them here means changing mapRow as well.
     */
    private static final String[] columns;
    private ContentResolver resolver;

    static {
        String[] columnNames = new String[4];
        columnNames[0] = "_ID";
        columnNames[1] = "bukken_cd";
        columnNames[2] = "qflg";
        columnNames[3] = "register_time";
        columns = columnNames;
    }

    public FavoriteDao(ContentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public FavoriteDto mapRow(int rowNum, Cursor cursor) {
        FavoriteDto favoriteDto = new FavoriteDto();
        favoriteDto.setRowId(Long.valueOf(cursor.getLong(0)));
        favoriteDto.setBukkenCd(cursor.getString(1));
        favoriteDto.setQFlg(cursor.getInt(2));
        favoriteDto.setRegisterTime(cursor.getLong(3));
        return favoriteDto;
    }

    public int deleteByBukkenCd(String bukkenCd) {
        return this.resolver.delete(OblezaContentProvider.favoriteUri, "bukken_cd=?", new String[]{bukkenCd});
    }

    public int delete(FavoriteDto favoriteDto) {
        return deleteByBukkenCd(favoriteDto.getBukkenCd());
    }

    /**
     * Returns 0 without writing when no row has the code. Otherwise it sets qflg to 2 on every
     * matching row and returns how many rows changed.
     */
    public int updateQFlagByBukkenCd(String bukkenCd) {
        if (!exists(bukkenCd)) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("qflg", Integer.valueOf(2));
        return this.resolver.update(OblezaContentProvider.favoriteUri, values, "bukken_cd=?", new String[]{bukkenCd});
    }

    public int count() {
        Cursor cursor = null;
        try {
            // Only _ID is projected because just the row count is needed.
            cursor = this.resolver.query(OblezaContentProvider.favoriteUri, new String[]{"_ID"}, null, null, null);
            if (cursor != null) {
                return cursor.getCount();
            }
            return 0;
        } finally {
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
        }
    }

    public LoaderHelper.LoadTask<FavoriteDto> loadPaged(LoaderHelper.LoadCallback<List<FavoriteDto>> callback) {
        LoaderHelper<FavoriteDto> helper = new LoaderHelper<>(this.resolver);
        helper.setCallback(callback);
        helper.setRowMapper(this);
        return helper.load(1, null, OblezaContentProvider.favoriteUri, columns, null, null, "register_time desc ");
    }

    public List<FavoriteDto> getAll() {
        List<FavoriteDto> favoriteDtoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(OblezaContentProvider.favoriteUri, columns, null, null, "register_time desc ");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    favoriteDtoList.add(mapRow(cursor.getPosition(), cursor));
                }
            }
        } finally {
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
        }
        return favoriteDtoList;
    }

    public void save(FavoriteDto favoriteDto) {
        if (favoriteDto.getRowId() == null) {
            if (!exists(favoriteDto.getBukkenCd())) {
                // Checked before the insert: with 30 rows already stored, adding a 31st code
                // throws IndexOutOfBoundsException, with a message formatted using the limit 30.
                if (count() >= 30) {
                    throw new IndexOutOfBoundsException(String.format("お気に入りに登録できる件数は%d件までです。", new Object[]{Integer.valueOf(30)}));
                }
                ContentValues values = new ContentValues();
                values.put("bukken_cd", favoriteDto.getBukkenCd());
                // getUsedcar must be non-null here. An inquiry-type car is stored with qflg 1 and
                // any other car with 0.
                if (favoriteDto.getUsedcar().isInquiryType()) {
                    values.put("qflg", "1");
                } else {
                    values.put("qflg", "0");
                }
                // register_time is the current time in epoch milliseconds and drives the
                // newest-first ordering of reads.
                values.put("register_time", Long.valueOf(new Date().getTime()));
                this.resolver.insert(OblezaContentProvider.favoriteUri, values);
                return;
            }
            // A code that is already present is left as is, so saving the same code twice adds no
            // second row.
            return;
        }
        // With a row id, only qflg is rewritten, matched by _ID; bukken_cd and register_time keep
        // their stored values.
        updateQFlagByRowId(favoriteDto);
    }

    public boolean exists(String bukkenCd) {
        Cursor cursor = null;
        int count;
        try {
            cursor = this.resolver.query(OblezaContentProvider.favoriteUri, new String[]{"_ID"}, "bukken_cd=?", new String[]{bukkenCd}, null);
            if (cursor != null) {
                count = cursor.getCount();
            } else {
                count = 0;
            }
        } finally {
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
        }
        return count != 0;
    }

    public void clearQFlags() {
        ContentValues values = new ContentValues();
        values.put("qflg", Integer.valueOf(0));
        // Moves every row with qflg 1 back to 0; rows set to 2 by updateQFlagByBukkenCd are left
        // alone.
        this.resolver.update(OblezaContentProvider.favoriteUri, values, "qflg=?", new String[]{"1"});
    }

    public int updateQFlagByRowId(FavoriteDto favoriteDto) {
        ContentValues values = new ContentValues();
        values.put("qflg", Integer.valueOf(favoriteDto.getQFlg()));
        return this.resolver.update(OblezaContentProvider.favoriteUri, values, "_ID=?", new String[]{Long.toString(favoriteDto.getRowId().longValue())});
    }
}
