/*
 * The gateway replacement's desk for push messages (part of the business gateway that can't be
 * had): it holds the pushes sent to each device and each device's push settings.
 * 4453297 lists a device's pushes, filtered by summary and paged; 4453286 stores a device's push
 * switch and daily push window.
 */
package gateway;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreDesk {

	/** The desk of the running gateway. */
	private static MoreDesk desk;

	/** Pushes in the order they were sent: id, device, summary, content, link, date. */
	private final List<String[]> pushes = new ArrayList<String[]>();
	/** Push settings by device: customer, switch, window start, window end. */
	private final Map<String, String[]> settings = new HashMap<String, String[]>();
	private int nextId = 1;

	static void install(GatewayServer gateway) {
		desk = new MoreDesk();
		gateway.register("4453297", desk::pushList);
		gateway.register("4453286", desk::pushSetting);
	}

	/** The desk of the running gateway, which this starts if need be. */
	public static MoreDesk running() throws IOException {
		GatewayServer.start();
		return desk;
	}

	/** Sends a push to a device, stamped with the server's clock; returns its id. */
	public String push(String device, String summary, String content, String url) {
		synchronized (pushes) {
			String id = String.valueOf(nextId++);
			pushes.add(new String[] { id, device, summary, content, url,
					GatewayServer.now("yyyy-MM-dd HH:mm:ss") });
			return id;
		}
	}

	/** A device's stored push settings (customer, switch, start, end), or null. */
	public String[] settings(String device) {
		synchronized (settings) {
			return settings.get(device);
		}
	}

	// 4453297: one page of the pushes sent to a device, oldest first, whose summary holds the filter
	private JSONObject pushList(JSONObject param, JSONObject business) throws Exception {
		String device = device(param);
		if (!GatewayServer.config("A-CLIENT_ID").equals(param.optString("D44_70_RD_APIKEY"))) {
			throw new GatewayServer.Refusal("GW_PUSH_CLIENT");
		}
		int page = GatewayServer.positive(param, "D44_70_PAGECODE", "GW_BAD_PAGE");
		int size = GatewayServer.positive(param, "D44_70_PAGENUM", "GW_BAD_PAGE");
		String filter = param.optString("D44_70_RD_SUMMARY");
		List<String[]> found = new ArrayList<String[]>();
		synchronized (pushes) {
			for (String[] push : pushes) {
				if (push[1].equals(device) && push[2].contains(filter)) {
					found.add(push);
				}
			}
		}
		JSONArray ids = new JSONArray(), summaries = new JSONArray(), contents = new JSONArray(),
				urls = new JSONArray(), dates = new JSONArray();
		for (String[] push : GatewayServer.page(found, page, size)) {
			ids.put(push[0]);
			summaries.put(push[2]);
			contents.put(push[3]);
			urls.put(push[4]);
			dates.put(push[5]);
		}
		return new JSONObject().put("D44_70_RECORDNUM", String.valueOf(ids.length()))
				.put("D44_70_RD_SEQ_ID", ids).put("D44_70_RD_SUMMARY", summaries)
				.put("D44_70_RD_CUST_CONTENT", contents).put("D44_70_RD_URL", urls)
				.put("D44_70_RD_DATE", dates);
	}

	// 4453286: stores a device's push switch and daily window; the window must start before it ends
	private JSONObject pushSetting(JSONObject param, JSONObject business) throws Exception {
		String device = device(param);
		String flag = param.optString("D44_70_RD_PUSH_FLAG");
		if (!flag.equals("0") && !flag.equals("1")) {
			throw new GatewayServer.Refusal("GW_PUSH_FLAG");
		}
		String begin = param.optString("D44_70_RD_DEAL_BEGIN_TIME");
		String end = param.optString("D44_70_RD_DEAL_END_TIME");
		if (!time(begin).before(time(end))) {
			throw new GatewayServer.Refusal("GW_PUSH_TIME");
		}
		synchronized (settings) {
			settings.put(device, new String[] { param.optString("D44_70_RD_CUST_ID"), flag, begin, end });
		}
		return new JSONObject().put("RCVMSG_HEAD", new JSONObject().put("H_REND_FLAG", 1));
	}

	private static String device(JSONObject param) throws GatewayServer.Refusal {
		String device = param.isNull("D44_70_RD_PUSH_MACHINE_CODE") ? ""
				: param.optString("D44_70_RD_PUSH_MACHINE_CODE");
		if (device.isEmpty()) {
			throw new GatewayServer.Refusal("GW_NO_DEVICE");
		}
		return device;
	}

	private static Date time(String text) throws GatewayServer.Refusal {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			throw new GatewayServer.Refusal("GW_PUSH_TIME");
		}
	}
}
