/*
 * Displays the About page. initui sets the title, hides the settings button and binds four text
 * views, and setUIDate fills them from a string map keyed the way AboutActivity builds it.
 */
package gd.proj183.gardeBex.fun.more;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;
import com.gardeBex.frame.util.ObjectIsNull;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

import java.util.Map;

/**
 * 
 * 关于软件
 * 
 */
public class AboutView extends CommonView {
	private TextView about_version_num;
	private TextView about_version_time;
	private TextView about_content;
	private TextView about_copyright;

	public AboutView(Context context, int resultId) {
		super(context, resultId);
	}

	@Override
	public void initui() {
		super.initui();
		public_title_name.setText(context.getResources().getString(
				R.string.about));
		// GONE, so the hidden button takes no space in the title bar.
		public_title_setting.setVisibility(View.GONE);
		// 初始化关于属性

		about_version_num = (TextView) findViewById(R.id.about_version_num);
		// 应用版本更新时间
		about_version_time = (TextView) findViewById(R.id.about_version_time);
		// 应用简介
		about_content = (TextView) findViewById(R.id.about_content);
		// 版权信息
		about_copyright = (TextView) findViewById(R.id.about_copyright);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void setUIDate(Object bizForm) {
		// Unchecked cast: a non-Map argument throws ClassCastException, and a Map holding
		// non-String values fails only when a value is read below.
		Map<String, String> bizForm2 = (Map<String, String>) bizForm;
		// When hasData rejects the map, the four views keep their current text.
		if (ObjectIsNull.hasData(bizForm2)) {
			about_version_num.setText(bizForm2.get("A-APP-VERSION-NUM"));
			about_version_time.setText(bizForm2.get("A-APP-VERSION-DATE"));
			about_content.setText(bizForm2.get("A-APP-PROFILE"));
			about_copyright.setText(bizForm2.get("A-APP-COPYRIGHT"));
		}
	}

	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
	}

}
