/*
 * A TextView whose background and text color follow its selected state. Colors, border and corner
 * radius start from coded defaults, are overridden by any XML attributes, and are then built into
 * a StateListDrawable of two rounded GradientDrawables plus a ColorStateList. Each setter stores
 * its value and rebuilds only the affected selector. setFText runs its string through the
 * formatText pattern when one is set.
 */
package com.velmenex.velmenexQ.base.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.util.DimensionUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;

public class SelectedTextView extends TextView {
	
	/**
	 * Writing these public fields directly does not rebuild the background or text colors; only
	 * the setters do.
	 */
	public int layoutNomalColor,layoutSelectColor,layoutBorderColor,layoutBorderSize;
	public int textNomalColor,textSelectColor;
	
	public float layoutRadius;
	public String formatText;
	
	public SelectedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeViews(context, attrs);
	}

	public SelectedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeViews(context, attrs);
	}

	public SelectedTextView(Context context) {
		super(context);
		initializeViews(context, null);
	}
	
	
	private void initDefaultValue(){
		layoutNomalColor = Color.parseColor("#f3f3f3");
		layoutSelectColor = ResourcesUtil.getColor(R.color.colorPrimary);
		layoutBorderColor = Color.parseColor("#e8e8e8");
		// Border width is in pixels, since setStroke takes pixels; the default is one pixel.
		layoutBorderSize = 1;
		// 5 dp converted to pixels for the corner radius.
		layoutRadius = (float) DimensionUtil.dip2px(getContext(),5);
		textNomalColor = ResourcesUtil.getColor(R.color.sub_color_title);
		textSelectColor = ResourcesUtil.getColor(R.color.sub_color_white);
	}

	private void initializeViews(Context context, AttributeSet attrs) {

		// Defaults are set first so that each attribute read below falls back to them when the XML
		// omits that attribute.
		initDefaultValue();
		
	    if (attrs != null) {
			TypedArray localTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectedTextView);
			layoutNomalColor = localTypedArray.getColor(R.styleable.SelectedTextView_layoutNomalColor, layoutNomalColor);
			layoutSelectColor = localTypedArray.getColor(R.styleable.SelectedTextView_layoutSelectColor, layoutSelectColor);
			layoutBorderColor = localTypedArray.getColor(R.styleable.SelectedTextView_layoutBorderColor, layoutBorderColor);
			textNomalColor = localTypedArray.getColor(R.styleable.SelectedTextView_textNomalColor, textNomalColor);
			textSelectColor = localTypedArray.getColor(R.styleable.SelectedTextView_textSelectColor, textSelectColor);
			
			// getDimension returns pixels as a float, and the cast truncates, so 1.5 px becomes a
			// 1 px border.
			layoutBorderSize = (int)localTypedArray.getDimension(R.styleable.SelectedTextView_layoutBorderSize, layoutBorderSize);
			layoutRadius = (float)localTypedArray.getDimension(R.styleable.SelectedTextView_layoutRadius,layoutRadius);
			
			// Null when the attribute is absent, which setFText treats the same as having no
			// pattern.
			formatText = localTypedArray.getString(R.styleable.SelectedTextView_formatText);
			// Recycling must come after all reads, because the TypedArray cannot be used once it
			// is recycled.
			localTypedArray.recycle();
		}
		
	    ViewCompat.setBackground(SelectedTextView.this, getSelector());
	    setTextColor(getColorSelector());
	
	}
	
	
	/**
	 * 获取布局状态选择器
	 * @return Drawable
	 */
	private Drawable getSelector() {
		
		StateListDrawable states = new StateListDrawable();  
		GradientDrawable gd_normal = new GradientDrawable();  
		gd_normal.setColor(layoutNomalColor);
		gd_normal.setCornerRadius(layoutRadius);
		// A stroke is drawn only when the size is positive; the selected drawable never has a
		// stroke.
		if(layoutBorderSize>0){
			gd_normal.setStroke(layoutBorderSize, layoutBorderColor);
		}
		
		GradientDrawable gd_press = new GradientDrawable();  
		gd_press.setColor(layoutSelectColor);
		gd_press.setCornerRadius(layoutRadius);
		
		// The two state specs are complementary, so every state matches exactly one drawable.
		states.addState(new int[]{android.R.attr.state_selected}, gd_press);  
		states.addState(new int[]{-android.R.attr.state_selected}, gd_normal);  
		return states;
		
	}
	
	/**
	 * 获取颜色选择器
	 * @return ColorStateList
	 */
	private ColorStateList getColorSelector(){
		// Colors line up with states by index: selected uses textSelectColor and any other state
		// uses textNomalColor.
		int[] colors = new int[] { textSelectColor, textNomalColor };  
		int[][] states = new int[2][];  
		states[0] = new int[] { android.R.attr.state_selected };  
		states[1] = new int[] {-android.R.attr.state_selected };  
		ColorStateList stateList = new ColorStateList(states, colors);  
		return stateList;
	}
	
	
	/**
	 * 设置背景颜色
	 */
	public void setLayoutNomalColor(int layoutNomalColor) {
		this.layoutNomalColor = layoutNomalColor;
		// The drawables are not kept, so any background change rebuilds the whole selector from
		// the current fields.
		ViewCompat.setBackground(SelectedTextView.this, getSelector());
	}
	
	/**
	 * 设置选中状态背景颜色
	 */
	public void setLayoutSelectColor(int layoutSelectColor) {
		this.layoutSelectColor = layoutSelectColor;
		ViewCompat.setBackground(SelectedTextView.this, getSelector());
	}
	/**
	 * 设置圆角角度
	 */
	public void setLayoutRadius(float layoutRadius) {
		this.layoutRadius = layoutRadius;
		ViewCompat.setBackground(SelectedTextView.this, getSelector());
	}
	
	/**
	 * 设置边框大小
	 */
	public void setLayoutBorderSize(int layoutBorderSize) {
		this.layoutBorderSize = layoutBorderSize;
		ViewCompat.setBackground(SelectedTextView.this, getSelector());
	}

	/**
	 * 设置边框颜色
	 */
	public void setLayoutBorderColor(int layoutBorderColor) {
		this.layoutBorderColor = layoutBorderColor;
		ViewCompat.setBackground(SelectedTextView.this, getSelector());
	}

	
	/**
	 * 设置文字非选中状态颜色
	 * @param textNomalColor
	 */
	public void setTextNomalColor(int textNomalColor) {
		this.textNomalColor = textNomalColor;
		setTextColor(getColorSelector());
	}

	/**
	 * 设置文字选中状态颜色
	 * @param textSelectColor
	 */
	public void setTextSelectColor(int textSelectColor) {
		this.textSelectColor = textSelectColor;
		setTextColor(getColorSelector());
	}
	

	/**
	 * 设置格式化文本内容
	 * @param formatText
	 */
	public void setFormatText(String formatText) {
		// Only stores the pattern; the shown text changes at the next setFText call.
		this.formatText = formatText;
	}

	/**
	 * 设置文本内容
	 * @param str
	 */
	public void setFText(String str){
		
		if(TextUtils.isEmpty(formatText)){
			setText(str);
		}else{
			// formatText is used as a String.format pattern, so "%s items" with "3" shows "3
			// items". A pattern whose specifiers don't fit one string argument, such as "%d",
			// throws IllegalFormatException.
			setText(String.format(formatText, str));
		}
		
		
		
	}
	
	
	
	

}
