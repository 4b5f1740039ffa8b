package com.umeng.message;

/** Stand-in for Umeng push's UTrack (not served here): only the alias callback type this app uses. */
public final class UTrack {

    /** The result of an alias call. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private UTrack() {
    }
}
