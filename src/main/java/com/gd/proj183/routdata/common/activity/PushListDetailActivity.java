/*
 * Shows one push message passed in the starting Intent as a serialized PushInfoBean under the key
 * "obj". onCreate reads the bean and, when it is present, initView fills in the title, content and
 * time and attaches the click listeners. onClick then opens the bean's link. When the bean is
 * missing, only a toast is shown and no listeners are attached, so the back and more buttons do
 * nothing.
 */
package com.gd.proj183.routdata.common.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardeBex.frame.activity.BaseActivity;
import com.gardeBex.frame.view.CustomToast;
import com.gd.proj183.routdata.common.bean.PushInfoBean;
import com.gd.routdata.R;

public class PushListDetailActivity extends BaseActivity implements View.OnClickListener{
	
	PushInfoBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_push_detail);
		
		// An extra of another type under "obj" throws ClassCastException here.
		bean = (PushInfoBean )getIntent().getSerializableExtra("obj");
		if(bean == null ){
			CustomToast.showToast(this, "没有找到这条记录");
		}else{
			initView(bean);
		}
	}
	
	private void initView(PushInfoBean bean){
		Button btnBack = (Button)findViewById(R.id.public_title_back);
		btnBack.setOnClickListener(this);
		TextView txtTitle = (TextView)findViewById(R.id.public_title_name);
		txtTitle.setText("信息详情");
		Button btnSeting = (Button)findViewById(R.id.public_title_setting);
		btnSeting.setVisibility(View.GONE);
		
		String title = bean.getTitle();
		String content = bean.getContent();
		String time = bean.getTime();
		TextView txtTitleext = (TextView)findViewById(R.id.txt_pushdetail_title);
		// Null title, content or time is shown as empty text.
		txtTitleext.setText(title==null?"":title);
		TextView txtContent = (TextView)findViewById(R.id.txt_pushdetail_content);
		txtContent.setText(content==null?"":content);
		TextView txtTime = (TextView)findViewById(R.id.txt_pushdetail_time);
		txtTime.setText(time==null?"":time);
		Button btnMore = (Button)findViewById(R.id.btn_pushdetail_more);
		btnMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.public_title_back:
			finish();
			break;
		case R.id.btn_pushdetail_more:
			// bean is non-null here, because the listener is attached only by initView.
			String url = bean.getUrl();
			// Only the prefixes http:, https:, tel: and geo: are opened, and they are
			// case-sensitive, so "HTTP:" fails; any other, empty or null value gets the no-link
			// toast.
			if(url!=null&&url.length()>0&&(url.startsWith("http:")||url.startsWith("https:")||url.startsWith("tel:")||url.startsWith("geo:"))){
				Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));   
				try{
					startActivity(intent);  
				}catch(ActivityNotFoundException e){
					CustomToast.showToast(this, "没有可以打开此链接的应用");
				}
			}else{
				CustomToast.showToast(this, "没有详情链接地址");
			}
			break;
		default:
			break;
		}
	}

}
