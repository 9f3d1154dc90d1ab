/*
 * Runs MobileLocationUtil.getMobileLocation on the first execute argument off the UI thread, then
 * passes the result to the supplied AsyncEvent's success callback on the UI thread.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;
import android.os.AsyncTask;

public class AsyncTaskClass extends AsyncTask<String, Integer, String> {

	private AsyncEvent event;
	private String city = "";
	private Context context;

	public AsyncTaskClass(AsyncEvent event, Context context) {

		this.event = event;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			city = MobileLocationUtil
					.getMobileLocation(params[0], context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return city;

	}

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);
		event.DataLoadSuccess(result);

	}

}
