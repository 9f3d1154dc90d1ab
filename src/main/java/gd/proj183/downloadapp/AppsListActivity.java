/*
 * Builds the app download list and opens the download screen for the chosen app. onCreate reads
 * the "THIRDPARTYAPP" rows from the data dictionary and inflates one clickable item per row into
 * linearLayout1. Each item's tag joins two row values with ";". When an item is clicked, onClick
 * checks connectivity, splits the tag back apart and starts DownloadAppActivity with the two
 * parts. The tag format written in onCreate and the parsing in onClick must therefore stay in
 * step.
 */
package gd.proj183.downloadapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardeBex.frame.util.NetUtil;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.util.List;
import java.util.Map;

/**
 * 应用商城
 * 
 * 
 */
public class AppsListActivity extends CommonActivity {
	AppsListView containView;
	// 设置发布版本等待动画
	private AnimationDrawable publicBackAnim;
	private ImageView public_loading_update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		containView = new AppsListView(this, R.layout.activity_downloadapp);
		setContentView(containView);
		LinearLayout linearLayout = (LinearLayout) containView
				.findViewById(R.id.linearLayout1);
		// Clears whatever the layout already placed in the container, so only dictionary rows
		// appear.
		linearLayout.removeAllViews();
		List<Map<String, String>> apps = DataDictionaryUtil.queryData(this,
				"THIRDPARTYAPP");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// An empty query result leaves the list blank; each row must hold both SERVICECODE and
		// SERVICENAME, or the toString calls throw NullPointerException.
		for (int i = 0; i < apps.size(); i++) {
			View childView = inflater.inflate(R.layout.activity_downloadapp_item, null);
			TextView appname = (TextView) childView.findViewById(R.id.appname);
			Map<String, String> row = apps.get(i);
			appname.setText(row.get("SERVICECODE").toString());
			// Item clicks are handled by this activity's own onClick below.
			childView.setOnClickListener(this);
			// Tag format is "SERVICENAME;SERVICECODE"; onClick passes the first part as the url
			// extra and the second as name, so a row with SERVICENAME "x" and SERVICECODE "y"
			// downloads from "x" under the title "y".
			childView.setTag(row.get("SERVICENAME").toString()+";"+row.get("SERVICECODE").toString());
			linearLayout.addView(childView);
		}
		// 左上角按钮事件
		containView.findViewById(R.id.public_title_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 处理选项的单击响应
	@Override
	public void onClick(View v) {
		if (!NetUtil.isConnect(this)) {
			// Duration 1 is Toast.LENGTH_LONG.
			Toast.makeText(this, "网络中断，请确保网络连接后再试", 1).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(GlobalData.context, DownloadAppActivity.class);
			String urlname = v.getTag().toString();
			// A tag that does not split into exactly two parts, such as one whose value itself
			// contains ";", silently opens nothing.
			if(urlname != null && urlname.indexOf(";")!=-1 &&
					urlname.split(";") != null && urlname.split(";").length == 2 ){
				Bundle b = new Bundle();
				String url = urlname.split(";")[0];
				String name = urlname.split(";")[1];
				b.putString("url", url);
				b.putString("name", name);
			    intent.putExtras(b);
			    startActivity(intent);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/*
	 * 更新动画
	 */
	public void isShowAnim4Update(boolean isShowAnim4Update) {
		// Without the loading image the call does nothing; the animation starts only when a
		// drawable is set, while visibility follows the flag either way.
		if (public_loading_update == null) {
			return;
		}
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
