package cn.sharesdk.framework;

/** Stand-in for ShareSDK's PlatformDb (not served here): no account is ever authorized, so every value is empty. */
public class PlatformDb {

    public String get(String key) {
        return "";
    }

    public String getUserId() {
        return "";
    }

    public String getUserName() {
        return "";
    }

    public String getUserIcon() {
        return "";
    }

    public String getUserGender() {
        return "";
    }
}
