/*
 * The gateway replacement's desk for delivery addresses and the online service chat (part of the
 * business gateway that can't be had). It keeps each customer's addresses and chat messages, a
 * small street directory, and reads the cities and districts from the dictionary it serves
 * (GDCTCODE and REGION rows of the config archive); its customers are the accounts desk's.
 * 4476210 lists a customer's addresses, 4476200 adds (flag 0) or changes (flag 1) one, 4453281
 * lists them in the delivery-record form, 4453289 gives an order's invoice and delivery record,
 * 4453283 looks up streets of an area or doorplates of a street, 4453284 pages a customer's chat
 * (newest first) and 4453285 takes a customer's message.
 */
package gateway;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressDesk {

	/** The desk of the running gateway. */
	private static AddressDesk desk;

	/** The fields of a delivery record, as 4453281 and 4453289 give them. */
	private static final String[] RECORD_KEYS = { "D44_70_RD_ADD_SEQ", "D44_70_RD_CUST_ID",
			"D44_70_RD_ALL_ADRESS", "D44_70_RD_CITYNAME", "D44_70_RD_CITYCODE", "D44_70_RD_JD_NAME",
			"D44_70_RD_JD_NO", "D44_70_RD_MP_NAME", "D44_70_RD_MP_NO", "D44_70_RD_UNIT_NAME",
			"D44_70_RD_UNIT_NO", "D44_70_RD_CONN_NAME", "D44_70_RD_CONN_TEL", "D44_70_RD_YBHM",
			"D44_70_RD_BILL_HEAD", "D44_70_RD_ADRESS_ID" };

	/** Addresses by customer, oldest first: id, linkman, telephone, postcode, code, detail, standard. */
	private final Map<String, List<String[]>> addresses = new HashMap<String, List<String[]>>();
	/** Chat messages by customer, oldest first: id, content, operator ("" for the customer), date. */
	private final Map<String, List<String[]>> chats = new HashMap<String, List<String[]>>();
	/** Streets by district name: street name, street code, then doorplates as name/code pairs. */
	private final Map<String, List<String[]>> streets = new LinkedHashMap<String, List<String[]>>();
	/** Invoice and delivery records by order number, as 4453289 answers them. */
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	private int nextAddress = 1;
	private int nextMessage = 1;

	static void install(GatewayServer gateway) {
		desk = new AddressDesk();
		street("天河区", "JD440106001", "天河路", "1号", "2号", "3号");
		street("天河区", "JD440106002", "体育西路", "1号", "8号");
		street("越秀区", "JD440104001", "北京路", "10号", "12号");
		street("福田区", "JD440304001", "深南大道", "1000号", "2000号");
		street("南山区", "JD440305001", "科技园路", "1号", "5号");
		gateway.register("4476210", desk::addressList);
		gateway.register("4476200", desk::saveAddress);
		gateway.register("4453281", desk::deliveryRecords);
		gateway.register("4453289", desk::orderInvoice);
		gateway.register("4453283", desk::searchStreet);
		gateway.register("4453284", desk::chatPage);
		gateway.register("4453285", desk::chatMessage);
	}

	private static void street(String district, String code, String name, String... doorplates) {
		List<String[]> list = desk.streets.get(district);
		if (list == null) {
			list = new ArrayList<String[]>();
			desk.streets.put(district, list);
		}
		String[] street = new String[2 + doorplates.length * 2];
		street[0] = name;
		street[1] = code;
		for (int i = 0; i < doorplates.length; i++) {
			street[2 + i * 2] = doorplates[i];
			street[3 + i * 2] = code + String.format("%03d", i + 1);
		}
		list.add(street);
	}

	/**
	 * A service operator answers a customer in the chat; the answer shows under his name. Like the
	 * transactions, it holds the gateway's lock.
	 */
	public static void answer(String customer, String operator, String content) throws IOException {
		synchronized (GatewayServer.start()) {
			desk.post(customer, operator, content);
		}
	}

	/**
	 * Records an order for 4453289, as the order desk takes it: the fields of its 4471100 request
	 * (I_CSTM_NO, I_RCVR_NAME, I_RCVR_TEL, I_RCVR_ADDR, I_RCVR_POST, B04_TRANBRANCH) together with
	 * those of its invoice's 4453287 request (D44_70_FP_CSTMTYPE, D44_70_FP_CSTMNAME,
	 * D44_70_DETAILTYPE, D44_70_STANDARD_ADD, D44_70_AMT1) and the invoice's D44_70_FP_NO and
	 * D44_70_FP_CODE once issued.
	 */
	public static void order(String orderNo, JSONObject order) throws IOException {
		synchronized (GatewayServer.start()) {
			record(orderNo, order);
		}
	}

	/** The same from the order desk, which holds the gateway's lock or is being started. */
	static void record(String orderNo, JSONObject order) {
		desk.orders.put(orderNo, order);
	}

	// 4476210: a customer's addresses as parallel arrays
	private JSONObject addressList(JSONObject param, JSONObject business) throws Exception {
		List<String[]> list = addresses(customer(param, "D44_70_CUSTMNUM", "GW_ADDR_CUSTOMER"));
		JSONArray ids = new JSONArray(), names = new JSONArray(), phones = new JSONArray(),
				posts = new JSONArray(), codes = new JSONArray(), details = new JSONArray(),
				standards = new JSONArray();
		for (String[] a : list) {
			ids.put(a[0]);
			names.put(a[1]);
			phones.put(a[2]);
			posts.put(a[3]);
			codes.put(a[4]);
			details.put(a[5]);
			standards.put(a[6]);
		}
		return new JSONObject().put("D44_70_RECORDNUM", String.valueOf(list.size()))
				.put("D44_70_ADDID", ids).put("D44_70_LINKMAN", names).put("D44_70_TELEPHONE", phones)
				.put("D44_70_CSTM_POSTCODE", posts).put("D44_70_CITYCOE", codes)
				.put("D44_70_HOME_ADDRESS", details).put("D44_70_STANDARD_ADD", standards);
	}

	// 4476200: adds (D44_70_OPFLAG 0) or changes (1) an address of the customer
	private JSONObject saveAddress(JSONObject param, JSONObject business) throws Exception {
		List<String[]> list = addresses(customer(param, "D44_70_CUSTMNUM", "GW_ADDR_CUSTOMER"));
		String flag = param.optString("D44_70_OPFLAG");
		String[] fields = { "", param.optString("D44_70_LINKMAN").trim(),
				param.optString("D44_70_TELEPHONE").trim(), param.optString("D44_70_CSTM_POSTCODE").trim(),
				param.optString("D44_70_CITYCOE").trim(), param.optString("D44_70_HOME_ADDRESS"),
				param.optString("D44_70_STANDARD_ADD") };
		if (!"0".equals(flag) && !"1".equals(flag) || fields[1].length() == 0
				|| fields[2].length() == 0 || fields[5].trim().length() == 0) {
			throw new GatewayServer.Refusal("GW_ADDR_FIELDS");
		}
		if (cityName(fields[4]) == null) {
			throw new GatewayServer.Refusal("GW_ADDR_CITY");
		}
		if ("0".equals(flag)) {
			fields[0] = String.format("AD%06d", nextAddress++);
			list.add(fields);
		} else {
			int index = indexOf(list, param.optString("D44_70_ADDID"));
			if (index < 0) {
				throw new GatewayServer.Refusal("GW_ADDR_NOT_FOUND");
			}
			fields[0] = list.get(index)[0];
			list.set(index, fields);
		}
		return new JSONObject().put("D44_70_ADDID", fields[0]);
	}

	// 4453281: a customer's addresses as delivery records (parallel arrays of the RD fields)
	private JSONObject deliveryRecords(JSONObject param, JSONObject business) throws Exception {
		String customer = customer(param, "D44_70_RD_CUST_ID", "GW_ADDR_CUSTOMER");
		List<String[]> list = addresses(customer);
		JSONObject reply = new JSONObject().put("D44_70_RECORDNUM", String.valueOf(list.size()));
		for (String key : RECORD_KEYS) {
			reply.put(key, new JSONArray());
		}
		for (int i = 0; i < list.size(); i++) {
			String[] a = list.get(i);
			String[] values = { String.valueOf(i + 1), customer, a[6], cityName(a[4]), a[4], "", "", "",
					"", "", "", a[1], a[2], a[3], "", a[0] };
			for (int k = 0; k < RECORD_KEYS.length; k++) {
				reply.getJSONArray(RECORD_KEYS[k]).put(values[k]);
			}
		}
		return reply;
	}

	// 4453289: an order's invoice, with its receiver as one delivery record
	private JSONObject orderInvoice(JSONObject param, JSONObject business) throws Exception {
		JSONObject order = orders.get(param.optString("I_ORDER_NO"));
		if (order == null) {
			throw new GatewayServer.Refusal("GW_ADDR_INVOICE");
		}
		JSONObject reply = new JSONObject().put("D44_70_RECORDNUM", "1");
		for (String key : new String[] { "D44_70_FP_NO", "D44_70_FP_CODE", "D44_70_FP_CSTMTYPE",
				"D44_70_FP_CSTMNAME", "D44_70_DETAILTYPE", "D44_70_STANDARD_ADD", "D44_70_AMT1" }) {
			reply.put(key, order.optString(key));
		}
		String code = order.optString("B04_TRANBRANCH");
		String city = cityName(code);
		String[] values = { "1", order.optString("I_CSTM_NO"), order.optString("I_RCVR_ADDR"),
				city == null ? "" : city, code, "", "", "", "", "", "", order.optString("I_RCVR_NAME"),
				order.optString("I_RCVR_TEL"), order.optString("I_RCVR_POST"),
				order.optString("D44_70_FP_CSTMNAME"), "" };
		for (int k = 0; k < RECORD_KEYS.length; k++) {
			reply.put(RECORD_KEYS[k], new JSONArray().put(values[k]));
		}
		return reply;
	}

	// 4453283: streets of an area whose name holds D44_70_RD_JD_NAME, or, with a street code,
	// that street's doorplates whose name holds D44_70_RD_MP_NAME; paged
	private JSONObject searchStreet(JSONObject param, JSONObject business) throws Exception {
		String area = param.optString("D44_70_RD_CITYNAME").trim();
		int page = GatewayServer.positive(param, "D44_70_PAGECODE", "GW_ADDR_PAGE"),
				size = GatewayServer.positive(param, "D44_70_PAGENUM", "GW_ADDR_PAGE");
		if (area.length() == 0) {
			throw new GatewayServer.Refusal("GW_ADDR_AREA");
		}
		List<String[]> found = new ArrayList<String[]>();
		String streetCode = param.optString("D44_70_RD_JD_NO").trim();
		for (Map.Entry<String, List<String[]>> district : streets.entrySet()) {
			if (!district.getKey().equals(area) && !area.equals(cityOfDistrict(district.getKey()))) {
				continue;
			}
			for (String[] street : district.getValue()) {
				if (streetCode.length() == 0) {
					if (street[0].contains(param.optString("D44_70_RD_JD_NAME").trim())) {
						found.add(new String[] { street[0], street[1] });
					}
				} else if (street[1].equals(streetCode)) {
					for (int i = 2; i < street.length; i += 2) {
						if (street[i].contains(param.optString("D44_70_RD_MP_NAME").trim())) {
							found.add(new String[] { street[i], street[i + 1] });
						}
					}
				}
			}
		}
		JSONArray names = new JSONArray(), codes = new JSONArray();
		for (String[] name : GatewayServer.page(found, page, size)) {
			names.put(name[0]);
			codes.put(name[1]);
		}
		String kind = streetCode.length() == 0 ? "JD" : "MP";
		return new JSONObject().put("D44_70_MAXRECORD", String.valueOf(names.length()))
				.put("D44_70_RD_" + kind + "_NAME", names).put("D44_70_RD_" + kind + "_NO", codes);
	}

	// 4453284: one page of a customer's chat, newest message first
	private JSONObject chatPage(JSONObject param, JSONObject business) throws Exception {
		List<String[]> chat = chat(customer(param, "D44_70_RD_CUST_ID", "GW_CS_CUSTOMER"));
		int page = GatewayServer.positive(param, "D44_70_PAGECODE", "GW_CS_PAGE"),
				size = GatewayServer.positive(param, "D44_70_PAGENUM", "GW_CS_PAGE");
		JSONArray contents = new JSONArray(), ids = new JSONArray(), names = new JSONArray(),
				dates = new JSONArray();
		List<String[]> newest = new ArrayList<String[]>(chat);
		Collections.reverse(newest);
		for (String[] message : GatewayServer.page(newest, page, size)) {
			ids.put(message[0]);
			contents.put(message[1]);
			names.put(message[2]);
			dates.put(message[3]);
		}
		return new JSONObject().put("D44_70_RECORDNUM", String.valueOf(ids.length()))
				.put("D44_70_RD_CUST_CONTENT", contents).put("D44_70_RD_CUST_RECORD_ID", ids)
				.put("D44_70_RD_NAME", names).put("D44_70_RD_MODI_DATE", dates);
	}

	// 4453285: a customer's message to the service desk
	private JSONObject chatMessage(JSONObject param, JSONObject business) throws Exception {
		String customer = customer(param, "D44_70_RD_CUST_ID", "GW_CS_CUSTOMER");
		String content = param.optString("D44_70_RD_CUST_CONTENT");
		if (content.trim().length() == 0 || content.length() > 250) {
			throw new GatewayServer.Refusal("GW_CS_CONTENT");
		}
		String id = post(customer, "", content);
		return new JSONObject().put("RCVMSG_HEAD", new JSONObject().put("H_REND_FLAG", 1))
				.put("D44_70_RD_CUST_RECORD_ID", id);
	}

	private String post(String customer, String operator, String content) {
		String id = String.format("CS%06d", nextMessage++);
		String date = GatewayServer.now("yyyy-MM-dd HH:mm:ss");
		chat(customer).add(new String[] { id, content, operator, date });
		return id;
	}

	private static String customer(JSONObject param, String key, String refusal)
			throws GatewayServer.Refusal {
		String customer = param.optString(key).trim();
		if (AccountDesk.customer(customer) == null) {
			throw new GatewayServer.Refusal(refusal);
		}
		return customer;
	}

	private List<String[]> addresses(String customer) {
		List<String[]> list = addresses.get(customer);
		if (list == null) {
			list = new ArrayList<String[]>();
			addresses.put(customer, list);
		}
		return list;
	}

	private List<String[]> chat(String customer) {
		List<String[]> list = chats.get(customer);
		if (list == null) {
			list = new ArrayList<String[]>();
			chats.put(customer, list);
		}
		return list;
	}

	private static int indexOf(List<String[]> list, String id) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i)[0].equals(id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The city of a 15-character city or district code: the GDCTCODE row whose code (the fourth
	 * field) shares the first nine characters; null when the code is neither a city's nor one of
	 * its districts'.
	 */
	private static String cityName(String code) throws IOException {
		if (code.length() != 15) {
			return null;
		}
		boolean district = false;
		for (String[] row : dictionary("GD_D.txt", "REGION")) {
			district |= row[1].equals(code);
		}
		for (String[] row : dictionary("GD_S.txt", "GDCTCODE")) {
			if (row.length > 3 && row[3].length() == 15 && row[3].startsWith(code.substring(0, 9))
					&& (district || row[3].equals(code))) {
				return row[2];
			}
		}
		return null;
	}

	/** The city name of a district name, or null. */
	private static String cityOfDistrict(String districtName) throws IOException {
		for (String[] row : dictionary("GD_D.txt", "REGION")) {
			if (row[2].equals(districtName) && row[1].length() == 15) {
				return cityName(row[1]);
			}
		}
		return null;
	}

	/** Rows "KEY|CODE|NAME[|BACKUP]" of a dictionary file of the config archive with this key. */
	private static List<String[]> dictionary(String file, String key) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : new String(Files.readAllBytes(new File(GatewayServer.CONFIG_DIR, file).toPath()),
				StandardCharsets.UTF_8).split("\n")) {
			String[] fields = line.trim().split("\\|");
			if (fields.length > 2 && fields[0].equals(key)) {
				rows.add(fields);
			}
		}
		return rows;
	}
}
