/*
 * Builds and trims favorite lists around one target car, a restored favorite list and extra cars.
 * The static entry points forward to one shared FavoriteListOps instance, which holds the logic
 * and two reusable Kotlin function objects. toFavorite turns a car into a favorite entry. Merged
 * lists put the target first, then the restored favorites, then the extra cars. Code lists keep
 * first-seen order without repeats, and no method changes its input lists.
 */
package favorites.inquiry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;

public final class FavoriteMerger {
    /**
     * Shared stateless instance that the static methods delegate to; FavoriteListOps has a private
     * constructor, so other classes use this one.
     */
    public static final FavoriteListOps helper = new FavoriteListOps();

    @NonNull
    public static FavoriteListDto filterFavorites(@Nullable FavoriteListDto favorites, @Nullable ArrayList<String> bukkenCdList) {
        return helper.filterFavorites(favorites, bukkenCdList);
    }

    @NonNull
    public static java.util.List<String> collectBukkenCodes(@Nullable Usedcar4ListDto targetBukken,
                                       @Nullable FavoriteListDto restoredFavoriteList) {
        return helper.collectBukkenCodes(targetBukken, restoredFavoriteList);
    }

    @NonNull
    public static FavoriteListDto mergeFavorites(@Nullable Usedcar4ListDto targetBukken,
                                                 @Nullable FavoriteListDto restoredFavoriteList,
                                                 @NonNull java.util.List<? extends Usedcar4ListDto> additionalBukkenList) {
        return helper.mergeFavorites(targetBukken, restoredFavoriteList, additionalBukkenList);
    }

    public static final class FavoriteListOps {
        private FavoriteListOps() {}

        /**
         * Predicate and mapper passed to SequencesKt.filter and SequencesKt.map in
         * collectBukkenCodes.
         */
        static final private Function1<FavoriteDto, Boolean> isSelectedDto = dto -> dto.isSelected();
        static final private Function1<FavoriteDto, String> bukkenCodeOf = FavoriteDto::getBukkenCd;

        @NonNull
        public FavoriteDto toFavorite(@NonNull Usedcar4ListDto usedCar) {
            // Row id and register time start at zero and the flag is set to 1; the code is copied
            // from the car so that lookups by code match the wrapped car.
            FavoriteDto dto = new FavoriteDto();
            dto.setRowId(0L);
            dto.setRegisterTime(0L);
            dto.setUsedcar(usedCar);
            dto.setBukkenCd(usedCar.getBukkenCd());
            dto.setQFlg(1);
            return dto;
        }

        @NonNull
        public FavoriteListDto filterFavorites(@Nullable FavoriteListDto favorites, @Nullable ArrayList<String> targetCodes) {
            FavoriteListDto out = new FavoriteListDto();
            // A null favorites gives an empty list, and a null targetCodes keeps nothing because
            // every entry fails the test. Kept entries stay in their original order: codes [A,B,C]
            // filtered by [C,A] give [A,C].
            if (favorites != null) out.getFavoriteList().addAll(favorites.getFavoriteList().stream().filter(fav -> targetCodes != null && targetCodes.contains(fav.getBukkenCd())).collect(Collectors.toList()));
            return out;
        }

        @NonNull
        public java.util.List<String> collectBukkenCodes(@Nullable Usedcar4ListDto targetBukken,
                                                         @Nullable FavoriteListDto restoredFavoriteList) {
            // An insertion-ordered set drops repeated codes but keeps the position each code first
            // took, so the target's code leads when it is present.
            java.util.LinkedHashSet<String> ordered = new java.util.LinkedHashSet<String>();

            if (targetBukken != null) {
                String code = targetBukken.getBukkenCd();
                // A target without a code is skipped rather than added as null.
                if (code != null) ordered.add(code);
            }

            if (restoredFavoriteList != null) {
                List<FavoriteDto> favoriteList = restoredFavoriteList.getFavoriteList();
                if (favoriteList != null) {
                    // This lazy pipeline runs once in the loop below and drops unselected
                    // favorites before their codes are read. With target A and favorites [B
                    // selected, A selected, C unselected], the result is [A, B].
                    Sequence<String> selectedCodes = SequencesKt.map(
                            SequencesKt.filter(CollectionsKt.asSequence(favoriteList), isSelectedDto),
                            bukkenCodeOf);
                    for (Iterator<String> iterator = selectedCodes.iterator(); iterator.hasNext(); ) {
                        ordered.add(iterator.next());
                    }
                }
            }

            return CollectionsKt.toList(ordered);
        }

        @NonNull
        public FavoriteListDto mergeFavorites(@Nullable Usedcar4ListDto targetBukken,
                                              @Nullable FavoriteListDto restoredFavoriteList,
                                              @NonNull java.util.List<? extends Usedcar4ListDto> additionalBukkenList) {
            // Entries are appended in a fixed order: the target, the restored favorites unchanged,
            // then each extra car converted. Codes are not compared, so a car present in two
            // sources appears twice.
            FavoriteListDto merged = new FavoriteListDto();

            if (targetBukken != null) {
                merged.getFavoriteList().add(toFavorite(targetBukken));
            }
            if (restoredFavoriteList != null) {
                merged.getFavoriteList().addAll(restoredFavoriteList.getFavoriteList());
            }
            // The list is presized to the extra list, which must be non-null; an empty list adds
            // nothing.
            List<FavoriteDto> additionalFavorites = new ArrayList<>(additionalBukkenList.size());
            for (Usedcar4ListDto additionalBukken : additionalBukkenList) {
                additionalFavorites.add(FavoriteMerger.helper.toFavorite(additionalBukken));
            }
            merged.getFavoriteList().addAll(additionalFavorites);

            return merged;
        }

        @NonNull
        public java.util.List<Usedcar4ListDto> filterUsedcarsByCodes(
                @NonNull java.util.List<? extends Usedcar4ListDto> usedcarList,
                @NonNull java.util.List<String> bukkenCodeList
        ) {
            // Result order follows bukkenCodeList, not usedcarList. For each code, the first car
            // with an equal code is taken (areEqual is null-safe), and codes with no match are
            // skipped. A code listed twice adds its car twice, and cars [X,Y] with codes [Y,Z,X]
            // give [Y,X].
            java.util.List<Usedcar4ListDto> resultList = new ArrayList<Usedcar4ListDto>();

            for (String bukkenCode : bukkenCodeList) {
                Usedcar4ListDto found = null;
                for (Usedcar4ListDto dto : usedcarList) {
                    if (Intrinsics.areEqual(dto.getBukkenCd(), bukkenCode)) {
                        found = dto;
                        break;
                    }
                }
                if (found != null) resultList.add(found);
            }

            return resultList;
        }
    }
}
