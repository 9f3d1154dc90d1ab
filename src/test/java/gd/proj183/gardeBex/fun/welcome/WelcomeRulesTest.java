/*
 * Checks three rules the start depends on, and each test stands alone. The first covers the
 * version check on WelcomeActivity, which deletes stored files only when the version differs. The
 * second covers ZipFileUtility.wirteFile, which reports a failed write. The third covers
 * WelcomeLogic.dealWithBigData, which replaces the PM_SERVICE dictionary table with rows made by
 * the rows helper.
 */
package gd.proj183.gardeBex.fun.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gd.proj183.Host;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.database.CommonDao;
import gd.proj183.gardeBex.common.util.ZipFileUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the start rests on: the version check that clears old data, the file writes, the
 * dictionary batches.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeRulesTest {

	@Test
	public void onlyAChangedVersionClearsTheFiles() throws Exception {
		Host.boot();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
		// An empty conf file in the app's files directory makes the clearing visible, since only
		// its existence is checked.
		File old = new File(welcome.getFilesDir(), "GD_PROJ183.conf");
		assertTrue(old.createNewFile());

		// Passing "1.0" reports no change and leaves the file alone, while "1.1" reports a change
		// and deletes it.
		assertFalse(welcome.apkVersionIsChange("1.0"));
		assertTrue(old.exists());
		assertTrue(welcome.apkVersionIsChange("1.1"));
		assertFalse(old.exists());
	}

	@Test
	public void writingAStringReportsAFailedWrite() throws Exception {
		File file = File.createTempFile("conf", ".txt");
		// The target's parent is a plain file, not a directory, so the write cannot succeed and
		// must come back false rather than throw.
		assertFalse(ZipFileUtility.wirteFile(new File(file, "GD_S.txt").getPath(), "KEY|VALUE"));
		assertTrue(file.delete());
	}

	@Test
	public void dictionaryIsReplacedInBatchesOf500() throws Exception {
		Host.boot();
		GlobalData.context = RuntimeEnvironment.getApplication();
		String sql = "INSERT INTO PM_SERVICE(SERVICEID,SERVICEKEY,SERVICECODE,SERVICENAME,SERVICENAME_BACKUP) SELECT ?,?,?,?,?";
		// The first call loads 3 OLD rows, and the second loads 1234 rows, which is 500 + 500 +
		// 234, so the last batch is partial. A total of 1234 with no OLD rows left shows that the
		// second call replaced the table rather than appending to it, and that the short last
		// batch was written.
		new WelcomeLogic().dealWithBigData(rows("OLD", 3), sql);
		new WelcomeLogic().dealWithBigData(rows("BUSINESS", 1234), sql);

		CommonDao dao = CommonDao.getInstance(GlobalData.context);
		assertEquals("1234", dao.queryData("SELECT COUNT(*) AS N FROM PM_SERVICE", null).get(0).get("N"));
		assertEquals("0", dao.queryData("SELECT COUNT(*) AS N FROM PM_SERVICE WHERE SERVICEKEY='OLD'", null).get(0).get("N"));
	}

	/**
	 * Builds count rows for one key, with ids such as OLD0 and OLD1 that stay unique within the
	 * key. Each map keeps its entries in insertion order, matching the five columns of the insert.
	 */
	private static List<Map<String, String>> rows(String key, int count) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < count; i++) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("id", key + i);
			row.put("key", key);
			row.put("code", String.valueOf(i));
			row.put("name", "name" + i);
			row.put("backup", "");
			rows.add(row);
		}
		return rows;
	}
}
