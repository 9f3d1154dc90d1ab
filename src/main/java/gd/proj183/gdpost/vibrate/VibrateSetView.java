/*
 * Settings screen view that fills the distance and category spinners from the vb_dist and vb_chose
 * string arrays when its UI is initialised.
 */
package gd.proj183.gdpost.vibrate;

import android.content.Context;
import android.widget.Spinner;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

public class VibrateSetView extends CommonView {
	private Spinner distSpinner;
	private Spinner choseSpinner;
	public VibrateSetView(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void initui(){
		super.initui();
		distSpinner =  (Spinner)findViewById(R.id.spinnerdef_dist);
		choseSpinner =  (Spinner)findViewById(R.id.spinnerdef_chose);
		// VibrateSetActivity selects positions 0 to 3 in both spinners, so the order of these
		// arrays decides which distance and category each stored code shows.
		DistSpinnerAdapter distSpinnerAdapter = new DistSpinnerAdapter(this.context,this.getResources().getStringArray(R.array.vb_dist));
		distSpinner.setAdapter(distSpinnerAdapter);
		ChoseSpinnerAdapter choseSpinnerAdapter = new ChoseSpinnerAdapter(this.context,this.getResources().getStringArray(R.array.vb_chose));
		choseSpinner.setAdapter(choseSpinnerAdapter);
	}
	
	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
	}
	
}
