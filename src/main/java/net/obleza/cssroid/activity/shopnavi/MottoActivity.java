/*
 * Shows a shop's motto screen from a ShopDto passed in the launching intent's extras under "shop".
 * The toolbar gets the shop name and, when present, the counter name. A single header view holds
 * the motto photo, signature, update date and one row per motto entry. The effort entries fill the
 * list below it through EffortAdapter. If the extras or the shop are missing, the screen stays as
 * an empty list under the activity title. Each resume sends a motto-info analytics event.
 */
package net.obleza.cssroid.activity.shopnavi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import adapter.EffortAdapter;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.shopnavi.EffortDto;
import net.obleza.cssroid.dto.shopnavi.MottoDto;
import net.obleza.cssroid.dto.shopnavi.ShopDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.LoadingImageView;

public final class MottoActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopnavi_motto);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);
        enableHomeAsUp();

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        ShopDto shop = extras.getParcelable("shop");
        if (shop == null) {
            return;
        }

        // The action bar normally exists because setSupportActionBar ran above, so this check only
        // guards the title and subtitle calls.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(shop.getShopName());
            if(!TextUtils.isEmpty(shop.getCounterName())) {
                getSupportActionBar().setSubtitle(shop.getCounterName());
            }
        }

        ListView listView = findViewById(android.R.id.list);
        LayoutInflater inflater = LayoutInflater.from(this);

        // The list is passed as parent only so the header gets list layout params; attachToRoot is
        // false because addHeaderView attaches it later.
        View headerLayout = inflater.inflate(R.layout.shopnavi_motto_effort_header, listView, false);
        LoadingImageView motto = headerLayout.findViewById(R.id.shopnavi_motto_image);
        // With no photo path the image view is removed from layout (GONE), so the header leaves no
        // empty space for it.
        if(TextUtils.isEmpty(shop.getMottoPhotoPath())) {
            motto.setVisibility(View.GONE);
        } else {
            motto.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
            motto.setImageUrl(shop.getMottoPhotoPath());
        }
        TextView signatureTextView = headerLayout.findViewById(R.id.shopnavi_motto_signature_text);
        signatureTextView.setText(shop.getMottoSignature());
        TextView updateDateTextView = headerLayout.findViewById(R.id.shopnavi_motto_motto_updatedate_text);
        updateDateTextView.setText(shop.getMottoUpdateDate());

        ViewGroup layout = headerLayout.findViewById(R.id.shopnavi_motto_mottolist_layout);
        // Walks the list backwards and inserts each row at index 0, so the rows end in list order
        // ahead of any children the layout already has: for [a, b, c], c goes in first, then b
        // before it, then a, giving a, b, c.
        for (int i = shop.getMottoList().size(); i > 0; i--) {
            MottoDto dto = shop.getMottoList().get(i - 1);
            View row = inflater.inflate(R.layout.shopnavi_motto_item, layout, false);
            TextView textView = row.findViewById(R.id.shopnavi_motto_item_text);
            textView.setText(dto.getText());
            layout.addView(row, 0);
        }
        // The header is not selectable, and it is added before setAdapter, which older ListView
        // versions require.
        listView.addHeaderView(headerLayout, null, false);

        ArrayAdapter<EffortDto> adapter = new EffortAdapter(this);

        for (EffortDto dto : shop.getEffortList()) {
            adapter.add(dto);
        }

        // With no effort entries the effort heading is hidden, so the header shows no label over
        // an empty list.
        if (shop.getEffortList().isEmpty()) {
            headerLayout.findViewById(R.id.shopnavi_motto_effort_label).setVisibility(View.GONE);
        }

        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance(getApplication()).sendShopnaviMottoInfo();
    }

}
