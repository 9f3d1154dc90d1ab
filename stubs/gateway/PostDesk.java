/*
 * PostDesk: the gateway replacement's post counter. It tracks mails (4496030), keeps each
 * member's saved mails (4476602 lists them, 4476603 adds or deletes them), finds the post
 * offices near a position (4463699), and serves the installation packages that the app store's
 * dictionary rows (THIRDPARTYAPP in GD_S.txt) point at, under /gateway/apps/.
 */
package gateway;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds two seeded mails, fourteen fixed Guangzhou post offices and each member's saved mails in
 * memory, and answers the four transactions that install registers, besides serving two generated
 * package files. Tracking returns a mail's steps as parallel arrays, with zero rows for an unknown
 * number. The save and delete transaction checks every row before changing anything, so a refused
 * request leaves the member's list as it was. The office search keeps offices of the asked kind
 * within the distance, sorts them nearest first by great-circle metres and returns one page
 * through GatewayServer.page.
 */
final class PostDesk {

	/** A mail number: letters and digits, as the app sends it (upper case). */
	private static final String MAIL_NO = "[A-Z0-9]{5,30}";

	/** One step of a mail's way: date yyyyMMdd, time HHmmss, status, branch, handling, remark. */
	private static final class Step {
		final String date, time, status, branch, deal, remark;

		Step(String date, String time, String status, String branch, String deal, String remark) {
			this.date = date;
			this.time = time;
			this.status = status;
			this.branch = branch;
			this.deal = deal;
			this.remark = remark;
		}
	}

	/** A post office: where it is and which businesses ("1" post, "2" finance, "3" train tickets) it does. */
	private static final class Office {
		final String name, code, address, shortAddress, city, postcode, hours;
		final double latitude, longitude;
		final List<String> types;

		Office(String name, String code, String address, String shortAddress, String postcode,
				double latitude, double longitude, String hours, String... types) {
			this.name = name;
			this.code = code;
			this.address = address;
			this.shortAddress = shortAddress;
			this.city = "广州市";
			this.postcode = postcode;
			this.latitude = latitude;
			this.longitude = longitude;
			this.hours = hours;
			this.types = Arrays.asList(types);
		}
	}

	private static final String[] TYPE_NAMES = { "", "邮政传统业务", "邮政金融业务", "代售火车票" };

	/** Each mail's steps, newest first. */
	private final Map<String, List<Step>> mails = new HashMap<String, List<Step>>();
	/** Each member's saved mails: mail number to {identity, tracking flag}, in the order saved. */
	private final Map<String, Map<String, String[]>> saved = new HashMap<String, Map<String, String[]>>();
	private final List<Office> offices = new ArrayList<Office>();

	static void install(GatewayServer gateway) {
		PostDesk desk = new PostDesk();
		gateway.register("4496030", desk::track);
		gateway.register("4476602", desk::savedMails);
		gateway.register("4476603", desk::changeSavedMails);
		gateway.register("4463699", desk::officesNear);
		gateway.file("apps/mailhelper.apk", desk.pack("mailhelper", 60000));
		gateway.file("apps/zipcode.apk", desk.pack("zipcode", 30000));
	}

	private PostDesk() {
		mail("EA123456785CN",
				new Step("20261128", "143000", "妥投", "广州市越秀区东风路投递部", "已签收，签收人：本人", ""),
				new Step("20261128", "083000", "投递中", "广州市越秀区东风路投递部", "投递员正在派送", ""),
				new Step("20261127", "210000", "到达", "广州邮区中心局", "邮件已到达", ""),
				new Step("20261126", "160000", "收寄", "北京市朝阳区建国门邮政支局", "邮件已收寄", ""));
		mail("EB234567896CN",
				new Step("20261129", "101500", "离开", "广州邮区中心局", "发往佛山", ""),
				new Step("20261129", "070000", "收寄", "广州市天河区体育西路邮政支局", "邮件已收寄", ""));
		offices.add(new Office("东风中路邮政所", "51000101", "广州市越秀区东风中路318号", "东风中路318号", "510030",
				23.127364, 113.265609, "08:30-18:00", "1", "2"));
		offices.add(new Office("人民公园邮政所", "51000102", "广州市越秀区吉祥路55号", "吉祥路55号", "510030",
				23.131411, 113.261501, "09:00-17:30", "1"));
		offices.add(new Office("越秀南邮政支局", "51000103", "广州市越秀区越华路112号", "越华路112号", "510030",
				23.132760, 113.273236, "08:30-17:30", "1", "2", "3"));
		offices.add(new Office("北京路邮政所", "51000104", "广州市越秀区北京路238号", "北京路238号", "510030",
				23.119270, 113.258567, "08:30-18:00", "2"));
		offices.add(new Office("农林下路邮政所", "51000105", "广州市越秀区农林下路81号", "农林下路81号", "510080",
				23.124666, 113.279104, "08:30-17:30", "1", "3"));
		offices.add(new Office("流花邮政支局", "51000106", "广州市越秀区流花路120号", "流花路120号", "510010",
				23.140854, 113.252700, "08:00-18:00", "1", "2"));
		offices.add(new Office("杨箕邮政所", "51000107", "广州市越秀区东风东路850号", "东风东路850号", "510600",
				23.138156, 113.291817, "08:30-17:30", "2"));
		offices.add(new Office("海珠广场邮政所", "51000108", "广州市越秀区侨光路8号", "侨光路8号", "510115",
				23.105781, 113.239987, "09:00-17:00", "1"));
		offices.add(new Office("东山口邮政支局", "51000109", "广州市越秀区署前路2号", "署前路2号", "510080",
				23.111177, 113.298662, "08:30-17:30", "1", "2", "3"));
		offices.add(new Office("西华路邮政所", "51000110", "广州市荔湾区西华路300号", "西华路300号", "510160",
				23.142653, 113.225318, "08:30-17:30", "1"));
		offices.add(new Office("三元里邮政所", "51000111", "广州市白云区三元里大道500号", "三元里大道500号", "510405",
				23.166934, 113.274214, "08:30-17:30", "2", "3"));
		offices.add(new Office("天河北邮政支局", "51000112", "广州市天河区天河北路233号", "天河北路233号", "510620",
				23.156143, 113.323110, "08:30-18:00", "1", "2"));
		offices.add(new Office("芳村邮政支局", "51000113", "广州市荔湾区芳村大道中60号", "芳村大道中60号", "510380",
				23.075204, 113.210649, "08:30-17:30", "1"));
		offices.add(new Office("员村邮政所", "51000114", "广州市天河区员村二横路9号", "员村二横路9号", "510655",
				23.147149, 113.381786, "08:30-17:30", "1", "3"));
	}

	private void mail(String number, Step... steps) {
		mails.put(number, new ArrayList<Step>(Arrays.asList(steps)));
	}

	/** An installation package's bytes: its name and a counted body, size bytes in all. */
	private byte[] pack(String name, int size) {
		// The bytes are only a text head followed by letters, not the ZIP layout an Android
		// installation package has, so an installer cannot open what is served here.
		byte[] head = ("PK-" + name + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] content = new byte[size];
		for (int i = 0; i < size; i++) {
			content[i] = i < head.length ? head[i] : (byte) ('a' + (i * 7 + name.length()) % 26);
		}
		return content;
	}

	// 4496030: the steps of one mail, newest first, as parallel arrays
	private JSONObject track(JSONObject param, JSONObject business) throws Exception {
		String number = param.optString("D4496_MAIL_NO");
		if (!number.matches(MAIL_NO)) {
			throw new GatewayServer.Refusal("GW_POST_MAILNO");
		}
		if (!"1".equals(param.optString("D44_70_MODE_SEARCH"))
				|| !"1".equals(param.optString("D4496_MAIL_SEARCH_CHANNEL"))) {
			throw new GatewayServer.Refusal("GW_POST_QUERYMODE");
		}
		List<Step> steps = mails.containsKey(number) ? mails.get(number) : new ArrayList<Step>();
		JSONArray dates = new JSONArray(), times = new JSONArray(), statuses = new JSONArray(),
				branches = new JSONArray(), deals = new JSONArray(), remarks = new JSONArray();
		for (Step step : steps) {
			dates.put(step.date);
			times.put(step.time);
			statuses.put(step.status);
			branches.put(step.branch);
			deals.put(step.deal);
			remarks.put(step.remark);
		}
		return new JSONObject().put("D4496_MAIL_NO", number)
				.put("D44_70_RECORDNUM1", String.valueOf(steps.size())).put("D44_70_TRAN_DATE", dates)
				.put("D44_70_TRAN_TIME", times).put("D4496_MAIL_STATUS", statuses)
				.put("D4496_MAIL_LAST_BRCH", branches).put("D4496_MAIL_DEAL_DESC", deals)
				.put("D4496_MAIL_REMARK", remarks);
	}

	// 4476602: a member's saved mails with their identities and tracking flags
	private JSONObject savedMails(JSONObject param, JSONObject business) throws Exception {
		Map<String, String[]> list = savedOf(param);
		JSONArray numbers = new JSONArray(), identities = new JSONArray(), flags = new JSONArray();
		for (Map.Entry<String, String[]> mail : list.entrySet()) {
			numbers.put(mail.getKey());
			identities.put(mail.getValue()[0]);
			flags.put(mail.getValue()[1]);
		}
		return new JSONObject().put("D44_70_RECORDNUM", String.valueOf(list.size()))
				.put("D4496_MAIL_NO", numbers).put("D44_70_MAIL_INDETIFY", identities)
				.put("D44_70_FLAG_CHECK", flags);
	}

	// 4476603: adds (op flag 1) or deletes (op flag 2) saved mails; all or none
	private JSONObject changeSavedMails(JSONObject param, JSONObject business) throws Exception {
		Map<String, String[]> list = savedOf(param);
		String op = param.optString("D44_70_OP_FLAG");
		if (!"1".equals(op) && !"2".equals(op)) {
			throw new GatewayServer.Refusal("GW_POST_OPFLAG");
		}
		JSONArray numbers = param.optJSONArray("D4496_MAIL_NO");
		JSONArray identities = param.optJSONArray("D44_70_MAIL_INDETIFY");
		JSONArray flags = param.optJSONArray("D44_70_FLAG_CHECK");
		int count = param.optInt("D44_70_RECORDNUM", -1);
		if (numbers == null || identities == null || flags == null || count <= 0
				|| numbers.length() != count || identities.length() != count || flags.length() != count) {
			throw new GatewayServer.Refusal("GW_POST_RECORDNUM");
		}
		Map<String, String[]> changes = new LinkedHashMap<String, String[]>();
		for (int i = 0; i < count; i++) {
			String number = numbers.optString(i);
			if (!number.matches(MAIL_NO) || changes.containsKey(number)) {
				throw new GatewayServer.Refusal("GW_POST_MAILNO");
			}
			if (identities.optString(i).trim().isEmpty()) {
				throw new GatewayServer.Refusal("GW_POST_IDENTITY");
			}
			if (!"01".equals(flags.optString(i)) && !"02".equals(flags.optString(i))) {
				throw new GatewayServer.Refusal("GW_POST_FLAGCHECK");
			}
			if ("1".equals(op) && list.containsKey(number)) {
				throw new GatewayServer.Refusal("GW_POST_SAVED");
			}
			if ("2".equals(op) && !list.containsKey(number)) {
				throw new GatewayServer.Refusal("GW_POST_UNSAVED");
			}
			changes.put(number, new String[] { identities.optString(i).trim(), flags.optString(i) });
		}
		for (Map.Entry<String, String[]> change : changes.entrySet()) {
			if ("1".equals(op)) {
				list.put(change.getKey(), change.getValue());
			} else {
				list.remove(change.getKey());
			}
		}
		return new JSONObject().put("D44_70_RECORDNUM", String.valueOf(changes.size()));
	}

	private Map<String, String[]> savedOf(JSONObject param) throws GatewayServer.Refusal {
		String member = param.optString("D44_70_CUSTMNUM").trim();
		if (member.isEmpty() || "null".equals(member)) {
			throw new GatewayServer.Refusal("GW_POST_MEMBER");
		}
		Map<String, String[]> list = saved.get(member);
		if (list == null) {
			list = new LinkedHashMap<String, String[]>();
			saved.put(member, list);
		}
		return list;
	}

	// 4463699: the offices of a kind within a distance of a position, nearest first, one page
	private JSONObject officesNear(JSONObject param, JSONObject business) throws Exception {
		final double latitude, longitude;
		int distance, page, pageSize;
		try {
			latitude = Double.parseDouble(param.optString("D44_70_CURR_LATITUDE"));
			longitude = Double.parseDouble(param.optString("D44_70_CURR_LONGITUDE"));
		} catch (NumberFormatException e) {
			throw new GatewayServer.Refusal("GW_POST_LOCATION");
		}
		if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
			throw new GatewayServer.Refusal("GW_POST_LOCATION");
		}
		try {
			distance = Integer.parseInt(param.optString("D44_70_MAP_DISTANCE"));
			page = Integer.parseInt(param.optString("D44_70_PAGECODE"));
			pageSize = Integer.parseInt(param.optString("D44_70_PAGENUM"));
		} catch (NumberFormatException e) {
			throw new GatewayServer.Refusal("GW_POST_PAGE");
		}
		if (distance <= 0) {
			throw new GatewayServer.Refusal("GW_POST_DISTANCE");
		}
		if (page < 1 || pageSize < 1) {
			throw new GatewayServer.Refusal("GW_POST_PAGE");
		}
		String type = param.optString("D44_70_SEARCH_TYPE");
		if (!type.matches("[0-3]")) {
			throw new GatewayServer.Refusal("GW_POST_SEARCHTYPE");
		}
		List<Office> found = new ArrayList<Office>();
		for (Office office : offices) {
			if (("0".equals(type) || office.types.contains(type))
					&& metres(latitude, longitude, office) <= distance) {
				found.add(office);
			}
		}
		found.sort(Comparator.comparingDouble(office -> metres(latitude, longitude, office)));
		List<Office> shown = GatewayServer.page(found, page, pageSize);
		JSONObject reply = new JSONObject().put("D44_70_MAXRECORD", String.valueOf(found.size()))
				.put("D44_70_RECORDNUM", String.valueOf(shown.size()));
		String[] keys = { "D44_70_MAP_BRCHNAME", "D44_70_MAP_BRCHCODE", "D44_70_ORG_ADDR", "D44_70_CHG_ADDR",
				"D44_70_MAP_CITYNAME", "D44_70_MAP_POSTCODE", "D44_70_MAP_POSTSURE", "D44_70_POST_LATITUDE",
				"D44_70_POST_LONGITUDE", "D44_70_MAP_POSTTYPE", "D44_70_MAP_POSTDESC", "D44_70_OTHER_MSG1",
				"D44_70_OTHER_MSG2" };
		for (String key : keys) {
			reply.put(key, new JSONArray());
		}
		for (Office office : shown) {
			StringBuilder kinds = new StringBuilder();
			for (String kind : office.types) {
				kinds.append(kinds.length() == 0 ? "" : "、").append(TYPE_NAMES[Integer.parseInt(kind)]);
			}
			String[] values = { office.name, office.code, office.address, office.shortAddress, office.city,
					office.postcode, office.city + office.shortAddress, String.valueOf(office.latitude),
					String.valueOf(office.longitude), String.join(",", office.types),
					"营业时间" + office.hours + "，办理" + kinds, office.hours,
					"距离约" + Math.round(metres(latitude, longitude, office)) + "米" };
			for (int i = 0; i < keys.length; i++) {
				reply.getJSONArray(keys[i]).put(values[i]);
			}
		}
		return reply;
	}

	/** Great-circle distance in metres from a position to an office. */
	private static double metres(double latitude, double longitude, Office office) {
		double p1 = Math.toRadians(latitude), p2 = Math.toRadians(office.latitude);
		double dp = p2 - p1, dl = Math.toRadians(office.longitude - longitude);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
