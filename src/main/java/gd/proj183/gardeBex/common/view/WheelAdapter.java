package gd.proj183.gardeBex.common.view;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
	
	/** 
	 * Gets items count
	 * @return the count of wheel items
	 * 获取行数
	 */
	public int getItemsCount();
	
	/**
	 * Get a wheel item by index.
	 * @param index the item index
	 * @return the wheel item text or null
	 * 获取条目文字
	 */
	public String getItem(int index);
	
	
	/**
	 * Gets maximum item length. It is used to determine the wheel width.
	 * If -1 is returned there will be used the default wheel width.
	 * @return the maximum item length or -1
	 * 最大条目长度
	 */
	public int getMaximumLength();
}
