package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for ShareSDK's Platform (one share channel). It keeps the last ShareParams it was asked to share; as no
 * client app of the channel is installed here, each share is reported to the listener as an error.
 */
public class Platform {
    public static final int ACTION_SHARE = 9;
    private final String name;
    private PlatformActionListener platformActionListener;
    private ShareParams lastShared;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    /** Turns single sign-on through the client app off or on; with no client app here it changes nothing. */
    public void SSOSetting(boolean disabled) {
    }

    public ShareParams getLastShared() {
        return lastShared;
    }

    /**
     * This never shares: the params are kept, and on the next main-looper turn onError goes to
     * whatever listener is set then. onComplete is never called, unlike ShareSDK with the client
     * installed.
     */
    public void share(ShareParams params) {
        lastShared = params;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (platformActionListener != null) {
                platformActionListener.onError(this, ACTION_SHARE, new IllegalStateException(name + " 客户端未安装"));
            }
        });
    }

    public static class ShareParams {
        private int shareType;
        private String text, title, imageUrl, url, titleUrl, imagePath;

        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getTitleUrl() { return titleUrl; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public String getImagePath() { return imagePath; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    }
}
