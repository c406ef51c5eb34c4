/*
 * Chooses which CarListSearchController implementation drives a car list fragment, based on the
 * LIST_ADD_PR feature flag read through the fragment's context. The static create hands off to the
 * Companion singleton, which makes the choice.
 */
package app.carlist3;

import android.content.Context;

import feature.FeatureFlag;

import net.obleza.cssroid.fragment.list.CarListFragment;

// app/carlist3/CarListPresenterFactory
public final class CarListPresenterFactory {

    public static final Companion Companion = new Companion();

    public static final CarListSearchController create(CarListFragment fragment) {
        return Companion.create(fragment);
    }

    public static final class Companion {

        private Companion() {}

        public final CarListSearchController create(CarListFragment fragment) {
            FeatureFlag featureFlag = FeatureFlag.LIST_ADD_PR;
            // requireContext throws if the fragment is not attached, so create must run only after
            // attachment.
            Context context = fragment.requireContext();
            if (featureFlag.isEnabled(context)) {
                return new ListAddPrManager(fragment);
            }
            return new DefaultCarListSearchController(fragment);
        }
    }

}
