/*
 * Wraps an inflated order-list layout and switches between its parts: the list, a tips panel shown
 * when there are no orders, and an inline dialog with title, content and two buttons. The
 * constructor runs initui at once, which finds every child, hides the dialog and fills the tip
 * text from the data dictionary. setListener must be called before showPopupWindow, because the
 * popup reports its choice to the listener captured there. That one listener object must implement
 * IPopupWindowListView, OnItemClickListener, OnScrollListener and OnClickListener, or the casts in
 * setListener throw ClassCastException.
 */
package gd.proj183.gardeBex.fun.order;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeBex.frame.logic.adapter.IMcAdapter;
import com.gardeBex.frame.logic.listener.IBaseListener;
import com.gardeBex.frame.view.IBaseView;
import com.gardeBex.frame.view.IPopupWindowListView;
import com.gardeBex.frame.view.PopupWindowListView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

public class OrderManageView implements IBaseView {
	private View view;
	private ListView listView;
	private IPopupWindowListView iPopupWindowListView;
	public TextView public_dialog_title;
	public TextView public_dialog_content;
	public Button public_dialog_left_bt;
	public Button public_dialog_right_bt;
	public Button back_bn;
	private LinearLayout activity_order_manage_dialog;
	private LinearLayout activity_order_manage_tips;

	/**
	 * Every field is set before the constructor returns; the layout must contain each id looked up
	 * in initui, since findViewById returns null for a missing id and the later setVisibility or
	 * setText call then throws NullPointerException.
	 */
	public OrderManageView(View view) {
		this.view = view;
		initui();
	}

	@Override
	public void initui() {
		listView = (ListView) view.findViewById(R.id.public_listview);

		// 找到所有按钮的id
		public_dialog_title = (TextView) view.findViewById(R.id.public_dialog_title);
		public_dialog_content = (TextView) view.findViewById(R.id.public_dialog_content);
		public_dialog_left_bt = (Button) view.findViewById(R.id.public_dialog_left_bt);
		back_bn = (Button) view.findViewById(R.id.back_bn);
		public_dialog_right_bt = (Button) view.findViewById(R.id.public_dialog_right_bt);

		activity_order_manage_dialog = (LinearLayout) view.findViewById(R.id.activity_order_manage_dialog_LinearLayout);
		activity_order_manage_tips = (LinearLayout) view.findViewById(R.id.activity_order_manage_tips);

		// 默认为不显示对话框
		activity_order_manage_dialog.setVisibility(View.GONE);

		TextView public_tip_info = (TextView) view.findViewById(R.id.public_tip_info);
		// A missing dictionary key yields null, which is replaced by an empty string so the tip
		// shows only the leading indent instead of the text "null".
		String value = DataDictionaryUtil.getValueFromAndoridConfigFor183(GlobalData.context, "A-NONORDERINFO_TIP");
		if (value == null) {
			value = "";
		}
		// The six leading spaces indent the first line of the tip paragraph.
		public_tip_info.setText("      " + value);
	}

	/**
	 * The tips panel and the list are mutually exclusive: true shows the tips and hides the list,
	 * false does the reverse.
	 */
	public void isNeedShowTips(boolean isNeed) {
		if (isNeed) {
//			将工单列表隐藏，显示提示界面
			activity_order_manage_tips.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
//			将工单显示，隐藏提示界面
			activity_order_manage_tips.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showLoadingView() {

	}
	@Override
	public void hideLoadingView() {

	}

	/**
	 * Only toggles visibility; title and content keep whatever initDialogInfo last set.
	 */
	public void isShowDialog(boolean flag) {
		if (flag) {
			activity_order_manage_dialog.setVisibility(View.VISIBLE);
		} else {
			activity_order_manage_dialog.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the text and also makes the dialog visible, so no separate isShowDialog(true) call is
	 * needed.
	 */
	public void initDialogInfo(String titleStr, String contentStr) {
		activity_order_manage_dialog.setVisibility(View.VISIBLE);
		public_dialog_title.setText(titleStr);
		public_dialog_content.setText(contentStr);
	}

	@Override
	public void setListener(IBaseListener iListener) {
		// The same listener is cast to four interfaces; the popup reference kept here is what
		// showPopupWindow later hands to PopupWindowListView.
		iPopupWindowListView = (IPopupWindowListView) iListener;
		AdapterView.OnItemClickListener onItemClickListener = (AdapterView.OnItemClickListener) iListener;
		AbsListView.OnScrollListener onScrollListener = (AbsListView.OnScrollListener) iListener;
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnScrollListener(onScrollListener);

		// The two dialog buttons and the back button share one OnClickListener, so it has to tell
		// them apart by view id.
		View.OnClickListener onClickListener = (View.OnClickListener) iListener;
		public_dialog_left_bt.setOnClickListener(onClickListener);
		public_dialog_right_bt.setOnClickListener(onClickListener);
		back_bn.setOnClickListener(onClickListener);
	}

	@Override
	public void setUIDate(Object uiDate) {

	}

	/**
	 * 设置listview到指定位置
	 */
	public void setListViewPosition(int position) {
		// Positions the list at the given adapter index through ListView.setSelection.
		listView.setSelection(position);
	}

	@Override
	public void setAdapter(IMcAdapter iMcAdapter) {
		// Only an OrderManageAdapter is accepted; any other IMcAdapter throws ClassCastException
		// here.
		OrderManageAdapter orderManageAdapter = (OrderManageAdapter) iMcAdapter;
		listView.setAdapter(orderManageAdapter);
	}

	public void showPopupWindow(Context context, Button button, View distanceView,WindowManager windowManager, int widthDistance, int heightDistance) {
		// Popup options come from the order_type string array resource, unlike the refund screen,
		// which uses OrderRefundLogic.orderType.
		String[] localStr = context.getResources().getStringArray(R.array.order_type);
		PopupWindowListView popupWindowListView = new PopupWindowListView(iPopupWindowListView, localStr);
		popupWindowListView.showPopupWindow(context, button, distanceView, windowManager, widthDistance, heightDistance);
	}
}
