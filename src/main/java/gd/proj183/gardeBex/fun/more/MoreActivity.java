/*
 * Hosts the More menu as a standalone activity. onCreate inflates MoreView and routes each row's
 * clicks to onClick, which opens push settings, the support screen, the message list, the app
 * list, About or share. Tapping update starts an UpdateLogic task that reports back through
 * finishUpdateLogic, and a spinner image shown by isShowAnim4Update covers the time in between.
 * The support row appears only once onResume sees a logged-in state.
 */
package gd.proj183.gardeBex.fun.more;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gardeBex.frame.util.NetUtil;
import com.gardeBex.frame.view.CustomToast;
import com.gardeBex.frame.view.dialog.IShowDialog;
import com.gd.proj183.routdata.common.activity.CustomerServiceMainActivity;
import com.gd.proj183.routdata.common.activity.PushSettingActivity;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.fun.user.LoginActivity;
import gd.proj183.downloadapp.AppsListActivity;
import gd.proj183.roudata.pushList.PushListMainActivity;
import gd.proj183.wxapi.WXEntryActivity;

/**
 * 更多 MoreActivity
 * 
 */
public class MoreActivity extends CommonActivity implements IUpdateSoftware, IShowDialog{

	MoreView moreView;
	private ImageView public_loading_update;
	private AnimationDrawable publicBackAnim;
	private RelativeLayout more_software_service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		moreView = new MoreView(this, R.layout.activity_more);
		setContentView(moreView);

		// These rows use this activity as their OnClickListener, so every tap lands in onClick
		// below.
		moreView.findViewById(R.id.activity_more_about).setOnClickListener(this);
		moreView.findViewById(R.id.activity_more_update).setOnClickListener(this);
		moreView.findViewById(R.id.txt_msg_list).setOnClickListener(this);
		
		// 把recource资源的方式，放在setcontentview之后。
		public_loading_update = (ImageView) moreView.findViewById(R.id.public_loading_update);
		// The cast needs the image's background to be an animation drawable; a null background
		// passes the cast and is guarded in isShowAnim4Update.
		publicBackAnim = (AnimationDrawable) public_loading_update.getBackground();
		public_loading_update.setVisibility(View.GONE);

		more_software_service = (RelativeLayout) moreView.findViewById(R.id.more_software_service);
		more_software_service.setOnClickListener(this);
		moreView.findViewById(R.id.downloadapp_layout).setOnClickListener(this);
		moreView.findViewById(R.id.shareapp_layout).setOnClickListener(this);
		moreView.findViewById(R.id.more_software_push).setOnClickListener(this);
		
		// The back button gets its own listener, so its tap finishes the activity without going
		// through onClick.
		moreView.findViewById(R.id.public_title_back).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

	}

	@Override
	protected void onResume() {
		// 如果登陆了才出现咨询热线。
		boolean isLogin = GlobalData.getInstance().isLogin();
		// This only ever makes the row visible; nothing in this class hides it again.
		if (isLogin) {
			more_software_service.setVisibility(View.VISIBLE);
		}
		super.onResume();
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// 推送
			case R.id.more_software_push:
			{
			    Intent intent = new Intent();
			    intent.setClass(GlobalData.context, PushSettingActivity.class);
			    startActivity(intent);
			}
			break;
			//咨询热线
			case R.id.more_software_service:
			    setIntentClass(this, CustomerServiceMainActivity.class);
				break;
			case R.id.txt_msg_list:
			    setIntentClass(this, PushListMainActivity.class);
				break;
				
			case R.id.downloadapp_layout:
			    setIntentClass(this, AppsListActivity.class);
				break;
			case R.id.activity_more_about:
			    setIntentClass(this, AboutActivity.class);
				break;
			case R.id.shareapp_layout:
			{
			    Intent intent = new Intent();
			    Bundle bundle = new Bundle();
			    bundle.putString("isWixinRespon", "false");
			    intent.putExtras(bundle);
			    intent.setClass(GlobalData.context, WXEntryActivity.class);
			    startActivity(intent);
			}
				break;
			case R.id.activity_more_update:
				// Checks connectivity first; without a network only a toast is shown and no task
				// starts.
				if (NetUtil.isConnect(GlobalData.context)) {
					// Created on the main thread during the click, so the handler given to the
					// service invoker posts back to that thread.
					Handler handler = new Handler();
					isShowAnim4Update(true);
					// A fresh task is needed on each click, because an AsyncTask instance can run
					// only once.
					UpdateLogic updateLogic = new UpdateLogic();
					// The argument order must match doInBackground: activity, handler, then the
					// IUpdateSoftware callback.
					updateLogic.execute(this, handler, this);
				} else {
					CustomToast
							.showToast(
									this,
									"网络连接失败，请确认网络连接");
				}
				break;
			case R.id.public_title_back:
				finish();
				break;
			case R.id.public_title_setting:
				setIntentClass(this, LoginActivity.class);
				break;
			default:
				break;

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the spinner on leaving the screen; the task itself keeps running.
		isShowAnim4Update(false);
	}

	@Override
	public void yes(Object obj)
	{
		// The positive answer opens the system wireless settings.
		Intent intent =new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		startActivity(intent);
	}
	@Override
	public void no(Object obj)
	{
		
	}

	@Override
	public void finishUpdateLogic() {
		// Called by UpdateLogic after it reports that the app is current.
		isShowAnim4Update(false);
	}
	/**
	 * 点击软件更新的时显示动画
	 * 
	 * @param isShowAnim4Update
	 */
	@SuppressWarnings("deprecation")
	public void isShowAnim4Update(boolean isShowAnim4Update) {
		// On show, starts the frame animation when the background is one and reveals the image; on
		// hide, only the visibility changes and the animation is not stopped.
		if (isShowAnim4Update) {
			if (publicBackAnim != null) {
				publicBackAnim.start();
			}
			public_loading_update.setVisibility(View.VISIBLE);
		} else {
			public_loading_update.setVisibility(View.GONE);
		}

	}

}
