/*
 * Robolectric test that builds ShadowImageView and SlideButton from attribute sets made in code,
 * the way a layout inflates them, and checks the values each view read.
 */
package calvizo.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.obleza.cssroid.R;

/**
 * The calvizo.core views as a layout creates them: each takes its settings from the layout's attributes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreViewsTest {

    @Test
    public void theViewsTakeTheirSettingsFromLayoutAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Sizes are given in px, so the expected values are the same numbers: width 7 and offsets
        // 3 and 4.
        ShadowImageView image = new ShadowImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shadowImageWidth, "7px")
                .addAttribute(R.attr.shadowImageColor, "#ff336699")
                .addAttribute(R.attr.shadowImageDx, "3px")
                .addAttribute(R.attr.shadowImageDy, "4px")
                .build());
        assertEquals(7, image.getShadowWidth());
        // The color string is read as the ARGB int 0xff336699.
        assertEquals(0xff336699, image.getShadowColor());
        assertEquals(3f, image.getShadowDx(), 0f);
        assertEquals(4f, image.getShadowDy(), 0f);

        // the switch needs its backgrounds and slider from the layout, and keeps its state
        SlideButton slide = new SlideButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.slideOffBackground, "@drawable/icon_notification")
                .addAttribute(R.attr.slideOnBackground, "@drawable/icon_notification")
                .addAttribute(R.attr.slideSlider, "@drawable/icon_notification")
                .addAttribute(R.attr.slideOnText, "ON")
                .addAttribute(R.attr.slideOffText, "OFF")
                .build());
        // Both backgrounds and the slider use the same drawable, because the test checks only the
        // checked state, not how the switch looks.
        slide.setChecked(true);
        assertTrue(slide.isChecked());
        // The two-argument setChecked changes the state just as the one-argument form does.
        slide.setChecked(false, false);
        assertFalse(slide.isChecked());
    }
}
