package com.gd.proj183.routdata.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 与实体类之间的转换
 */
public class JSONHelper {

	/**
	 * 按字段名把 JSON 对象的值填入一个新建的实体对象。实体类需有无参构造函数；
	 * JSON 里没有的字段保持默认值（String 为 null），String 字段取 JSON 值的文字形式，
	 * 其他字段直接取 JSON 值。
	 * 
	 * @param json
	 *            JSON 对象
	 * @param clazz
	 *            实体类
	 * @return 填好值的实体对象
	 * @throws JSONException
	 */
	public static <T> T parseObject(JSONObject json, Class<T> clazz) throws JSONException {
		try {
			T obj = clazz.getDeclaredConstructor().newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				String name = field.getName();
				if (Modifier.isStatic(field.getModifiers()) || !json.has(name)) {
					continue;
				}
				field.setAccessible(true);
				if (field.getType() == String.class) {
					field.set(obj, json.getString(name));
				} else {
					field.set(obj, json.get(name));
				}
			}
			return obj;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
