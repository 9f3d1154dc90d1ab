/*
 * Base activity for the app's screens. On creation it records itself as GlobalData.context and
 * shows commonView if a subclass has set it. It starts other screens by class, optionally passing
 * a map under the "intentTag" extra. Screens that need login go through LoginActivity, with the
 * target class kept under "toGoActivity". The ICommonActivity callbacks are empty here, so
 * subclasses override only the ones they use.
 */
package gd.proj183.gardeBex.common.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.gardeBex.frame.activity.BaseActivity;
import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.fun.user.LoginActivity;
import gd.proj183.gardeBex.common.view.CommonView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CommonActivity extends BaseActivity implements ICommonActivity {

	/**
	 * A subclass must assign this before calling super.onCreate; otherwise no content view is set
	 * here.
	 */
	public CommonView commonView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each newly created screen overwrites this shared context, so it points at the most
		// recently created screen.
		GlobalData.context = this;
		if (commonView != null)
			setContentView(commonView);
	}

	/** 标题栏返回键关闭本页；子类的 onClick 先调用这里 **/
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.public_title_back)
			finish();
	}

	public void setIntentClass(Class<?> cla) {
		Intent intent = new Intent();
		intent.setClass(this, cla);
		startActivity(intent);
	}

	/** 从 context 跳转到下个activity **/
	public void setIntentClass(Context context, Class<?> cla) {
		Intent intent = new Intent();
		intent.setClass(context, cla);
		startActivity(intent);
	}

	/** 携带参数跳转到下个activity **/
	public void setIntentClass(Class<?> cla, Map<String, Object> map) {
		Intent intent = new Intent();
		intent.setClass(this, cla);
		// The map must be Serializable (a HashMap is) for this cast; the started screen reads it
		// back from "intentTag".
		intent.putExtra("intentTag", (Serializable) map);
		startActivity(intent);
	}


	/**
	 * 已登录时带参数跳转到 cla；未登录时先到登录页，参数中记下 toGoActivity，登录后由登录页转到 cla
	 */
	public void provingIsLogin(Class<?> cla, Map<String, Object> map) {
		if (GlobalData.getInstance().isLogin()) {
			setIntentClass(cla, map);
		} else {
			// A null map is replaced with a new HashMap. A given map is changed in place, so the
			// caller's map gains the "toGoActivity" entry.
			Map<String, Object> next = map == null ? new HashMap<String, Object>() : map;
			next.put("toGoActivity", cla);
			setIntentClass(LoginActivity.class, next);
		}
	}

	public void showToast(String message) {
		CustomToast.showToast(this, message);
	}

	/**
	 * These callbacks do nothing unless a subclass overrides them.
	 */
	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position,
			long id) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemChanged(int index) {
	}

	@Override
	public void logicFinish(Object result) {
	}

	@Override
	public void loadingDateError() {
	}

	@Override
	public void positiveButtonCallBack(DialogInterface dialog, int which) {
	}
}
