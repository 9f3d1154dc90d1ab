/*
 * Checks shared helpers under Robolectric: JsonTools packet building and reply parsing, a batch
 * insert through AssemblySql and CommonDao read back by DataDictionaryUtil, CommonActivity's
 * navigation and log-out dialog, and the time and pinyin formatters. The database test calls
 * Host.boot and sets GlobalData.context first, and CommonDao is given that shared context. The
 * other tests use a fresh CommonActivity or static methods only.
 */
package gd.proj183.gardeBex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.gardeBex.frame.util.ObjectCompartor;
import com.gardeBex.frame.util.TimerLogic;

import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.database.AssemblySql;
import gd.proj183.gardeBex.common.db.database.CommonDao;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.JsonTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {

	@Test
	public void packetCarriesFormNameAndFieldsAndReplyIsRead() throws Exception {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("D44_70_CUSTMNUM", "u1");
		map.put("D4496_MAIL_NO", new ArrayList<String>(Arrays.asList("A1", "B2")));
		// getPackets takes the field map, then the values read back as brchNo and formName; the
		// fields land under businessParam.param, and a list value becomes a JSON array, so index 1
		// is B2.
		JSONObject business = new JSONObject(JsonTools.getPackets(map, "org", "op", "4476602"))
				.getJSONObject("businessParam");
		assertEquals("4476602", business.getString("formName"));
		assertEquals("org", business.getString("brchNo"));
		assertEquals("B2", business.getJSONObject("param").getJSONArray("D4496_MAIL_NO").getString(1));

		LinkedHashMap<String, Object> reply = JsonTools.getMap("{\"N\":\"2\",\"L\":[\"x\",\"y\"]}");
		assertEquals("2", reply.get("N"));
		assertEquals(Arrays.asList("x", "y"), JsonTools.ja2list("L", reply));
		// ja2list gives an empty list, not null, for a key the reply lacks, and getMap gives null
		// instead of throwing for text that is not JSON.
		assertTrue(JsonTools.ja2list("missing", reply).isEmpty());
		assertEquals(null, JsonTools.getMap("not json"));
	}

	@Test
	public void batchInsertStoresEveryRowAndDictionaryDropsRepeatedCodes() throws Exception {
		Host.boot();
		GlobalData.context = Robolectric.setupActivity(CommonActivity.class);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Rows 2 and 3 share key CARDTYPE and code 02; the insert must still succeed, while the
		// dictionary keeps one entry per code, so the count is 2 and code 02 resolves to the first
		// row that has it.
		rows.add(row("1", "CARDTYPE", "01", "身份证"));
		// The apostrophe checks that a quote inside a value survives the insert and is read back
		// unchanged.
		rows.add(row("2", "CARDTYPE", "02", "O'Neil"));
		rows.add(row("3", "CARDTYPE", "02", "重复"));
		// Each row map has five entries in a fixed order, matching the five ? placeholders of the
		// template.
		String sql = AssemblySql.assemblySqlByList(rows,
				"INSERT INTO PM_SERVICE(SERVICEID,SERVICEKEY,SERVICECODE,SERVICENAME,SERVICENAME_BACKUP) SELECT ?,?,?,?,?");
		assertTrue(CommonDao.getInstance(GlobalData.context).insertList(sql));

		assertEquals("O'Neil", DataDictionaryUtil.queryServiceName("CARDTYPE", "02"));
		assertEquals(2, DataDictionaryUtil.queryData(GlobalData.context, "CARDTYPE").size());
	}

	/**
	 * LinkedHashMap keeps id, key, code, name and backup in insertion order; backup is null to
	 * check that a null column is accepted.
	 */
	private static Map<String, String> row(String id, String key, String code, String name) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("id", id);
		map.put("key", key);
		map.put("code", code);
		map.put("name", name);
		map.put("backup", null);
		return map;
	}

	@Test
	public void nextScreenGetsTheMapUnderIntentTag() {
		CommonActivity activity = Robolectric.setupActivity(CommonActivity.class);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("carNo", "粤A12345");
		// setIntentClass is expected to start the class at once, with the map as a Serializable
		// extra named intentTag; HashMap equality compares entries, not identity.
		activity.setIntentClass(CommonActivity.class, map);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommonActivity.class.getName(), next.getComponent().getClassName());
		Serializable sent = next.getSerializableExtra("intentTag");
		assertEquals(map, sent);
	}

	@Test
	public void logOutDialogInflatesAndItsLeftButtonLogsOut() {
		CommonActivity activity = Robolectric.setupActivity(CommonActivity.class);
		GlobalData.getInstance().setLogin(true);
		// Passing true gives the log-out variant, whose content is the logOut string; its left
		// button must clear the login flag, finish the activity and dismiss the dialog.
		activity.showChangeAccoutDialog(true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.logOut),
				((TextView) dialog.findViewById(R.id.public_dialog_content)).getText().toString());
		dialog.findViewById(R.id.public_dialog_left_bt).performClick();
		assertFalse(GlobalData.getInstance().isLogin());
		assertTrue(activity.isFinishing());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void timesAndPinyinFormatAsScreensShowThem() {
		// A yyyyMMdd date and an HHmmss time become dash and colon form; with a null date only the
		// formatted time is returned.
		assertEquals("2013-05-15 09:30:05", TimerLogic.dealWithTimeFormat("20130515", "093005"));
		assertEquals("09:30:05", TimerLogic.dealWithTimeFormat(null, "093005"));
		// Chinese characters become toneless pinyin joined without spaces, while Latin letters
		// pass through unchanged.
		assertEquals("zhongguoabc", ObjectCompartor.getPinyin("中国abc"));
	}
}
