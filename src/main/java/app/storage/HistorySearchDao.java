/*
 * Records search conditions as Gson JSON in a history table through a ContentResolver, each row
 * holding the serialised FilterConditionDto and its save time. save sorts the maker list into a
 * canonical order, loads the newest stored condition, and inserts a row only when the two
 * serialise differently. Reading back runs each stored string through normalizeJsonSource, which
 * rewrites single-value maker, shashu and grade entries into list form before Gson parses it.
 * Queries bind their row limit as a selection argument to the ? in the sort clause.
 */
package app.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.obleza.cssroid.ds.provider.OblezaContentProvider;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.HistorySearchDto;
import net.obleza.cssroid.dto.MakerConditionDto;

import loader.LoaderHelper;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

public class HistorySearchDao implements LoaderHelper.RowMapper<HistorySearchDto> {
    private static final String[] columns;
    private ContentResolver resolver;

    static {
        String[] columnNames = new String[3];
        columnNames[0] = "_ID";
        columnNames[1] = "json_source";
        columnNames[2] = "register_time";
        columns = columnNames;
    }

    public HistorySearchDao(ContentResolver resolver) {
        this.resolver = resolver;
    }

    // Rewrites single-value maker/shashu/grade entries into the list form and drops blank keywords.
    public static String normalizeJsonSource(String json) {
        String[] tmpArray;
        String[] tmpArray2;
        String json2;
        // All maker, shashu and grade rewriting happens only when a string-valued maker entry is
        // present. The keyword and trailing-comma cleanup below runs in every case.
        Pattern pattern = Pattern.compile("\"maker\":\".*?\"");
        Matcher matcher = pattern.matcher(json);
        if (matcher.find()) {
            // Splitting on the colon leaves the quoted value at index 1, and its quotes are
            // stripped with replaceAll wherever it is reused.
            String[] makerArray = matcher.group().split(":");
            pattern = Pattern.compile("\"makerName\":\".*?\"");
            matcher = pattern.matcher(json);
            if (matcher.find()) {
                tmpArray = matcher.group().split(":");
            } else {
                tmpArray = null;
            }
            pattern = Pattern.compile("\"shashu\":\".*?\"");
            matcher = pattern.matcher(json);
            if (matcher.find()) {
                String[] shashuArray = matcher.group().split(":");
                // The maker and shashu codes merge into one list entry: "maker":"M1" with
                // "shashu":"S2" becomes "shashuCd":["M1_S2"].
                json2 = matcher.replaceFirst("\"shashuCd\":[\"" + makerArray[1].replaceAll("\"", "") + "_" + shashuArray[1].replaceAll("\"", "") + "\"]");
                pattern = Pattern.compile("\"shashuName\":\".*?\"");
                matcher = pattern.matcher(json2);
                if (matcher.find()) {
                    tmpArray2 = matcher.group().split(":");
                    // shashuName keeps its key and only gains brackets: "shashuName":"X" becomes
                    // "shashuName":["X"].
                    json2 = matcher.replaceFirst(tmpArray2[0] + ":[\"" + tmpArray2[1].replaceAll("\"", "") + "\"]");
                }
                pattern = Pattern.compile("\"maker\":\".*?\",?");
                // The maker entry and one trailing comma are removed, since its code now lives
                // inside shashuCd.
                json = pattern.matcher(json2).replaceFirst("");
                pattern = Pattern.compile("\"makerName\":\".*?\"");
                json = pattern.matcher(json).replaceFirst("\"makerName\":[\"" + tmpArray[1].replaceAll("\"", "") + "\"]");
            } else {
                pattern = Pattern.compile("\"maker\":\".*?\"");
                matcher = pattern.matcher(json);
                if (matcher.find()) {
                    // Without a shashu entry, the maker code alone becomes the shashuCd list and
                    // an empty shashuName list is added: "maker":"M1" becomes
                    // "shashuCd":["M1"],"shashuName":[""].
                    json = matcher.replaceFirst("\"shashuCd\":[\"" + makerArray[1].replaceAll("\"", "") + "\"],\"shashuName\":[\"\"]");
                }
                pattern = Pattern.compile("\"makerName\":\".*?\"");
                matcher = pattern.matcher(json);
                if (matcher.find()) {
                    json = matcher.replaceFirst("\"makerName\":[\"" + tmpArray[1].replaceAll("\"", "") + "\"]");
                }
            }
            pattern = Pattern.compile("\"grade\":\".*?\"");
            matcher = pattern.matcher(json);
            if (matcher.find()) {
                tmpArray2 = matcher.group().split(":");
                // replaceAll rewrites every grade entry using the value of the first one found, so
                // "grade":"G1" becomes "gradeCd":["G1"]. Grade and gradeName are wrapped
                // separately, not merged.
                json2 = matcher.replaceAll("\"gradeCd\":[\"" + tmpArray2[1].replaceAll("\"", "") + "\"]");
                pattern = Pattern.compile("\"gradeName\":\".*?\"");
                matcher = pattern.matcher(json2);
                if (matcher.find()) {
                    tmpArray = matcher.group().split(":");
                    json = matcher.replaceAll(tmpArray[0] + ":[\"" + tmpArray[1].replaceAll("\"", "") + "\"]");
                } else {
                    // With no gradeName entry, only the gradeCd rewrite is kept.
                    json = json2;
                }
            }
        }
        // Drops a keyword made only of ASCII or ideographic spaces, together with any commas after
        // it, so "keyword":"  ", disappears.
        pattern = Pattern.compile("\"keyword\":\"[ \u3000]+\",*");
        matcher = pattern.matcher(json);
        if (matcher.find()) {
            json = matcher.replaceFirst("");
        }
        // Removing a last entry can leave a comma before a closing brace; only the first such ,}
        // is repaired.
        pattern = Pattern.compile(",\\}");
        matcher = pattern.matcher(json);
        if (matcher.find()) {
            return matcher.replaceFirst("}");
        }
        return json;
    }

    /**
     * A null new condition counts as the same, so nothing is saved for it. An empty history counts
     * as different, so the first save always inserts. Otherwise, equality is exact string equality
     * of the two Gson serialisations.
     */
    private boolean isSameCondition(FilterConditionDto filterConditionDto, FilterConditionDto filterCondition) {
        if (filterConditionDto == null) {
            return true;
        }
        // getAll is used only to test for emptiness, and it reads up to 30 rows to do so.
        if (getAll().isEmpty()) {
            return false;
        }
        Gson serializer = new GsonBuilder().create();
        return TextUtils.equals(serializer.toJson(filterConditionDto), serializer.toJson(filterCondition));
    }

    private FilterConditionDto sortMakers(FilterConditionDto filterConditionDto) {
        // Sorting works on the object returned by dtoClone, and that object is what gets compared
        // and stored.
        FilterConditionDto sortDto = (FilterConditionDto) filterConditionDto.dtoClone();
        List<MakerConditionDto> makerConditionDtoList = sortDto.getMakerConditionDtoList();
        // When either maker lacks a shashu code, the two are ordered by maker code; otherwise they
        // are ordered by shashu code, so shashu codes B and A sort as A then B. This lets the same
        // selection made in a different order serialise identically.
        Collections.sort(makerConditionDtoList, new Comparator<MakerConditionDto>() {
            @Override
            public int compare(MakerConditionDto maker1, MakerConditionDto maker2) {
                if (TextUtils.isEmpty(maker1.getShashuConditionDto().getCd())
                        || TextUtils.isEmpty(maker2.getShashuConditionDto().getCd())) {
                    return maker1.getCd().compareTo(maker2.getCd());
                }
                return maker1.getShashuConditionDto().getCd().compareTo(maker2.getShashuConditionDto().getCd());
            }
        });
        sortDto.setMakerConditionDtoList(makerConditionDtoList);
        return sortDto;
    }

    @Override
    public HistorySearchDto mapRow(int rowNum, Cursor cursor) {
        HistorySearchDto historySearchDto = new HistorySearchDto();
        historySearchDto.setRowId(Long.valueOf(cursor.getLong(0)));
        historySearchDto.setJsonSource(cursor.getString(1));
        historySearchDto.setRegisterTime(cursor.getLong(2));
        return historySearchDto;
    }

    public int deleteByRowId(Long rowId) {
        return this.resolver.delete(OblezaContentProvider.historySearchUri, "_ID=?", new String[]{Long.toString(rowId.longValue())});
    }

    public int delete(HistorySearchDto historySearchDto) {
        return deleteByRowId(historySearchDto.getRowId());
    }

    public LoaderHelper.LoadTask<HistorySearchDto> loadPaged(LoaderHelper.LoadCallback<List<HistorySearchDto>> callback) {
        // The single argument binds to the ? in the sort clause, so at most 30 rows load, newest
        // first.
        String[] limitArgs = {Integer.toString(30)};
        LoaderHelper<HistorySearchDto> helper = new LoaderHelper<>(this.resolver);
        helper.setCallback(callback);
        helper.setRowMapper(this);
        return helper.load(1, null, OblezaContentProvider.historySearchUri, columns, null, limitArgs, "register_time desc limit ? ");
    }

    public List<HistorySearchDto> getAll() {
        String[] limitArgs = {Integer.toString(30)};
        List<HistorySearchDto> historySearchDtoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(OblezaContentProvider.historySearchUri, columns, null, limitArgs, "register_time desc limit ? ");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    historySearchDtoList.add(mapRow(cursor.getPosition(), cursor));
                }
            }
        } finally {
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
        }
        return historySearchDtoList;
    }

    public FilterConditionDto getLatestCondition() {
        // This empty default is what is returned when there is no stored row.
        FilterConditionDto filterConditionDto = new FilterConditionDto();
        String[] jsonSourceColumns = {"json_source"};
        // Binding 1 to the limit reads only the newest row.
        String[] limitArgs = {Integer.toString(1)};
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(OblezaContentProvider.historySearchUri, jsonSourceColumns, null, limitArgs, "register_time desc limit ? ");
            if (cursor != null && cursor.moveToFirst()) {
                filterConditionDto = new GsonBuilder().create().fromJson(normalizeJsonSource(cursor.getString(0)), FilterConditionDto.class);
            }
            // Gson returns null for empty JSON, so this keeps the result non-null.
            if (filterConditionDto == null) {
                filterConditionDto = new FilterConditionDto();
            }
        } finally {
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
        }
        return filterConditionDto;
    }

    public List<FilterConditionDto> getRecentConditions(int take) {
        String[] jsonSourceColumns = {"json_source"};
        // take becomes the row limit, so take 5 returns at most the five newest conditions, in
        // newest-first order.
        String[] limitArgs = {Integer.toString(take)};
        List<FilterConditionDto> conditions = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(OblezaContentProvider.historySearchUri, jsonSourceColumns, null, limitArgs, "register_time desc limit ? ");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each entry is added exactly as Gson returns it, without the null fallback
                    // used in getLatestCondition.
                    conditions.add(new GsonBuilder().create().fromJson(normalizeJsonSource(cursor.getString(0)), FilterConditionDto.class));
                }
            }
        } finally {
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
        }
        return conditions;
    }

    public void save(FilterConditionDto filterConditionDto) {
        // Rows written by save hold the sorted form, so comparing the sorted new condition against
        // the latest stored one compares like with like.
        FilterConditionDto latest = getLatestCondition();
        FilterConditionDto sorted = sortMakers(filterConditionDto);
        if (!isSameCondition(sorted, latest)) {
            ContentValues values = new ContentValues();
            values.put("json_source", new GsonBuilder().create().toJson(sorted));
            // A repeated search with unchanged conditions writes nothing and keeps the old
            // timestamp.
            values.put("register_time", Long.valueOf(new Date().getTime()));
            this.resolver.insert(OblezaContentProvider.historySearchUri, values);
        }
    }
}
