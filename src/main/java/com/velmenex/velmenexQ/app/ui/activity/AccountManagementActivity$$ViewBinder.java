/*
 * Binds the account management screen's views to fields of an AccountManagementActivity and wires
 * the phone and WeChat rows to its onClickEvent method. bind looks up each view by id through the
 * Finder and casts it into the target's field. For the two clickable rows it also keeps the view
 * in the unbinder and attaches a listener that forwards clicks. The returned unbinder holds the
 * target until unbind, which clears the fields and detaches both listeners. The stored row views
 * are set only inside bind, so unbind relies on bind having completed first.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.view.WTImageView;

public class AccountManagementActivity$$ViewBinder<T extends AccountManagementActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so each clickable view can be recorded in it
        // as soon as it is found.
        AccountManagementActivity$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.wtiv_user_avatar, "field \'mAvatar\'");
        target.mAvatar = finder.castView(view, R.id.wtiv_user_avatar, "field \'mAvatar\'");
        view = finder.findRequiredView(source, R.id.tv_username, "field \'mUsername\'");
        target.mUsername = finder.castView(view, R.id.tv_username, "field \'mUsername\'");
        // The description names both the field and the method, so an error for a missing view
        // points to both uses of this id.
        view = finder.findRequiredView(source, R.id.layout_phone_bind_state, "field \'mPhoneBind\' and method \'onClickEvent\'");
        target.mPhoneBind = finder.castView(view, R.id.layout_phone_bind_state, "field \'mPhoneBind\'");
        // The raw view is kept here because unbind clears the field first and still needs a
        // reference to remove the listener.
        unbinder.viewPhoneBind = view;
        // Clicks are forwarded to the activity's onClickEvent; the debouncing base class filters
        // rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bind_account_tip, "field \'mPhone\'");
        target.mPhone = finder.castView(view, R.id.bind_account_tip, "field \'mPhone\'");
        view = finder.findRequiredView(source, R.id.tv_phone_bind_state, "field \'mPhoneBindState\'");
        target.mPhoneBindState = finder.castView(view, R.id.tv_phone_bind_state, "field \'mPhoneBindState\'");
        view = finder.findRequiredView(source, R.id.layout_wechat_bind_state, "field \'mWechatBind\' and method \'onClickEvent\'");
        target.mWechatBind = finder.castView(view, R.id.layout_wechat_bind_state, "field \'mWechatBind\'");
        unbinder.viewWechatBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_wechat_bind_state, "field \'mWechatBindState\'");
        target.mWechatBindState = finder.castView(view, R.id.tv_wechat_bind_state, "field \'mWechatBindState\'");
        return unbinder;
    }

    /**
     * Overridable hook, so a subclass can return its own unbinder that clears extra bindings.
     */
    protected AccountManagementActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new AccountManagementActivity$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends AccountManagementActivity> implements Unbinder {
        /**
         * Set to null once unbind finishes, which doubles as the marker that bindings are already
         * cleared.
         */
        private T target;

        View viewPhoneBind;

        View viewWechatBind;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call throws instead of touching the activity's fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Listeners are removed through the views stored during bind, and fields are nulled in the
         * same order bind assigned them.
         */
        protected void unbind(T target) {
            target.mAvatar = null;
            target.mUsername = null;
            viewPhoneBind.setOnClickListener(null);
            target.mPhoneBind = null;
            target.mPhone = null;
            target.mPhoneBindState = null;
            viewWechatBind.setOnClickListener(null);
            target.mWechatBind = null;
            target.mWechatBindState = null;
        }
    }
}
