/*
 * Holds area codes and names as two arrays and saves an instance as JSON with Gson. Saved
 * instances go into the private SharedPreferences file "Preference.prevArea". The previous area
 * and the previous shop-navi area share that file but use separate keys, so saving one never
 * overwrites the other. Each get method reads back only what its matching put method wrote.
 */
package net.obleza.cssroid.dto;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class AreaDto2 {
    /**
     * Only the codes carry a JSON name ("area"). The names array is written under its own field
     * name, areaName.
     */
    @SerializedName("area")
    public String[] areaCd;
    public String[] areaName;

    /**
     * Keeps the caller's arrays themselves, not copies, so later changes the caller makes to them
     * show through here.
     */
    public void setAreaDate(String[] areaCd, String[] areaName) {
        this.areaCd = areaCd;
        this.areaName = areaName;
    }

    public static void putPrevArea(Context context, AreaDto2 area) {
        SharedPreferences pref = context.getSharedPreferences("Preference.prevArea", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(area, AreaDto2.class);
        editor.putString("Preference.prevArea.key", json);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a disk failure is not reported here.
        editor.apply();
    }

    public static AreaDto2 getPrevArea(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("Preference.prevArea", Context.MODE_PRIVATE);
            // A null default means that when nothing has been saved, Gson's fromJson receives null
            // and returns null.
            String data = pref.getString("Preference.prevArea.key", null);
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(data, AreaDto2.class);
        } catch (Exception e) {
            // Any failure, such as stored JSON that no longer matches this class, is returned as
            // null, the same as when nothing was saved.
            return null;
        }
    }

    /**
     * Uses the same file as putPrevArea but its own key, so the two saved areas are kept apart.
     */
    public static void putPrevShopNaviArea(Context context, AreaDto2 area) {
        SharedPreferences pref = context.getSharedPreferences("Preference.prevArea", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(area, AreaDto2.class);
        editor.putString("Preference.prevShopNaviArea.key", json);
        editor.apply();
    }

    public static AreaDto2 getPrevShopNaviArea(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("Preference.prevArea", Context.MODE_PRIVATE);
            String data = pref.getString("Preference.prevShopNaviArea.key", null);
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(data, AreaDto2.class);
        } catch (Exception e) {
            return null;
        }
    }
}
