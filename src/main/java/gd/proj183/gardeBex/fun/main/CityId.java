/*
 * Looks up a forecast city code in a fixed two-entry table keyed by city name, ignoring the "市"
 * character in the input.
 */
package gd.proj183.gardeBex.fun.main;

import java.util.HashMap;
import java.util.Map;

/**
 * 城市名称与天气预报城市代码的对照
 */
public class CityId {

	private static final Map<String, String> CODES = new HashMap<String, String>();

	static {
		CODES.put("广州", "101280101");
		CODES.put("深圳", "101280601");
	}

	/** 城市名可带"市"字；没有对应代码时返回 null **/
	public static String returnCityCode(String cityName) {
		// replace removes every "市", so "广州市" finds the "广州" entry. A null name returns null
		// instead of throwing.
		return cityName == null ? null : CODES.get(cityName.replace("市", ""));
	}
}
