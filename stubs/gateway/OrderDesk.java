/*
 * Order desk of the gateway replacement: the goods and prices of a business for order
 * confirmation, invoice registration, creating and changing orders, payment serial numbers, the
 * order list and details, cancelling orders and refund requests. It keeps the orders, invoices and
 * refunds it has taken, and the ready customer's earlier orders. Pay status codes: 01 paid,
 * 02 unpaid, 03 uncertain (a refund is pending), 04 refunded, 05 cancelled; order status codes:
 * 01 awaiting payment, 02 paid, 03 cancelled, 16 refund requested. The billing stand-ins never
 * report a payment, so an order the app creates stays unpaid. Newspapers (8701) are priced at the
 * pre-order that the newspaper desk took, set meals (7001) at the set meal desk's package fees.
 */
package gateway;

import static gateway.GatewayServer.now;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import gateway.GatewayServer.Refusal;

/**
 * Serves order requests by request code: install registers one handler per code, and each handler
 * reads a JSON request and either returns a JSON reply or throws a Refusal with an error code.
 * Pricing, creating and changing an order all reprice every service record through its Business's
 * price, and refuse the request when a price or total it carries differs from that result. An
 * invoice is registered first under an "FP" sequence and is bound to an order when the order
 * request names it in B60_MESS_SUB as "FPSEQ,<seq>". One serial counter numbers orders, invoices,
 * refunds and payment sequences alike, and each created or changed order is also written to
 * AddressDesk as an invoice record. Cancelling, requesting a refund and withdrawing a refund
 * change an order's pay and order status, and only orders with pay status 02 can be changed,
 * cancelled or paid.
 */
public class OrderDesk {

	/** Delivery fee of an order that is not picked up ("1" is self pickup). */
	static final BigDecimal MAIL_FEE = new BigDecimal("10.00");
	static final String PICKUP = "1";
	static final String OK = "000000";
	static final int PAGE_SIZE = 10;

	/** What a business sells: merchant, goods, where the amounts sit in a service record. */
	static class Business {
		final String merchantId, merchantName, storeNo, goodsId, goodsName;
		final int[] amountFields;
		final List<String> shipModes, payTypes;

		Business(String merchantId, String merchantName, String storeNo, String goodsId,
				String goodsName, int[] amountFields, List<String> shipModes, List<String> payTypes) {
			this.merchantId = merchantId;
			this.merchantName = merchantName;
			this.storeNo = storeNo;
			this.goodsId = goodsId;
			this.goodsName = goodsName;
			this.amountFields = amountFields;
			this.shipModes = shipModes;
			this.payTypes = payTypes;
		}

		/** The price of one service record ("a/b/c/..."): the sum of its amount fields. */
		BigDecimal price(String record) throws Exception {
			String[] fields = record.split("/", -1);
			BigDecimal sum = BigDecimal.ZERO;
			for (int field : amountFields) {
				if (field >= fields.length) {
					throw new Refusal("GW_ORDER_FIELD");
				}
				try {
					sum = sum.add(new BigDecimal(fields[field].trim()));
				} catch (NumberFormatException e) {
					throw new Refusal("GW_ORDER_FIELD");
				}
			}
			if (sum.signum() <= 0) {
				throw new Refusal("GW_ORDER_FIELD");
			}
			return sum.setScale(2);
		}
	}

	static class Order {
		String orderNo, customer, customerName, phone, customerZip, busiNo, ywkbj, payType,
				shipMode, openBranch, tranBranch, date, time;
		String rcvrName = "", rcvrTel = "", rcvrAddr = "", rcvrPost = "";
		String payStatus = "02", orderStatus = "01";
		BigDecimal goods, mailFee, total;
		List<String> records = new ArrayList<String>();
		Invoice invoice;
	}

	static class Invoice {
		String seq, customer, custType, title, address, detailType, fpType;
		BigDecimal amount;
		Order order;
	}

	static class Refund {
		String seq, reason, priceType, applied, bookStat = "0";
		BigDecimal money;
		Order order;
	}

	private final Map<String, Business> businesses = new LinkedHashMap<String, Business>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final Map<String, Invoice> invoices = new LinkedHashMap<String, Invoice>();
	private final Map<String, Refund> refunds = new LinkedHashMap<String, Refund>();
	private int serial = 100000;

	OrderDesk() {
		List<String> payTypes = Arrays.asList("16", "G4");
		List<String> mail = Arrays.asList(PICKUP, "01");
		List<String> none = new ArrayList<String>();
		// traffic fines: fine at field 1, late fee at field 12 of each ticket
		businesses.put("4502", new Business("45020001", "交通违法代缴", "4502", "450201", "交通违法罚款",
				new int[] { 1, 12 }, mail, payTypes));
		// year tickets: fee at field 7, late fee at field 8
		businesses.put("4504", new Business("45040001", "车辆年票代缴", "4504", "450401", "车辆年票",
				new int[] { 7, 8 }, mail, payTypes));
		// power fees and phone recharge: amount at field 4
		businesses.put("1301", new Business("13010001", "水电费代缴", "1301", "130101", "电费",
				new int[] { 4 }, none, payTypes));
		businesses.put("1101", new Business("11010001", "手机充值", "1101", "110101", "话费充值",
				new int[] { 4 }, none, payTypes));
		// newspapers: the pre-order code, then the office's query number; the pre-order's sum
		businesses.put("8701", new Business("87010001", "报刊订阅", "8701", "870101", "报刊订阅", null, mail,
				payTypes) {
			BigDecimal price(String record) throws Exception {
				JSONObject preOrder = NewspaperDesk.running().preOrder(record.split("/")[0]);
				if (preOrder == null) {
					throw new Refusal("GW_NP_PREORDER");
				}
				return new BigDecimal(preOrder.getString("D44_70_RD_FKJE")).setScale(2);
			}
		});
		// a set meal's renewal or new package: the package id at field 3; its fee
		businesses.put("7001", new Business("70010001", "自邮一族会员缴费", "7001", "700101", "会员套餐", null, none,
				payTypes) {
			BigDecimal price(String record) throws Exception {
				String[] fields = record.split("/", -1);
				return SetMealDesk.fee(fields.length > 3 ? fields[3] : "");
			}
		});
		// the ready customer's orders: an unpaid recharge by Alipay and an unpaid power fee taken at
		// midnight, traffic fines paid 45 days ago and eleven recharges paid two months ago
		history(0, 0, "1101", "G4", "02", "13800138000/02/A/0000/100/");
		history(0, 0, "1301", "16", "02", "000000/000000/020/0100200300/86.50//6222000011112222/44010001/");
		history(45, 10, "4502", "16", "01",
				"1625/200/张明/440106199001011234/20251020/粤A54321/02/中山大道/4401B1////0/101500///E321/654321//4401B1//",
				"1039/50/张明/440106199001011234/20251021/粤A54321/02/体育西路/4401B2////20/083000///E321/654321//4401B2//");
		for (int day = 60; day < 71; day++) {
			history(day, 10, "1101", "16", "01", "13800138000/02/A/0000/50/");
		}
	}

	private void history(int daysAgo, int hour, String busiNo, String payType, String payStatus,
			String... records) {
		Business sold = businesses.get(busiNo);
		Order order = new Order();
		order.customer = AccountDesk.READY_CUSTOMER;
		order.customerName = AccountDesk.READY_NAME;
		order.phone = AccountDesk.READY_PHONE;
		order.customerZip = "510620";
		order.busiNo = busiNo;
		order.ywkbj = "52503500";
		order.payType = payType;
		order.shipMode = PICKUP;
		order.openBranch = "";
		order.tranBranch = "";
		LocalDateTime when = LocalDateTime.now().minusDays(daysAgo).withHour(hour).withMinute(0).withSecond(0);
		order.date = when.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
		order.time = when.format(DateTimeFormatter.ofPattern("HHmmss"));
		order.goods = BigDecimal.ZERO.setScale(2);
		for (String record : records) {
			try {
				order.goods = order.goods.add(sold.price(record));
			} catch (Exception e) {
				throw new IllegalStateException(record, e);
			}
			order.records.add(record);
		}
		order.mailFee = BigDecimal.ZERO.setScale(2);
		order.total = order.goods;
		order.payStatus = payStatus;
		order.orderStatus = "01".equals(payStatus) ? "02" : "01";
		order.orderNo = order.date + (++serial);
		orders.put(order.orderNo, order);
		try {
			AddressDesk.record(order.orderNo, invoiceRecord(order));
		} catch (Exception e) {
			throw new IllegalStateException(order.orderNo, e);
		}
	}

	static void install(GatewayServer gateway) {
		OrderDesk desk = new OrderDesk();
		gateway.register("4450020", desk::goods);
		gateway.register("4450030", desk::price);
		gateway.register("4453287", desk::registerInvoice);
		gateway.register("4453288", desk::changeInvoice);
		gateway.register("4471100", desk::createOrder);
		gateway.register("4450188", desk::changeOrder);
		gateway.register("4450185", desk::paySerial);
		gateway.register("4450187", desk::orderList);
		gateway.register("4470450", desk::orderDetails);
		gateway.register("4450170", desk::orderOrganisation);
		gateway.register("4470070", desk::cancelOrder);
		gateway.register("4470160", desk::requestRefund);
		gateway.register("4453049", desk::refundList);
		gateway.register("4450182", desk::cancelRefund);
	}

	// 4450020: the merchant, goods, shipping modes and pay types of a business's service records
	private JSONObject goods(JSONObject param, JSONObject business) throws Exception {
		if (!"06".equals(param.optString("I_CHANNEL_NO"))) {
			throw new Refusal("GW_CHANNEL");
		}
		Business sold = business(param);
		required(param, "D44_70_YWKBJ");
		List<String> records = strings(param, "D44_70_BUSIMSG");
		if (records.isEmpty() || param.optInt("B13_ENTR_FP_NUM", -1) != records.size()) {
			throw new Refusal("GW_ORDER_FIELD");
		}
		JSONArray ids = new JSONArray(), names = new JSONArray(), consume = new JSONArray(),
				types = new JSONArray(), prices = new JSONArray(), counts = new JSONArray(),
				remarks = new JSONArray(), sales = new JSONArray();
		for (String record : records) {
			String price = sold.price(record).toPlainString();
			ids.put(sold.goodsId);
			names.put(sold.goodsName);
			consume.put(param.optString("I_BUSI_NO"));
			types.put("01");
			prices.put(price);
			counts.put("1");
			remarks.put("");
			sales.put(record);
		}
		JSONObject reply = new JSONObject().put("B87_MERCH_ID", sold.merchantId)
				.put("I_MERCH_NAME", sold.merchantName).put("B82_STORE_NO", sold.storeNo)
				.put("B04_MAX_RECORD", records.size()).put("I_MERCH_ID", ids).put("B82_MERCH_NAME", names)
				.put("B62_CONSUME_INFO", consume).put("D44_70_MERCHTYPE", types).put("B82_MERCH_PRICE", prices)
				.put("B82_PREFER_PRICE", new JSONArray(prices.toString())).put("B04_REC_NUM", counts)
				.put("B50_ORDER_REMARK", remarks).put("B50_SALE_MSG", sales)
				.put("B60_PAY_TYPE", new JSONArray(sold.payTypes));
		if (!sold.shipModes.isEmpty()) {
			reply.put("D44_70_SHIPMODE", new JSONArray(sold.shipModes));
		}
		return reply;
	}

	// 4450030: prices the records for a pay type and shipping mode
	private JSONObject price(JSONObject param, JSONObject business) throws Exception {
		Business sold = business(param);
		String customer = required(param, "I_CSTM_NO");
		required(param, "D44_70_YWKBJ");
		payType(sold, param);
		String shipMode = shipMode(sold, param);
		BigDecimal goods = goodsTotal(sold, param);
		BigDecimal mailFee = PICKUP.equals(shipMode) ? BigDecimal.ZERO.setScale(2) : MAIL_FEE;
		String total = goods.add(mailFee).toPlainString();
		int count = param.getInt("B04_MAX_RECORD");
		JSONArray prices = param.getJSONArray("B82_MERCH_PRICE");
		return new JSONObject().put("B04_MAX_RECORD", String.valueOf(count)).put("B60_TOTAL_FEE", total)
				.put("B60_BATE_FEE", "0.00").put("B60_MAIL_FEE", mailFee.toPlainString()).put("B04_FEE2", "0.00")
				.put("B60_DEST_FEE", "0.00").put("B00_CASH_AMT", total).put("I_AMT1", total)
				.put("I_AMT2", goods.toPlainString()).put("I_AMT3", mailFee.toPlainString()).put("I_AMT4", "0.00")
				.put("I_AMT5", "0.00").put("D44_70_YIDI_FLAG", "0")
				.put("D44_70_CUSTMNUM", repeat(customer, count)).put("D44_70_PACKETID", repeat("", count))
				.put("B50_ORDER_REMARK", param.optJSONArray("B50_ORDER_REMARK") == null ? repeat("", count)
						: param.getJSONArray("B50_ORDER_REMARK"))
				.put("B82_MERCH_PRICE", prices).put("B82_PREFER_PRICE", prices)
				.put("D44_70_PACKETHANDLESEQ", repeat("", count)).put("D44_70_DISCOUNTSHIPFEE", repeat("0.00", count))
				.put("D44_70_ACCOUNTRESERVE1", repeat("", count)).put("D44_70_ACCOUNTRESERVE2", repeat("", count));
	}

	// 4453287: registers an invoice title and address for an amount; the order takes it later
	private JSONObject registerInvoice(JSONObject param, JSONObject business) throws Exception {
		Invoice invoice = invoice(param, new Invoice());
		invoice.seq = "FP" + (++serial);
		invoices.put(invoice.seq, invoice);
		return new JSONObject().put("D44_70_FP_SEQ", invoice.seq);
	}

	// 4453288: replaces the invoice of an unpaid order
	private JSONObject changeInvoice(JSONObject param, JSONObject business) throws Exception {
		Order order = order(param, "I_ORDER_NO");
		if (!"01".equals(param.optString("D44_70_OP_CODE"))) {
			throw new Refusal("GW_ORDER_FIELD");
		}
		if (order.invoice == null || !order.customer.equals(param.optString("D44_70_CUSTMNUM"))) {
			throw new Refusal("GW_ORDER_INVOICE");
		}
		unpaid(order);
		invoice(param, order.invoice);
		return new JSONObject().put("D44_70_FP_SEQ", order.invoice.seq);
	}

	/** An order's invoice as the address desk's 4453289 gives it. */
	static JSONObject invoiceRecord(Order order) throws Exception {
		JSONObject record = new JSONObject().put("I_CSTM_NO", order.customer).put("I_RCVR_NAME", order.rcvrName)
				.put("I_RCVR_TEL", order.rcvrTel).put("I_RCVR_ADDR", order.rcvrAddr)
				.put("I_RCVR_POST", order.rcvrPost).put("B04_TRANBRANCH", order.tranBranch);
		Invoice invoice = order.invoice;
		if (invoice != null) {
			record.put("D44_70_FP_SEQ", invoice.seq).put("D44_70_FP_CODE", "").put("D44_70_FP_NO", "")
					.put("D44_70_FP_TYPE", invoice.fpType).put("D44_70_DETAILTYPE", invoice.detailType)
					.put("D44_70_FP_CSTMTYPE", invoice.custType).put("D44_70_FP_CSTMNAME", invoice.title)
					.put("D44_70_STANDARD_ADD", invoice.address).put("D44_70_AMT1", invoice.amount.toPlainString());
		}
		return record;
	}

	// 4471100: takes a priced order, unpaid
	private JSONObject createOrder(JSONObject param, JSONObject business) throws Exception {
		Order order = new Order();
		fill(order, param);
		order.orderNo = now("yyyyMMdd") + (++serial);
		order.date = now("yyyyMMdd");
		order.time = now("HHmmss");
		orders.put(order.orderNo, order);
		AddressDesk.record(order.orderNo, invoiceRecord(order));
		return new JSONObject().put("I_ORDER_NO", order.orderNo).put("HOST_RET_ERR", OK);
	}

	// 4450188: changes an unpaid order of the same customer
	private JSONObject changeOrder(JSONObject param, JSONObject business) throws Exception {
		Order order = order(param, "I_ORDER_NO");
		if (!order.customer.equals(param.optString("I_CSTM_NO"))) {
			throw new Refusal("GW_ORDER_OWNER");
		}
		unpaid(order);
		Order changed = new Order();
		changed.invoice = order.invoice;
		fill(changed, param);
		changed.orderNo = order.orderNo;
		changed.date = order.date;
		changed.time = order.time;
		if (changed.invoice != null) {
			changed.invoice.order = changed;
		}
		orders.put(order.orderNo, changed);
		AddressDesk.record(order.orderNo, invoiceRecord(changed));
		return new JSONObject().put("I_ORDER_NO", order.orderNo).put("HOST_RET_ERR", OK);
	}

	// 4450185: the serial numbers of a payment of unpaid orders at their amounts; the money goes to
	// the billing service, which tells this desk nothing, so the orders stay unpaid
	private JSONObject paySerial(JSONObject param, JSONObject business) throws Exception {
		List<String> numbers = strings(param, "D44_70_ORDER_NO");
		List<String> moneys = strings(param, "D44_70_ORDER_MONEY");
		if (numbers.isEmpty() || param.optInt("D44_70_RECORDNUM", -1) != numbers.size()
				|| moneys.size() != numbers.size()) {
			throw new Refusal("GW_ORDER_FIELD");
		}
		for (int i = 0; i < numbers.size(); i++) {
			Order order = orders.get(numbers.get(i));
			if (order == null) {
				throw new Refusal("GW_ORDER_NONE");
			}
			unpaid(order);
			if (order.total.compareTo(amount(moneys.get(i))) != 0) {
				throw new Refusal("GW_ORDER_PAYMONEY");
			}
		}
		return new JSONObject().put("D44_70_PAY_DETAIL_SEQ", "PD" + (++serial))
				.put("D44_70_PAYSEQ", now("yyyyMMddHHmmss") + serial);
	}

	// 4450187: a customer's orders, newest first, by pay status ("01") and date range ("02" from,
	// "03" to), a page at a time
	private JSONObject orderList(JSONObject param, JSONObject business) throws Exception {
		String customer = required(param, "D44_70_CUSTMNUM");
		List<String> modes = strings(param, "D44_70_MODE_DEAL");
		List<String> values = strings(param, "D44_70_SEARCH_PARA");
		if (!String.valueOf(modes.size()).equals(param.optString("D44_70_RECORDNUM"))
				|| values.size() != modes.size()) {
			throw new Refusal("GW_ORDER_QUERY");
		}
		int page = param.optInt("D44_70_PAGENUM", 0);
		int size = param.optInt("D44_70_PAGECODE", -1);
		if (page < 1 || size < 0) {
			throw new Refusal("GW_ORDER_QUERY");
		}
		if (size == 0) {
			size = PAGE_SIZE;
		}
		List<Order> found = new ArrayList<Order>();
		for (Order order : orders.values()) {
			if (order.customer.equals(customer) && matches(order, modes, values)) {
				found.add(order);
			}
		}
		found.sort(Comparator.comparing((Order order) -> order.date + order.time + order.orderNo).reversed());
		JSONArray times = new JSONArray(), payModes = new JSONArray(), payStatuses = new JSONArray(),
				statuses = new JSONArray(), moneys = new JSONArray(), dates = new JSONArray(),
				busiIds = new JSONArray(), numbers = new JSONArray();
		for (Order order : GatewayServer.page(found, page, size)) {
			times.put(order.time);
			payModes.put(order.payType);
			payStatuses.put(order.payStatus);
			statuses.put(order.orderStatus);
			moneys.put(order.total.toPlainString());
			dates.put(order.date);
			busiIds.put(order.busiNo);
			numbers.put(order.orderNo);
		}
		return new JSONObject().put("D44_70_MAXRECORD", String.valueOf(found.size()))
				.put("D44_70_TRAN_TIME", times).put("D44_70_PAY_MODE", payModes)
				.put("D44_70_PAY_STATUS", payStatuses).put("D44_70_ORDERSTATUS", statuses)
				.put("D44_70_ORDER_MONEY", moneys).put("D44_70_TRAN_DATE", dates).put("D44_70_BUSI_ID", busiIds)
				.put("I_ORDER_NO", numbers);
	}

	// 4470450: what an order holds: business, fees, receiver, pay type, status and its records
	private JSONObject orderDetails(JSONObject param, JSONObject business) throws Exception {
		Order order = order(param, "I_ORDER_NO");
		JSONArray consume = new JSONArray();
		for (int i = 0; i < order.records.size(); i++) {
			consume.put(order.busiNo);
		}
		return new JSONObject().put("I_ORDER_NO", order.orderNo).put("I_BUSI_NO", order.busiNo)
				.put("I_DEAL_BRCH", order.ywkbj).put("B04_OPENBRANCH", order.openBranch)
				.put("B04_TRANBRANCH", order.tranBranch).put("B90_PUBLISH_RANGE", "")
				.put("B51_SEND_AREA", order.date).put("B60_PAY_TYPE", order.payType)
				.put("I_OB_MAILFLAG", order.orderStatus).put("B89_PAY_SUM", order.goods.toPlainString())
				.put("B60_PER_FEE", "0.00").put("B60_MAIL_FEE", order.mailFee.toPlainString())
				.put("B04_FEE2", "0.00").put("B60_TOTAL_FEE", order.total.toPlainString())
				.put("I_RCVR_NAME", order.rcvrName).put("I_RCVR_TEL", order.rcvrTel)
				.put("I_RCVR_ADDR", order.rcvrAddr).put("I_RCVR_POST", order.rcvrPost)
				.put("B30_CSTM_ZIP", order.customerZip).put("B50_SALE_MSG", new JSONArray(order.records))
				.put("B62_CONSUME_INFO", consume);
	}

	// 4450170: the business organisation that serves an order
	private JSONObject orderOrganisation(JSONObject param, JSONObject business) throws Exception {
		return new JSONObject().put("D44_70_YWKBJ", order(param, "I_ORDER_NO").ywkbj);
	}

	// 4470070: cancels an unpaid order
	private JSONObject cancelOrder(JSONObject param, JSONObject business) throws Exception {
		Order order = order(param, "I_ORDER_NO");
		unpaid(order);
		order.payStatus = "05";
		order.orderStatus = "03";
		return new JSONObject().put("I_ORDER_NO", order.orderNo).put("HOST_RET_ERR", OK);
	}

	// 4470160: a refund request with a reason for a paid order of the customer named
	private JSONObject requestRefund(JSONObject param, JSONObject business) throws Exception {
		Order order = order(param, "I_ORDER_NO");
		if (!order.customerName.equals(param.optString("I_CSTM_NAME"))
				|| !order.phone.equals(param.optString("B87_TELE_NO"))) {
			throw new Refusal("GW_ORDER_OWNER");
		}
		if (!"01".equals(order.payStatus) || !"02".equals(order.orderStatus)) {
			throw new Refusal("GW_ORDER_STATE");
		}
		String reason = required(param, "B50_SALE_MSG").trim();
		String priceType = param.optString("B82_PRICE_TYPE");
		if (reason.isEmpty() || !Arrays.asList("0", "1", "2", "9").contains(priceType)) {
			throw new Refusal("GW_ORDER_FIELD");
		}
		BigDecimal money = amount(param.optString("D44_70_MONEY1"));
		if (money.signum() <= 0 || money.compareTo(order.total) > 0) {
			throw new Refusal("GW_ORDER_REFUNDMONEY");
		}
		Refund refund = new Refund();
		refund.seq = "TK" + (++serial);
		refund.order = order;
		refund.reason = reason;
		refund.priceType = priceType;
		refund.money = money.setScale(2);
		refund.applied = now("yyyy-MM-dd HH:mm:ss");
		refunds.put(refund.seq, refund);
		order.payStatus = "03";
		order.orderStatus = "16";
		return new JSONObject().put("B04_PRINTNO", refund.seq).put("HOST_RET_ERR", OK);
	}

	// 4453049: a customer's refund requests, the first page
	private JSONObject refundList(JSONObject param, JSONObject business) throws Exception {
		String customer = required(param, "D44_70_CUSTMNUM");
		int page = param.optInt("D44_70_PAGENUM", 0);
		int size = param.optInt("D44_70_PAGECODE", 0);
		if (page < 1 || size < 1) {
			throw new Refusal("GW_ORDER_QUERY");
		}
		List<Refund> found = new ArrayList<Refund>();
		for (Refund refund : refunds.values()) {
			if (refund.order.customer.equals(customer)) {
				found.add(0, refund);
			}
		}
		String[] keys = { "B04_PRINTNO", "I_ORDER_NO", "D44_70_BUSI_ID", "D44_70_CHANNEL", "B80_BOOK_STAT",
				"B50_SALE_MSG", "B82_PRICE_TYPE", "D44_70_MONEY1", "B82_FOOT_KIND", "D44_70_APPLYDATETIME",
				"D44_70_MONEY2" };
		JSONObject reply = new JSONObject().put("D44_70_MAXRECORD", String.valueOf(found.size()));
		for (String key : keys) {
			reply.put(key, new JSONArray());
		}
		for (Refund refund : GatewayServer.page(found, page, size)) {
			String[] values = { refund.seq, refund.order.orderNo, refund.order.busiNo, "06", refund.bookStat,
					refund.reason, refund.priceType, refund.money.toPlainString(), refund.order.payType,
					refund.applied, refund.order.total.toPlainString() };
			for (int k = 0; k < keys.length; k++) {
				reply.getJSONArray(keys[k]).put(values[k]);
			}
		}
		return reply;
	}

	// 4450182: withdraws a pending refund request ("6"); the order is back to paid
	private JSONObject cancelRefund(JSONObject param, JSONObject business) throws Exception {
		Refund refund = refunds.get(param.optString("D44_70_REFUNDSEQ"));
		if (refund == null) {
			throw new Refusal("GW_ORDER_NOREFUND");
		}
		if (!refund.order.customerName.equals(param.optString("B07_CSTM_NAME"))
				|| !refund.order.phone.equals(param.optString("D44_70_TELEPHONE"))) {
			throw new Refusal("GW_ORDER_OWNER");
		}
		if (!"6".equals(param.optString("D44_70_REFOUND_STATUS")) || !"0".equals(refund.bookStat)) {
			throw new Refusal("GW_ORDER_STATE");
		}
		refund.bookStat = "6";
		refund.order.payStatus = "01";
		refund.order.orderStatus = "02";
		return new JSONObject().put("B04_PRINTNO", refund.seq).put("HOST_RET_ERR", OK);
	}

	/** Fills an order from a create or change request, checking its prices and receiver. */
	private void fill(Order order, JSONObject param) throws Exception {
		Business sold = business(param);
		order.busiNo = param.optString("I_BUSI_NO");
		order.customer = required(param, "I_CSTM_NO");
		order.customerName = param.optString("I_CSTM_NAME");
		order.phone = param.optString("B87_TELE_NO");
		order.customerZip = param.optString("B30_CSTM_ZIP");
		order.ywkbj = required(param, "D44_70_YWKBJ");
		order.payType = payType(sold, param);
		order.shipMode = shipMode(sold, param);
		order.openBranch = param.optString("B04_OPENBRANCH");
		order.tranBranch = param.optString("B04_TRANBRANCH");
		order.goods = goodsTotal(sold, param);
		order.mailFee = PICKUP.equals(order.shipMode) ? BigDecimal.ZERO.setScale(2) : MAIL_FEE;
		order.total = order.goods.add(order.mailFee);
		if (order.total.compareTo(amount(param.optString("B60_TOTAL_FEE"))) != 0) {
			throw new Refusal("GW_ORDER_PRICE");
		}
		order.records = strings(param, "B50_SALE_MSG");
		if (!PICKUP.equals(order.shipMode)) {
			order.rcvrName = required(param, "I_RCVR_NAME", "GW_ORDER_ADDRESS");
			order.rcvrTel = required(param, "I_RCVR_TEL", "GW_ORDER_ADDRESS");
			order.rcvrAddr = required(param, "I_RCVR_ADDR", "GW_ORDER_ADDRESS");
			order.rcvrPost = param.optString("I_RCVR_POST");
		}
		String messSub = param.optString("B60_MESS_SUB");
		if (messSub.startsWith("FPSEQ,")) {
			Invoice invoice = invoices.get(messSub.substring(6).replace(";", ""));
			// an invoice goes with one order: a new one, or the order being changed
			if (invoice == null || !invoice.customer.equals(order.customer)
					|| (invoice.order != null && !invoice.order.orderNo.equals(param.optString("I_ORDER_NO")))) {
				throw new Refusal("GW_ORDER_INVOICE");
			}
			invoice.order = order;
			order.invoice = invoice;
		}
	}

	private Invoice invoice(JSONObject param, Invoice invoice) throws Exception {
		invoice.customer = required(param, "D44_70_CUSTMNUM");
		required(param, "D44_70_BUSI_LONGID");
		invoice.fpType = param.optString("D44_70_FP_TYPE");
		invoice.detailType = param.optString("D44_70_DETAILTYPE");
		invoice.custType = param.optString("D44_70_FP_CSTMTYPE");
		invoice.title = required(param, "D44_70_FP_CSTMNAME", "GW_ORDER_INVOICE");
		invoice.address = required(param, "D44_70_STANDARD_ADD", "GW_ORDER_INVOICE");
		invoice.amount = amount(param.optString("D44_70_AMT1"));
		if (!"01".equals(invoice.fpType) || !"01".equals(invoice.detailType)
				|| !Arrays.asList("01", "02").contains(invoice.custType) || invoice.amount.signum() <= 0) {
			throw new Refusal("GW_ORDER_INVOICE");
		}
		return invoice;
	}

	private Business business(JSONObject param) throws Refusal {
		Business sold = businesses.get(param.optString("I_BUSI_NO"));
		if (sold == null) {
			throw new Refusal("GW_ORDER_GOODS");
		}
		return sold;
	}

	private static String payType(Business sold, JSONObject param) throws Refusal {
		String payType = param.optString("B60_PAY_TYPE");
		if (!sold.payTypes.contains(payType)) {
			throw new Refusal("GW_ORDER_PAYTYPE");
		}
		return payType;
	}

	private static String shipMode(Business sold, JSONObject param) throws Refusal {
		String shipMode = param.optString("D44_70_SHIPMODE");
		if (!PICKUP.equals(shipMode) && !sold.shipModes.contains(shipMode)) {
			throw new Refusal("GW_ORDER_FIELD");
		}
		return shipMode;
	}

	/** The goods' sum; every price the request carries must be the price of its record. */
	private static BigDecimal goodsTotal(Business sold, JSONObject param) throws Exception {
		List<String> records = strings(param, "B50_SALE_MSG");
		List<String> prices = strings(param, "B82_MERCH_PRICE");
		if (records.isEmpty() || param.optInt("B04_MAX_RECORD", -1) != records.size()
				|| prices.size() != records.size() || strings(param, "I_MERCH_ID").size() != records.size()) {
			throw new Refusal("GW_ORDER_FIELD");
		}
		BigDecimal sum = BigDecimal.ZERO.setScale(2);
		for (int i = 0; i < records.size(); i++) {
			BigDecimal price = sold.price(records.get(i));
			if (price.compareTo(amount(prices.get(i))) != 0) {
				throw new Refusal("GW_ORDER_PRICE");
			}
			sum = sum.add(price);
		}
		return sum;
	}

	private static boolean matches(Order order, List<String> modes, List<String> values) throws Refusal {
		for (int i = 0; i < modes.size(); i++) {
			String value = values.get(i);
			if ("01".equals(modes.get(i))) {
				if (!order.payStatus.equals(value)) {
					return false;
				}
			} else if ("02".equals(modes.get(i)) || "03".equals(modes.get(i))) {
				if (!value.matches("\\d{8}")) {
					throw new Refusal("GW_ORDER_QUERY");
				}
				int compared = order.date.compareTo(value);
				if ("02".equals(modes.get(i)) ? compared < 0 : compared > 0) {
					return false;
				}
			} else {
				throw new Refusal("GW_ORDER_QUERY");
			}
		}
		return true;
	}

	private Order order(JSONObject param, String key) throws Refusal {
		Order order = orders.get(param.optString(key));
		if (order == null) {
			throw new Refusal("GW_ORDER_NONE");
		}
		return order;
	}

	private static void unpaid(Order order) throws Refusal {
		if (!"02".equals(order.payStatus)) {
			throw new Refusal("GW_ORDER_STATE");
		}
	}

	private static String required(JSONObject param, String key) throws Refusal {
		return required(param, key, "GW_ORDER_FIELD");
	}

	private static String required(JSONObject param, String key, String code) throws Refusal {
		String value = param.optString(key);
		if (value.trim().isEmpty()) {
			throw new Refusal(code);
		}
		return value;
	}

	private static BigDecimal amount(String text) throws Refusal {
		try {
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			throw new Refusal("GW_ORDER_FIELD");
		}
	}

	/** The strings of an array field, empty when it is missing. */
	private static List<String> strings(JSONObject param, String key) {
		List<String> list = new ArrayList<String>();
		JSONArray array = param.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}

	private static JSONArray repeat(String value, int count) {
		JSONArray array = new JSONArray();
		for (int i = 0; i < count; i++) {
			array.put(value);
		}
		return array;
	}
}
