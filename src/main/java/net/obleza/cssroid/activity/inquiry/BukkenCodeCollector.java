/*
 * Builds the ordered list of property codes for an inquiry: the target used car's code comes
 * first, followed by each selected favorite whose code differs from it. Callers reach the single
 * method through the static companion instance.
 */
package net.obleza.cssroid.activity.inquiry;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;

/**
 * 問い合わせ対象の物件コードを収集するユーティリティオブジェクト。
 */
public final class BukkenCodeCollector {

    public static final Companion companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public final List<String> collectBukkenCodes(Usedcar4ListDto targetUsedcar,
                FavoriteListDto favoriteListDto) {
            List<String> code = new ArrayList<>();

            if (targetUsedcar != null) {
                code.add(targetUsedcar.getBukkenCd());
            }

            if (favoriteListDto != null) {
                for (FavoriteDto favorite : favoriteListDto.getFavoriteList()) {
                    // Either argument may be null. Favorites matching the target's code are
                    // skipped, but repeats among favorites are kept; e.g. target A with selected
                    // favorites A, B, B gives [A, B, B].
                    if (favorite.isSelected()
                            && !Objects.equals(favorite.getBukkenCd(), targetUsedcar != null ? targetUsedcar.getBukkenCd() : null)
                    ) {
                        code.add(favorite.getBukkenCd());
                    }
                }
            }
            return code;
        }
    }
}
