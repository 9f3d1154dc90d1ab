package gd.proj183.gardeBex.common.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.gardeBex.frame.logic.ICallBack;
import com.gardeBex.frame.logic.listener.IBaseListener;
import com.gardeBex.frame.logic.listener.IDialogCallBack;

import gd.proj183.gardeBex.fun.main.PublicBottom;

/**
 * Gathers the click, item-click, list-scroll, bottom-bar and framework callback interfaces that
 * CommonView, the screens and the framework expect one activity or fragment to provide.
 */
public interface ICommonActivity extends View.OnClickListener, AdapterView.OnItemClickListener,
		IBaseListener, ICallBack, IDialogCallBack, AbsListView.OnScrollListener,
		PublicBottom.OnItemChangedListener {

}
