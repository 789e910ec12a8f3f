/*
 * Keeps the full text separate from what is shown. render rebuilds the shown text from
 * originalText whenever the text, the line limit, a suffix colour or the line option changes, and
 * a tap flips expanded and renders again. To collapse, it lays the text out with StaticLayout at
 * the known width and trims characters until the text plus the open suffix fits within the line
 * limit.
 */
package com.callato.caibeitv.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text cut to its max lines, ending with "…展开"; a tap shows it whole, ending with "收起", and another tap cuts it
 * again. The width the text is laid out in is given by initWidth (else the view's own).
 */
public class ExpandableTextViewNew extends TextView {
    private CharSequence originalText;
    /**
     * Zero or less means the text is never cut.
     */
    private int collapsedLines;
    /**
     * Zero means the view's width minus its padding is used instead.
     */
    private int textWidth;
    private boolean expanded;
    /**
     * Set by render. While it is false, a tap does nothing.
     */
    private boolean expandable;
    private boolean hasAnimation;
    private boolean closeInNewLine;
    private int openSuffixColor;
    private int closeSuffixColor;

    public ExpandableTextViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!expandable) return;
            expanded = !expanded;
            render();
            // After the new text is set, the view fades in from transparent over 200 ms.
            if (hasAnimation) {
                setAlpha(0f);
                animate().alpha(1f).setDuration(200);
            }
        });
    }

    public void initWidth(int width) {
        textWidth = width;
    }

    /** The lines shown when collapsed; the text itself is cut to them, so the view shows every line it is given. */
    @Override
    public void setMaxLines(int maxLines) {
        collapsedLines = maxLines;
        render();
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
        render();
    }

    public void setOpenSuffixColor(int color) {
        openSuffixColor = color;
        render();
    }

    public void setCloseSuffixColor(int color) {
        closeSuffixColor = color;
        render();
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    public void setOriginalText(CharSequence text) {
        originalText = text;
        // New text always starts collapsed.
        expanded = false;
        render();
    }

    private void render() {
        if (originalText == null) return;
        // Before layout, and without initWidth, the width is not positive, so the text is shown
        // whole and uncut.
        int width = textWidth > 0 ? textWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        // The text is expandable only when the limit is positive, the width is positive and the
        // text lays out to more lines than the limit. For example, 3 lines under a limit of 3 are
        // shown as is.
        expandable = collapsedLines > 0 && width > 0 && lines(originalText, width) > collapsedLines;
        if (!expandable) {
            setText(originalText);
        } else if (expanded) {
            // The close suffix follows a line break or a space, depending on closeInNewLine.
            setText(withSuffix(originalText, closeInNewLine ? "\n" : " ", "收起", closeSuffixColor));
        } else {
            // The offset just past the last allowed line. With a limit of 2, getLineEnd(1) gives
            // the end of the second line.
            int end = layout(originalText, width).getLineEnd(collapsedLines - 1);
            CharSequence cut;
            do {
                cut = withSuffix(originalText.subSequence(0, end), "…", "展开", openSuffixColor);
            } while (lines(cut, width) > collapsedLines && --end > 0);
            setText(cut);
        }
    }

    private CharSequence withSuffix(CharSequence text, String separator, String suffix, int color) {
        SpannableStringBuilder out = new SpannableStringBuilder(text).append(separator);
        // Only the suffix gets the colour; the separator keeps the text's own colour.
        out.append(suffix, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return out;
    }

    private int lines(CharSequence text, int width) {
        return layout(text, width).getLineCount();
    }

    private Layout layout(CharSequence text, int width) {
        // Uses the view's paint, line spacing and font padding, so the line counts match what the
        // view itself draws.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(),
                getLineSpacingExtra(), getIncludeFontPadding());
    }
}
