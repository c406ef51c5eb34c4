package net.obleza.cssroid.util;

/**
 * Derives from a shop code the two codes that analytics sends beside it (the shop code itself
 * goes to eVar147): the shop's group for eVar132 and its area for eVar135. A shop code is read as
 * the area in its first two characters and a three-character branch number at its end; the group
 * is the code without that branch number. A code too short for a part gives the whole code, and
 * null gives null.
 */
public final class ShopCodeMapper {

    private static final int AREA_LENGTH = 2;
    private static final int BRANCH_LENGTH = 3;

    private ShopCodeMapper() {
    }

    /** eVar132: the shop code without its branch number, e.g. "1312345001" gives "1312345". */
    public static String toEVar132ShopCode(String shopCd) {
        if (shopCd == null || shopCd.length() <= BRANCH_LENGTH) {
            return shopCd;
        }
        return shopCd.substring(0, shopCd.length() - BRANCH_LENGTH);
    }

    /** eVar135: the area at the head of the shop code, e.g. "1312345001" gives "13". */
    public static String toEVar135ShopCode(String shopCd) {
        if (shopCd == null || shopCd.length() <= AREA_LENGTH) {
            return shopCd;
        }
        return shopCd.substring(0, AREA_LENGTH);
    }
}
