/*
 * Reports whether the network is usable by fetching a configured address over HTTP on a background
 * thread. The calling thread spins on two shared volatile flags until the worker marks itself
 * complete. The result is true only when a non-empty body was read. A timer fires after two
 * seconds and, if success has not been recorded yet, disconnects and records false.
 */
package com.gardeBex.frame.util;

import android.content.Context;
import android.util.Log;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 类名:NetUtil
 * 功能:判断当前网络是否连接
 */ 

public class NetUtil {
	
	/***
	 * 是否连接上线标记
	 */
	static volatile boolean netIsOk;
	
	/***
	 * 线程是否停止标记
	 */
	static volatile boolean checkThreadIsComplete = false;
	
	/**
	 * 通过访问配置的地址判断网络是否连接
	 * @return
	 */
	public static boolean isConnect(Context ctx) {
		// The configured value is used as a bare host name; when it is missing, a fixed fallback
		// address is used instead.
		String hostname=DataDictionaryUtil.getValueFromAndoridConfigFor183("A-CONN_INTERNET");
		String address="";
		if(hostname==null){
			address="http://www.baidu.com";
		}else{
			address="http://"+hostname;
		}
		return httpIsConnect(address);
	}
	
	/**
	 * 
	 * 方法名称:httpIsConnect
	 * 功		能:测试域名连接问题
	 * 参		数:@param urlStr
	 * 参		数:@return
	 * 返 回    值:boolean
	 *
	 */
	public static boolean httpIsConnect(final String urlStr){
		// Both flags are reset before the worker starts, so a previous call's result cannot
		// satisfy the wait below.
		netIsOk = false;
		checkThreadIsComplete = false;
	    new Thread(){
			public void run() {
				checkThreadIsComplete = false;
				final Timer timer=new Timer();
				HttpURLConnection conn;
				try {
					URL url = new URL(urlStr);
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5 * 1000);
					// 2秒内未连通则断开连接
			        TimerTask tt = new TimerTask() {   
			        	public void run() {   
			        		// Fires 2000 ms after scheduling. Unless success is already recorded,
			        		// it disconnects and marks the check complete and false. In that case
			        		// the caller returns after about two seconds, even though the
			        		// connection timeouts are 5000 ms.
			        		if(netIsOk==false){		
			        			conn.disconnect(); 
			        			timer.cancel();
			        			checkThreadIsComplete=true;
			        			netIsOk=false;
			        		}
			        	}   
			        };   
			        timer.schedule(tt, 2000);
					conn.connect();

					BufferedReader br = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					StringBuffer sb = new StringBuffer();

					String str;
					while ((str = br.readLine()) != null) {
						sb.append(str);
					}
					br.close();
					conn.disconnect();
					// toString never returns null, so in practice only an empty body leads here
					// and counts as no connection.
					if (sb.toString() == null || sb.toString().equals("")) {
						checkThreadIsComplete=true;
	        			netIsOk=false;
	        			timer.cancel();
					}else{
	        			netIsOk=true;
						checkThreadIsComplete=true;
	        			timer.cancel();
					}				
				} catch (IOException e) {
					// Only IOException is caught; each branch cancels the timer and sets the
					// completion flag so the caller's wait ends.
					checkThreadIsComplete=true;
        			netIsOk=false;
        			timer.cancel();
					e.printStackTrace();
				} 
			}
		}.start();
		
		//确保线程结束后在返回，否则netIsOk始终是false
		while(checkThreadIsComplete==false){
			
		}
		Log.i("hobby", netIsOk+"net");
		return netIsOk;
	}
}
