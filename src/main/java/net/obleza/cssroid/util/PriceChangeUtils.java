/*
 * Counts favorite listings whose price or total price changed after the user last read the price
 * changes, using a read time kept in the "PriceChange" preferences. saveCurrentReadTime stores the
 * start of the current day, setReadTime stores any given value, and countPriceChanges compares
 * both change dates of each listing against that time.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;

public class PriceChangeUtils {

    /**
     * Only posted listings with either change flag count, each at most once; both dates must parse
     * or the listing is skipped. With the default read time of 0, every parsable change counts.
     * After a save at midnight of day D, a change dated D parses to that same instant and is not
     * later, so it does not count; one dated D+1 does.
     */
    public static int countPriceChanges(Context context, FavoriteListDto dto) {
        int count = 0;
        if (dto == null || dto.getFavoriteList() == null) {
            return count;
        }

        long readTime = getReadTime(context);
        for (FavoriteDto favoriteDto : dto.getFavoriteList()) {
            Usedcar4ListDto usedcar4ListDto = favoriteDto.getUsedcar();
            if (usedcar4ListDto == null) {
                continue;
            }
            final String ptn = "yyyyMMdd";
            if ((usedcar4ListDto.isPriceChange() || usedcar4ListDto.isTotalPriceChange())
                    && usedcar4ListDto.isPosted()) {
                try {
                    Date priceChangeDate = new SimpleDateFormat(ptn, Locale.getDefault())
                            .parse(usedcar4ListDto.getPriceChangeDate());
                    Date totalPriceChangeDate = new SimpleDateFormat(ptn, Locale.getDefault())
                            .parse(usedcar4ListDto.getTotalPriceChangeDate());
                    if (readTime < priceChangeDate.getTime() || readTime < totalPriceChangeDate.getTime()) {
                        count += 1;
                    }
                } catch (ParseException pe) {
                    // 日付を解析できない物件は数えない
                }
            }
        }
        return count;
    }

    public static long getReadTime(Context context) {
        SharedPreferences prefs = context
                .getSharedPreferences("PriceChange", Context.MODE_PRIVATE);
        return prefs.getLong("readTime", 0L);
    }

    public static void saveCurrentReadTime(Context context) {
        SharedPreferences prefs = context
                .getSharedPreferences("PriceChange", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // Formatting to yyyyMMdd and parsing back drops the time of day, so the stored value
            // is the local midnight that began today; commit writes synchronously, unlike apply in
            // setReadTime.
            String currentTime = DateFormat.format("yyyyMMdd",
                    Calendar.getInstance()).toString();
            Date time = new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                    .parse(currentTime);
            editor.putLong("readTime", time.getTime());
            editor.commit();
        } catch (ParseException e) {
            // 同じ形式で整形した現在日付を解析するため発生しない想定
        }
    }

    public static void setReadTime(Context context, Long time) {
        SharedPreferences prefs = context
                .getSharedPreferences("PriceChange", Context.MODE_PRIVATE);
        prefs.edit().putLong("readTime", time).apply();
    }

}
