/*
 * Builds the request for a fee-payment lookup, unpacks the response into per-record maps, and
 * turns the records the user picks into one slash-separated payment string. It also reads the city
 * and fee-type lists from the data dictionary for the screen's spinners. The city name list and
 * the city code list come from the same GDCTCODE query, read in the same order, so position i in
 * one matches position i in the other. getPowerCityCodesBack turns that match into a
 * code-to-position map.
 */
package gd.proj183.gardeBex.fun.powerFee;

import android.content.Context;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.StandardProceduresLogic;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerFeeLogic extends StandardProceduresLogic {

	// 生成缴费信息查询请求报文
	public String queryPaymentInfo(String emoneyTag, String typeTag,
			String emoneyNo, String startDate, String endDate) {

		// A LinkedHashMap keeps the fields in insertion order, so they reach JsonTools.getPackets
		// in the order they are put here.
		LinkedHashMap<String, String> paramap = new LinkedHashMap<String, String>();

		paramap.put("D44_70_BUSI_ID", emoneyTag);
		paramap.put("D44_70_ELEC_AREA", typeTag);
		paramap.put("D44_70_PROPAY_NO", emoneyNo);
		// A missing date is sent as "00000000" rather than left out, and a given date is passed on
		// unchanged with no format check.
		String SDate = "00000000";
		String EDate = "00000000";
		if (startDate != null) {
			SDate = startDate;
		}
		if (endDate != null) {
			EDate = endDate;
		}
		paramap.put("D44_70_BEGINDATE", SDate);
		paramap.put("D44_70_ENDDATE", EDate);
		// Organization code and teller code are read from the shared GlobalData system bean at
		// call time, so the message carries whatever values are set there when the query is built.
		String operatorID = GlobalData.getInstance().getSystemBean()
				.getOrganizationCode();
		String pollingID = GlobalData.getInstance().getSystemBean()
				.getTellerCode();

		String msg = JsonTools.getPackets(paramap, operatorID, pollingID,
				"4453250");

		return msg;

	}

	public Map<String, Object> getPaymentInfo(String message)
			throws JSONException {
		List<Map<String, Object>> paramap = new ArrayList<Map<String, Object>>();

		JSONObject json = new JSONObject(message);

		// RECORDNUM drives the loop, and every per-record array must have at least that many
		// entries or getString throws JSONException. A count of 0 gives an empty list, but ELEC_NO
		// and ELEC_NAME are still required.
		int num = json.getInt("D44_70_RECORDNUM");

		for (int i = 0; i < num; i++) {
			// Each record is rebuilt from parallel arrays, where entry i of every array belongs to
			// record i.
			Map<String, Object> map = new HashMap<String, Object>();
			// ELEC_MONEY is read as a string, like the other fields.
			map.put("D44_70_ELEC_MONEY", json.getJSONArray("D44_70_ELEC_MONEY")
					.getString(i));
			map.put("D44_70_MONEY2",
					json.getJSONArray("D44_70_MONEY2").getString(i));
			map.put("D44_70_MONEY1",
					json.getJSONArray("D44_70_MONEY1").getString(i));
			map.put("D44_70_ENDDATE",
					json.getJSONArray("D44_70_ENDDATE").getString(i));
			map.put("D44_70_ELEC_OT",
					json.getJSONArray("D44_70_ELEC_OT").getString(i));
			map.put("D44_70_PAYOFF_ORGAN",
					json.getJSONArray("D44_70_PAYOFF_ORGAN").getString(i));
			map.put("D44_70_BEGINDATE",
					json.getJSONArray("D44_70_BEGINDATE").getString(i));
			map.put("D44_70_PAYOFF_ACCOUNT",
					json.getJSONArray("D44_70_PAYOFF_ACCOUNT").getString(i));

			paramap.add(map);

		}

		String D44_70_ELEC_NO = json.getString("D44_70_ELEC_NO");
		String D44_70_ELEC_NAME = json.getString("D44_70_ELEC_NAME");

		// The result holds the account-level ELEC_NO and ELEC_NAME plus the record list under the
		// key "list".
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("D44_70_ELEC_NO", D44_70_ELEC_NO);
		map.put("D44_70_ELEC_NAME", D44_70_ELEC_NAME);
		map.put("list", paramap);
		return map;

	}

	/**
	 * 
	 * 作用：封装缴费专用短信 <BR>
	 * 
	 * @param parammap
	 * @param itemselect
	 *            选中的缴费记录
	 * @param isAllselect
	 *            批量缴费：true 单次缴费：false
	 * @return
	 */
	public List<String> getPowerBusMsg(Map<String, Object> parammap,
			List<Map<String, Object>> itemselect, Boolean isAllselect) {

		// Sums are BigDecimal, and every MONEY1 and MONEY2 must parse. For example, "10.50" plus "2.25"
		// gives 12.75. itemselect must not be empty, because both branches read get(0).
		BigDecimal selectMoney = BigDecimal.ZERO;
		BigDecimal selectdelayMoney = BigDecimal.ZERO;
		for (int i = 0; i < itemselect.size(); i++) {

			selectMoney = selectMoney.add(new BigDecimal(itemselect.get(i)
					.get("D44_70_MONEY1").toString().trim()));

			selectdelayMoney = selectdelayMoney.add(new BigDecimal(itemselect.get(i)
					.get("D44_70_MONEY2").toString().trim()));

		}
		// 缴费总额
		BigDecimal paystr = selectMoney.add(selectdelayMoney);

		// Every field, the last one included, is followed by "/", and a null map value is appended
		// as the text "null".
		StringBuilder bf = new StringBuilder();

		List<String> msgList = new ArrayList<String>();

		// isAllselect is unboxed here, so a null value throws NullPointerException.
		if (isAllselect) {
			// The batch form sends two fixed "000000" fields where the single form sends the
			// record's dates, and it ends with the summed total and the count of selected records.
			// Account and organ come from the first record only.
			bf.append("000000").append("/");
			bf.append("000000").append("/");
			bf.append(parammap.get("D44_70_ELEC_AREA")).append("/");
			bf.append(parammap.get("number")).append("/");

			// Printed as Float.toString would, 12.75 as "12.75" and 220 as "220.0", but never in
			// exponent form.
			BigDecimal shown = paystr.stripTrailingZeros();
			if (shown.scale() < 1) {
				// Raising the scale never rounds. For example, 220 strips to 2.2E+2 with scale -1,
				// and setScale(1) makes it 220.0.
				shown = shown.setScale(1);
			}
			bf.append(shown.toPlainString()).append("/");
			bf.append("").append("/");
			bf.append(itemselect.get(0).get("D44_70_PAYOFF_ACCOUNT"))
					.append("/");

			bf.append(itemselect.get(0).get("D44_70_PAYOFF_ORGAN")).append("/");

			bf.append(itemselect.size()).append("/");
		} else {
			// The single form uses only the first selected record, even if more were passed, and
			// sends a fixed count of 1.
			bf.append(itemselect.get(0).get("D44_70_BEGINDATE"))
					.append("/");
			bf.append(itemselect.get(0).get("D44_70_ENDDATE"))
					.append("/");
			bf.append(parammap.get("D44_70_ELEC_AREA")).append("/");
			bf.append(parammap.get("number")).append("/");
			// A single payment sends the record's ELEC_MONEY, not MONEY1 plus MONEY2. A value of 120
			// prints as "120.0".
			bf.append(
					Float.parseFloat(itemselect.get(0)
							.get("D44_70_ELEC_MONEY").toString())).append("/");
			bf.append("").append("/");
			bf.append(itemselect.get(0).get("D44_70_PAYOFF_ACCOUNT"))
					.append("/");
			bf.append(itemselect.get(0).get("D44_70_PAYOFF_ORGAN")).append("/");

			bf.append("1").append("/");
		}

		msgList.add(bf.toString());

		return msgList;
	}

	/**
	 * 根据字典键和城市名称查询城市代码
	 * 
	 * @param busValue
	 * @param city
	 * @return
	 */
	public String getcityCode(String busValue, String city) {
		// Delegates to the dictionary lookup by busValue and city name and returns its result
		// unchanged.
		String code = DataDictionaryUtil.queryServiceInfoFromName(busValue,
				city);
		return code;
	}

	/**
	 * 下拉框-->城市
	 * 
	 * @param context
	 * @return
	 */
	public List<String> getPowerCities(Context context) {
		List<Map<String, String>> cities = DataDictionaryUtil.queryData(
				context, "GDCTCODE");
		// Prints the whole query result to standard output on every call.
		System.out.println("GDCTCODE" + "=="
				+ cities.toString());
		List<String> powerCites = new ArrayList<String>();
		for (int i = 0; i < cities.size(); i++) {
			// Names are added in query order, and getPowerCityCodes reads the same rows in the
			// same order.
			powerCites.add(cities.get(i).get("SERVICENAME"));
		}
		return powerCites;
	}

	/**
	 * 下拉框-->类型
	 * 
	 * @param context
	 * @return
	 */
	public List<String> getPowerTypes(Context context) {
		List<Map<String, String>> cities = DataDictionaryUtil.queryData(
				context, "PAYFEE_BUSINESS");
		List<String> powerCites = new ArrayList<String>();
		for (int i = 0; i < cities.size(); i++) {
			powerCites.add(cities.get(i).get("SERVICENAME"));
		}
		return powerCites;
	}

	/**
	 * 下区spiner携带code值
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<String> getPowerCityCodes(Context context) {
		List<Map<String, String>> cities = DataDictionaryUtil.queryData(
				context, "GDCTCODE");
		ArrayList<String> powerCites = new ArrayList<String>();
		for (int i = 0; i < cities.size(); i++) {
			// Reads SERVICENAME_BACKUP from the same GDCTCODE rows in the same order, so entry i
			// lines up with name i from getPowerCities.
			powerCites.add(cities.get(i).get("SERVICENAME_BACKUP"));
		}
		return powerCites;
	}

	/**
	 * 下区spiner携带code值->Map<"code","position">
	 * 
	 * @param context
	 * @return
	 */
	public Map<String, Integer> getPowerCityCodesBack(Context context) {
		Map<String, Integer> programIDS = new HashMap<String, Integer>();
		ArrayList<String> cities = this.getPowerCityCodes(context);
		for (int i = 0; i < cities.size(); i++) {
			// Newlines and surrounding spaces are removed so the keys match the city value the
			// view cleans the same way. A duplicate code keeps the last position, and a null code
			// throws NullPointerException.
			programIDS.put(cities.get(i).replaceAll("\n", "").trim(), i);
		}
		System.out.println("GDCTCODE" + "==" + programIDS.toString());
		return programIDS;
	}

}
