package gd.proj183.gardeBex.common.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 跳转到等待页发送请求包的公共类
 * */
public class AsyUtil {
	/**@param acvitity  当前activity 
	 * @param mRequestMessage  请求包的内容
	 * @param requestcode  请求码
	 * @return 始终返回null，结果通过onActivityResult返回
	 */
	
	public static String getResultForPackets(Activity acvitity ,String mRequestMessage,int requestcode){
		Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", mRequestMessage);
		iWait.setClass(acvitity, WaitActivity.class);
		acvitity.startActivityForResult(iWait, requestcode);
		return null;
	}
	
}
