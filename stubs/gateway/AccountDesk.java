/*
 * The gateway replacement's account desk: customers with their logins, passwords and details, and
 * the text messages the gateway sends. Transactions: 4476601 (the accounts of a login name or
 * phone), 4476480 (a customer's details), 4459030 (send a text message), 4476595 (register),
 * 4476605 and 4476604 (check and set a login name), 4475120 (change or reset a password) and
 * 4476520 (change a customer's details). Holds one ready customer, 13800138000 / 123456.
 */
package gateway;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountDesk {

	/** The ready customer that tests log in with. */
	public static final String READY_PHONE = "13800138000";
	public static final String READY_PASSWORD = "123456";
	public static final String READY_CUSTOMER = "1000000001";
	public static final String READY_NAME = "张明";

	private static final Pattern MOBILE = Pattern.compile("1[0-9]{10}");
	private static final Pattern CODE = Pattern.compile("[0-9]{6}");

	/** The fields a customer's details carry (4476480's reply), in order. */
	private static final String[] FIELDS = { "D44_70_CUSTMNUM", "D44_70_LOGINNAME", "D44_70_CSTM_NAME",
			"D44_70_CSTM_SEXTYPE", "D44_70_CERT_KIND", "D44_70_CERT_NO", "D44_70_CARD_TYPE", "D44_70_CARDNUM",
			"D44_70_MOBILE", "D44_70_CSTM_TELEPHONE", "D44_70_REC_TELEPHONE", "D44_70_EMAIL",
			"D44_70_CSTM_BIRTHDAY", "D44_70_REV_CITYCODE", "D44_70_CSTM_POSTCODE", "D44_70_HOME_ADDRESS",
			"D44_70_COMPANY_ADDRESS", "D44_70_UNIT_NAME", "D44_70_UNIT_POST", "D44_70_SHENGYU", "D44_70_OP_FLAG",
			"D44_70_PRO_KIND", "D44_70_INCOME_LEVEL", "D44_70_FOUD_LIND", "D44_70_CULT_LEVEL", "D44_70_DESC",
			"D44_70_CSTM_LEVEL", "D44_70_CSTMANAGER", "D44_70_CBC_TYPE", "D44_70_CBC_NUM", "D44_70_REGISTDATE",
			"D44_70_ACCOUNTRESERVE1", "D44_70_ACCOUNTRESERVE2", "D44_70_PROVORGAN", "D44_70_CITYORGAN",
			"D44_70_BRCH_NO", "D44_70_OPRID" };
	/** What a customer may change through 4476520. */
	private static final String[] CHANGEABLE = { "D44_70_CSTM_NAME", "D44_70_CSTM_SEXTYPE", "D44_70_MOBILE",
			"D44_70_REC_TELEPHONE", "D44_70_EMAIL", "D44_70_CSTM_BIRTHDAY", "D44_70_REV_CITYCODE" };

	private static GatewayServer gateway;
	/** Customers by customer number, each with its details and its password. */
	private static final Map<String, Map<String, String>> customers = new LinkedHashMap<String, Map<String, String>>();
	private static final Map<String, String> passwords = new HashMap<String, String>();
	/** The last text message sent to each phone. */
	private static final Map<String, String> messages = new HashMap<String, String>();
	private static long lastNumber;

	static void install(GatewayServer server) {
		gateway = server;
		customers.clear();
		passwords.clear();
		messages.clear();
		lastNumber = Long.parseLong(READY_CUSTOMER) - 1;
		Map<String, String> ready = open(READY_PHONE, READY_NAME, "01", "440106199001011234", READY_PASSWORD, "00000000");
		ready.put("D44_70_CSTM_SEXTYPE", "1");
		ready.put("D44_70_CSTM_BIRTHDAY", "19900101");
		ready.put("D44_70_CSTM_POSTCODE", "510620");
		ready.put("D44_70_HOME_ADDRESS", "广州市天河区体育西路1号");
		server.register("4476601", AccountDesk::accounts);
		server.register("4476480", AccountDesk::details);
		server.register("4459030", AccountDesk::sendMessage);
		server.register("4476595", AccountDesk::registerCustomer);
		server.register("4476605", AccountDesk::checkLoginName);
		server.register("4476604", AccountDesk::setLoginName);
		server.register("4475120", AccountDesk::changePassword);
		server.register("4476520", AccountDesk::changeDetails);
	}

	/**
	 * Opens an account as a post office counter would (city organisation "00000000", identity card)
	 * and returns its customer number; starts the gateway when it is not running yet.
	 */
	public static synchronized String openAtCounter(String phone, String name, String certNo, String password)
			throws IOException {
		GatewayServer.start();
		return open(phone, name, "01", certNo, password, "00000000").get("D44_70_CUSTMNUM");
	}

	/** The text of the last message the gateway sent to a phone, null when none. */
	public static synchronized String lastMessage(String phone) {
		return messages.get(phone);
	}

	/** A customer's current details, null for an unknown number. */
	public static synchronized Map<String, String> customer(String number) {
		Map<String, String> customer = customers.get(number);
		return customer == null ? null : new LinkedHashMap<String, String>(customer);
	}

	/** A customer's current password, null for an unknown number. */
	public static synchronized String password(String number) {
		return passwords.get(number);
	}

	private static Map<String, String> open(String phone, String name, String certKind, String certNo,
			String password, String cityOrgan) {
		String[] organisation = gateway.organisationOf(cityOrgan);
		Map<String, String> customer = new LinkedHashMap<String, String>();
		for (String field : FIELDS) {
			customer.put(field, "");
		}
		String number = String.valueOf(++lastNumber);
		customer.put("D44_70_CUSTMNUM", number);
		customer.put("D44_70_CSTM_NAME", name);
		customer.put("D44_70_CERT_KIND", certKind);
		customer.put("D44_70_CERT_NO", certNo);
		customer.put("D44_70_MOBILE", phone);
		customer.put("D44_70_CSTM_SEXTYPE", "0");
		customer.put("D44_70_REV_CITYCODE", "000044001000000");
		customer.put("D44_70_REGISTDATE", "20260101");
		customer.put("D44_70_PROVORGAN", "44000000");
		customer.put("D44_70_CITYORGAN", cityOrgan);
		customer.put("D44_70_BRCH_NO", organisation[0]);
		customer.put("D44_70_OPRID", organisation[1]);
		customers.put(number, customer);
		passwords.put(number, password);
		return customer;
	}

	private static Map<String, String> known(String number) throws GatewayServer.Refusal {
		Map<String, String> customer = customers.get(number);
		if (customer == null) {
			throw new GatewayServer.Refusal("GW_ACC_NO_CUSTOMER");
		}
		return customer;
	}

	private static String mobile(JSONObject param, String field) throws GatewayServer.Refusal {
		String mobile = param.optString(field);
		if (!MOBILE.matcher(mobile).matches()) {
			throw new GatewayServer.Refusal("GW_ACC_MOBILE");
		}
		return mobile;
	}

	private static void channel(JSONObject param) throws GatewayServer.Refusal {
		if (!"06".equals(param.optString("D44_70_CHANNEL"))) {
			throw new GatewayServer.Refusal("GW_CHANNEL");
		}
	}

	// 4476601: the accounts whose login name or phone is D44_70_LOGINNAME, as parallel arrays; with a
	// password, only those it opens, and a password that opens none of them is refused
	private static JSONObject accounts(JSONObject param, JSONObject business) throws Exception {
		String login = param.optString("D44_70_LOGINNAME").trim();
		if (login.isEmpty()) {
			throw new GatewayServer.Refusal("GW_ACC_LOGIN");
		}
		String password = param.optString("D44_70_CSTMPASS");
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> customer : customers.values()) {
			if (login.equals(customer.get("D44_70_LOGINNAME")) || login.equals(customer.get("D44_70_MOBILE"))) {
				found.add(customer);
			}
		}
		if (!password.isEmpty()) {
			List<Map<String, String>> opened = new ArrayList<Map<String, String>>();
			for (Map<String, String> customer : found) {
				if (password.equals(passwords.get(customer.get("D44_70_CUSTMNUM")))) {
					opened.add(customer);
				}
			}
			if (!found.isEmpty() && opened.isEmpty()) {
				throw new GatewayServer.Refusal("GW_ACC_PASSWORD");
			}
			found = opened;
		}
		JSONObject reply = new JSONObject().put("D44_70_RECORDNUM", String.valueOf(found.size()));
		for (String field : new String[] { "D44_70_CUSTMNUM", "D44_70_CSTM_NAME", "D44_70_CERT_KIND",
				"D44_70_CERT_NO" }) {
			JSONArray values = new JSONArray();
			for (Map<String, String> customer : found) {
				values.put(customer.get(field));
			}
			reply.put(field, values);
		}
		return reply;
	}

	// 4476480: a customer's details
	private static JSONObject details(JSONObject param, JSONObject business) throws Exception {
		return new JSONObject(known(param.optString("D44_70_CUSTMNUM")));
	}

	// 4459030: sends the text D44_70_SMS_CONT to D44_70_CSTM_MOBILE; the text must hold the six-digit
	// code and fit in D44_70_SMS_LENGTH characters
	private static JSONObject sendMessage(JSONObject param, JSONObject business) throws Exception {
		String phone = mobile(param, "D44_70_CSTM_MOBILE");
		String text = param.optString("D44_70_SMS_CONT");
		int length = param.optInt("D44_70_SMS_LENGTH", 0);
		Matcher code = CODE.matcher(text);
		if (!code.find() || text.length() > length) {
			throw new GatewayServer.Refusal("GW_ACC_SMS_TEXT");
		}
		messages.put(phone, text);
		return new JSONObject().put("D44_70_CSTM_MOBILE", phone).put("D44_70_SMS_LENGTH",
				String.valueOf(text.length()));
	}

	// 4476595: opens an account for D44_70_MOBILE with the password D44_70_WORKRULEID at the
	// organisation whose branch sent the request
	private static JSONObject registerCustomer(JSONObject param, JSONObject business) throws Exception {
		String phone = mobile(param, "D44_70_MOBILE");
		String password = param.optString("D44_70_WORKRULEID");
		String city = param.optString("D44_70_REV_CITYCODE");
		if (password.isEmpty() || city.isEmpty()) {
			throw new GatewayServer.Refusal("GW_ACC_REGISTER");
		}
		String cityOrgan = gateway.organisationServedBy(business.optString("brchNo"));
		if (cityOrgan == null) {
			throw new GatewayServer.Refusal("GW_NO_ORGAN");
		}
		Map<String, String> customer = open(phone, param.optString("D44_70_CSTM_NAME"),
				param.optString("D44_70_CERT_KIND"), param.optString("D44_70_CERT_NO"), password, cityOrgan);
		for (String field : FIELDS) {
			String value = param.optString(field);
			if (!value.isEmpty() && customer.get(field).isEmpty()) {
				customer.put(field, value);
			}
		}
		customer.put("D44_70_CSTM_SEXTYPE", param.optString("D44_70_CSTM_SEXTYPE"));
		customer.put("D44_70_REV_CITYCODE", city);
		return new JSONObject().put("D44_70_CUSTMNUM", customer.get("D44_70_CUSTMNUM"));
	}

	private static boolean taken(String loginName) {
		for (Map<String, String> customer : customers.values()) {
			if (loginName.equals(customer.get("D44_70_LOGINNAME")) || loginName.equals(customer.get("D44_70_MOBILE"))) {
				return true;
			}
		}
		return false;
	}

	// 4476605: whether a login name is free ("0") or taken ("1")
	private static JSONObject checkLoginName(JSONObject param, JSONObject business) throws Exception {
		String name = param.optString("D44_70_OPRNAME").trim();
		if (name.isEmpty()) {
			throw new GatewayServer.Refusal("GW_ACC_LOGIN");
		}
		return new JSONObject().put("D44_70_OPRNAME", name).put("D44_70_RESULT", taken(name) ? "1" : "0");
	}

	// 4476604: gives customer B07_CSTM_NO the login name B89_GUEST_NAME, once
	private static JSONObject setLoginName(JSONObject param, JSONObject business) throws Exception {
		Map<String, String> customer = known(param.optString("B07_CSTM_NO"));
		String name = param.optString("B89_GUEST_NAME").trim();
		if (name.isEmpty()) {
			throw new GatewayServer.Refusal("GW_ACC_LOGIN");
		}
		if (!customer.get("D44_70_LOGINNAME").isEmpty()) {
			throw new GatewayServer.Refusal("GW_ACC_NAME_SET");
		}
		if (taken(name)) {
			throw new GatewayServer.Refusal("GW_ACC_NAME_TAKEN");
		}
		customer.put("D44_70_LOGINNAME", name);
		return new JSONObject().put("B07_CSTM_NO", customer.get("D44_70_CUSTMNUM")).put("B89_GUEST_NAME", name);
	}

	// 4475120: sets customer B07_CSTM_NO's password to D44_70_NEWPASS; the old password
	// D44_70_CSTMPASS must match, or be empty when the password is reset after a text message check
	private static JSONObject changePassword(JSONObject param, JSONObject business) throws Exception {
		channel(param);
		String number = param.optString("B07_CSTM_NO");
		known(number);
		String old = param.optString("D44_70_CSTMPASS");
		String password = param.optString("D44_70_NEWPASS");
		if (password.isEmpty()) {
			throw new GatewayServer.Refusal("GW_ACC_NEW_PASSWORD");
		}
		if (!old.isEmpty() && !old.equals(passwords.get(number))) {
			throw new GatewayServer.Refusal("GW_ACC_OLD_PASSWORD");
		}
		passwords.put(number, password);
		return new JSONObject().put("B07_CSTM_NO", number);
	}

	// 4476520: changes a customer's name, sex, phone, telephone, e-mail, birthday and city
	private static JSONObject changeDetails(JSONObject param, JSONObject business) throws Exception {
		channel(param);
		Map<String, String> customer = known(param.optString("D44_70_CUSTMNUM"));
		mobile(param, "D44_70_MOBILE");
		if (param.optString("D44_70_CSTM_NAME").trim().isEmpty()) {
			throw new GatewayServer.Refusal("GW_ACC_CSTM_NAME");
		}
		if (param.optString("D44_70_REV_CITYCODE").isEmpty()) {
			throw new GatewayServer.Refusal("GW_ACC_REGISTER");
		}
		for (String field : CHANGEABLE) {
			customer.put(field, param.optString(field));
		}
		return new JSONObject().put("D44_70_CUSTMNUM", customer.get("D44_70_CUSTMNUM"));
	}
}
