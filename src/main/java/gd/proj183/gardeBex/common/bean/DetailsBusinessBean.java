/*
 * An immutable row of package details: a business number plus three display strings keyed by
 * remote flag 0, 1 and 2, all fixed at construction and exposed through getters only.
 */
package gd.proj183.gardeBex.common.bean;

/**
 * 套餐详情中的一行业务：业务号及异地标志 0、1、2 对应的三栏的值。
 * 三栏的文字由调用方按累加模式（次数或金额）转换好后传入，isNum 不再保存。
 */
public class DetailsBusinessBean {

	private String business;// 业务号
	private String localnum;// 异地标志 0
	private String insideCityNum;// 异地标志 1
	private String insideProvinceNum;// 异地标志 2

	/**
	 * The strings are stored exactly as passed; a null stays null and is returned unchanged by its
	 * getter.
	 */
	public DetailsBusinessBean(String business, String localnum,
			String insideCityNum, String insideProvinceNum, boolean isNum) {
		this.business = business;
		this.localnum = localnum;
		this.insideCityNum = insideCityNum;
		this.insideProvinceNum = insideProvinceNum;
	}

	public String getBusiness() {
		return business;
	}

	public String getLocalnum() {
		return localnum;
	}

	public String getInsideCityNum() {
		return insideCityNum;
	}

	public String getInsideProvinceNum() {
		return insideProvinceNum;
	}
}
