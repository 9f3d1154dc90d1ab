/*
 * Runs the home screen: a top banner pager that advances itself on a CountDownTimer, and a
 * function-zone pager whose pages are built at run time as grids of icon TextViews from MainLogic
 * lists. initData wires the views, fills the banner and posts runnables that measure the layout.
 * Those sizes (viewpagerlayoutHeight, w, h, scr) then feed the grid builders through handler
 * messages. A vertical fling on the banner area switches between a full-height banner with 3x2
 * function pages and a half-height banner of three fixed images with 3x3 pages. onResume picks the
 * function list and the title button by login state, and onClick sends taps to activities or tip
 * toasts.
 */
package gd.proj183.gardeBex.fun.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.fragment.CommonFragment;
import gd.proj183.gardeBex.fun.more.UserCenterActivity;
import gd.proj183.gardeBex.fun.powerFee.PowerFeeActivity;
import gd.proj183.gardeBex.fun.recharge.RechargeActivity;
import gd.proj183.gardeBex.fun.user.LoginActivity;
import gd.proj183.gardeBex.fun.user.UserSetMealActivity;
import gd.proj183.gardeBex.fun.welcome.WelcomeActivity;
import gd.proj183.gardeBex.fun.yearFee.QueryCarActivity;
import gd.proj183.gdpost.post.CustomerPostActivity;
import gd.proj183.gdpost.vibrate.VibratePostSearch;
import gd.proj183.roudata.newspaper.NewspaperMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页Fragment 主体页面 动态页面
 */
public class MainFragmentDynamic extends CommonFragment{
	/**
	 * Its content swaps between pageViews (full height) and pageViews_1 (collapsed) in onFling and
	 * restore.
	 */
	private CustomViewPager viewPager;			//用于滑动的广告viewPager页面
    private ViewPager viewPagerFunZone;			//用于滑动的功能区viewPager页面
	private ViewGroup pointView,pointViewFunZone;							//广告点集合
	/**
	 * One dot per built banner page; its length is also the modulus used by onTick and
	 * onSingleTapUp.
	 */
	private ImageView[] imageViews;				//广告ImageView集合
	private ImageView[] imageViewsFunZone;				//功能区ImageView集合
	/**
	 * pageViews holds the pages built by addView; pageViews_1 holds the three fixed image pages
	 * shown while the banner is collapsed.
	 */
	private ArrayList<View> pageViews,pageViews_1;				//广告内容集合
	/**
	 * Emptied before each rebuild, so the builders always append to an empty list.
	 */
	private ArrayList<View> pageViewsFunZone;				//功能区内容集合
	private GuidePageAdapter guidePageAdapter,guidePageAdapterFunZone;	//适配器
	private MainLogic mainLogic;				//首页主逻辑
	
	/**
	 * Non-null while a rotation cycle runs; runnableCount creates a new timer only when this is
	 * null.
	 */
	private TimeCount timeCount;				//轮播图计时
	/**
	 * Static login flag, set by onResume and by logout, and read by handler case 1 and onFling to
	 * pick the function list.
	 */
	public static boolean isloging = false ;	//是否登录
	/**
	 * Stored as the title button's tag and read back in onClick to pick the login or user-center
	 * screen.
	 */
	private final static int tag_login = 0;
	private final static int tag_log_off = 1;
	
	
	private PanelOnGestureListener mGestureListener;						// gesture detector
	private GestureDetector mGestureDetector;								// gesture detector
	/**
	 * Banner index shared by the fling and tap handlers, and reapplied to the pager after each
	 * adapter swap.
	 */
	int CurrentItem;
	/**
	 * Set by onDown and cleared by the first horizontal fling, so each touch sequence moves the
	 * banner by at most one page.
	 */
	boolean bol;
	/**
	 * x and y are start-minus-end raw deltas of the last fling; x1 and y1 are their magnitudes.
	 */
	int x, y, x1, y1;
	/**
	 * True after an upward fling (half-height banner), false after a downward one; handler cases 3
	 * and 4 use it to choose the 3-row or 2-row builder.
	 */
	public static boolean isWidth = false;
	/**
	 * Measured once in a posted runnable; half of it is the collapsed banner height and the extra
	 * height given to the function rows.
	 */
	int viewpagerlayoutHeight;
	LinearLayout linearLayout;
	
	/**
	 * Smaller of h and w, so the icon bounds stay square and fit either side.
	 */
	int scr = 0;		//获得正方形Icon的边的值
	int w,h;			//宽和高
	
	/**
	 * Needs fragmentView, so it must run after super.onCreateView has inflated the layout.
	 */
	private void initData(){
		mainLogic = new MainLogic();
		pageViews = new ArrayList<View>();
		pageViews_1 = new ArrayList<View>();
		MainActivity.tag=7;

		View viewtwo1 = ((Activity)GlobalData.context).getLayoutInflater().inflate(R.layout.advertisement_layout, null);
		pageViews_1.add(viewtwo1);
		View viewtwo2 = LayoutInflater.from(getActivity()).inflate(R.layout.advertisement_layout, null);
		pageViews_1.add(viewtwo2);
		View viewtwo3 = LayoutInflater.from(getActivity()).inflate(R.layout.advertisement_layout, null);
		pageViews_1.add(viewtwo3);

		// Each fixed page gets its own drawable, stretched with FIT_XY to fill the page.
		ImageView image_bg1 = (ImageView) pageViews_1.get(0).findViewById(R.id.image_bg);
		image_bg1.setScaleType(ImageView.ScaleType.FIT_XY);
		image_bg1.setImageResource(R.drawable.adv_img_03);
		ImageView image_bg2 = (ImageView) pageViews_1.get(1).findViewById(R.id.image_bg);
		image_bg2.setScaleType(ImageView.ScaleType.FIT_XY);
		image_bg2.setImageResource(R.drawable.adv_img_02);
		ImageView image_bg3 = (ImageView) pageViews_1.get(2).findViewById(R.id.image_bg);
		image_bg3.setScaleType(ImageView.ScaleType.FIT_XY);
		image_bg3.setImageResource(R.drawable.adv_img_01);
		
		//功能区
		pageViewsFunZone = new ArrayList<View>();
		
		// These lookups read fragmentView, which is why initData follows the inflate in
		// onCreateView.
		pointView = (ViewGroup) fragmentView.findViewById(R.id.viewGroup);
		viewPager = (CustomViewPager) fragmentView.findViewById(R.id.guidePages);
		pointViewFunZone = (ViewGroup) fragmentView.findViewById(R.id.main_fun_zone_viewGroup);
		viewPagerFunZone = (ViewPager) fragmentView.findViewById(R.id.main_fun_zone);
		linearLayout = (LinearLayout)fragmentView.findViewById(R.id.viewpagerlayout);
		guidePageAdapter = new GuidePageAdapter(pageViews,GlobalData.context);
		guidePageAdapterFunZone = new GuidePageAdapter(pageViewsFunZone,GlobalData.context);

		public_title_setting.setOnClickListener(this);
		
		// Starts in the logged-out state; the tag_login tag makes onClick open LoginActivity until
		// onResume sees a logged-in user.
		public_title_setting.setText("\u767b\u5f55");
		public_title_setting.setTag(tag_login);
		public_title_name.setVisibility(View.GONE);
		public_title_back.setBackgroundResource(R.drawable.titie_seting_bg);
		public_title_back.setText("");
		
		/*
		 * 添加图片轮播
		 * */
		List<Map<String, Object>> list = MainLogic.getTextDate4MainView();
		// addView fills pageViews and the dot row and binds the banner adapter.
		addView(GlobalData.context,list);
		linearLayout.setFocusable(true);
		linearLayout.setFocusableInTouchMode(true);
		// Touches on the banner area go to the gesture detector; long press is turned off below so
		// holding a finger fires no long-press callback.
		linearLayout.setOnTouchListener(touchListener);
		mGestureListener = new PanelOnGestureListener();
		mGestureDetector = new GestureDetector(mGestureListener);
		mGestureDetector.setIsLongpressEnabled(false);
		
		((MainActivity)getActivity()).getMainView().getBottomBar().setVisibility(View.VISIBLE);
		// getHeight is 0 before layout, so the read is deferred until the view has been laid out.
		linearLayout.post(new Runnable() {  // post一个Runnable，向该Runnable中传递组件对象
	           public void run() { 
	            viewpagerlayoutHeight = linearLayout.getHeight();
	            System.out.println("viewpagerlayoutHeight="+viewpagerlayoutHeight);
	           }
	          });
		
		// The same deferral for the function zone; w, h and scr stay 0 until it runs, and message
		// 1 then builds the grid with the real sizes.
		viewPagerFunZone.post(new Runnable() {  // post一个Runnable，向该Runnable中传递组件对象
	          public void run() { 
	           h = viewPagerFunZone.getHeight();
	           w = viewPagerFunZone.getMeasuredWidth();
	           // Example: h=600, w=720 gives scr=600.
	           scr = (h<w?h:w);
	           handler.sendEmptyMessage(1);
	          }
	         });
	}
	
	/**
	 * Runs on the main thread. Cases 1, 3 and 4 empty the function zone and rebuild it, and case 5
	 * moves the banner to the index in msg.obj.
	 */
	Handler handler = new Handler(){
        public void handleMessage(Message msg) { 
        	switch (msg.what) {
	        	case 1:
	        		if(isloging){
	        			// removeAll on the list itself empties it, and the notify lets the pager
	        			// drop the old pages before new ones are appended.
	        			pageViewsFunZone.removeAll(pageViewsFunZone);
	        	        guidePageAdapterFunZone.notifyDataSetChanged();
    	        		// Case 1 uses the 2-row builder and picks dynamicShowFuntion(1) or the
    	        		// no-argument list by isloging.
    	        		addView4FunZone(GlobalData.context,MainLogic.dynamicShowFuntion(1),viewpagerlayoutHeight/2,1);
	        		}else{
	        			pageViewsFunZone.removeAll(pageViewsFunZone);
	        	        guidePageAdapterFunZone.notifyDataSetChanged();
    	        		addView4FunZone(GlobalData.context,MainLogic.dynamicShowFuntion(),viewpagerlayoutHeight/2,1);
	        		}
	        		break;
	        	// Sent by onResume for a logged-in user; the grid shape follows isWidth.
	        	case 3:
	        		pageViewsFunZone.removeAll(pageViewsFunZone);
        	        guidePageAdapterFunZone.notifyDataSetChanged();
        	        if (!isWidth) {
		        		addView4FunZone(GlobalData.context,MainLogic.dynamicShowFuntion(1),viewpagerlayoutHeight/2,1);
        	        }else{
        	        	// The 3-argument builder adds its third argument to h when it sizes the
        	        	// rows.
        	        	addView4FunZone(GlobalData.context,MainLogic.dynamicShowFuntion(1),viewpagerlayoutHeight/2);
        	        }
	        		break;
		        // Sent by onResume for a logged-out user, with the no-argument function list.
		        case 4:
		        	pageViewsFunZone.removeAll(pageViewsFunZone);
    	        	guidePageAdapterFunZone.notifyDataSetChanged();
    	        	if (!isWidth) {
		        		addView4FunZone(GlobalData.context,MainLogic.dynamicShowFuntion(),viewpagerlayoutHeight/2,1);
						
					}else{
						addView4FunZone(GlobalData.context,MainLogic.dynamicShowFuntion(),viewpagerlayoutHeight/2);
					}
	        		break;
		        case 5:
		        	// msg.obj must be an Integer, or the cast throws ClassCastException.
		        	viewPager.setCurrentItem((Integer)msg.obj);
		        	
		        	break;
	        	default:
	        		break;
        	}  
        } 
	};
	
	/**启动轮播计时器*/
	Runnable runnableCount = new Runnable() {
		@Override
		public void run() {
				// onStart and onFinish both post this, and the null guard keeps it from starting a
				// second timer while one exists.
				if (timeCount == null) {
					// 24 hours in total with a tick every 4 seconds: one banner step per tick, and
					// onFinish after a day.
					timeCount = new TimeCount(24*60*60*1000, 4*1000);// 构造CountDownTimer对象
					timeCount.start();
				}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The superclass inflates main_item into fragmentView, which initData then reads, so the
		// order matters.
		super.onCreateView(inflater, container, savedInstanceState,R.layout.main_item);
		initData();
		return fragmentView;
	}
	
	/**
	 * CountDownTimer whose ticks step the banner and whose finish restarts the cycle.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Clearing timeCount lets runnableCount build a fresh timer when it runs 3 seconds
			// later, so rotation continues.
			timeCount.cancel();
			timeCount = null;
			if (timeCount == null) {
				handler.postDelayed(runnableCount, 3 * 1000);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (viewPager != null) {
				// Example: current item 2 with 3 dots gives 3 % 3 = 0, which wraps to the first
				// page.
				int number = viewPager.getCurrentItem()+1;
				// The modulus is the number of built banner pages, even while the pager shows
				// pageViews_1.
				int index=number%imageViews.length;
				// The jump is skipped when the pager's adapter has no more than index pages.
				if(viewPager.getAdapter()!=null && viewPager.getAdapter().getCount()>index){
				 viewPager.setCurrentItem(index);
				}
			}
		}
	}
	
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			System.out.println("onTouch");
			// Returns the detector's result, so the listener consumes whatever events the detector
			// handles.
			return mGestureDetector.onTouchEvent(event);
		}
	};

	class PanelOnGestureListener implements GestureDetector.OnGestureListener {
		float scrollX;
		float scrollY;

		public void setScroll(int initScrollX, int initScrollY) {
			scrollX = initScrollX;
			scrollY = initScrollY;
		}

		/**
		 * Returning true keeps the detector receiving the rest of the gesture, which onFling
		 * needs.
		 */
		public boolean onDown(MotionEvent e) {
			bol = true;
			System.out.println("onDown");
			return true;

		}

		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			
			// A positive x means the finger moved left and a positive y means it moved up.
			y = (int) (e1.getRawY() - e2.getRawY());
			x = (int) (e1.getRawX() - e2.getRawX());
			x1 = Math.abs(x);
			y1 = Math.abs(y);
			// Acts only when the fling runs from a down event to an up event.
			if (e1.getAction() == MotionEvent.ACTION_DOWN
					&& e2.getAction() == MotionEvent.ACTION_UP) {
				// Horizontal when |x| > |y|; ties count as vertical.
				if (x1 > y1) // 左右滑动
				{
					if (bol) {
						bol = false;
						if (x > 0) {
							// Example with 3 pages: a left swipe from 2 wraps to 0, and a right
							// swipe from 0 wraps to 2.
							if (CurrentItem < pageViews.size() - 1) {
								CurrentItem++;
							} else {
								CurrentItem = 0;
							}
						} else {
							if (CurrentItem > 0) {
								CurrentItem--;
							} else {
								CurrentItem = pageViews.size() - 1;
							}
						}
						System.out.println(CurrentItem);
						viewPager.setCurrentItem(CurrentItem);
						
					}
				} else {
					// An upward fling collapses the banner to half height.
					if (y > 0) {
						isWidth = true;
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT);
						params.width = LinearLayout.LayoutParams.FILL_PARENT;
						// Example: viewpagerlayoutHeight 400 gives a 200 px banner.
						params.height = viewpagerlayoutHeight / 2;
						linearLayout.setLayoutParams(params);
						viewPager.setLayoutParams(params);

						// Swaps in the three fixed image pages while keeping the current index.
						guidePageAdapter = new GuidePageAdapter(pageViews_1, GlobalData.context);
						viewPager.setAdapter(guidePageAdapter);
						viewPager.setCurrentItem(CurrentItem);
						// The function zone is emptied, then rebuilt with the 3x3 builder.
						pageViewsFunZone.removeAll(pageViewsFunZone);
        	        	guidePageAdapterFunZone.notifyDataSetChanged();
        	        	if(isloging){
        	        		addView4FunZone(GlobalData.context,MainLogic.dynamicShowFuntion(1),viewpagerlayoutHeight/2);
        	        	}else{
        	        		addView4FunZone(getActivity(),MainLogic.dynamicShowFuntion(),viewpagerlayoutHeight/2);
        	        	}
						

					} else {
						// A downward fling restores full height, then rebuilds the function zone
						// as 3x2 pages with half the banner height added to the rows.
						isWidth = false;
						restore();
						if(isloging){
    	        			addView4FunZone(GlobalData.context,MainLogic.dynamicShowFuntion(1),viewpagerlayoutHeight / 2,1);
    	        		}else{
    	        			addView4FunZone(getActivity(),MainLogic.dynamicShowFuntion(),viewpagerlayoutHeight / 2,1);
    	        		}
					}
				}
			}
			
			return true;
		}

		public void onLongPress(MotionEvent e) {

		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			return true;
		}

		public void onShowPress(MotionEvent e) {

		}

		public boolean onSingleTapUp(MotionEvent e) {
			// Syncs CurrentItem with the pager and lights the matching dot.
			CurrentItem = viewPager.getCurrentItem() % imageViews.length;
			setItemImageViews(imageViews, CurrentItem);
			return true;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Rotation starts 3 seconds after the fragment becomes visible; onStop removes the pending
		// start and cancels the timer, so ticks only run while the fragment is started.
		handler.postDelayed(runnableCount, 3 * 1000);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (runnableCount != null) {
			handler.removeCallbacks(runnableCount);
		}
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
	}
	
    /**
     * 功能>>添加功能按钮<p>
     * 名称>>addView4FunZone<p>
     */
	public void addView4FunZone(Context context, List<Map<String, Object>> list,int height,int type){
    	// Builds pages of up to six functions (two rows of three) from list, appends them to
    	// pageViewsFunZone, rebuilds the dot row and rebinds the pager; height is extra pixels
    	// added to the row height.
    	System.out.println("list.size()="+list.size());
    	inflater = LayoutInflater.from(context);
    	LinearLayout outLayout;
		LinearLayout insideLinearLayout;
		List<LinearLayout> linearLayoutList = new ArrayList<LinearLayout>();
		
    	LinearLayout.LayoutParams inside_lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		inside_lp.gravity = Gravity.CENTER;
		// Example: w=720 at density 2 makes 10dp into 20, so each cell is (720-20)/3 = 233 px
		// wide.
		inside_lp.width = (w - convertDIP2PX(getActivity(), 10)) / 3;//此处表示将功能区的宽度等分为3份

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER;
		lp2.setMargins(15, 0, 15, 0);
		
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		System.out.println("type===========1=========="+height);
		// Example: h=600, height=200, 50dp=100 gives rows (600+200-100)/3 = 233 px high.
		iconLp.height = (h + height - convertDIP2PX(getActivity(), 50)) / 3;//此处表示将功能区的高度等分为3份
		iconLp.leftMargin = convertDIP2PX(getActivity(), 5);
		iconLp.rightMargin = convertDIP2PX(getActivity(), 5);
		iconLp.bottomMargin = convertDIP2PX(getActivity(), 5);
		iconLp.topMargin = convertDIP2PX(getActivity(), 5);
		iconLp.gravity = Gravity.TOP;
		
		// 1-based position of the current item in list.
		int i1 = 1;
		linearLayoutList = new ArrayList<LinearLayout>();
		
		insideLinearLayout = new LinearLayout(context);
       	outLayout = new LinearLayout(context);
       	outLayout.setOrientation(LinearLayout.VERTICAL);
       	
       	int ii = 0;
       	// Each map must hold Integer fun_icon_Id and fun_Id and a String fun_Name, or the casts
       	// fail.
       	for (final Map<String, Object> funViewInfo : list) {
       		DIYDebug.out("===ii==="+(++ii));
   			TextView funImageView = new TextView(context);
   			
 			Drawable drawable= getResources().getDrawable((Integer)funViewInfo.get("fun_icon_Id"));
			// Example: scr=600 with 40dp=80 gives a 173 px square icon above the label.
			drawable.setBounds(0, 0, ((scr - convertDIP2PX(getActivity(), 40))/3), ((scr - convertDIP2PX(getActivity(), 40))/3));//第一0是距左边距离，第二0是距上边距离
			System.out.println("scr==========1=========="+scr);
 			String funName = (String) funViewInfo.get("fun_Name");
 			funImageView.setText(funName);
 			int color = getResources().getColor(R.color.main_fun_text);
 			funImageView.setTextColor(color);
 			funImageView.setGravity(Gravity.CENTER);
 			funImageView.setCompoundDrawables(null, drawable, null, null);
 			// The id comes from fun_Id, so a tap reaches onClick and is routed by that id.
 			funImageView.setId((Integer)funViewInfo.get("fun_Id"));
 			funImageView.setOnClickListener(this);
 			
 			insideLinearLayout.addView(funImageView, inside_lp);
 			// Every third item closes a row into the current page.
 			if (i1 % 3 == 0 && insideLinearLayout.getChildCount() > 0) {
 				outLayout.addView(insideLinearLayout, iconLp);
 				insideLinearLayout = new LinearLayout(context);
 				// Every sixth item closes a page. A full row that ends the list closes the last
 				// page in the next branch. Example: 9 items give pages of 6 and 3.
 				if (i1 % 6 == 0) {
 					linearLayoutList.add(outLayout);
 					outLayout = new LinearLayout(context);
 					outLayout.setOrientation(LinearLayout.VERTICAL);
				} else if (i1 == list.size()) {
					linearLayoutList.add(outLayout);
				}
			}else if(i1 == list.size()){
				outLayout.addView(insideLinearLayout, iconLp);
				linearLayoutList.add(outLayout);
			}
 			i1++;
   		}
       	
       	// An empty list adds no pages, and the dot row below is cleared to zero dots.
       	if(ObjectIsNull.hasData(linearLayoutList)){
			int j = linearLayoutList.size();
			DIYDebug.out("===linearLayoutList size==="+j);
			
			for (LinearLayout linearLayout : linearLayoutList) {
				pageViewsFunZone.add(linearLayout);
			}
		}
       	
		imageViewsFunZone = new ImageView[pageViewsFunZone.size()];
        pointViewFunZone.removeAllViews();
		
		for (int j = 0; j < pageViewsFunZone.size(); j++) {
			ImageView imageView = new ImageView(context);
			imageViewsFunZone[j] = imageView;
			// The first dot gets the no_read drawable and the rest get read.
			if (j == 0) {
				imageViewsFunZone[j].setBackgroundResource(R.drawable.biz_fb_no_read);
			} else {
				imageViewsFunZone[j].setBackgroundResource(R.drawable.biz_fb_read);
			}
			pointViewFunZone.addView(imageViewsFunZone[j],lp2);
		}
		// The adapter is rebound and the change listener is replaced by one that uses the new dot
		// array.
		viewPagerFunZone.setAdapter(guidePageAdapterFunZone);
		guidePageAdapterFunZone.notifyDataSetChanged();
		viewPagerFunZone.setOnPageChangeListener(new GuidePageChangeListener(imageViewsFunZone,R.drawable.biz_fb_no_read,R.drawable.biz_fb_read));
	 	
    }

    /**
     * 功能>>添加功能按钮<p>
     * 名称>>addView4FunZone<p>
     */
    public void addView4FunZone(Context context, List<Map<String, Object>> list,int type){
    	
    	// Same construction as the 4-argument builder, but with pages of up to nine functions
    	// (three rows of three); the third argument is added to h in the row height.
    	inflater = LayoutInflater.from(context);
    	LinearLayout outLayout;
		LinearLayout insideLinearLayout;
		List<LinearLayout> linearLayoutList = new ArrayList<LinearLayout>();
    	LinearLayout.LayoutParams inside_lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		inside_lp.gravity = Gravity.CENTER;
		inside_lp.width = (w - convertDIP2PX(getActivity(), 10)) / 3;

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER;
		lp2.setMargins(15, 0, 15, 0);
		
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Example: h=600, third argument 200, 50dp=100 gives rows (600+200-100)/3 = 233 px.
		iconLp.height = (h + type - convertDIP2PX(getActivity(), 50)) / 3;
		iconLp.leftMargin = convertDIP2PX(getActivity(), 5);
		iconLp.rightMargin = convertDIP2PX(getActivity(), 5);
		iconLp.bottomMargin = convertDIP2PX(getActivity(), 5);
		iconLp.topMargin = convertDIP2PX(getActivity(), 5);
		iconLp.gravity = Gravity.TOP;
		
		int i = 1;
		linearLayoutList = new ArrayList<LinearLayout>();
		
		insideLinearLayout = new LinearLayout(context);
       	outLayout = new LinearLayout(context);
       	outLayout.setOrientation(LinearLayout.VERTICAL);
       	
       	for (final Map<String, Object> funViewInfo : list) {
   			TextView funImageView = new TextView(context);
   			
 			Drawable drawable= getResources().getDrawable((Integer)funViewInfo.get("fun_icon_Id"));
			drawable.setBounds(0, 0, ((scr - convertDIP2PX(getActivity(), 40))/3), ((scr - convertDIP2PX(getActivity(), 40))/3));//第一0是距左边距离，第二0是距上边距离
 			String funName = (String) funViewInfo.get("fun_Name");
 			funImageView.setText(funName);
 			int color = getResources().getColor(R.color.main_fun_text);
 			funImageView.setTextColor(color);
 			funImageView.setGravity(Gravity.CENTER);
 			funImageView.setCompoundDrawables(null, drawable, null, null);
 			funImageView.setId((Integer)funViewInfo.get("fun_Id"));
 			funImageView.setOnClickListener(this);
 			
 			insideLinearLayout.addView(funImageView, inside_lp);
 			if (i % 3 == 0 && insideLinearLayout.getChildCount() > 0) {
 				outLayout.addView(insideLinearLayout, iconLp);
 				insideLinearLayout = new LinearLayout(context);
 				// Every ninth item closes a page. Example: 12 items give a page of 9 and a page of
 				// 3, the second closed by the check below.
 				if (i % 9 == 0) {
 					linearLayoutList.add(outLayout);
 					outLayout = new LinearLayout(context);
 					outLayout.setOrientation(LinearLayout.VERTICAL);
				}
 				// When the list ends on a full row that does not complete a page, the last page is
 				// closed here, because the else branch below is not reached.
 				if(i % 9 != 0 && i == list.size()){
 					linearLayoutList.add(outLayout);
 				}
			}else if(i == list.size()){
				// The list ends mid-row: the partial row and its page are closed, for example the
				// tenth of ten items.
				outLayout.addView(insideLinearLayout, iconLp);
				linearLayoutList.add(outLayout);
			}
 			i++;
   		}
       	
       	if(ObjectIsNull.hasData(linearLayoutList)){
			int j = linearLayoutList.size();
			
			for (LinearLayout linearLayout : linearLayoutList) {
				pageViewsFunZone.add(linearLayout);
			}
		}
       	
		imageViewsFunZone = new ImageView[pageViewsFunZone.size()];
        pointViewFunZone.removeAllViews();
		
		for (int i1 = 0; i1 < pageViewsFunZone.size(); i1++) {
			ImageView imageView = new ImageView(context);
			imageViewsFunZone[i1] = imageView;
			if (i1 == 0) {
				imageViewsFunZone[i1].setBackgroundResource(R.drawable.biz_fb_no_read);
			} else {
				imageViewsFunZone[i1].setBackgroundResource(R.drawable.biz_fb_read);
			}
			pointViewFunZone.addView(imageViewsFunZone[i1],lp2);
		}
		viewPagerFunZone.setAdapter(guidePageAdapterFunZone);
		guidePageAdapterFunZone.notifyDataSetChanged();
		viewPagerFunZone.setOnPageChangeListener(new GuidePageChangeListener(imageViewsFunZone,R.drawable.biz_fb_no_read,R.drawable.biz_fb_read));
		
    }
	
    /**
     * 功能>>添加顶部轮播文字及图片<p>
     * 名称>>addView<p>
     */
    public void addView(Context context, List<Map<String, Object>> list){
    	
    	// Inflates one main_pageview per map, lets mainLogic.initView fill it, then builds a
    	// matching dot row and binds the banner pager.
    	inflater = LayoutInflater.from(context);
    	for (Map<String, Object> map : list) {
    		// Null or empty maps are skipped, so the dot count always equals the page count.
    		if (map != null && map.size() > 0) {
    			View ViewOne = inflater.inflate(R.layout.main_pageview, null);
    			ViewOne = mainLogic.initView(ViewOne,map,this);
    			pageViews.add(ViewOne);
    		}
    	}
		imageViews = new ImageView[pageViews.size()];
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 1 makes the dots share pointView's width evenly.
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
			pointView.addView(imageViews[i],lp2);
		}
		
		viewPager.setAdapter(guidePageAdapter);
		// The change listener is given the dot array and the red (current) and blue drawables.
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(imageViews,R.drawable.bg_red,R.drawable.bg_bule));
    }
	
	

	/*
	 * 处理相关点击事件
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Routes by view id, which covers the fixed ids here and the fun_Id ids set on
		// function-zone cells.
		switch (v.getId()) {
		case R.id.main_item_traffice://车辆违章缴费
			// Both vehicle entries open QueryCarActivity and pass the clicked id along.
			setIntentClass(getActivity(), QueryCarActivity.class,v.getId());
			break;
		case R.id.main_item_yearfee://车辆年检缴费
			setIntentClass(getActivity(), QueryCarActivity.class,v.getId());
			break;
		case R.id.main_item_powerfee://水电燃气缴费
			setIntentClass(getActivity(), PowerFeeActivity.class);
			break;
		case R.id.main_item_recharge://便民充值服务
			setIntentClass(getActivity(), RechargeActivity.class);
			break;
		case R.id.main_item_newspaper://手机报业务
			setIntentClass(getActivity(), NewspaperMainActivity.class);
			break;	
		case R.id.main_item_onlinepost://客户微信邮局
			setIntentClass(getActivity(), CustomerPostActivity.class);
			break;	
		
		case R.id.main_item_scan:
			setIntentClass(getActivity(), VibratePostSearch.class,v.getId());
			break;	
			
		case R.id.main_item_no_right://业务未开办提示
			
			// The tip comes from the A-HOME_BUSI_OFF_TIP config key.
			String tip = DataDictionaryUtil.getValueFromAndoridConfigFor183(GlobalData.context, "A-HOME_BUSI_OFF_TIP");
			
			// The built-in tip is used when ObjectIsNull.hasData returns false for the
			// configured value.
			if (!ObjectIsNull.hasData(tip)) {
				tip = "\u8be5\u5730\u533a\u662f\u672a\u5f00\u529e\u8be5\u4e1a\u52a1";
			}
			
			CustomToast.showToast(GlobalData.context,tip);
			break;	
		case R.id.main_item_package:
			setIntentClass(getActivity(), UserSetMealActivity.class);
			break;	
		case R.id.main_pageview_image:

			break;
			
		case R.id.public_dialog_left_bt:
			
			
			// Calls GlobalData's onDestroy, then returns the title button and isloging to the
			// logged-out state.
			GlobalData.getInstance().onDestroy();
			public_title_setting.setText("\u767b\u5f55");
			public_title_setting.setTag(tag_login);
			isloging = false ;
			CustomToast.showToast(GlobalData.context,"\u6ce8\u9500\u6210\u529f...");
			break;
		case R.id.public_dialog_right_bt:
			
			break;
		case R.id.public_title_setting:
			
			// The tag was set by initData, onResume or logout; tag_login opens login and
			// tag_log_off opens the user center.
			Integer tagInfo = (Integer)v.getTag();
			
			switch (tagInfo) {
			case tag_login:
				setIntentClass(getActivity(), LoginActivity.class);
				break;

			case tag_log_off:
				
				setIntentClass(getActivity(), UserCenterActivity.class);
				break;
			default:
				break;
			}
			
			break;


		default://功能暂未开通
			
			// Any id not matched above shows the A-HOME_MENU_CLOSE_TIP config text, or the
			// built-in text when that is empty.
			String  noOpenTip = DataDictionaryUtil.getValueFromAndoridConfigFor183(GlobalData.context, "A-HOME_MENU_CLOSE_TIP");
			
			if (!ObjectIsNull.hasData(noOpenTip)) {
				noOpenTip = "\u529f\u80fd\u5373\u5c06\u63a8\u51fa\uff0c\u656c\u8bf7\u5173\u6ce8...";
			}
			CustomToast.showToast(GlobalData.context,noOpenTip);
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// With no function list, every tracked activity is finished and WelcomeActivity started;
		// nothing happens if activityList is null or empty.
		if(GlobalData.getInstance().getShowFuntionList().isEmpty()){
			List<Activity> activitys = GlobalData.activityList;
			if(activitys != null && !activitys.isEmpty()){
				for(Activity at : activitys){
					at.finish();
				}
				startActivity(new Intent(GlobalData.context,WelcomeActivity.class));
			}
		}else{
			if(GlobalData.getInstance().isLogin()){
				// Queued, so the rebuild runs after onResume returns and uses the login-specific
				// list.
				handler.sendEmptyMessage(3);
			}else{
				handler.sendEmptyMessage(4);
			}
			
		
		
			if (GlobalData.getInstance() != null) {
				if (GlobalData.getInstance().isLogin()) {

					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					GlobalData.getInstance();
					// Logged in: a 43x38dp icon-only button tagged to open the user center.
					params1.width = convertDIP2PX(GlobalData.context, 43);
					GlobalData.getInstance();
					params1.height = convertDIP2PX(GlobalData.context, 38);
	                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
	                params1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
	                params1.setMargins(0, 0,convertDIP2PX(getActivity(), 10), 0); 
					public_title_setting.setLayoutParams(params1);
					
					public_title_setting.setText(null);
					public_title_setting.setBackgroundResource(R.drawable.bb_layout);
					public_title_setting.setTag(tag_log_off);
					isloging = true;
				}
				//未登录
				else {

					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Logged out: a 70x35dp text button tagged to open login.
					params1.width = convertDIP2PX(getActivity(), 70);
					params1.height = convertDIP2PX(getActivity(), 35);
		            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		            params1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		            params1.setMargins(0, 0,convertDIP2PX(getActivity(), 10), 0); 
					public_title_setting.setLayoutParams(params1);
					
					public_title_setting.setBackgroundResource(R.drawable.select_btn_public_right);
					public_title_setting.setText("\u767b\u5f55");
					public_title_setting.setTag(tag_login);
					isloging = false;
				}

			}
		}
	}
	
	
	@Override
	public void logicFinish(Object result) {
		// Only logs the result.
		DIYDebug.out("=logicFinish=result=="+result);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int convertDIP2PX(Context context, int dpValue) {
		if (context != null) {
			float scale = context.getResources().getDisplayMetrics().density;
			// Adds ±0.5 before truncation, which rounds half away from zero: 5dp at density 1.5
			// gives 7.5+0.5 = 8, and -5 gives -8. A null context returns the input unchanged.
			return (int) ((dpValue >= 0 ? 1 : -1) * 0.5f + dpValue * scale);
		}
		return dpValue;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public int convertPX2DIP(Context context, int pxValue) {
		if (context != null) {
			float scale = context.getResources().getDisplayMetrics().density;
			// Same rounding for the reverse direction: 9 px at density 2 gives 4.5+0.5 = 5.
			return (int) ((pxValue >= 0 ? 1 : -1) * 0.5f + pxValue / scale);
		}
		return pxValue;
	}
	
	/**
	 * 功能>>设置广告的当前样式<p>
	 * 名称>>setItemImageViews<p>
	 */
	public void setItemImageViews(ImageView imageViews[], int num){
		// Sets every dot to blue, then the dot at num to red; num must lie in [0, length).
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i].setBackgroundResource(R.drawable.bg_bule);
		}
		imageViews[num].setBackgroundResource(R.drawable.bg_red);
	}

	public Button getpublic_title_setting() {
		return public_title_setting;
	}
	
	
	/**
	 * Undoes the collapse: full banner height and the built pages. It empties the function zone,
	 * so the caller must rebuild it, as onFling does.
	 */
	public void restore(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.width = LinearLayout.LayoutParams.FILL_PARENT;
		params.height = viewpagerlayoutHeight;
		linearLayout.setLayoutParams(params);
		viewPager.setLayoutParams(params);
	

		guidePageAdapter = new GuidePageAdapter(pageViews,GlobalData.context);
		viewPager.setAdapter(guidePageAdapter);
		viewPager.setCurrentItem(CurrentItem);
		pageViewsFunZone.removeAll(pageViewsFunZone);
    	guidePageAdapterFunZone.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any running timer so no tick runs after destruction.
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
	}
	
	
}
