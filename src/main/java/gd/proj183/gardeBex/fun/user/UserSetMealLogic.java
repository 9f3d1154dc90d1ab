/*
 * Parses the plan query reply and filters plans by end date. resolvJsonForSetMeal turns parallel
 * JSON arrays into SetMealBean objects with a state flag. getPackageId and getPackageEndTime take
 * that list and keep, in list order, the ids or end dates of plans for which ObjectCompartor
 * compares today, in yyyyMMdd form, below the end date.
 */
package gd.proj183.gardeBex.fun.user;

import android.annotation.SuppressLint;

import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectCompartor;
import com.gardeBex.frame.util.ObjectIsNull;

import gd.proj183.gardeBex.common.bean.SetMealBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSetMealLogic {
	/**
	 * 解析返回报文，获取查询套餐信息列表
	 * 
	 * @param json
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public List<SetMealBean> resolvJsonForSetMeal(String json) {
		List<SetMealBean> userInfoList = new ArrayList<SetMealBean>();
		try {
			// D44_70_RECORDNUM gives the count, and entry i of each D44_70_ array belongs to plan
			// i; a missing key or a short array throws JSONException, which is caught below.
			JSONObject mJsonObject = new JSONObject(json);
				int listNUm = mJsonObject.getInt("D44_70_RECORDNUM");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String date = sdf.format(new Date());
				ObjectCompartor objectCompartor=new ObjectCompartor();
				for (int i = 0; i < listNUm; i++) {
					String setMealNO = (String) mJsonObject.getJSONArray("D44_70_PACKETID").get(i);
					String setMealName = (String) mJsonObject
							.getJSONArray("D44_70_PACKETNAME").get(i);
					String startTime = (String) mJsonObject
							.getJSONArray("D44_70_BEGINDATE").get(i);
					String endTime = (String) mJsonObject
							.getJSONArray("D44_70_ENDDATE").get(i);
					// The value goes through toString, so both JSON numbers and numeric text
					// parse; non-numeric text throws NumberFormatException, which this method does
					// not catch.
					int business = Integer.parseInt(mJsonObject.getJSONArray("D44_70_SEQNO").get(i).toString());
					int state=0;
					if (ObjectIsNull.hasData(endTime)) {
						DIYDebug.out("==endTime=="+endTime);

						// State becomes 0 when compare(today, endTime) is positive and 1
						// otherwise, including zero; a blank end time leaves it at 0.
						int j=objectCompartor.compare(date,endTime);
						if (j > 0)
							state=0;
						else
							state=1;
					}
					SetMealBean mUserBean = new SetMealBean(setMealName, startTime, endTime, state, setMealNO,business);
					userInfoList.add(mUserBean);
				}
			return userInfoList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfoList;
	}
	


	/**
	 * Package ids (D44_70_PACKETID values) of plans whose end date compares after today; an
	 * empty list when the list check fails.
	 */
	public ArrayList<String> getPackageId(List<SetMealBean> list) {
		ArrayList<String> packageIdList = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		String today = new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
		ObjectCompartor objectCompartor = new ObjectCompartor();
		if (ObjectIsNull.hasData(list)) {
			for (SetMealBean setMealBean : list) {
				int isPass = objectCompartor.compare(today,
						setMealBean.getEndTime());
				// Only a negative compare result keeps the plan, whereas the state rule above
				// treats zero as state 1.
				if ((isPass < 0) && ObjectIsNull.hasData(setMealBean)) {
					packageIdList.add(setMealBean.getSetMealNO());

				}
			}
			return packageIdList;
		} else {
			return packageIdList;
		}
	}
	
	/**
	 * Same filter and order as getPackageId but collects end dates, so for the same list on the
	 * same day both results line up index by index.
	 */
	public ArrayList<String> getPackageEndTime(List<SetMealBean> list){
		ArrayList<String> packageEndTimeList=new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		String today = new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
		ObjectCompartor objectCompartor=new ObjectCompartor();
		if(ObjectIsNull.hasData(list)){
		for(SetMealBean setMealBean:list){
		int isPass=objectCompartor.compare(today, setMealBean.getEndTime());
		if(isPass<0 && ObjectIsNull.hasData(setMealBean)){
			String endTime=setMealBean.getEndTime();
			packageEndTimeList.add(endTime);		
		}
		}
		return packageEndTimeList;
		}
		else
			return packageEndTimeList;
	}


}
