/*
 * Combines view clicks, list item clicks and the frame's listener, callback and dialog interfaces
 * so one activity satisfies all of them.
 */
package gd.proj183.gdpost.common.activity;

import android.view.View;
import android.widget.AdapterView;

import com.gardeBex.frame.logic.ICallBack;
import com.gardeBex.frame.logic.listener.IBaseListener;
import com.gardeBex.frame.logic.listener.IDialogCallBack;

public interface ICommonActivity extends View.OnClickListener, AdapterView.OnItemClickListener,
		IBaseListener, ICallBack, IDialogCallBack {

}
