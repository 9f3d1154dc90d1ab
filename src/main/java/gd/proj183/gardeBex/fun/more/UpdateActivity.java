/*
 * Shows the About layout through AboutView with this activity as listener, but passes no data map,
 * so the fields keep the layout's own text.
 */
package gd.proj183.gardeBex.fun.more;

import android.os.Bundle;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;

public class UpdateActivity extends CommonActivity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        commonView = new AboutView(this,R.layout.about);
        setContentView(commonView);
        commonView.setListener(this);
    }
}
