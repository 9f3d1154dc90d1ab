/*
 * Collection helpers; removeSameMap deduplicates rows by the value of one key.
 */
package gd.proj183.gardeBex.common.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 集合工具
 */
public class ListUtil {

	/**
	 * 按 key 的值去重，保留每个值第一次出现的行及原有顺序；list 为 null 时返回空集合
	 */
	public static List<Map<String, String>> removeSameMap(List<Map<String, String>> list, String key) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		if (list == null) {
			return result;
		}
		Set<String> seen = new HashSet<String>();
		for (Map<String, String> map : list) {
			// Set.add returns false on a repeat, so key values a, b, a keep rows 1 and 2; rows
			// lacking the key all share the null value, and only the first of them is kept.
			if (seen.add(map.get(key))) {
				result.add(map);
			}
		}
		return result;
	}
}
