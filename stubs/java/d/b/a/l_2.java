package d.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Stand-in for the app's obfuscated image request builder, handing on to Glide:
 * a(context) = with, a(url) = load, i() = dontAnimate, e(res) = placeholder (also on error), a(view) = into.
 */
public class l_2 {
    private final Context context;
    private String url;
    private int placeholder;
    private boolean dontAnimate;

    private l_2(Context context) {
        this.context = context;
    }

    public static l_2 a(Context context) {
        return new l_2(context);
    }

    public l_2 a(String url) {
        this.url = url;
        return this;
    }

    public l_2 i() {
        dontAnimate = true;
        return this;
    }

    public l_2 e(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public void a(ImageView view) {
        if (url == null || url.isEmpty()) {
            if (placeholder == 0) view.setImageDrawable(null); else view.setImageResource(placeholder);
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(context).load(url).placeholder(placeholder).error(placeholder);
        (dontAnimate ? request.dontAnimate() : request).into(view);
    }
}
