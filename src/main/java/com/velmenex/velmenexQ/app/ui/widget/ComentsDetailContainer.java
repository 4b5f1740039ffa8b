/*
 * A vertical layout that renders comment replies as one TextView per reply and rebuilds every row
 * whenever the list or the line limit changes. Each row shows the author, then either ": content"
 * or the reply marker, the target's nickname and ": content". Nickname ranges are clickable spans
 * that open a user detail screen, and a tap on the rest of the row goes to the adapter callback
 * together with this container's position. At most maxShowLine replies are drawn unless it is
 * SHOWALLLINE, and a null or empty list hides the container.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.CommentModel;
import com.velmenex.velmenexQ.app.ui.activity.UserDetailActivity;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onMultiAdapterCallback;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ComentsDetailContainer extends AutoLinearLayout {
   /**
    * With -1 as maxShowLine, the cap is off and every reply is drawn.
    */
   public static final int SHOWALLLINE = -1;
   public static final int DEFMAXSHOWLINE = 4;
   private List<CommentModel.CommentReply> mCommentReplys;
   private int commentid;
   private onMultiAdapterCallback callback;
   private int position;
   /**
    * The text size is in pixels, because addReplyView applies it with COMPLEX_UNIT_PX.
    */
   private int mTextsize = 30;
   /**
    * Colors are packed ARGB ints, so the default nickname color is opaque blue and the default
    * reply color is opaque black.
    */
   private int mNicknameColor = 0xFF0000FF;
   private int mReplyMessageColor = 0xFF000000;
   private int maxShowLine = DEFMAXSHOWLINE;
   public ComentsDetailContainer(Context context) {
      super(context);
      init();
   }

   public ComentsDetailContainer(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
   }

   public ComentsDetailContainer(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init();
   }

   public ComentsDetailContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      init();
   }

   private void init(){
      setOrientation(VERTICAL);
   }

   public void setCommentId(int commentid){
      this.commentid = commentid;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   public int getPosition() {
      return position;
   }

   public void setTextSize(int size){
      this.mTextsize = size;
   }

   public void setAdapterCallback(onMultiAdapterCallback listener){
      this.callback = listener;
   }

   public void setNicknameColor(int color) {
      mNicknameColor = color;
   }

   public void setReplyMessageColor(int color){
      mReplyMessageColor = color;
   }

   public int getMaxShowLine() {
      return maxShowLine;
   }

   public void setMaxShowLine(int maxShowLine) {
      this.maxShowLine = maxShowLine;
   }

   public void showLine(int showline){
      // The rows are rebuilt only when the limit actually changes.
      if(showline != maxShowLine){
         maxShowLine = showline;
         notifyDataSetChanged();
      }
   }

   public void setReplys(List<CommentModel.CommentReply> list){
      // The caller's list is kept by reference, so removeView and addReply change that same list.
      this.mCommentReplys = list;
      notifyDataSetChanged();
   }

   private void notifyDataSetChanged(){

      // A null list counts as having no replies.
      int num = mCommentReplys == null ? 0 : mCommentReplys.size();

      // Every row is dropped and recreated, so rows added earlier by other code are removed too.
      removeAllViews();

      if (num <= 0) {
         setVisibility(GONE);
      } else {
         setVisibility(VISIBLE);
         // For example, with 6 replies and the default limit of 4, only the first 4 rows are
         // drawn; with SHOWALLLINE, all 6 are drawn.
         if (maxShowLine != SHOWALLLINE && num > maxShowLine) {
            num = maxShowLine;
         }
         for (int i = 0; i < num; i++) {
            addReplyView(mCommentReplys.get(i));
         }
      }
   }

   public void removeView(CommentModel.CommentReply commentReply){
      if (mCommentReplys != null) {
         // List.remove matches by equals. The rows are rebuilt even when nothing matched.
         mCommentReplys.remove(commentReply);
         notifyDataSetChanged();
      }
   }

   public void addReply(CommentModel.CommentReply reply){
      if (mCommentReplys == null) {
         mCommentReplys = new ArrayList<>();
      }
      // A new reply goes in at index 0, so it stays visible under the line limit.
      mCommentReplys.add(0,reply);
      notifyDataSetChanged();
   }

   private void addReplyView(CommentModel.CommentReply reply){
      TextView replyView = new TextView(getContext());
      replyView.setId(R.id.answer_reply_view);
      int padding = AutoUtils.getPercentWidthSize(26);
      replyView.setPadding(padding, 0, padding, 0);
      // LinkMovementMethod is what lets taps reach the ClickableSpan objects inside the text.
      replyView.setMovementMethod(LinkMovementMethod.getInstance());
      replyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextsize);
      replyView.setBackgroundResource(R.drawable.selector_reply_color);
      replyView.setTextColor(mReplyMessageColor);
      int red = Color.red(mReplyMessageColor);
      int green = Color.green(mReplyMessageColor);
      int blue = Color.blue(mReplyMessageColor);
      // The touch highlight uses the reply color at alpha 125 out of 255, so the default black
      // gives a half-transparent black.
      replyView.setHighlightColor(Color.argb(125, red, green, blue));
      // The container's commentid is written into the reply itself so the click callback receives
      // it. setCommentId therefore has to come before setReplys or addReply.
      reply.commentId = commentid;
      replyView.setOnClickListener(new onReplyClickListener(reply,callback));
      StringBuilder builder = new StringBuilder();
      builder.append(reply.hnickname);
      // A non-empty parent_id marks a reply to another user and adds the marker and that user's
      // nickname.
      if (!Common.empty(reply.parent_id)) {
         builder.append("回复").append(reply.nickname).append(": ");
      } else {
         builder.append(": ");
      }
      builder.append(reply.content);
      SpannableString replyInfo = new SpannableString(builder.toString());
      int hnicknamelength = reply.hnickname.length();
      replyInfo.setSpan(new NicknameClickable(reply.user_id,reply.hnickname),0, hnicknamelength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      if (!Common.empty(reply.parent_id)) {
         // The target's span skips the two characters of the marker. For example, with the author
         // "Ann" and the target "Bob", Ann covers 0 to 3 and Bob covers 5 to 8, since 3 + 2 + 3 =
         // 8.
         int endIndex = hnicknamelength + 2 + reply.nickname.length();
         replyInfo.setSpan(new NicknameClickable(reply.reply_user_id,reply.nickname), hnicknamelength + 2,
               endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      replyView.setText(replyInfo);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
      lp.bottomMargin = AutoUtils.getPercentHeightSize(15);
      addView(replyView,lp);
   }

   static class onReplyLongClickListener implements View.OnLongClickListener {

      private int parent_id;
      private CommentModel.CommentReply reply;

      public onReplyLongClickListener(int parent_id, CommentModel.CommentReply reply) {
         this.parent_id = parent_id;
         this.reply = reply;
      }

      @Override
      public boolean onLongClick(View v) {
         ToastUtil.showToast(v.getContext(),"Long" + reply.content);
         return true;
      }
   }

   static class onReplyClickListener implements View.OnClickListener {
      private CommentModel.CommentReply reply;
      private onMultiAdapterCallback callback;
      public onReplyClickListener(CommentModel.CommentReply reply,onMultiAdapterCallback callback) {
         super();
         this.reply = reply;
         this.callback = callback;
      }

      @Override
      public void onClick(View v) {
         if(callback != null){
            // The callback receives the row, the container's position, the constant 1 and the
            // reply. The cast holds because addReplyView adds each row directly to this container.
            callback.onCallback(v, ((ComentsDetailContainer) v.getParent()).getPosition(),1,reply);
         }
      }
   }


   /**
    * This is an inner class, not a static one, so it can read mNicknameColor and getContext from
    * the container.
    */
   class NicknameClickable extends ClickableSpan {

      private int uid;
      private String nickname;

      public NicknameClickable(int uid,String nickname){
         this.uid = uid;
         this.nickname = nickname;
      }
      @Override
      public void onClick(View v) {
         IntentUtil.openActivity(getContext(),UserDetailActivity.class)
               .putStringExtra("username_key",nickname)
               .putIntExtra("userid_key",uid)
               .start();
      }

      @Override
      public void updateDrawState(TextPaint ds) {
         ds.setColor(mNicknameColor); //设置文字颜色
         ds.setUnderlineText(false);  //去掉下划线
      }
   }
}
