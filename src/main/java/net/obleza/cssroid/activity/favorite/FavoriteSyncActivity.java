package net.obleza.cssroid.activity.favorite;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import favorite.adapter.FavoriteListAdapter;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.fragment.common.BaseFavoriteController;

/**
 * Started by BaseFavoriteController.applySyncChanges when the member's favorites and this device's
 * favorites come to more than 30 together. Both lists are shown under a section label each; rows
 * are deleted until 30 or fewer remain, and the sync button sends the rest to the member, after
 * which the favorites screen opens in place of this one.
 */
public class FavoriteSyncActivity extends BaseFragmentActivity
        implements View.OnClickListener, FavoriteListAdapter.DeleteClickListener {

    private static final int MAX_FAVORITES = 30;

    private ArrayList<FavoriteDto> memberFavorites;
    private ArrayList<FavoriteDto> localFavorites;
    private FavoriteListAdapter adapter;
    private TextView countText;
    private Button syncButton;
    private boolean syncStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_sync);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);
        enableHomeAsUp();

        memberFavorites = getIntent().getParcelableArrayListExtra("memberFavoriteList");
        localFavorites = getIntent().getParcelableArrayListExtra("localFavoriteList");
        if (memberFavorites == null) {
            memberFavorites = new ArrayList<>();
        }
        if (localFavorites == null) {
            localFavorites = new ArrayList<>();
        }

        // Section rows carry no car, so the adapter shows only their label.
        List<FavoriteDto> rows = new ArrayList<>();
        rows.add(new FavoriteDto(true, getString(R.string.label_favorite_sync_member)));
        rows.addAll(memberFavorites);
        rows.add(new FavoriteDto(true, getString(R.string.label_favorite_sync_local)));
        rows.addAll(localFavorites);

        adapter = new FavoriteListAdapter(this, this);
        adapter.setDeleteListener(this);
        adapter.addAll(rows);

        RecyclerView recyclerView = findViewById(R.id.favorite_sync_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        countText = findViewById(R.id.favorite_sync_count_textview);
        syncButton = findViewById(R.id.favorite_sync_button);
        syncButton.setOnClickListener(this);
        updateCount();
    }

    /**
     * The sync button is enabled only at 30 favorites or fewer.
     */
    private void updateCount() {
        int total = memberFavorites.size() + localFavorites.size();
        countText.setText(getString(R.string.label_favorite_sync_count, total, MAX_FAVORITES));
        syncButton.setEnabled(total <= MAX_FAVORITES);
    }

    @Override
    public void onDeleteClick(View view, int position, FavoriteDto dto) {
        memberFavorites.remove(dto);
        localFavorites.remove(dto);
        adapter.removeItem(position, dto);
        updateCount();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.favorite_sync_button) {
            syncStarted = true;
            new BaseFavoriteController(this).syncFavorites(memberFavorites, localFavorites);
        }
    }

    /**
     * Once the sync has opened the favorites screen, this screen is not returned to.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (syncStarted) {
            finish();
        }
    }
}
