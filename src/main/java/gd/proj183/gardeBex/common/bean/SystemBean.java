/*
 * A mutable holder for the channel, organization and teller codes. The channel number is fixed at
 * "06" and has no setter. The organization and teller codes each have a working value and a _temp
 * copy that this class never links, so restoring the defaults means the caller copies the _temp
 * values back.
 */
package gd.proj183.gardeBex.common.bean;

/**
 * 系统参数：当前机构和柜员；_temp 保存启动时取得的默认值，注销时用来恢复
 */
public class SystemBean {

	/** 渠道号 **/
	private String I_CHANNEL_NO = "06";
	private String organizationCode;
	private String tellerCode;
	private String organizationCode_temp;
	private String tellerCode_temp;

	public String getI_CHANNEL_NO() {
		return I_CHANNEL_NO;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public String getTellerCode() {
		return tellerCode;
	}

	public void setTellerCode(String tellerCode) {
		this.tellerCode = tellerCode;
	}

	public String getOrganizationCode_temp() {
		return organizationCode_temp;
	}

	public void setOrganizationCode_temp(String organizationCode_temp) {
		this.organizationCode_temp = organizationCode_temp;
	}

	public String getTellerCode_temp() {
		return tellerCode_temp;
	}

	public void setTellerCode_temp(String tellerCode_temp) {
		this.tellerCode_temp = tellerCode_temp;
	}
}
