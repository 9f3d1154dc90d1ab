/*
 * Listener given the text of the row picked in a popup list.
 */
package com.gardeBex.frame.view;

import com.gardeBex.frame.logic.listener.IBaseListener;

public interface IPopupWindowListView extends IBaseListener
{
    public void changeStrutsOrderType(String orderType);
}
