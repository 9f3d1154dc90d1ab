package gd.proj183.gardeBex.common.db.database;

import java.util.List;
import java.util.Map;

/**
 * 拼装批量 SQL
 */
public class AssemblySql {

	/**
	 * 把 "INSERT ... SELECT ?,?,?" 展开为一条批量语句：每行一个 SELECT，以 UNION ALL 相连，
	 * 各行的值按 map 的顺序依次替换 "?"，以字符串常量写入（单引号加倍转义，null 写为 NULL）。
	 * 例如两行 {a,b} {c,d} 得到 "... SELECT 'a','b' UNION ALL SELECT 'c','d'"。
	 */
	public static String assemblySqlByList(List<Map<String, String>> list, String sql) {
		int select = sql.toUpperCase().lastIndexOf("SELECT");
		String head = sql.substring(0, select);
		String row = sql.substring(select);
		StringBuilder sb = new StringBuilder(head);
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(" UNION ALL ");
			}
			StringBuilder line = new StringBuilder();
			int from = 0;
			for (String value : list.get(i).values()) {
				int mark = row.indexOf('?', from);
				line.append(row, from, mark);
				line.append(value == null ? "NULL" : "'" + value.replace("'", "''") + "'");
				from = mark + 1;
			}
			line.append(row.substring(from));
			sb.append(line);
		}
		return sb.toString();
	}

	/** 绑定参数转为数组 **/
	public static Object[] changeList(List<Object> list) {
		return list.toArray();
	}
}
