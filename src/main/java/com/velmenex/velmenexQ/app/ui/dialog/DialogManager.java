/*
 * Builds and shows a range of pop-ups as static helpers on top of DialogPlus: tip and confirm
 * boxes, bottom lists, wheel pickers, payment, report, reward and share panels. Each show method
 * assembles a content view and configures a DialogPlus.Builder with gravity, margins and
 * background. It then wires clicks so the dialog closes and the caller's onDialogDoneCallBack
 * learns what was picked. Most dialogs reuse one two-button footer layout, whose buttons and
 * divider are relabelled or hidden after create(), because the footer views only exist from then
 * on. The class keeps no fields of its own; the reward dialog shares its selection through a
 * static field in WTApplication. The share path runs from the share grid to share(), which picks a
 * ShareSDK platform and either shares directly or opens the edit page.
 */
package com.velmenex.velmenexQ.app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.evernote.Evernote;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import cn.sharesdk.onekeyshare.themes.classic.ClassicTheme;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.youdao.YouDao;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.ReportModel;
import com.velmenex.velmenexQ.api.model.RewardModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.QuestionService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.api.util.AppConfigureUtil;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.WTApplication;
import com.velmenex.velmenexQ.app.ui.activity.BalanceActivity;
import com.velmenex.velmenexQ.app.ui.activity.ReportActivity;
import com.velmenex.velmenexQ.app.ui.activity.UserDetailActivity;
import com.velmenex.velmenexQ.app.ui.widget.adapter.WArrayAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.CommentReplyItemHolder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.GridViewHolder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.MethodOfPaymentHolder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.PlayListItemHolder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.ReportListItemHolder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.RewardListItemHolder;
import com.velmenex.velmenexQ.app.ui.widget.wheelpicker.AbstractWheelPicker;
import com.velmenex.velmenexQ.app.ui.widget.wheelpicker.WheelCityPicker;
import com.velmenex.velmenexQ.app.ui.widget.wheelpicker.WheelCurvedPicker;
import com.velmenex.velmenexQ.app.ui.widget.wheelpicker.WheelDatePicker;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.DimensionUtil;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.music.IVoice;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields, so calls don't depend on each other except through the
 * shared reward index in WTApplication and the user data read from UserDataUtil.
 */
public class DialogManager {
    /**
     * 带返回按钮的弹出框的回调
     */
    public interface onDialogDoneCallBack {
        /**
         * The meaning of id depends on the dialog. Button dialogs pass the clicked footer view id.
         * List dialogs pass the row position. The payment dialog passes a pay type (1, 2 or 3),
         * and the share dialog passes R.id.gridview_action or R.id.gridview_share. object is null
         * unless the dialog has a value to hand back, such as a picked item, a picker string or a
         * share model.
         */
        void onCallback(DialogPlus dialog, int id, Object object);
    }


    /**
     * 显示退出登录对话框
     *
     * @param context
     */
    public static DialogPlus showTipDialog(final Context context, String content, final onDialogDoneCallBack callBack) {
        // The box is centred and cannot be cancelled, with left and right margins of 114 design
        // units that AutoUtils scales to the screen width; the given text goes into tv_title of
        // the inflated layout.
        int leftandright = AutoUtils.getPercentWidthSize(114);
        View header = LayoutInflater.from(context).inflate(R.layout.dialog_relogin, null);
        TextView textView = (TextView) header.findViewById(R.id.tv_title);
        textView.setText(content);
        final DialogPlus dialog = new DialogPlus.Builder(context)
                .setCancelable(false)
                .setContentHolder(new ViewHolder(header))
                .setGravity(DialogPlus.Gravity.CENTER)
                .setMargins(leftandright, 0, leftandright, 0)
                .setContentBackgroundResourceId(R.drawable.shape_corners_solid_white_bg)
                .setFooter(R.layout.dialog_tip_footer_type1_item)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Only the two footer buttons react. The dialog is dismissed before the
                        // callback runs, so the callback receives an already closed dialog
                        // together with the clicked button's view id.
                        if (view.getId() == R.id.tv_confirm || view.getId() == R.id.tv_cancel) {
                            dialog.dismiss();
                            if (callBack != null) {
                                callBack.onCallback(dialog, view.getId(), null);
                            }
                        }
                    }
                }).create();
        // The footer views exist only after create(). Hiding cancel here leaves confirm as the
        // only button, and since the builder was made non-cancelable, that button is the way to
        // close it.
        TextView cancel = (TextView) dialog.getFooterView().findViewById(R.id.tv_cancel);
        cancel.setVisibility(View.GONE);
        dialog.show();
        return dialog;
    }

    /**
     * 显示课程预告成功的弹出框
     */
    public static DialogPlus showSubscribeSuccessDialog(Context context, String buttonTitle, final onDialogDoneCallBack callBack) {
        // Uses the same layout rules as showTipDialog but with a fixed content layout and no
        // caller text in the body.
        int leftandright = AutoUtils.getPercentWidthSize(114);
        View header = LayoutInflater.from(context).inflate(R.layout.dialog_subscribe_success, null);
        final DialogPlus dialog = new DialogPlus.Builder(context)
                .setCancelable(false)
                .setContentHolder(new ViewHolder(header))
                .setGravity(DialogPlus.Gravity.CENTER)
                .setMargins(leftandright, 0, leftandright, 0)
                .setContentBackgroundResourceId(R.drawable.shape_corners_solid_white_bg)
                .setFooter(R.layout.dialog_tip_footer_type1_item)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_confirm || view.getId() == R.id.tv_cancel) {
                            dialog.dismiss();
                            if (callBack != null) {
                                callBack.onCallback(dialog, view.getId(), null);
                            }
                        }
                    }
                }).create();
        TextView yes = (TextView) dialog.getFooterView().findViewById(R.id.tv_confirm);
        // buttonTitle relabels confirm only when it has text, so a null or empty title keeps the
        // label from the footer layout.
        if (!TextUtils.isEmpty(buttonTitle)) {
            yes.setText(buttonTitle);
        }
        TextView cancel = (TextView) dialog.getFooterView().findViewById(R.id.tv_cancel);
        cancel.setVisibility(View.GONE);
        dialog.show();
        return dialog;
    }

    /**
     * 显示播放列表对话框
     */
    public static DialogPlus showPlayListDialog(final Context context, List<IVoice> voices, final onDialogDoneCallBack callBack) {
        // The header title is built in code rather than inflated: 30 height units for the text
        // size and 30/26 units of horizontal/vertical padding, both scaled by AutoUtils.
        TextView title = new TextView(context);
        title.setText(R.string.playlist);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(30));
        title.setTextColor(ResourcesUtil.getColor(R.color.sub_color_content));
        int leftandright = AutoUtils.getPercentWidthSize(30);
        int topandrbottom = AutoUtils.getPercentHeightSize(26);
        title.setPadding(leftandright, topandrbottom, leftandright, topandrbottom);
        title.setGravity(Gravity.CENTER);
        // The adapter is final because the item listener below calls notifyDataSetChanged on it
        // after each pick.
        final WArrayAdapter adapter = new WArrayAdapter(context, voices, new PlayListItemHolder());

        final DialogPlus dialog = new DialogPlus.Builder(context)
                .setCancelable(true)
                .setHeader(title)
                .setContentHolder(new ViewHolder(R.layout.dialog_playlist))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setContentBackgroundResourceId(R.color.sub_color_white)
                .setFooter(R.layout.dialog_tip_footer_type1_item)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_confirm || view.getId() == R.id.tv_cancel) {
                            dialog.dismiss();
                        }
                    }
                }).create();
        // The ListView lives in the dialog_playlist content layout, so it can only be looked up
        // and given its adapter once create() has built the holder view.
        ListView listView = (ListView) dialog.getHolderView().findViewById(R.id.list_play);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap hands the row position to the callback as id, with no object, and
                // leaves the dialog open. The list is then redrawn so that rows show whatever the
                // callback changed.
                if (callBack != null) {
                    callBack.onCallback(dialog, position, null);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // The footer is reduced to the cancel button relabelled as close. Confirm and the divider
        // are hidden, and the footer click handler only dismisses without calling back.
        TextView cancel = (TextView) dialog.getFooterView().findViewById(R.id.tv_cancel);
        cancel.setText(R.string.colose);
        dialog.getFooterView().findViewById(R.id.view_center_divider_line).setVisibility(View.GONE);
        dialog.getFooterView().findViewById(R.id.tv_confirm).setVisibility(View.GONE);
        dialog.show();
        return dialog;
    }

    /**
     * 显示支付方式选择对话框
     *
     * @param context
     * @param title
     * @param showBalancePayment 是否显示余额支付
     */
    public static void showMethodofPaymentDialog(final Context context, final double monmeny, CharSequence title, boolean showBalancePayment, final onDialogDoneCallBack callBack) {
        // Passes a null subtitle, which sends the five-argument call into the single-title header
        // branch.
        showMethodofPaymentDialog(context, monmeny, title, null, showBalancePayment, callBack);
    }

    /**
     * 显示支付方式选择对话框
     *
     * @param context
     * @param title
     * @param subtitle
     * @param showBalancePayment 是否显示余额支付
     */
    public static void showMethodofPaymentDialog(final Context context, final double monmeny, CharSequence title, CharSequence subtitle, boolean showBalancePayment, final onDialogDoneCallBack callBack) {
        // When Common.canLoginAction returns false, nothing is built or shown. The method returns
        // void, so the caller cannot tell whether the dialog appeared.
        if (Common.canLoginAction(context)) {
            View header;
            TextView htitle = new TextView(context);
            htitle.setText(title);
            htitle.setGravity(Gravity.CENTER);
            htitle.setTextColor(ResourcesUtil.getColor(R.color.sub_color_content));
            int leftandright = AutoUtils.getPercentWidthSize(30);
            // With no subtitle, the header is one title at 28 height units with 40 units of bottom
            // padding. With a subtitle, the title grows to 36 units and a gray 28-unit subtitle
            // below it takes over the 40-unit bottom padding; both are stacked in a vertical
            // LinearLayout.
            if (TextUtils.isEmpty(subtitle)) {
                htitle.setPadding(leftandright, AutoUtils.getPercentHeightSize(26), leftandright, AutoUtils.getPercentHeightSize(40));
                htitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(28));
                header = htitle;
            } else {
                htitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(36));
                htitle.setPadding(leftandright, AutoUtils.getPercentHeightSize(43), leftandright, AutoUtils.getPercentHeightSize(15));
                TextView hsubtitle = new TextView(context);
                hsubtitle.setPadding(leftandright, 0, leftandright, AutoUtils.getPercentHeightSize(40));
                hsubtitle.setText(subtitle);
                hsubtitle.setGravity(Gravity.CENTER);
                hsubtitle.setTextColor(ResourcesUtil.getColor(R.color.sub_color_gray_aaaaaa));
                hsubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(28));
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(htitle);
                layout.addView(hsubtitle);
                header = layout;
            }
            // Each row is a map with the keys title and colorRes, handed to MethodOfPaymentHolder.
            // The first two rows are always added, and the third only when showBalancePayment is
            // true, so the list holds two or three entries.
            List<Map> list = new ArrayList<>();
            Map<String, Object> payMenthodBean1 = new HashMap<>();
            payMenthodBean1.put("title", "支付宝支付");
            payMenthodBean1.put("colorRes", Color.parseColor("#4d9bf2"));
            Map<String, Object> payMenthodBean2 = new HashMap<>();
            payMenthodBean2.put("title", "微信支付");
            payMenthodBean2.put("colorRes", Color.parseColor("#56c602"));
            list.add(payMenthodBean1);
            list.add(payMenthodBean2);
            if (showBalancePayment) {
                Map<String, Object> payMenthodBean3 = new HashMap<>();
                payMenthodBean3.put("title", "余额支付");
                payMenthodBean3.put("colorRes", Color.parseColor("#fd6b00"));
                list.add(payMenthodBean3);
            }
            final WArrayAdapter adapter = new WArrayAdapter(context, list, new MethodOfPaymentHolder());
            final DialogPlus dialog = new DialogPlus.Builder(context)
                    .setCancelable(true)
                    .setHeader(header)
                    .setAdapter(adapter)
                    .setGravity(DialogPlus.Gravity.BOTTOM)
                    .setContentBackgroundResourceId(R.color.sub_color_white)
                    .setFooter(R.layout.dialog_tip_footer_type1_item)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            if (view.getId() == R.id.tv_confirm || view.getId() == R.id.tv_cancel) {
                                dialog.dismiss();
                            }
                        }
                    }).setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            // The dialog is dismissed before any check. When a check below fails
                            // and returns, the payment list is already gone and the callback is
                            // never called.
                            dialog.dismiss();
                            if (callBack != null) {
                                int paytype;
                                // Mapping from row position to pay type: position 1 gives 2, and
                                // position 2 gives 1 after a Wechat client check. Any other
                                // position, including 0, gives 3 after the balance check.
                                if (1 == position) {
                                    paytype = 2;
                                } else if (2 == position) {
                                    paytype = 1;
                                    //微信支付
                                    ShareSDK.initSDK(context);
                                    Platform wechatPlatform = ShareSDK.getPlatform(context, Wechat.NAME);
                                    if (!wechatPlatform.isClientValid()) {
                                        ToastUtil.showToast(context, R.string.not_installed_wechat);
                                        return;
                                    }
                                } else {
                                    paytype = 3;
                                    //余额支付
                                    String balancestr = UserDataUtil.getInstance().getBalance();
                                    double balance = TextUtils.isEmpty(balancestr) ? 0 : Double.parseDouble(balancestr);
                                    if (balance < monmeny) {
                                        // The shortfall prompt shows read-only text, can be
                                        // cancelled and has two buttons, labelled cancel and
                                        // go_cz. Only its confirm button opens BalanceActivity,
                                        // with intent_extra_int_key set to 1.
                                        showSingleButtonTipDialog(context, false, ResourcesUtil.getStringRes(R.string.tip), true, ResourcesUtil.getStringRes(R.string.purchase_failed_yebz), false, ResourcesUtil.getStringRes(R.string.cancel), ResourcesUtil.getStringRes(R.string.go_cz), new onDialogDoneCallBack() {
                                            @Override
                                            public void onCallback(DialogPlus dialog, int id, Object o) {
                                                if (id == R.id.tv_confirm) {
                                                    UserDataUtil.getInstance();
                                                    IntentUtil.openActivity(context, BalanceActivity.class).putIntExtra("intent_extra_int_key", 1).start();
                                                }
                                            }
                                        });
                                        return;
                                    }
                                }
                                // This line is reached only when the chosen row passed its check.
                                // The pay type travels as id and object is null.
                                callBack.onCallback(dialog, paytype, null);
                            }
                        }
                    }).create();
            // The only visible footer button is confirm, relabelled with the cancel text; cancel
            // and the divider are hidden. Its click just dismisses, so closing this way never
            // calls the callback.
            TextView cancel = (TextView) dialog.getFooterView().findViewById(R.id.tv_cancel);
            cancel.setVisibility(View.GONE);
            dialog.getFooterView().findViewById(R.id.view_center_divider_line).setVisibility(View.GONE);
            TextView confirm = (TextView) dialog.getFooterView().findViewById(R.id.tv_confirm);
            confirm.setText(R.string.cancel);
            dialog.show();
        }
    }

    /**
     * 底部显示的普通按钮列表的对话框
     *
     * @param context
     * @param options
     */
    public static DialogPlus showBottomListDialog(Context context, List<ImageTextModel> options,
                                                  final onDialogDoneCallBack callBack) {
        final DialogPlus dialog;
        WArrayAdapter adapter = new WArrayAdapter(context, options, new DialogButtonHolder());
        // This listener has no view-id filter, so any click the dialog forwards to it closes the
        // dialog without a callback.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        };
        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                // A row tap closes the list first and then passes both the position and the
                // adapter item, which is an element of options.
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onCallback(dialog, position, item);
                }
            }
        };
        dialog = new DialogPlus.Builder(context)
                .setBackgroundColorResourceId(R.color.sub_color_white)
                .setFooter(R.layout.dialog_cancel_footer_item)
                .setCancelable(true)
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnClickListener(clickListener)
                .setOnItemClickListener(itemClickListener)
                .create();
        dialog.show();
        return dialog;
    }

    public static DialogPlus showCourseForecastDialog(Context context, String title, String message, final onDialogDoneCallBack callBack) {
        // Centred and non-cancelable like the tip dialog; title and message pass through
        // StringUtil.getString before being set.
        int leftandright = AutoUtils.getPercentWidthSize(114);
        View header = LayoutInflater.from(context).inflate(R.layout.dialog_course_forecast, null);
        TextView mTitleView = (TextView) header.findViewById(R.id.tv_title);
        TextView mContent = (TextView) header.findViewById(R.id.tv_content);
        mTitleView.setText(StringUtil.getString(title));
        mContent.setText(StringUtil.getString(message));

        final DialogPlus dialog = new DialogPlus.Builder(context)
                .setCancelable(false)
                .setContentHolder(new ViewHolder(header))
                .setGravity(DialogPlus.Gravity.CENTER)
                .setMargins(leftandright, 0, leftandright, 0)
                .setContentBackgroundResourceId(R.drawable.shape_corners_solid_white_bg)
                .setFooter(R.layout.dialog_tip_footer_type1_item)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_confirm || view.getId() == R.id.tv_cancel) {
                            dialog.dismiss();
                            if (callBack != null) {
                                callBack.onCallback(dialog, view.getId(), null);
                            }
                        }
                    }
                }).create();
        // A single confirm button relabelled i_know remains, and its view id reaches the callback
        // as in the other tip dialogs.
        TextView yes = (TextView) dialog.getFooterView().findViewById(R.id.tv_confirm);
        TextView cancel = (TextView) dialog.getFooterView().findViewById(R.id.tv_cancel);
        yes.setText(R.string.i_know);
        cancel.setVisibility(View.GONE);
        dialog.show();
        return dialog;
    }

    /**
     * 显示完善用户资料对话框
     *
     * @param context
     */
    public static DialogPlus showPerfectUserInfoDialog(final Context context, final onDialogDoneCallBack callBack) {
        // Unlike the tip dialog, both footer buttons stay visible and are relabelled. The callback
        // tells them apart by the view id it receives.
        int leftandright = AutoUtils.getPercentWidthSize(114);
        View header = LayoutInflater.from(context).inflate(R.layout.dialog_perfect_userinfo, null);
        final DialogPlus dialog = new DialogPlus.Builder(context)
                .setCancelable(false)
                .setContentHolder(new ViewHolder(header))
                .setGravity(DialogPlus.Gravity.CENTER)
                .setMargins(leftandright, 0, leftandright, 0)
                .setContentBackgroundResourceId(R.drawable.shape_corners_solid_white_bg)
                .setFooter(R.layout.dialog_tip_footer_type1_item)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_confirm || view.getId() == R.id.tv_cancel) {
                            dialog.dismiss();
                            if (callBack != null) {
                                callBack.onCallback(dialog, view.getId(), null);
                            }
                        }
                    }
                }).create();
        TextView yes = (TextView) dialog.getFooterView().findViewById(R.id.tv_confirm);
        TextView cancel = (TextView) dialog.getFooterView().findViewById(R.id.tv_cancel);
        yes.setText(R.string.perfect_immediately);
        cancel.setText(R.string.not_tip);
        dialog.show();
        return dialog;
    }

    /**
     * setCancelable takes needUpdate directly, so the dialog can be dismissed by cancelling only
     * when needUpdate is true; otherwise only the two footer buttons close it.
     */
    public static DialogPlus showUpdateDialog(final Context context, String title, String message, boolean needUpdate, final onDialogDoneCallBack callBack) {
        View header = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        TextView mTitle = ButterKnife.findById(header, R.id.tv_update_title);
        TextView mMessage = ButterKnife.findById(header, R.id.tv_update_message);
        // A ScrollingMovementMethod lets a long message scroll inside the TextView's own bounds
        // instead of stretching the dialog.
        mMessage.setMovementMethod(new ScrollingMovementMethod());
        // The checkbox is final because the footer click handler reads its state when either
        // button is pressed.
        final CheckBox mCheckbox = ButterKnife.findById(header, R.id.checkbox_notify);
        mTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        mMessage.setText(TextUtils.isEmpty(message) ? "" : message);
        int leftandright = AutoUtils.getPercentWidthSize(80);
        final DialogPlus dialog = new DialogPlus.Builder(context)
                .setCancelable(needUpdate)
                .setContentHolder(new ViewHolder(header))
                .setGravity(DialogPlus.Gravity.CENTER)
                .setMargins(leftandright, leftandright, leftandright, leftandright)
                .setContentBackgroundResourceId(R.drawable.shape_corners_solid_white_bg)
                .setFooter(R.layout.dialog_tip_footer_type1_item)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_confirm || view.getId() == R.id.tv_cancel) {
                            // With the box ticked, either button stores isNotTipUpdate as true
                            // through AppConfigureUtil, and this happens before the dialog is
                            // dismissed and the callback runs.
                            if (mCheckbox.isChecked()) {
                                AppConfigureUtil.getInstance().updatePrefer("isNotTipUpdate", true);
                            }
                            dialog.dismiss();
                            if (callBack != null) {
                                callBack.onCallback(dialog, view.getId(), null);
                            }
                        }
                    }
                }).create();
        // Both buttons keep their places and get fixed labels; the callback receives which one was
        // pressed.
        TextView yes = (TextView) dialog.getFooterView().findViewById(R.id.tv_confirm);
        TextView cancel = (TextView) dialog.getFooterView().findViewById(R.id.tv_cancel);
        yes.setText(R.string.update_now);
        cancel.setText(R.string.cancel);
        dialog.show();
        return dialog;
    }


    /**
     * 显示需要填写内容的提示框
     *
     * @param context
     * @param hintContent
     * @param isCancelable
     * @param callBack
     * @return
     */
    public static DialogPlus showEditButtonTipDialog(Context context, String hintContent, boolean isCancelable, final onDialogDoneCallBack callBack) {
        // Delegates with needEdit true, no content and isSingleButton false. The result is an
        // editable field alone in the body and both footer buttons with the layout's default
        // labels.
        return showSingleButtonTipDialog(context, true, hintContent, isCancelable, null, false, null, null, callBack);
    }

    /**
     * 显示需要填写内容的提示框
     *
     * @param context
     * @param needEdit
     * @param hintContent
     * @param isCancelable
     * @param content
     * @param isSingleButton
     * @param leftButtonTiltle
     * @param rightButtonTitle
     * @param callBack
     */
    public static DialogPlus showSingleButtonTipDialog(final Context context, boolean needEdit, String hintContent, boolean isCancelable, String content, boolean isSingleButton, String leftButtonTiltle, String rightButtonTitle, final onDialogDoneCallBack callBack) {
        View editInfoView = null;

        // hintContent is set as the field's text, not as a hint. setEnabled(needEdit) turns the
        // same EditText into read-only text when needEdit is false, which is how the confirm-style
        // callers reuse this method.
        EditText titletv = (EditText) LayoutInflater.from(context).inflate(R.layout.widget_edittext, null);
        titletv.setTextColor(ContextCompat.getColor(context, R.color.sub_color_content));
        titletv.requestFocus();
        titletv.setText(hintContent);
        titletv.setEnabled(needEdit);
        titletv.setGravity(Gravity.CENTER);
        titletv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(32));

        // With empty content, the EditText alone is the body, with a minimum height of 158 height
        // units. Otherwise it sits above a centred message TextView in a vertical container at
        // least 100 dp tall.
        if (Common.empty(content)) {
            editInfoView = titletv;
            titletv.setMinHeight(AutoUtils.getPercentHeightSize(158));
        } else {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setMinimumHeight(DimensionUtil.dip2px(context, 100));
            TextView messagetv = new TextView(context);
            messagetv.setTextColor(ContextCompat.getColor(context, R.color.sub_color_content));
            messagetv.setText(content);
            messagetv.setGravity(Gravity.CENTER);
            messagetv.setIncludeFontPadding(false);
            messagetv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(30));
            messagetv.setPadding(0, DimensionUtil.dip2px(context, 10), 0, 0);
            container.addView(titletv);
            container.addView(messagetv);
            editInfoView = container;
        }
        // The builder gets 50/30 width-scaled units of inner padding and 80 width-scaled units of
        // margin on all four sides.
        int leftrightpadding = AutoUtils.getPercentWidthSize(50);
        int topbottompadding = AutoUtils.getPercentWidthSize(30);
        int leftandright = AutoUtils.getPercentWidthSize(80);
        final DialogPlus dialog = new DialogPlus.Builder(context)
                .setCancelable(isCancelable)
                .setContentHolder(new ViewHolder(editInfoView))
                .setGravity(DialogPlus.Gravity.CENTER)
                .setMargins(leftandright, leftandright, leftandright, leftandright)
                .setPadding(leftrightpadding, topbottompadding, leftrightpadding, topbottompadding)
                .setContentBackgroundResourceId(R.drawable.shape_corners_solid_white_bg)
                .setFooter(R.layout.dialog_tip_footer_type1_item)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // The callback's object is null. The edited text is not passed along with
                        // the button id.
                        if (view.getId() == R.id.tv_confirm || view.getId() == R.id.tv_cancel) {
                            dialog.dismiss();
                            if (callBack != null) {
                                callBack.onCallback(dialog, view.getId(), null);
                            }
                        }
                    }
                }).create();
        TextView yes = (TextView) dialog.getFooterView().findViewById(R.id.tv_confirm);
        TextView cancel = (TextView) dialog.getFooterView().findViewById(R.id.tv_cancel);
        View divier = dialog.getFooterView().findViewById(R.id.view_center_divider_line);

        // Custom labels replace the layout defaults only when non-empty, so null titles keep the
        // footer layout's text.
        if (!Common.empty(leftButtonTiltle)) {
            cancel.setText(leftButtonTiltle);
        }
        if (!Common.empty(rightButtonTitle)) {
            yes.setText(rightButtonTitle);
        }
        // This block runs after the custom labels, so in single-button mode confirm always reads
        // R.string.confirm, rightButtonTitle is overwritten, and cancel plus the divider
        // disappear.
        if (isSingleButton) {
            yes.setText(R.string.confirm);
            cancel.setVisibility(View.GONE);
            divier.setVisibility(View.GONE);
        }
        dialog.show();
        // Focus is requested again once show() has put the view into the dialog's window; the
        // earlier request ran before the view was attached.
        titletv.requestFocus();
        return dialog;
    }

    /**
     * 滑动选择器
     *
     * @param context
     * @param data
     * @param callBack
     */
    public static DialogPlus showSelectDataDialog(final Context context, List<String> data, int selected, final onDialogDoneCallBack callBack) {
        // The wheel gets the caller's list, 20 width units of vertical padding, the primary colour
        // for the centred item and the content colour for the other items.
        WheelCurvedPicker wheelCurvedPicker = new WheelCurvedPicker(context);
        int padding = AutoUtils.getPercentWidthSize(20);
        wheelCurvedPicker.setData(data);
        wheelCurvedPicker.setPadding(0, padding, 0, padding);
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        int textcolor = ContextCompat.getColor(context, R.color.sub_color_content);
        wheelCurvedPicker.setCurrentTextColor(color);
        wheelCurvedPicker.setTextColor(textcolor);
        //记录选中项
        final String[] curItem = new String[1];
        wheelCurvedPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                curItem[0] = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // The listener is registered before setItemIndex, so if that call reports a selection, the
        // slot already records it.
        wheelCurvedPicker.setItemIndex(selected);

        final DialogPlus dialog = new DialogPlus.Builder(context)
                .setCancelable(true)
                .setContentHolder(new ViewHolder(wheelCurvedPicker))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setContentBackgroundResourceId(R.color.sub_color_white)
                .setFooter(R.layout.dialog_tip_footer_type1_item)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Both buttons deliver the current slot value, which may be null, so the
                        // caller must check id to tell confirm from cancel.
                        if (view.getId() == R.id.tv_confirm || view.getId() == R.id.tv_cancel) {
                            dialog.dismiss();
                            if (callBack != null) {
                                callBack.onCallback(dialog, view.getId(), curItem[0]);
                            }
                        }
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    /**
     * 显示年月日选择对话框
     *
     * @param context
     * @param year
     * @param month
     * @param day
     * @param callBack
     * @return
     */
    public static DialogPlus showSelectDateDialog(final Context context, int year, int month, int day, final onDialogDoneCallBack callBack) {
        // The picker starts at the given year, month and day.
        final WheelDatePicker wheelDatePicker = new WheelDatePicker(context);
        wheelDatePicker.setCurrentDate(year, month, day);
        final DialogPlus dialog = new DialogPlus.Builder(context)
                .setCancelable(true)
                .setContentHolder(new ViewHolder(wheelDatePicker))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setContentBackgroundResourceId(R.color.sub_color_white)
                .setFooter(R.layout.dialog_tip_footer_type1_item)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_confirm || view.getId() == R.id.tv_cancel) {
                            dialog.dismiss();
                            if (callBack != null) {
                                // The result is built by joining the picker's public year, month
                                // and day fields with hyphens and no zero padding, so a month
                                // value of 3 appears as a single digit 3. The same string goes out
                                // for cancel as for confirm.
                                callBack.onCallback(dialog, view.getId()
                                        , wheelDatePicker.year + "-" + wheelDatePicker.month + "-" + wheelDatePicker.day);
                            }
                        }
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    /**
     * 显示选择城市对话框
     *
     * @param context
     * @param city
     * @param province
     * @param callBack
     */
    public static DialogPlus showSelectCityDialog(final Context context, String province, String city, final onDialogDoneCallBack callBack) {
        // The wheel starts at the given province and city; the result string is province and city
        // separated by one space.
        final WheelCityPicker wheelCityPicker = new WheelCityPicker(context);
        wheelCityPicker.setCurrentData(province, city);
        final DialogPlus dialog = new DialogPlus.Builder(context)
                .setCancelable(true)
                .setContentHolder(new ViewHolder(wheelCityPicker))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setContentBackgroundResourceId(R.color.sub_color_white)
                .setFooter(R.layout.dialog_tip_footer_type1_item)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_confirm || view.getId() == R.id.tv_cancel) {
                            dialog.dismiss();
                            if (callBack != null) {
                                callBack.onCallback(dialog, view.getId(), wheelCityPicker.mProvince + " " + wheelCityPicker.mCity);
                            }
                        }
                    }
                }).create();
        // Unlike the other pickers here, this dialog is only created and returned, and it appears
        // once the caller calls show() on it.
        return dialog;
    }


    /**
     * 显示底部的选项列表对话框，未登录时不显示并返回null
     *
     * @param context
     * @param options
     */
    public static DialogPlus showReportCommonDialog(final Context context, List<String> options,
                                                    final onDialogDoneCallBack callBack) {
        final DialogPlus dialog;
        // Returns null without building anything when the user cannot perform a logged-in action,
        // so every caller must null-check the result.
        if (!Common.canLoginAction(context)) {
            dialog = null;
        } else {
            WArrayAdapter adapter = new WArrayAdapter(context, options, new CommentReplyItemHolder());
            dialog = new DialogPlus.Builder(context)
                    .setCancelable(true)
                    .setAdapter(adapter)
                    .setGravity(DialogPlus.Gravity.BOTTOM)
                    .setContentBackgroundResourceId(R.color.sub_color_white)
                    .setFooter(R.layout.dialog_cancel_footer_item)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            if (view.getId() == R.id.tv_confirm || view.getId() == R.id.tv_cancel) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            // The callback runs before dismissal, the reverse of
                            // showBottomListDialog, so the dialog is still open while the callback
                            // handles the position and the string item.
                            if (callBack != null) {
                                callBack.onCallback(dialog, position, item);
                            }
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }
        return dialog;
    }

    public static DialogPlus showReportDialog(final Context context, final int rid, final int type, final onDialogDoneCallBack callBack) {
        // Each entry of report_message_list becomes a ReportModel. Every row uses the selector
        // background except the last, which gets btn_report_other. With five messages, for
        // example, rows 0 to 3 use the selector and row 4 the other icon.
        final List<ReportModel> modelList = new ArrayList<>();
        String[] reprtMessages = context.getResources().getStringArray(R.array.report_message_list);
        for (int i = 0; i < reprtMessages.length; i++) {
            int drawableres = R.drawable.selector_report_bg;
            if (i == reprtMessages.length - 1) {
                drawableres = R.mipmap.btn_report_other;
            }
            ReportModel model = new ReportModel(reprtMessages[i], drawableres);
            modelList.add(model);
        }
        final WArrayAdapter adapter = new WArrayAdapter(context, modelList, new ReportListItemHolder());
        final DialogPlus dialog = new DialogPlus.Builder(context)
                .setCancelable(true)
                .setAdapter(adapter)
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setBackgroundColorResourceId(R.color.sub_color_white)
                .setFooter(R.layout.dialog_tip_footer_type1_item)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_confirm || view.getId() == R.id.tv_cancel) {
                            if (view.getId() == R.id.tv_confirm) {
                                // Confirm scans every row except the last and appends the text of
                                // each selected one. Because the item handler keeps at most one
                                // row selected, the result is that row's message alone.
                                BaseAdapter baseadapter = (BaseAdapter) dialog.getAdapter();
                                StringBuilder builder = new StringBuilder();
                                int count = baseadapter.getCount();
                                for (int i = 0; i < count - 1; i++) {
                                    ReportModel reportModel = (ReportModel) baseadapter.getItem(i);
                                    if (reportModel.isSelect) {
                                        builder.append(reportModel.reportMessage);
                                    }
                                }
                                // With nothing selected, a toast is shown and the method returns
                                // before dismissal, so the dialog stays open for another choice.
                                if (TextUtils.isEmpty(builder.toString())) {
                                    ToastUtil.showToast(context, R.string.select_report_type);
                                    return;
                                }
                                // The report request is sent, and the dialog closes right after,
                                // whatever the network result. Cancel skips straight to the
                                // dismissal.
                                report(builder.toString(), rid, type, callBack);
                            }
                            dialog.dismiss();
                        }
                    }
                })
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // Single-choice toggle: every other row is cleared and the tapped row
                        // flips, so tapping the selected row again leaves nothing selected.
                        int num = modelList.size();
                        for (int i = 0; i < num; i++) {
                            if (i != position) {
                                modelList.get(i).isSelect = false;
                            }
                        }
                        ReportModel reportModel = (ReportModel) item;
                        reportModel.isSelect = !reportModel.isSelect;
                        dialog.getAdapter().notifyDataSetChanged();
                        // Tapping the last row closes the dialog and opens ReportActivity with the
                        // report type and the object id as extras; that row's selected flag is
                        // never sent by confirm.
                        if (position == dialog.getAdapter().getCount() - 1) {
                            dialog.dismiss();
                            IntentUtil.openActivity(dialog.getFooterView().getContext(), ReportActivity.class).putIntExtra("intent_extra_int_key", type).putIntExtra("intent_extra_int_key_2", rid).start();
                        }
                    }
                })
                .create();
        // The footer background gets its own colour and the confirm button reads submit.
        dialog.getFooterView().findViewById(R.id.ll_background).setBackgroundColor(Color.parseColor("#fff6f1"));
        TextView textView = (TextView) dialog.getFooterView().findViewById(R.id.tv_confirm);
        textView.setText(R.string.submit);
        dialog.show();
        return dialog;
    }


    public static DialogPlus showRewardDiadlog(final Context context, final String name, String team_name, final List<RewardModel> list, final onDialogDoneCallBack callBack) {
        // The content layout supplies both title lines, the reward grid and the reward button; the
        // grid rows are drawn by RewardListItemHolder from the caller's list.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_reward_content_layout, null);
        TextView titleview = ButterKnife.findById(contentView, R.id.tv_dialog_title);
        TextView titleview2 = ButterKnife.findById(contentView, R.id.tv_dialog_title2);
        GridView gridview = ButterKnife.findById(contentView, R.id.agv_reward_item);
        TextView view1 = ButterKnife.findById(contentView, R.id.btn_reward);

        titleview.setText(StringUtil.getString(name));
        titleview2.setText(StringUtil.getString(team_name));
        final WArrayAdapter adapter = new WArrayAdapter(context, list, new RewardListItemHolder());
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen position is kept in the static WTApplication.selectRewardIndex rather
                // than in this dialog, and this method never resets it. Its value on opening is
                // therefore whatever was stored last, and the grid is redrawn after every tap.
                WTApplication.selectRewardIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
        final DialogPlus dialog;
        int paddingwidth = AutoUtils.getPercentWidthSize(46);
        // No footer is set; the reward button inside the content is the only control handled by
        // the click listener.
        dialog = new DialogPlus.Builder(context)
                .setCancelable(true)
                .setPadding(paddingwidth, AutoUtils.getPercentHeightSize(39), paddingwidth, AutoUtils.getPercentHeightSize(44))
                .setContentHolder(new ViewHolder(contentView))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setBackgroundColorResourceId(R.color.sub_color_white)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // The dialog closes on the reward button. The callback receives the stored
                        // index and the matching list element, and only when the index is not -1.
                        if (view.getId() == R.id.btn_reward) {
                            dialog.dismiss();
                            if (WTApplication.selectRewardIndex != -1) {
                                if (callBack != null) {
                                    callBack.onCallback(dialog, WTApplication.selectRewardIndex, list.get(WTApplication.selectRewardIndex));
                                }
                            }
                        }
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    /**
     * 举报答案，问题
     */
    private static void report(String context, int rid, int type, final onDialogDoneCallBack callBack) {
        // The parameter named context carries the report text; it is sent as content together with
        // the current user id, the reported object id and the type.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserDataUtil.getInstance().getId());
        params.put("objId", rid);
        params.put("type", type);
        params.put("content", context);
        QuestionService.addReport(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                // No Context is passed into this method, so the failure toast is attached to the
                // activity on top of the stack.
                ToastUtil.showToast(ActivitysManager.getInstance().getTopActivity(), R.string.net_fail_tip);
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                // A success toast appears only when WTService accepts the response code; other
                // codes end silently.
                if (WTService.isRequestSuccessful(code)) {
                    ToastUtil.showToast(ActivitysManager.getInstance().getTopActivity(), R.string.report_s);
                }
            }
        });
    }

    /**
     * 显示分享对话框
     */
    public static DialogPlus showShareDialog(final Context context, final String title, List<ImageTextModel> adapter2, final Platform.ShareParams params, final onDialogDoneCallBack callBack) {
        // Passes null extra share entries, so the share grid holds just the four fixed platforms.
        return showShareDialog(context, title, null, adapter2, params, callBack);
    }

    /**
     * 显示分享对话框
     */
    public static DialogPlus showShareDialog(final Context context, final String title, List<ImageTextModel> adapter1, List<ImageTextModel> adapter2, final Platform.ShareParams params, final onDialogDoneCallBack callBack) {
        final DialogPlus dialog;
        LinearLayout.LayoutParams lp;
        int paddinglr = AutoUtils.getPercentWidthSize(34);
        int paddingtb = AutoUtils.getPercentHeightSize(32);
        GridView gridView = null;
        final List<ImageTextModel> list = new ArrayList<>();
        LinearLayout container = new LinearLayout(context);
        // The share grid is built for any context except UserDetailActivity. There gridView stays
        // null, and only the action grid can appear.
        if (!(context instanceof UserDetailActivity)) {
            //微信
            ImageTextModel model = new ImageTextModel();
            model.text = R.string.share_weixin;
            model.res = R.mipmap.btn_share_weixin;
            //朋友圈
            ImageTextModel model1 = new ImageTextModel();
            model1.text = R.string.share_pengyouquan;
            model1.res = R.mipmap.btn_share_pengyouquan;
            //QQ
            ImageTextModel model2 = new ImageTextModel();
            model2.text = R.string.share_qq;
            model2.res = R.mipmap.btn_share_qq;
            //QQ空间
            ImageTextModel model3 = new ImageTextModel();
            model3.text = R.string.share_qqqzone;
            model3.res = R.mipmap.btn_share_qzone;
            // The fixed order 0 Wechat friends, 1 moments, 2 QQ, 3 QZone matches the switch in
            // share(). Entries from adapter1 follow at positions 4, 5 and on, which share() maps
            // to Evernote and YouDao; positions beyond 5 select no platform.
            list.add(model);
            list.add(model1);
            list.add(model2);
            list.add(model3);
            if (adapter1 != null) {
                list.addAll(adapter1);
            }
            // Both grids are inset by 34 width units on the sides and 32 height units above and
            // below.
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            gridView = new GridView(context);
            gridView.setId(R.id.gridview_share);
            // Four columns let the four fixed platforms fill the first row, and any extras wrap
            // onto the next.
            gridView.setNumColumns(4);
            gridView.setVerticalSpacing(AutoUtils.getPercentHeightSize(paddingtb));
            gridView.setBackgroundResource(R.color.sub_color_transparent);
            gridView.setSelector(R.color.sub_color_transparent);
            final WArrayAdapter adapter = new WArrayAdapter(context, list, new GridViewHolder());
            gridView.setAdapter(adapter);
            lp.leftMargin = paddinglr;
            lp.rightMargin = paddinglr;
            lp.topMargin = paddingtb;
            lp.bottomMargin = paddingtb;
            container.addView(gridView, lp);
        }
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp0;
        GridView gridView2 = null;
        // The action grid appears only for a non-empty adapter2. A divider one scaled unit tall
        // separates it from the share grid only when that grid exists.
        if (adapter2 != null && adapter2.size() > 0) {
            if (gridView != null) {
                //分隔线
                lp0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(1));
                View vdivider = new View(context);
                vdivider.setBackgroundResource(R.color.divider);
                container.addView(vdivider, lp0);
            }

            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gridView2 = new GridView(context);
            // This view id is also the id the action callback reports, which lets callers tell
            // action picks from share outcomes.
            gridView2.setId(R.id.gridview_action);
            gridView2.setNumColumns(4);
            gridView2.setBackgroundResource(R.color.sub_color_transparent);
            gridView2.setSelector(R.color.sub_color_transparent);
            WArrayAdapter adapter3 = new WArrayAdapter(context, adapter2, new GridViewHolder());
            gridView2.setAdapter(adapter3);
            lp.leftMargin = paddinglr;
            lp.rightMargin = paddinglr;
            lp.topMargin = paddingtb;
            lp.bottomMargin = paddingtb;
            container.addView(gridView2, lp);
        }

        // The cancel-only footer passes its view id to the callback after dismissing.
        dialog = new DialogPlus.Builder(context)
                .setCancelable(true)
                .setContentHolder(new ViewHolder(container))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setContentBackgroundResourceId(R.color.sub_color_white)
                .setFooter(R.layout.dialog_cancel_footer_item)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_confirm || view.getId() == R.id.tv_cancel) {
                            dialog.dismiss();
                            if (callBack != null) {
                                callBack.onCallback(dialog, view.getId(), null);
                            }
                        }
                    }
                }).create();
        // Grid listeners are attached after create(), because they capture the final dialog
        // reference, which must already be assigned.
        if (gridView2 != null) {
            gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An action pick reaches the callback only when Common.canLoginAction passes
                    // for the tapped view's context. The dialog is dismissed either way.
                    if (callBack != null) {
                        if (Common.canLoginAction(view.getContext())) {
                            callBack.onCallback(dialog, R.id.gridview_action, adapter2.get(position));
                        }
                    }
                    dialog.dismiss();
                }
            });
        }
        if (gridView != null) {
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position selects the platform inside share(), and the dialog is
                    // closed once share() returns.
                    share(context, position, list.get(position), title, params, callBack);
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
        return dialog;
    }


    public static void share(final Context context, int position, final ImageTextModel model, final String title, final Platform.ShareParams sp, final onDialogDoneCallBack callBack) {
        // ShareSDK is initialised on every call before any platform lookup.
        ShareSDK.initSDK(context);

        Platform plat = null;
        // Positions 0 to 3 need the matching client app. If it is missing, a toast is shown and
        // the method returns with no callback. Positions 4 and 5 skip that check, and any other
        // position leaves plat null, so nothing happens.
        switch (position) {
            case 0: {
                //微信好友
                plat = ShareSDK.getPlatform(context, Wechat.NAME);
                if (!plat.isClientValid()) {
                    ToastUtil.showToast(context, R.string.not_installed_wechat);
                    return;
                }
                break;
            }
            case 1: {
                //微信朋友圈
                plat = ShareSDK.getPlatform(context, WechatMoments.NAME);
                if (!plat.isClientValid()) {
                    ToastUtil.showToast(context, R.string.not_installed_wechat);
                    return;
                }
                break;
            }
            case 2: {
                //QQ
                plat = ShareSDK.getPlatform(context, QQ.NAME);
                if (!plat.isClientValid()) {
                    ToastUtil.showToast(context, R.string.not_installed_qq);
                    return;
                }
                break;
            }
            case 3: {
                //QQ空间
                plat = ShareSDK.getPlatform(context, QZone.NAME);
                if (!plat.isClientValid()) {
                    ToastUtil.showToast(context, R.string.not_installed_qq_or_qzone);
                    return;
                }
                break;
            }
            case 4: {
                //印象笔记
                plat = ShareSDK.getPlatform(context, Evernote.NAME);
                break;
            }
            case 5: {
                //有道云笔记
                plat = ShareSDK.getPlatform(context, YouDao.NAME);
                break;
            }
        }

        if (plat != null) {
            // answerId is taken from the share parameters only when that key is present; otherwise
            // it stays null. It is copied into a final local so the listener can use it.
            Object id = null;
            HashMap<String, Object> map = sp.toMap();
            if (map.containsKey("answerId")) {
                id = map.get("answerId");
            }
            final Object answerId = id;
            PlatformActionListener listener = new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // The dialog argument is null here, since the grid handler has already
                    // dismissed it; the callback gets R.id.gridview_share and the tapped model.
                    if (callBack != null) {
                        callBack.onCallback(null, R.id.gridview_share, model);
                    }
                    Logger.d("shareDialog ====>onComplete");
                    ToastUtil.showToast(R.string.share_s);
                    // A completed share is recorded on the server only when the title equals the
                    // share_answer string. It is sent with type 0 and no listener, so that
                    // request's result is ignored.
                    if (title.equals(ResourcesUtil.getStringRes(R.string.share_answer))) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("share_id", answerId);
                        params.put("share_operson", UserDataUtil.getInstance().getId());
                        params.put("type", 0);
                        QuestionService.addShareInfo(params, null);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    // Errors and cancellations only log and toast; neither reaches the callback.
                    Logger.e(throwable.toString(), "shareDialog ====>onError===>");
                    ToastUtil.showToast(R.string.share_f);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Logger.d("shareDialog ====>onCancel");
                    ToastUtil.showToast(R.string.cancel_share);
                }
            };
            // The listener is set on the platform before sharing, and before showEditPage, which
            // copies it from the platform.
            plat.setPlatformActionListener(listener);
            //其他平台,二次编辑分享
            if (plat.getName() == Evernote.NAME || plat.getName() == YouDao.NAME) {
                showEditPage(context, plat, sp);
            } else {
                plat.share(sp);
            }
        }
    }


    /**
     * 显示带分享文本编辑的分享界面
     *
     * @param context  上下文
     * @param platform 目标平台
     * @param sp       分享参数
     */
    private static void showEditPage(Context context, Platform platform,
                                     Platform.ShareParams sp) {
        // The classic theme receives the listener taken from the platform, so results from the
        // edit page reach the same handlers that share() installed.
        OnekeyShareThemeImpl themeImpl = new ClassicTheme();
        themeImpl.setPlatformActionListener(platform.getPlatformActionListener());
        themeImpl.showEditPage(context, platform, sp);
    }
}
