// Stand-in for the ZXing camera scanner screen CaptureActivity. The camera and decoder are not
// rebuilt: it scans nothing and at once finishes. When the system property "zxing.code" is set it
// returns that code as the scanned text, with result code 2 and the text under the extra "ZXING"
// (as the callers read it); when the property is unset it cancels with no data.
package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 条码扫描界面
 */
public class CaptureActivity extends Activity {

	/** The result code a scan comes back with. */
	public static final int RESULT_SCANNED = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = System.getProperty("zxing.code");
		if (code == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_SCANNED, new Intent().putExtra("ZXING", code));
		}
		finish();
	}
}
