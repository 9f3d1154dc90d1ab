/*
 * Edits the search settings and stores them in the app-private file vibrate_setting.txt as
 * KEY=value entries, each followed by '|'. onCreate reads the file through readVibrateSetting and
 * split, applies defaults for missing keys and sets the check boxes and spinners from the values.
 * Saving turns the shown spinner texts and check box states back into codes and rewrites the whole
 * file. On success it opens VibratePostSearch with mode "ok".
 */
package gd.proj183.gdpost.vibrate;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class VibrateSetActivity extends CommonActivity {

	private String funString;
	private String volString;
	private String serString;
	private TextView text_mode;
	private String modeString;
	private String mString;
	private String choseString;
	private CheckBox m_funBox;
	private CheckBox m_volBox;
	private TextView text_dist;
	private TextView text_chose;
	private Spinner spinnerdef_dist;
	private Spinner spinnerdef_chose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonView = new VibrateSetView(this,R.layout.activity_vibrate_setting);
		this.setContentView(commonView);
		commonView.setListener(this);
		Button retButton = (Button)findViewById(R.id.public_title_back);
		retButton.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
		        	view.setBackgroundResource(R.drawable.vb_press_back);
		        }else if(event.getAction()==MotionEvent.ACTION_UP){
		        	view.setBackgroundResource(R.drawable.vb_back);
		        }
				return false;
			}
		});
		HashMap hp = readVibrateSetting();
		// Missing keys, including every key when the file does not exist, fall back to mode "0",
		// both switches on "1" and a distance of "2000".
		mString = hp.get("VIBRATE_MODE_SET")==null?"0":(String)hp.get("VIBRATE_MODE_SET").toString().trim();
		funString = hp.get("FUC_OPEN_OR_CLOSE")==null?"1":(String)hp.get("FUC_OPEN_OR_CLOSE").toString().trim();
		volString = hp.get("VOL_OPEN_OR_CLOSE")==null?"1":(String)hp.get("VOL_OPEN_OR_CLOSE").toString().trim();
		serString = hp.get("VIBRATE_DISTINCE_SET")==null?"2000":(String)hp.get("VIBRATE_DISTINCE_SET").toString().trim();
		spinnerdef_dist = (Spinner) findViewById(R.id.spinnerdef_dist);
		spinnerdef_chose = (Spinner) findViewById(R.id.spinnerdef_chose);
		m_funBox = (CheckBox)findViewById(R.id.checkBox_true);
		m_volBox = (CheckBox)findViewById(R.id.checkBox_voi);
		if("1".equals(funString)){
			m_funBox.setChecked(true);
		}
		if("1".equals(volString)){
			m_volBox.setChecked(true);
		}
		// Any mode other than "0", "1", "2" or "3" leaves the spinner at its initial selection.
		if("0".equals(mString)){
			spinnerdef_chose.setSelection(0);
		}else if("1".equals(mString)){
			spinnerdef_chose.setSelection(1);
		}else if("2".equals(mString)){
			spinnerdef_chose.setSelection(2);
		}else if("3".equals(mString)){
			spinnerdef_chose.setSelection(3);
		}
		// getReallDist turns the stored distance text into a spinner position.
		int idx = getReallDist(serString);
		spinnerdef_dist.setSelection(idx);
		Button saveButton = (Button)findViewById(R.id.saveButton);
		saveButton.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
		        	view.setBackgroundResource(gd.proj183.gdpost.R.drawable.bg_title_vb2);
		        	view.setMinimumHeight(45);
		        }else if(event.getAction()==MotionEvent.ACTION_UP){
		        	view.setBackgroundResource(R.drawable.bg_submit_vb);
		        	view.setMinimumHeight(45);
		        }
				return false;
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				text_dist = (TextView)findViewById(R.id.textViewDistSpinner);
				text_chose = (TextView)findViewById(R.id.textViewChoseSpinner);
				// The values come from the text these views currently show, not from the spinner
				// positions, so the distance is stored exactly as displayed and must equal one of
				// the strings getReallDist recognises to be reselected on the next load.
				serString = text_dist.getText().toString().trim();
				choseString = text_chose.getText().toString().trim();
				System.out.println("serString= "+serString+" modeString="+modeString+" ");
				// A label outside the four known ones keeps the mode that was read from the file.
				if("全部".equals(choseString)){
					mString = "0";
				}else if("邮政传统业务".equals(choseString)){
					mString = "1";
				}else if("邮政金融业务".equals(choseString)){
					mString = "2";
				}else if("代售火车票".equals(choseString)){
					mString = "3";
				}
				if(m_funBox.isChecked()){
					funString = "1";
				}else{
					funString = "0";
				}
				if(m_volBox.isChecked()){
					volString = "1";
				}else{
					volString = "0";
				}
				// On failure the screen stays as it is and only the stack trace is printed.
				int ret = saveVibrateSetting();
				if(ret ==0){
					Intent i = new Intent();
					i.setClass(VibrateSetActivity.this,VibratePostSearch.class);
					i.putExtra("mode", "ok");
					startActivity(i);
				}
			}
		});
				
	}
	
	public int saveVibrateSetting(){
		// Returns 0 once the file has been written and closed, and -1 if opening or writing
		// throws; MODE_PRIVATE replaces any earlier content.
		int i = -1;
		try {
			FileOutputStream outStream = openFileOutput("vibrate_setting.txt", MODE_PRIVATE);
			String funcstr = "FUC_OPEN_OR_CLOSE="+funString;//振动功能开关（开是1关是0）
			String volcstr = "VOL_OPEN_OR_CLOSE="+volString;//摇一摇音效开关(开是1关是0)
			String serstr = "VIBRATE_DISTINCE_SET="+serString;//各项设置之间用“|”分隔
			String vibstr = "VIBRATE_MODE_SET="+mString;
			// Example content:
			// FUC_OPEN_OR_CLOSE=1|VOL_OPEN_OR_CLOSE=0|VIBRATE_DISTINCE_SET=2000|VIBRATE_MODE_SET=0|
			// — the trailing '|' is what lets split keep the last entry.
			outStream.write(new StringBuilder(funcstr).append("|").append(volcstr).append("|").append(serstr).append("|").append(vibstr).append("|").toString()
					.toString().getBytes());
			outStream.close();
			Toast.makeText(VibrateSetActivity.this, "保存成功", Toast.LENGTH_LONG).show();
			i=0;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return i;
	}
	
	public HashMap readVibrateSetting(){
		// Returns an empty map when the file is missing or cannot be read, so the caller's
		// defaults apply.
		HashMap hp = new HashMap();
		try{
			FileInputStream inStream = this.openFileInput("vibrate_setting.txt");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = inStream.read(buffer)) != -1) {
				stream.write(buffer, 0, length);
			}
			stream.close();
			inStream.close();
			String[] entries = VibrateSetActivity.split(stream.toString());
			for (int i = 0; i < entries.length; i++) {
				String subStr = entries[i];
				// An entry with no value, such as "KEY=", splits into one part and is skipped;
				// when there are extra '=' signs, only the text between the first and second '='
				// is kept.
				String[] subStr2 = subStr.split("\\=");
				if (subStr2.length < 2) {
					continue;
				}
				hp.put(subStr2[0], subStr2[1]);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return hp;
	}
	
	/**
	 * Splits on '|' and keeps only text that is followed by a '|': "a|b|" gives [a, b], "a||b"
	 * gives [a, ""], and an empty string gives an empty array.
	 */
	public static String[] split(String s) {
		StringBuffer sb = new StringBuffer(s);
		StringBuffer buffer = new StringBuffer("");
		int len = s.length();

		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < len; i++) {
			char ch = sb.charAt(i);

			if (ch != '|') {
				buffer.append(ch);
			} else {
				list.add(buffer.toString());
				buffer = new StringBuffer("");
			}

		}

		String[] values = new String[list.size()];
		for (int j = 0; j < list.size(); j++) {
			values[j] = (String) list.get(j);
		}

		return values;
	}
	
	/**
	 * Maps "500", "2000", "5000" and "10000" to positions 0 to 3; any other text, including null,
	 * gives 0.
	 */
	public int getReallDist(String serString){
		int i = 0;
		if("500".equals(serString)){
			i=0;
		}
		if("2000".equals(serString)){
			i=1;
		}
		if("5000".equals(serString)){
			i=2;
		}
		if("10000".equals(serString)){
			i=3;
		}
		return i;
	}
	
}
