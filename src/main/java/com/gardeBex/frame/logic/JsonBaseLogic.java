/*
 * Runs a JSON request on a background thread and reports the outcome on the main thread. execute
 * takes the URL, a Map of form fields and, optionally, the HTTP method, which defaults to POST.
 * doInBackground builds a JsonParser for that method and returns its list of maps. onPostExecute
 * calls logicFinish with a non-null list, or loadingDateError when the list is null or fewer than
 * two arguments were passed.
 */
package com.gardeBex.frame.logic;

import android.os.AsyncTask;

import com.gardeBex.frame.logic.net.json.JsonParser;

import java.util.List;
import java.util.Map;

public class JsonBaseLogic extends AsyncTask<Object, Double, Object> {
	
	private JsonParser jsonLogic;
	
	/** 解析网络数据完毕回调接口  **/
	private ICallBack iCallBack = null;

	/**
     * 构造函数
     * @param _iCallBack
     */
    public JsonBaseLogic(ICallBack _iCallBack){
    	// The callback must not be null, because onPostExecute calls it without checking.
    	iCallBack = _iCallBack;
	}
    
	/* （非 Javadoc）
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Object doInBackground(Object... params) {
		
		List<Map<String,String>> list = null;
		/***
		 * 判断请求的数据是否非法
		 * params[0]  url路径
		 * params[1]  数据
		 * params[2]? 请求方式类型
		 */
		if(params != null && params.length >= 2){
			String requestMethodType = "POST";
			if(params.length >= 3){
				/**判断请求类型：Post或Get**/
				requestMethodType = (String) params[2];
			}
			
			//实例化JSON逻辑处理
			jsonLogic = new JsonParser(requestMethodType);
			
			/***
			 * 请求URL路径
			 */
			String url = (String) params[0];
			
			/***
			 * 添加上传数据
			 */
			Map<String,String> formMap = (Map<String, String>) params[1];
			
			//根据url,传送的数据去请求网络服务器
			list = jsonLogic.getJsonDate(url, formMap);
		}
		return list;
	}
	
	/* （非 Javadoc）
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object result) {
		/***
		 * 解析网络数据成功则回调logicFinish，否则回调loadingDateError
		 */
		if(result != null){
			iCallBack.logicFinish(result);
		}else{
			iCallBack.loadingDateError();
		}
	}
}
