/*
 * Shows a popup list of the given strings at a given position. Picking a row puts that string on
 * the given button, closes the popup and passes the string to the listener. Each call to
 * showPopupWindow builds a new popup and a new adapter.
 */
package com.gardeBex.frame.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gardeBex.R;

public class PopupWindowListView
{
    /**
     * The rows shown in the list. The position of a clicked row indexes this same array.
     */
    private String[]                    showStrings;                // 弹出列表中显示的订单类型
    
    private PopupWindow                 popupWindow;                // 弹出查询
    
    private IPopupWindowListView        iPopupWindowListView;
    
    public PopupWindowListView(IPopupWindowListView iPopupWindowListView, String[] showStrings)
    {
        this.iPopupWindowListView = iPopupWindowListView;
       this.showStrings   = showStrings;
    }
    
    /** 显示popupwindow */
    public void showPopupWindow(final Context context, final Button showInfoButton, View showView, WindowManager windowManager,
    int _popupViewWidth, int _popupViewHeigth)
    {
        LayoutInflater _layoutInflater = LayoutInflater.from(context);
        LinearLayout _commonListView = (LinearLayout) _layoutInflater.inflate(R.layout.public_popup_window, null);
        ListView _listView = (ListView) _commonListView.findViewById(R.id.public_popup_window_dialog_listView);
        ArrayAdapter<String> _arrayAdapter = new ArrayAdapter<String>(context,
        R.layout.public_popup_window_item, R.id.tv_text, showStrings);
        _listView.setAdapter(_arrayAdapter);
        popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable plus focusable lets a touch outside the popup close it, and gives the
        // popup key focus while it is shown.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(_commonListView);
        // With LEFT|TOP gravity the two values are x and y offsets from the top-left of the window
        // that holds showView. For example, 0 and 120 place the popup at the left edge, 120 px
        // from the top.
        popupWindow.showAtLocation(showView, Gravity.LEFT | Gravity.TOP, _popupViewWidth,
        _popupViewHeigth);
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                showInfoButton.setText(showStrings[position]);
                popupWindow.dismiss();
                // The reference is cleared after dismissing; the next showPopupWindow call creates
                // a fresh popup.
                popupWindow = null;
                // The button text changes even when no listener was given.
                if (iPopupWindowListView != null)
                {
                    iPopupWindowListView.changeStrutsOrderType(showStrings[position]);
                }
            }
        });
    }
}
