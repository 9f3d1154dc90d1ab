/*
 * Fetches JSON over HTTP and flattens it into a list of string maps. getJsonDate calls
 * getJsonInfo, which builds the request address with getUrl, sends the request with the method
 * fixed at construction, reads the body through inputStream2Byte and parses it with
 * JSONConversion.jsonString2List; getJsonDate then merges the parsed maps into one list. The
 * request method is the only field, so one instance can serve many requests.
 */
package com.gardeBex.frame.logic.net.json;

import com.gardeBex.frame.logic.net.NetTool;
import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectIsNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonParser {

	/**
	 * HTTP method given to setRequestMethod on every connection; an invalid value makes that call
	 * throw, which the catch in getJsonInfo turns into a null result.
	 */
	private String requestMethod;

	public JsonParser(String requestMethodType) {
		requestMethod = requestMethodType;
	}
	
	/**
	 * 获取JSON数据
	 * @param uri
	 * @param formMap 请求参数，拼接到地址后
	 * @return
	 */
	public List<Map<String, String>> getJsonDate(String uri, Map<String, String> formMap) {
		// A failed request yields null, which JsonBaseLogic reports through loadingDateError.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		List<Map<String, Object>> listInfo = getJsonInfo(uri,formMap);
		if (null != listInfo) {
			// For each parsed map, list values contribute their non-empty maps directly, while
			// string and integer values are gathered into one extra map added after them. Example:
			// [{k=[{x=1}]}, {a=1}] becomes [{x=1}, {a=1}].
			for (Map<String, Object> mapInfo : listInfo) {
				Set<String> set = mapInfo.keySet();
				Iterator<String> iter = set.iterator();
				Map<String, String> otherMap = new HashMap<String, String>();
				while (iter.hasNext()) {
					String key = iter.next();
					Object object = mapInfo.get(key);
					if (object instanceof List<?>) {
						// Unchecked cast: lists here come from jsonArray2List, whose maps hold
						// only string values.
						List<Map<String, String>> viewList = (List<Map<String, String>>)object;
						if (null != viewList && viewList.size()>0) {
							for (Map<String, String> viewMap : viewList) {
								if (null != viewMap && viewMap.size()>0) {
									list.add(viewMap);
								}
							}
						}
					}
					else if (object instanceof String) {
						otherMap.put(key, (String)object);
					}

					else if (object instanceof Integer) {
						otherMap.put(key, ((Integer)object)+"");
					}
					else if (object instanceof Map<?, ?>) {
						
					}
				}
				if (null != otherMap && otherMap.size()>0) {
					list.add(otherMap);
				}
			}
			return list;
		}
		else {
			return null;
		}
		
	}
	


	/**
	 * 封装读取Json请求方法
	 * 
	 * @param ip
	 * @param formMap
	 * @return
	 */
	private List<Map<String, Object>> getJsonInfo(String ip,
			Map<String, String> formMap) {

		String path = getUrl(ip,formMap);
		DIYDebug.out("接口地址:" +path);
		URL url;
		List<Map<String, Object>> listjsonString = null;
		Map<String, Object> listMap = null;
		// When NetTool.isHttpStatusOk rejects the address, no request is sent and null is
		// returned.
		if (NetTool.isHttpStatusOk(path)) {
			HttpURLConnection conn = null;
			try {
				url = new URL(path);
				conn = (HttpURLConnection) url.openConnection();
				// Connect and read timeouts are both set, at 5000 ms.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.setRequestMethod(requestMethod);
				// 得到请求码
				if (conn.getResponseCode() == 200) {
					// 把输入流转换成字节数组
					InputStream is = conn.getInputStream();
					// The body is decoded with the platform default charset, while query values
					// were encoded as GBK in getUrl.
					byte[] data = inputStream2Byte(is);
					// 把字节数组转换成字符串并打印
					String json = new String(data);
					DIYDebug.out("==json==" + json);
					
					listjsonString = JSONConversion.jsonString2List(json);
					// When parsing yields nothing, the result is one map holding the
					// raw text under "json".
					if (!ObjectIsNull.hasData(listjsonString)) {
						listjsonString = new ArrayList<Map<String,Object>>();
						listMap = new HashMap<String, Object>();
						listMap.put("json", json);
						listjsonString.add(listMap);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			
			// Still null when the response code was not 200 or any step threw, since
			// listjsonString is only assigned on the 200 path.
			return listjsonString;
		}
		
		else {
			return null;
		}
		
	}
	private String getUrl(String httpUrl, Map<String, String> parameters) {
		StringBuffer params = new StringBuffer();
		try {
			for (Iterator<Map.Entry<String, String>> iter = parameters.entrySet()
					.iterator(); iter.hasNext();) {
				Map.Entry<String, String> element = iter.next();
				params.append(element.getKey().toString());
				params.append("=");
				params.append(URLEncoder.encode(element.getValue().toString(),
						"GBK"));
				params.append("&");
			}

			if (params.length() > 0) {
				params = new StringBuffer("?").append(params.deleteCharAt(params
						.length()-1));
			}

		} catch (Exception e) {
		}
		return new StringBuilder(String.valueOf(httpUrl)).append(params.toString()).toString();
	}
	// 将输入流转换成字节数组
	private static byte[] inputStream2Byte(InputStream inputStream)
			throws Exception {
		// Copies the stream in 1024-byte chunks until read returns -1, then closes the input
		// stream, so the caller must not reuse it.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			bout.write(buffer, 0, len);
		}
		bout.close();
		inputStream.close();
		return bout.toByteArray();
	}


}
