/*
 * Keeps a history of viewed listings through a ContentResolver, one row per bukken_cd with the
 * time it was last saved. save refreshes the timestamp of an existing row and inserts only when no
 * row matched. The read methods return the 30 most recent rows, newest first, mapped with mapRow.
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
import net.obleza.cssroid.dto.HistoryDetailDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.UsedcarDetailDto;

public class HistoryDetailDao implements LoaderHelper.RowMapper<HistoryDetailDto> {
    /**
     * mapRow reads these three columns by index, so the order here must match it.
     */
    private static final String[] columns;
    private ContentResolver resolver;

    static {
        String[] columnNames = new String[3];
        columnNames[0] = "_ID";
        columnNames[1] = "bukken_cd";
        columnNames[2] = "register_time";
        columns = columnNames;
    }

    public HistoryDetailDao(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * The return value is the number of rows updated, and save treats 0 as meaning the code has no
     * row yet.
     */
    private int touchByBukkenCd(String bukkenCd) {
        ContentValues values = new ContentValues();
        values.put("bukken_cd", bukkenCd);
        values.put("register_time", Long.valueOf(new Date().getTime()));
        return this.resolver.update(OblezaContentProvider.historyDetailUri, values, "bukken_cd=?", new String[]{bukkenCd});
    }

    @Override
    public HistoryDetailDto mapRow(int rowNum, Cursor cursor) {
        HistoryDetailDto historyDetailDto = new HistoryDetailDto();
        historyDetailDto.setRowId(Long.valueOf(cursor.getLong(0)));
        historyDetailDto.setBukkenCd(cursor.getString(1));
        historyDetailDto.setRegisterTime(cursor.getLong(2));
        return historyDetailDto;
    }

    public int deleteByRowId(Long rowId) {
        // rowId must be non-null, since it is unboxed to build the selection argument.
        return this.resolver.delete(OblezaContentProvider.historyDetailUri, "_ID=?", new String[]{Long.toString(rowId.longValue())});
    }

    public int delete(HistoryDetailDto historyDetailDto) {
        return deleteByRowId(historyDetailDto.getRowId());
    }

    public LoaderHelper.LoadTask<HistoryDetailDto> loadPaged(LoaderHelper.LoadCallback<List<HistoryDetailDto>> callback) {
        // The selection is null, so this single argument binds to the ? in the sort clause and
        // limits the results to 30 rows.
        String[] limitArgs = {Integer.toString(30)};
        LoaderHelper<HistoryDetailDto> helper = new LoaderHelper<>(this.resolver);
        helper.setCallback(callback);
        helper.setRowMapper(this);
        return helper.load(1, null, OblezaContentProvider.historyDetailUri, columns, null, limitArgs, "register_time desc limit ? ");
    }

    public List<HistoryDetailDto> getAll() {
        String[] limitArgs = {Integer.toString(30)};
        List<HistoryDetailDto> historyDetailDtoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(OblezaContentProvider.historyDetailUri, columns, null, limitArgs, "register_time desc limit ? ");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    historyDetailDtoList.add(mapRow(cursor.getPosition(), cursor));
                }
            }
        } finally {
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
        }
        return historyDetailDtoList;
    }

    public void save(UsedcarDetailDto dto) {
        // Only the first entry of the used car list is recorded, so an empty list throws here.
        // Touching first means a repeat view moves the listing to the top instead of adding a
        // duplicate: viewing the same code twice leaves one row with the newer time.
        if (touchByBukkenCd(((Usedcar4DetailDto) dto.getUsedcarList().get(0)).getBukkenCd()) == 0) {
            ContentValues values = new ContentValues();
            values.put("bukken_cd", ((Usedcar4DetailDto) dto.getUsedcarList().get(0)).getBukkenCd());
            values.put("register_time", Long.valueOf(new Date().getTime()));
            this.resolver.insert(OblezaContentProvider.historyDetailUri, values);
        }
    }
}
