/*
 * Builds the row data for the home screen: fixed banner pages, the function grid, and a request to
 * look up a phone number's city. Every row is a HashMap with string keys and drawable or view IDs
 * stored as Integer values. Grid rows use fun_icon_Id, fun_Id and fun_Name, and banner rows use
 * noticeId, noticeName, noticeLink and noticetarget. The dynamic grid methods read the function
 * list held by the GlobalData singleton and turn each record into a row through createData.
 */
package gd.proj183.gardeBex.fun.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeBex.frame.logic.ICallBack;
import com.gardeBex.frame.logic.JsonBaseLogic;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.roudata.newspaper.NewspaperMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainLogic {
	
	/**
	 * Returns three fixed banner rows in the order they are added, each with noticetarget set to
	 * NewspaperMainActivity. initView reads noticeId as an Integer and noticeName as a String from
	 * these maps, so those keys and types must stay in step.
	 */
	public static List<Map<String,Object>> getTextDate4MainView(){
		List<Map<String,Object>> noticelist = new ArrayList<Map<String,Object>>();
		
		Map<String, Object> node_1 = new HashMap<String, Object>();
		node_1.put("noticeId", R.drawable.bb_main_pageview);
		node_1.put("noticeName", "邮局订报,多一份精彩");
		node_1.put("noticeLink", "http://11185.cn/affiche/4282263.html");
		node_1.put("noticetarget", NewspaperMainActivity.class);
		
		Map<String, Object> node_2 = new HashMap<String, Object>();
		node_2.put("noticeId", R.drawable.bb_main_pageview_two);
		node_2.put("noticeName", "驾驭生活 一路驰骋");
		node_2.put("noticeLink", "http://vip.post.cn/");
		node_2.put("noticetarget", NewspaperMainActivity.class);
		
		Map<String, Object> node_3 = new HashMap<String, Object>();
		node_3.put("noticeId", R.drawable.bb_main_pageview_three);
		node_3.put("noticeName", "掌上缴费一站搞定");
		node_3.put("noticeLink", "http://www.ule.com/event/2013/0320/luckcard.html");
		node_3.put("noticetarget", NewspaperMainActivity.class);
		
		noticelist.add(node_1);
		noticelist.add(node_2);
		noticelist.add(node_3);
		
		return noticelist;
	}
	
	/**
	 * Returns seven fixed grid rows, ordered by the add calls below rather than by the order the
	 * maps are built: power fee, traffic, year fee, recharge, paper, mail, scan.
	 */
	public static List<Map<String,Object>> getTextDate4MainFunView(){
		List<Map<String,Object>> notelist = new ArrayList<Map<String,Object>>();
		
		Map<String, Object> mailmap = new HashMap<String, Object>();
		mailmap.put("fun_icon_Id", R.drawable.bb_main_mail);
		mailmap.put("fun_Id", R.id.main_item_onlinepost);
		mailmap.put("fun_Name", "邮件查询");
		
		Map<String, Object> paperMap = new HashMap<String, Object>();
		paperMap.put("fun_icon_Id", R.drawable.bb_main_paper);
		paperMap.put("fun_Id", R.id.main_item_newspaper);
		paperMap.put("fun_Name", "报刊订阅");
		
		Map<String, Object> powerfeeMap = new HashMap<String, Object>();
		powerfeeMap.put("fun_icon_Id", R.drawable.bb_main_powerfee);
		powerfeeMap.put("fun_Id", R.id.main_item_powerfee);
		
		Map<String, Object> rechargeMap = new HashMap<String, Object>();
		rechargeMap.put("fun_icon_Id", R.drawable.bb_main_recharge);
		rechargeMap.put("fun_Id", R.id.main_item_recharge);
		rechargeMap.put("fun_Name", "手机充值");
		
		Map<String, Object> trafficMap = new HashMap<String, Object>();
		trafficMap.put("fun_icon_Id", R.drawable.bb_main_traffic);
		trafficMap.put("fun_Id", R.id.main_item_traffice);
		trafficMap.put("fun_Name", "交通违法");
		
		Map<String, Object> yearfeeMap = new HashMap<String, Object>();
		yearfeeMap.put("fun_icon_Id", R.drawable.bb_main_yearfee);
		yearfeeMap.put("fun_Id", R.id.main_item_yearfee);
		yearfeeMap.put("fun_Name", "年票购买");
		
		Map<String, Object> scanMap = new HashMap<String, Object>();
		scanMap.put("fun_icon_Id", R.drawable.bb_main_vibrate);
		scanMap.put("fun_Id", R.id.main_item_scan);
		scanMap.put("fun_Name", "摇一摇");
		
		notelist.add(powerfeeMap);
		notelist.add(trafficMap);
		notelist.add(yearfeeMap);
		notelist.add(rechargeMap);
		notelist.add(paperMap);
		notelist.add(mailmap);
		notelist.add(scanMap);

		return notelist;
	}
	
	/**
	 * 动态显示功能入口
	 */
	public static List<Map<String,Object>> dynamicShowFuntion(){
		// The list from GlobalData must be non-null, or the for-each loops below throw. Each
		// record is read for its D44_70_NEW_STATUS, D44_70_BUSI_ID and D44_70_NAME strings.
		List<Map<String,String>> funtionList = GlobalData.getInstance().getShowFuntionList();
		Map<String,Object> map = null;
		String struts = null;
		List<Map<String,Object>> funtionNewList = new ArrayList<Map<String,Object>>();
		
		// Two passes over the same list fix the order: rows with status 01 come first, then the
		// fixed mail and scan rows, then rows with status 02 or 03. For statuses [02, 01, 03] the
		// result is [row for 01, mail, scan, row for 02, row for 03]. Records with any other or
		// missing status are left out.
		for(Map<String,String> temp:funtionList ){
			struts = temp.get("D44_70_NEW_STATUS");
			// The constant is compared case-insensitively and written first, so a null status
			// simply fails the test.
			if("01".equalsIgnoreCase(struts)){
				map = createData(temp,struts);
				funtionNewList.add(map);
			}
		}
		Map<String, Object> scanMap = new HashMap<String, Object>();
		scanMap.put("fun_icon_Id", R.drawable.bb_main_vibrate);
		scanMap.put("fun_Id", R.id.main_item_scan);
		scanMap.put("fun_Name", "摇一摇");
		
		Map<String, Object> mailmap = new HashMap<String, Object>();
		mailmap.put("fun_icon_Id", R.drawable.bb_main_mail);
		mailmap.put("fun_Id", R.id.main_item_onlinepost);
		mailmap.put("fun_Name", "邮件查询");
		
		funtionNewList.add(mailmap);
		funtionNewList.add(scanMap);
		
		for(Map<String,String> temp:funtionList ){
			struts = temp.get("D44_70_NEW_STATUS");
			if("02".equalsIgnoreCase(struts) || "03".equalsIgnoreCase(struts)){
				map = createData(temp,struts);
				funtionNewList.add(map);
			}
		}
		return funtionNewList;
	}
	
	/**
	 * 动态显示功能入口
	 */
	public static List<Map<String,Object>> dynamicShowFuntion(int start){
		// Uses the same ordering as the no-argument version, but a fixed package row goes ahead of
		// everything else, so the status-01 rows begin at index 1.
		List<Map<String,String>> funtionList = GlobalData.getInstance().getShowFuntionList();
		Map<String,Object> map = null;
		String struts = null;
		List<Map<String,Object>> funtionNewList = new ArrayList<Map<String,Object>>();
		
		Map<String, Object> scanMap1 = new HashMap<String, Object>();
		scanMap1.put("fun_icon_Id", R.drawable.bb_main_package);
		scanMap1.put("fun_Id", R.id.main_item_package);
		scanMap1.put("fun_Name", "会员套餐");
		funtionNewList.add(scanMap1);
		
		for(Map<String,String> temp:funtionList ){
			struts = temp.get("D44_70_NEW_STATUS");
			if("01".equalsIgnoreCase(struts)){
				map = createData(temp,struts);
				funtionNewList.add(map);
			}
		}
		Map<String, Object> scanMap = new HashMap<String, Object>();
		scanMap.put("fun_icon_Id", R.drawable.bb_main_vibrate);
		scanMap.put("fun_Id", R.id.main_item_scan);
		scanMap.put("fun_Name", "摇一摇");
		
		Map<String, Object> mailmap = new HashMap<String, Object>();
		mailmap.put("fun_icon_Id", R.drawable.bb_main_mail);
		mailmap.put("fun_Id", R.id.main_item_onlinepost);
		mailmap.put("fun_Name", "邮件查询");
		
		funtionNewList.add(mailmap);
		funtionNewList.add(scanMap);
		
		for(Map<String,String> temp:funtionList ){
			struts = temp.get("D44_70_NEW_STATUS");
			if("02".equalsIgnoreCase(struts) || "03".equalsIgnoreCase(struts)){
				map = createData(temp,struts);
				funtionNewList.add(map);
			}
		}

		return funtionNewList;
	}
	
	/**
	 * Turns one record into a grid row. D44_70_BUSI_ID selects one of five known functions. For
	 * those five, status 01 gives the normal icon and item ID, 02 gives the *_off pair, and
	 * anything else gives bb_no_service with main_item_no_right. For example, ID 1301 with status
	 * 02 yields bb_main_powerfee_off and main_item_powerfee_off. Because equals is called on the
	 * constant, a null ID falls through to the last branch.
	 */
	public static Map<String,Object> createData(Map<String,String> data,String struts){
		Map<String, Object> mailmap = new HashMap<String, Object>();
		String key = data.get("D44_70_BUSI_ID");
	
		if("8701".equals(key)){
			//报刊
			if("01".equalsIgnoreCase(struts)){
				mailmap.put("fun_icon_Id", R.drawable.bb_main_paper);
				mailmap.put("fun_Id", R.id.main_item_newspaper);
			}else if("02".equalsIgnoreCase(struts)){
				mailmap.put("fun_icon_Id", R.drawable.bb_main_paper_off);
				mailmap.put("fun_Id", R.id.main_item_newspaper_off);
			}else{
				mailmap.put("fun_icon_Id", R.drawable.bb_no_service);
				mailmap.put("fun_Id", R.id.main_item_no_right);
			}
		}else if("1301".equals(key)){
			//电费缴纳
			if("01".equalsIgnoreCase(struts)){
				mailmap.put("fun_icon_Id", R.drawable.bb_main_powerfee);
				mailmap.put("fun_Id", R.id.main_item_powerfee);
			}else if("02".equalsIgnoreCase(struts)){
				mailmap.put("fun_icon_Id", R.drawable.bb_main_powerfee_off);
				mailmap.put("fun_Id", R.id.main_item_powerfee_off);
			}else{
				mailmap.put("fun_icon_Id", R.drawable.bb_no_service);
				mailmap.put("fun_Id", R.id.main_item_no_right);
			}
		}else if("1101".equals(key)){
			//手机充值
			if("01".equalsIgnoreCase(struts)){
				mailmap.put("fun_icon_Id", R.drawable.bb_main_recharge);
				mailmap.put("fun_Id", R.id.main_item_recharge);
			}else if("02".equalsIgnoreCase(struts)){
				mailmap.put("fun_icon_Id", R.drawable.bb_main_recharge_off);
				mailmap.put("fun_Id", R.id.main_item_recharge_off);
			}else{
				mailmap.put("fun_icon_Id", R.drawable.bb_no_service);
				mailmap.put("fun_Id", R.id.main_item_no_right);
			}
		}else if("4502".equals(key)){
			//交通违法
			if("01".equalsIgnoreCase(struts)){
				mailmap.put("fun_icon_Id", R.drawable.bb_main_traffic);
				mailmap.put("fun_Id", R.id.main_item_traffice);
			}else if("02".equalsIgnoreCase(struts)){
				mailmap.put("fun_icon_Id", R.drawable.bb_main_traffic_off);
				mailmap.put("fun_Id", R.id.main_item_traffice_off);
			}else{
				mailmap.put("fun_icon_Id", R.drawable.bb_no_service);
				mailmap.put("fun_Id", R.id.main_item_no_right);
			}
		}else if("4504".equals(key)){
			//年票购买
			if("01".equalsIgnoreCase(struts)){
				mailmap.put("fun_icon_Id", R.drawable.bb_main_yearfee);
				mailmap.put("fun_Id", R.id.main_item_yearfee);
			}else if("02".equalsIgnoreCase(struts)){
				mailmap.put("fun_icon_Id", R.drawable.bb_main_yearfee_off);
				mailmap.put("fun_Id", R.id.main_item_yearfee_off);
			}else{
				mailmap.put("fun_icon_Id", R.drawable.bb_no_service);
				mailmap.put("fun_Id", R.id.main_item_no_right);
			}
		}else{
			// Unknown IDs always get the no-service icon. Statuses 01 and 02 map to
			// main_item_no_open, and 03 maps to main_item_no_right. The dynamic methods only pass
			// 01, 02 or 03, so every row they build here gets a fun_Id.
			mailmap.put("fun_icon_Id", R.drawable.bb_no_service);
			if("01".equalsIgnoreCase(struts) || "02".equalsIgnoreCase(struts)){
				mailmap.put("fun_Id", R.id.main_item_no_open);
			}else if("03".equalsIgnoreCase(struts)){
				mailmap.put("fun_Id", R.id.main_item_no_right);
			}		
		}
		// Every branch takes the name straight from D44_70_NAME, and it is null if the record
		// lacks that key.
		mailmap.put("fun_Name", data.get("D44_70_NAME"));
		
		return mailmap;
	}
	
	
	/**
	 * Fills one banner page from a row shaped like those of getTextDate4MainView and returns the
	 * same view it was given.
	 */
	public View initView(View viewOne, Map<String,Object> map,View.OnClickListener onclick){
		ImageView imageView = (ImageView)viewOne.findViewById(R.id.main_pageview_image);
		// Fails if noticeId is absent, because the null would be unboxed to int.
		imageView.setBackgroundResource((Integer)map.get("noticeId"));
		TextView textView = (TextView)viewOne.findViewById(R.id.main_pageview_textView);
		textView.setText((String)map.get("noticeName"));
		// Alpha 100 on the 0–255 scale makes the caption background partly see-through. The
		// TextView must have a background in its layout, or getBackground() returns null here.
		textView.getBackground().setAlpha(100);
		// The whole row is stored as the image's tag, so a click handler can read noticeLink or
		// noticetarget back from the view.
		imageView.setTag(map);
		imageView.setFocusable(false);
		imageView.setFocusableInTouchMode(false);
		
		return viewOne;
	}
	
	/**
	 * Sends the phone number as q with type mobile through a JsonBaseLogic built on the given
	 * callback. Nothing is returned here, so the outcome is left to JsonBaseLogic and the caller
	 * object.
	 */
	public static void getCityNameFromPhoneNumber(ICallBack caller,String tel){
		JsonBaseLogic logic = new JsonBaseLogic(caller);
		String strURL = "http://www.youdao.com/smartresult-xml/search.s";
		Map<String,String> paramMap = new HashMap<String, String>();
		paramMap.put("jsFlag", "jsFlag");
		paramMap.put("type", "mobile");
		paramMap.put("q", tel);
		logic.execute( strURL, paramMap);
	}
	
}
