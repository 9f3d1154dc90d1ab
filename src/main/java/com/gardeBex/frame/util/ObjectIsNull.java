/*
 * Reports whether a value holds data: null gives false, a String, String array, Map or List gives
 * true only when it is non-empty, and any other non-null object gives true.
 */
package com.gardeBex.frame.util;

import java.util.List;
import java.util.Map;

/** 
 * @ClassName: ObjectIsNull 
 * @Description: 对象是否是个空数组
 */
public class ObjectIsNull
{
    public static boolean hasData(Object object)
    {
        boolean flag = false; // 空数组为false 有数据为true
        
        if (object != null)
        {
            if (object instanceof String)
            {
                String _String = (String) object;
                if (_String.length() > 0)
                {
                    flag = true;
                }
            }
            else if (object instanceof String[])
            {
                String _String[] = (String[]) object;
                if (_String.length > 0)
                {
                    flag = true;
                }
            }
            else if (object instanceof Map)
            {
                Map map = (Map) object;
                if (map.size() > 0)
                {
                    flag = true;
                }
            }
            else if (object instanceof List)
            {
                List list = (List) object;
                // The isEmpty test repeats the size test, so a list passes only when it has at
                // least one element.
                if (list.size() > 0
                && !list.isEmpty())
                {
                    flag = true;
                }
            }
            else
            {
                // Any other type counts as having data, including empty arrays whose element type
                // is not String.
                flag = true;
            }
        }
        
        return flag;
    }
}
