// Stand-in for the ZXing camera scanner screen CaptureActivity. The camera and decoder are not
// rebuilt: it scans nothing and at once finishes with RESULT_CANCELED and no data. (A real scan
// would return the text under the extra "ZXING".)
package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.os.Bundle;

/**
 * 条码扫描界面
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
