/*
 * Shows three kinds of prompt dialogs and forwards the confirming click to a listener held on the
 * instance. Each click handler reads its listener field at click time, so the listener must be set
 * through the matching setter before the user clicks: showPublicDialog uses the IDialogCallBack
 * and showChangeAccoutDialog uses the IShowTips. showNewPublicDialog needs no listener and keeps
 * its dialog in a field so its own button can dismiss it.
 */
package gd.proj183.gardeBex.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gardeBex.R;
import com.gardeBex.frame.logic.listener.IDialogCallBack;

import gd.proj183.gardeBex.common.view.PublicDialog;

public class ShowTips
{
	public static final String DIALOG = "Dialog";
	private AlertDialog dig;
	private IDialogCallBack iDialogCallBack;
	private IShowTips iShowTips;

	/**
	 * 展示提示框，通过接口回调确定键的方法
	 * 
	 * @param message
	 *            对话框内容
	 */
	public void showPublicDialog(Context context, String message,
			String positiveButtonString, String negativeButtonString)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The dialog is not cancelable, so neither the back key nor an outside touch closes it;
		// only the buttons do.
		builder.setMessage(message).setCancelable(false);
		builder.setPositiveButton(positiveButtonString,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// The callback is checked when the button is pressed, so setting it after
						// the dialog is shown still works. With none set, the click only logs a
						// stack trace, and the dialog closes as AlertDialog buttons do by default.
						if (iDialogCallBack != null)
						{
							iDialogCallBack.positiveButtonCallBack(dialog, id);
						} else
						{
							// 接口没有初始化提示
							try
							{
								throw new Exception("iDialogCallBack接口为null");
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				});

		// A null or empty negative label leaves the dialog with only the positive button.
		if (negativeButtonString != null && negativeButtonString.length() > 0)
		{
			builder.setNegativeButton(negativeButtonString,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});
		}
		builder.show();
	}

	public void showNewPublicDialog(Context context, String message)
	{
		// The context is cast to Activity to get its layout inflater, so passing an application or
		// service context throws ClassCastException.
		View fyView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.friendlyreminder_dialog, null);
		dig = new AlertDialog.Builder(context).create();
		dig.setCancelable(false);
		if (dig != null && (!dig.isShowing()))
		{
			// The custom view is set on the window after show(), because AlertDialog installs its
			// own layout the first time it is shown and would replace a view set earlier.
			dig.show();
			Window window = dig.getWindow();
			window.setContentView(fyView);
			TextView alertTextView = (TextView) fyView
					.findViewById(R.id.alerttextview);
			alertTextView.setText(message);
			View alertButton = fyView.findViewById(R.id.alertbutton);
			alertButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					// This dismisses only while the dialog held in dig is showing; otherwise it
					// logs a stack trace.
					if (dig != null && dig.isShowing())
					{
						dig.dismiss();
					} else
					{
						try
						{
							throw new Exception("iDialogCallBack接口为null");
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			});

		}
	}
	
	/**
	 * 展示提示框，通过接口回调确定键的方法
	 * 
	 * @param message
	 *            对话框内容
	 */
	public void showChangeAccoutDialog(Context context, String message,
			String positiveButtonString, String negativeButtonString)
	{
		
		// The left button forwards to iShowTips, which is read at click time. The right button's
		// listener does nothing.
		PublicDialog dialog=new PublicDialog(context);
		dialog.setContent(message);
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (iShowTips != null)
				{
					iShowTips.positiveButtonCallBack();
				} else
				{
					// 接口没有初始化提示
					try
					{
						throw new Exception("iShowTips接口为null");
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				
			}
		});
		
		dialog.setRightButtonClick(new PublicDialog.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		dialog.showDialog();
	}

	public IDialogCallBack getiDialogCallBack()
	{
		return iDialogCallBack;
	}

	public void setiDialogCallBack(IDialogCallBack iDialogCallBack)
	{
		this.iDialogCallBack = iDialogCallBack;
	}

	public IShowTips getiShowTips()
	{
		return iShowTips;
	}

	public void setiShowTips(IShowTips iShowTips)
	{
		this.iShowTips = iShowTips;
	}

}
