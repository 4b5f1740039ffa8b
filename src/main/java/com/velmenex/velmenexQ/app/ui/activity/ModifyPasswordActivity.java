/*
 * Lets the signed-in user change their password, using the title bar's right-hand text as the
 * submit button. Both fields are validated locally, then submit hashes them and calls
 * UserService.modifyPass. On a successful reply the session ends: the stored user id becomes "0",
 * preferences are cleared, the activity stack is cleared through ActivitysManager and MainActivity
 * is opened.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.MD5Util;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordActivity extends TitleActivity {

    @BindView(R.id.et_old_pwd)
    EditText mOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText mNewPwd;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        mTitleViewBar.setTitle(R.string.updatepwd);
        mTitleViewBar.setRightText(R.string.complete);
        mTitleViewBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldpwd = mOldPwd.getText().toString();
                String newpwd = mNewPwd.getText().toString();
                // Each password must be 6 to 16 ASCII letters or digits, so "abc12" (five
                // characters) and "abc_123" (underscore) are both rejected. Checks run old, then
                // new, then equality, and only the first failure shows a toast.
                if (!Common.verify("^[0-9A-Za-z]{6,16}$", oldpwd)) {
                    ToastUtil.showToast(ModifyPasswordActivity.this, ResourcesUtil.getStringRes(R.string.please_input_password_format3, 6, 16));
                } else if (!Common.verify("^[0-9A-Za-z]{6,16}$", newpwd))
                    ToastUtil.showToast(ModifyPasswordActivity.this, ResourcesUtil.getStringRes(R.string.please_input_password_format, 6, 16));
                else if(oldpwd.equals(newpwd)){
                    // The equality check compares the typed text before hashing, so identical
                    // inputs are rejected without sending a request.
                    ToastUtil.showToast(ModifyPasswordActivity.this,R.string.the_new_password_cannot_be_consistent_with_the_old_password);
                } else
                    submit(oldpwd, newpwd);
            }
        });
    }

    private void submit(String oldpwd, String newpwd) {
        // Both values are sent as lowercase MD5 strings; the parameters are overwritten, so the
        // typed text is not used past this point.
        oldpwd = MD5Util.encode(oldpwd).toLowerCase();
        newpwd = MD5Util.encode(newpwd).toLowerCase();

        Map<String, Object> params = new HashMap<>();
        params.put("userId", userDataUtil.getId());
        params.put("oldPass", oldpwd);
        params.put("newPass", newpwd);
        UserService.modifyPass(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                // Only a successful code starts the logout sequence; any other code produces no
                // message here.
                if (WTService.isRequestSuccessful(code)) {
                    ToastUtil.showToast(ModifyPasswordActivity.this, R.string.modify_s);
                    try {
                        // The order matters: the stored session is wiped before the activity stack
                        // is cleared and MainActivity relaunched. Any exception is printed, and
                        // the remaining steps are skipped.
                        userDataUtil.setId("0");
                        userDataUtil.clearPref();
                        ActivitysManager.getInstance().clearToTopActivity(ModifyPasswordActivity.class.getSimpleName());
                        IntentUtil.openActivity(ModifyPasswordActivity.this, MainActivity.class).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
