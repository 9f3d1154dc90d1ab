/*
 * Static helpers that turn server JSON replies into bean lists and merge two lists. Both parsers
 * read a record count from D44_70_RECORDNUM1 and take element i from each of several parallel
 * arrays, so every array must hold at least that many entries.
 */
package gd.proj183.gardeBex.fun.user;

import gd.proj183.gardeBex.common.bean.BindingCarListBean;
import gd.proj183.gardeBex.common.bean.SetMealCarListBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SetMealBindingLogic {
	
	/**
	 * 解析获取用户车辆信息列表
	 */
	public static List<SetMealCarListBean> getUserCarInfos(String returnMessage) throws JSONException{
			List<SetMealCarListBean> list=new ArrayList<SetMealCarListBean>();
			JSONObject jsonObject = new JSONObject(returnMessage);
			// If an array is shorter than this count, getString throws JSONException, which
			// reaches the caller.
			int recordNum=jsonObject.getInt("D44_70_RECORDNUM1");
			for(int i=0;i<recordNum;i++){
				String carNo=jsonObject.getJSONArray("B80_CARD_NO3").getString(i);
				String carType=jsonObject.getJSONArray("B60_TRAN_TYPE").getString(i);
				SetMealCarListBean bean=new SetMealCarListBean(carNo ,carType);
				list.add(bean);
			}
			return list;
	}
	

	/**   
	 * 列表重复元素的剔除
	 */

	public static List CombineList(List list1, List list2) {

		// The set drops elements equal under equals/hashCode, and the result follows HashSet
		// order, not input order. For example, [a,b] and [b,c] give a, b and c in an unspecified
		// order.
		List list3 = new ArrayList();
		Set set = new HashSet();
		set.addAll(list1);
		set.addAll(list2);
		Iterator it = set.iterator();
		while (it.hasNext()) {
			list3.add(it.next());
		}
		return list3;
	}
	
	public static List<BindingCarListBean> resolvJsonBindingObj(String mStrObj){
		List<BindingCarListBean> userInfoList = new ArrayList<BindingCarListBean>();
		try {
			JSONObject mJsonObject = new JSONObject(mStrObj);
			int listNUm1 = mJsonObject.getInt("D44_70_RECORDNUM1");
			for(int i = 0; i < listNUm1 ;i++) {
				// The cast throws ClassCastException if an element is not a string.
				String type = (String) mJsonObject.getJSONArray("D44_70_BIND_TYPE_BAK").get(i);
				String carType = (String) mJsonObject.getJSONArray("D44_70_BIND_OBJECT1").get(i);
				String carNo = (String) mJsonObject.getJSONArray("D44_70_BIND_OBJECT2").get(i);

				BindingCarListBean mUserInfoItem = new BindingCarListBean(type, carType, carNo);

				userInfoList.add(mUserInfoItem);
			}
			return userInfoList;
		} catch (JSONException e) {
			// On malformed JSON the method still returns normally, with whatever records were
			// added before the failure.
			e.printStackTrace();
		}
		return userInfoList;
	}
}
