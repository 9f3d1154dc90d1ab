/*
 * Runs the version check as an AsyncTask. doInBackground reads the installed version name, fetches
 * the server version through MoreLogic and compares the two with versionComplete, returning 1 or
 * 0. onPostExecute, on the main thread, acts only on 0: it toasts that the app is current and
 * calls the stored IUpdateSoftware callback to stop the caller's spinner.
 */
package gd.proj183.gardeBex.fun.more;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.gardeBex.frame.view.CustomToast;

import gd.proj183.gardeBex.common.bean.GlobalData;

public class UpdateLogic extends AsyncTask<Object, Double, Object> {

    /** 提供接口给ui实现更新提示线程 */
	private IUpdateSoftware iUpdateSoftware; 
	/*
	 * 第一个参数：上下文 第二个参数：Hanlder
	 * 第三个参数：IUpdateSoftware
	 */
	@Override
	protected Object doInBackground(Object... params) {
		Activity act = (Activity) params[0];
		Handler handler = (Handler) params[1];
		iUpdateSoftware = (IUpdateSoftware) params[2];
		// Stays 0 if any step throws, so a failed lookup or request is reported as already up to
		// date.
		Integer isNeedUpdateVsersion=0;
		try {
			PackageManager mPackageManager = act.getPackageManager();
			PackageInfo mPackInfo = mPackageManager.getPackageInfo(
					act.getPackageName(), 0);
			String mAPKversion = mPackInfo.versionName;
			
			// 获取服务器上版本信息
			String serviceVersion=MoreLogic.updateVersion(act,mAPKversion,handler);
			// 拿本地版本和服务器上的软件版本比较。
			boolean versionComplete = versionComplete(serviceVersion, mAPKversion);
			Log.i("UpdateLogic", "有无更新：-->" + versionComplete);
			if (versionComplete) {
				isNeedUpdateVsersion=1;//需要加载
			} else {
				isNeedUpdateVsersion=0;//不需要加载
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNeedUpdateVsersion;
	}

	/*
	 * 方法描述：service返回后接下来的动画 <br>
	 */
	@Override
	protected void onPostExecute(Object  result) {
		Log.i("UpdateLogic", "result--->" + result);
		// 不需要更新时提示已是最新版本
		  Integer isNeedUpdateVsersion=(Integer) result;
		// With result 1 nothing happens here and finishUpdateLogic is not called, so the spinner
		// stays until the caller pauses.
		if (isNeedUpdateVsersion<=0) {
			CustomToast.showToast(GlobalData.context, "当前已经是最新版本");
			iUpdateSoftware.finishUpdateLogic();
		}
		
	}

	/*
	 * 方法描述：判断是否需要升级 <br> @param
	 * serviceVerCode 服务器上版本代码 @param locatVerCode 本地版本代码 @return
	 */
	public static boolean versionComplete(String serviceVerCode,
			String locatVerCode) {
		boolean isNewer = true;
		// A null or empty server reply shows an error toast and counts as no update.
		if (serviceVerCode != null && !serviceVerCode.isEmpty()) {
			String[] serviceParts = serviceVerCode.split("\\.");
			// locatVerCode must be non-null; a non-numeric part makes parseInt throw
			// NumberFormatException, which doInBackground catches.
			String[] localParts = locatVerCode.split("\\.");
			int servicePart;
			int localPart;
			// Parts are compared in order and the first differing part decides; extra server parts
			// count only when non-zero. E.g. "2.1" vs "1.9.3": 2 > 1, so true; "1.2" vs "1.2.5":
			// no larger part, so false.
			if (serviceParts.length >= localParts.length) {
				for (int i = 0; i < localParts.length; i++) {
					servicePart = Integer.parseInt(serviceParts[i]);
					localPart = Integer.parseInt(localParts[i]);
					if (servicePart > localPart) {
						return isNewer;
					}
					if (servicePart < localPart) {
						return false;
					}
				}
				for (int i = localParts.length; i < serviceParts.length; i++) {
					if (Integer.parseInt(serviceParts[i]) > 0) {
						return isNewer;
					}
				}
			} else {
				for (int i = 0; i < serviceParts.length; i++) {
					servicePart = Integer.parseInt(serviceParts[i]);
					localPart = Integer.parseInt(localParts[i]);
					if (servicePart > localPart) {
						return isNewer;
					}
					if (servicePart < localPart) {
						return false;
					}
				}
			}

			return false;// 没有哪一段服务器版本更大，无需更新。
		} else {
			CustomToast.showToast(GlobalData.context, "获取版本出错，请稍后再试！");
			return false;
		}
	}
}
