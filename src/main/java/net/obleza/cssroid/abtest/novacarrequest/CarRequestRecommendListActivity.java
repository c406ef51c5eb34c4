/*
 * Screen that sets the toolbar as its action bar with an up arrow and hosts
 * CarRequestRecommendListFragment in the car_request_fragment container.
 */
package net.obleza.cssroid.abtest.novacarrequest;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.FavoriteUsedcar;

/**
 * NOVA中古車リコメンドの一覧Activity。
 */
public final class CarRequestRecommendListActivity extends BaseFragmentActivity {

    public interface ItemClickListener {
        void onItemClick(FavoriteUsedcar favoriteUsedcar, View view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_request);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);
        enableHomeAsUp();

        // The replace call swaps out any fragment already in the container, so a fresh list
        // fragment is committed each time onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.car_request_fragment, CarRequestRecommendListFragment.Companion.create()).commit();
    }
}
