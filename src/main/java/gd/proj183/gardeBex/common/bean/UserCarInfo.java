/*
 * Serializable holder for one vehicle record: plate validity dates, a vehicle identification
 * number and many coded values kept as strings, plus a few int and float amounts. Values go in and
 * out through plain getters and setters with no checks, except setB60_TICK_SEQ7 and
 * setB60_TICK_SEQ9, which cut longer input down to its last six characters. Strings that were
 * never set read back as null, and numeric fields as 0.
 */
package gd.proj183.gardeBex.common.bean;

import java.io.Serializable;

/**
 * Java serialization writes every non-static, non-transient field below, primitives included, so
 * renaming or retyping a field changes the serialized form.
 */
public class UserCarInfo implements Serializable {

	private String nPBeginDate; // 牌的生效日期
	private String nPEndDate; // 牌的失效日期
	private String NP;
	private String NPZNJ;
	private String carId; //  车的识别号

	private String B92_BEGIN_DATE; // 生效日期
	private String B92_EXPIRY_DATE; // 失效日期

	private String B60_TICK_SEQ8;
	private String B60_TICK_SEQ9;

	private String B05_RYKE_DATE;

	private String B88_DJ_DATE;

	/**
	 * Primitive int that starts at 0, so a quantity that was never set cannot be told apart from a
	 * real zero.
	 */
	private int B92_QUANTITY;

	private String B60_MESS_SUB;

	private String B60_TICK_SEQ7;

	/**
	 * Primitive float, 0 until set.
	 */
	private float B82_COST_PRICE;

	private String B80_CARD_NO3;

	private String B89_CERT_KIND;

	private String B60_MESS_DATE; // 消息时间

	private String B60_TRAN_TYPE;

	private float B82_MERCH_NETWEIGHT;

	private int B05_AMOUNT;

	private String D44_70_CAR_DLA;

	private String B07_LAST_DATE;

	private float B82_MERCH_WEIGHT;

	private String D44_70_CAR_MASTER;

	private String B13_BY31;

	private String D44_70_YWKBJ;

	public String getnPBeginDate() {
		return nPBeginDate;
	}

	public void setnPBeginDate(String nPBeginDate) {
		this.nPBeginDate = nPBeginDate;
	}

	public String getnPEndDate() {
		return nPEndDate;
	}

	public void setnPEndDate(String nPEndDate) {
		this.nPEndDate = nPEndDate;
	}

	public String getNP() {
		return NP;
	}

	public void setNP(String nP) {
		NP = nP;
	}

	public String getNPZNJ() {
		return NPZNJ;
	}

	public void setNPZNJ(String nPZNJ) {
		NPZNJ = nPZNJ;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getB92_BEGIN_DATE() {
		return B92_BEGIN_DATE;
	}

	public void setB92_BEGIN_DATE(String b92_BEGIN_DATE) {
		B92_BEGIN_DATE = b92_BEGIN_DATE;
	}

	public String getB92_EXPIRY_DATE() {
		return B92_EXPIRY_DATE;
	}

	public void setB92_EXPIRY_DATE(String b92_EXPIRY_DATE) {
		B92_EXPIRY_DATE = b92_EXPIRY_DATE;
	}

	public String getB60_TICK_SEQ8() {
		return B60_TICK_SEQ8;
	}

	public void setB60_TICK_SEQ8(String b60_TICK_SEQ8) {
		B60_TICK_SEQ8 = b60_TICK_SEQ8;
	}

	/**
	 * Returns the already trimmed value; the longer input given to the setter is not kept
	 * anywhere.
	 */
	public String getB60_TICK_SEQ9() {
		return B60_TICK_SEQ9;
	}

	/**
	 * Keeps only the last six characters of longer input: "12345678" has length 8, the start index
	 * is 8-6=2, and "345678" is stored.
	 */
	public void setB60_TICK_SEQ9(String b60_TICK_SEQ9) {
		// 超过6位时只保留最后6位
		if(null!=b60_TICK_SEQ9 && b60_TICK_SEQ9.length()>6) {
			// This is always at least 1, because the branch runs only when the length exceeds 6.
			int startIndex = b60_TICK_SEQ9.length()-6;
			B60_TICK_SEQ9 = b60_TICK_SEQ9.substring(startIndex); 
		}else{
			B60_TICK_SEQ9 = b60_TICK_SEQ9;
		}
	}

	public String getB05_RYKE_DATE() {
		return B05_RYKE_DATE;
	}

	public void setB05_RYKE_DATE(String b05_RYKE_DATE) {
		B05_RYKE_DATE = b05_RYKE_DATE;
	}

	public String getB88_DJ_DATE() {
		return B88_DJ_DATE;
	}

	public void setB88_DJ_DATE(String b88_DJ_DATE) {
		B88_DJ_DATE = b88_DJ_DATE;
	}

	public int getB92_QUANTITY() {
		return B92_QUANTITY;
	}

	public void setB92_QUANTITY(int b92_QUANTITY) {
		B92_QUANTITY = b92_QUANTITY;
	}

	public String getB60_MESS_SUB() {
		return B60_MESS_SUB;
	}

	public void setB60_MESS_SUB(String b60_MESS_SUB) {
		B60_MESS_SUB = b60_MESS_SUB;
	}

	public String getB60_TICK_SEQ7() {
		return B60_TICK_SEQ7;
	}

	/**
	 * Same trimming rule as setB60_TICK_SEQ9: "AB1234567" has length 9, which gives index 3 and
	 * stores "234567". The null check must come first so that length() is never called on null.
	 */
	public void setB60_TICK_SEQ7(String b60_TICK_SEQ7) {
		// 超过6位时只保留最后6位
		if(null!=b60_TICK_SEQ7 && b60_TICK_SEQ7.length()>6 ){
			int strImdex = b60_TICK_SEQ7.length()-6;
			B60_TICK_SEQ7 = b60_TICK_SEQ7.substring(strImdex);
		}else{
			// Null, empty strings and strings of up to six characters pass through unchanged, so
			// the stored value may be shorter than six characters.
			B60_TICK_SEQ7 = b60_TICK_SEQ7;
		}		
	}

	public float getB82_COST_PRICE() {
		return B82_COST_PRICE;
	}

	public void setB82_COST_PRICE(float b82_COST_PRICE) {
		B82_COST_PRICE = b82_COST_PRICE;
	}

	public String getB80_CARD_NO3() {
		return B80_CARD_NO3;
	}

	public void setB80_CARD_NO3(String b80_CARD_NO3) {
		B80_CARD_NO3 = b80_CARD_NO3;
	}

	public String getB89_CERT_KIND() {
		return B89_CERT_KIND;
	}

	public void setB89_CERT_KIND(String b89_CERT_KIND) {
		B89_CERT_KIND = b89_CERT_KIND;
	}

	public String getB60_MESS_DATE() {
		return B60_MESS_DATE;
	}

	public void setB60_MESS_DATE(String b60_MESS_DATE) {
		B60_MESS_DATE = b60_MESS_DATE;
	}

	public String getB60_TRAN_TYPE() {
		return B60_TRAN_TYPE;
	}

	public void setB60_TRAN_TYPE(String b60_TRAN_TYPE) {
		B60_TRAN_TYPE = b60_TRAN_TYPE;
	}

	public float getB82_MERCH_NETWEIGHT() {
		return B82_MERCH_NETWEIGHT;
	}

	public void setB82_MERCH_NETWEIGHT(float b82_MERCH_NETWEIGHT) {
		B82_MERCH_NETWEIGHT = b82_MERCH_NETWEIGHT;
	}

	public int getB05_AMOUNT() {
		return B05_AMOUNT;
	}

	public void setB05_AMOUNT(int b05_AMOUNT) {
		B05_AMOUNT = b05_AMOUNT;
	}

	public String getD44_70_CAR_DLA() {
		return D44_70_CAR_DLA;
	}

	public void setD44_70_CAR_DLA(String d44_70_CAR_DLA) {
		D44_70_CAR_DLA = d44_70_CAR_DLA;
	}

	public String getB07_LAST_DATE() {
		return B07_LAST_DATE;
	}

	public void setB07_LAST_DATE(String b07_LAST_DATE) {
		B07_LAST_DATE = b07_LAST_DATE;
	}

	public float getB82_MERCH_WEIGHT() {
		return B82_MERCH_WEIGHT;
	}

	public void setB82_MERCH_WEIGHT(float b82_MERCH_WEIGHT) {
		B82_MERCH_WEIGHT = b82_MERCH_WEIGHT;
	}

	public String getD44_70_CAR_MASTER() {
		return D44_70_CAR_MASTER;
	}

	public void setD44_70_CAR_MASTER(String d44_70_CAR_MASTER) {
		D44_70_CAR_MASTER = d44_70_CAR_MASTER;
	}

	public String getB13_BY31() {
		return B13_BY31;
	}

	public void setB13_BY31(String b13_BY31) {
		B13_BY31 = b13_BY31;
	}

	public String getD44_70_YWKBJ() {
		return D44_70_YWKBJ;
	}

	public void setD44_70_YWKBJ(String d44_70_YWKBJ) {
		D44_70_YWKBJ = d44_70_YWKBJ;
	}

}
