/*
 * Shows the installed version name and asks the server for a newer version. The check runs once,
 * silently, when the screen opens, and again whenever the check-update row is tapped. checkUpdate
 * calls AppversionService and compares the installed version with the server's version_num using
 * compareVersion. It then switches the check-update label between its new-version and up-to-date
 * states. Only a tap, and only when the server version is newer, shows the update dialog;
 * confirming it starts UpdateController's download of the returned url. Network errors are
 * ignored, so the label keeps whatever state it had.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.service.AppversionService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.base.util.SystemUtils;
import com.velmenex.velmenexQ.download.UpdateController;

import java.util.Map;

public class AboutActivity extends TitleActivity {

    @BindView(R.id.tv_version_name)
    TextView mVersionName;
    @BindView(R.id.check_update)
    TextView mCheckUpdate;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        setHeaderTitle(R.string.about);
        mVersionName.setText(SystemUtils.getVersionName(this));

        // false refreshes the label only; no dialog appears on entry.
        checkUpdate(false);
    }

    @OnClick(R.id.ll_check_update)
    void onClickEvent(View v) {
        checkUpdate(true);
    }

    private void checkUpdate(boolean download) {
        AppversionService.checkUpdate(null, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception ex) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, final JSONObject result) {
                // A successful response without an appVersion object leaves the label untouched.
                if (WTService.isRequestSuccessful(code) && result.containsKey("appVersion")) {
                    JSONObject appVersion = result.getJSONObject("appVersion");
                    String version_num = appVersion.getString("version_num");
                    final String title = appVersion.getString("title");
                    final String content = appVersion.getString("content");
                    final String downloadurl = appVersion.getString("url");
                    String curversion = SystemUtils.getVersionName(AboutActivity.this);
                    // Negative means the installed version is older: "1.2" against "1.10" compares
                    // 2 with 10 and returns -1, so the new-version branch runs.
                    if (compareVersion(curversion, version_num) < 0) {
                        mCheckUpdate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.wode_btn_enter_s);
                        mCheckUpdate.setText(R.string.has_new_version);
                        if(download){
                            DialogManager.showUpdateDialog(AboutActivity.this, title, content, false, new DialogManager.onDialogDoneCallBack() {
                                @Override
                                public void onCallback(DialogPlus dialogPlus, int actionId, Object extra) {
                                    if(actionId==R.id.tv_confirm){
                                        // The controller is initialised with this activity on
                                        // every confirm, before the download is begun.
                                        UpdateController.getInstance().init(AboutActivity.this,true);
                                        UpdateController.getInstance().beginDownLoad(downloadurl,null);
                                    }
                                }
                            });

                        }
                    } else {
                        // Clears the arrow drawable the other branch may have set on an earlier
                        // check.
                        mCheckUpdate.setCompoundDrawables(null, null, null, null);
                        mCheckUpdate.setText(R.string.is_new_version);

                    }
                }
            }
        });
    }

    /**
     * Compares dotted versions part by part as numbers, treating missing parts as 0 and returning
     * -1, 0 or 1. For example, "1.2" against "1.2.0" gives 0, and "2.0" against "1.9.9" gives 1 at
     * the first part.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? leadingNumber(pa[i]) : 0;
            long y = i < pb.length ? leadingNumber(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Reads the digits at the start of s and stops at the first non-digit. For example, "3-beta"
     * gives 3, while "rc1" and "" give 0.
     */
    private static long leadingNumber(String s) {
        long n = 0;
        for (int i = 0; i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9'; i++) {
            n = n * 10 + (s.charAt(i) - '0');
        }
        return n;
    }

}
