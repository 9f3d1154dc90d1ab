/*
 * Holds one periodical's catalogue record as a flat, serializable set of text fields, each named
 * after a D44_70_RD_* column, plus an image path. Every field is a String with a plain getter and
 * setter. Nothing is parsed, validated, defaulted or derived, so dates, prices and counts leave
 * exactly as the caller supplied them, and unset fields stay null.
 */
package gd.proj183.roudata.bean;

import java.io.Serializable;

/**
 * 报纸期刊Bean类
 * 
 */

public class NewspaperBean implements Serializable {
	/**
	 * Pinned at 1 so that instances written by default Java serialization can still be read after
	 * recompiling. Changing the type of an existing field would break reading data already written
	 * with this value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 图像路径
	 */
	private String IMAGE_URL;

	/**
	 * 代码（D44_70_RD_CODE）
	 */
	private String D44_70_RD_CODE;
	/**
	 * 本单次（D44_70_RD_BDCS）
	 */
	private String D44_70_RD_BDCS;
	/**
	 * 开始日期（D44_70_RD_STAR_DATE）
	 */
	private String D44_70_RD_STAR_DATE;
	/**
	 * 结束日期（D44_70_RD_END_DATE）
	 */
	private String D44_70_RD_END_DATE;
	/**
	 * 起属（D44_70_RD_QZ）
	 */
	private String D44_70_RD_QZ;
	/**
	 * 止属（D44_70_RD_ZQ）
	 */
	private String D44_70_RD_ZQ;
	/**
	 * 总定款（D44_70_RD_ZDK）
	 */
	private String D44_70_RD_ZDK;
	/**
	 * 剩定款（D44_70_RD_PDK）
	 */
	private String D44_70_RD_PDK;
	/**
	 * 交易开始时间（D44_70_RD_DEAL_BEGIN_TIME）
	 */
	private String D44_70_RD_DEAL_BEGIN_TIME;
	/**
	 * 交易结束时间（D44_70_RD_DEAL_END_TIME）
	 */
	private String D44_70_RD_DEAL_END_TIME;
	/**
	 * 零售价（D44_70_RD_LS_PRICE）
	 */
	private String D44_70_RD_LS_PRICE;
	/**
	 * 创刊数（D44_70_RD_CXH）
	 */
	private String D44_70_RD_CXH;
	/**
	 * 欲订年（D44_70_RD_SUBSCRIBE_YEAR）
	 */
	private String D44_70_RD_SUBSCRIBE_YEAR;
	/**
	 * 单位号（D44_70_RD_UNIT_NO）
	 */
	private String D44_70_RD_UNIT_NO;
	/**
	 * 期刊摘要（D44_70_RD_BK_SUMMARY）
	 */
	private String D44_70_RD_BK_SUMMARY;
	/**
	 * 期刊名称（D44_70_RD_BK_NAME）
	 */
	private String D44_70_RD_BK_NAME;
	/**
	 * 期刊号（D44_70_RD_BK_CODE）
	 */
	private String D44_70_RD_BK_CODE;
	/**
	 * 上季乘期值（D44_70_RD_SL_NTY）
	 */
	private String D44_70_RD_SL_NTY;
	/**
	 * No description is given here. Like every other field it is kept as raw text, so any numeric
	 * or currency format must be handled by whoever reads it.
	 */
	private String D44_70_RD_ROMOTO_PRICE;
	/**
	 * 今年乘期值（D44_70_RD_LL_NUM）
	 */
	private String D44_70_RD_LL_NUM;
	/**
	 * Also raw text with no description. Its accessors sit near the end of the class rather than
	 * beside the fields declared around it.
	 */
	private String D44_70_RD_YEAR_PRICE;
	/**
	 * 点阅印刷地（D44_70_RD_PS_AREA）
	 */
	private String D44_70_RD_PS_AREA;
	/**
	 * 创办单位（D44_70_RD_CBDW）
	 */
	private String D44_70_RD_CBDW;
	/**
	 * 通用邮发代号（D44_70_RD_TYYFDH）
	 */
	private String D44_70_RD_TYYFDH;
	/**
	 * 创办周期（D44_70_RD_CBZQ）
	 */
	private String D44_70_RD_CBZQ;
	/**
	 * 创办口期（D44_70_RD_CBKQ）
	 */
	private String D44_70_RD_CBKQ;
	/**
	 * 简介（D44_70_RD_SUMMARY）
	 */
	private String D44_70_RD_SUMMARY;
	/**
	 * 图片ID（D44_70_RD_PICTURE_ID）
	 */
	private String D44_70_RD_PICTURE_ID;

	/**
	 * The accessor pairs below follow the field names exactly, including capitals and underscores.
	 * This matters if callers or frameworks locate properties by getter and setter name.
	 */
	public String getIMAGE_URL() {
		return IMAGE_URL;
	}

	/**
	 * The parameter differs from the field only by the case of its first letter, so the
	 * unqualified assignment still targets the field.
	 */
	public void setIMAGE_URL(String iMAGE_URL) {
		IMAGE_URL = iMAGE_URL;
	}

	public String getD44_70_RD_CODE() {
		return D44_70_RD_CODE;
	}

	public void setD44_70_RD_CODE(String d44_70_RD_CODE) {
		D44_70_RD_CODE = d44_70_RD_CODE;
	}

	public String getD44_70_RD_BDCS() {
		return D44_70_RD_BDCS;
	}

	public void setD44_70_RD_BDCS(String d44_70_RD_BDCS) {
		D44_70_RD_BDCS = d44_70_RD_BDCS;
	}

	public String getD44_70_RD_STAR_DATE() {
		return D44_70_RD_STAR_DATE;
	}

	/**
	 * Start and end dates are stored without checking their format or order, so an end date
	 * earlier than the start date is accepted as given.
	 */
	public void setD44_70_RD_STAR_DATE(String d44_70_RD_STAR_DATE) {
		D44_70_RD_STAR_DATE = d44_70_RD_STAR_DATE;
	}

	public String getD44_70_RD_END_DATE() {
		return D44_70_RD_END_DATE;
	}

	public void setD44_70_RD_END_DATE(String d44_70_RD_END_DATE) {
		D44_70_RD_END_DATE = d44_70_RD_END_DATE;
	}

	public String getD44_70_RD_QZ() {
		return D44_70_RD_QZ;
	}

	public void setD44_70_RD_QZ(String d44_70_RD_QZ) {
		D44_70_RD_QZ = d44_70_RD_QZ;
	}

	public String getD44_70_RD_ZQ() {
		return D44_70_RD_ZQ;
	}

	public void setD44_70_RD_ZQ(String d44_70_RD_ZQ) {
		D44_70_RD_ZQ = d44_70_RD_ZQ;
	}

	/**
	 * The total and remaining amounts are independent strings, and nothing keeps the remaining
	 * value at or below the total.
	 */
	public String getD44_70_RD_ZDK() {
		return D44_70_RD_ZDK;
	}

	public void setD44_70_RD_ZDK(String d44_70_RD_ZDK) {
		D44_70_RD_ZDK = d44_70_RD_ZDK;
	}

	public String getD44_70_RD_PDK() {
		return D44_70_RD_PDK;
	}

	public void setD44_70_RD_PDK(String d44_70_RD_PDK) {
		D44_70_RD_PDK = d44_70_RD_PDK;
	}

	public String getD44_70_RD_DEAL_BEGIN_TIME() {
		return D44_70_RD_DEAL_BEGIN_TIME;
	}

	public void setD44_70_RD_DEAL_BEGIN_TIME(String d44_70_RD_DEAL_BEGIN_TIME) {
		D44_70_RD_DEAL_BEGIN_TIME = d44_70_RD_DEAL_BEGIN_TIME;
	}

	public String getD44_70_RD_DEAL_END_TIME() {
		return D44_70_RD_DEAL_END_TIME;
	}

	public void setD44_70_RD_DEAL_END_TIME(String d44_70_RD_DEAL_END_TIME) {
		D44_70_RD_DEAL_END_TIME = d44_70_RD_DEAL_END_TIME;
	}

	/**
	 * The retail price stays a String here, so no rounding or scale is applied; converting it to a
	 * number is left to the caller.
	 */
	public String getD44_70_RD_LS_PRICE() {
		return D44_70_RD_LS_PRICE;
	}

	public void setD44_70_RD_LS_PRICE(String d44_70_RD_LS_PRICE) {
		D44_70_RD_LS_PRICE = d44_70_RD_LS_PRICE;
	}

	public String getD44_70_RD_CXH() {
		return D44_70_RD_CXH;
	}

	public void setD44_70_RD_CXH(String d44_70_RD_CXH) {
		D44_70_RD_CXH = d44_70_RD_CXH;
	}

	public String getD44_70_RD_SUBSCRIBE_YEAR() {
		return D44_70_RD_SUBSCRIBE_YEAR;
	}

	public void setD44_70_RD_SUBSCRIBE_YEAR(String d44_70_RD_SUBSCRIBE_YEAR) {
		D44_70_RD_SUBSCRIBE_YEAR = d44_70_RD_SUBSCRIBE_YEAR;
	}

	public String getD44_70_RD_UNIT_NO() {
		return D44_70_RD_UNIT_NO;
	}

	public void setD44_70_RD_UNIT_NO(String d44_70_RD_UNIT_NO) {
		D44_70_RD_UNIT_NO = d44_70_RD_UNIT_NO;
	}

	public String getD44_70_RD_BK_SUMMARY() {
		return D44_70_RD_BK_SUMMARY;
	}

	public void setD44_70_RD_BK_SUMMARY(String d44_70_RD_BK_SUMMARY) {
		D44_70_RD_BK_SUMMARY = d44_70_RD_BK_SUMMARY;
	}

	/**
	 * The picture ID field is declared last among the fields, but its accessors sit here between
	 * the summary and name pairs; the order of members in the class has no effect on behaviour.
	 */
	public String getD44_70_RD_PICTURE_ID() {
		return D44_70_RD_PICTURE_ID;
	}

	public void setD44_70_RD_PICTURE_ID(String d44_70_RD_PICTURE_ID) {
		D44_70_RD_PICTURE_ID = d44_70_RD_PICTURE_ID;
	}

	public String getD44_70_RD_BK_NAME() {
		return D44_70_RD_BK_NAME;
	}

	public void setD44_70_RD_BK_NAME(String d44_70_RD_BK_NAME) {
		D44_70_RD_BK_NAME = d44_70_RD_BK_NAME;
	}

	public String getD44_70_RD_BK_CODE() {
		return D44_70_RD_BK_CODE;
	}

	public void setD44_70_RD_BK_CODE(String d44_70_RD_BK_CODE) {
		D44_70_RD_BK_CODE = d44_70_RD_BK_CODE;
	}

	public String getD44_70_RD_SL_NTY() {
		return D44_70_RD_SL_NTY;
	}

	public void setD44_70_RD_SL_NTY(String d44_70_RD_SL_NTY) {
		D44_70_RD_SL_NTY = d44_70_RD_SL_NTY;
	}

	public String getD44_70_RD_LL_NUM() {
		return D44_70_RD_LL_NUM;
	}

	public void setD44_70_RD_LL_NUM(String d44_70_RD_LL_NUM) {
		D44_70_RD_LL_NUM = d44_70_RD_LL_NUM;
	}

	public String getD44_70_RD_PS_AREA() {
		return D44_70_RD_PS_AREA;
	}

	public void setD44_70_RD_PS_AREA(String d44_70_RD_PS_AREA) {
		D44_70_RD_PS_AREA = d44_70_RD_PS_AREA;
	}

	public String getD44_70_RD_CBDW() {
		return D44_70_RD_CBDW;
	}

	public void setD44_70_RD_CBDW(String d44_70_RD_CBDW) {
		D44_70_RD_CBDW = d44_70_RD_CBDW;
	}

	public String getD44_70_RD_TYYFDH() {
		return D44_70_RD_TYYFDH;
	}

	public void setD44_70_RD_TYYFDH(String d44_70_RD_TYYFDH) {
		D44_70_RD_TYYFDH = d44_70_RD_TYYFDH;
	}

	public String getD44_70_RD_CBZQ() {
		return D44_70_RD_CBZQ;
	}

	public void setD44_70_RD_CBZQ(String d44_70_RD_CBZQ) {
		D44_70_RD_CBZQ = d44_70_RD_CBZQ;
	}

	public String getD44_70_RD_CBKQ() {
		return D44_70_RD_CBKQ;
	}

	public void setD44_70_RD_CBKQ(String d44_70_RD_CBKQ) {
		D44_70_RD_CBKQ = d44_70_RD_CBKQ;
	}

	public String getD44_70_RD_SUMMARY() {
		return D44_70_RD_SUMMARY;
	}

	public void setD44_70_RD_SUMMARY(String d44_70_RD_SUMMARY) {
		D44_70_RD_SUMMARY = d44_70_RD_SUMMARY;
	}

	/**
	 * This pair and the next one belong to the two undocumented price-named fields declared in the
	 * middle of the class.
	 */
	public String getD44_70_RD_YEAR_PRICE() {
		return D44_70_RD_YEAR_PRICE;
	}

	public void setD44_70_RD_YEAR_PRICE(String d44_70_RD_YEAR_PRICE) {
		D44_70_RD_YEAR_PRICE = d44_70_RD_YEAR_PRICE;
	}

	public String getD44_70_RD_ROMOTO_PRICE() {
		return D44_70_RD_ROMOTO_PRICE;
	}

	public void setD44_70_RD_ROMOTO_PRICE(String d44_70_RD_ROMOTO_PRICE) {
		D44_70_RD_ROMOTO_PRICE = d44_70_RD_ROMOTO_PRICE;
	}

}
