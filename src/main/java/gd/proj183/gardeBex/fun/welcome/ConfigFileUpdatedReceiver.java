package gd.proj183.gardeBex.fun.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class ConfigFileUpdatedReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("-----" + intent.getAction());
		Bundle bundle = intent.getExtras();
		// This only logs the two extras. An intent sent with no extras is ignored.
		if (bundle == null) return;
		String configFile = bundle.getString("configFile");
		String configPath = bundle.getString("configPath");
		Log.e("ConfigFileUpdatedReceiver", configFile+configPath);
	}

}
