/*
 * Keeps the full text a caller sets and shows a shortened copy ending in "..." when that text
 * needs more lines than maxLines. Before measuring, the text is trimmed, or its runs of spaces are
 * collapsed. onTextChanged records each new text and marks the view dirty, and setMaxLines does
 * the same. onDraw then calls ellipsize, which measures candidates with a StaticLayout as wide as
 * the content area and writes the result back through setText. The settingText flag wraps those
 * internal setText calls so that onTextChanged does not take the shortened copy for a new
 * original. Listeners are told only when the shortened state flips.
 */
package calvizo.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import net.obleza.cssroid.R;
import app.api.params.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link TextView} that auto-ellipsizes text to meet the maximum number of lines property.
 * Accepts an optional 'squeezeSpace' boolean attribute that squeezes multiple spaces into a
 * single one.
 */
public class EllipsizingTextView extends TextView {
    private static final String ELLIPSIS = "...";

    /**
     * Notified from ellipsize, on the drawing path, each time the shortened state flips.
     */
    private final List<EllipsizeListener> listeners = new ArrayList<EllipsizeListener>();
    private boolean squeezeSpace;
    /**
     * -1 means no limit, and then ellipsize only cleans up spaces. Java runs this initializer
     * after the TextView constructor returns, so it overwrites anything setMaxLines stored during
     * that constructor. readAttributes then reads android:maxLines again, so the XML value still
     * applies.
     */
    private int maxLines = -1;
    /**
     * Text exactly as the caller last gave it. ellipsize always starts from this copy, so raising
     * maxLines can reveal more text again.
     */
    private String originalText;
    /**
     * Last shortened copy written by ellipsize, put back when a caller sets the same original
     * again.
     */
    private String ellipsizedText;
    private boolean ellipsized;
    /**
     * Set whenever the text or maxLines changes, and cleared by the next onDraw through ellipsize.
     */
    private boolean dirty;
    /**
     * True while this view writes its own text, so that onTextChanged ignores the change.
     */
    private boolean settingText;
    /**
     * Kept in step by setLineSpacing, so createLayout wraps lines the same way the displayed
     * TextView does.
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    /**
     * Interface definition for a callback to be invoked when the ellipsize state changed.
     */
    public interface EllipsizeListener {
        void onEllipsizeChanged(boolean ellipsized);
    }

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls the superclass directly, because the override below ignores every request. This
        // turns off TextView's own truncation, so only ellipsize shortens text.
        super.setEllipsize(null);

        readAttributes(context, attrs);
    }

    /**
     * The width is the view width minus the total padding, so results only mean something once the
     * view has been laid out; the onDraw path satisfies that.
     */
    private Layout createLayout(String text) {
        return new StaticLayout(text, getPaint(), getWidth() - getTotalPaddingLeft() 
                - getTotalPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, 
                lineSpacingExtra, false);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            String attributeMaxLines = null;
            if (attrs!=null){
            	// maxLines is read as a string and parsed below. When the attribute is absent,
            	// getString gives null and the -1 default stays.
            	a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLines});
                attributeMaxLines = a.getString(0);
                a.recycle();
                a = null;
                
                a = context.obtainStyledAttributes(attrs, R.styleable.EllipsizingTextView);
                if (a.hasValue(0)) {
                    squeezeSpace = a.getBoolean(0, false);
                } else {
                    // Without the styleable value, an unprefixed plain attribute is read instead,
                    // defaulting to false.
                    squeezeSpace = attrs.getAttributeBooleanValue(null, "squeezeSpace", false);
                }
            }

            if (StringUtils.isNotBlank(attributeMaxLines)) {
                this.maxLines = Integer.parseInt(attributeMaxLines);
            }
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    private void ellipsize() {
        // Squeezing collapses runs of spaces through normalizeSpaces; otherwise only leading and
        // trailing whitespace is removed.
        String text = isSqueezeSpace() ? StringUtils.normalizeSpaces(originalText)
                : originalText.trim();
        int maxLines = -1;
        Layout layout = null;
        SingleLineTransformationMethod singleLineMethod = getSingleLineTransformationMethod();
        if (singleLineMethod == null) {
            maxLines = getMaxLines();
        } else {
            // With a single-line transformation, the transformed text is measured and the limit is
            // forced to one line, whatever maxLines holds.
            text = singleLineMethod.getTransformation(text, this).toString();
            maxLines = 1;
        }

        boolean ellipsized = false;
        if (maxLines != -1) {
            // Ellipsize by "..."
            layout = createLayout(text);

            if (layout.getLineCount() > maxLines) {
                // Trim to the last line end, then character by character
                if (singleLineMethod == null) {
                    // Cuts cheaply at the end of the last allowed line before the character loop.
                    // For example, maxLines 2 with a 4-line layout keeps text up to getLineEnd(1);
                    // characters then drop one at a time until the text plus "..." fits in 2
                    // lines. Single-line mode skips this cut and relies on the loop alone.
                    text = text.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                }

                // If every character is removed, the result is just "...".
                while (text != null && text.length() > 0
                        && createLayout(text + ELLIPSIS).getLineCount() > maxLines) {
                    text = text.substring(0, text.length() - 1);
                }

                text = text + ELLIPSIS;
                ellipsized = true;
            }
        }

        if (!text.equals(getText())) {
            // Guards the re-entrant onTextChanged that setText triggers, and the finally block
            // clears it even if setText throws.
            settingText = true;
            try {
                setText(text);
                ellipsizedText = text;
            } finally {
                settingText = false;
            }
        }

        dirty = false;
        // Notify
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;
            for (EllipsizeListener listener : listeners) {
                listener.onEllipsizeChanged(ellipsized);
            }
        }
    }

    private SingleLineTransformationMethod getSingleLineTransformationMethod() {
        TransformationMethod method = getTransformationMethod();
        return method instanceof SingleLineTransformationMethod ?
                (SingleLineTransformationMethod) method : null;
    }

    public boolean isSqueezeSpace() {
        return squeezeSpace;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Refresh ellipsized text if needed
        if(dirty) {
            ellipsize();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Changes written by ellipsize or by the restore branch below are skipped here.
        if (!settingText) {
            // New text detected, reset original and ellipsized text
            if (originalText == null || !originalText.equals(text)) {
                ellipsizedText = null;
                originalText = text.toString();
                dirty = true;
            }
            // Original text was set again, restore the ellipsized one
            else {
                try {
                    // Setting the same original again would otherwise show it in full. The cached
                    // shortened copy is put back at once, without marking the view dirty.
                    if(ellipsizedText != null && !ellipsizedText.equals(text)) {
                        settingText = true;
                        setText(ellipsizedText);
                    }
                } finally {
                    settingText = false;
                }
            }
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsizing is handled by this view itself
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;

        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(int maxLines) {
        // dirty makes the next onDraw shorten the text again for the new limit, while the base
        // call keeps TextView's own line limit in step.
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        dirty = true;
    }

    public void setSqueezeSpace(boolean squeeze) {
        this.squeezeSpace = squeeze;
    }
}
