/*
 * Keeps a private copy of the photo list and hands out filtered lists by category. getCategoryList
 * runs getPhotoList once for each category, so it costs one pass over the photos per category.
 * Only the photo list is sent through the parcel.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 車両写真をカテゴリ別に引けるようにしたもの。詳細画面のカテゴリ選択とギャラリー画面が使う。
 */
public class GalleryModel implements Parcelable {

    private final List<PhotoDto> photoList;

    public GalleryModel(List<PhotoDto> photoList) {
        // Copying means later changes to the caller's list do not reach this model. A null input
        // becomes an empty list.
        this.photoList = photoList != null ? new ArrayList<>(photoList) : new ArrayList<>();
    }

    private GalleryModel(Parcel p) {
        // Reads back the list written by writeTypedList in writeToParcel.
        photoList = p.createTypedArrayList(PhotoDto.CREATOR);
    }

    public static final Parcelable.Creator<GalleryModel> CREATOR = new Parcelable.Creator<GalleryModel>() {
        public GalleryModel createFromParcel(Parcel p) {
            return new GalleryModel(p);
        }

        public GalleryModel[] newArray(int size) {
            return new GalleryModel[size];
        }
    };

    /**
     * ALL は全写真、ほかはそのカテゴリの写真。並びは元のまま。
     */
    public List<PhotoDto> getPhotoList(PhotoDto.PhotoCategory category) {
        List<PhotoDto> result = new ArrayList<>();
        for (PhotoDto photo : photoList) {
            // ALL matches every photo. Any other category keeps only the photos whose getCategory
            // is that value, in their original order.
            if (category == PhotoDto.PhotoCategory.ALL || photo.getCategory() == category) {
                result.add(photo);
            }
        }
        return result;
    }

    /**
     * 写真があるカテゴリをカテゴリ順に返す。写真が一枚でもあれば先頭は ALL。写真がなければ空。
     */
    public List<PhotoDto.PhotoCategory> getCategoryList() {
        List<PhotoDto.PhotoCategory> categories = new ArrayList<>();
        for (PhotoDto.PhotoCategory category : PhotoDto.PhotoCategory.values()) {
            // A category is listed only if at least one photo matches it. The order follows the
            // declaration order of PhotoDto.PhotoCategory.values().
            if (!getPhotoList(category).isEmpty()) {
                categories.add(category);
            }
        }
        return categories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeTypedList(photoList);
    }
}
