/*
 * Lets the user pick cars to bind to a purchased service package and then submits the binding. The
 * cars chosen on the purchase page and the bind limits arrive through the Intent. getCarList sends
 * a car query with request code 1, and onActivityResult passes the reply to getListView, which
 * merges both car lists into the adapter. Each tap in the adapter replaces bindingcar. The bind
 * button checks that selection against the remaining quota, then getList converts it and a packet
 * is sent with request code 2. The page closes after request 2 whether it succeeds or fails.
 */
package gd.proj183.gardeBex.fun.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.BindingCarListBean;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.SetMealCarListBean;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.AsyUtil;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.fun.traffic.TrafficLogic;
import gd.proj183.gardeBex.fun.traffic.TrafficUpdateCarActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 套餐绑定车辆列表
 */
public class SetmealBindingActivity extends CommonActivity  {
	private SetmealBindingView view;
	/**
	 * The bind button checks the selection against max minus real. Both fields default to 0 when
	 * the extra is absent, which leaves a quota of 0.
	 */
	private int max;//可绑定的车辆总数
	private int real;//当前绑定的车辆数量
	/**
	 * carlist comes from the Intent and getListView uses it to flag cars already chosen. mNewList
	 * holds the merged list on screen and starts empty, so the bind button reports no cars until a
	 * query reply has been shown.
	 */
	private List<SetMealCarListBean> carlist,mNewList;//保存套餐购买页面选中的车辆数据
	private ListView mListView;
	private List<SetMealCarListBean> mlist = new ArrayList<SetMealCarListBean>();
	/**
	 * Parsed from bindingString on every getCarList call.
	 */
	private List<BindingCarListBean> binds = new ArrayList<BindingCarListBean>();
	/**
	 * getList rebuilds this from bindingcar just before the bind packet is assembled.
	 */
	private List<BindingCarListBean>  newbinds = new ArrayList<BindingCarListBean>();
	private String bindingString,oprid,brch,vipNo,newbusinessNO;
	private List<SetMealCarListBean> bindingcar = new ArrayList<SetMealCarListBean>();//绑定时，保存被选中的车辆
	/**
	 * Sent as D44_70_PACKETSEQ. It is 0 when the Intent lacks it.
	 */
	private int businessNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.commonView = new SetmealBindingView(this, R.layout.setmeal_binding);
		setContentView(commonView);
		commonView.setListener(this);
		view = (SetmealBindingView) commonView;
		mNewList  = new ArrayList<SetMealCarListBean>();
		
		Intent mIntent = getIntent();
		max = mIntent.getIntExtra("max", 0);
		real = mIntent.getIntExtra("real", 0);
		// Unchecked cast, so the caller must put a serializable List of SetMealCarListBean under
		// this key.
		carlist = (List<SetMealCarListBean>) mIntent.getSerializableExtra("carlist");
		businessNo = mIntent.getIntExtra("businessNo", 0);
		bindingString = mIntent.getStringExtra("bindingString");
		newbusinessNO = mIntent.getStringExtra("newbusinessNO");
		

		getCarList();	//该方法用来查询已经绑定的车辆和可以绑定的车辆
	}

	/**
	 * 获取车辆信息，包括可以绑定的车辆和已经绑定的车辆
	 */
	private void getCarList() {
		
		/**
		 * 取一级购买返回的可绑车辆信息列表
		 */
		binds = SetMealBindingLogic.resolvJsonBindingObj(bindingString);
		/**
		 * 获取全局用户信息，为绑定车辆等接口做铺垫
		 */
	
		UserBean bean = GlobalData.getInstance().getUserBean();
		// The branch and operator ids from the logged-in user are kept in fields because onClick
		// reuses them in the bind packet header.
		Map<String, String> beanMap = bean.getMap();
		brch = beanMap.get("D44_70_BRCH_NO");
		oprid = beanMap.get("D44_70_OPRID");
		vipNo = bean.getVipNo();
		
		TrafficLogic logic = new TrafficLogic();
		String custnum = GlobalData.getInstance().getUserBean().getVipNo();
		String requestString = logic.queryVIPCarInfo(custnum, "", "", "", "");
		/**
		 * 定义 requestCode = 1,查询车辆信息接口,结果返回调用getListView 方法
		 */
		
		AsyUtil.getResultForPackets(this, requestString, 1);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.public_title_setting:
			Intent intent = new Intent(this ,TrafficUpdateCarActivity.class);
			startActivity(intent);
			
			break;
		case R.id.btn_bottom_binding://立即绑定的按钮方法响应
			
			// Example: max 3 and real 1 leave 2 free slots, so selecting three cars shows the
			// limit toast and nothing is sent.
			int surplus = max - real;

			if (bindingcar.size() > surplus) {
				CustomToast.showToast(this, "绑定车辆数已达到上限");
			}else if (bindingcar.size() == 0) {
				CustomToast.showToast(this, "请选择需要绑定的车辆");
			}else if (mNewList.size() == 0) {
				CustomToast.showToast(this, "您当前未绑定车辆");
			}else {
				/**
				 * 绑定车辆接口部分,获取get map 集合,包括请求参数和值
				 * requestCode = 2
				 */
				getList();
				// LinkedHashMap keeps insertion order, so the fields reach JsonTools.getPackets in
				// the order they are put here.
				LinkedHashMap<String, Object> maps = new LinkedHashMap<String, Object>();
				maps.put("D44_70_CUSTMNUM", vipNo); //custmnum
				maps.put("D44_70_PACKETSEQ", businessNo);//businessNo
				maps.put("D44_70_PACKETID", newbusinessNO);
				//获取传给后台的list对象，在外层重新写了一个传值方法
				maps.put("D44_70_RECORDNUM1", newbinds.size());
				
				List<String> listType = new ArrayList<String>();
				List<String> listCarNO = new ArrayList<String>();
				List<String> listCarType = new ArrayList<String>();
				// The three lists are filled in step, so index i in each one describes the same
				// car.
				for (int i = 0; i < newbinds.size(); i++) {
					
					listType.add(newbinds.get(i).getType());
					listCarNO.add(newbinds.get(i).getCarNo());
					listCarType.add(newbinds.get(i).getCarType());
				}
				maps.put("D44_70_BIND_TYPE", listType);//绑定类型
				//绑定车辆的车牌号
				maps.put("D44_70_BIND_OBJECT1",listCarNO);
				//绑定车辆的车辆号
				maps.put("D44_70_BIND_OBJECT2", listCarType);
				
				//获取待发送的数据包
				String mRequestMessage = JsonTools.getPackets(maps, brch, oprid, "4476170");
				// Request code 2 routes the reply to the second branch of onActivityResult.
				AsyUtil.getResultForPackets(this, mRequestMessage, 2);
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Turns each selected SetMealCarListBean into a BindingCarListBean with bind type 01 and the
	 * car's second number and type fields, then replaces newbinds with the fresh list.
	 */
	private void getList() {
		Iterator<SetMealCarListBean> its = bindingcar.iterator();
		List<BindingCarListBean> newBinding = new ArrayList<BindingCarListBean>();
		while (its.hasNext()) {
			SetMealCarListBean carBean = its.next();
			
			//转换类型
			BindingCarListBean binding = new BindingCarListBean("01", carBean.getCarNo2(), carBean.getCarType2());
			newBinding.add(binding);
		}
		this.newbinds = newBinding;
	}
	/**
	 * 用于获取ListView 展示数据
	 * @param returnedStr
	 */
	private void getListView(String returnedStr) {
		
		try {
			
			List<SetMealCarListBean> lists = SetMealBindingLogic.getUserCarInfos(returnedStr);//查询到的车辆
			// 添加车辆页按这些车辆计算车辆上限
			GlobalData.getInstance().setUserCarInfoList(new TrafficLogic().getUserCarInfos(returnedStr));
			List<SetMealCarListBean> newList = new ArrayList<SetMealCarListBean>();
			
			// Each purchase-page car that also appears in the query reply is added first, flagged
			// true, and removed from lists so the loop below does not add it again.
			Iterator<SetMealCarListBean> i = carlist.iterator();//一级购买的车辆
			//判断查询出来的车辆信息是否有重复
			while (i.hasNext()) {
				SetMealCarListBean carbean= i.next();
				
				String carNo = carbean.getCarNo();
				String carType = carbean.getCarType();
				
				if (carNo != null) {
					for (int j = 0; j < lists.size(); j++) {
						
						if (carNo.equals(lists.get(j).getCarNo3())) {
							SetMealCarListBean beans = new SetMealCarListBean(carNo, carType, true);
							newList.add(beans);
							lists.remove(j);
							
						}
					}
				}
			}
			
			// Whatever remains in lists is appended flagged false, so the adapter shows the
			// preselected cars before the rest.
			for (int k = 0; k < lists.size(); k++) {
				SetMealCarListBean bindingbean = lists.get(k);
				SetMealCarListBean beans = new SetMealCarListBean(bindingbean.getCarNo3(), bindingbean.getCarType3(), false);
				newList.add(beans);
			}
			
			mNewList = newList;
			String tip = DataDictionaryUtil.getValueFromAndoridConfigFor183(getApplicationContext(), "A-APP_USERCARTIP");
			if( !ObjectIsNull.hasData(tip))
				tip = "";
			// When there is nothing to show, the configured tip is written again with its
			// six-space indent as the only content.
			if (newList.size() == 0) {
				view.getTextView().setText("      " + tip);
			}

			
			mListView = view.getmListView();
			LayoutInflater mInflaters = LayoutInflater.from(this);
			final SetMealBindingAdapter adapter = new SetMealBindingAdapter(this, mInflaters, newList);
			mListView.setAdapter(adapter);
			
			// The callback replaces bindingcar with the adapter's selection list instead of
			// appending to it.
			adapter.setEvent(new SetMealBindingAdapter.onEventListener() {
				
				@Override
				public void onItemclick(List<SetMealCarListBean> bind) {
					bindingcar = bind;
					
				}
			});
			
		} catch (JSONException e) {
			// On a malformed reply the stack trace is printed and no adapter is set, so the list
			// stays as it was.
			e.printStackTrace();
		}
	}

	/**
	 * 返回结果处理分支
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes match those passed to AsyUtil.getResultForPackets: 1 for the car query
		// and 2 for the bind.
		switch (requestCode) {
		case 1:
			/**
			 * 上一页面处理完成，或返回
			 */
			switch (resultCode) {
			case Activity.RESULT_OK:
				String returnedStr = data.getExtras().getString("keyReturnedStr");
				// An empty reply on RESULT_OK leaves the list untouched and the page open.
				if(!returnedStr.isEmpty()){
					/**
					 * 返回内容不为空，处理返回内容并显示到界面,显示所有车辆信息
					 */
					this.getListView(returnedStr);
				}
				break;
			case Activity.RESULT_CANCELED:
				// A failed query closes the page, because no car can be chosen without the list.
				CustomToast.showToast(SetmealBindingActivity.this, "获取绑定车辆信息失败");
				finish();
				break;
			default:
				break;
			}
			break;
		case 2:
			// The page finishes after its toast in both cases.
			if(resultCode == Activity.RESULT_OK){
				CustomToast.showToast(SetmealBindingActivity.this, "绑定车辆成功");
				finish();
				
			}else{
				CustomToast.showToast(SetmealBindingActivity.this, "绑定车辆失败");
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	
	
	 @Override
	protected void onStart() {
		super.onStart();
		// Re-queries every time the page becomes visible, for example on return from the add-car
		// page opened by the title button, so newly added cars appear in the list.
		getCarList();
	}
}
