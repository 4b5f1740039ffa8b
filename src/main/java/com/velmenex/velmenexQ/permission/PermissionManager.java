/*
 * Checks each permission against the activity first. Only when some are missing does it add a
 * headless RequestFragment, which asks for the missing ones and reports back. The callback lives
 * in the fragment's fields, not its arguments, so it lasts only as long as that fragment instance.
 */
package com.velmenex.velmenexQ.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: answers at once when every permission is granted already, else asks the user (the
 * answer comes back to a small fragment of its own added to the activity, a FragmentActivity).
 */
public class PermissionManager {

    private static final String FRAGMENT_TAG = "PermissionManager";
    /**
     * The code the request is sent with; onRequestPermissionsResult ignores results carrying any
     * other code.
     */
    private static final int REQUEST_CODE = 0x7050;
    private static PermissionManager mInstance;

    /**
     * synchronized on the class, so first calls made at the same time still create only one
     * instance.
     */
    public static synchronized PermissionManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionManager();
        }
        return mInstance;
    }

    /**
     * When any permission is missing, activity must be a FragmentActivity, because it is cast to
     * get the support fragment manager. Example: asking for CAMERA and RECORD_AUDIO with CAMERA
     * already granted asks only for RECORD_AUDIO. With both granted, onSuccess runs at once on the
     * calling thread with both names, and no fragment is added.
     */
    public void requestPermission(Activity activity, OnPermissionCallback callback, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onSuccess(permissions);
        } else {
            // commitAllowingStateLoss does not throw after the activity has saved its state. The
            // actual request starts in the fragment's onCreate.
            RequestFragment fragment = new RequestFragment();
            fragment.callback = callback;
            // Only the missing permissions are asked for, so onFail later names only refused ones
            // from among them.
            fragment.permissions = denied.toArray(new String[0]);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    /**
     * Asks once it is attached, hands the answer to the callback and removes itself.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Set before the fragment is added. A fragment the system re-creates from saved state is a
         * new instance, so both fields are null there.
         */
        OnPermissionCallback callback;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // recreated without its request: nothing to answer
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                // Runs when the fragment is created, so the system dialog appears as soon as the
                // fragment is added.
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Drops a result with another code, and one arriving after callback was cleared.
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> refused = new ArrayList<>();
            if (grantResults.length == 0) {
                // interrupted: nothing was granted
                for (String permission : this.permissions) {
                    refused.add(permission);
                }
            }
            // Matches each answered permission by index. Example: permissions {CAMERA,
            // RECORD_AUDIO} with grantResults {GRANTED, DENIED} gives refused = {RECORD_AUDIO} and
            // onFail(RECORD_AUDIO).
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permissions[i]);
                }
            }
            if (refused.isEmpty()) {
                // Passes the names the system returned, which are the missing ones that were asked
                // for, not the full list given to requestPermission.
                callback.onSuccess(permissions);
            } else {
                callback.onFail(refused.toArray(new String[0]));
            }
            // Cleared before removal, so a repeated result for this instance cannot call back a
            // second time.
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
