/*
 * The set meal desk of the gateway replacement: the member packages on sale, each customer's
 * subscriptions to them with their remaining counts and bound cars (a customer binds the cars
 * the car desk has on their file). Transactions 4475600 (a customer's subscriptions), 4475610
 * (packages on sale), 4475450 (a package's details), 4475640 (a subscription's remaining counts),
 * 4476160 (the objects bound to a subscription) and 4476170 (binding cars to a subscription).
 * The order desk prices a package's subscription or renewal at its fee.
 */
package gateway;

import static gateway.GatewayServer.day;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps three seeded packages and the customers' subscriptions in memory and answers the six
 * transactions that install registers; the static desk field points at the latest installed
 * instance so that fee can price a package for other desks. A package is on sale from January 1 of
 * the current year through December 31 of the next, and a subscription copies its package's counts
 * when it is created. Binding checks every requested car with CarDesk.holds, for duplicates and
 * against the per-type limit before adding any, so a refused request binds nothing. install or
 * reset must have run before fee is called.
 */
public class SetMealDesk {

	/** A member package on sale. */
	static final class Packet {
		final String id, name, desc, remark, type;
		/** Fee in yuan and term in days. */
		final int money, period;
		/** Covered businesses, one row per business and place flag (0 local, 1 city, 2 province). */
		final String[] busiIds, yidiFlags;
		final int[] nums;
		/** Objects that can be bound and how many of each. */
		final String[] bindTypes;
		final int[] maxBind;
		String begin, end;

		Packet(String id, String name, String desc, String remark, int money, int period,
				String[] busiIds, String[] yidiFlags, int[] nums, String[] bindTypes, int[] maxBind) {
			this.id = id;
			this.name = name;
			this.desc = desc;
			this.remark = remark;
			this.type = "01";
			this.money = money;
			this.period = period;
			this.busiIds = busiIds;
			this.yidiFlags = yidiFlags;
			this.nums = nums;
			this.bindTypes = bindTypes;
			this.maxBind = maxBind;
		}
	}

	/** A customer's subscription to a package: its sequence number, term, counts left and binds. */
	static final class Subscription {
		final int seq;
		final String customer;
		final Packet packet;
		final String begin, end;
		final int[] left;
		/** Bound objects: bind type, car number, plate type. */
		final List<String[]> bound = new ArrayList<String[]>();

		Subscription(int seq, String customer, Packet packet, String begin, String end) {
			this.seq = seq;
			this.customer = customer;
			this.packet = packet;
			this.begin = begin;
			this.end = end;
			this.left = packet.nums.clone();
		}
	}

	/** The desk of the running gateway. */
	private static SetMealDesk desk;

	private final Map<String, Packet> packets = new LinkedHashMap<String, Packet>();
	private final List<Subscription> subscriptions = new ArrayList<Subscription>();
	private int nextSeq = 1001;

	static void install(GatewayServer gateway) {
		desk = new SetMealDesk();
		gateway.register("4475600", desk::subscriptionList);
		gateway.register("4475610", desk::packetsOnSale);
		gateway.register("4475450", desk::packetDetails);
		gateway.register("4475640", desk::countsLeft);
		gateway.register("4476160", desk::boundObjects);
		gateway.register("4476170", desk::bind);
	}

	/**
	 * Puts a fresh desk (the seeded packages and subscriptions) on the running gateway and gives the
	 * seeded customer the cars 粤A12345, 粤B67890 (small) and 粤C24680 (large) at the car desk.
	 */
	public static void reset() throws Exception {
		install(GatewayServer.start());
		CarDesk.clearCars();
		CarDesk.hold(AccountDesk.READY_CUSTOMER, "02", "粤A12345", AccountDesk.READY_NAME);
		CarDesk.hold(AccountDesk.READY_CUSTOMER, "02", "粤B67890", AccountDesk.READY_NAME);
		CarDesk.hold(AccountDesk.READY_CUSTOMER, "01", "粤C24680", AccountDesk.READY_NAME);
	}

	SetMealDesk() {
		String today = day(0);
		String[] places = { "0", "1", "2", "0", "1", "2" };
		packet(new Packet("TC0001", "交通无忧套餐", "一年内交通违法缴费、年票购买享受优惠次数，可绑定两辆车。",
				"交通违法与年票业务", 120, 365, new String[] { "4502", "4502", "4502", "4504", "4504", "4504" },
				places, new int[] { 6, 4, 2, 1, 1, 1 }, new String[] { "01" }, new int[] { 2 }), today);
		packet(new Packet("TC0002", "便民缴费套餐", "三十天内电费缴纳、手机充值享受优惠次数。", "", 20, 30,
				new String[] { "1301", "1301", "1301", "1101", "1101", "1101" }, places,
				new int[] { 3, 2, 1, 3, 2, 1 }, new String[0], new int[0]), today);
		packet(new Packet("TC0003", "年票无忧套餐", "半年内年票购买享受优惠次数，可绑定一辆车。", "年票业务", 60, 180,
				new String[] { "4504", "4504", "4504" }, new String[] { "0", "1", "2" }, new int[] { 2, 1, 1 },
				new String[] { "01" }, new int[] { 1 }), today);
		subscriptions.add(new Subscription(nextSeq++, AccountDesk.READY_CUSTOMER, packets.get("TC0001"), day(-30), day(334)));
		subscriptions.add(new Subscription(nextSeq++, AccountDesk.READY_CUSTOMER, packets.get("TC0002"), day(-60), day(-31)));
	}

	/** The fee of a package, in yuan. */
	static BigDecimal fee(String packetId) throws GatewayServer.Refusal {
		Packet packet = desk.packets.get(packetId);
		if (packet == null) {
			throw new GatewayServer.Refusal("GW_MEAL_UNKNOWN");
		}
		return new BigDecimal(packet.money).setScale(2);
	}

	private void packet(Packet packet, String today) {
		packet.begin = today.substring(0, 4) + "0101";
		packet.end = (Integer.parseInt(today.substring(0, 4)) + 1) + "1231";
		packets.put(packet.id, packet);
	}

	// 4475600: a customer's subscriptions, one page of them
	private JSONObject subscriptionList(JSONObject param, JSONObject business) throws Exception {
		String customer = customer(param);
		if (!"1".equals(param.optString("D44_70_VALID"))) {
			throw new GatewayServer.Refusal("GW_MEAL_VALID");
		}
		int page = param.optInt("D44_70_PAGENUM"), size = param.optInt("D44_70_PAGECODE");
		if (page < 1 || size < 1) {
			throw new GatewayServer.Refusal("GW_BAD_PAGE");
		}
		JSONArray ids = new JSONArray(), names = new JSONArray(), begins = new JSONArray(), ends = new JSONArray(),
				seqs = new JSONArray();
		List<Subscription> found = new ArrayList<Subscription>();
		for (Subscription subscription : subscriptions) {
			if (subscription.customer.equals(customer)) {
				found.add(subscription);
			}
		}
		for (Subscription subscription : GatewayServer.page(found, page, size)) {
			ids.put(subscription.packet.id);
			names.put(subscription.packet.name);
			begins.put(subscription.begin);
			ends.put(subscription.end);
			seqs.put(String.valueOf(subscription.seq));
		}
		return new JSONObject().put("D44_70_RECORDNUM", ids.length()).put("D44_70_PACKETID", ids)
				.put("D44_70_PACKETNAME", names).put("D44_70_BEGINDATE", begins).put("D44_70_ENDDATE", ends)
				.put("D44_70_SEQNO", seqs);
	}

	// 4475610: the packages on sale today
	private JSONObject packetsOnSale(JSONObject param, JSONObject business) throws Exception {
		String today = day(0);
		JSONArray ids = new JSONArray(), names = new JSONArray(), periods = new JSONArray(),
				prices = new JSONArray(), remarks = new JSONArray(), types = new JSONArray();
		for (Packet packet : packets.values()) {
			if (today.compareTo(packet.begin) < 0 || today.compareTo(packet.end) > 0) {
				continue;
			}
			ids.put(packet.id);
			names.put(packet.name);
			periods.put(String.valueOf(packet.period));
			prices.put(String.valueOf(packet.money));
			remarks.put(packet.remark);
			types.put(packet.type);
		}
		return new JSONObject().put("B88_CHG_NUM", String.valueOf(ids.length())).put("B13_COS", ids)
				.put("B60_ACT_NAME", names).put("B87_MERCH_PRICE", periods).put("B87_PRICE_BATCH", prices)
				.put("B90_REVIEW_REMARK", remarks).put("D44_70_PACKTYPE", types);
	}

	// 4475450: a package's terms, the businesses it covers and what can be bound to it
	private JSONObject packetDetails(JSONObject param, JSONObject business) throws Exception {
		Packet packet = packets.get(param.optString("D44_70_PACKETID"));
		if (packet == null) {
			throw new GatewayServer.Refusal("GW_MEAL_UNKNOWN");
		}
		JSONArray busiIds = new JSONArray(), flags = new JSONArray(), nums = new JSONArray();
		for (int i = 0; i < packet.busiIds.length; i++) {
			busiIds.put(packet.busiIds[i]);
			flags.put(packet.yidiFlags[i]);
			nums.put(packet.nums[i]);
		}
		JSONArray bindTypes = new JSONArray(), maxBind = new JSONArray();
		for (int i = 0; i < packet.bindTypes.length; i++) {
			bindTypes.put(packet.bindTypes[i]);
			maxBind.put(String.valueOf(packet.maxBind[i]));
		}
		return new JSONObject().put("D44_70_PACKETID", packet.id).put("D44_70_PACKETNAME", packet.name)
				.put("D44_70_DESC", packet.desc).put("D44_70_BEGINDATE", packet.begin)
				.put("D44_70_ENDDATE", packet.end).put("D44_70_MONEY1", packet.money)
				.put("D44_70_CSTMPACK_FEE_PERIOD", packet.period).put("D44_70_CSTMPACK_COUNT_MODE", "0")
				.put("D44_70_PACKET_MODE", "0").put("D44_70_RECORDNUM1", busiIds.length())
				.put("D44_70_BUSI_ID", busiIds).put("D44_70_YIDI_FLAG", flags).put("D44_70_NUM", nums)
				.put("D44_70_RECORDNUM", bindTypes.length()).put("D44_70_RECORDNUM2", bindTypes.length())
				.put("D44_70_BIND_TYPE", bindTypes).put("D44_70_MAX_BINDNUM", maxBind);
	}

	// 4475640: what is left of each business row of a subscription
	private JSONObject countsLeft(JSONObject param, JSONObject business) throws Exception {
		Subscription subscription = subscription(param.optInt("D44_70_SEQNO"));
		Packet packet = subscription.packet;
		JSONArray busiIds = new JSONArray(), flags = new JSONArray(), left = new JSONArray();
		for (int i = 0; i < packet.busiIds.length; i++) {
			busiIds.put(packet.busiIds[i]);
			flags.put(packet.yidiFlags[i]);
			left.put(subscription.left[i]);
		}
		return new JSONObject().put("D44_70_RECORDNUM", busiIds.length()).put("I_BUSI_NO", busiIds)
				.put("D44_70_YIDI_FLAG", flags).put("D44_70_PACKETNUM", left);
	}

	// 4476160: the objects bound to a subscription, with the limit and count per bind type
	private JSONObject boundObjects(JSONObject param, JSONObject business) throws Exception {
		Subscription subscription = subscription(param.optInt("D44_70_PACKETSEQ"));
		Packet packet = subscription.packet;
		JSONArray maxBind = new JSONArray(), realBind = new JSONArray();
		for (int i = 0; i < packet.bindTypes.length; i++) {
			maxBind.put(String.valueOf(packet.maxBind[i]));
			realBind.put(String.valueOf(boundCount(subscription, packet.bindTypes[i])));
		}
		JSONArray types = new JSONArray(), objects1 = new JSONArray(), objects2 = new JSONArray();
		for (String[] bound : subscription.bound) {
			types.put(bound[0]);
			objects1.put(bound[1]);
			objects2.put(bound[2]);
		}
		return new JSONObject().put("D44_70_RECORDNUM", maxBind.length()).put("D44_70_MAX_BINDNUM", maxBind)
				.put("D44_70_BIND_REALNUM", realBind).put("D44_70_RECORDNUM1", types.length())
				.put("D44_70_BIND_TYPE_BAK", types).put("D44_70_BIND_OBJECT1", objects1)
				.put("D44_70_BIND_OBJECT2", objects2);
	}

	// 4476170: binds cars of the customer to one of their subscriptions, within its limit
	private JSONObject bind(JSONObject param, JSONObject business) throws Exception {
		String customer = customer(param);
		Subscription subscription = subscription(param.optInt("D44_70_PACKETSEQ"));
		if (!subscription.customer.equals(customer)
				|| !subscription.packet.id.equals(param.optString("D44_70_PACKETID"))) {
			throw new GatewayServer.Refusal("GW_MEAL_OWNER");
		}
		JSONArray types = param.optJSONArray("D44_70_BIND_TYPE"), objects1 = param.optJSONArray("D44_70_BIND_OBJECT1"),
				objects2 = param.optJSONArray("D44_70_BIND_OBJECT2");
		int count = param.optInt("D44_70_RECORDNUM1");
		if (count < 1 || types == null || objects1 == null || objects2 == null || types.length() != count
				|| objects1.length() != count || objects2.length() != count) {
			throw new GatewayServer.Refusal("GW_MEAL_COUNT");
		}
		Packet packet = subscription.packet;
		List<String[]> adding = new ArrayList<String[]>();
		for (int i = 0; i < count; i++) {
			String[] object = { types.getString(i), objects1.getString(i), objects2.getString(i) };
			int type = indexOf(packet.bindTypes, object[0]);
			if (type < 0) {
				throw new GatewayServer.Refusal("GW_MEAL_BIND_TYPE");
			}
			if (!CarDesk.holds(customer, object[1], object[2])) {
				throw new GatewayServer.Refusal("GW_MEAL_CAR");
			}
			for (String[] bound : subscription.bound) {
				if (bound[0].equals(object[0]) && bound[1].equals(object[1])) {
					throw new GatewayServer.Refusal("GW_MEAL_BOUND");
				}
			}
			adding.add(object);
		}
		for (int i = 0; i < packet.bindTypes.length; i++) {
			int added = 0;
			for (String[] object : adding) {
				if (object[0].equals(packet.bindTypes[i])) {
					added++;
				}
			}
			if (boundCount(subscription, packet.bindTypes[i]) + added > packet.maxBind[i]) {
				throw new GatewayServer.Refusal("GW_MEAL_FULL");
			}
		}
		subscription.bound.addAll(adding);
		return new JSONObject().put("D44_70_PACKETSEQ", subscription.seq).put("D44_70_RECORDNUM1",
				subscription.bound.size());
	}

	private static String customer(JSONObject param) throws GatewayServer.Refusal {
		String customer = param.optString("D44_70_CUSTMNUM");
		if (customer.isEmpty()) {
			throw new GatewayServer.Refusal("GW_MEAL_CUSTOMER");
		}
		return customer;
	}

	private Subscription subscription(int seq) throws GatewayServer.Refusal {
		for (Subscription subscription : subscriptions) {
			if (subscription.seq == seq) {
				return subscription;
			}
		}
		throw new GatewayServer.Refusal("GW_MEAL_SEQ");
	}

	private static int boundCount(Subscription subscription, String bindType) {
		int count = 0;
		for (String[] bound : subscription.bound) {
			if (bound[0].equals(bindType)) {
				count++;
			}
		}
		return count;
	}

	private static int indexOf(String[] values, String value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(value)) {
				return i;
			}
		}
		return -1;
	}
}
