package gd.proj183.gardeBex.fun.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.fragment.CommonFragment;
import gd.proj183.gardeBex.fun.more.UserCenterActivity;
import gd.proj183.gardeBex.fun.powerFee.PowerFeeActivity;
import gd.proj183.gardeBex.fun.recharge.RechargeActivity;
import gd.proj183.gardeBex.fun.user.LoginActivity;
import gd.proj183.gardeBex.fun.yearFee.QueryCarActivity;
import gd.proj183.gdpost.post.CustomerPostActivity;
import gd.proj183.roudata.newspaper.NewspaperMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能说明:主界面Tab
 */
public class MainFragment extends CommonFragment {
    private  ViewPager viewPager ;
    private ViewGroup pointView; 
    private MainLogic mainLogic ;
    
    private ImageView yearfeeTextView,powerfeeTextView,rechargeTextView,newspaperTextView,onlinepostTextView,trafficeTextView;
    /**
     * Tag values on the title button decide whether a click opens login or the user center.
     */
    private final static int tag_login = 0;
    private final static int tag_log_off = 1;
    
    private ArrayList<View> pageViews;
    private ImageView[] imageViews; 
    private GuidePageAdapter guidePageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState ,R.layout.main_item);

        pageViews = new ArrayList<View>();
        pointView = (ViewGroup) fragmentView.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) fragmentView.findViewById(R.id.guidePages);
        guidePageAdapter = new GuidePageAdapter(pageViews , GlobalData.context);
        //设置控件
        trafficeTextView = (ImageView)fragmentView.findViewById(R.id.main_item_traffice);
        yearfeeTextView = (ImageView)fragmentView.findViewById(R.id.main_item_yearfee);
        powerfeeTextView = (ImageView)fragmentView.findViewById(R.id.main_item_powerfee);
        rechargeTextView = (ImageView)fragmentView.findViewById(R.id.main_item_recharge);
        newspaperTextView = (ImageView)fragmentView.findViewById(R.id.main_item_newspaper);
        onlinepostTextView = (ImageView)fragmentView.findViewById(R.id.main_item_onlinepost);

        //设置监听
        trafficeTextView.setOnClickListener(this);
        yearfeeTextView.setOnClickListener(this);
        powerfeeTextView.setOnClickListener(this);
        rechargeTextView.setOnClickListener(this);
        newspaperTextView.setOnClickListener(this);
        onlinepostTextView.setOnClickListener(this);
        
        public_title_setting.setOnClickListener(this);
		public_title_setting.setText("登录");
		public_title_setting.setTag(tag_login);
		public_title_name.setVisibility(View.GONE);
		public_title_back.setBackgroundResource(R.drawable.public_logo);
		public_title_back.setText("");
		
        // mainLogic must exist before addView, which calls mainLogic.initView for each page.
        List<Map<String, Object>> list = MainLogic.getTextDate4MainView();
        mainLogic = new MainLogic();
		addView(GlobalData.context,list);
       
        return fragmentView;
   
    }

  
    /**
     * Null or empty maps add no page. One dot is created per page; the first starts red and the
     * rest blue. An empty list gives no pages and no dots.
     */
    public void addView(Context context ,List<Map<String, Object>> list){
    	inflater = LayoutInflater.from(context);
	    for (Map<String, Object> map : list) {
	    	if(map != null && map.size()>0){
				View ViewOne = inflater.inflate(R.layout.main_pageview, null);
				ViewOne = mainLogic.initView(ViewOne, map, this);
				pageViews.add(ViewOne);	
			}
	    }
        imageViews = new ImageView[pageViews.size()]; 
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 makes the dots share the row width equally.
        lp2.weight=1;
        lp.setMargins(5, 15, 5, 15);
        for (int i = 0; i < pageViews.size(); i++) {  
            ImageView imageView = new ImageView(context); 
            imageViews[i] = imageView;
                if (i == 0) {  
                	imageViews[i].setBackgroundResource(R.drawable.bg_red);
                } else {  
                	imageViews[i].setBackgroundResource(R.drawable.bg_bule);
                }  
                pointView.addView(imageViews[i], lp2);
            }
        viewPager.setAdapter(guidePageAdapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(imageViews,R.drawable.bg_red,R.drawable.bg_bule));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_item_traffice:
            	// Traffic and year-fee both open QueryCarActivity; the view id passed along tells
            	// them apart.
            	setIntentClass(getActivity(), QueryCarActivity.class, v.getId());
                break;
            case R.id.main_item_yearfee:
            	setIntentClass(getActivity(),  QueryCarActivity.class, v.getId());
                break;
            case R.id.main_item_powerfee:
            	setIntentClass(getActivity(), PowerFeeActivity.class);
                break;
            case R.id.main_item_recharge:
            	setIntentClass(getActivity(), RechargeActivity.class);
                break;
            case R.id.main_item_newspaper:
            	setIntentClass(getActivity(), NewspaperMainActivity.class);
                break;
            case R.id.main_item_onlinepost:
            	setIntentClass(getActivity(), CustomerPostActivity.class);
                break;
            // Clears global session data and puts the title button back into login mode.
            case R.id.public_dialog_left_bt:
            	GlobalData.getInstance().onDestroy();
            	public_title_setting.setText("登录");
        		public_title_setting.setTag(tag_login);
            	CustomToast.showToast(GlobalData.context, "注销成功...");
            	break;
            case R.id.public_title_setting:
				// The tag is unboxed in the switch, so the button must carry a tag. onCreateView
				// and onResume always set one.
				Integer tagInfo = (Integer)v.getTag();
				
				switch (tagInfo) {
					case tag_login:
						//跳转登录页面
						setIntentClass(getActivity(), LoginActivity.class);
						break;
						
					case tag_log_off:
						//用户中心
						setIntentClass(getActivity(), UserCenterActivity.class);
						break;
				}
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		GlobalData globalData = GlobalData.getInstance();
		if (globalData != null) {
			if (globalData.isLogin()) {
				public_title_setting.setText(null);
				public_title_setting.setBackgroundResource(R.drawable.bb_layout);
				public_title_setting.setTag(tag_log_off);
			} else {
				public_title_setting.setBackgroundResource(R.drawable.select_btn_public_right);
				public_title_setting.setText("登录");
				public_title_setting.setTag(tag_login);
			}
		}
	}

}
