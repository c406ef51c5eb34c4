/*
 * Removes load-state flags left over from tests or feature keys that are no longer current,
 * together with their stored values, from the default SharedPreferences. The static
 * clearLoadStateFlags forwards to the single Companion, which works in four steps. It builds the
 * expected flag names from LoadStateStore.testIds plus RemoteConfigManager.featureKeys, collects
 * every stored key carrying the "LOAD_STATE_FLG_" prefix, and subtracts the first set from the
 * second. For each remaining flag it queues removal of both the flag key and the bare key after
 * the prefix, then commits once with apply.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LoadStateCleaner {

    /**
     * Shared instance that the static clearLoadStateFlags delegates to, so both entry points run
     * the same code.
     */
    public static final Companion Companion = new Companion();

    public static void clearLoadStateFlags(@NonNull Context context) {
        Companion.clearLoadStateFlags(context);
    }

    public static final class Companion {

        private Companion() {
        }

        @NonNull
        private SharedPreferences getPreferences(@NonNull Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }

        /**
         * ロード状態のフラグ情報と値のクリア
         *
         * @param context
         */
        public void clearLoadStateFlags(@NonNull Context context) {
            final SharedPreferences prefs = getPreferences(context);
            if (null != prefs) {
                final SharedPreferences.Editor editor = prefs.edit();
                final Map<String, ?> map = prefs.getAll();
                if (null != map) {
                    final Set<String> keys = map.keySet();

                    if (null != keys) {
                        // 現在のテストIDを連結
                        final String[] preferencesTestKeyvalues = Arrays.copyOf(LoadStateStore.testIds,
                                LoadStateStore.testIds.length + RemoteConfigManager.featureKeys.length);
                        // The array already holds testIds at its front with room for the feature
                        // keys, which are copied in starting at index testIds.length; with three
                        // test IDs and two feature keys the result has length 5, feature keys at
                        // indexes 3 and 4.
                        System.arraycopy(RemoteConfigManager.featureKeys, 0, preferencesTestKeyvalues,
                                LoadStateStore.testIds.length, RemoteConfigManager.featureKeys.length);
                        final List<String> flagsList = new ArrayList<>(preferencesTestKeyvalues.length);
                        for (final String preferencesTestKeyvalue : preferencesTestKeyvalues) {
                            // Each current ID becomes the flag name LoadStateStore writes, so
                            // "TOP_PURCHASE" yields "LOAD_STATE_FLG_TOP_PURCHASE".
                            flagsList.add("LOAD_STATE_FLG_" + preferencesTestKeyvalue);
                        }

                        final List<String> keyLoadFlags = new ArrayList<>();
                        for (String key : keys) {
                            // Only keys with the flag prefix are candidates; stored values under
                            // bare IDs are reached later through their flag.
                            if (key.startsWith("LOAD_STATE_FLG_")) {
                                keyLoadFlags.add(key);
                            }
                        }

                        // 現在のテストID以外のフラグを削除対象とする
                        final List<String> keyLoadFlagsList = new ArrayList<>(keyLoadFlags);
                        // After this, only flags whose ID is no longer current remain: a stored
                        // "LOAD_STATE_FLG_TOP_PURCHASE" is kept, while "LOAD_STATE_FLG_OLD_TEST"
                        // stays in the list and is deleted below.
                        keyLoadFlagsList.removeAll(flagsList);

                        for (String keyLoadFlag : keyLoadFlagsList) {
                            // 現在のPreferencesにキーが存在するか確認
                            if (prefs.contains(keyLoadFlag) && null != editor) {
                                editor.remove(keyLoadFlag);
                            }
                            // Stripping the prefix gives the key under which
                            // LoadStateStore.saveValue stores the variant name; replace removes
                            // every occurrence of the prefix, not only the leading one.
                            String inline = keyLoadFlag.replace("LOAD_STATE_FLG_", "");

                            if (prefs.contains(inline) && null != editor) {
                                editor.remove(inline);
                            }
                        }

                        if (null != editor) {
                            // One apply covers all queued removals; prefs.contains above still
                            // reflects the state before them, because the editor only changes the
                            // map when committed.
                            editor.apply();// 変更を永続化
                        }
                    }
                }
            }
        }
    }
}
