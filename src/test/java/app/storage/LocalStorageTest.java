/*
 * Robolectric tests of the tables behind OblezaContentProvider. Rows are written through the
 * ContentResolver or the DAOs and read back through the DAOs. Each row gets an explicit
 * register_time value, so its position in the newest-first order is fixed. The checks pin the
 * limits the provider keeps: thirty viewed cars and ten queued favorites.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import net.obleza.cssroid.ds.provider.OblezaContentProvider;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.HistoryDetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarDetailDto;

/**
 * The local database through the content provider that the manifest registers: favorites and
 * viewed cars are stored, read back newest first, and trimmed by the provider's rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalStorageTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Builds the smallest row a test needs: a bukken_cd and a register_time, where a larger
     * register_time means a newer row.
     */
    private static ContentValues row(String bukkenCd, long registerTime) {
        ContentValues values = new ContentValues();
        values.put("bukken_cd", bukkenCd);
        values.put("register_time", registerTime);
        return values;
    }

    @Test
    public void viewedCarsKeepTheNewestThirty() {
        HistoryDetailDao dao = new HistoryDetailDao(resolver);
        // Inserts 31 rows with times 1 to 31, one more than the thirty the history keeps.
        for (int i = 1; i <= 31; i++) {
            resolver.insert(OblezaContentProvider.historyDetailUri, row("CAR" + i, i));
        }

        List<HistoryDetailDto> viewed = dao.getAll();
        assertEquals(30, viewed.size());
        // The list is newest first: CAR31 leads and CAR2 ends it, so CAR1, the oldest row, is the
        // one dropped.
        assertEquals("CAR31", viewed.get(0).getBukkenCd());
        assertEquals("CAR2", viewed.get(29).getBukkenCd());

        // the detail screen records a car it shows once: seeing it again only moves it to the top
        UsedcarDetailDto detail = new Gson().fromJson("{\"usedcar\":[{\"id\":\"CAR5\"}]}", UsedcarDetailDto.class);
        // CAR5 is already stored, so saving it again keeps the count at 30 and moves CAR5 to the
        // front.
        dao.save(detail);
        viewed = dao.getAll();
        assertEquals(30, viewed.size());
        assertEquals("CAR5", viewed.get(0).getBukkenCd());
    }

    @Test
    public void favoritesAreSavedAndLoadedNewestFirst() throws Exception {
        FavoriteDao dao = new FavoriteDao(resolver);
        dao.save(favorite("OZ0000000101", "1"));
        // A short pause lets the second favorite be stored later, so it sorts before the first.
        Thread.sleep(5);
        dao.save(favorite("OZ0000000102", "0"));
        dao.save(favorite("OZ0000000102", "0")); // already stored: nothing is added

        AtomicReference<List<FavoriteDto>> loaded = new AtomicReference<>();
        // loadPaged answers through a callback, so the loop below idles the main looper until the
        // page arrives or five seconds pass.
        dao.loadPaged((loaderId, page) -> loaded.set(page));
        long end = System.currentTimeMillis() + 5000;
        while (loaded.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        List<FavoriteDto> favorites = loaded.get();
        // The result has two favorites, not three, because the repeated save of OZ0000000102 added
        // no row.
        assertEquals(2, favorites.size());
        assertEquals("OZ0000000102", favorites.get(0).getBukkenCd());
        // qFlg follows the stored car's inquiry_type: 0 for type 0 and 1 for type 1.
        assertEquals(0, favorites.get(0).getQFlg());
        assertEquals("OZ0000000101", favorites.get(1).getBukkenCd());
        assertEquals(1, favorites.get(1).getQFlg());

        // Deleting by code removes exactly one row, which leaves one favorite.
        assertEquals(1, dao.deleteByBukkenCd("OZ0000000101"));
        assertEquals(1, dao.count());
    }

    @Test
    public void onlyTheTenNewestQueuedFavoritesStayQueued() {
        for (int i = 1; i <= 11; i++) {
            ContentValues values = row("CAR" + i, i);
            // All eleven rows are inserted as queued.
            values.put("qflg", "1");
            resolver.insert(OblezaContentProvider.favoriteUri, values);
        }

        List<FavoriteDto> favorites = new FavoriteDao(resolver).getAll();
        // No row is removed, but the oldest row, CAR1 with time 1, loses its queued flag, which
        // leaves ten rows queued.
        assertEquals(11, favorites.size());
        for (FavoriteDto favorite : favorites) {
            boolean oldest = favorite.getBukkenCd().equals("CAR1");
            assertEquals(favorite.getBukkenCd(), oldest ? 0 : 1, favorite.getQFlg());
        }
    }

    private static FavoriteDto favorite(String bukkenCd, String inquiryType) {
        FavoriteDto favorite = new FavoriteDto();
        favorite.setBukkenCd(bukkenCd);
        favorite.setUsedcar(new Gson().fromJson("{\"id\":\"" + bukkenCd + "\",\"inquiry_type\":\"" + inquiryType + "\"}", Usedcar4ListDto.class));
        return favorite;
    }
}
