package com.umeng.message.entity;

/** Stand-in for Umeng push's UMessage (push service, not served here): a received message; custom holds its payload. */
public class UMessage {
    public String custom;

    @Override
    public String toString() {
        return "UMessage{custom=" + custom + "}";
    }
}
