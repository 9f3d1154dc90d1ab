/*
 * Sets up the violation screen's title bar and expandable list. The title settings button is
 * relabelled with the violation_next text and routed to the screen's click listener.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

/**
 * 违章车辆的View
 * 
 * 
 */
@SuppressLint("ViewConstructor")
public class ViolationCarView extends CommonView {
	private ExpandableListView violationEListView;
	private Button violationCarNextButton; // 下一步 按钮

	public ViolationCarView(Context context, int layoutId) {
		super(context, layoutId);
	}

	/**
	 * 初始化view对象
	 */
	@Override
	public void initui() {
		super.initui();
		public_title_setting.setText(R.string.violation_next);
		public_title_name.setText(R.string.traffic_title);
		violationEListView = (ExpandableListView) findViewById(R.id.expandableListViewViolation);
		violationCarNextButton = (Button) findViewById(R.id.buttonViolationNext);
	}

	/**
	 * 设置监听
	 */
	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// The listener must also implement View.OnClickListener, or this cast throws
		// ClassCastException.
		View.OnClickListener onClickListener = (View.OnClickListener) listener;
		public_title_setting.setOnClickListener(onClickListener);
	}

	/**
	 * 获得违章车辆列表
	 * */
	public ExpandableListView getViolationEListView() {
		// The list view is found in initui, so this returns null until initui has run.
		return this.violationEListView;

	}

	/**
	 * 获得下一步的Button
	 * */
	public Button getViolationCarNextButton() {
		// Returns the title settings button labelled in initui and wired in setListener, not the
		// violationCarNextButton field.
		return this.public_title_setting;
	}

}
