/*
 * Text view that keeps its own copy of the last text, buffer type, max lines and line spacing it
 * was given, and serves the matching getters from those copies. Every constructor installs a
 * LineWrapFilter as its only input filter. Whenever the laid-out width changes, onLayout pushes
 * the stored text back through the superclass setText so it is processed again at the new width.
 * textChanged is raised on each width or text change.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import calvizo.core.view.EllipsizingTextView;

public class CustomTextView extends EllipsizingTextView {

    /**
     * Width from the previous onLayout; it starts at 0, so the first layout with a non-zero width
     * counts as a change.
     */
    private int lastWidth;

    /**
     * Mirror of the multiplier passed to setLineSpacing, returned by getLineSpacingMultiplier.
     */
    private float lineSpacingMultiplier2 = 1.0f;
    private float lineAdditionalVerticalPadding = 0;

    /**
     * Last text given to setText, before any input filter; null until the first call.
     */
    CharSequence text;
    private BufferType bufferType;
    /**
     * Raised by setText on a real change and by onLayout on a width change; this class never
     * clears it.
     */
    boolean textChanged;
    private int textLength;
    /**
     * -1 means no maxLines value was read. The one-argument constructor never reads it, so it
     * stays -1 there until setMaxLines is called.
     */
    private int maxLines2 = -1;

    public CustomTextView(Context context) {
        super(context);
        // setFilters replaces any filters set earlier, so the wrap filter is the only one.
        setFilters(new InputFilter[] { new LineWrapFilter(this) });
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readMaxLines(context, attrs);
        setFilters(new InputFilter[] { new LineWrapFilter(this) });
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readMaxLines(context, attrs);
        setFilters(new InputFilter[] { new LineWrapFilter(this) });
    }

    private boolean hasText() {
        return text != null && bufferType != null;
    }

    private boolean isSameText(int textLength, CharSequence text,
            BufferType bufferType) {
        // The caller must check hasText first, since this dereferences the stored text and buffer
        // type.
        return this.textLength == textLength
                && this.text.equals(text)
                && this.bufferType.equals(bufferType);
    }

    private void readMaxLines(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] { android.R.attr.maxLines });
        // Falls back to -1 when the maxLines attribute is absent.
        maxLines2 = a.getInt(0, -1);
        a.recycle();
    }

    public float getLineAdditionalVerticalPadding() {
        return lineAdditionalVerticalPadding;
    }

    @Override
    public float getLineSpacingMultiplier() {
        return lineSpacingMultiplier2;
    }

    @Override
    public int getMaxLines() {
        return maxLines2;
    }

    @Override
    public void setMaxLines(int maxLines) {
        maxLines2 = maxLines;
        // Kept in step with the superclass, so getMaxLines and the real limit match.
        super.setMaxLines(maxLines);
    }

    @Override
    public CharSequence getText() {
        // Returns the stored copy, not the superclass buffer; it is empty before any text is set.
        return text == null ? "" : text;
    }

    @Override
    public int length() {
        return text == null ? 0 : text.length();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Same width as last time means nothing to redo, e.g. bounds 0..320 twice in a row return
        // here the second time.
        if (lastWidth == right - left) {
            return;
        }

        lastWidth = right - left;

        textChanged = true;
        // These defaults cover a layout pass that happens before any setText.
        if (this.text == null) {
            this.text = "";
        }
        if (bufferType == null) {
            bufferType = BufferType.NORMAL;
        }
        // Calls the superclass directly and bypasses this class's setText, so the stored fields
        // stay unchanged.
        super.setText(this.text, bufferType);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus == false) {
            return;
        }

        // Request a new layout when the window regains focus.
        requestLayout();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        lineAdditionalVerticalPadding = add;
        lineSpacingMultiplier2 = mult;

        // reset fallback line spacing to false, if we set line spacing arguments explicitly.
        setFallbackLineSpacing(false);

        super.setLineSpacing(add, mult);
    }

    @Override
    public void setText(CharSequence text, BufferType bufferType) {
        // The superclass always gets the text, even when it equals the stored copy; only the
        // bookkeeping below is skipped.
        super.setText(text, bufferType);

        int textLength = text == null ? 0 : text.length();
        if (hasText() && isSameText(textLength, text, bufferType)) {
            return;
        }

        textChanged = true;

        this.text = text;
        this.bufferType = bufferType;
        this.textLength = textLength;
    }

}
