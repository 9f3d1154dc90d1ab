/*
 * Contract for frame views: initialize widgets, show or hide a loading indicator, attach a
 * listener and an adapter, and push data into the UI.
 */
package com.gardeBex.frame.view;

import com.gardeBex.frame.logic.adapter.IMcAdapter;
import com.gardeBex.frame.logic.listener.IBaseListener;

/** 
 * @ClassName: IBaseView 
 * @Description: view接口
 */
public interface IBaseView
{
    public void initui(); // 初始化控件
    
    public void showLoadingView(); // 显示刷新进度
    
    public void hideLoadingView(); // 影藏刷新进度
    
    public void setListener(IBaseListener listener); // 设置联合委托人
    
    void setAdapter(IMcAdapter iMcAdapter);
    
    void setUIDate(Object object);
    
}
