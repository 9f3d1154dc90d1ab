/*
 * Holds the widgets of the litigant selection screen. initui sets the title, hides the settings
 * button, binds the list, the three input fields, the confirm button and the list label, and fills
 * the tip from the config dictionary. setListener attaches one listener to both the list and the
 * confirm button, and the getters let the activity read and fill the form.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.view.CommonView;

/**
 * 
 * 类名: ChooseLitigantView <br>
 * 功能: 选择当事人页面View<br>
 */
@SuppressLint("ViewConstructor")
public class ChooseLitigantView extends CommonView {
	private ListView chooseLitigantListView;
	private EditText litigantNameEditText;
	private EditText litigantLecenseIDEditText;
	private EditText litigantEngineNumEditText;
	private Button sureButton;
	private TextView chooseLitiganTextView;
	private TextView tipTextView; 

	public ChooseLitigantView(Context context, int layout_id) {
		super(context, layout_id);
	}

	@Override
	public void initui() {
		super.initui();
		public_title_name.setText(R.string.traffic_chooseLitigant_title);
		public_title_setting.setVisibility(View.GONE);
		chooseLitigantListView = (ListView) findViewById(R.id.listViewChooseLitigant);
		litigantNameEditText = (EditText) findViewById(R.id.editText_traffic_litigantName);
		litigantLecenseIDEditText = (EditText) findViewById(R.id.editText_traffic_DriveLicenseNum);
		
		litigantEngineNumEditText = (EditText) findViewById(R.id.editText_traffic_EngineNum);
		sureButton = (Button) findViewById(R.id.buttonChooseLitigantSure);
		chooseLitiganTextView = (TextView) findViewById(R.id.textViewChooseLitigant);
		
		tipTextView = (TextView) findViewById(R.id.public_tip_info);
		// The tip comes from config key A-VIOLATIONPEOPLEPAGE_TIP; a missing value becomes an
		// empty string, and six spaces indent its first line.
		String tip =DataDictionaryUtil.getValueFromAndoridConfigFor183(context, "A-VIOLATIONPEOPLEPAGE_TIP");
		if(tip == null){
			tip = "";
		}
		
		tipTextView.setText("      "+tip);
	}

	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// The listener must implement both AdapterView.OnItemClickListener and
		// View.OnClickListener, or one of these casts throws ClassCastException. The list and
		// button are bound in initui, which must have run before this.
		AdapterView.OnItemClickListener onItemClickListener = (AdapterView.OnItemClickListener) listener;
		chooseLitigantListView.setOnItemClickListener(onItemClickListener);

		View.OnClickListener onClickListener = (View.OnClickListener) listener;
		sureButton.setOnClickListener(onClickListener);

	}

	public ListView getChooseLitigantListView() {
		return chooseLitigantListView;
	}

	public EditText getLitigantNameEditText() {
		return litigantNameEditText;
	}

	public EditText getLitigantLecenseIDEditText() {
		return litigantLecenseIDEditText;
	}

	public EditText getLitigantEngineNumEditText() {
		return litigantEngineNumEditText;
	}
	
	/**
	 * Returns the label shown above the list; the activity hides it when there are no saved
	 * litigants.
	 */
	public TextView getChooseLitiganTextView()
	{
		return chooseLitiganTextView;
	}

}
