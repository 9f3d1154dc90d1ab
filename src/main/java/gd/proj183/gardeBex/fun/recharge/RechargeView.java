/*
 * Builds the mobile top-up screen. initui binds the three carrier buttons, the phone input, the
 * tip text and the amount panel, and hides the Next button and the amount area. setListener
 * attaches one listener object to those widgets, so it needs initui to have run first. The
 * controller then calls changeCarrieroperatorType to highlight a carrier, setMoneyInfo to lay out
 * one clickable TextView per amount in rows, and clearTextColor to reset the other amounts after a
 * pick. Each amount view carries its source map as its tag, so a click handler can read the chosen
 * entry back from the view.
 */
package gd.proj183.gardeBex.fun.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.view.CommonView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description  手机充值view层
 */
public class RechargeView extends CommonView {

	//运营商编号
	/**中国移动*/
	private final String carrieroperatorType10086 = "02";
	/**中国联通*/
	private final String carrieroperatorType10010 = "03";
	/**中国电信*/
	private final String carrieroperatorType10000 = "01";
	
	
	/**中国移动按键 */
	public Button carrieroperator_10086;
	/**中国联通按键  */
	public Button carrieroperator_10010;
	/** 中国电信按键 */
	public Button carrieroperator_10000;
	
	/**提示信息TextView*/
	private TextView public_tip_info;
	
	/**充值点击框*/
	public LinearLayout recharge_money;
	/**提示 "请输入充值额度"*/
	public TextView recharge_text;
	/**提示下一步*/
	private Button recharge_next_btn;
	/**电话输入框*/
	private EditText recharge_phoneNumber;

	/**充值额度位置点击框*/
	public LinearLayout activity_resetpassword_lin;
	/**
	 * 存储充值选项的TextView
	 */
	private List<TextView> textViewList =null;
	
    /**构造方法*/
	public RechargeView(Context context, int layout_id) {
		super(context, layout_id);
	}

	@Override
	public void initui() {
		super.initui();
		
        public_title_setting.setVisibility(View.GONE);
		
		public_title_name.setText("手机充值");
		
		//中国移动
		carrieroperator_10086 = (Button) view.findViewById(R.id.carrieroperator_10086);
		//中国联通
		carrieroperator_10010 = (Button) view.findViewById(R.id.carrieroperator_10010);
		//中国电信
		carrieroperator_10000 = (Button) view.findViewById(R.id.carrieroperator_10000);
		//提示
		public_tip_info = (TextView) view.findViewById(R.id.public_tip_info);
		//提示 "请输入充值额度"
		recharge_text = (TextView) view.findViewById(R.id.recharge_text);
		//充值额度按钮
		recharge_money = (LinearLayout) view.findViewById(R.id.recharge_money);
		//手机电话输入框
		recharge_phoneNumber = (EditText) view
				.findViewById(R.id.recharge_phoneNumber);
		//下一步按钮
		recharge_next_btn = (Button) view
				.findViewById(R.id.recharge_next_btn);
		//下一步按钮
		activity_resetpassword_lin = (LinearLayout) view
				.findViewById(R.id.activity_resetpassword_lin);
		
		//默认一开始不显示
		recharge_next_btn.setVisibility(View.GONE);
		// Both stay hidden until setMoneyInfo receives a non-empty amount list.
		activity_resetpassword_lin.setVisibility(View.GONE);
		
	}
	
	/**
	 * @Title: setListener 
	 * @Description: 处理点击事件
	 * @param listener
	 */ 
	@Override
	public void setListener(IBaseListener listener) {
		// The same listener object is cast to View.OnClickListener here and to TextWatcher below,
		// so it must implement both or a cast throws ClassCastException; the buttons must already
		// be bound by initui.
		super.setListener(listener);
		// 列表点击
		View.OnClickListener onClickListener = (View.OnClickListener) listener;
		// 中国移动
		carrieroperator_10086.setOnClickListener(onClickListener);
		//中国联通
		carrieroperator_10010.setOnClickListener(onClickListener);
		//中国电信
		carrieroperator_10000.setOnClickListener(onClickListener);
		//下一步按钮
		recharge_next_btn.setOnClickListener(onClickListener);
		
		TextWatcher textWatcher=(TextWatcher) listener;
		
		// Every edit of the phone number is reported to the listener, which is how the controller
		// sees typed input.
		recharge_phoneNumber.addTextChangedListener(textWatcher);
		
		// The loading indicator is hidden only once all listeners are attached, and then the tip
		// is filled.
		hideLoadingView();
		
		//设置提示消息
		this.setTipInfo();
	}
	
	/***
	 * 设置提示消息
	 */
	public void setTipInfo(){
		// The tip is read from the config dictionary under this key; a missing entry becomes an
		// empty string, so setText never receives null.
		String tip =DataDictionaryUtil.getValueFromAndoridConfigFor183(context, "A-RECHARGE_TIP");
		if(tip == null){
			tip = "";
		}
		// The six leading spaces indent the first line of the tip.
		public_tip_info.setText("      "+tip);
	}
	
	/**
	 * 设置下一步按钮是否可用
	 */
	public void setNextBtn(boolean isVisibility){
		// This only toggles whether the button can be pressed; whether it is shown at all is
		// decided by initui and setMoneyInfo.
		recharge_next_btn.setEnabled(isVisibility);
	}
	
	@Override
	public void setUIDate(Object result) {
		if(result instanceof Map){
			
		}
	}
    
	/***
	 * 获取充值电话号码
	 * @return
	 */
	public String getPhoneNumber(){
		 // Returns null only when the EditText reference is null, for example after
		 // setRecharge_phoneNumber(null); otherwise it returns the current text, which may be
		 // empty.
		 String recharge_phoneNumberStr = null;
		 if(recharge_phoneNumber !=null){
			 recharge_phoneNumberStr = recharge_phoneNumber.getText().toString();
			}
		 return recharge_phoneNumberStr;
	}

	
	/**
	 * 改变按键
	 */
	@SuppressLint("ResourceAsColor")
	public void changeCarrieroperatorType(String carrieroperatorType){
		
		//默认top
		carrieroperator_10000.setBackgroundResource(R.drawable.recharge_ctcc_btn);
		// All three buttons are first reset to their unselected drawables, so at most one stays
		// highlighted; a code matching none of "02", "03" or "01" leaves all three unselected.
		carrieroperator_10010.setBackgroundResource(R.drawable.recharge_cucc_btn);
		carrieroperator_10086.setBackgroundResource(R.drawable.recharge_cmcc_btn);
		
		if(carrieroperatorType10086.equals(carrieroperatorType)){
			carrieroperator_10086.setBackgroundResource(R.drawable.icon_cmcc_selected);
		}
		if(carrieroperatorType10010.equals(carrieroperatorType)){
			carrieroperator_10010.setBackgroundResource(R.drawable.icon_cucc_selected);
		}	
		if(carrieroperatorType10000.equals(carrieroperatorType)){
			carrieroperator_10000.setBackgroundResource(R.drawable.icon_ctcc_selected);
		}	
		
	}
	
	
	
	/**
	 * 设置充值金额flow
	 * @param dataRechargeList 充值金额列表
	 */
	public void setMoneyInfo(final List<Map<String, Object>> dataRechargeList,View.OnClickListener onClickListener){
		//每条,每个金额添加
		LinearLayout lin = (LinearLayout)createView(false);
		
		// Rows from a previous call are cleared and textViewList is replaced, so clearTextColor
		// only sees the amounts laid out by this call.
		recharge_money.removeAllViews();
		recharge_text.setVisibility(View.VISIBLE);
		textViewList = new ArrayList<TextView>();
		
		
		//控制显示list信息
		if(dataRechargeList!=null&&dataRechargeList.size()>0){
			recharge_next_btn.setVisibility(View.VISIBLE);
			activity_resetpassword_lin.setVisibility(View.VISIBLE);
			int lenth = dataRechargeList.size();
			
			for(int i=0;i<lenth;i++){
				//view内部添加
				TextView view_money = (TextView)createView(true);
				
				Map<String, Object> resultRechargeMap = dataRechargeList.get(i);
				
				
				// The "money" value must be a String holding a number; it is parsed as a float and
				// truncated to an int for display, so "50.00" shows as 50 and "9.9" as 9. A
				// missing or non-String value throws.
				int RechargeMoney =(int) Float.parseFloat((String) resultRechargeMap.get("money"));
				
				view_money.setText(""+RechargeMoney);
				
				//数据类型
				view_money.setTag(resultRechargeMap);
				// The whole map is stored as the tag, so the click listener and clearTextColor can
				// read the amount back from the view.
				view_money.setOnClickListener(onClickListener);
			
				//配置参数
				LinearLayout.LayoutParams lp_linearLayout = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				view_money.setGravity(Gravity.CENTER);
				// Weight 1 shares the row width equally among the items in a row.
				lp_linearLayout.weight = 1;
				
				// The first amount starts with the selected background; every later item gets a
				// 10-pixel left margin instead.
				if(i==0){
					//默认第一个选中
					view_money.setBackgroundResource(R.drawable.icon_amount_selected);
				}else{
					//控制间距
            		lp_linearLayout.setMargins(10, 0, 0, 0); 
				} 
				textViewList.add(view_money);
				lin.addView(view_money, lp_linearLayout);
				
				// A row is attached when i is a multiple of 4 above 3, or at the last index. For
				// six amounts, indices 0 to 4 fill the first row, which is attached at i=4, and
				// index 5 starts a new row that is attached at i=5. If the last index meets the
				// first condition, the row is attached there and the fresh row created after it is
				// never attached.
				if(i%4==0&&i>3){
					
					recharge_money.addView(lin);
					//换行，新建一行
					lin = (LinearLayout)createView(false);
				}else if(i==(lenth-1)){
					//防止不足
					recharge_money.addView(lin);
				}
			}
		}else{
			// With a null or empty list, the panel stays empty because its views were removed
			// above, and the Next button and amount area are hidden again.
			recharge_next_btn.setVisibility(View.GONE);
			activity_resetpassword_lin.setVisibility(View.GONE);
		}
		
	}
	
	
	/**
	 * 重置未选中金额的背景
	 * @param resultRechargeMap 选中的金额数据
	 */
	public void clearTextColor(Map<String, Object> resultRechargeMap){
		// Does nothing before setMoneyInfo has run, or when it got no amounts.
		if(textViewList!=null&&textViewList.size()>0){
			for(TextView textView :textViewList){
				// Every amount view whose tagged money differs from the chosen one goes back to
				// the unselected background; views with equal money, including the chosen one,
				// keep their background. Raw values are compared with equals, so "50" and "50.00"
				// count as different.
				if(!((Map)textView.getTag()).get("money").equals(resultRechargeMap.get("money"))){
					textView.setBackgroundResource(R.drawable.recharge_amount_btn);
				}
			}
		}
	}
	
	/**
	 * 创建新的view
	 * @param moneyFlag	是否为金额view
	 */
	public View createView(boolean moneyFlag){
		
		View view=null;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		if(moneyFlag){
			// Inflating with a null parent leaves the XML root's layout params unapplied;
			// setMoneyInfo supplies LayoutParams when it adds each amount view.
			view = layoutInflater.inflate(R.layout.activity_recharge_money,null);
		}else{
			view = layoutInflater.inflate( R.layout.activity_recharge_linearlayout, null);
		}
		
		return view;
	}
	
	/**
	 * 获取输入的手机号码
	 */
	public EditText getRecharge_phoneNumber() {
		return recharge_phoneNumber;
	}


	
	/**
	 * 设置输入的手机号码
	 */
	public void setRecharge_phoneNumber(EditText recharge_phoneNumber) {
		// This replaces the field that getPhoneNumber reads; the TextWatcher added in setListener
		// stays on the previous EditText.
		this.recharge_phoneNumber = recharge_phoneNumber;
	}
}
