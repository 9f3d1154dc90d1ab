/*
 * A Comparator for mixed objects. It orders two Strings by their lowercased pinyin, and two
 * Integers or two Dates by their natural order. Any other pairing, including mismatched types or
 * nulls, compares as equal (0).
 */
package com.gardeBex.frame.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

/**
 * 
 * 类名:ObjectCompartor
 * 功能:对象比较器
 */ 

public class ObjectCompartor implements Comparator<Object> {

	/***
	 * 拼音工具类
	 */
	private static HanziToPinyin hanziToPinyinLogic;
	
	@Override
	public int compare(Object o1, Object o2) {
		int result = 0;
		if(o1 instanceof String && o2 instanceof String){
			String pinyin1 = getPinyin((String) o1);
			String pinyin2 = getPinyin((String) o2);
			// Both strings are converted first, so ordering depends only on the lowercased
			// converted text.
			result = pinyin1.compareTo(pinyin2);
		}else if(o1 instanceof Integer && o2 instanceof Integer){
			Integer i1 = (Integer) o1;
			Integer i2 = (Integer) o2;
			result = i1.compareTo(i2);
		}else if(o1 instanceof Date && o2 instanceof Date){
			Date d1 = (Date) o1;
			Date d2 = (Date) o2;
			result = d1.compareTo(d2);
		}
		// Still 0 when the two values are not both of one supported type.
		return result;
	}

	/**
	 * 
	 * 方法名称:getPinyin
	 * 功		能:获取拼音
	 * 参		数:@return
	 * 返 回    值:String
	 *
	 */
	 public static String getPinyin(String info) {
        // Because the field is cleared again at the end, the instance is fetched anew on every
        // call.
        if (hanziToPinyinLogic == null) {
            hanziToPinyinLogic = HanziToPinyin.getInstance();
        }

        ArrayList<HanziToPinyin.Token> tokens = hanziToPinyinLogic.get(info);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // 类型2为拼音
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    // Tokens of any other type contribute their original text unchanged.
                    sb.append(token.source);
                }
            }
        }
        hanziToPinyinLogic = null;
        
        // Lowercasing keeps letter case from affecting the comparison; null or empty token lists
        // give "".
        return sb.toString().toLowerCase();
	 }
}
