/*
 * Assembles a signed single-device push-send request in memory. It fills a map with app key,
 * timestamp, device token, send type, payload, expiry policy and description, then serialises it
 * to JSON with fastjson. It signs the request with the lowercase 32-character MD5 of method, URL,
 * JSON body and master secret joined in that order, and formats a URL carrying the signature.
 * Nothing is sent or returned, so everything built is discarded when test() ends.
 */
package com.velmenex.velmenexQ.app;

import com.alibaba.fastjson.JSON;
import com.velmenex.velmenexQ.app.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class PushTest {
    public static void test(){
        String appkey = "YOUR_UMENG_APPKEY";
        String app_master_secret = "YOUR_APP_MASTER_SECRET";
        String timestamp = "2017-3-21";
        String method = "POST";
        String url = "http://msg.umeng.com/api/send";
        // Values are Object so nested maps such as payload and policy serialise as nested JSON
        // objects.
        Map<String,Object> params = new HashMap<>();
        params.put("appkey",appkey);
        params.put("timestamp",timestamp);
        params.put("device_tokens","YOUR_DEVICE_TOKEN");
        params.put("type","unicast");
        Map<String,String> payload = new HashMap<>();
        payload.put("display_type","message");
        Map<String,String> custom = new HashMap<>();
        custom.put("custom","自定义消息");
        params.put("payload",payload);
        Map<String,String> policy = new HashMap<>();
        policy.put("expire_time","2013-10-30 12:00:00");
        params.put("policy",policy);
        params.put("description","测试单播消息-Android");

        String postbody = JSON.toJSONString(params);
        // The signature depends on this exact concatenation order and on the body being the same
        // JSON string that is posted.
        String sign = MD5Util.getMD5_32(String.format("%s%s%s%s",method,url,postbody,app_master_secret)).toLowerCase();
        String postUrl = String.format("http://msg.umeng.com/api/sen" + "sign=%s",sign);
    }
}
