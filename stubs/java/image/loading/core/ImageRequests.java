package image.loading.core;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Stand-in for the image request library: hands on to Glide. */
public class ImageRequests {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
