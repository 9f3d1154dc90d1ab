/*
 * Builds the rows of a plan-resource detail list from parallel lists of business ids, area flags
 * and counts, and binds each row to four text fields. The constructor turns the counts into
 * strings, then walks the business ids and merges runs of equal ids into one DetailsBusinessBean
 * holding local, in-city and in-province values. isRightData drops any bean with a blank part.
 * getView reads beans through getItem and turns the business code into a display name with
 * convertCode2Name, which searches the BUSINESS dictionary rows loaded when the adapter is
 * created.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectIsNull;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.DetailsBusinessBean;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserSetMealAdditionDetailListviewAdapter extends
		BaseAdapter {
	private String TAG="UserSetMealAdditionDetailListviewAdapter";
	private LayoutInflater layoutInflater;
	ArrayList<DetailsBusinessBean> mDetailsBusinessBeanList = new ArrayList<DetailsBusinessBean>();
	/**
	 * Dictionary rows are read once per adapter, during field initialisation before the
	 * constructor body runs; convertCode2Name scans them for every bound row.
	 */
	List<Map<String, String>> mListmapBusiness = DataDictionaryUtil.queryData(
			GlobalData.getInstance(), "BUSINESS");

	/**
	 * The three lists are read in parallel by index and must hold at least ListSize entries each;
	 * YIDI flag strings must parse as integers or Integer.valueOf throws NumberFormatException.
	 */
	public UserSetMealAdditionDetailListviewAdapter(Context term_context,
			LayoutInflater layoutInflater, boolean isNum, int ListSize,
			ArrayList<String> listD44_70_BUSI_ID,
			ArrayList<String> listD44_70_YIDI_FLAG,
			ArrayList<Integer> listD44_70_NUM_int) {
		ArrayList<String> listD44_70_NUM = new ArrayList<String>();
		// With isNum the counts stay numbers written as text; otherwise 0 becomes 是 and 1 becomes
		// 否, and other values add no entry.
		if (isNum) {
			for (int j = 0; j < ListSize; j++) {
				listD44_70_NUM.add(listD44_70_NUM_int.get(j).toString());
			}
		} else {
			for (int j = 0; j < ListSize; j++) {
				if(listD44_70_NUM_int.get(j) == 0){
					listD44_70_NUM.add("是");
				}else if(listD44_70_NUM_int.get(j) == 1){
					listD44_70_NUM.add("否");
				}
			}
		}
		this.layoutInflater = layoutInflater;
		// Each step reads the ids at i, i + 1 and i + 2, so i stops at ListSize - 3.
		for (int i = 0; i < ListSize - 2; i++) {
			String tempBusiness = listD44_70_BUSI_ID.get(i);
			String tempBusinessNext = listD44_70_BUSI_ID.get(i + 1);
			String tempBusinessNextNext = listD44_70_BUSI_ID.get(i + 2);
			String localnum = "";
			String InsideCityNum = "";
			String InsideProvinceNum = "";
			// Equal neighbouring ids form one bean. For ids A, A, A, B the step at i = 0 takes the
			// three values in order as local, in-city and in-province, and i + 2 plus the loop
			// increment resumes at index 3.
			if (tempBusiness.equals(tempBusinessNext)) {
				if (tempBusinessNext.equals(tempBusinessNextNext)) {
					Log.e(TAG, "there are 3 item in the bean");
				
					if(isRightData(tempBusinessNextNext, listD44_70_NUM.get(i), listD44_70_NUM.get(i + 1), listD44_70_NUM.get(i + 2))){
						DetailsBusinessBean tempDetailsBusinessBean = new DetailsBusinessBean(
								tempBusinessNextNext, listD44_70_NUM.get(i),
								listD44_70_NUM.get(i + 1),
								listD44_70_NUM.get(i + 2), isNum);
						mDetailsBusinessBeanList.add(tempDetailsBusinessBean);
					}
					i = i + 2;
				} else {
					Log.e(TAG, "there are 2 item in the bean");
					// In a pair the first row can fill only local (flag 0) or in-city (flag 1),
					// and the second only in-city (1) or in-province (2); any part left empty
					// makes isRightData reject the bean.
					switch (Integer.valueOf(listD44_70_YIDI_FLAG.get(i))) {
						case 0:
							localnum = listD44_70_NUM.get(i);
							break;
						case 1:
							InsideCityNum = listD44_70_NUM.get(i);
							break;
						default:
							break;
					}
					switch (Integer.valueOf(listD44_70_YIDI_FLAG.get(i + 1))) {
						case 1:
							InsideCityNum = listD44_70_NUM.get(i + 1);
							break;
						case 2:
							InsideProvinceNum = listD44_70_NUM.get(i + 1);
							break;
						default:
							break;
					}
					if(isRightData(tempBusinessNext, localnum, InsideCityNum, InsideProvinceNum)){
						DetailsBusinessBean tempDetailsBusinessBean = new DetailsBusinessBean(
								tempBusinessNext, localnum, InsideCityNum, InsideProvinceNum,
								isNum);
						mDetailsBusinessBeanList.add(tempDetailsBusinessBean);
					}
					i = i + 1;
				}
			} else {
				// A lone row fills only the slot named by its flag, so the other two stay empty
				// and isRightData returns false; such rows never reach the list.
				switch (Integer.valueOf(listD44_70_YIDI_FLAG.get(i))) {
					case 0:
						localnum = listD44_70_NUM.get(i);
						break;
					case 1:
						InsideCityNum = listD44_70_NUM.get(i);
						break;
					case 2:
						InsideProvinceNum = listD44_70_NUM.get(i);
						break;
					default:
						break;
				}
				if(isRightData(tempBusiness, localnum, InsideCityNum, InsideProvinceNum)){
					DetailsBusinessBean tempDetailsBusinessBean = new DetailsBusinessBean(
							tempBusiness, localnum, InsideCityNum, InsideProvinceNum,
							isNum);
					mDetailsBusinessBeanList.add(tempDetailsBusinessBean);
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		DetailsBusinessBean tempDetailsBusinessBean = getItem(position);
		if (convertView == null) {
			// Inflated without a parent; the holder is kept as the view's tag so recycled rows
			// skip the findViewById lookups.
			convertView = layoutInflater.inflate(
					R.layout.adapter_details_setmeallist, null);
			viewHolder = new ViewHolder();
			viewHolder.Business = (TextView) convertView
					.findViewById(R.id.adapter_detail_business);
			viewHolder.LocaNum = (TextView) convertView
					.findViewById(R.id.adapter_detail_local_num);
			viewHolder.InsideCityNum = (TextView) convertView
					.findViewById(R.id.adapter_detail_inside_city_num);
			viewHolder.InsideProvinceNum = (TextView) convertView
					.findViewById(R.id.adapter_detail_inside_province_num);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.Business
				.setText(convertCode2Name(tempDetailsBusinessBean.getBusiness()));
		viewHolder.LocaNum.setText(tempDetailsBusinessBean.getLocalnum());
		viewHolder.InsideCityNum.setText(tempDetailsBusinessBean
				.getInsideCityNum());
		viewHolder.InsideProvinceNum.setText(tempDetailsBusinessBean
				.getInsideProvinceNum());

		return convertView;
	}

	/**
	 * 将业务code转化成业务名称，取不到时返回空字符串
	 */
	private String convertCode2Name(String code) {
		String name = "";
		String serviceCode;
		String serviceName;
		// The first row whose SERVICECODE equals code wins; code must be non-null because equals
		// is called on it. The 4501 check runs after the loop and overrides any dictionary name.
		for (Map<String, String> mMap : mListmapBusiness) {
			serviceName = mMap.get("SERVICENAME");
			serviceCode = mMap.get("SERVICECODE");
			if (code.equals(serviceCode)) {
				name = serviceName;
				break;
			}
		}
		if ("4501".equals(code)) {
			name = "交通罚款现场缴费";
		}
		return name;
	}

	@Override
	public int getCount() {
		return mDetailsBusinessBeanList != null ? mDetailsBusinessBeanList
				.size() : 0;
	}

	@Override
	public DetailsBusinessBean getItem(int position) {
		return mDetailsBusinessBeanList != null ? mDetailsBusinessBeanList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		TextView Business;
		TextView LocaNum;
		TextView InsideCityNum;
		TextView InsideProvinceNum;
	}
	
	/**
	 * True only when all four values pass ObjectIsNull.hasData and are still non-empty after
	 * trimming; each value is logged through DIYDebug first.
	 */
	public boolean isRightData(String businessNum, String localnum, String insideCityNum, String insideProvinceNum){
		DIYDebug.out("==businessNum=="+businessNum);
		DIYDebug.out("==localnum=="+localnum);
		DIYDebug.out("==insideCityNum=="+insideCityNum);
		DIYDebug.out("==insideProvinceNum=="+insideProvinceNum);
		if(ObjectIsNull.hasData(businessNum) && ObjectIsNull.hasData(localnum) && ObjectIsNull.hasData(insideCityNum) && ObjectIsNull.hasData(insideProvinceNum)){
			if(businessNum.trim().toString().length()>0 
					&& localnum.trim().toString().length()>0
					&& insideCityNum.trim().toString().length()>0
					&& insideProvinceNum.trim().toString().length()>0){
				
				return true;
			}
		}
		return false;
	}

}
