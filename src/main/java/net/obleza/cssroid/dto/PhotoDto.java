/*
 * Holds a photo entry from JSON with a url, a gallery url, a category string and a caption with a
 * plan code. The getters turn the category and plan code into enums on each call. PhotoCategory
 * and PhotoCaptionPlan search their own values and fall back to OTHER and UNKNOWN, so those two
 * getters never return null. The parcel order is url, galleryUrl, category, caption, captionPlan,
 * which differs from the field declaration order, so the constructor and writeToParcel must keep
 * to it.
 */
package net.obleza.cssroid.dto;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import com.google.gson.annotations.SerializedName;

public class PhotoDto implements Parcelable {

    @SerializedName("url")
    private String url;
    @SerializedName("category")
    private String category;
    @SerializedName("caption")
    private String caption;
    /**
     * Keeps the raw plan code string, such as "2", which getCaptionPlan maps to an enum.
     */
    @SerializedName("plan_kbn")
    private String captionPlan;
    @SerializedName("gallery_url")
    private String galleryUrl;

    public PhotoDto() {
    }

    /**
     * Private, so instances come from Gson, the public no-arg constructor or CREATOR.
     */
    private PhotoDto(Parcel p) {
        url = p.readString();
        galleryUrl = p.readString();
        category = p.readString();
        caption = p.readString();
        captionPlan = p.readString();
    }

    public static final Parcelable.Creator<PhotoDto> CREATOR = new Parcelable.Creator<PhotoDto>() {
        public PhotoDto createFromParcel(Parcel p) {
            return new PhotoDto(p);
        }

        public PhotoDto[] newArray(int size) {
            return new PhotoDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(url);
        p.writeString(galleryUrl);
        p.writeString(category);
        p.writeString(caption);
        p.writeString(captionPlan);
    }

    /**
     * Each constant carries the label string that valueByName compares with the stored category.
     */
    public enum PhotoCategory {
        ALL("画像カテゴリすべて"),
        OUTER("外装"),
        INNER("内装"),
        OTHER("その他");

        private final String name;

        PhotoCategory(String s) {
            name = s;
        }

        public String getName() {
            return name;
        }

        /**
         * Uses a linear search with the null-safe TextUtils.equals. A null or unmatched name
         * returns OTHER, so OTHER covers both its own label and any unknown value.
         */
        public static PhotoCategory valueByName(String name) {
            for (PhotoCategory c : values()) {
                if (TextUtils.equals(c.getName(), name)) {
                    return c;
                }
            }
            return OTHER;
        }
    }

    public enum PhotoCaptionPlan {
        PLAN_A("Aプラン内容：", "2"),
        PLAN_B("Bプラン内容：", "3"),
        UNKNOWN("", "99");

        private final String name;
        private final String flag;

        PhotoCaptionPlan(String name, String flag) {
            this.name = name;
            this.flag = flag;
        }

        public String getName() {
            return name;
        }

        public String getFlag() {
            return flag;
        }

        /**
         * Example: "3" gives PLAN_B, while null, "" or "5" give UNKNOWN because none equals a
         * flag. "99" also gives UNKNOWN, by a direct match.
         */
        public static PhotoCaptionPlan valueByFlag(String flag) {
            for(PhotoCaptionPlan plan : values()) {
                if (TextUtils.equals(plan.getFlag(), flag)) {
                    return plan;
                }
            }
            return UNKNOWN;
        }

        /**
         * Builds the plan label followed by the caption, skipping the caption when it is null or
         * empty. Only the first name.length() characters are made bold, so the label is bold and
         * the caption text stays plain.
         */
        public SpannableStringBuilder caption(String caption) {
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            if (!TextUtils.isEmpty(caption)) {
                builder.append(caption);
            }
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }
    }

    /**
     * Recomputed from the stored string on every call; there is no setter for category or the plan
     * code.
     */
    public PhotoCategory getCategory() {
        return PhotoCategory.valueByName(category);
    }

    public String getCaption() {
        return caption;
    }

    public PhotoCaptionPlan getCaptionPlan() {
        return PhotoCaptionPlan.valueByFlag(captionPlan);
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGalleryUrl() {
        return galleryUrl;
    }
}
