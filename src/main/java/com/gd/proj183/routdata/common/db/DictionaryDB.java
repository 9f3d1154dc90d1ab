/*
 * Turns rows of a data dictionary cursor into lists of CityBean, for cities and for the districts
 * under a code. Both public methods call DataDictionaryUtil.queryDataWithLikeAndNotInclude with a
 * service key and two filter strings. They then read every row into a bean and close the cursor.
 */
package com.gd.proj183.routdata.common.db;

import android.content.Context;
import android.database.Cursor;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据字典操作类
 *
 */
public class DictionaryDB implements Serializable {

    /**
     * 根据区县编码查询区县<br>
     * @param cityCode
     * @return
     */
    public List<CityBean> getDistrict(Context context, String cityCode) {
        // cityCode must be non-null and at least nine characters, or substring throws; its first
        // nine characters go in as the like value and the full code as the value to leave out.
        return getCitys(context, "REGION", cityCode.substring(0,9), cityCode, false);
    }

    public List<CityBean> getCityList(Context context) {
        return getCitys(context, "GDCTCODE", "", "", true);
    }

    private List<CityBean> getCitys(Context context, String serviceKey, String
            like, String notInclude, boolean isCity) {
        Cursor cursor = DataDictionaryUtil.queryDataWithLikeAndNotInclude
                (context, serviceKey, like, notInclude);
        return getCitys(cursor, isCity);
    }

    private List<CityBean> getCitys(Cursor cursor,boolean isCity) {
        // A null cursor yields null, not an empty list, so callers must check for it.
        if (cursor != null) {
            List<CityBean> listData = new ArrayList<CityBean>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CityBean bean = new CityBean();
                bean.setCityName(cursor.getString(cursor.getColumnIndex("SERVICENAME")));
                // For cities the code comes from SERVICENAME_BACKUP, the same column as JGBH, so
                // both fields hold one value; otherwise it comes from SERVICECODE.
                if (isCity) {
                    bean.setCityCode(cursor.getString(cursor.getColumnIndex("SERVICENAME_BACKUP")));
                } else {
                    bean.setCityCode(cursor.getString(cursor.getColumnIndex("SERVICECODE")));
                }
                bean.setJGBH(cursor.getString(cursor.getColumnIndex("SERVICENAME_BACKUP")));

                listData.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
            return listData;
        }
        return null;
    }
    
    
    /**
     * Non-static inner class, so each bean holds a reference to the DictionaryDB that made it, and
     * serializing a bean also writes that object.
     */
    public  class CityBean implements Serializable {
		private static final long serialVersionUID = 1L;
		String cityName;
        String cityCode;
        public String getJGBH() {
			return JGBH;
		}

		public void setJGBH(String jGBH) {
			JGBH = jGBH;
		}

		String JGBH;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }
    }

}
