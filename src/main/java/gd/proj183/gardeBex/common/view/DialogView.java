package gd.proj183.gardeBex.common.view;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import gd.proj183.R;

public class DialogView extends LinearLayout{

	
	
	//标题
	public TextView public_dialog_title;
	//内容
	public TextView public_dialog_content;
	//左按钮
	public Button public_dialog_left_bt;
	//右按钮
	public Button public_dialog_right_bt;
	
	/**
	 * Called from the constructor once public_dialog is inflated, so the fields are assigned before
	 * any caller can use them.
	 */
	public void initui(){
		 public_dialog_title=(TextView) findViewById(R.id.public_dialog_title);
		 public_dialog_content=(TextView) findViewById(R.id.public_dialog_content);
		public_dialog_left_bt=(Button) findViewById(R.id.public_dialog_left_bt);
		 public_dialog_right_bt=(Button) findViewById(R.id.public_dialog_right_bt);
	}
	
	public DialogView(Context context) {
		super(context);
		inflate(context, R.layout.public_dialog, this);
		initui();
	}

	
}
