/*
 * Asks the server for the latest version through ServiceInvoker, passing a fixed package-name
 * string and the installed version. It returns the reply that UpdateLogic compares.
 */
package gd.proj183.gardeBex.fun.more;

import android.app.Activity;
import android.os.Handler;

import com.gardeBex.frame.util.DIYDebug;
import com.chinapost.publiclibrary.ServiceInvoker;

/**
 * 
 * 类描述：更多相关逻辑 <br>
 */
public class MoreLogic {

    /**
     * 
     * 方法描述：版本更新 <br>
     * @param act
     * @param mAPKversion
     * @param handler
     * @return
     * @throws Exception
     */
    public static String updateVersion(Activity act, String mAPKversion, Handler handler)
            throws Exception
    {
        // This runs within UpdateLogic.doInBackground, so the call is off the main thread; any
        // exception propagates to that caller, which catches it.
        ServiceInvoker serviceInvoker = new ServiceInvoker(act, handler);

        String result = serviceInvoker.versionUpdates("gd.proj183", mAPKversion);
        DIYDebug.out("==updateVersion=result=========" + result);
        return result;
    }

}
