/*
 * Abstract base fragment that inflates a layout with a shared title bar, keeps that bar's views in
 * public fields for subclasses to set up, and offers helpers for starting activities. A subclass's
 * onCreateView is expected to call the overload that takes a layout id, since that overload is
 * what fills fragmentView and the three title fields. Every ICommonActivity callback has an empty
 * body here, so a subclass overrides only the events it handles.
 */
package gd.proj183.gardeBex.common.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.ICommonActivity;

import java.io.Serializable;

public abstract class CommonFragment extends Fragment implements ICommonActivity {
    public LayoutInflater inflater;
    public TextView public_title_name;    //标题名
    public Button  public_title_back,public_title_setting;   //返回，设置
    public View fragmentView;//主view
    
    /**
     * This overload adds a layoutId parameter, so it is not the framework's onCreateView and runs
     * only when a subclass calls it. With no container it returns null before inflating, and the
     * title fields and fragmentView keep whatever values they held before.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState,int layoutId) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        if (container == null) {
            return null;
        } 
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        // The inflater comes from the hosting activity's system service, not the inflater
        // argument, so getActivity() must be non-null here.
        fragmentView = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(layoutId, container, false);
        // The layout must contain these three ids; if one is missing, findViewById returns null
        // and the matching field is null.
        public_title_name= (TextView) fragmentView.findViewById(R.id.public_title_name);
        public_title_back=(Button) fragmentView.findViewById(R.id.public_title_back);
        public_title_setting=(Button) fragmentView.findViewById(R.id.public_title_setting);
        
        
        return fragmentView;
    }
    /***
     * 切换到另一个activity
     * @param context 上下文对像
     * @param cla 类对像
     */
	public void setIntentClass(Context context,Class<?>cla){
		Intent intent=new Intent();
		intent.setClass(context, cla);
		startActivity(intent);
	} 
	/***
     * 切换到另一个activity
     * @param context 上下文对像
     * @param cla 类对像
     * @param object 传过去的对像
     */
	public void setIntentClass(Context context,Class<?> cla,Object object){
		Intent intent=new Intent();
		intent.setClass(context, cla);
		// object must implement Serializable or this cast throws ClassCastException; the started
		// activity reads it back under the "intentTag" extra key.
		intent.putExtra("intentTag", (Serializable)object);
		startActivity(intent);
	}
    
    @Override
    public void onClick(View v) {
        
    }


    
    @Override
    public void loadingDateError() {
        
    }
    @Override
    public void onItemChanged(int size) {
        
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }
    @Override
    public void logicFinish(Object object) {
        
    }
	@Override
	public void positiveButtonCallBack(DialogInterface dialog,
			int positiveButtonTag) {
		
	}
}
