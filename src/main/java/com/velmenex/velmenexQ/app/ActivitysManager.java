/*
 * Tracks the app's open WTActivity screens in the order they were added and treats the last entry
 * as the one on top. It finishes screens by their simple class name. Each call to addActivity,
 * removeActivity, remove or clearToTopActivity re-derives the top screen's name in
 * notifyTopActivity, and getTopActivity looks that name up in the list again. It also decides
 * whether the alert stored in UserDataUtil is shown over the top screen.
 */
package com.velmenex.velmenexQ.app;

import android.app.Activity;
import android.text.TextUtils;

import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.base.WTActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 应用程序Activity管理类：用于Activity管理和应用程序退出 **/
public class ActivitysManager {

	private static ActivitysManager instance;
	/**
	 * Holds a simple class name, not a reference. getTopActivity resolves it through hasActivity,
	 * so it yields null once no listed activity has that name.
	 */
	private String mTopActivity; // 当前正在显示的Activity
	
	 /**
     * Activity引用栈
     */
	   private List<WTActivity> mAcitivyts = new ArrayList<>();
  

    /**
     * The second null test inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static ActivitysManager getInstance() {
	    if (instance == null) {
	        synchronized (ActivitysManager.class) {
	            if (instance == null) {
	                instance = new ActivitysManager();
	            }
	        }
	    }
	    return instance;
	}

    public int cacheSize() {
	    return mAcitivyts.size();
	}

    public void addActivity(WTActivity activity) {
	    mAcitivyts.add(activity);
	    notifyTopActivity();
	}

	/**
	 * 从引用栈中移除指定的Activity
	 *
	 * @param activity
	 */
    public void removeActivity(Activity activity) {
	    mAcitivyts.remove(activity);
	    notifyTopActivity();
	}
    
       /**
     * 更新当前正在显示的Activity
     *
     * @param name
     */
    public void addTopActivity(String name) {
        mTopActivity = name;
    }
    
    public WTActivity getTopActivity() {
        return hasActivity(mTopActivity);
    }
    
    /**
     * 是否存在指定的Activity
     *
     * @param name
     */
    public WTActivity hasActivity(String name) {
    	 // Searches from the newest entry down, so with two open screens of the same class the
    	 // later one is returned. A null or empty name returns null without searching.
    	 if (!TextUtils.isEmpty(name)) {
    		 int size = mAcitivyts.size();
		        for (int i = size - 1; i >= 0; i--) {
		            WTActivity activity = mAcitivyts.get(i);
		            if (name.equals(activity.getClass().getSimpleName())) {
		                return activity;
		            }
		        }
    	 }

		return null;
	}
    
    public void removeAll(){
        // Calls finish on each tracked screen, newest first, but does not take them out of the
        // list or update the top name here.
        int size = mAcitivyts.size();
        for (int i = size - 1; i >= 0; i--) {
            Activity activity = mAcitivyts.get(i);
            activity.finish();
        }
    }
    
    public void remove(String ... activitys){
        // Finishes every tracked screen whose simple class name is among the given names, so
        // remove("A", "B") finishes all A and B screens. The loop leaves the list unchanged, so
        // the top name recomputed afterwards still comes from the full list.
        if (activitys != null) {
            int size = mAcitivyts.size();
            List<String> list = Arrays.asList(activitys);
            for (int i = size - 1; i >= 0; i--) {
                Activity activity = mAcitivyts.get(i);
                if (list.contains(activity.getClass().getSimpleName())) {
                    activity.finish();
                }
            }
           notifyTopActivity();
        }
    }

    public void clearToTopActivity(String activityName) {
        // Finishes every screen except those named activityName; if none has that name, all of
        // them are finished.
        final int cacheSize = cacheSize();
        for (int i = cacheSize - 1; i >= 0; i--) {
            Activity activity = mAcitivyts.get(i);
            if (!activity.getClass().getSimpleName().equals(activityName)) {
                activity.finish();
            }
        }
        notifyTopActivity();
    }
    
    private void notifyTopActivity() {
    		// Sets the top name to the last entry's simple class name, or to null when the list is
    		// empty.
    		final int cacheSize = cacheSize();
        if (cacheSize > 0) {
            WTActivity activity = mAcitivyts.get(cacheSize - 1);
            addTopActivity(activity.getClass().getSimpleName());
        } else {
            addTopActivity(null);
        }
    }
    
    /**
     * 有赞提示弹出框
     */
    public void showYouZanTip(){
    	// Shows the stored alert over the top screen only when there is a top screen, a user is
    	// logged in, isShowAlert equals "true" exactly and alertContent is not empty. In any other
    	// case it does nothing.
    	WTActivity acitivity = getTopActivity();
    	UserDataUtil util = UserDataUtil.getInstance();
    	
    	if (acitivity != null && 
    			util.isLogin() &&
    			"true".equals(util.getIsShowAlert()) && 
    			!TextUtils.isEmpty(util.getAlertContent())) {
	    	DialogManager.showSingleButtonTipDialog(acitivity, false, UserDataUtil.getInstance().getAlertTitle(),
	    			false, UserDataUtil.getInstance().getAlertContent(),true,null,null,null);
    	}
    }

    /**
     * 获取引用栈中位于指定页面之下的页面
     */
    public WTActivity getLastActivity(WTActivity mClass) {
		// Walks from the newest entry down and returns the entry just below the first one whose
		// simple class name matches mClass's. With the list [A, B, C] and a C screen it returns B;
		// with an A screen, or with no match, it returns null.
		final int cacheSize = cacheSize();
		boolean findactivity = false;
		if (cacheSize > 0) {
			for (int i = cacheSize - 1; i >= 0; i--) {
				WTActivity temp = mAcitivyts.get(i);

				if (findactivity) {
					return temp;
				}

				if (temp.getClass().getSimpleName().equals(mClass.getClass().getSimpleName())) {
					findactivity = true;
				}
			}
		}

		return null;
	}
}
