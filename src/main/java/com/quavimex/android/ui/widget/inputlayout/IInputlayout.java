/*
 * Declares what an input row widget offers: setting its icon, text size, hint, IME options and
 * input type, showing an error message, and returning its edit field, icon view and code view.
 */
package com.quavimex.android.ui.widget.inputlayout;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface IInputlayout {

    void setIcon(@DrawableRes int resId);

    void setTextSize(int textSize);

    void setHint(@StringRes int resId);

    void setHint(String hint);

    void showErrorMessage(@StringRes int resId);

    void showErrorMessage(String message);

    void setImeOptions(int imeOptions);

    void setInputType(int input_type);

    EditText getEditText();

    ImageView getInon();

    TextView getCodeView();
}
