package com.seltarel.socialgame.www.able;

import android.view.View;
import android.widget.TextView;

/**
 * 类描述:标题栏的样式
 */
public interface TitleBar {

	/**
	 * 初始化标题栏的标题
	 * 
	 * @param s
	 *            初始化的标题字符串
	 */
	public void initTitle(String s);

	/**
	 * 初始化标题栏中的按钮
	 * 
	 * @param Right_Text
	 *            标题栏的右侧文字
	 * @param backgroundRes
	 *            按钮的背景图
	 * @param listener
	 *            按钮的点击事件
	 */
	public void setAction(String Right_Text, int backgroundRes,
			View.OnClickListener listener);

	/**
	 * 初始化标题栏中的按钮
	 * 
	 * @param Right_Text
	 *            标题栏的右侧文字
	 * @param listener
	 *            按钮的点击事件
	 */
	public void setAction(String Right_Text, View.OnClickListener listener);

	/**
	 * 返回按钮事件
	 * 
	 * @param listener
	 */
	public void setOnBackClickListener(View.OnClickListener listener);

	/**
	 * 设置右侧按钮文字颜色
	 * 
	 * @param c
	 */
	public void setActionTextColor(int c);

	/**
	 * 是否显示返回按钮
	 * 
	 * @param b
	 */
	public void isVisibleBack(boolean b);

	/**
	 * 获得右侧文本控件
	 * 
	 * @return
	 */
	public TextView getRightText();

	/**
	 * 获得标题控件
	 * 
	 * @return
	 */
	public TextView getTitleView();

	/**
	 * 设置右侧图片点击事件
	 * 
	 * @param Res
	 * @param listener
	 */
	public void setRightDraw(int Res, View.OnClickListener listener);

	/**
	 * 是否显示右侧图片
	 * 
	 * @param b
	 */
	public void isVisibleRightDraw(boolean b);

	/**
	 * 是否显示透明背景
	 * 
	 * @param b
	 */
	public void isShowBg(boolean b);
	
	/**
	 * Switches the bar to its red look. Unlike the other methods it takes no arguments, so the
	 * exact styling is up to the implementing class.
	 */
	public void setRedStyle();
}
