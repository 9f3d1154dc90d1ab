package com.gardeBex.frame.util;

import android.util.Log;

/**
 * 调试工具
 * @类名：DIYDebug
 * @描述：调试工具
 */
public class DIYDebug {

	public  static boolean isDebug=true;//true输出日志，false不输出日志
	public static String TAG="183moble";//标签
	
	/**
	 * 输出调试文本
	 * @param msg 要调试的文本
	 */
	public  static void out(String msg){
		if(isDebug){//是否进行调试
			if(msg!=null){//为对象非空
				Log.i(TAG, msg);//输出调试文本
			}else{
				Log.i(TAG, "Debug reach");//输出到达当前地址的调试文本
			}
		}
	}
	
	/**
	 * 调试整型
	 * @param debugInt 整型数据
	 */
	public static void out(int debugInt){
		out(String.valueOf(debugInt));
	}
	/**
	 * 调试浮点型
	 * @param debugInt 浮点型数据
	 */
	public static void out(float debugInt){
		out(String.valueOf(debugInt));
	}

	/**
	 * 调试对象
	 * @param obj
	 */
	public static void out(Object obj) {
		if( obj==null ){//为对象非空
			out( (String)null );//输出调试文本
		}else{
			out( obj.toString() );//输出调试文本
		}
	}
	
	/**
	 * 输出到达当前地址的调试文本
	 */
	public static void out(){
		out((String)null);//调用底层调试方法
	}

}
