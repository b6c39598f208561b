package com.solvador.app.views.timepicker;

/**
 * Supplies a WheelView with labels by index, where indexes run from 0 to getItemsCount() - 1.
 */
public interface WheelAdapter {
	
	/**
	 * 根据index获取条目文字
	 */
	String getItem(int index);
	
	/**
	 * 返回Item的条目数
	 */
	int getItemsCount();

	/**
	 * 返回标签的最大长度（字符数）
	 * @return the maximum length
	 */
	int getMaximumLength();

	
}
