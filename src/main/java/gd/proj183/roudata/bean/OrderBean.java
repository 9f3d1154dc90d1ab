/*
 * Carries one order line for a book or periodical between layers, mostly as plain serializable
 * properties. Price and total are held as BigDecimal but read back as Strings, and each has a
 * BigDecimal setter that stores the value directly and a String setter that parses it. The String
 * total setter can also derive the total as count times price, so count and price must be set
 * before it is called with a blank value.
 */
package gd.proj183.roudata.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 存储订单項目
 * 
 */
public class OrderBean implements Serializable {
	
	/**
	 * Fixed at 1 so serialized orders stay readable after recompiling, as long as field types stay
	 * the same.
	 */
	private static final long serialVersionUID = 1L;
	
	private String maxStartTime;
	private String maxEndTime;
	private String yhje;
	private String type;//订单主表的类型
	private  String BDCS;
	private String QDQ;
	private String  ZDQ;
	private String QBQ;
	private String QBZ;
	private String SDJZDK;
	private String SDJPDK;
	private String sdrq;
	/*收订人，用于图书邮寄*/
	private String sdrxm;
	private String sdrdhhm;
	private String tdjh;
	private String tdd;
	
	/**
	 * 订单编号
	 */
	private String code;

	/**
	 * 图书或期刊编号
	 */
	private String bkCode;

	/**
	 * 报刊期刊ID
	 */
	private int id;

	/**
	 * 报刊期刊的名称
	 */
	private String name;

	/**
	 * 报刊期刊的主题类型
	 */
	private String rssType;

	/**
	 * 报刊期刊的价格
	 */
	private BigDecimal price;

	/**
	 * 订单 预约数量（如果是报刊）
	 */
	private int count;

	/**
	 * 报刊期刊的订阅时间,开始时间
	 */
	private String startTime;

	/**
	 * 报刊期刊的订阅时间,结束时间
	 */
	private String endTime;

	/**
	 * 订阅年度
	 */
	private int rssYear;

	/**
	 * 总价
	 */
	private BigDecimal sunMoney;

	/**
	 * 顺序号
	 */
	private String sxh;

	/**
	 * 单位号代码
	 */
	private String unitCode;

	public String getSdrq() {
		return sdrq;
	}

	public void setSdrq(String sdrq) {
		this.sdrq = sdrq;
	}

	public String getSdrxm() {
		return sdrxm;
	}

	public void setSdrxm(String sdrxm) {
		this.sdrxm = sdrxm;
	}

	public String getSdrdhhm() {
		return sdrdhhm;
	}

	public void setSdrdhhm(String sdrdhhm) {
		this.sdrdhhm = sdrdhhm;
	}

	public String getTdjh() {
		return tdjh;
	}

	public void setTdjh(String tdjh) {
		this.tdjh = tdjh;
	}

	public String getTdd() {
		return tdd;
	}

	public void setTdd(String tdd) {
		this.tdd = tdd;
	}

	public String getMaxEndTime() {
		return maxEndTime;
	}

	public String getMaxStartTime() {
		return maxStartTime;
	}

	public void setMaxStartTime(String maxStartTime) {
		this.maxStartTime = maxStartTime;
	}

	public void setMaxEndTime(String maxEndTime) {
		this.maxEndTime = maxEndTime;
	}

	public String getYhje() {
		return yhje;
	}

	public void setYhje(String yhje) {
		this.yhje = yhje;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBDCS() {
		return BDCS;
	}

	public void setBDCS(String bDCS) {
		BDCS = bDCS;
	}

	public String getQDQ() {
		return QDQ;
	}

	public void setQDQ(String qDQ) {
		QDQ = qDQ;
	}

	public String getZDQ() {
		return ZDQ;
	}

	public void setZDQ(String zDQ) {
		ZDQ = zDQ;
	}

	public String getQBQ() {
		return QBQ;
	}

	public void setQBQ(String qBQ) {
		QBQ = qBQ;
	}

	public String getQBZ() {
		return QBZ;
	}

	public void setQBZ(String qBZ) {
		QBZ = qBZ;
	}

	

	public String getSDJZDK() {
		return SDJZDK;
	}

	public void setSDJZDK(String sDJZDK) {
		SDJZDK = sDJZDK;
	}

	public String getSDJPDK() {
		return SDJPDK;
	}

	public void setSDJPDK(String sDJPDK) {
		SDJPDK = sDJPDK;
	}

	/**
	 * Stores the value as given, null included, and getPrice then returns null for it.
	 */
	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	/**
	 * Stores the value directly, skipping the count-times-price calculation done by the String
	 * overload.
	 */
	public void setSunMoney(BigDecimal sunMoney) {
		this.sunMoney = sunMoney;
	}

	public void setBkCode(String bkCode) {
		this.bkCode = bkCode;
	}

	public String getBkCode() {
		return bkCode;
	}

	public String getSxh() {
		return sxh;
	}

	public void setSxh(String sxh) {
		this.sxh = sxh;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	/**
	 * Numeric fields such as this id, count and rssYear are ints and read 0 until set.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns null when no price is set, whereas getSunMoney returns an empty string in the same
	 * case.
	 */
	public String getPrice() {
		return price == null ? null : price.toString();
	}

	/**
	 * Parsed with the BigDecimal string constructor, so text such as 12.50 keeps scale 2.
	 * Non-numeric text throws NumberFormatException and null throws NullPointerException, and in
	 * both cases the old price stays in place.
	 */
	public void setPrice(String price) {
		this.price = new BigDecimal(price);
	}

	public int getRssYear() {
		return rssYear;
	}

	public void setRssYear(int rssYear) {
		this.rssYear = rssYear;
	}

	public String getRssType() {
		return rssType;
	}

	public void setRssType(String rssType) {
		this.rssType = rssType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getSunMoney() {

		// An unset total reads as an empty string rather than null.
		return sunMoney == null ? "" : sunMoney.toString();
	}

	/**
	 * Blank or whitespace-only input means the total is derived: with count 3 and price 12.50 it
	 * becomes 37.50, and with count still 0 it becomes 0.00. Price must already be set, because
	 * multiplying by a null price throws. Non-blank input is parsed without trimming, so
	 * surrounding spaces make the BigDecimal constructor throw NumberFormatException.
	 */
	public void setSunMoney(String sunMoney) {
		if (sunMoney == null || sunMoney.trim().equals(""))
			this.sunMoney = new BigDecimal(count).multiply(price);
		else
			this.sunMoney = new BigDecimal(sunMoney);
	}
}
