package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view with no font padding and fallback line spacing turned off. Every constructor chains
 * to the three-argument one, so this setup always runs.
 */
public class CommonTextView extends AppCompatTextView {

	public CommonTextView(Context context) {
        this(context, null);
	}

    public CommonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        configureText();
    }

    private void configureText() {
        // Remove the extra font padding above the first line.
        setIncludeFontPadding(false);

        configureLineSpacing();
    }

    private void configureLineSpacing() {
        // reset fallback line spacing to false in order to avoid unnecessary line spacing after first line.
        setFallbackLineSpacing(false);
    }
}
