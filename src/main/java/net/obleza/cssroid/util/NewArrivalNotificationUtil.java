/*
 * Tracks which new-arrival alert queries the user has read and builds two alert dialogs. Read
 * state is a JSON array of ReadEntry objects (query ID plus an optional read timestamp) kept under
 * the "NewArrivalList" preference. markNewArrivalsRead rebuilds that array from the given headers,
 * stamping the target query with the current time and carrying over stored dates for the others.
 * hasUnreadNewArrivals rebuilds it for headers that have results, marking each header read or
 * unread by comparing its stored date with the current day. Both overwrite the whole array, so
 * entries for queries absent from the passed header list are dropped. isFirstDescriptionView is a
 * one-time marker kept under its own key.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.preference.PreferenceManager;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.NewArrivalListHeaderDto;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.gson.reflect.TypeToken;

/**
 * 新着物件アラートのユーティリティクラス
 */
public class NewArrivalNotificationUtil {


    /**
     * 物件の読み状態を更新する
     *
     * @param headerDtoList 新着アラート一覧のヘッダDTOリスト
     * @param targetQueryId 更新対象のクエリID
     * @param context       コンテキスト
     */
    public static void markNewArrivalsRead(Context context, List<NewArrivalListHeaderDto> headerDtoList, String targetQueryId) {

        Gson jsonSerializer = new GsonBuilder().create();
        // The timestamp begins with the yyyyMMdd day; hasUnreadNewArrivals parses only that
        // leading part when deciding read state.
        String currentDateTime = (String) DateFormat.format("yyyyMMdd kk:mm:ss", Calendar.getInstance());

        // 現在の設定を取得
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        List<ReadEntry> readEntryList = new ArrayList<>();

        if (preferences.contains("NewArrivalList")) {
            // 既存の設定に上書き
            Type collectionType = new TypeToken<Collection<ReadEntry>>() {
            }.getType();
            // Gson builds the entries from the stored JSON into the list type declared here; it is
            // searched by query ID for each header below.
            List<ReadEntry> storedReadEntries =
                    jsonSerializer.fromJson(preferences.getString("NewArrivalList", ""), collectionType);

            for (NewArrivalListHeaderDto headerDto : headerDtoList) {
                ReadEntry readEntry = new ReadEntry(headerDto.getQueryId(), null);

                // A header becomes read only if it is the target and has at least one result; a
                // target with a count of 0 keeps its stored date like any other header.
                if (headerDto.getBukkenCount() > 0 && TextUtils.equals(targetQueryId, headerDto.getQueryId())) {
                    // 更新対象
                    readEntry = new ReadEntry(headerDto.getQueryId(), currentDateTime);
                    headerDto.setAlreadyRead(true);
                } else {
                    // 保存されている設定から探す
                    for (ReadEntry entry : storedReadEntries) {
                        // The first stored entry with the same query ID supplies the date; headers
                        // with no match are written with a null date.
                        if (TextUtils.equals(headerDto.getQueryId(), ReadEntry.queryIdOf(entry))) {
                            readEntry = new ReadEntry(headerDto.getQueryId(), ReadEntry.readDateOf(entry));
                            break;
                        }
                    }
                }

                readEntryList.add(readEntry);
            }

        } else {
            // 保存されているデータがない場合は新規登録
            for (NewArrivalListHeaderDto headerDto : headerDtoList) {
                // With nothing stored, only the target header can get a date; all others start
                // unread.
                ReadEntry readEntry = new ReadEntry(headerDto.getQueryId(), null);

                if (headerDto.getBukkenCount() > 0 && TextUtils.equals(targetQueryId, headerDto.getQueryId())) {
                    // 更新対象
                    readEntry = new ReadEntry(headerDto.getQueryId(), currentDateTime);
                    headerDto.setAlreadyRead(true);
                }
                readEntryList.add(readEntry);
            }
        }

        // 設定の更新
        String value = jsonSerializer.toJson(readEntryList);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("NewArrivalList", value);
        editor.apply();
    }


    /**
     * 新着物件アラート登録確認ダイアログ
     */
    public static AlertDialogFragment.AlertDialogFragmentBuilder buildRegisterConfirmDialog(Context context, FilterConditionDto filterConditionDto) {

        // アラートダイアログ
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        // Title is the confirmation message; the body is the text FilterConditionUtil builds from
        // the filter conditions.
        builder.setTitleName(context.getString(R.string.msg_newarrival_notification_register_confirm));
        builder.setMessageName(FilterConditionUtil.getConditionText(context, filterConditionDto));
        builder.setPositiveId(R.string.ok);
        builder.setNegativeId(R.string.cancel);
        builder.setCancelable(false);

        return builder;
    }

    /**
     * 新着物件アラート個数制限到達ダイアログ
     */
    public static AlertDialogFragment.AlertDialogFragmentBuilder buildMaximumDialog(Context context) {

        // アラートダイアログ
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        // Shown when the alert limit is reached; the positive button is labelled for the
        // new-arrival list and the negative for going back.
        builder.setMessageName(context.getString(R.string.msg_newarrival_notification_register_maximum));

        // アラートダイアログ(第1ボタン)
        builder.setPositiveId(R.string.go_newarrival);
        // アラートダイアログ(第2ボタン)
        builder.setNegativeId(R.string.back);
        builder.setCancelable(false);

        return builder;
    }

    /**
     * 既読チェック
     *
     * @param headerDtoList
     * @return 未読が一つでもある場合trueを返す
     */
    public static boolean hasUnreadNewArrivals(Context context, List<NewArrivalListHeaderDto> headerDtoList) {
        Gson jsonSerializer = new GsonBuilder().create();
        // The comparison point for deciding whether a stored read date is stale.
        Date currentDateTime = DateUtils.truncateToDay(Calendar.getInstance().getTime());
        boolean hasNotReadData = false;

        // 現在の設定を取得
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        List<ReadEntry> readEntryList = new ArrayList<>();

        if (preferences.contains("NewArrivalList")) {
            // 既存の設定に上書き
            Type collectionType = new TypeToken<Collection<ReadEntry>>() {
            }.getType();
            List<ReadEntry> storedReadEntries =
                    jsonSerializer.fromJson(preferences.getString("NewArrivalList", ""), collectionType);

            for (NewArrivalListHeaderDto headerDto : headerDtoList) {
                // Headers without results are skipped entirely and so are also left out of the
                // rewritten array, which drops any read date they had.
                if (headerDto.getBukkenCount() == 0) {
                    continue;
                }

                ReadEntry readEntry = new ReadEntry(headerDto.getQueryId(), null);

                for (ReadEntry entry : storedReadEntries) {
                    if (TextUtils.equals(headerDto.getQueryId(), ReadEntry.queryIdOf(entry))) {

                        Date readDate = null;
                        if (ReadEntry.readDateOf(entry) != null) {
                            try {
                                // SimpleDateFormat.parse reads from the start and ignores trailing
                                // text, so a stored "yyyyMMdd kk:mm:ss" value parses to midnight
                                // of its day in the default time zone; an unparsable value stays
                                // null.
                                readDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                                        .parse(ReadEntry.readDateOf(entry));
                            } catch (ParseException e) {
                                // nop
                            }
                        }

                        // A missing or unparsable date, or one before currentDateTime, counts as
                        // unread; only a date at or after it marks the header read.
                        if (readDate == null || readDate.before(currentDateTime)) {
                            hasNotReadData = true;
                            headerDto.setAlreadyRead(false);
                        } else {
                            headerDto.setAlreadyRead(true);
                            // Only a read entry keeps its date; an unread match is rewritten with
                            // a null date, erasing the stale stamp.
                            readEntry = new ReadEntry(headerDto.getQueryId(), ReadEntry.readDateOf(entry));
                        }
                        break;
                    }
                }
                // Covers both a stale match and a header with no stored entry at all; for the
                // latter, setAlreadyRead is not called and the header keeps its previous flag.
                if (readEntry.getReadDate() == null) {
                    hasNotReadData = true;
                }

                readEntryList.add(readEntry);
            }

        } else {
            // 保存されているデータがない場合は新規登録
            for (NewArrivalListHeaderDto headerDto : headerDtoList) {
                // As in the stored branch, headers without results are neither marked nor
                // persisted.
                if (headerDto.getBukkenCount() == 0) {
                    continue;
                }

                headerDto.setAlreadyRead(false);
                ReadEntry readEntry = new ReadEntry(headerDto.getQueryId(), null);

                readEntryList.add(readEntry);
                hasNotReadData = true;
            }
        }

        // 設定の更新
        String value = jsonSerializer.toJson(readEntryList);

        SharedPreferences.Editor editor = preferences.edit();

        // The rebuilt array replaces the stored one even though this method only checks read
        // state.
        editor.putString("NewArrivalList", value);
        editor.apply();

        return hasNotReadData;
    }

    /**
     * 初回の新着物件一覧の説明表示判定
     * @return trueは初回表示
     */
    public static boolean isFirstDescriptionView(Context context) {
        // 現在の設定を取得
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        // 既存の設定の場合表示なし
        if (preferences.contains("NewArrivalDescription")) {
            return false;
        }

        // 設定をして初回表示
        editor.putString("NewArrivalDescription", "already");
        editor.apply();

        return true;
    }

    /**
     * 新着アラートの読日付を保存
     */
    private static class ReadEntry {
        /**
         * Field names double as the JSON keys in the stored array, so renaming them makes existing
         * stored entries read back with null fields.
         */
        private final String queryId;
        private final String readDate;

        private ReadEntry(String queryId, String readDate) {
            this.queryId = queryId;
            this.readDate = readDate;
        }

        /**
         * Static accessors let the outer class read the private getters.
         */
        static String queryIdOf(ReadEntry readEntry) { return readEntry.getQueryId(); }
        static String readDateOf(ReadEntry readEntry) { return readEntry.getReadDate(); }

        private String getQueryId() { return queryId; }
        private String getReadDate() { return readDate; }
    }
}
