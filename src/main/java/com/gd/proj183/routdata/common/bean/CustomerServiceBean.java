package com.gd.proj183.routdata.common.bean;

import java.io.Serializable;

/**
 * Serializable holder for one customer service record. All four values are strings, so the
 * modification time is kept in whatever format the caller supplies. Because the UID is fixed,
 * renamed fields come back null when older serialized forms are read.
 */
public class CustomerServiceBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String D44_70_RD_CUST_CONTENT;	//客户服务、 服务内容
	private String D44_70_RD_CUST_RECORD_ID;   // 服务ID
	private String D44_70_RD_NAME;   // 操作员ID
	private String D44_70_RD_MODI_DATE;   // 操作时间	
	
	/**
	 * @return the D44_70_RD_CUST_CONTENT
	 */
	public String getD44_70_RD_CUST_CONTENT() {
		return D44_70_RD_CUST_CONTENT;
	}
	/**
	 * @param d44_70_rd_cust_content the d44_70_rd_cust_content to set
	 */
	public void setD44_70_RD_CUST_CONTENT(String d44_70_rd_cust_content) {
		D44_70_RD_CUST_CONTENT = d44_70_rd_cust_content;
	}
	/**
	 * @return the D44_70_RD_CUST_RECORD_ID
	 */
	public String getD44_70_RD_CUST_RECORD_ID() {
		return D44_70_RD_CUST_RECORD_ID;
	}
	/**
	 * @param d44_70_rd_cust_record_id the d44_70_rd_cust_record_id to set
	 */
	public void setD44_70_RD_CUST_RECORD_ID(String d44_70_rd_cust_record_id) {
		D44_70_RD_CUST_RECORD_ID = d44_70_rd_cust_record_id;
	}
	/**
	 * @return the D44_70_RD_NAME
	 */
	public String getD44_70_RD_NAME() {
		return D44_70_RD_NAME;
	}
	/**
	 * @param d44_70_rd_name the d44_70_rd_name to set
	 */
	public void setD44_70_RD_NAME(String d44_70_rd_name) {
		D44_70_RD_NAME = d44_70_rd_name;
	}
	/**
	 * @return the D44_70_RD_MODI_DATE
	 */
	public String getD44_70_RD_MODI_DATE() {
		return D44_70_RD_MODI_DATE;
	}
	/**
	 * @param d44_70_rd_modi_date the d44_70_rd_modi_date to set
	 */
	public void setD44_70_RD_MODI_DATE(String d44_70_rd_modi_date) {
		D44_70_RD_MODI_DATE = d44_70_rd_modi_date;
	}
	
	
}
