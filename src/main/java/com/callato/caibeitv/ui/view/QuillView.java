/*
 * Parses the Delta's ops in order. Consecutive text inserts build up in one shared
 * SpannableStringBuilder, with lineStart marking where the current line began. An embed first
 * flushes that builder into a TextView and then adds its own view, so text and media keep the
 * Delta's order. Each video's button moves its player between an in-list holder and the callback's
 * container and back.
 */
package com.callato.caibeitv.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callato.caibeitv.image.ImageLoader;
import com.gartaria.zrx.R;

/**
 * Shows a Quill Delta ({"ops":[{"insert":..., "attributes":{...}}]}): text with bold, italic, underline, color,
 * background and size, lines aligned by the align of their line break, images, and videos in a player with a
 * full-screen control that hands the player out to the VideoFullScreenCallBack and takes it back.
 */
public class QuillView extends LinearLayout {
    public interface VideoFullScreenCallBack {
        void enterFullScreen(View view);

        void exitFullScreen(View view);
    }

    /**
     * Read only when a full-screen button is clicked, so it may be set before or after
     * setJsonString.
     */
    private VideoFullScreenCallBack callBack;
    private SpannableStringBuilder text = new SpannableStringBuilder();
    /**
     * Offset in text where the current line began. An alignment span runs from here through the
     * closing line break, and flushText sets it back to 0.
     */
    private int lineStart;

    public QuillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVideoFullScreenCallBack(VideoFullScreenCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Every earlier child view is removed first, so each call renders one whole document.
     */
    public void setJsonString(String json) {
        removeAllViews();
        JSONArray ops = JSON.parseObject(json).getJSONArray("ops");
        for (int i = 0; i < ops.size(); i++) {
            JSONObject op = ops.getJSONObject(i);
            JSONObject attributes = op.getJSONObject("attributes");
            Object insert = op.get("insert");
            if (insert instanceof JSONObject) {
                // Pending text must become a view before the embed is added, or the embed would
                // appear above text that came before it.
                flushText();
                JSONObject embed = (JSONObject) insert;
                // An embed that carries both keys adds the image and then the video.
                if (embed.containsKey("image")) addImage(embed.getString("image"));
                if (embed.containsKey("video")) addVideo(embed.getString("video"));
            } else {
                // A text op without attributes gets an empty object, so appendText can query keys
                // without null checks. A non-string insert becomes text through String.valueOf.
                appendText(String.valueOf(insert), attributes == null ? new JSONObject() : attributes);
            }
        }
        // Closes the last run of text, which has no following embed to flush it.
        flushText();
    }

    private void appendText(String insert, JSONObject attributes) {
        // The lookbehind splits after each line break and keeps the break at the end of its part.
        // "ab\ncd" becomes "ab\n" and "cd". Java's split drops the empty part after a final break,
        // so "ab\n" stays a single part.
        for (String part : insert.split("(?<=\n)")) {
            int start = text.length();
            text.append(part);
            // A part ending in a line break closes the current line and receives no inline styles.
            if (part.endsWith("\n")) {
                if (attributes.containsKey("align")) {
                    // "center" maps to ALIGN_CENTER, "right" to ALIGN_OPPOSITE and any other value
                    // to ALIGN_NORMAL. Example: the ops "Hi" and then "\n" with align center give
                    // the text "Hi\n" with a centred span from 0 to 3.
                    Layout.Alignment alignment = "center".equals(attributes.getString("align")) ? Layout.Alignment.ALIGN_CENTER
                            : "right".equals(attributes.getString("align")) ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
                    text.setSpan(new AlignmentSpan.Standard(alignment), lineStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The next line starts after this break; otherwise the next alignment span would
                // also cover earlier lines.
                lineStart = text.length();
                continue;
            }
            int end = text.length();
            boolean bold = attributes.getBooleanValue("bold"), italic = attributes.getBooleanValue("italic");
            if (bold || italic) {
                // With both flags set, one span carries BOLD_ITALIC; with one flag, the span
                // carries that style alone.
                int style = bold && italic ? Typeface.BOLD_ITALIC : bold ? Typeface.BOLD : Typeface.ITALIC;
                text.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (attributes.getBooleanValue("underline")) text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (attributes.containsKey("color")) {
                // Color.parseColor throws IllegalArgumentException for text it cannot read.
                // Nothing here catches it, so the whole setJsonString call ends there.
                text.setSpan(new ForegroundColorSpan(Color.parseColor(attributes.getString("color"))), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (attributes.containsKey("background")) {
                text.setSpan(new BackgroundColorSpan(Color.parseColor(attributes.getString("background"))), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            String size = attributes.getString("size");
            if (size != null) {
                // small is 0.75 times the TextView's size, large 1.5 and huge 2.5. Any other value
                // gives factor 1, which leaves the size unchanged.
                float factor = "small".equals(size) ? 0.75f : "large".equals(size) ? 1.5f : "huge".equals(size) ? 2.5f : 1f;
                text.setSpan(new RelativeSizeSpan(factor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Trailing line breaks are cut so the TextView ends without blank lines. Deleting them also
     * shortens any alignment span that ends there, so "Hi\n" centred becomes "Hi" with the span
     * from 0 to 2.
     */
    private void flushText() {
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') text.delete(text.length() - 1, text.length());
        // An empty run, such as the one between two adjacent embeds, adds no view.
        if (text.length() > 0) {
            TextView view = new TextView(getContext());
            view.setText(text);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // A fresh builder replaces the old one instead of clearing it, so later text never goes
        // into the one just given to the TextView.
        text = new SpannableStringBuilder();
        lineStart = 0;
    }

    private void addImage(String url) {
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ImageLoader.loadImage(image, url, R.mipmap.bg_card_img);
    }

    private void addVideo(String url) {
        // holder keeps the video's slot in the list. player, which holds the VideoView and the
        // button, is the part that moves out and back.
        final FrameLayout holder = new FrameLayout(getContext());
        final FrameLayout player = new FrameLayout(getContext());
        VideoView video = new VideoView(getContext());
        video.setVideoURI(Uri.parse(url));
        video.setMediaController(new MediaController(getContext()));
        player.addView(video, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        final TextView fullScreen = new TextView(getContext());
        fullScreen.setText(R.string.full_screen);
        fullScreen.setTextColor(Color.WHITE);
        fullScreen.setBackgroundColor(0x99000000);
        fullScreen.setPadding(16, 8, 16, 8);
        player.addView(fullScreen, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        player.setBackgroundColor(Color.BLACK);
        holder.addView(player, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The slot is sixteen by nine of the display width. A 1080-pixel-wide display gives 1080 *
        // 9 / 16 = 607 pixels after integer division.
        addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels * 9 / 16));
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the button does nothing, and the player stays in its slot.
                if (callBack == null) return;
                // Where the player sits decides the direction: in its holder means enter full
                // screen, anywhere else means come back. A view can have only one parent, so it is
                // detached before either hand-off. On exit the callback gets a player already
                // removed from its container.
                boolean inPlace = player.getParent() == holder;
                ((ViewGroup) player.getParent()).removeView(player);
                if (inPlace) {
                    fullScreen.setText(R.string.exit_full_screen);
                    callBack.enterFullScreen(player);
                } else {
                    fullScreen.setText(R.string.full_screen);
                    callBack.exitFullScreen(player);
                    // The player is added back to its slot only after exitFullScreen returns.
                    holder.addView(player, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
            }
        });
    }
}
