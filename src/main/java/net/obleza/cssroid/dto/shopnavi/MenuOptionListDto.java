/*
 * Describes one menu option group: a title, template type and id, plus lists of DigestDto entries
 * and SubHeaderTextsDto entries read from JSON arrays. It implements PhotoListHolder by turning
 * each digest into a PhotoDto that uses the digest's large photo path and caption. For Parcel
 * support, both lists are written with writeTypedList and rebuilt with createTypedArrayList using
 * each element type's CREATOR.
 */
package net.obleza.cssroid.dto.shopnavi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import net.obleza.cssroid.dto.PhotoDto;
import net.obleza.cssroid.dto.PhotoListHolder;

public class MenuOptionListDto implements Parcelable, PhotoListHolder {

    @SerializedName("option_title")
    private String title;

    @SerializedName("menu_template_kbn")
    private String templateType;

    /**
     * Gson fills the id from the menu_option_kbn_name key.
     */
    @SerializedName("menu_option_kbn_name")
    private String id;

    /**
     * Filled from the arr_menu_data JSON array. getPhotoList reads it.
     */
    @SerializedName("arr_menu_data")
    private List<DigestDto> menuOptionDetailList;

    @SerializedName("sub_header_texts")
    private List<SubHeaderTextsDto> subHeaderTextList;

    /**
     * Reads three strings and then the two lists, in the order writeToParcel writes them. A list
     * that was null when written comes back as null, not empty.
     */
    private MenuOptionListDto(Parcel in) {
        title = in.readString();
        templateType = in.readString();
        id = in.readString();
        menuOptionDetailList = in.createTypedArrayList(DigestDto.CREATOR);
        subHeaderTextList = in.createTypedArrayList(SubHeaderTextsDto.CREATOR);
    }

    /**
     * Sets only id and title. templateType and both lists stay null, so setMenuOptionDetailList
     * must be called before getPhotoList.
     */
    public MenuOptionListDto(String id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(templateType);
        parcel.writeString(id);
        // Each element is written through its own writeToParcel, so the element classes' field
        // order matters here too.
        parcel.writeTypedList(menuOptionDetailList);
        parcel.writeTypedList(subHeaderTextList);
    }

    public String getTitle() {
        return title;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getId() {
        return id;
    }

    public List<DigestDto> getMenuOptionDetailList() {
        return menuOptionDetailList;
    }

    public List<SubHeaderTextsDto> getSubHeaderTextList() {
        return subHeaderTextList;
    }

    @Deprecated
    public void setTitle(String title) {
        this.title = title;
    }

    @Deprecated
    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    @Deprecated
    public void setId(String id) {
        this.id = id;
    }

    public void setMenuOptionDetailList(List<DigestDto> menuOptionDetailList) {
        this.menuOptionDetailList = menuOptionDetailList;
    }

    /**
     * Builds a new list on each call, with one PhotoDto per digest in list order. The URL comes
     * from getLargePhotoPath, not getPhotoPath. For example, two digests give two photos, each
     * with its large path and caption.
     */
    @Override
    public List<PhotoDto> getPhotoList() {
        List<PhotoDto> ret = new ArrayList<>();
        // menuOptionDetailList must be non-null here. An empty list gives an empty result.
        for (int i = 0; i < menuOptionDetailList.size(); i++) {
            DigestDto temp = menuOptionDetailList.get(i);
            PhotoDto photoDto = new PhotoDto();
            photoDto.setUrl(temp.getLargePhotoPath());
            photoDto.setCaption(temp.getCaption());
            ret.add(photoDto);
        }
        return ret;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances.
     */
    public static final Creator<MenuOptionListDto> CREATOR = new Creator<MenuOptionListDto>() {
        @Override
        public MenuOptionListDto createFromParcel(Parcel in) {
            return new MenuOptionListDto(in);
        }

        @Override
        public MenuOptionListDto[] newArray(int size) {
            return new MenuOptionListDto[size];
        }
    };

}
