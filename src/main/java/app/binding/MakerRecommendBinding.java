/*
 * Creates or binds a LinearLayout holding twenty MakerImageView children, one for each id of the
 * form top_top_<name>_makerimageview. inflate expands R.layout.top_top_recommend_maker and hands
 * the result to bind, which can also take a view inflated elsewhere. bind checks the ids in the
 * same order as the fields, stops at the first one it cannot find, and throws a
 * NullPointerException naming it. A returned binding therefore has all twenty views set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.MakerImageView;

/**
 * メーカーアイコン
 */
public final class MakerRecommendBinding implements ViewBinding {

    /**
     * Root returned by getRoot and the view beneath which all twenty lookups search.
     */
    private final LinearLayout rootView;

    /**
     * First of the twenty MakerImageView fields. Each is filled from the id that adds the top_top_
     * prefix and _makerimageview suffix to its name, here top_top_audi_makerimageview.
     */
    public final MakerImageView audiMakerView;

    public final MakerImageView benzMakerView;

    public final MakerImageView bmwMakerView;

    public final MakerImageView daihatsuMakerView;

    /**
     * Filled from top_top_domestic_makerimageview and bound exactly like the other nineteen views;
     * nothing in this class treats it differently.
     */
    public final MakerImageView domesticMakerView;

    public final MakerImageView hondaMakerView;

    /**
     * Filled from top_top_import_makerimageview; like the domestic view, it is looked up and
     * stored the same way as the rest.
     */
    public final MakerImageView importMakerView;

    public final MakerImageView landroverMakerView;

    public final MakerImageView lexusMakerView;

    public final MakerImageView mazdaMakerView;

    public final MakerImageView miniMakerView;

    public final MakerImageView mitsubishiMakerView;

    public final MakerImageView nissanMakerView;

    public final MakerImageView peugeotMakerView;

    public final MakerImageView porscheMakerView;

    public final MakerImageView subaruMakerView;

    public final MakerImageView suzukiMakerView;

    public final MakerImageView toyotaMakerView;

    public final MakerImageView volvoMakerView;

    /**
     * Last of the twenty and the final lookup in bind, so its id can be reported only when the
     * nineteen before it were all found.
     */
    public final MakerImageView vwMakerView;

    /**
     * Returns the LinearLayout that bind received or that inflate created.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Private, so bind is the only caller and every argument has already been checked for null.
     */
    private MakerRecommendBinding(LinearLayout rootView,
            MakerImageView audiMakerView, MakerImageView benzMakerView,
            MakerImageView bmwMakerView, MakerImageView daihatsuMakerView,
            MakerImageView domesticMakerView, MakerImageView hondaMakerView,
            MakerImageView importMakerView, MakerImageView landroverMakerView,
            MakerImageView lexusMakerView, MakerImageView mazdaMakerView,
            MakerImageView miniMakerView, MakerImageView mitsubishiMakerView,
            MakerImageView nissanMakerView, MakerImageView peugeotMakerView,
            MakerImageView porscheMakerView, MakerImageView subaruMakerView,
            MakerImageView suzukiMakerView, MakerImageView toyotaMakerView,
            MakerImageView volvoMakerView, MakerImageView vwMakerView) {
        this.rootView = rootView;
        this.audiMakerView = audiMakerView;
        this.benzMakerView = benzMakerView;
        this.bmwMakerView = bmwMakerView;
        this.daihatsuMakerView = daihatsuMakerView;
        this.domesticMakerView = domesticMakerView;
        this.hondaMakerView = hondaMakerView;
        this.importMakerView = importMakerView;
        this.landroverMakerView = landroverMakerView;
        this.lexusMakerView = lexusMakerView;
        this.mazdaMakerView = mazdaMakerView;
        this.miniMakerView = miniMakerView;
        this.mitsubishiMakerView = mitsubishiMakerView;
        this.nissanMakerView = nissanMakerView;
        this.peugeotMakerView = peugeotMakerView;
        this.porscheMakerView = porscheMakerView;
        this.subaruMakerView = subaruMakerView;
        this.suzukiMakerView = suzukiMakerView;
        this.toyotaMakerView = toyotaMakerView;
        this.volvoMakerView = volvoMakerView;
        this.vwMakerView = vwMakerView;
    }

    /**
     * Inflates without a parent, so the root carries no LayoutParams from a container until it is
     * added to one.
     */
    public static MakerRecommendBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MakerRecommendBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to the inflater, so parent only shapes LayoutParams here.
        // Attaching, if requested, happens through addView next.
        View root = inflater.inflate(R.layout.top_top_recommend_maker, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a layout lacking an id still throws even though its root
        // is already attached.
        return bind(root);
    }

    /**
     * Each lookup's result is cast by assignment to MakerImageView, so a view of another class
     * under one of these ids throws ClassCastException instead of the missing-view message.
     */
    public static MakerRecommendBinding bind(View rootView) {
        // Looks up every required child view; the id of the first missing one is reported.
        int id;
        // Each break leaves this labeled block past the return with id still set to the failed
        // lookup. For example, if top_top_mazda_makerimageview is absent, the ten lookups after it
        // are skipped and the message names that id.
        missingId: {
            // Lookups run in field order, which fixes which id is reported when several are
            // missing: the earliest one in this sequence.
            id = R.id.top_top_audi_makerimageview;
            MakerImageView audiMakerView = ViewBindings.findChildViewById(rootView, id);
            if (audiMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_benz_makerimageview;
            MakerImageView benzMakerView = ViewBindings.findChildViewById(rootView, id);
            if (benzMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_bmw_makerimageview;
            MakerImageView bmwMakerView = ViewBindings.findChildViewById(rootView, id);
            if (bmwMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_daihatsu_makerimageview;
            MakerImageView daihatsuMakerView = ViewBindings.findChildViewById(rootView, id);
            if (daihatsuMakerView == null) {
                break missingId;
            }

            // Like every other lookup, this one is required; the block has no optional views.
            id = R.id.top_top_domestic_makerimageview;
            MakerImageView domesticMakerView = ViewBindings.findChildViewById(rootView, id);
            if (domesticMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_honda_makerimageview;
            MakerImageView hondaMakerView = ViewBindings.findChildViewById(rootView, id);
            if (hondaMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_import_makerimageview;
            MakerImageView importMakerView = ViewBindings.findChildViewById(rootView, id);
            if (importMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_landrover_makerimageview;
            MakerImageView landroverMakerView = ViewBindings.findChildViewById(rootView, id);
            if (landroverMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_lexus_makerimageview;
            MakerImageView lexusMakerView = ViewBindings.findChildViewById(rootView, id);
            if (lexusMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_mazda_makerimageview;
            MakerImageView mazdaMakerView = ViewBindings.findChildViewById(rootView, id);
            if (mazdaMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_mini_makerimageview;
            MakerImageView miniMakerView = ViewBindings.findChildViewById(rootView, id);
            if (miniMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_mitsubishi_makerimageview;
            MakerImageView mitsubishiMakerView = ViewBindings.findChildViewById(rootView, id);
            if (mitsubishiMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_nissan_makerimageview;
            MakerImageView nissanMakerView = ViewBindings.findChildViewById(rootView, id);
            if (nissanMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_peugeot_makerimageview;
            MakerImageView peugeotMakerView = ViewBindings.findChildViewById(rootView, id);
            if (peugeotMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_porsche_makerimageview;
            MakerImageView porscheMakerView = ViewBindings.findChildViewById(rootView, id);
            if (porscheMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_subaru_makerimageview;
            MakerImageView subaruMakerView = ViewBindings.findChildViewById(rootView, id);
            if (subaruMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_suzuki_makerimageview;
            MakerImageView suzukiMakerView = ViewBindings.findChildViewById(rootView, id);
            if (suzukiMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_toyota_makerimageview;
            MakerImageView toyotaMakerView = ViewBindings.findChildViewById(rootView, id);
            if (toyotaMakerView == null) {
                break missingId;
            }

            id = R.id.top_top_volvo_makerimageview;
            MakerImageView volvoMakerView = ViewBindings.findChildViewById(rootView, id);
            if (volvoMakerView == null) {
                break missingId;
            }

            // Twentieth and last lookup; passing it means every field about to be set is non-null.
            id = R.id.top_top_vw_makerimageview;
            MakerImageView vwMakerView = ViewBindings.findChildViewById(rootView, id);
            if (vwMakerView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout, even when all
            // twenty children were found.
            return new MakerRecommendBinding((LinearLayout) rootView, audiMakerView, benzMakerView,
                    bmwMakerView, daihatsuMakerView, domesticMakerView, hondaMakerView,
                    importMakerView, landroverMakerView, lexusMakerView, mazdaMakerView,
                    miniMakerView, mitsubishiMakerView, nissanMakerView, peugeotMakerView,
                    porscheMakerView, subaruMakerView, suzukiMakerView, toyotaMakerView,
                    volvoMakerView, vwMakerView);
        }
        // getResourceName gives the id's package:type/entry text, so the exception names the
        // missing view rather than an int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
