/*
 * Maps a wheel index to the text of minValue plus that index, returning null for any index outside
 * zero to the item count minus one.
 */
package com.solvador.app.views.timepicker;

/**
 * One item per whole number from minValue to maxValue, e.g. 0-23 for hours.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Both ends are measured, since a negative minValue such as -10 can have longer text than
		// maxValue 9.
		return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
	}
}
