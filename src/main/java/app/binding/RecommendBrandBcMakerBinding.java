/*
 * Binds the top_top_recommend_brand_bc_maker layout under a LinearLayout root: twenty
 * MakerImageViews, five LinearLayouts, and a RadioGroup with two RadioButtons. The inflate
 * overloads inflate the layout and pass its root to bind, which looks up all 28 views by id in one
 * fixed order. The binding is constructed only when every lookup succeeds, so each public field is
 * non-null once an instance exists. The first id that is not found ends the search with a
 * NullPointerException that names that resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.MakerImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecommendBrandBcMakerBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout only after all 28 children are found, so a wrong root
     * type surfaces as a ClassCastException at the very end.
     */
    private final LinearLayout rootView;

    /**
     * Set from the audi lookup, which runs first, so a layout without this view fails before any
     * other view is checked.
     */
    public final MakerImageView audiImage;

    public final MakerImageView benzImage;

    public final MakerImageView bmwImage;

    public final MakerImageView daihatsuImage;

    /**
     * domesticImage and importImage are MakerImageViews like the per-maker fields and are looked
     * up the same way. Their lookups fall between daihatsu and honda, and between honda and
     * landrover.
     */
    public final MakerImageView domesticImage;

    public final MakerImageView hondaImage;

    public final MakerImageView importImage;

    public final MakerImageView landRoverImage;

    public final MakerImageView lexusImage;

    /**
     * A LinearLayout rather than a MakerImageView. Its lookup sits between lexus and mazda, so a
     * missing selector area is reported only if the first nine lookups passed.
     */
    public final LinearLayout makerAreaSelecter;

    public final MakerImageView mazdaImage;

    public final MakerImageView miniImage;

    public final MakerImageView mitsubishiImage;

    public final MakerImageView nissanImage;

    public final MakerImageView peugeotImage;

    public final MakerImageView porscheImage;

    /**
     * The four row layouts are separate lookups from rootView; bind does not check that any
     * MakerImageView lies inside them.
     */
    public final LinearLayout importCarLinear1;

    public final LinearLayout importCarLinear2;

    public final LinearLayout japaneseCarLinear1;

    public final LinearLayout japaneseCarLinear2;

    /**
     * The two RadioButtons and the RadioGroup are found independently under rootView. bind needs
     * each id to be present, but not that the buttons sit inside the group.
     */
    public final RadioButton importCarButton;

    public final RadioButton japaneseCarButton;

    public final RadioGroup recommendRadioGroup;

    public final MakerImageView subaruImage;

    public final MakerImageView suzukiImage;

    public final MakerImageView toyotaImage;

    public final MakerImageView volvoImage;

    public final MakerImageView vwImage;

    /**
     * Private and reached only from bind, which passes the arguments in field order. Two swapped
     * MakerImageView arguments would still compile and would silently cross the fields.
     */
    private RecommendBrandBcMakerBinding(LinearLayout rootView, MakerImageView audiImage,
            MakerImageView benzImage, MakerImageView bmwImage, MakerImageView daihatsuImage,
            MakerImageView domesticImage, MakerImageView hondaImage, MakerImageView importImage,
            MakerImageView landRoverImage, MakerImageView lexusImage, LinearLayout makerAreaSelecter,
            MakerImageView mazdaImage, MakerImageView miniImage, MakerImageView mitsubishiImage,
            MakerImageView nissanImage, MakerImageView peugeotImage, MakerImageView porscheImage,
            LinearLayout importCarLinear1, LinearLayout importCarLinear2,
            LinearLayout japaneseCarLinear1, LinearLayout japaneseCarLinear2,
            RadioButton importCarButton, RadioButton japaneseCarButton,
            RadioGroup recommendRadioGroup, MakerImageView subaruImage, MakerImageView suzukiImage,
            MakerImageView toyotaImage, MakerImageView volvoImage, MakerImageView vwImage) {
        this.rootView = rootView;
        this.audiImage = audiImage;
        this.benzImage = benzImage;
        this.bmwImage = bmwImage;
        this.daihatsuImage = daihatsuImage;
        this.domesticImage = domesticImage;
        this.hondaImage = hondaImage;
        this.importImage = importImage;
        this.landRoverImage = landRoverImage;
        this.lexusImage = lexusImage;
        this.makerAreaSelecter = makerAreaSelecter;
        this.mazdaImage = mazdaImage;
        this.miniImage = miniImage;
        this.mitsubishiImage = mitsubishiImage;
        this.nissanImage = nissanImage;
        this.peugeotImage = peugeotImage;
        this.porscheImage = porscheImage;
        this.importCarLinear1 = importCarLinear1;
        this.importCarLinear2 = importCarLinear2;
        this.japaneseCarLinear1 = japaneseCarLinear1;
        this.japaneseCarLinear2 = japaneseCarLinear2;
        this.importCarButton = importCarButton;
        this.japaneseCarButton = japaneseCarButton;
        this.recommendRadioGroup = recommendRadioGroup;
        this.subaruImage = subaruImage;
        this.suzukiImage = suzukiImage;
        this.toyotaImage = toyotaImage;
        this.volvoImage = volvoImage;
        this.vwImage = vwImage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflated root gets no LayoutParams built from a parent and stays
     * detached.
     */
    public static RecommendBrandBcMakerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent only decides whether addView is called; the passed parent is used for
     * LayoutParams either way.
     */
    public static RecommendBrandBcMakerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes inflate return the layout's root rather than parent, and
        // attaching is done afterwards by addView. So attachToParent true with a null parent
        // throws before bind runs.
        View root = inflater.inflate(R.layout.top_top_recommend_brand_bc_maker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so a missing view throws with the root already
        // added to parent.
        return bind(root);
    }

    /**
     * Public so that a root inflated elsewhere can be bound without using the inflate overloads.
     */
    public static RecommendBrandBcMakerBinding bind(View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // Each step writes id before its lookup and breaks on null, which leaves id at the failing
        // resource. Success returns from inside the block, so the code after it runs only on a
        // miss.
        missingId: {
            id = R.id.top_top_audi_makerimageview;
            MakerImageView audiImage = ViewBindings.findChildViewById(rootView, id);
            if (audiImage == null) {
                break missingId;
            }

            id = R.id.top_top_benz_makerimageview;
            MakerImageView benzImage = ViewBindings.findChildViewById(rootView, id);
            if (benzImage == null) {
                break missingId;
            }

            id = R.id.top_top_bmw_makerimageview;
            MakerImageView bmwImage = ViewBindings.findChildViewById(rootView, id);
            if (bmwImage == null) {
                break missingId;
            }

            id = R.id.top_top_daihatsu_makerimageview;
            MakerImageView daihatsuImage = ViewBindings.findChildViewById(rootView, id);
            if (daihatsuImage == null) {
                break missingId;
            }

            id = R.id.top_top_domestic_makerimageview;
            MakerImageView domesticImage = ViewBindings.findChildViewById(rootView, id);
            if (domesticImage == null) {
                break missingId;
            }

            id = R.id.top_top_honda_makerimageview;
            MakerImageView hondaImage = ViewBindings.findChildViewById(rootView, id);
            if (hondaImage == null) {
                break missingId;
            }

            id = R.id.top_top_import_makerimageview;
            MakerImageView importImage = ViewBindings.findChildViewById(rootView, id);
            if (importImage == null) {
                break missingId;
            }

            id = R.id.top_top_landrover_makerimageview;
            MakerImageView landRoverImage = ViewBindings.findChildViewById(rootView, id);
            if (landRoverImage == null) {
                break missingId;
            }

            id = R.id.top_top_lexus_makerimageview;
            MakerImageView lexusImage = ViewBindings.findChildViewById(rootView, id);
            if (lexusImage == null) {
                break missingId;
            }

            id = R.id.top_top_maker_area_selecter;
            LinearLayout makerAreaSelecter = ViewBindings.findChildViewById(rootView, id);
            if (makerAreaSelecter == null) {
                break missingId;
            }

            id = R.id.top_top_mazda_makerimageview;
            MakerImageView mazdaImage = ViewBindings.findChildViewById(rootView, id);
            if (mazdaImage == null) {
                break missingId;
            }

            id = R.id.top_top_mini_makerimageview;
            MakerImageView miniImage = ViewBindings.findChildViewById(rootView, id);
            if (miniImage == null) {
                break missingId;
            }

            id = R.id.top_top_mitsubishi_makerimageview;
            MakerImageView mitsubishiImage = ViewBindings.findChildViewById(rootView, id);
            if (mitsubishiImage == null) {
                break missingId;
            }

            id = R.id.top_top_nissan_makerimageview;
            MakerImageView nissanImage = ViewBindings.findChildViewById(rootView, id);
            if (nissanImage == null) {
                break missingId;
            }

            id = R.id.top_top_peugeot_makerimageview;
            MakerImageView peugeotImage = ViewBindings.findChildViewById(rootView, id);
            if (peugeotImage == null) {
                break missingId;
            }

            id = R.id.top_top_porsche_makerimageview;
            MakerImageView porscheImage = ViewBindings.findChildViewById(rootView, id);
            if (porscheImage == null) {
                break missingId;
            }

            id = R.id.top_top_recommend_brand_import_car_linear1;
            LinearLayout importCarLinear1 = ViewBindings.findChildViewById(rootView, id);
            if (importCarLinear1 == null) {
                break missingId;
            }

            id = R.id.top_top_recommend_brand_import_car_linear2;
            LinearLayout importCarLinear2 = ViewBindings.findChildViewById(rootView, id);
            if (importCarLinear2 == null) {
                break missingId;
            }

            id = R.id.top_top_recommend_brand_japanese_car_linear1;
            LinearLayout japaneseCarLinear1 = ViewBindings.findChildViewById(rootView, id);
            if (japaneseCarLinear1 == null) {
                break missingId;
            }

            id = R.id.top_top_recommend_brand_japanese_car_linear2;
            LinearLayout japaneseCarLinear2 = ViewBindings.findChildViewById(rootView, id);
            if (japaneseCarLinear2 == null) {
                break missingId;
            }

            // Lookup order follows the id names, not the field groups: the radio controls come
            // after the four linear rows and before subaru.
            id = R.id.top_top_recommend_import_car_btn;
            RadioButton importCarButton = ViewBindings.findChildViewById(rootView, id);
            if (importCarButton == null) {
                break missingId;
            }

            id = R.id.top_top_recommend_japanese_car_btn;
            RadioButton japaneseCarButton = ViewBindings.findChildViewById(rootView, id);
            if (japaneseCarButton == null) {
                break missingId;
            }

            // The assignment to RadioGroup is a typed cast. A view with this id but of another
            // type throws ClassCastException instead of returning null.
            id = R.id.top_top_recommend_radiogroup;
            RadioGroup recommendRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (recommendRadioGroup == null) {
                break missingId;
            }

            id = R.id.top_top_subaru_makerimageview;
            MakerImageView subaruImage = ViewBindings.findChildViewById(rootView, id);
            if (subaruImage == null) {
                break missingId;
            }

            id = R.id.top_top_suzuki_makerimageview;
            MakerImageView suzukiImage = ViewBindings.findChildViewById(rootView, id);
            if (suzukiImage == null) {
                break missingId;
            }

            id = R.id.top_top_toyota_makerimageview;
            MakerImageView toyotaImage = ViewBindings.findChildViewById(rootView, id);
            if (toyotaImage == null) {
                break missingId;
            }

            id = R.id.top_top_volvo_makerimageview;
            MakerImageView volvoImage = ViewBindings.findChildViewById(rootView, id);
            if (volvoImage == null) {
                break missingId;
            }

            // Last of the 28 lookups. If only vw is missing, 27 lookups pass first and the message
            // names top_top_vw_makerimageview.
            id = R.id.top_top_vw_makerimageview;
            MakerImageView vwImage = ViewBindings.findChildViewById(rootView, id);
            if (vwImage == null) {
                break missingId;
            }

            // Reached only when every id has resolved, so each argument is non-null.
            return new RecommendBrandBcMakerBinding((LinearLayout) rootView, audiImage, benzImage,
                    bmwImage, daihatsuImage, domesticImage, hondaImage, importImage, landRoverImage,
                    lexusImage, makerAreaSelecter, mazdaImage, miniImage, mitsubishiImage,
                    nissanImage, peugeotImage, porscheImage, importCarLinear1, importCarLinear2,
                    japaneseCarLinear1, japaneseCarLinear2, importCarButton, japaneseCarButton,
                    recommendRadioGroup, subaruImage, suzukiImage, toyotaImage, volvoImage, vwImage
                    );
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // Example: a missing japanese radio button is reported by its
        // top_top_recommend_japanese_car_btn entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers that want to handle a missing view must catch NullPointerException, the type
        // thrown here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
