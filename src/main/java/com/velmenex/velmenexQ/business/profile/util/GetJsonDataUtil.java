/*
 * Returns an asset file's text as one string. readLine drops line breaks, so a file holding the
 * lines "a" and "b" comes back as "ab".
 */
package com.velmenex.velmenexQ.business.profile.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On an open or read failure the trace is printed and the text read so far is
            // returned, which is empty if the asset never opened.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
