/*
 * Each constructor fills one pair of fields, plus isClick for the list-row form, and leaves the
 * rest null or false. Callers must read the getters that match the constructor used. Only carNo
 * and carType have setters, and they are filled after the no-argument constructor.
 */
package gd.proj183.gardeBex.common.bean;

import java.io.Serializable;

/**
 * 套餐绑定用的车辆。
 * carNo/carType：套餐已绑定的车辆（套餐详情页解析绑定对象得到）；
 * carNo2/carType2/isClick：绑定列表中的一行，isClick 表示该车已绑定；
 * carNo3/carType3：会员车辆查询返回的车辆。
 * 以 Serializable 随 Intent 传到绑定页面。
 */
public class SetMealCarListBean implements Serializable {

	/**
	 * A fixed version id, so a bean serialized into an Intent deserializes on the receiving screen
	 * as long as the class itself is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String carNo;// 车牌号码
	private String carType;// 号牌类型
	private String carNo2;
	private String carType2;
	private boolean isClick;
	private String carNo3;
	private String carType3;

	public SetMealCarListBean() {
	}

	/** 会员车辆查询返回的车辆 **/
	public SetMealCarListBean(String carNo3, String carType3) {
		this.carNo3 = carNo3;
		this.carType3 = carType3;
	}

	/** 绑定列表中的车辆，isClick 为是否已绑定 **/
	public SetMealCarListBean(String carNo2, String carType2, boolean isClick) {
		this.carNo2 = carNo2;
		this.carType2 = carType2;
		this.isClick = isClick;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarNo2() {
		return carNo2;
	}

	public String getCarType2() {
		return carType2;
	}

	public boolean isClick() {
		return isClick;
	}

	public String getCarNo3() {
		return carNo3;
	}

	public String getCarType3() {
		return carType3;
	}
}
