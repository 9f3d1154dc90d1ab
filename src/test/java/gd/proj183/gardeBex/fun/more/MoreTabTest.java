/*
 * Walks the More tab of a started app through Host: the About texts and share button, the update
 * check against the gateway's version, the share row with a platform configured, version
 * comparison alone, and log-off from a logged-in session. Sharing is observed through
 * AbstractWeibo.sent(), a list read before and after each click so that only new sends count. The
 * sharesdk.platforms system property turns a platform on and is cleared in finally, and gateway
 * changes are undone the same way.
 */
package gd.proj183.gardeBex.fun.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static gd.proj183.Host.text;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;

import cn.sharesdk.framework.AbstractWeibo;
import gateway.GatewayServer;
import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.fun.main.MainActivity;
import gd.proj183.wxapi.WXEntryActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The More tab opens About and the software update check; its share row shares the app to WeChat; its hotline row shows for a logged-in user; log-off. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	@Test
	public void moreTabOpensAboutAndTheUpdateCheckFollowsTheGatewaysVersion() throws Exception {
		GatewayServer gateway = GatewayServer.start();
		MainActivity main = Host.startApp();
		main.findViewById(R.id.btn_item_more).performClick();
		Activity more = Host.follow(main);
		assertTrue(more instanceof MoreActivity);
		// Without a logged-in user the software-service row is hidden; the log-off test checks
		// that it shows after login.
		assertEquals(View.GONE, more.findViewById(R.id.more_software_service).getVisibility());

		more.findViewById(R.id.activity_more_about).performClick();
		Activity about = Host.follow(more);
		assertEquals("1.0", text(about, R.id.about_version_num));
		assertEquals("2013-10-08", text(about, R.id.about_version_time));
		assertEquals("版权所有 邮政便民服务", text(about, R.id.about_copyright));
		// Send count before the click; with no platform configured the share screen must finish at
		// once, show the client-unavailable toast and send nothing.
		int sent = AbstractWeibo.sent().size();
		about.findViewById(R.id.about_share).performClick();
		Activity weixin = Host.follow(about);
		assertTrue(weixin instanceof WXEntryActivity && weixin.isFinishing());
		assertEquals(main.getString(R.string.wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
		assertEquals(sent, AbstractWeibo.sent().size());

		// The toast count is taken first so the test can show that a newer version yields a dialog
		// and no toast.
		int toasts = ShadowToast.shownToastCount();
		// The gateway reports 1.1 against the app's 1.0 shown on About; the finally sets 1.0 back,
		// so the second click below finds no newer version and toasts instead.
		gateway.appVersion("1.1");
		try {
			more.findViewById(R.id.activity_more_update).performClick();
			awaitBackground();
		} finally {
			gateway.appVersion("1.0");
		}
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals("发现新版本 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		more.findViewById(R.id.activity_more_update).performClick();
		awaitBackground();
		assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());

		more.findViewById(R.id.public_title_back).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void shareRowSharesTheAppToWechatOnceWhenItIsSetUp() throws Exception {
		System.setProperty("sharesdk.platforms", "Wechat");
		try {
			MainActivity main = Host.startApp();
			main.findViewById(R.id.btn_item_more).performClick();
			Activity more = Host.follow(main);
			int sent = AbstractWeibo.sent().size();
			more.findViewById(R.id.shareapp_layout).performClick();
			Activity weixin = Host.follow(more);
			assertTrue(weixin instanceof WXEntryActivity && weixin.isFinishing());
			assertEquals(sent + 1, AbstractWeibo.sent().size());
			// Each sent entry is an array of platform, title and text; index sent is the first
			// entry added by this click.
			assertArrayEquals(new String[] { "Wechat", "邮政便民服务", "推荐你使用邮政便民服务" }, AbstractWeibo.sent().get(sent));
		} finally {
			System.clearProperty("sharesdk.platforms");
		}
	}

	@Test
	public void serverVersionIsNewerWhenItsFirstDifferingPartIsLarger() {
		GlobalData.context = RuntimeEnvironment.getApplication();
		// Parts are compared from the left: 2.0.1 beats 1.9 at the first part, and 1.2.1 beats 1.2
		// because an extra part wins when all shared parts are equal, while equal versions or a
		// shorter server version give false.
		assertTrue(UpdateLogic.versionComplete("1.1", "1.0"));
		assertTrue(UpdateLogic.versionComplete("2.0.1", "1.9"));
		assertTrue(UpdateLogic.versionComplete("1.2.1", "1.2"));
		assertFalse(UpdateLogic.versionComplete("1.9", "2.0"));
		assertFalse(UpdateLogic.versionComplete("1.0", "1.0"));
		assertFalse(UpdateLogic.versionComplete("1.2", "1.2.5"));
		// An empty server version is treated as an error: it returns false and raises the toast
		// checked next.
		assertFalse(UpdateLogic.versionComplete("", "1.0"));
		assertEquals("获取版本出错，请稍后再试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOffAfterTheMoreTabClearsTheUser() throws Exception {
		Host.startApp();
		MainActivity main = Host.login("13800138000", "123456");
		main.findViewById(R.id.btn_item_more).performClick();
		Activity more = Host.follow(main);
		assertEquals(View.VISIBLE, more.findViewById(R.id.more_software_service).getVisibility());
		more.finish();
		// Finishing More and returning to main makes main the foreground screen again before the
		// back key is sent to it.
		Host.returnTo(main);

		// The guide shows on this start and is clicked away first; back then opens a dialog whose
		// left button clears the login flag and user bean and finishes main.
		main.findViewById(R.id.guideView).performClick();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_left_bt).performClick();
		Host.idle();
		assertFalse(GlobalData.getInstance().isLogin());
		assertNull(GlobalData.getInstance().getUserBean());
		assertTrue(main.isFinishing());
	}

	/** Waits until the AsyncTasks started so far have run, then runs their results. */
	private static void awaitBackground() throws Exception {
		// SERIAL_EXECUTOR runs tasks one at a time in order, so a marker queued now runs only
		// after every task queued before it; the 30 second bound fails the test instead of
		// hanging, and Host.idle then runs what those tasks posted back.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		Host.idle();
	}
}
