/*
 * Robolectric tests for sharing. Each test starts the app, opens SharedMainActivity with CONTENT
 * as its shareContent extra, picks a platform and follows into ShareDetailActivity. The
 * sharesdk.platforms system property names the platforms that are set up, and AbstractWeibo.sent()
 * records what has been shared.
 */
package com.gd.proj183.routdata.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.sharesdk.framework.AbstractWeibo;

import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.main.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing: the share screen (opened as the newspaper detail opens it, with the text to
 * share) hands the edited text to the chosen platform and reports the platform's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static final String CONTENT = "报刊名称：南方日报 （45-1） 订阅优惠价：360元";

	@After
	public void noPlatforms() {
		// Clearing the property after each test means a test that does not set it runs with no
		// platforms set up.
		System.clearProperty("sharesdk.platforms");
	}

	@Test
	public void sharingHandsTheEditedTextToThePlatformAndReportsSuccess() throws Exception {
		System.setProperty("sharesdk.platforms", "SinaWeibo");
		SharedMainActivity share = open();
		share.findViewById(R.id.btn_share_sinawb).performClick();
		ShareDetailActivity detail = (ShareDetailActivity) Host.follow(share);
		EditText text = (EditText) detail.findViewById(R.id.edit_share_detail);
		assertEquals(CONTENT, text.getText().toString());

		text.setText("推荐订阅：" + CONTENT);
		detail.findViewById(R.id.button_share).performClick();
		Host.idle();
		List<String[]> sent = AbstractWeibo.sent();
		// The last recorded share holds the platform name, 分享 and the edited text, not the
		// original CONTENT.
		assertArrayEquals(new String[] { "SinaWeibo", "分享", "推荐订阅：" + CONTENT }, sent.get(sent.size() - 1));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// A successful share closes both the detail screen and the platform list behind it.
		assertTrue(detail.isFinishing() && share.isFinishing());
	}

	@Test
	public void aPlatformThatIsNotSetUpSharesNothing() throws Exception {
		// Counted first, so the final check proves that neither platform tried here added a share.
		int before = AbstractWeibo.sent().size();
		SharedMainActivity share = open();
		share.findViewById(R.id.btn_share_tencentwb).performClick();
		ShareDetailActivity detail = (ShareDetailActivity) Host.follow(share);
		detail.findViewById(R.id.button_share).performClick();
		Host.idle();
		// With no platform set up, the click disables the share button, shows no toast and leaves
		// the screen open.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(detail.findViewById(R.id.button_share).isEnabled());
		assertFalse(detail.isFinishing());

		share.findViewById(R.id.btn_share_wx).performClick();
		ShareDetailActivity wechat = (ShareDetailActivity) Host.follow(share);
		wechat.findViewById(R.id.button_share).performClick();
		// WeChat reports instead that its client is unavailable, using the same string that
		// WXEntryActivity shows.
		assertEquals(wechat.getString(R.string.wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
		assertEquals(before, AbstractWeibo.sent().size());
	}

	private static SharedMainActivity open() throws Exception {
		MainActivity main = Host.startApp();
		Intent intent = new Intent(main, SharedMainActivity.class).putExtra("shareContent", CONTENT);
		return (SharedMainActivity) Host.launch(intent);
	}
}
