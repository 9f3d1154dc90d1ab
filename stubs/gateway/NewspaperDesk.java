/*
 * The gateway replacement's newspaper desk (part of the business gateway that can't be had): the
 * catalogue of papers open for subscription for one year, the ordering office (bookshop) that
 * takes the orders, the sequence numbers it hands out and the pre-orders placed with it.
 * Transactions: 4453277 (the catalogue, paged), 4453278 (search by name or code, paged), 4453279
 * (a paper's details), 4453296 (a paper's promotion price), 4453280 (the subscription window and
 * the price of a period), 4453293 (a sequence number), 4453292 (the ordering office), 4453291
 * (place a pre-order) and 4453295 (a pre-order's records).
 */
package gateway;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewspaperDesk {

	/** The desk of the running gateway. */
	private static NewspaperDesk desk;

	/** The per-record lists of a pre-order (4453291's request, 4453295's reply). */
	private static final String[] RECORD_LISTS = { "D44_70_RD_NO", "D44_70_RD_SD_DATE", "D44_70_RD_SBR_NAME",
			"D44_70_RD_SBR_PHONE", "D44_70_RD_TDJH", "D44_70_RD_TDD", "D44_70_RD_BKDH", "D44_70_RD_BKMC",
			"D44_70_RD_BKBZ", "D44_70_RD_FS", "D44_70_RD_STAR_DATE", "D44_70_RD_END_DATE", "D44_70_RD_QZ",
			"D44_70_RD_ZQ", "D44_70_RD_QYR", "D44_70_RD_ZYR", "D44_70_RD_SXH", "D44_70_RD_PDK", "D44_70_RD_ZDK",
			"D44_70_RD_BDCS", "D44_70_RD_YHJE", "D44_70_RD_MERCH_ID" };

	/** A paper of the catalogue. */
	public static final class Paper {
		public final String unitNo, code, name, yearPrice, promoPrice, cycle, area, summary;
		/** Issues a month, and the months (1-12) open for subscription; none when first is 0. */
		final int issuesPerMonth, firstMonth, lastMonth;

		Paper(String unitNo, String code, String name, String yearPrice, String promoPrice, String cycle,
				int issuesPerMonth, String area, String summary, int firstMonth, int lastMonth) {
			this.unitNo = unitNo;
			this.code = code;
			this.name = name;
			this.yearPrice = yearPrice;
			this.promoPrice = promoPrice;
			this.cycle = cycle;
			this.issuesPerMonth = issuesPerMonth;
			this.area = area;
			this.summary = summary;
			this.firstMonth = firstMonth;
			this.lastMonth = lastMonth;
		}

		/** The price of the months from start to end: a year's (promotion) price pro rata. */
		public String price(int start, int end) {
			BigDecimal year = new BigDecimal(promoPrice.isEmpty() ? yearPrice : promoPrice);
			return year.multiply(new BigDecimal(end - start + 1)).divide(new BigDecimal(12), 2, RoundingMode.HALF_UP)
					.toString();
		}
	}

	/** The ordering office: code, name, administrative area, query number, clerk. */
	private final String[] office = { "52503500", "广州邮政报刊发行局", "440100", "020-83362000", "李红" };
	/** The year the catalogue is open for: the year after the server's start. */
	private final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
	private final List<Paper> papers = new ArrayList<Paper>();
	/** Sequence numbers handed out by 4453293. */
	private final Set<String> sequences = new HashSet<String>();
	private int lastSequence;
	/** Pre-orders by code: the request of 4453291 that placed them. */
	private final Map<String, JSONObject> preOrders = new LinkedHashMap<String, JSONObject>();
	private int lastPreOrder;

	static void install(GatewayServer gateway) {
		desk = new NewspaperDesk();
		desk.seed();
		gateway.register("4453277", desk::catalogue);
		gateway.register("4453278", desk::search);
		gateway.register("4453279", desk::details);
		gateway.register("4453296", desk::promotion);
		gateway.register("4453280", desk::window);
		gateway.register("4453293", desk::sequence);
		gateway.register("4453292", desk::office);
		gateway.register("4453291", desk::preOrder);
		gateway.register("4453295", desk::preOrderRecords);
	}

	/** The desk of the running gateway, which this starts if need be. */
	public static NewspaperDesk running() throws IOException {
		GatewayServer.start();
		return desk;
	}

	private void seed() {
		String[][] rows = {
				{ "广州日报", "45-1", "360.00", "330.00", "日报", "广州", "广州地区综合性日报" },
				{ "南方日报", "45-2", "348.00", "", "日报", "广州", "广东省委机关报" },
				{ "羊城晚报", "45-3", "300.00", "", "日报", "广州", "综合性晚报" },
				{ "南方都市报", "45-4", "336.00", "", "日报", "广州", "都市生活类日报" },
				{ "信息时报", "45-5", "240.00", "", "日报", "广州", "资讯类日报" },
				{ "新快报", "45-6", "240.00", "", "日报", "广州", "新闻资讯日报" },
				{ "南方周末", "45-7", "180.00", "156.00", "周报", "广州", "深度报道周报" },
				{ "21世纪经济报道", "45-8", "288.00", "", "周报", "广州", "财经类报纸" },
				{ "羊城地铁报", "45-9", "120.00", "", "周报", "广州", "城市生活周报" },
				{ "足球报", "45-10", "192.00", "", "周报", "广州", "体育类报纸" },
				{ "作文报", "45-11", "96.00", "", "周报", "广州", "中小学生作文园地" },
				{ "少年文摘", "46-1", "72.00", "", "月刊", "广州", "少年读物" },
				{ "家庭医生", "46-2", "144.00", "", "月刊", "广州", "医学科普期刊" },
				{ "南风窗", "46-3", "240.00", "", "月刊", "广州", "时政类期刊" },
				{ "新周刊", "46-4", "360.00", "", "月刊", "广州", "生活类期刊" },
				{ "看世界", "46-5", "180.00", "", "月刊", "广州", "国际视野期刊" },
				{ "读者", "54-1", "144.00", "", "月刊", "兰州", "综合文摘期刊" },
				{ "意林", "12-1", "120.00", "", "月刊", "长春", "励志文摘期刊" },
				{ "青年文摘", "2-1", "132.00", "", "月刊", "北京", "青年读物" },
				{ "故事会", "4-1", "96.00", "", "月刊", "上海", "民间文学期刊" },
				{ "小说月报", "6-1", "180.00", "", "月刊", "天津", "中篇小说选刊" },
				{ "收获", "4-2", "150.00", "", "月刊", "上海", "文学期刊" },
				{ "当代", "2-2", "150.00", "", "月刊", "北京", "文学期刊" },
				{ "十月", "2-3", "150.00", "", "月刊", "北京", "文学期刊" },
				{ "科幻世界", "62-1", "120.00", "", "月刊", "成都", "科幻文学期刊" } };
		for (int i = 0; i < rows.length; i++) {
			String[] row = rows[i];
			int issues = row[4].equals("日报") ? 30 : row[4].equals("周报") ? 4 : 1;
			// 收获 (the 22nd) has closed its subscription for the year; 读者 opens from March.
			int first = row[0].equals("收获") ? 0 : row[0].equals("读者") ? 3 : 1;
			papers.add(new Paper(String.format("44010%05d", i + 1), row[1], row[0], row[2], row[3], row[4], issues,
					row[5], "DESC=" + row[6] + "###SUBT=" + row[0] + "，" + row[4], first, first == 0 ? 0 : 12));
		}
	}

	/** The year the catalogue is open for. */
	public String year() {
		return year;
	}

	/** The paper of a code, null when none. */
	public synchronized Paper paper(String code) {
		for (Paper paper : papers) {
			if (paper.code.equals(code)) {
				return paper;
			}
		}
		return null;
	}

	/** A placed pre-order's request, null for an unknown code. */
	public synchronized JSONObject preOrder(String code) {
		return preOrders.get(code);
	}

	// 4453277: one page of the catalogue, for a member or for no one
	private JSONObject catalogue(JSONObject param, JSONObject business) throws Exception {
		String customer = text(param, "D44_70_RD_CUST_ID");
		if (!customer.isEmpty() && AccountDesk.customer(customer) == null) {
			throw new GatewayServer.Refusal("GW_NP_CUSTOMER");
		}
		return page(papers, param);
	}

	// 4453278: one page of the papers whose name holds the query or whose code is the query
	private JSONObject search(JSONObject param, JSONObject business) throws Exception {
		String query = text(param, "D44_70_RD_QUERY_CON").trim();
		if (query.isEmpty()) {
			throw new GatewayServer.Refusal("GW_NP_QUERY");
		}
		List<Paper> found = new ArrayList<Paper>();
		for (Paper paper : papers) {
			if (paper.name.contains(query) || paper.code.equalsIgnoreCase(query)) {
				found.add(paper);
			}
		}
		return page(found, param);
	}

	// 4453279: a paper's details, by its unit number
	private JSONObject details(JSONObject param, JSONObject business) throws Exception {
		Paper paper = byUnit(text(param, "D44_70_RD_UNIT_NO"));
		return new JSONObject().put("D44_70_RD_UNIT_NO", paper.unitNo).put("D44_70_RD_BK_CODE", paper.code)
				.put("D44_70_RD_BK_NAME", paper.name).put("D44_70_RD_YEAR_PRICE", paper.yearPrice)
				.put("D44_70_RD_SUBSCRIBE_YEAR", year).put("D44_70_RD_PS_AREA", paper.area)
				.put("D44_70_RD_TYYFDH", paper.code).put("D44_70_RD_CBZQ", paper.cycle)
				.put("D44_70_RD_SUMMARY", paper.summary).put("D44_70_RD_BK_SUMMARY", paper.summary)
				.put("D44_70_RD_PICTURE_ID", "");
	}

	// 4453296: a paper's promotion price for the year price the app shows; none when it has none
	private JSONObject promotion(JSONObject param, JSONObject business) throws Exception {
		Paper paper = byUnit(text(param, "D44_70_MERCH_ID"));
		if (!same(text(param, "D44_70_PRICE1"), paper.yearPrice)) {
			throw new GatewayServer.Refusal("GW_NP_PRICE");
		}
		JSONArray prices = new JSONArray();
		if (!paper.promoPrice.isEmpty()) {
			prices.put(paper.promoPrice);
		}
		return new JSONObject().put("D44_70_RECORDNUM", String.valueOf(prices.length())).put("D44_70_PRICE1", prices);
	}

	/*
	 * 4453280: a paper's subscription window for a year ("MMdd" begin and end, both "0000" when it
	 * can't be subscribed then), or, given a period, that period when it lies in the window; with
	 * the period's price, issues and dates.
	 */
	private JSONObject window(JSONObject param, JSONObject business) throws Exception {
		Paper paper = paper(text(param, "D44_70_RD_BK_CODE"));
		if (paper == null) {
			throw new GatewayServer.Refusal("GW_NP_UNKNOWN");
		}
		String year = text(param, "D44_70_RD_SUBSCRIBE_YEAR");
		if (!year.matches("[0-9]{4}")) {
			throw new GatewayServer.Refusal("GW_NP_YEAR");
		}
		String begin = text(param, "D44_70_RD_DEAL_BEGIN_TIME");
		String end = text(param, "D44_70_RD_DEAL_END_TIME");
		int start = paper.firstMonth, stop = paper.lastMonth;
		if (!begin.isEmpty() || !end.isEmpty()) {
			if (!begin.matches("[0-9]{4}") || !end.matches("[0-9]{4}")) {
				throw new GatewayServer.Refusal("GW_NP_PERIOD");
			}
			start = Integer.parseInt(begin.substring(0, 2));
			stop = Integer.parseInt(end.substring(0, 2));
		}
		JSONObject reply = new JSONObject().put("D44_70_RD_BK_CODE", paper.code).put("D44_70_RD_BK_NAME", paper.name)
				.put("D44_70_RD_SUBSCRIBE_YEAR", year);
		if (!year.equals(this.year) || !open(paper, start, stop)) {
			return reply.put("D44_70_RD_DEAL_BEGIN_TIME", "0000").put("D44_70_RD_DEAL_END_TIME", "0000");
		}
		String price = paper.price(start, stop);
		String from = String.format("%02d01", start);
		String to = String.format("%02d%02d", stop, lastDay(Integer.parseInt(year), stop));
		int firstIssue = (start - 1) * paper.issuesPerMonth + 1, lastIssue = stop * paper.issuesPerMonth;
		return reply.put("D44_70_RD_DEAL_BEGIN_TIME", from).put("D44_70_RD_DEAL_END_TIME", to)
				.put("D44_70_RD_LS_PRICE", price).put("D44_70_RD_BDCS", String.valueOf(lastIssue - firstIssue + 1))
				.put("D44_70_RD_STAR_DATE", year + from).put("D44_70_RD_END_DATE", year + to)
				.put("D44_70_RD_QZ", String.valueOf(firstIssue)).put("D44_70_RD_ZQ", String.valueOf(lastIssue))
				.put("D44_70_RD_ZDK", price).put("D44_70_RD_PDK", "0.00");
	}

	// 4453293: the ordering office's next sequence number for the year
	private synchronized JSONObject sequence(JSONObject param, JSONObject business) throws Exception {
		office(text(param, "D44_70_RD_SDJBM"));
		checkYear(text(param, "D44_70_RD_GW_DYNF"));
		String number = year + String.format("%06d", ++lastSequence);
		sequences.add(number);
		return new JSONObject().put("D44_70_RD_SXH", number);
	}

	/*
	 * 4453292: the ordering office that takes the year's orders. The app sends no office code (it
	 * never sets one), which names the desk's own office.
	 */
	private JSONObject office(JSONObject param, JSONObject business) throws Exception {
		office(text(param, "D44_70_RD_DEPTCODE"));
		String operator = text(param, "D44_70_RD_OPER_ID");
		if (!operator.isEmpty() && !operator.equals(office[4])) {
			throw new GatewayServer.Refusal("GW_NP_OFFICE");
		}
		checkYear(text(param, "D44_70_RD_GW_DYNF"));
		return new JSONObject().put("D44_70_RD_SDJMC", office[1]).put("D44_70_RD_SDJXZQH", office[2])
				.put("D44_70_RD_CXH", office[3]).put("D44_70_RD_SDRXM", office[4]);
	}

	/*
	 * 4453291: places a member's pre-order with the office: each record a paper of the catalogue
	 * under a sequence number the office gave, 1 to A-NEWSPAPER_MAX_BOOK_NUM copies (3 without it)
	 * for a period in its window, at the period's price; the amount paid is the records' sum.
	 */
	private synchronized JSONObject preOrder(JSONObject param, JSONObject business) throws Exception {
		String code = text(param, "D44_70_RD_PRE_ORDER_CODE");
		if (!code.isEmpty() && !preOrders.containsKey(code)) {
			throw new GatewayServer.Refusal("GW_NP_PREORDER");
		}
		if (AccountDesk.customer(text(param, "D44_70_RD_CUST_ID")) == null) {
			throw new GatewayServer.Refusal("GW_NP_CUSTOMER");
		}
		checkYear(text(param, "D44_70_RD_DYNF"));
		checkYear(text(param, "D44_70_RD_CZNF"));
		office(text(param, "D44_70_RD_SDJBM"));
		if (!office[1].equals(text(param, "D44_70_RD_SDJMC")) || !office[2].equals(text(param, "D44_70_RD_SDJXZQH"))
				|| !office[3].equals(text(param, "D44_70_RD_CXH")) || !office[4].equals(text(param, "D44_70_RD_SDRXM"))) {
			throw new GatewayServer.Refusal("GW_NP_OFFICE");
		}
		int records = Integer.parseInt(text(param, "D44_70_RECORDNUM"));
		for (String list : RECORD_LISTS) {
			JSONArray values = param.optJSONArray(list);
			if (records < 1 || values == null || values.length() != records) {
				throw new GatewayServer.Refusal("GW_NP_RECORDS");
			}
		}
		int most = maxCopies();
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < records; i++) {
			if (!sequences.contains(item(param, "D44_70_RD_NO", i))) {
				throw new GatewayServer.Refusal("GW_NP_SEQUENCE");
			}
			Paper paper = paper(item(param, "D44_70_RD_BKDH", i));
			if (paper == null || !paper.name.equals(item(param, "D44_70_RD_BKMC", i))
					|| !paper.unitNo.equals(item(param, "D44_70_RD_MERCH_ID", i))) {
				throw new GatewayServer.Refusal("GW_NP_UNKNOWN");
			}
			String copies = item(param, "D44_70_RD_FS", i);
			if (!copies.matches("[0-9]{1,3}") || Integer.parseInt(copies) < 1 || Integer.parseInt(copies) > most) {
				throw new GatewayServer.Refusal("GW_NP_COUNT");
			}
			String begin = item(param, "D44_70_RD_STAR_DATE", i), end = item(param, "D44_70_RD_END_DATE", i);
			if (!begin.matches("[0-9]{4}") || !end.matches("[0-9]{4}")
					|| !open(paper, Integer.parseInt(begin.substring(0, 2)), Integer.parseInt(end.substring(0, 2)))) {
				throw new GatewayServer.Refusal("GW_NP_PERIOD");
			}
			BigDecimal amount = new BigDecimal(
					paper.price(Integer.parseInt(begin.substring(0, 2)), Integer.parseInt(end.substring(0, 2))))
					.multiply(new BigDecimal(copies));
			if (!same(item(param, "D44_70_RD_YHJE", i), amount.toString())) {
				throw new GatewayServer.Refusal("GW_NP_AMOUNT");
			}
			sum = sum.add(amount);
		}
		if (!same(text(param, "D44_70_RD_FKJE"), sum.toString())) {
			throw new GatewayServer.Refusal("GW_NP_AMOUNT");
		}
		if (code.isEmpty()) {
			code = String.format("YD%08d", ++lastPreOrder);
		}
		preOrders.put(code, new JSONObject(param.toString()));
		return new JSONObject().put("D44_70_RD_PRE_ORDER_CODE", code);
	}

	// 4453295: the records of a pre-order, as they were placed
	private synchronized JSONObject preOrderRecords(JSONObject param, JSONObject business) throws Exception {
		JSONObject placed = preOrders.get(text(param, "D44_70_RD_PRE_ORDER_CODE"));
		if (placed == null) {
			throw new GatewayServer.Refusal("GW_NP_PREORDER");
		}
		JSONObject reply = new JSONObject().put("D44_70_RECORDNUM", placed.getString("D44_70_RECORDNUM"))
				.put("D44_70_RD_DYNF", placed.getString("D44_70_RD_DYNF"));
		for (String list : RECORD_LISTS) {
			reply.put(list, placed.getJSONArray(list));
		}
		return reply;
	}

	private JSONObject page(List<Paper> found, JSONObject param) throws Exception {
		int page = positive(text(param, "D44_70_PAGECODE"));
		int size = positive(text(param, "D44_70_PAGENUM"));
		JSONArray names = new JSONArray(), units = new JSONArray(), codes = new JSONArray(),
				prices = new JSONArray(), summaries = new JSONArray(), pictures = new JSONArray(),
				years = new JSONArray();
		for (Paper paper : GatewayServer.page(found, page, size)) {
			names.put(paper.name);
			units.put(paper.unitNo);
			codes.put(paper.code);
			prices.put(paper.yearPrice);
			summaries.put(paper.summary);
			pictures.put("");
			years.put(year);
		}
		return new JSONObject().put("D44_70_RECORDNUM", String.valueOf(names.length()))
				.put("D44_70_MAXRECORD", String.valueOf(found.size())).put("D44_70_RD_BK_NAME", names)
				.put("D44_70_RD_UNIT_NO", units).put("D44_70_RD_BK_CODE", codes)
				.put("D44_70_RD_YEAR_PRICE", prices).put("D44_70_RD_BK_SUMMARY", summaries)
				.put("D44_70_RD_PICTURE_ID", pictures).put("D44_70_RD_SUBSCRIBE_YEAR", years);
	}

	private Paper byUnit(String unitNo) throws GatewayServer.Refusal {
		for (Paper paper : papers) {
			if (paper.unitNo.equals(unitNo)) {
				return paper;
			}
		}
		throw new GatewayServer.Refusal("GW_NP_UNKNOWN");
	}

	/** The months from start to end lie in the paper's window. */
	private static boolean open(Paper paper, int start, int end) {
		return paper.firstMonth > 0 && paper.firstMonth <= start && start <= end && end <= paper.lastMonth;
	}

	/** An office code names the desk's office; none (the app never sets one) names it too. */
	private void office(String code) throws GatewayServer.Refusal {
		if (!code.isEmpty() && !code.equals(office[0])) {
			throw new GatewayServer.Refusal("GW_NP_OFFICE");
		}
	}

	private void checkYear(String year) throws GatewayServer.Refusal {
		if (!this.year.equals(year)) {
			throw new GatewayServer.Refusal("GW_NP_YEAR");
		}
	}

	private static int maxCopies() throws Exception {
		String most = GatewayServer.config("A-NEWSPAPER_MAX_BOOK_NUM");
		return most.trim().isEmpty() ? 3 : Integer.parseInt(most.trim());
	}

	private static int lastDay(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Two amounts are the same number ("12.5" and "12.50"); a blank or non-number is none. */
	private static boolean same(String amount, String expected) {
		try {
			return new BigDecimal(amount).compareTo(new BigDecimal(expected)) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** A field's text: "" when it is missing or null. */
	private static String text(JSONObject param, String name) {
		return param.isNull(name) ? "" : param.optString(name);
	}

	private static String item(JSONObject param, String list, int i) {
		JSONArray values = param.optJSONArray(list);
		return values.isNull(i) ? "" : values.optString(i);
	}

	private static int positive(String value) throws GatewayServer.Refusal {
		if (!value.matches("[1-9][0-9]{0,4}")) {
			throw new GatewayServer.Refusal("GW_BAD_PAGE");
		}
		return Integer.parseInt(value);
	}
}
