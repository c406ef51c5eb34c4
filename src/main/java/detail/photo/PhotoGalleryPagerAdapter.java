/*
 * Supplies one fragment per photo to a FragmentStatePagerAdapter. In shop mode it builds a
 * ShopGalleryFragment that receives only the photo; in gallery mode it builds a GalleryFragment
 * that also receives its index, a list size, the added count and a logging flag. The setters
 * change values only for fragments built afterwards.
 */
package detail.photo;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.dto.PhotoDto;
import net.obleza.cssroid.fragment.GalleryFragment;
import net.obleza.cssroid.fragment.ShopGalleryFragment;

import app.inquiry3.PagerPositionController;

public class PhotoGalleryPagerAdapter extends FragmentStatePagerAdapter implements PagerPositionController.PagerHost {

    private final List<PhotoDto> photos = new ArrayList<>();

    private boolean galleryMode;
    private boolean stopLogFlg = false;
    private int addListCount = 0;
    private int listSize = 0;
    public PhotoGalleryPagerAdapter(FragmentManager fragmentManager, List<PhotoDto> photos, final int listSize, boolean galleryMode) {
        super(fragmentManager, 0);
        this.photos.addAll(photos);
        this.listSize = listSize;
        this.galleryMode = galleryMode;

    }

    @Override
    public int getPageCount() {
        // Excludes added entries; e.g. listSize 21 with addListCount 1 reports 20.
        return listSize - addListCount;
    }

    @Override
    public boolean isPageVisible(int index) {
        return true;
    }

    @Override
    public int getCount() {
        // ViewPager sees listSize pages while getItem indexes the photos list, so that list must
        // hold at least listSize entries.
        return listSize;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged, so later
        // setter values reach the new fragments.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();

        if (!galleryMode) {
            args.putParcelable("photoDto", photos.get(position));
            Fragment shopFragment = new ShopGalleryFragment();
            shopFragment.setArguments(args);
            return shopFragment;
        }

        args.putParcelable("photoDto", photos.get(position));
        args.putInt("photoIndex", position);
        args.putBoolean("stopLogFlg", stopLogFlg);
        // Sent as the size of the photos list, not the listSize field.
        args.putInt("listSize", this.photos.size());
        args.putInt("addListCount", addListCount);
        Fragment galleryFragment = new GalleryFragment();
        galleryFragment.setArguments(args);
        return galleryFragment;
    }

    public void setAddListCount(int addListCount) {
        this.addListCount = addListCount;
    }

    public void setStopLogFlg(boolean stopLogFlag) {
        this.stopLogFlg = stopLogFlag;
    }

}
