package gd.proj183.gardeBex.common.view;

/**
 * OrderCommonView calls initUI first, then initDate only for non-null data.
 */
public interface IOrderCommonListener {
	
	/**
	 * 初化始控件，如果在外部初化始控件，则此空实现方法可略
	 */
	 void initUI();

	/**
	 * 加载布局数据
	 * 
	 * @param date
	 */
	void initDate(Object date);
	
}
