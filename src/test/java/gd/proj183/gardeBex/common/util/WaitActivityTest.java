/*
 * Runs WaitActivity directly, with a request packet in the keyRequestMessage extra, and checks
 * both its result code and its result intent. run finishes the activity through Host and asserts
 * RESULT_OK only for packets whose channel field is 06, RESULT_CANCELED otherwise. Tests build
 * their packet with organisationRequest and vary only the channel; setUp boots the host and
 * supplies a CommonActivity to start from.
 */
package gd.proj183.gardeBex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import gd.proj183.Host;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.fun.welcome.WelcomeLogic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WaitActivity's success, refused and no-reply branches against the gateway replacement. */
@RunWith(RobolectricTestRunner.class)
public class WaitActivityTest {

	private CommonActivity screen;

	@Before
	public void setUp() throws Exception {
		Host.boot();
		screen = Robolectric.setupActivity(CommonActivity.class);
	}

	private Intent run(String packet) throws Exception {
		Intent request = new Intent(screen, WaitActivity.class).putExtra("keyRequestMessage", packet);
		Activity wait = Host.finish(request);
		// The expected code is derived from the packet text itself, so text that is not a packet
		// also expects RESULT_CANCELED.
		assertEquals(packet.contains("D44_70_CHANNEL\":\"06") ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
				shadowOf(wait).getResultCode());
		return shadowOf(wait).getResultIntent();
	}

	private static String organisationRequest(String channel) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("D44_70_CITYORGAN", "00000000");
		map.put("D44_70_CHANNEL", channel);
		return JsonTools.getPackets(map, "52503500", "XU01", "4475620");
	}

	@Test
	public void acceptedRequestReturnsItsDataAsStringAndMapList() throws Exception {
		Intent result = run(organisationRequest("06"));
		assertTrue(result.getStringExtra("keyReturnedStr").contains("\"D44_70_YWKBJ\":\"52503500\""));
		// On success the raw reply goes in keyReturnedStr and its parsed rows, two here, in
		// messageMapList.
		assertEquals(2, ((List<?>) result.getSerializableExtra("messageMapList")).size());
	}

	@Test
	public void refusedRequestShowsTheDictionaryMessageForItsCode() throws Exception {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		rows.add(row("*", "系统繁忙"));
		rows.add(row("GW_CHANNEL", "渠道号有误"));
		// The error dictionary is loaded first under the SYSTEMERRORTIP key; with both rows
		// present, the toast must show the GW_CHANNEL row's message rather than the * row's.
		new WelcomeLogic().dealWithBigData(rows,
				"INSERT INTO PM_SERVICE(SERVICEID,SERVICEKEY,SERVICECODE,SERVICENAME,SERVICENAME_BACKUP) SELECT ?,?,?,?,?");

		Intent result = run(organisationRequest("07"));
		// A refused request returns its error code, not the reply body, in keyReturnedStr.
		assertEquals("GW_CHANNEL", result.getStringExtra("keyReturnedStr"));
		assertEquals("渠道号有误", ShadowToast.getTextOfLatestToast());
	}

	private static Map<String, String> row(String code, String name) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("id", code);
		map.put("key", "SYSTEMERRORTIP");
		map.put("code", code);
		map.put("name", name);
		map.put("backup", "");
		return map;
	}

	@Test
	public void noReplyCancelsWithATimeoutMessage() throws Exception {
		// With no valid packet no result intent is set, and a timeout toast is shown.
		assertNull(run("not a packet"));
		assertEquals("请求超时", ShadowToast.getTextOfLatestToast());
	}
}
