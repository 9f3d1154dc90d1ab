/*
 * Converts JSON text into Java lists: string2List reads a flat array into strings, while
 * jsonString2List flattens a top-level object into a list of small maps and passes each nested
 * array to jsonArray2List, which turns the array's objects into maps of string values. No method
 * keeps state, and string2List and jsonString2List print the stack trace on a parse error and
 * return whatever they collected so far.
 */
package com.gardeBex.frame.logic.net.json;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON转换类
 */
public class JSONConversion {

	/**
	 * JSON数组字符串转集合
	 * 
	 * @param result JSON数组字符串
	 * @param key 元素为JSONObject时取值所用的key
	 * @return 字符串元素本身，或JSONObject元素中key对应的value
	 */
	public static List<String> string2List(String result, String key)
	{
		List<String> list = new ArrayList<String>();
		try
		{
			JSONArray jsonArray = new JSONArray(result);	
			// Only string elements and object elements are kept; numbers, nested arrays and nulls
			// are skipped. Example with key "id": ["a",{"id":"7"},3] gives ["a","7"].
			for (int i = 0; i < jsonArray.length(); i++)
			{
				Object object = jsonArray.get(i);
				if (object instanceof String) {
					list.add((String) object);
				}
				else if(object instanceof JSONObject) {
					JSONObject jsonobject = (JSONObject) object;  
					// getString throws when the object lacks key, which jumps to the catch and
					// returns only the elements gathered before it.
					list.add(jsonobject.getString(key));  
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return list;
		}

		return list;
	}
	
	
	

	/**
	 * JSON字符串转化 为List<Map<String, Object>>格式数据
	 * @param jsonString
	 * 			格式：{"fwfcb":[{"fwfc_ylc":null,"fwfc_hu":null,"fwfc_ftjg":"2392",}],"6":"3e6","zhfa":[{"zhfa_lchu":"1.155382E7","zhfa_yls":"9.23170904445E9","zhfa_b1":"1.584562E10",}],"zhfa_b2":"3.734E7","zh_age":[{"zh_zhr":"6316","zh_age51_60":"2443",}],"5":"1bcc1"}"
	 * @return
					List
						Map
							jsonString下所有的JSONArray
							JavaBeann
					
	 */
	public static List<Map<String, Object>> jsonString2List (String jsonString) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			// Example: {"a":"1","b":[{"x":"2"}],"c":{"d":true}} yields [{a=1}, {x=2}, {d=true}],
			// with d's value stored as the string "true", ordered as the keys are iterated.
			JSONObject jsonObject = new JSONObject(jsonString);
			Iterator<String> iterOut = jsonObject.keys();
			// Each top-level key adds zero or more maps, in the order keys() yields them: a nested
			// object adds one single-entry map per entry, a string or integer adds one map, an
			// array adds its element maps with the key dropped, and other types such as booleans,
			// doubles or null add nothing.
			while (iterOut.hasNext()) {
				String keyOUt = (String) iterOut.next();
				Object object = jsonObject.get(keyOUt);
				if (object instanceof JSONObject) {
					JSONObject jsonObjectOne = (JSONObject)object;
					Iterator<String> iter = jsonObjectOne.keys();
					
					{
						while (iter.hasNext()) {
							String key = (String) iter.next();
							Object objectOne = jsonObjectOne.get(key);
							// A fresh map per entry, so a nested object with three keys yields
							// three one-entry maps; values become strings except arrays, which are
							// stored as a list of maps.
							Map<String, Object> map = new HashMap<String, Object>();
							
							if (objectOne instanceof String) {
								String value = (String) objectOne;
								map.put(key, value);
							}
							else if (objectOne instanceof Boolean) {
								Boolean value = (Boolean) objectOne;
								map.put(key, value.toString());
							}
							else if (objectOne instanceof Integer) {
								Integer value = (Integer) objectOne;
								map.put(key, value.toString());
							}
							else if (objectOne instanceof Float) {
								Float value = (Float) objectOne;
								map.put(key, value.toString());
							}
							else if (objectOne instanceof Double) {
								Double value = (Double) objectOne;
								map.put(key, value.toString());
							}
							else if (objectOne instanceof JSONObject) {
								JSONObject value = (JSONObject) objectOne;
								map.put(key, value.toString());
							}
							else if (objectOne instanceof JSONArray) {
								JSONArray value = (JSONArray) objectOne;
								List<Map<String, Object>> listInSide = jsonArray2List (value);
								map.put(key, listInSide);
							}
							else if (objectOne instanceof Date[]) {
								
							}
							
							 // Added even when no branch matched, so a value of another type, such
							 // as a long or JSON null, leaves an empty map in the result.
							 list.add(map);
						}
					}
					
				}
				else if (object instanceof String) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(keyOUt, object);
					 list.add(map);
				}
				else if (object instanceof Integer) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(keyOUt, object);
					 list.add(map);
				}
				else if (object instanceof JSONArray) {
					JSONArray value = (JSONArray) object;
					List<Map<String, Object>> listInSide = jsonArray2List (value);
					 for (Map<String, Object> map : listInSide) {
						 list.add(map);
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return list;
		}
		
		
		return list;
	}
	
	
	
	/**
	 * JSONArray转化 为List<Map<String, Object>>格式数据，只处理其中的JSONObject元素
	 * @param JsonArray
	 * @return
					List
						Map
					
	 */
	public static List<Map<String, Object>> jsonArray2List (JSONArray JsonArray) {
		// Each object element becomes one map whose values are read with getString, so all are
		// strings; non-object elements are skipped. A JSONException inside one object skips only
		// that object, since its map is added after its loop. The array must not be null.
		List<Map<String, Object>> listJson = new ArrayList<Map<String, Object>>();
		Map<String, Object> stringMap = new HashMap<String, Object>();
		for (int i = 0; i < JsonArray.length(); i++) {
			try {
				Object object = JsonArray.get(i);
				if (object instanceof JSONObject) {
					JSONObject JsonObjectInside = (JSONObject)object;
					 Iterator<String> iterInside = JsonObjectInside.keys();
					 Map<String, Object> map = new HashMap<String, Object>();
					while (iterInside.hasNext()) {
						String key = (String) iterInside.next();
						map.put(key, JsonObjectInside.getString(key));
						
					}
					listJson.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (null != stringMap && stringMap.size()>0) {
			listJson.add(stringMap);
		}
		
		
		return listJson;
	}

}
