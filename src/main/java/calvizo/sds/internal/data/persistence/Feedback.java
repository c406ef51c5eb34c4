/*
 * Value object for one feedback entry: an optional opinion text, an optional rating and a map of
 * extra string fields. The id is assigned after construction through setId. It is left out of
 * equals, hashCode and toString, so two entries with the same content compare equal whatever their
 * ids.
 */
package calvizo.sds.internal.data.persistence;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import validation.LimitValidator;

public final class Feedback {
    private Map<String, String> ext;
    private int id;
    private String opinion;
    private Integer rate;

    public Feedback(String opinion, Integer rate, Map<String, String> ext) {
        this.opinion = opinion;
        this.rate = rate;
        this.ext = ext;

        // Throws when LimitValidator.exceeds reports the extension map's size as over 5. A null
        // map passes null to the check.
        if (LimitValidator.exceeds(ext != null ? ext.size() : null, 5)) {
            throw new IllegalArgumentException("拡張項目は6以上設定できません。");
        }
    }

    public final Map<String, String> getExt() {
        return ext;
    }

    public final int getId() {
        return id;
    }

    public final String getOpinion() {
        return opinion;
    }

    public final Integer getRate() {
        return rate;
    }

    public final void setId(int id) {
        this.id = id;
    }
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Feedback)) {
            return false;
        }
        Feedback feedback = (Feedback) other;
        if (!Intrinsics.areEqual(this.opinion, feedback.opinion) || !Intrinsics.areEqual(this.rate, feedback.rate) || !Intrinsics.areEqual(this.ext, feedback.ext)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        String opinion = this.opinion;
        int extHash = 0;
        int opinionHash = (opinion == null ? 0 : opinion.hashCode()) * 31;
        Integer rate = this.rate;
        // For opinion null, rate 3 and ext null, the hash is (0 * 31 + 3) * 31 + 0 = 93.
        int rateHash = (opinionHash + (rate == null ? 0 : rate.hashCode())) * 31;
        Map<String, String> ext = this.ext;
        if (ext != null) {
            extHash = ext.hashCode();
        }
        return rateHash + extHash;
    }

    @Override
    public String toString() {
        return "Feedback(opinion=" + this.opinion + ", rate=" + this.rate + ", ext=" + this.ext + ')';
    }
}
