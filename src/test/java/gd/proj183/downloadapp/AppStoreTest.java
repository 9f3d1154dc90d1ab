/*
 * Drives the app store end to end under Robolectric: openStore walks from the main screen through
 * the More tab to the app list, and each test clicks a listed app to reach DownloadAppActivity.
 * The first test confirms the download with storage mounted, then checks the finished progress
 * dialog, the saved apk's bytes and the install intent. The second test cancels once, then removes
 * the SD card and expects a toast and no file. served fetches the expected bytes from
 * GatewayServer.URL, so the comparison follows whatever the gateway serves.
 */
package gd.proj183.downloadapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import gateway.GatewayServer;
import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.main.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app store lists the apps of the dictionary that the gateway sends, and downloads
 * one from the gateway to the SD card with a progress dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

	@Test
	public void appStoreListsAppsAndDownloadsOneWithProgress() throws Exception {
		// Storage is marked mounted before the store opens, so this run does not take the
		// no-SD-card branch that the second test checks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppsListActivity store = openStore();
		ViewGroup apps = store.findViewById(R.id.linearLayout1);
		// Two rows are expected, one per app the gateway lists; the row at index 1 is identified
		// by its name text.
		assertEquals(2, apps.getChildCount());
		assertEquals("邮编查询", ((TextView) apps.getChildAt(1).findViewById(R.id.appname)).getText().toString());

		apps.getChildAt(0).performClick();
		DownloadAppActivity download = (DownloadAppActivity) Host.follow(store);
		// The download starts only after the confirmation dialog's positive button is pressed; the
		// activity does not finish within the click itself, so the test polls with Host.await
		// until it does.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.await(download::isFinishing);
		assertTrue(download.isFinishing());

		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// A progress of 100 shows that the dialog reached its end before the activity finished.
		assertEquals(100, progress.getProgress());
		// The saved name is the app's display name plus an underscore under GDPOST/APK, not the
		// served name mailhelper.apk.
		File apk = new File(Environment.getExternalStorageDirectory(), "GDPOST/APK/邮件小助手_.apk");
		assertArrayEquals(served("apps/mailhelper.apk"), Files.readAllBytes(apk.toPath()));
		// The install hand-off is a VIEW intent whose data is the file URI of the saved apk.
		Intent install = shadowOf(download).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void downloadWaitsForConfirmationAndNeedsAnSdCard() throws Exception {
		AppsListActivity store = openStore();
		ViewGroup apps = store.findViewById(R.id.linearLayout1);
		apps.getChildAt(1).performClick();
		DownloadAppActivity cancelled = (DownloadAppActivity) Host.follow(store);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下载邮编查询?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertTrue(cancelled.isFinishing());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		apps.getChildAt(1).performClick();
		DownloadAppActivity noCard = (DownloadAppActivity) Host.follow(store);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals("检测到手机无SD卡，无法下载应用程序", ShadowToast.getTextOfLatestToast());
		assertTrue(noCard.isFinishing());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "GDPOST/APK/邮编查询_.apk").exists());
	}

	/** Main screen, the More tab, then its app store row. */
	static AppsListActivity openStore() throws Exception {
		MainActivity main = Host.startApp();
		main.findViewById(R.id.btn_item_more).performClick();
		Activity more = Host.follow(main);
		more.findViewById(R.id.downloadapp_layout).performClick();
		return (AppsListActivity) Host.follow(more);
	}

	/**
	 * Reads the whole resource at the gateway URL plus path; try-with-resources closes the stream
	 * even when the read throws.
	 */
	static byte[] served(String path) throws Exception {
		try (InputStream in = new URL(GatewayServer.URL + "/" + path).openStream()) {
			return in.readAllBytes();
		}
	}
}
