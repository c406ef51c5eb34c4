/*
 * An InputFilter that hard-wraps incoming text to the attached view's width by inserting newlines.
 * It prefers to break before a run of word characters rather than inside it. When the view has a
 * line limit with end ellipsizing, it also cuts the wrapped text and appends an ellipsis. One
 * reused buffer holds the result, and it is returned unchanged while the view's textChanged flag
 * is false and the source equals the view's text field.
 */
package net.obleza.cssroid.ui;

import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public class LineWrapFilter implements InputFilter {
    private final CustomTextView textView;
    /**
     * Holds the last wrapped output, doubling as the cache checked at the top of filter.
     */
    private final StringBuilder lineBuffer = new StringBuilder(64);

    public LineWrapFilter(CustomTextView textView) {
        this.textView = textView;
    }

    /**
     * Lays text out at the view's inner width with its paint and spacing, so line counts match
     * what the view would show.
     */
    private Layout buildStaticLayout(String text) {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        StaticLayout.Builder builder = StaticLayout.Builder
                .obtain(text, 0, text.length(), textView.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineAdditionalVerticalPadding(),
                        textView.getLineSpacingMultiplier())
                .setIncludePad(false);
        return builder.build();
    }

    private String ellipsizeToMaxLines(String text) {
        int maxLines = textView.getMaxLines();
        if (maxLines != -1) {
            Layout layout = buildStaticLayout(text);
            if (layout.getLineCount() > maxLines) {
                // Cuts at the end of the last allowed line, then drops one character at a time
                // until the text plus the ellipsis fits within maxLines.
                String ellipsizedText = text.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                while (buildStaticLayout(ellipsizedText + '\u2026').getLineCount() > maxLines) {
                    ellipsizedText = ellipsizedText.substring(0, ellipsizedText.length() - 1);
                }
                text = ellipsizedText + '\u2026';
            }
        }
        return text;
    }

    /**
     * Digits, Latin letters, full-width digits and currency, at, colon and percent signs count as
     * word characters, so a run such as "100円" or "12:30" is not split across lines.
     */
    private boolean isWordCharacter(char c) {
        final String word =
                "0123456789"
                        + "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                        + "abcdefghijklmnopqrstuvwxyz"
                        + "０１２３４５６７８９"
                        + "￥¥,円＠@：:％%";
        return word.indexOf(c) >= 0;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Reuses the previous output when nothing changed, avoiding a fresh measurement pass.
        if (!textView.textChanged && lineBuffer.length() > 0 && source.equals(textView.text)) {
            return lineBuffer;
        }

        int lineWidth = textView.getWidth();
        // A zero width means the view is not laid out yet, so the text passes through unwrapped.
        if (lineWidth == 0) {
            return source;
        }

        TextPaint paint = textView.getPaint();
        int widthLimit = lineWidth - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        if (widthLimit <= 0) {
            return source;
        }

        // Clears the change flag before rebuilding, so the next identical call hits the cache.
        textView.textChanged = false;
        lineBuffer.setLength(0);
        int lineStart = start;
        int wordStart = -1;
        for (int index = start; index < end; index++) {
            char ch = source.charAt(index);
            if (isWordCharacter(ch)) {
                if (wordStart < 0) {
                    wordStart = index;
                }
            } else {
                wordStart = -1;
            }

            // With a limit that fits five equal-width characters, "ab cdefg" overflows at 'f'. The
            // word began at 'c', after lineStart, so "ab " plus a newline is emitted and the next
            // line starts at 'c'.
            if (Layout.getDesiredWidth(source, lineStart, index + 1, paint) > widthLimit) {
                // Break before a run of word characters rather than inside it, and resume scanning from there.
                int wrapIndex = wordStart > lineStart ? wordStart : index;
                lineBuffer.append(source.subSequence(lineStart, wrapIndex)).append('\n');
                lineStart = wrapIndex;
                index = wrapIndex;
            } else if (ch == '\n') {
                lineBuffer.append(source.subSequence(lineStart, index));
                lineStart = index;
            }
        }

        // Flushes the unfinished last line.
        if (lineStart < end) {
            lineBuffer.append(source.subSequence(lineStart, end));
        }

        // -1 is treated as no line limit; ellipsizing only runs for end truncation.
        if (textView.getMaxLines() != -1 && textView.getEllipsize() == TextUtils.TruncateAt.END) {
            String ellipsized = ellipsizeToMaxLines(lineBuffer.toString());
            lineBuffer.setLength(0);
            lineBuffer.append(ellipsized);
        }

        return lineBuffer;
    }
}
