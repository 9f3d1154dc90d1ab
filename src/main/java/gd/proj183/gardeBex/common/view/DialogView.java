package gd.proj183.gardeBex.common.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gd.proj183.R;

public class DialogView extends View{

	
	
	//标题
	public TextView public_dialog_title;
	//内容
	public TextView public_dialog_content;
	//左按钮
	public Button public_dialog_left_bt;
	//右按钮
	public Button public_dialog_right_bt;
	
	/**
	 * Called from the constructor, so the fields are assigned before any caller can use them.
	 */
	public void initui(){
		 public_dialog_title=(TextView) findViewById(R.id.public_dialog_title);
		 public_dialog_content=(Button) findViewById(R.id.public_dialog_content);
		public_dialog_left_bt=(Button) findViewById(R.id.public_dialog_left_bt);
		 public_dialog_right_bt=(Button) findViewById(R.id.public_dialog_right_bt);
	}
	
	public DialogView(Context context) {
		super(context);
		initui();
	}

	
}
