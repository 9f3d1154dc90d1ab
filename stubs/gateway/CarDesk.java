/*
 * Part of the business gateway replacement: the car desk. It keeps the traffic office's vehicle
 * register (plates with frame and engine numbers, owners, tickets by city and the year fee paid
 * so far), the members' car records and which member holds which car, and answers the car
 * transactions from that state:
 * 4453273 violations of a vehicle, 4452030 year fee arrears, 4475690 car records,
 * 4476190 add or update a car record, 4476280 bind a car to a member, 4476320 unbind it.
 */
package gateway;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarDesk {

	/** The reply head text that a successful car record change carries. */
	static final String TRADE_SUCCESS = "交易成功";

	/** Fields of a car record, as 4476190 takes them and 4475690 lists them. */
	private static final String[] TEXT_FIELDS = { "B92_BEGIN_DATE", "B92_EXPIRY_DATE", "B60_TICK_SEQ8",
			"B60_TICK_SEQ9", "B05_RYKE_DATE", "B88_DJ_DATE", "B60_MESS_SUB", "B60_TICK_SEQ7", "B80_CARD_NO3",
			"B89_CERT_KIND", "B60_MESS_DATE", "B60_TRAN_TYPE", "D44_70_CAR_DLA", "B07_LAST_DATE",
			"D44_70_CAR_MASTER" };
	private static final String[] DECIMAL_FIELDS = { "B82_COST_PRICE", "B82_MERCH_NETWEIGHT",
			"B82_MERCH_WEIGHT" };
	private static final String[] COUNT_FIELDS = { "B92_QUANTITY", "B05_AMOUNT" };

	/** Year fee per year by vehicle type code. */
	private static final Map<String, Integer> YEAR_FEES = new LinkedHashMap<String, Integer>();
	static {
		YEAR_FEES.put("01", 1440);
		YEAR_FEES.put("02", 960);
	}

	/** Branch that collects the fines of a city (by city code), the office that issued them. */
	private static final Map<String, String[]> TICKET_OFFICES = new LinkedHashMap<String, String[]>();
	static {
		TICKET_OFFICES.put("020", new String[] { "44010001", "广州市公安局交通警察支队" });
		TICKET_OFFICES.put("0755", new String[] { "44030001", "深圳市公安局交通警察支队" });
	}

	/** A vehicle of the traffic office's register. */
	static class Vehicle {
		final String type, plate, frame, engine, owner, yearFeeId;
		/** Year fee paid up to this month, yyyyMM. */
		final String paidUntil;
		final List<Ticket> tickets = new ArrayList<Ticket>();

		Vehicle(String type, String plate, String frame, String engine, String owner, String yearFeeId,
				String paidUntil) {
			this.type = type;
			this.plate = plate;
			this.frame = frame;
			this.engine = engine;
			this.owner = owner;
			this.yearFeeId = yearFeeId;
			this.paidUntil = paidUntil;
		}
	}

	/** A traffic ticket: where and when, what, the fine and whether it is paid ("0" unpaid). */
	static class Ticket {
		final String city, docNo, code, text, place, date, time;
		final int fine;
		final String paid;

		Ticket(String city, String docNo, String code, String text, String place, String date, String time,
				int fine, String paid) {
			this.city = city;
			this.docNo = docNo;
			this.code = code;
			this.text = text;
			this.place = place;
			this.date = date;
			this.time = time;
			this.fine = fine;
			this.paid = paid;
		}
	}

	private static CarDesk current;

	/** Register by vehicle type code and plate. */
	private final Map<String, Vehicle> register = new LinkedHashMap<String, Vehicle>();
	/** Car records by their id (B13_BY31), each a copy of the fields the app sent. */
	private final Map<String, JSONObject> cars = new LinkedHashMap<String, JSONObject>();
	/** Car record ids a member holds, by member number. */
	private final Map<String, List<String>> bindings = new LinkedHashMap<String, List<String>>();
	private int nextCarId = 1;

	CarDesk() {
		Calendar now = Calendar.getInstance();
		String lastYear = (now.get(Calendar.YEAR) - 1) + "12";
		Vehicle car = vehicle("02", "粤A12345", "LSVAB4BR2DN561234", "E7K832145", "张三", "NP4401000123",
				lastYear);
		car.tickets.add(new Ticket("020", "4401A3F2", "1345", "机动车违反禁令标志指示的", "天河路与体育东路交叉口",
				GatewayServer.day(-40), "083015", 200, "0"));
		car.tickets.add(new Ticket("020", "4401A412", "1039", "机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的",
				"中山五路", GatewayServer.day(-10), "143200", 150, "0"));
		car.tickets.add(new Ticket("020", "44019C07", "1208", "机动车通过有灯控路口时，不按所需行进方向驶入导向车道的",
				"广州大道中", GatewayServer.day(-90), "200511", 100, "1"));
		car.tickets.add(new Ticket("0755", "4403B1C5", "1352", "机动车行驶超过规定时速未达20%的", "深南大道", GatewayServer.day(-25),
				"101020", 200, "0"));
		vehicle("02", "粤B67890", "LFV2A21K4D3045678", "D9X551872", "李四", "NP4403000456", lastYear);
	}

	private Vehicle vehicle(String type, String plate, String frame, String engine, String owner,
			String yearFeeId, String paidUntil) {
		Vehicle vehicle = new Vehicle(type, plate, frame, engine, owner, yearFeeId, paidUntil);
		register.put(type + plate, vehicle);
		return vehicle;
	}

	static void install(GatewayServer gateway) {
		CarDesk desk = new CarDesk();
		current = desk;
		gateway.register("4453273", desk::violations);
		gateway.register("4452030", desk::yearFee);
		gateway.register("4475690", desk::carRecords);
		gateway.register("4476190", desk::saveCar);
		gateway.register("4476280", desk::bindCar);
		gateway.register("4476320", desk::unbindCar);
	}

	/**
	 * Forgets all car records and bindings, as on a fresh server (the register stays); starts the
	 * gateway when it is not running yet.
	 */
	public static void clearCars() throws IOException {
		GatewayServer gateway = GatewayServer.start();
		synchronized (gateway) {
			current.cars.clear();
			current.bindings.clear();
		}
	}

	/** Whether a member holds a car record of this plate and type. */
	static boolean holds(String member, String plate, String type) {
		List<String> held = current.bindings.get(member);
		for (String id : held == null ? new ArrayList<String>() : held) {
			JSONObject car = current.cars.get(id);
			if (plate.equals(car.optString("B80_CARD_NO3")) && type.equals(car.optString("B60_TRAN_TYPE"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives a member a car record of this type and plate, as the car screens would (4476190, then
	 * 4476280); starts the gateway when it is not running yet.
	 */
	public static void hold(String member, String type, String plate, String owner) throws Exception {
		GatewayServer gateway = GatewayServer.start();
		synchronized (gateway) {
			JSONObject car = current.saveCar(new JSONObject().put("D44_70_OPFLAG", "0").put("B60_TRAN_TYPE", type)
					.put("B80_CARD_NO3", plate).put("D44_70_CAR_MASTER", owner).put("B60_TICK_SEQ9", "000000")
					.put("B60_TICK_SEQ7", "000000"), null);
			current.bindCar(new JSONObject().put("D44_70_BIND_TYPE", "01").put("D44_70_CUSTMNUM", member)
					.put("D44_70_ATTACHID", car.getString("B13_BY31")), null);
		}
	}

	// 4453273: the tickets of a register vehicle, checked by the frame and engine numbers' ends
	private JSONObject violations(JSONObject param, JSONObject business) throws Exception {
		Vehicle vehicle = registered(param);
		String frame = param.optString("D44_70_CAR_CJH");
		String engine = param.optString("D44_70_CAR_FDJ");
		if (!frame.matches("[A-Za-z0-9]{6}")) {
			throw new GatewayServer.Refusal("GW_CAR_FRAME");
		}
		if (engine.length() < 6) {
			throw new GatewayServer.Refusal("GW_CAR_ENGINE");
		}
		if (!vehicle.frame.toUpperCase(Locale.ROOT).endsWith(frame.toUpperCase(Locale.ROOT))
				|| !vehicle.engine.toUpperCase(Locale.ROOT).endsWith(engine.toUpperCase(Locale.ROOT))) {
			throw new GatewayServer.Refusal("GW_CAR_MISMATCH");
		}
		String[] names = { "D44_70_DEALFEE_BRCH", "D44_70_CODE_TYPE", "D44_70_WSBH", "D44_70_CAR_JKBZ",
				"D44_70_YWKBJ", "D44_70_BRCH_NAME1", "D44_70_MONEY1", "D44_70_MONEY2", "D44_70_CAR_WFXWDH",
				"D44_70_CAR_WFXWSM", "D44_70_COMPUTEDATE", "D44_70_DEALTIME", "D44_70_CAR_WFDZ",
				"D44_70_CAR_DSR" };
		JSONObject reply = new JSONObject().put("D44_70_RECORDNUM", vehicle.tickets.size());
		for (String name : names) {
			reply.put(name, new JSONArray());
		}
		for (Ticket ticket : vehicle.tickets) {
			String[] office = TICKET_OFFICES.get(ticket.city);
			reply.getJSONArray("D44_70_DEALFEE_BRCH").put(ticket.city);
			reply.getJSONArray("D44_70_CODE_TYPE").put("1");
			reply.getJSONArray("D44_70_WSBH").put(ticket.docNo);
			reply.getJSONArray("D44_70_CAR_JKBZ").put(ticket.paid);
			reply.getJSONArray("D44_70_YWKBJ").put(office[0]);
			reply.getJSONArray("D44_70_BRCH_NAME1").put(office[1]);
			reply.getJSONArray("D44_70_MONEY1").put(String.valueOf(ticket.fine));
			reply.getJSONArray("D44_70_MONEY2").put(String.valueOf(lateFine(ticket)));
			reply.getJSONArray("D44_70_CAR_WFXWDH").put(ticket.code);
			reply.getJSONArray("D44_70_CAR_WFXWSM").put(ticket.text);
			reply.getJSONArray("D44_70_COMPUTEDATE").put(ticket.date);
			reply.getJSONArray("D44_70_DEALTIME").put(ticket.time);
			reply.getJSONArray("D44_70_CAR_WFDZ").put(ticket.place);
			reply.getJSONArray("D44_70_CAR_DSR").put(vehicle.owner);
		}
		return reply;
	}

	/**
	 * An unpaid fine left more than 15 days grows by 3% of the fine a day from then on, up to the
	 * fine itself.
	 */
	private static int lateFine(Ticket ticket) throws ParseException {
		if (!"0".equals(ticket.paid)) {
			return 0;
		}
		Date issued = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(ticket.date);
		long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - issued.getTime()) - 15;
		return days <= 0 ? 0 : (int) Math.min(ticket.fine, ticket.fine * 3L * days / 100);
	}

	// 4452030: the year fee a register vehicle owes up to the end date's month
	private JSONObject yearFee(JSONObject param, JSONObject business) throws Exception {
		if (!GatewayServer.config("A-NIANPIAO_YWKBJ").equals(param.optString("D44_70_YWKBJ"))) {
			throw new GatewayServer.Refusal("GW_CAR_YWKBJ");
		}
		String endDate = param.optString("D44_70_ENDDATE");
		if (!endDate.matches("\\d{8}")) {
			throw new GatewayServer.Refusal("GW_CAR_ENDDATE");
		}
		Calendar end = Calendar.getInstance();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
			format.setLenient(false);
			end.setTime(format.parse(endDate));
		} catch (ParseException e) {
			throw new GatewayServer.Refusal("GW_CAR_ENDDATE");
		}
		Vehicle vehicle = find(param);
		if (vehicle == null) {
			return new JSONObject().put("D44_70_RECORDNUM", 0);
		}
		int monthly = YEAR_FEES.get(vehicle.type) / 12;
		Calendar now = Calendar.getInstance();
		int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
		int lastMonth = end.get(Calendar.YEAR) * 12 + end.get(Calendar.MONTH);
		int paid = Integer.parseInt(vehicle.paidUntil.substring(0, 4)) * 12
				+ Integer.parseInt(vehicle.paidUntil.substring(4, 6)) - 1;
		// Each unpaid month costs a twelfth of the year's fee; a month already begun before this
		// one adds 5% of it as late fee.
		double fee = 0, late = 0;
		for (int month = paid + 1; month <= lastMonth; month++) {
			fee += monthly;
			if (month < thisMonth) {
				late += monthly * 0.05;
			}
		}
		String begin = "";
		if (paid < lastMonth) {
			begin = String.format(Locale.ROOT, "%04d%02d01", (paid + 1) / 12, (paid + 1) % 12 + 1);
		}
		return new JSONObject().put("D44_70_RECORDNUM", 1)
				.put("D44_70_CARNUM", new JSONArray().put(vehicle.plate))
				.put("D44_70_CARID", new JSONArray().put(vehicle.yearFeeId))
				.put("D44_70_CARMSG", new JSONArray().put(vehicle.type))
				.put("D44_70_CAROWNER", new JSONArray().put(vehicle.owner))
				.put("D44_70_NP", new JSONArray().put(String.format(Locale.ROOT, "%.2f", fee)))
				.put("D44_70_NPZNJ", new JSONArray().put(String.format(Locale.ROOT, "%.2f", late)))
				.put("D44_70_BEGINDATE", new JSONArray().put(begin))
				.put("D44_70_JIAOFEIJIEZHI", new JSONArray().put(endDate))
				.put("D44_70_YWKBJ", new JSONArray().put(param.optString("D44_70_YWKBJ")));
	}

	/** The register vehicle that a request's type and plate name, refused when there is none. */
	private Vehicle registered(JSONObject param) throws Exception {
		Vehicle vehicle = find(param);
		if (vehicle == null) {
			throw new GatewayServer.Refusal("GW_CAR_UNKNOWN");
		}
		return vehicle;
	}

	private Vehicle find(JSONObject param) throws Exception {
		String type = checkedType(param.optString("D44_70_CAR_HPZL"));
		return register.get(type + checkedPlate(param.optString("D44_70_CARNUM")));
	}

	private static String checkedType(String type) throws GatewayServer.Refusal {
		if (!YEAR_FEES.containsKey(type)) {
			throw new GatewayServer.Refusal("GW_CAR_TYPE");
		}
		return type;
	}

	private static String checkedPlate(String plate) throws GatewayServer.Refusal {
		if (!plate.matches("[\u4e00-\u9fa5][A-Za-z][A-Za-z0-9]{5,6}")) {
			throw new GatewayServer.Refusal("GW_CAR_PLATE");
		}
		return plate.toUpperCase(Locale.ROOT);
	}

	// 4475690: a member's car records, or the records of one plate when no member is given
	private JSONObject carRecords(JSONObject param, JSONObject business) throws Exception {
		String member = param.optString("D44_70_CUSTMNUM");
		String type = param.optString("D44_70_CAR_HPZL");
		String plate = param.optString("D44_70_CARNUM");
		String owner = param.optString("D44_70_CAR_MASTER");
		if (member.isEmpty() && plate.isEmpty()) {
			throw new GatewayServer.Refusal("GW_CAR_QUERY");
		}
		int page = GatewayServer.positive(param, "D44_70_PAGECODE", "GW_CAR_PAGE");
		int size = GatewayServer.positive(param, "D44_70_PAGENUM", "GW_CAR_PAGE");
		if (!type.isEmpty()) {
			checkedType(type);
		}
		if (!plate.isEmpty()) {
			plate = checkedPlate(plate);
		}
		List<String> ids = new ArrayList<String>();
		if (member.isEmpty()) {
			ids.addAll(cars.keySet());
		} else if (bindings.containsKey(knownMember(member))) {
			ids.addAll(bindings.get(member));
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (String id : ids) {
			JSONObject car = cars.get(id);
			if ((type.isEmpty() || type.equals(car.getString("B60_TRAN_TYPE")))
					&& (plate.isEmpty() || plate.equals(car.getString("B80_CARD_NO3")))
					&& (owner.isEmpty() || owner.equals(car.getString("D44_70_CAR_MASTER")))) {
				found.add(car);
			}
		}
		List<JSONObject> shown = GatewayServer.page(found, page, size);
		JSONObject reply = new JSONObject().put("D44_70_RECORDNUM1", shown.size()).put("D44_70_TOTALNUM",
				found.size());
		List<String> names = new ArrayList<String>();
		names.add("B13_BY31");
		for (String[] group : new String[][] { TEXT_FIELDS, DECIMAL_FIELDS, COUNT_FIELDS }) {
			for (String name : group) {
				names.add(name);
			}
		}
		for (String name : names) {
			JSONArray values = new JSONArray();
			for (JSONObject car : shown) {
				values.put(car.get(name));
			}
			reply.put(name, values);
		}
		return reply;
	}

	// 4476190: adds a car record (D44_70_OPFLAG 0) or updates one (1), found by its id or, with
	// no id, by type and plate
	private JSONObject saveCar(JSONObject param, JSONObject business) throws Exception {
		String flag = param.optString("D44_70_OPFLAG");
		String type = checkedType(param.optString("B60_TRAN_TYPE"));
		String plate = checkedPlate(param.optString("B80_CARD_NO3"));
		if (param.optString("D44_70_CAR_MASTER").trim().isEmpty()) {
			throw new GatewayServer.Refusal("GW_CAR_OWNER");
		}
		if (param.optString("B60_TICK_SEQ9").length() < 6) {
			throw new GatewayServer.Refusal("GW_CAR_FRAME");
		}
		if (param.optString("B60_TICK_SEQ7").length() < 6) {
			throw new GatewayServer.Refusal("GW_CAR_ENGINE");
		}
		String sameCar = null;
		for (Map.Entry<String, JSONObject> car : cars.entrySet()) {
			if (type.equals(car.getValue().getString("B60_TRAN_TYPE"))
					&& plate.equals(car.getValue().getString("B80_CARD_NO3"))) {
				sameCar = car.getKey();
			}
		}
		String id;
		if ("0".equals(flag)) {
			if (sameCar != null) {
				throw new GatewayServer.Refusal("GW_CAR_EXISTS");
			}
			id = String.format(Locale.ROOT, "CAR%06d", nextCarId++);
		} else if ("1".equals(flag)) {
			id = param.isNull("B13_BY31") ? "" : param.getString("B13_BY31");
			if (id.isEmpty()) {
				id = sameCar;
			}
			if (id == null || !cars.containsKey(id)) {
				throw new GatewayServer.Refusal("GW_CAR_MISSING");
			}
			if (!id.equals(sameCar)) {
				// type and plate are a car's identity: an update keeps them
				throw new GatewayServer.Refusal("GW_CAR_IDENTITY");
			}
		} else {
			throw new GatewayServer.Refusal("GW_CAR_OPFLAG");
		}
		JSONObject car = new JSONObject().put("B13_BY31", id);
		for (String name : TEXT_FIELDS) {
			car.put(name, param.isNull(name) ? "" : param.getString(name));
		}
		car.put("B60_TRAN_TYPE", type).put("B80_CARD_NO3", plate);
		for (String name : DECIMAL_FIELDS) {
			car.put(name, param.isNull(name) ? 0.0 : Double.parseDouble(param.getString(name)));
		}
		for (String name : COUNT_FIELDS) {
			car.put(name, param.isNull(name) ? 0 : Integer.parseInt(param.getString(name)));
		}
		cars.put(id, car);
		return new JSONObject().put("RCVMSG_HEAD", new JSONObject().put("HOST_RET_MSG", TRADE_SUCCESS))
				.put("B13_BY31", id);
	}

	// 4476280: a member takes a car record (bind type "01")
	private JSONObject bindCar(JSONObject param, JSONObject business) throws Exception {
		String member = checkedMember(param);
		String id = param.optString("D44_70_ATTACHID");
		if (!cars.containsKey(id)) {
			throw new GatewayServer.Refusal("GW_CAR_MISSING");
		}
		List<String> held = bindings.get(member);
		if (held == null) {
			held = new ArrayList<String>();
			bindings.put(member, held);
		}
		if (held.contains(id)) {
			throw new GatewayServer.Refusal("GW_CAR_BOUND");
		}
		held.add(id);
		return new JSONObject().put("D44_70_CUSTMNUM", member).put("D44_70_ATTACHID", id)
				.put("D44_70_RECORDNUM1", held.size());
	}

	// 4476320: a member gives a car record back
	private JSONObject unbindCar(JSONObject param, JSONObject business) throws Exception {
		String member = checkedMember(param);
		String id = param.optString("D44_70_ATTACHID");
		List<String> held = bindings.get(member);
		if (held == null || !held.remove(id)) {
			throw new GatewayServer.Refusal("GW_CAR_UNBOUND");
		}
		return new JSONObject().put("D44_70_CUSTMNUM", member).put("D44_70_ATTACHID", id)
				.put("D44_70_RECORDNUM1", held.size());
	}

	private static String checkedMember(JSONObject param) throws GatewayServer.Refusal {
		if (!"01".equals(param.optString("D44_70_BIND_TYPE"))) {
			throw new GatewayServer.Refusal("GW_CAR_BINDTYPE");
		}
		return knownMember(param.optString("D44_70_CUSTMNUM"));
	}

	/** A member number that the account desk knows. */
	private static String knownMember(String member) throws GatewayServer.Refusal {
		if (member.isEmpty()) {
			throw new GatewayServer.Refusal("GW_CAR_CUSTOMER");
		}
		if (AccountDesk.customer(member) == null) {
			throw new GatewayServer.Refusal("GW_ACC_NO_CUSTOMER");
		}
		return member;
	}
}
