/*
 * Holds the allowed inclusive length ranges for each kind of user text, plus a countdown time and
 * a page size, and checks a length against one of these ranges. verifyTextRangeNumber maps a
 * NumberFilterType to its min and max constants and tests the given length. When the length is
 * outside the range and a message is given, it shows a toast built from that message, with the
 * range filled in.
 */
package com.velmenex.velmenexQ.app.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * <p/>
 * 字数过滤的Config类
 */
public class NumberFilterConfig {
	/*验证码时间*/
	public static final int kCode_Time = 60;
	
	/*分页显示最大个数*/
	public static final int kPAGE_MAXCOUNT = 10;

    /*发表文字:标题范围*/
	public static final int kNumberQuestionTitleMinLength = 5;
	public static final int kNumberQuestionTitleMaxLength = 100;
    /*发表文字:内容范围*/
	public static final int kNumberQuestionContentMinLength = 0;
	/**
	 * Together with a minimum of 0, this lets empty question content pass the check.
	 */
	public static final int kNumberQuestionContentMaxLength = 1000;
    /*发表/阅读文字:发布内容范围*/
	public static final int kNumberAnswerContentMinLength = 5;
	public static final int kNumberAnswerContentMaxLength = 30000;

	/*评论文字(1~140)*/
	public static final int kNumberCommnetContentMinLength = 1;
	public static final int kNumberCommnetContentMaxLength = 140;

	/*退回修改(5~140)*/
	public static final int kNumberSendBackContentMinLength = 5;
	public static final int kNumberSendBackContentMaxLength = 140;
	/*举报(5~140)*/
	public static final int kNumberReportContentMinLength = 5;
	public static final int kNumberReportContentMaxLength = 140;

	/*回复(1~140)*/
	public static final int kNumberReplyContentMinLength = 1;
	public static final int kNumberReplyContentMaxLength = 140;

	/*排行榜修改(1~300)*/
	public static final int kNumberRankEditContentMinLength = 1;
	public static final int kNumberRankEditContentMaxLength = 300;
	
    /*发送留言(1~3000)*/
	public static final int kNumberMessageContentMinLength = 1;
	public static final int kNumberMessageContentMaxLength = 3000;
	
	
	/**
	 * Each constant selects one min/max pair in verifyTextRangeNumber.
	 */
	public enum NumberFilterType {
		BANGDAN_UPDATE,
		QUESTION_SENDBACK,
		REPORT,
		QUESTION_TITLE,
		QUESTION_CONTENT,
		ANSWER_CONTENT,
		COMMENT,
		REPLY,
		LEAVEMESSAGE

	}
	
	/**
	 * The caller supplies the length, so this method never counts the text itself. The toast
	 * string is a format pattern that receives min and max, in that order, as its two arguments.
	 */
	public static boolean verifyTextRangeNumber(Context context,NumberFilterType numberfilter,int textLength,String toast)
	{
		int minlength=0;
		int maxlength=0;
		// Any type without a case returns false right away and never shows a toast.
		boolean isin=false;
		switch (numberfilter) {
		
		case BANGDAN_UPDATE:
		    minlength=kNumberRankEditContentMinLength;
		    maxlength=kNumberRankEditContentMaxLength;
		    break;
		    
		case QUESTION_SENDBACK:
			minlength=kNumberSendBackContentMinLength;
			maxlength=kNumberSendBackContentMaxLength;
			break;
			
		case REPORT:
			minlength=kNumberReportContentMinLength;
			maxlength=kNumberReportContentMaxLength;
			break;
		
		case QUESTION_TITLE:
			minlength=kNumberQuestionTitleMinLength;
			maxlength=kNumberQuestionTitleMaxLength;
			break;

		case QUESTION_CONTENT:
			minlength=kNumberQuestionContentMinLength;
			maxlength=kNumberQuestionContentMaxLength;
			break;
		case ANSWER_CONTENT:{
			minlength=kNumberAnswerContentMinLength;
			maxlength=kNumberAnswerContentMaxLength;
			break;
		}
		case COMMENT:
			minlength=kNumberCommnetContentMinLength;
			maxlength=kNumberCommnetContentMaxLength;
			break;
		case REPLY:
			minlength=kNumberReplyContentMinLength;
			maxlength=kNumberReplyContentMaxLength;
			break;
		case LEAVEMESSAGE:
			minlength=kNumberMessageContentMinLength;
			maxlength=kNumberMessageContentMaxLength;
			break;
		default:
			return isin;
		}
		// Both bounds are inclusive. For COMMENT (1 to 140), 140 returns true and 141 returns
		// false. A toast appears only when the message is non-empty.
		if (textLength>=minlength&&textLength<=maxlength) {
			isin=true;
			
		}
		else if (!TextUtils.isEmpty(toast)) {
			ToastUtil.showToast(context, String.format(toast, minlength,maxlength));
		}
		return isin;
	}
}
