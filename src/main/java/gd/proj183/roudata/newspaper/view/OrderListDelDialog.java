/*
 * Themed dialog that keeps the context passed at construction and a map, and sets the order-list
 * delete layout as its content when the platform runs onCreate.
 */
package gd.proj183.roudata.newspaper.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import gd.proj183.R;

import java.util.HashMap;

public class OrderListDelDialog extends Dialog {

	public static final int DIALOG_CONFIRM_TO_EXIT = 7;
	private Context context = null;
	private HashMap<String, Object> info = new HashMap<String, Object>();

	public OrderListDelDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.info = info;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_orderlist_del);
    }

}
