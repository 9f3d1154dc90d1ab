/*
 * An immutable record of one subscribed package: the six-argument constructor sets every field
 * once, and no setter exists, so reflecting a changed package means building a new bean.
 */
package gd.proj183.gardeBex.common.bean;

/**
 * 用户已订购的业务套餐（会员业务包）
 */
public class SetMealBean {

	private String setMealName;// 套餐名称
	private String startTime;// 开始时间 yyyyMMdd
	private String endTime;// 结束时间 yyyyMMdd
	/**
	 * The state is kept as a raw int; the constructor stores values other than 0 and 1 without any
	 * check.
	 */
	private int state;// 状态 0：已过期 1：正在使用
	private String setMealNO;// 业务包编号
	private int businessNo;// 加办流水号

	public SetMealBean(String setMealName, String startTime, String endTime,
			int state, String setMealNO, int businessNo) {
		this.setMealName = setMealName;
		this.startTime = startTime;
		this.endTime = endTime;
		this.state = state;
		this.setMealNO = setMealNO;
		this.businessNo = businessNo;
	}

	public String getSetMealName() {
		return setMealName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getState() {
		return state;
	}

	public String getSetMealNO() {
		return setMealNO;
	}

	public int getBusinessNo() {
		return businessNo;
	}
}
