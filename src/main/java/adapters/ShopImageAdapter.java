/*
 * Builds ViewPager pages from a ShopDto. The constructor fills two parallel lists, photo URLs and
 * captions, with the main photo first and then one entry per digest. instantiateItem inflates the
 * page for a position from the same index of both lists. Each page's root view is its own key:
 * instantiateItem returns it, isViewFromObject compares by identity, and destroyItem removes that
 * view from the container.
 */
package adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.binding.ShopImageExpandViewPageBinding;
import net.obleza.cssroid.dto.shopnavi.DigestDto;
import net.obleza.cssroid.dto.shopnavi.ShopDto;

/**
 * ショップTOPの写真ページ。1枚目はメイン写真とキャッチコピー、続いてダイジェストごとに1枚。
 * 前後ボタンは ImageListener に任せ、端のページでは隠す。
 */
public class ShopImageAdapter extends PagerAdapter {

    public interface ImageListener {
        void showNextImage();

        void showPreviousImage();
    }

    private final List<String> photoUrls = new ArrayList<>();
    private final List<String> captions = new ArrayList<>();
    private final ImageListener listener;

    /**
     * Both lists grow in step, so index i of photoUrls and captions always belongs to the same
     * page. getDigestList must not return null, or the loop throws NullPointerException.
     */
    public ShopImageAdapter(ShopDto shop, ImageListener listener) {
        this.listener = listener;
        photoUrls.add(shop.getMainLargePhotoPath());
        captions.add(shop.getCatchCopy());
        for (DigestDto digest : shop.getDigestList()) {
            photoUrls.add(digest.getLargePhotoPath());
            captions.add(digest.getCaption());
        }
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ShopImageExpandViewPageBinding page = ShopImageExpandViewPageBinding.inflate(
                LayoutInflater.from(container.getContext()), container, false);
        page.imageView.setImageUrl(photoUrls.get(position));
        // The counter is 1-based. With a main photo and 2 digests, getCount is 3 and position 1
        // shows "2/3".
        page.counterText.setText((position + 1) + "/" + getCount());
        String caption = captions.get(position);
        page.pagerText.setText(TextUtils.isEmpty(caption) ? "" : caption);
        // INVISIBLE keeps the button's space, so the page layout stays the same on the first and
        // last pages. With only the main photo, getCount is 1 and position 0 hides both buttons.
        page.prevButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        page.nextButton.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        page.prevButton.setOnClickListener(v -> listener.showPreviousImage());
        page.nextButton.setOnClickListener(v -> listener.showNextImage());
        container.addView(page.getRoot());
        return page.getRoot();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
