/*
 * Registration screen view that, once the base view has built the layout, finds the phone,
 * password, repeat-password and code fields, the code and register buttons, and two tip labels,
 * then fills the tips from config dictionary entries. setListener hands one listener object to
 * both buttons as a click listener and to the phone field as a text watcher, so that object must
 * implement both interfaces. setListener dereferences fields that initui assigns, so it must run
 * after initui. The controller reads the user's input through the getters.
 */
package gd.proj183.gardeBex.fun.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.view.CommonView;

/**
 * 注册初始化信息界面
 */
@SuppressLint("ViewConstructor")
public class RegisterUserInfoView extends CommonView {
    private EditText phoneNo;
    private EditText passwordNo;
    private EditText passwordAgain;
    private EditText InputAutoCode;

    public EditText getInputAutoCode() {
        return InputAutoCode;
    }

    /**
     * Replacing the phone field after setListener leaves the new field without the text watcher,
     * which is attached only in setListener.
     */
    public void setPhoneNo(EditText phoneNo) {
        this.phoneNo = phoneNo;
    }

    private Button AutoCode;
    private Button mButton;
    private LinearLayout topLayout;
    private TextView topTextView;
    private LinearLayout bottomLayout;
    private TextView bottomTextView;

    public RegisterUserInfoView(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void initui() {
        super.initui();
        public_title_name.setText(R.string.register_title);
        public_title_setting.setVisibility(View.INVISIBLE);
        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        phoneNo = (EditText) findViewById(R.id.register_phone);
        // The phone input class brings up a numeric dial-style keypad. The code field below uses
        // the same keypad.
        phoneNo.setInputType(InputType.TYPE_CLASS_PHONE);

        passwordNo = (EditText) findViewById(R.id.register_password);
        passwordAgain = (EditText) findViewById(R.id.register_password_again);
        AutoCode = (Button) findViewById(R.id.register_auto_code);
        mButton = (Button) findViewById(R.id.btn_register);
        InputAutoCode = (EditText) findViewById(R.id.register_edit_auto_code);
        InputAutoCode.setInputType(InputType.TYPE_CLASS_PHONE);

        // Both layouts contain a child with the same tip id, so each lookup is scoped to its own
        // container. A lookup on the whole view would find only one of them.
        topTextView = (TextView) topLayout.findViewById(R.id.public_tip_info);
        bottomTextView = (TextView) bottomLayout.findViewById(R.id.public_tip_info);


        String smsString = DataDictionaryUtil.getValueFromAndoridConfigFor183(context, "A-REGISTERPASSWORD_TIP");
        // Without this, string concatenation would show the word null after the padding when the
        // dictionary entry is missing.
        if (smsString == null) {
            smsString = "";
        }
        topTextView.setText("      " + smsString);

        smsString = DataDictionaryUtil.getValueFromAndoridConfigFor183(context, "A-DESC_SMS_CHECKCODE");
        if (smsString == null) {
            smsString = "";
        }
        bottomTextView.setText("      " + smsString);

    }

    @Override
    public void setListener(IBaseListener listener) {
        super.setListener(listener);
        // The casts throw ClassCastException if the listener does not implement both
        // OnClickListener and TextWatcher.
        OnClickListener onClickListener = (OnClickListener) listener;
        AutoCode.setOnClickListener(onClickListener);
        mButton.setOnClickListener(onClickListener);
        phoneNo.addTextChangedListener((TextWatcher) listener);
    }

    public EditText getPhoneNo() {
        return phoneNo;
    }

    public EditText getPasswordNo() {
        return passwordNo;
    }

    public EditText getPasswordAgain() {
        return passwordAgain;
    }

    public Button getAutoCode() {
        return AutoCode;
    }

    public Button getmButton() {
        return mButton;
    }

}
