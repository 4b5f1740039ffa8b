/*
 * Application class that hands startup to Tinker's loader and acts as a process-wide holder of
 * shared state. The constructor stores the instance in a static field, which getInstance and the
 * static getProxy rely on afterwards. It creates an HTTP proxy cache for audio streaming lazily on
 * first request and resolves an external-storage folder for downloaded audio. It also holds
 * mutable flags and caches that other classes read and write directly.
 */
package com.velmenex.velmenexQ.app;

import android.os.Environment;

import com.danikula.videocache.HttpProxyCacheServer;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.velmenex.velmenexQ.api.model.QuestionsModel;
import com.velmenex.velmenexQ.app.util.FileUtils;

import java.io.File;

public class WTApplication extends TinkerApplication{

    private static WTApplication mConext;
    public static final  boolean SUPERUSER = false;
    /**
     * Set to true once the user accepts downloading on mobile data. It is not persisted here, so
     * it resets with the process.
     */
    public boolean isShowWIFITip;

    /**
     * Passes the delegate application class and loader class names to TinkerApplication as
     * strings.
     */
    public WTApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.velmenex.velmenexQ.app.WTApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
        // Set during construction, so getInstance returns null only before the application object
        // exists.
        mConext = this;
    }

    public static WTApplication getInstance(){
        return mConext;
    }


    public static boolean init = false;
    /**
     * Starts at -1 before any index is stored.
     */
    public static int selectRewardIndex = -1;
    public static QuestionsModel mQuestionsCache;



    private final String WUTONGLIVEPATH_AUDIO ="/.WTLive/audio";



    private HttpProxyCacheServer proxy;

    public static final String cacheFileDivName = "voice-cache";

    public File mCacheFile;


    /**
     * Also records the cache directory in mCacheFile as a side effect. The cache keeps at most 5
     * files.
     */
    private HttpProxyCacheServer newProxy() {
        mCacheFile = FileUtils.getIndividualCacheDirectory(this, cacheFileDivName);
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheFilesCount(5)
                .cacheDirectory(mCacheFile)
                .build();
    }


    /**
     * Returns the absolute path of the audio folder under the external storage root, or null when
     * FileUtils.hasSDCard reports no card. It creates missing folders first, but the mkdirs result
     * is not checked.
     */
    public String getDownloadAudioPath(){
        String resultPath = null;
        if (FileUtils.hasSDCard()){
            File sdcardPath = Environment.getExternalStorageDirectory();
            final String mVelmenexDownPath = sdcardPath.getAbsolutePath() + WUTONGLIVEPATH_AUDIO;
            File file = new File(mVelmenexDownPath);
            if (!file.exists()){
                file.mkdirs();
            }
            resultPath = file.getAbsolutePath();
        }
        return resultPath;
    }


    /**
     * Creates the proxy on first call and reuses the same instance afterwards. It requires the
     * application instance to exist already.
     */
    public static HttpProxyCacheServer getProxy() {
        HttpProxyCacheServer httpProxyCacheServer;
        if (mConext.proxy == null){
            mConext.proxy = mConext.newProxy();
            httpProxyCacheServer = mConext.proxy;
        }else{
            httpProxyCacheServer = mConext.proxy;
        }
        return httpProxyCacheServer;
    }

}
