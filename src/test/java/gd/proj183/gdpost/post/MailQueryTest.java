/*
 * Tests mail tracking from the main screen's mail entry with nobody logged in. openQuery clicks
 * the entry, checks that the my-mails screen finishes, and returns the query screen it hands over
 * to. Setting a 13-character number in the auto-complete field starts a search, and Host.follow
 * runs it. A tracked number is saved and offered back as an upper-case suggestion the next time
 * the screen opens.
 */
package gd.proj183.gdpost.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static gd.proj183.Host.text;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Mail tracking from the main screen's mail entry, and the saved numbers it suggests. */
@RunWith(RobolectricTestRunner.class)
public class MailQueryTest {

	@Test
	public void mailNumberIsTrackedWithItsStepsAndSuggestedNextTime() throws Exception {
		MainActivity main = Host.startApp();
		QueryPostActivity query = openQuery(main);

		// a full 13-character number starts the search as it is typed
		((TextView) query.findViewById(R.id.autoCompletePostView)).setText("ea123456785cn");
		// Typing the number only starts the search, and this follow runs it and fills the list of
		// steps.
		Host.follow(query);

		assertEquals("查询成功", ShadowToast.getTextOfLatestToast());
		ListView steps = query.findViewById(R.id.listCacheView);
		// The four tracking steps are listed with the delivered step in row 0 and the last branch
		// in row 3.
		assertEquals(4, steps.getAdapter().getCount());
		View delivered = steps.getAdapter().getView(0, null, steps);
		assertEquals("妥投", text(delivered, R.id.postmail_status));
		assertEquals("2026.11.28", text(delivered, R.id.postdate));
		assertEquals("14:30", text(delivered, R.id.posttime));
		assertEquals("北京市朝阳区建国门邮政支局",
				text(steps.getAdapter().getView(3, null, steps), R.id.postmail_last_brch));

		// Going back and reopening shows one saved suggestion: the typed lower-case number in
		// upper case.
		query.findViewById(R.id.public_title_back).performClick();
		QueryPostActivity again = openQuery(main);
		ListAdapter suggestions = ((AutoCompleteTextView) again.findViewById(R.id.autoCompletePostView)).getAdapter();
		assertEquals(1, suggestions.getCount());
		assertEquals("EA123456785CN", suggestions.getItem(0));
	}

	@Test
	public void tooShortNumberIsRefusedAndUnknownNumberHasNoDetails() throws Exception {
		QueryPostActivity query = openQuery(Host.startApp());
		TextView number = query.findViewById(R.id.autoCompletePostView);
		// A valid number is searched first, so the refusals below come after a successful query.
		number.setText("EA123456785CN");
		Host.follow(query);

		// An empty number and a four-character number are both refused when the scan icon is
		// pressed, and no other screen is started.
		for (String refused : new String[] { "", "EA12" }) {
			number.setText(refused);
			query.findViewById(R.id.imgScan).performClick();
			assertEquals("请输入正确的邮件号", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(query).getNextStartedActivityForResult());
		}

		// An unknown number of full length still starts a search, but the gateway has no details
		// for it.
		number.setText("ZZ999999999CN");
		Host.follow(query);
		assertEquals("查询不到该邮件号详情！", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the mail entry; with nobody logged in, my mails hands over to the query screen. */
	static QueryPostActivity openQuery(MainActivity main) throws Exception {
		main.findViewById(R.id.main_item_onlinepost).performClick();
		CustomerPostActivity mine = (CustomerPostActivity) Host.follow(main);
		assertTrue(mine.isFinishing());
		return (QueryPostActivity) Host.follow(mine);
	}
}
