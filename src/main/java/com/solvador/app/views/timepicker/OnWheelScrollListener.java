package com.solvador.app.views.timepicker;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
	
	/**
	 * 滚动开始监听
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动结束监听
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
