package com.gd.proj183.routdata.common.bean;

import java.io.Serializable;

/**
 * Serializable holder for one address record. Every value is a string except position, and the
 * setters store their input as given, with no check or trim.
 */
public class  AddressBean implements Serializable{
	/**
	 * The UID is fixed, so forms written before a field was added or renamed still deserialize;
	 * fields with no match are left at null or 0.
	 */
	private static final long serialVersionUID = 1L;
	private String D44_70_ADD_SEQ; // 地址号码流水
	private String D44_70_FP_CSTMTYPE; // 用户类型
	private String D44_70_RECORDNUM; // 销售清单号
	private String D44_70_RD_CUST_ID; // 客户编号
	private String D44_70_RD_ALL_ADRESS; // 地址
	private String D44_70_RD_CITYNAME; // 城市
	private String D44_70_RD_CITYCODE; // 城市编码
	private String D44_70_RD_JD_NAME; // 街道
	private String D44_70_RD_JD_NO; // 街道章号
	private String D44_70_RD_MP_NAME; // 门牌号
	private String D44_70_RD_MP_NO; // 门牌号
	private String D44_70_RD_UNIT_NAME; // 单位
	private String D44_70_RD_CONN_NAME; // 联系人
	private String D44_70_RD_UNIT_NO; // 单位编码
	private String D44_70_RD_YBHM; // 邮编
	private String D44_70_RD_BILL_HEAD; // 发票抬头
	private String D44_70_RD_CONN_TEL; // 联系人电话
	private String D44_70_RD_ADRESS_ID; // 地址ID
	 String D44_70_POSTCODE; // 地址编码
	 String D44_70_HOME_ADDRESS; // 家庭地址
	/**
	 * Stays 0 until setPosition is called.
	 */
	private int position;
	private String dizhi;//地址+门牌号
	
	
	
	

	public  String getD44_70_POSTCODE() {
		return D44_70_POSTCODE;
	}

	public  void setD44_70_POSTCODE(String d44_70_POSTCODE) {
		D44_70_POSTCODE = d44_70_POSTCODE;
	}

	public  String getD44_70_HOME_ADDRESS() {
		return D44_70_HOME_ADDRESS;
	}

	public  void setD44_70_HOME_ADDRESS(String d44_70_HOME_ADDRESS) {
		D44_70_HOME_ADDRESS = d44_70_HOME_ADDRESS;
	}

	/**
	 * @return the dizhi
	 */
	public String getDizhi() {
		// Built on every call from D44_70_RD_ALL_ADRESS and D44_70_RD_MP_NO, with "#" as the
		// separator. For example, "A,B" with house number "12" gives "A#B#12", "," with "12" gives
		// "#12", and both null give "".
		StringBuilder sb =new StringBuilder();
		// The three checks together match only an address that is exactly ",". That address turns
		// into an empty string instead of a lone "#".
		if(D44_70_RD_ALL_ADRESS!=null && D44_70_RD_ALL_ADRESS.indexOf(",")!=-1&&D44_70_RD_ALL_ADRESS.length()==1){
			sb.append(D44_70_RD_ALL_ADRESS.replaceAll(",", ""));
		}else {
			if (D44_70_RD_ALL_ADRESS != null) {
				// Every comma becomes "#". replaceAll takes a regular expression, but "," has no
				// special meaning in one. A null address adds nothing, and an empty one adds an
				// empty string.
				sb.append(D44_70_RD_ALL_ADRESS.replaceAll(",", "#"));
			}
		}
	
		// A null or empty house number adds nothing. Otherwise "#" always comes before it, even
		// when the address part is empty, so a null address with "12" gives "#12".
		if(D44_70_RD_MP_NO!=null&&!D44_70_RD_MP_NO.isEmpty()){
			sb.append("#");
			sb.append(D44_70_RD_MP_NO);
		}
		return sb.toString();
	}

	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @param position
	 *            the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * @return the D44_70_ADD_SEQ
	 */
	public String getD44_70_ADD_SEQ() {
		return D44_70_ADD_SEQ;
	}

	/**
	 * @param d44_70_add_seq
	 *            the d44_70_add_seq to set
	 */
	public void setD44_70_ADD_SEQ(String d44_70_add_seq) {
		D44_70_ADD_SEQ = d44_70_add_seq;
	}

	/**
	 * @return the D44_70_FP_CSTMTYPE
	 */
	public String getD44_70_FP_CSTMTYPE() {
		return D44_70_FP_CSTMTYPE;
	}

	/**
	 * @param d44_70_fp_cstmtype
	 *            the d44_70_fp_cstmtype to set
	 */
	public void setD44_70_FP_CSTMTYPE(String d44_70_fp_cstmtype) {
		D44_70_FP_CSTMTYPE = d44_70_fp_cstmtype;
	}

	/**
	 * @return the D44_70_RECORDNUM
	 */
	public String getD44_70_RECORDNUM() {
		return D44_70_RECORDNUM;
	}

	/**
	 * @param d44_70_recordnum
	 *            the d44_70_recordnum to set
	 */
	public void setD44_70_RECORDNUM(String d44_70_recordnum) {
		D44_70_RECORDNUM = d44_70_recordnum;
	}

	/**
	 * @return the d44_70_RD_CUST_ID
	 */
	public String getD44_70_RD_CUST_ID() {
		return D44_70_RD_CUST_ID;
	}

	/**
	 * @param d44_70_RD_CUST_ID
	 *            the d44_70_RD_CUST_ID to set
	 */
	public void setD44_70_RD_CUST_ID(String d44_70_RD_CUST_ID) {
		D44_70_RD_CUST_ID = d44_70_RD_CUST_ID;
	}

	/**
	 * @return the D44_70_RD_ALL_ADRESS
	 */
	public String getD44_70_RD_ALL_ADRESS() {
		return D44_70_RD_ALL_ADRESS;
	}

	/**
	 * @param d44_70_rd_all_adress
	 *            the d44_70_rd_all_adress to set
	 */
	public void setD44_70_RD_ALL_ADRESS(String d44_70_rd_all_adress) {
		D44_70_RD_ALL_ADRESS = d44_70_rd_all_adress;
	}

	/**
	 * @return the D44_70_RD_CITYNAME
	 */
	public String getD44_70_RD_CITYNAME() {
		return D44_70_RD_CITYNAME;
	}

	/**
	 * @param d44_70_rd_cityname
	 *            the d44_70_rd_cityname to set
	 */
	public void setD44_70_RD_CITYNAME(String d44_70_rd_cityname) {
		D44_70_RD_CITYNAME = d44_70_rd_cityname;
	}

	/**
	 * @return the D44_70_RD_CITYCODE
	 */
	public String getD44_70_RD_CITYCODE() {
		return D44_70_RD_CITYCODE;
	}

	/**
	 * @param d44_70_rd_citycode
	 *            the d44_70_rd_citycode to set
	 */
	public void setD44_70_RD_CITYCODE(String d44_70_rd_citycode) {
		D44_70_RD_CITYCODE = d44_70_rd_citycode;
	}

	/**
	 * @return the D44_70_RD_JD_NAME
	 */
	public String getD44_70_RD_JD_NAME() {
		return D44_70_RD_JD_NAME;
	}

	/**
	 * @param d44_70_rd_jd_name
	 *            the d44_70_rd_jd_name to set
	 */
	public void setD44_70_RD_JD_NAME(String d44_70_rd_jd_name) {
		D44_70_RD_JD_NAME = d44_70_rd_jd_name;
	}

	/**
	 * @return the D44_70_RD_JD_NO
	 */
	public String getD44_70_RD_JD_NO() {
		return D44_70_RD_JD_NO;
	}

	/**
	 * @param d44_70_rd_jd_no
	 *            the d44_70_rd_jd_no to set
	 */
	public void setD44_70_RD_JD_NO(String d44_70_rd_jd_no) {
		D44_70_RD_JD_NO = d44_70_rd_jd_no;
	}

	/**
	 * @return the D44_70_RD_MP_NAME
	 */
	public String getD44_70_RD_MP_NAME() {
		return D44_70_RD_MP_NAME;
	}

	/**
	 * @param d44_70_rd_mp_name
	 *            the d44_70_rd_mp_name to set
	 */
	public void setD44_70_RD_MP_NAME(String d44_70_rd_mp_name) {
		D44_70_RD_MP_NAME = d44_70_rd_mp_name;
	}

	/**
	 * @return the D44_70_RD_MP_NO
	 */
	public String getD44_70_RD_MP_NO() {
		return D44_70_RD_MP_NO;
	}

	/**
	 * @param d44_70_rd_mp_no
	 *            the d44_70_rd_mp_no to set
	 */
	public void setD44_70_RD_MP_NO(String d44_70_rd_mp_no) {
		D44_70_RD_MP_NO = d44_70_rd_mp_no;
	}

	/**
	 * @return the D44_70_RD_UNIT_NAME
	 */
	public String getD44_70_RD_UNIT_NAME() {
		return D44_70_RD_UNIT_NAME;
	}

	/**
	 * @param d44_70_rd_unit_name
	 *            the d44_70_rd_unit_name to set
	 */
	public void setD44_70_RD_UNIT_NAME(String d44_70_rd_unit_name) {
		D44_70_RD_UNIT_NAME = d44_70_rd_unit_name;
	}

	/**
	 * @return the D44_70_RD_CONN_NAME
	 */
	public String getD44_70_RD_CONN_NAME() {
		return D44_70_RD_CONN_NAME;
	}

	/**
	 * @param d44_70_rd_conn_name
	 *            the d44_70_rd_conn_name to set
	 */ 
	public void setD44_70_RD_CONN_NAME(String d44_70_rd_conn_name) {
		D44_70_RD_CONN_NAME = d44_70_rd_conn_name;
	}

	/**
	 * @return the D44_70_RD_UNIT_NO
	 */ 
	public String getD44_70_RD_UNIT_NO() {
		return D44_70_RD_UNIT_NO;
	}

	/**
	 * @param d44_70_rd_unit_no
	 *            the d44_70_rd_unit_no to set
	 */
	public void setD44_70_RD_UNIT_NO(String d44_70_rd_unit_no) {
		D44_70_RD_UNIT_NO = d44_70_rd_unit_no;
	}

	/**
	 * @return the D44_70_RD_YBHM
	 */ 
	public String getD44_70_RD_YBHM() {
		return D44_70_RD_YBHM;
	}

	/**
	 * @param d44_70_rd_ybhm
	 *            the d44_70_rd_ybhm to set
	 */
	public void setD44_70_RD_YBHM(String d44_70_rd_ybhm) {
		D44_70_RD_YBHM = d44_70_rd_ybhm;
	}

	/**
	 * @return the D44_70_RD_BILL_HEAD
	 */
	public String getD44_70_RD_BILL_HEAD() {
		return D44_70_RD_BILL_HEAD;
	}

	/**
	 * @param d44_70_rd_bill_head
	 *            the d44_70_rd_bill_head to set
	 */
	public void setD44_70_RD_BILL_HEAD(String d44_70_rd_bill_head) {
		D44_70_RD_BILL_HEAD = d44_70_rd_bill_head;
	}

	/**
	 * @return the D44_70_RD_CONN_TEL
	 */
	public String getD44_70_RD_CONN_TEL() {
		return D44_70_RD_CONN_TEL;
	}

	/**
	 * @param d44_70_rd_conn_tel
	 *            the d44_70_rd_conn_tel to set
	 */
	public void setD44_70_RD_CONN_TEL(String d44_70_rd_conn_tel) {
		D44_70_RD_CONN_TEL = d44_70_rd_conn_tel;
	}

	/**
	 * @return the D44_70_RD_ADRESS_ID
	 */
	public String getD44_70_RD_ADRESS_ID() {
		return D44_70_RD_ADRESS_ID;
	}

	/**
	 * @param d44_70_rd_adress_id
	 *            the d44_70_rd_adress_id to set
	 */
	public void setD44_70_RD_ADRESS_ID(String d44_70_rd_adress_id) {
		D44_70_RD_ADRESS_ID = d44_70_rd_adress_id;
	}

	

	
}
