/*
 * Login-name screen view: initui finds the name field and submit button and fills the tip label
 * from the A-CHANGEPASSWORD_TIP dictionary entry. setListener wires only the button, and
 * SetUserNameActivity reads the entered name through getUserName.
 */
package gd.proj183.gardeBex.fun.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.view.CommonView;

@SuppressLint("ViewConstructor")
public class SetUserNameView extends CommonView {
    private EditText setusername;
    private Button mButton;

    public SetUserNameView(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void initui() {
        super.initui();
        public_title_name.setText(R.string.setusername_title);
        public_title_setting.setVisibility(View.INVISIBLE);
        setusername = (EditText) findViewById(R.id.setusername_edit);
        mButton = (Button) findViewById(R.id.btn_setusername);
        TextView public_tip_info = (TextView) findViewById(R.id.public_tip_info);
        String smsString = DataDictionaryUtil.getValueFromAndoridConfigFor183(context, "A-CHANGEPASSWORD_TIP");
        // A null entry becomes empty, so the label shows only the padding.
        if (smsString == null || smsString.equals("")) {
            smsString = "";
        }
        public_tip_info.setText("      " + smsString);
    }

    @Override
    public void setListener(IBaseListener listener) {
        super.setListener(listener);
        // Throws ClassCastException if the listener does not implement OnClickListener.
        OnClickListener onClickListener = (OnClickListener) listener;
        mButton.setOnClickListener(onClickListener);
    }

    public EditText getUserName() {
        return setusername;
    }

}
