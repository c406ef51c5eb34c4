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
            // The target car's code always comes first when a target is given.
            List<String> code = new ArrayList();

            if (targetUsedcar != null) {
                String bukkenCd = targetUsedcar.getBukkenCd();
                code.add(bukkenCd);
            }

            if (favoriteListDto != null) {
                Iterable favoriteList = favoriteListDto.getFavoriteList();
                for (Object next : favoriteList) {
                    // Selected favorites that share the target's code are skipped to avoid a
                    // duplicate. With no target, they are compared against null, so a favorite
                    // with a null code is skipped. Duplicates among favorites themselves are kept.
                    if (((FavoriteDto) next).isSelected()
                            && !Objects.equals(((FavoriteDto) next).getBukkenCd(), targetUsedcar != null ? targetUsedcar.getBukkenCd() : null)
                    ) {
                        String bukkenCd2 = ((FavoriteDto) next).getBukkenCd();
                        code.add(bukkenCd2);
                    }
                }
            }
            return code;
        }
    }
}
