/*
 * Picks the car list layout ID set: PrLayoutIds when LIST_ADD_PR is enabled for the given context,
 * otherwise DefaultLayoutIds, with a new instance on every call.
 */
package app.carlist3;

import android.content.Context;

import feature.FeatureFlag;

// app/carlist3/LayoutIdsFactory
public final class LayoutIdsFactory {

    public static final LayoutIdsFactory instance = new LayoutIdsFactory();

    private LayoutIdsFactory() {}

    public static LayoutIds select(Context context) {
        if (FeatureFlag.LIST_ADD_PR.isEnabled(context)) {
            return new PrLayoutIds();
        } else {
            return new DefaultLayoutIds();
        }
    }

}
