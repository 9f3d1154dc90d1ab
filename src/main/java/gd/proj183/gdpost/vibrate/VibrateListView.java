/*
 * Page view holding a ListView of posts. initui looks up the ListView, setListener wires item
 * clicks to the given listener and hides the loading view, and setUIDate puts a supplied post list
 * behind a new VibrateInfoAdapter.
 */
package gd.proj183.gdpost.vibrate;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

import java.util.List;

public class VibrateListView extends CommonView {

	//listview工位控件
	private ListView mListView;
	//工位信息集合
	private List<PostInfo> mlist;
	
	public VibrateListView(Context context, int resourceId) {
		super(context, resourceId);
	}
	
	/**
	 * 为页面空间赋值
	 */
	public void initui(){
		super.initui();
		mListView = (ListView) findViewById(R.id.activity_vibrate_list);
	}
	
	/**
	 * 为页面设置监听器
	 */
	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		
		//为工位listview设置监听器
		AdapterView.OnItemClickListener mItemClickListener = (AdapterView.OnItemClickListener) listener;
		mListView.setOnItemClickListener(mItemClickListener);
		
		//有dialog停止界面的加载
		hideLoadingView();

	}

	/**
	 * 为UI给值
	 */
	public void setUIDate(Object object) {

		// A null argument leaves any earlier adapter in place.
		if (object != null) {
			
			mlist = (List<PostInfo>) object;
			
			//创建inflater对象
			LayoutInflater mInflaters = LayoutInflater.from(getContext());
			//将mlist传递到适配器
			VibrateInfoAdapter mAdapter = new VibrateInfoAdapter(mInflaters,
					mlist);
			//设置适配器
			mListView.setAdapter(mAdapter);
		}
	}
	
	
	
	
}
