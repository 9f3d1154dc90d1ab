/*
 * Fee desk of the business gateway replacement: power-fee bills (4453250, unpaid months of an
 * account in a date range), phone recharge (4452400 the operator of a number, 4452410 the face
 * values of an operator) and the phone-number location page (/gateway/mobileLocation?mobile=...,
 * the address of A-MOBILE_LOCATION_URL). It answers from its own tables below.
 */
package gateway;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class FeeDesk {

	/** A collecting office of an area: its name and the account fees are paid into. */
	private static class Office {
		final String name, account;

		Office(String name, String account) {
			this.name = name;
			this.account = account;
		}
	}

	/** One month's bill: period, fee and late fee in fen, the due date, and whether it is paid. */
	private static class Bill {
		final String begin, end, due;
		final int fee, lateFee;
		boolean paid;

		Bill(String begin, String end, String due, int fee, int lateFee, boolean paid) {
			this.begin = begin;
			this.end = end;
			this.due = due;
			this.fee = fee;
			this.lateFee = lateFee;
			this.paid = paid;
		}
	}

	/** A fee account: its holder and bills, oldest first. */
	private static class Account {
		final String holder;
		final List<Bill> bills = new ArrayList<Bill>();

		Account(String holder) {
			this.holder = holder;
		}
	}

	/** Fee types the desk collects (PAYFEE_BUSINESS codes). */
	private final List<String> feeTypes = new ArrayList<String>();
	/** Collecting offices by area code (GDCTCODE codes). */
	private final Map<String, Office> offices = new LinkedHashMap<String, Office>();
	/** Accounts by fee type, area and account number. */
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** Operator codes by number prefix (01 telecom, 02 mobile, 03 unicom). */
	private final Map<String, String> operators = new LinkedHashMap<String, String>();
	/** Where a number segment (its first seven digits) is registered. */
	private final Map<String, String> locations = new LinkedHashMap<String, String>();
	/** Face values (yuan) of each operator's recharge. */
	private final Map<String, int[]> faceValues = new LinkedHashMap<String, int[]>();

	private FeeDesk() {
		feeTypes.add("1301");
		offices.put("020", new Office("广州供电局", "440100000001"));

		Account chen = account("1301", "020", "0201000001", "陈明");
		chen.bills.add(new Bill("20260901", "20260930", "20261015", 10230, 0, true));
		chen.bills.add(new Bill("20261001", "20261031", "20261115", 12050, 150, false));
		chen.bills.add(new Bill("20261101", "20261130", "20261215", 9800, 0, false));
		Account li = account("1301", "020", "0201000002", "李华");
		li.bills.add(new Bill("20260801", "20260831", "20260915", 8630, 70, false));
		li.bills.add(new Bill("20260901", "20260930", "20261015", 7500, 0, false));
		li.bills.add(new Bill("20261001", "20261031", "20261115", 9020, 80, false));

		for (String prefix : new String[] { "133", "149", "153", "173", "177", "180", "181", "189", "199" }) {
			operators.put(prefix, "01");
		}
		for (String prefix : new String[] { "134", "135", "136", "137", "138", "139", "147", "150", "151",
				"152", "157", "158", "159", "178", "182", "183", "184", "187", "188", "198" }) {
			operators.put(prefix, "02");
		}
		for (String prefix : new String[] { "130", "131", "132", "145", "155", "156", "166", "175", "176",
				"185", "186" }) {
			operators.put(prefix, "03");
		}
		locations.put("1380013", "广东 广州");
		locations.put("1892000", "广东 深圳");
		locations.put("1860100", "北京 北京");
		faceValues.put("01", new int[] { 50, 100, 200, 300 });
		faceValues.put("02", new int[] { 30, 50, 100, 200, 300, 500 });
		faceValues.put("03", new int[] { 30, 50, 100, 200, 300 });
	}

	static void install(GatewayServer gateway) {
		FeeDesk desk = new FeeDesk();
		gateway.register("4453250", desk::bills);
		gateway.register("4452400", desk::operator);
		gateway.register("4452410", desk::faceValues);
		gateway.page("mobileLocation", desk::location);
	}

	private Account account(String feeType, String area, String number, String holder) {
		Account account = new Account(holder);
		accounts.put(feeType + "/" + area + "/" + number, account);
		return account;
	}

	// 4453250: the unpaid months of an account whose period meets the date range, as parallel arrays
	private JSONObject bills(JSONObject param, JSONObject business) throws Exception {
		String feeType = param.optString("D44_70_BUSI_ID");
		String area = param.optString("D44_70_ELEC_AREA");
		String number = param.optString("D44_70_PROPAY_NO");
		String begin = param.optString("D44_70_BEGINDATE");
		String end = param.optString("D44_70_ENDDATE");
		if (!feeTypes.contains(feeType)) {
			throw new GatewayServer.Refusal("GW_FEE_TYPE");
		}
		Office office = offices.get(area);
		if (office == null) {
			throw new GatewayServer.Refusal("GW_FEE_AREA");
		}
		// "00000000" leaves that end of the range open
		if (!begin.matches("\\d{8}") || !end.matches("\\d{8}")
				|| (!end.equals("00000000") && begin.compareTo(end) > 0)) {
			throw new GatewayServer.Refusal("GW_FEE_DATE");
		}
		Account account = accounts.get(feeType + "/" + area + "/" + number.trim());
		if (account == null) {
			throw new GatewayServer.Refusal("GW_FEE_ACCOUNT");
		}
		JSONArray money = new JSONArray(), fees = new JSONArray(), lateFees = new JSONArray(),
				begins = new JSONArray(), ends = new JSONArray(), dues = new JSONArray(),
				organs = new JSONArray(), payAccounts = new JSONArray();
		for (Bill bill : account.bills) {
			boolean inRange = (end.equals("00000000") || bill.begin.compareTo(end) <= 0)
					&& bill.end.compareTo(begin) >= 0;
			if (bill.paid || !inRange) {
				continue;
			}
			money.put((bill.fee + bill.lateFee) / 100);
			fees.put(yuan(bill.fee));
			lateFees.put(yuan(bill.lateFee));
			begins.put(bill.begin);
			ends.put(bill.end);
			dues.put(bill.due);
			organs.put(office.name);
			payAccounts.put(office.account);
		}
		if (begins.length() == 0) {
			throw new GatewayServer.Refusal("GW_FEE_NONE");
		}
		return new JSONObject().put("D44_70_RECORDNUM", begins.length()).put("D44_70_ELEC_MONEY", money)
				.put("D44_70_MONEY1", fees).put("D44_70_MONEY2", lateFees).put("D44_70_BEGINDATE", begins)
				.put("D44_70_ENDDATE", ends).put("D44_70_ELEC_OT", dues).put("D44_70_PAYOFF_ORGAN", organs)
				.put("D44_70_PAYOFF_ACCOUNT", payAccounts).put("D44_70_ELEC_NO", number.trim())
				.put("D44_70_ELEC_NAME", account.holder);
	}

	// 4452400: the operator of a mobile number, "" when its prefix is not known
	private JSONObject operator(JSONObject param, JSONObject business) throws Exception {
		String phone = param.optString("D44_70_TELEPHONE");
		if (!phone.matches("1\\d{10}")) {
			throw new GatewayServer.Refusal("GW_RECHARGE_PHONE");
		}
		String operator = operators.get(phone.substring(0, 3));
		return new JSONObject().put("D44_70_DX_YYS", operator == null ? "" : operator);
	}

	// 4452410: the face values of an operator's recharge, each with the operator's business type
	private JSONObject faceValues(JSONObject param, JSONObject business) throws Exception {
		String operator = param.optString("D44_70_DX_YYS");
		int[] values = faceValues.get(operator);
		if (values == null) {
			throw new GatewayServer.Refusal("GW_RECHARGE_OPERATOR");
		}
		JSONArray money = new JSONArray(), types = new JSONArray();
		for (int value : values) {
			money.put(value + ".00");
			types.put("1101" + operator);
		}
		return new JSONObject().put("D44_70_MONEY2", money).put("D44_70_BUSI_TYPE", types);
	}

	// /gateway/mobileLocation?mobile=...: the province and city of a number, 未知 when its segment is not listed
	private String location(String query) throws Exception {
		String phone = null;
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("mobile=")) {
				phone = pair.substring("mobile=".length());
			}
		}
		if (phone == null || !phone.matches("1\\d{10}")) {
			throw new GatewayServer.Refusal("GW_RECHARGE_PHONE");
		}
		String location = locations.get(phone.substring(0, 7));
		return location == null ? "未知" : location;
	}

	private static String yuan(int fen) {
		return String.format("%d.%02d", fen / 100, fen % 100);
	}
}
