/*
 * Items are computed on demand from the two bounds rather than stored in a list.
 */
package gd.proj183.gardeBex.common.view;

/**
 * 数字滚轮适配器，条目依次为minValue到maxValue(含)的整数
 */
public class NumericWheelAdapter implements WheelAdapter {

	/** 最小值 */
	private int minValue;
	/** 最大值 */
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// For example, 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// The width is that of the longer decimal string, so -5 to 10 gives 2 for both "-5" and
		// "10".
		return Math.max(Integer.toString(minValue).length(),
				Integer.toString(maxValue).length());
	}
}
