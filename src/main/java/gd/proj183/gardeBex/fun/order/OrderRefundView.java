/*
 * Refund-reason screen built on CommonView: it hides the title settings button, sets the title,
 * caps the reason input at 400 characters, labels the type button with the manual-entry refund
 * type and hides the refund LinearLayout. setListener wires the commit and type buttons to the
 * activity and keeps the same listener for the popup, so it must run before showPopupWindow.
 * getReasonInfo hands back the raw typed text, and showPopupWindow offers the labels from
 * OrderRefundLogic.orderType.
 */
package gd.proj183.gardeBex.fun.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.gardeBex.frame.logic.listener.IBaseListener;
import com.gardeBex.frame.view.IPopupWindowListView;
import com.gardeBex.frame.view.LimitEdit;
import com.gardeBex.frame.view.PopupWindowListView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

/**
 * 退款原因的页面视图
 */
@SuppressLint("ViewConstructor")
public class OrderRefundView extends CommonView {
	private LimitEdit limitEdit;
	private Button choose_refund_commit;
	private IPopupWindowListView iPopupWindowListView;
	private Button orderTypeButton;

	public OrderRefundView(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public void initui() {
		// public_title_setting and public_title_name used below are inherited from CommonView.
		super.initui();
		public_title_setting.setVisibility(View.GONE); // 菜单按钮隐藏
		public_title_name.setText("退款申请"); // 全局页面标题设置
		limitEdit = (LimitEdit) findViewById(R.id.order_manage_refund_info);
		orderTypeButton = (Button) findViewById(R.id.orderTypeButton);
		// 手工输入退款金额 默认
		orderTypeButton.setText(OrderRefundLogic.orderType[3]);

		choose_refund_commit = (Button) findViewById(R.id.choose_refund_commit);
		// Caps the reason at 400 characters through LimitEdit.
		limitEdit.setEditTextLimitNumber(400);
		findViewById(R.id.activity_order_manage_refund_LinearLayout).setVisibility(View.GONE);
	}

	@Override
	public void setListener(IBaseListener iListener) {
		super.setListener(iListener);
		// The listener must implement both IPopupWindowListView and OnClickListener or the casts
		// throw ClassCastException; OrderRefundActivity implements both.
		iPopupWindowListView = (IPopupWindowListView) iListener;
		View.OnClickListener onClickListener = (View.OnClickListener) iListener;
		orderTypeButton.setOnClickListener(onClickListener);
		choose_refund_commit.setOnClickListener(onClickListener);
	}

	public String getReasonInfo() {
		// Returns the text untrimmed; OrderRefundActivity rejects a reason that is only
		// whitespace.
		return limitEdit.getLimitEdittext().getText().toString();
	}

	public void showPopupWindow(Context context,
			Button button, View distanceView, WindowManager windowManager, int widthDistance,
			int heightDistance) {
		// The popup lists the four OrderRefundLogic labels and receives the listener saved in
		// setListener, which is null if setListener has not run.
		PopupWindowListView popupWindowListView = new PopupWindowListView(iPopupWindowListView,
				OrderRefundLogic.orderType);
		popupWindowListView.showPopupWindow(context, button, distanceView, windowManager, widthDistance, heightDistance);
	}
}
