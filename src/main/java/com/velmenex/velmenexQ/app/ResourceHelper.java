/*
 * Singleton that turns a resource name into its id, looking in drawable first and then in mipmap.
 */
package com.velmenex.velmenexQ.app;

import android.content.Context;

/**
 * Finds the app's resources by name.
 */
public class ResourceHelper {

    private static ResourceHelper mInstance;
    private final Context mContext;

    private ResourceHelper(Context context) {
        // The application context is kept, so the singleton does not hold an activity. Contexts
        // passed to later getInstance calls are ignored.
        mContext = context.getApplicationContext();
    }

    public static synchronized ResourceHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ResourceHelper(context);
        }
        return mInstance;
    }

    /**
     * The id of the drawable (or mipmap) with this name, 0 when there is none.
     */
    public int getDrawableId(String name) {
        int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        // getIdentifier returns 0 for not found, so a name that exists only in mipmap still
        // resolves, and a name absent from both gives 0.
        if (id == 0) {
            id = mContext.getResources().getIdentifier(name, "mipmap", mContext.getPackageName());
        }
        return id;
    }
}
