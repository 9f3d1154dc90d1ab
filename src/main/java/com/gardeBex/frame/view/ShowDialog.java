/*
 * Builds a PublicDialog with the given title and content, attaches left and right button handlers
 * whose bodies are empty, and shows it. A new dialog is created on every call.
 */
package com.gardeBex.frame.view;

import android.content.Context;
import android.view.View;

import gd.proj183.gardeBex.common.view.PublicDialog;

public class ShowDialog
{
    // 显示更换账号的对话框
    public void showChangeAccoutDialog(Context context, String _title, String _content)
    {
        PublicDialog _publicDialog = new PublicDialog(context);
        _publicDialog.setTitle(_title);
        _publicDialog.setContent(_content);
        _publicDialog.setLeftButtonClick(new PublicDialog.OnClickListener()
        {
            public void onClick(View v)
            {
                
            }
        });
        _publicDialog.setRightButtonClick(new PublicDialog.OnClickListener()
        {
            public void onClick(View v)
            {
                
            }
        });
        _publicDialog.showDialog();
    }
}
