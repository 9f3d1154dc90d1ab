/*
 * Builds the month-selection screen: the title, a select-all label on the title setting button,
 * the month list, the Next button, and a tip read from the A-DESC_PAYFEE_BUSI config key.
 * setListener connects Next and the title button to the listener passed in, so that listener must
 * implement View.OnClickListener, and initui must already have found mButtonNext.
 */
package gd.proj183.gardeBex.fun.powerFee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.view.CommonView;

@SuppressLint("ViewConstructor")
public class PowerFeeInfoView extends CommonView {

    private ListView mListView;
    private Button mButtonNext;

    public PowerFeeInfoView(Context context, int activityId) {
        super(context, activityId);
    }

    @Override
    public void initui() {
        super.initui();
        public_title_name.setText(getResources().getString(R.string.powerfeeinfo_title));
        public_title_setting.setText(getResources().getString(R.string.powerfeeinfo_selectall));
        mListView = (ListView) findViewById(R.id.listViewPowerInfo);
        mButtonNext = (Button) findViewById(R.id.buttonpowerInfoNext);
        TextView textViewPowerTips = (TextView)findViewById(R.id.public_tip_info);
        String tip = DataDictionaryUtil.getValueFromAndoridConfigFor183(context, "A-DESC_PAYFEE_BUSI");
        // Without this, concatenation would show the text "null" in the tip.
        if(tip == null){
        	tip = "";
        }
        // The leading spaces indent the first line of the tip.
        textViewPowerTips.setText("      " + tip);
    }

    @Override
    public void setListener(IBaseListener listener) {
        super.setListener(listener);
        // Throws ClassCastException if the listener is not also a View.OnClickListener;
        // PowerFeeInfoActivity implements both.
        View.OnClickListener mListener = (View.OnClickListener) listener;
        mButtonNext.setOnClickListener(mListener);
        // Clicks on the title button reach the activity's public_title_setting case, which ticks
        // every month.
        public_title_setting.setOnClickListener(mListener);
    }

    public ListView getmListView() {
        return mListView;
    }

}
