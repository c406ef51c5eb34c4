package net.obleza.cssroid.dto;

/**
 * スピナーの選択肢: コード、表示名、画像リソースID (画像なしは 0).
 */
public class SpinnerItem {
    /** コード (タイトル行は null) */
    public String code;
    /** 表示名 */
    public String name;
    /** 画像リソースID */
    public int resId;

    public SpinnerItem(String code, String name, int resId) {
        this.code = code;
        this.name = name;
        this.resId = resId;
    }

    /** ArrayAdapter の既定表示用に表示名を返す. */
    @Override
    public String toString() {
        return name;
    }
}
