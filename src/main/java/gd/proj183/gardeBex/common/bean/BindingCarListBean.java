/*
 * Each constructor fills only its own group of fields: the three-string one builds a request
 * record, and the two-boolean one builds a list-row state. The other group stays null or false.
 */
package gd.proj183.gardeBex.common.bean;

/**
 * 套餐绑定对象。
 * 绑定报文中的一条记录（绑定类型、车牌号码、号牌类型），
 * 或绑定列表中一行的状态（是否已绑定、是否勾选）。
 */
public class BindingCarListBean {

	private String type;// 绑定类型 01：车辆
	private String carNo;// 车牌号码
	private String carType;// 号牌类型
	private boolean isBinding;// 是否已绑定
	private boolean isClick;// 是否勾选

	public BindingCarListBean(String type, String carNo, String carType) {
		this.type = type;
		this.carNo = carNo;
		this.carType = carType;
	}

	/**
	 * Only the two flags have setters, so a list row can be toggled after it is built; the record
	 * fields are fixed once constructed.
	 */
	public BindingCarListBean(boolean isBinding, boolean isClick) {
		this.isBinding = isBinding;
		this.isClick = isClick;
	}

	public String getType() {
		return type;
	}

	public String getCarNo() {
		return carNo;
	}

	public String getCarType() {
		return carType;
	}

	public boolean isBinding() {
		return isBinding;
	}

	public void setBinding(boolean isBinding) {
		this.isBinding = isBinding;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}
}
