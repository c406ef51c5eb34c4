/*
 * Turns one remote-config key into an on/off switch for the campaign form; the class holds no
 * state.
 */
package campaign;

import android.content.Context;

import net.obleza.cssroid.util.RemoteConfigManager;

/**
 * キャンペーン応募フォームのリモート設定（CAMPAIGN_FORM）。"B" のとき有効。
 */
public final class CampaignFlag {

    private CampaignFlag() {
    }

    public static boolean isEnabled(Context context) {
        return RemoteConfigManager.matchesConfigValue(context, "CAMPAIGN_FORM", "B");
    }
}
