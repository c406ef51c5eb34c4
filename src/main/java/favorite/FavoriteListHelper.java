package favorite;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.storage.FavoriteDao;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarListDto;

/**
 * お気に入りリストの補助処理。
 */
public final class FavoriteListHelper {

    private FavoriteListHelper() {
    }

    /**
     * The recommend top is for users who already keep favorites on this device; others get the
     * classic top.
     */
    public static boolean shouldShowRecommendTop(Context context) {
        return new FavoriteDao(context.getContentResolver()).count() > 0;
    }

    /** Returns a new list with the car added at the end, unless its code is already there. */
    public static List<FavoriteDto> add(List<FavoriteDto> favorites, Usedcar4ListDto usedcar) {
        List<FavoriteDto> result = new ArrayList<>(favorites);
        for (FavoriteDto favorite : favorites) {
            if (TextUtils.equals(favorite.getBukkenCd(), usedcar.getBukkenCd())) {
                return result;
            }
        }
        FavoriteDto favorite = new FavoriteDto();
        favorite.setBukkenCd(usedcar.getBukkenCd());
        favorite.setUsedcar(usedcar);
        result.add(favorite);
        return result;
    }

    /** Returns a new list without the given car code. */
    public static List<FavoriteDto> remove(List<FavoriteDto> favorites, String bukkenCd) {
        List<FavoriteDto> result = new ArrayList<>();
        for (FavoriteDto favorite : favorites) {
            if (!TextUtils.equals(favorite.getBukkenCd(), bukkenCd)) {
                result.add(favorite);
            }
        }
        return result;
    }

    /**
     * Puts the cars of the list in the order of the given codes (the server answers in its own
     * order); cars whose code is not given go last.
     */
    public static UsedcarListDto applyFavorites(UsedcarListDto dto, List<String> bukkenCdList) {
        List<Usedcar4ListDto> cars = dto.getUsedcarList();
        if (cars != null) {
            Collections.sort(cars, (a, b) -> Integer.compare(rank(bukkenCdList, a), rank(bukkenCdList, b)));
        }
        return dto;
    }

    private static int rank(List<String> codes, Usedcar4ListDto car) {
        int index = codes.indexOf(car.getBukkenCd());
        return index < 0 ? Integer.MAX_VALUE : index;
    }
}
