package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform (sign-in/share service, not served here). No platform client or
 * service is reachable: clients and accounts are never valid, and every action reports through the
 * listener's onError, on the main thread, that the platform is not available.
 */
public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return false;
    }

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub; in ShareSDK it chooses between signing in through the installed client
     * and through a web page.
     */
    public void SSOSetting(boolean disable) {
    }

    /** No account is ever stored, so there is nothing to remove. */
    public void removeAccount() {
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void authorize() {
        notAvailable(ACTION_AUTHORIZING);
    }

    /**
     * The params are never read here; nothing is sent.
     */
    public void share(ShareParams params) {
        notAvailable(ACTION_SHARE);
    }

    private void notAvailable(int action) {
        PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    l.onError(this, action, new IllegalStateException(name + " 不可用")));
        }
    }

    /** What to share, kept by key; the typed properties are keys of the same map. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void set(String key, Object value) {
            params.put(key, value);
        }

        public HashMap<String, Object> toMap() {
            return params;
        }

        public String getTitle() {
            return text("title");
        }

        public void setTitle(String title) {
            set("title", title);
        }

        public String getText() {
            return text("text");
        }

        public void setText(String text) {
            set("text", text);
        }

        public String getTitleUrl() {
            return text("titleUrl");
        }

        public void setTitleUrl(String titleUrl) {
            set("titleUrl", titleUrl);
        }

        public String getSiteUrl() {
            return text("siteUrl");
        }

        public void setSiteUrl(String siteUrl) {
            set("siteUrl", siteUrl);
        }

        public String getImageUrl() {
            return text("imageUrl");
        }

        public void setImageUrl(String imageUrl) {
            set("imageUrl", imageUrl);
        }

        public String getUrl() {
            return text("url");
        }

        public void setUrl(String url) {
            set("url", url);
        }

        public int getShareType() {
            Object type = params.get("shareType");
            return type == null ? 0 : (Integer) type;
        }

        public void setShareType(int shareType) {
            set("shareType", shareType);
        }

        private String text(String key) {
            Object value = params.get(key);
            return value == null ? null : value.toString();
        }
    }
}
