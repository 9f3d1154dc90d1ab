/*
 * Composite widget that inflates an edit box and a counter, watches its own edit box, shows how
 * many characters may still be typed, and trims input past the limit with a toast.
 * beforeTextChanged saves the current text in temp, and afterTextChanged checks that saved text
 * against the limit. Only the constructor that takes an AttributeSet inflates the children. The
 * one-argument constructor leaves them null.
 */
package com.gardeBex.frame.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardeBex.R;
import com.gardeBex.frame.logic.listener.IEditTextWatch;

/**
 * 限制输入字数的编辑框，并显示剩余可输入的字数
 */
public class LimitEdit extends RelativeLayout implements IEditTextWatch,TextWatcher
{
    private TextView        limitNumberTextView;    // 剩余几个字的文本框
    
    private Context         context;               
    
    private EditText        limitEdittext;          // 输入文本框
    
    /**
     * The default is 140. The constructor shows this value in the counter before anything is
     * typed.
     */
    private int             editTextLimitNumber=140;    // 输入限制
    
    private int          editStart;          // 编辑框的开始位置
    
    private int          editEnd;
    
    /**
     * Written by beforeTextChanged and read by afterTextChanged, so afterTextChanged depends on
     * beforeTextChanged having run first.
     */
    private CharSequence temp;
    
    /**
     * Inflates nothing, so limitEdittext stays null and getContentInfo returns null for widgets
     * built this way.
     */
    public LimitEdit(Context context)
    {
        super(context);
        this.context = context;
    }
    
    public LimitEdit(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.public_edittext_limit, this);
        limitEdittext = (EditText) findViewById(R.id.public_edittext_limit_content);
        limitNumberTextView = (TextView) findViewById(R.id.public_edittext_limit__number);
        // The watcher is attached and the counter set only when both children were found in the
        // layout.
        if (limitEdittext != null && limitNumberTextView != null)
        {
            limitEdittext.addTextChangedListener(this);
            limitNumberTextView.setText(editTextLimitNumber+"");
        }
    }
    
    /** 取输入的文本 取不到时返回null */
    public String getContentInfo()
    {
        String inputInfo = null;
        if (limitEdittext != null)
        {
            Editable editable = limitEdittext.getText();
            if (editable != null)
            {
                inputInfo = editable.toString();
            }
        }
        return inputInfo;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (limitEdittext != null)
        {
            // Sets 20 lines on every size change, while onTextChanged sets 4 lines on every edit,
            // so the line count switches between the two.
            limitEdittext.setLines(20);
        }
    }
    
    public void editTextCallBack(String editTextInfo)
    {
    }
    
    public void remainderNnmbleCallBack(int remainderNnmble)
    {
        limitNumberTextView.setText(remainderNnmble+"");
    }
    
    public void afterTextChanged(Editable editable)
    {
        editStart = limitEdittext.getSelectionStart();// 获取编辑框的开始位置 
        editEnd = limitEdittext.getSelectionEnd();// 获取编辑框的结束位置 
        // Example: with a limit of 140, typing the 141st character at the end gives editStart 141,
        // so the range 140..141 is deleted. That is the one character just before the cursor.
        if (temp.length() > editTextLimitNumber)
        {
            CustomToast.showToast(context, "你输入的字数已经超过了限制！");
            editable.delete(editStart - 1, editEnd);// 删除多余输入的字 
            int tempSelection = editStart;
            // Calling setText with the trimmed text runs this watcher's callbacks again on the
            // shorter text.
            limitEdittext.setText(editable);
            limitEdittext.setSelection(tempSelection);// 恢复光标位置 
        }
        else
        {
            // Example: with a limit of 140 and 25 characters typed, the counter shows 115.
            remainderNnmbleCallBack(editTextLimitNumber - temp.length());
        }
    }
    
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
        temp = arg0;
    }
    
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
        limitEdittext.setLines(4);
        editTextCallBack(arg0.toString());
    }
    
    public int getEditTextLimitNumber()
    {
        return editTextLimitNumber;
    }
    
    /**
     * The counter shows the new limit at once, without checking the text already typed against it.
     */
    public void setEditTextLimitNumber(int editTextLimitNumber)
    {
        this.editTextLimitNumber = editTextLimitNumber;
        if (limitEdittext != null && limitNumberTextView != null)
        {
            limitNumberTextView.setText(editTextLimitNumber+"");
        }
    }
    
    public EditText getLimitEdittext()
    {
        return limitEdittext;
    }
    
    public void setLimitEdittext(EditText limitEdittext)
    {
        this.limitEdittext = limitEdittext;
    }
    
    public TextView getLimitNumberTextView()
    {
        return limitNumberTextView;
    }
    
    public void setLimitNumberTextView(TextView limitNumberTextView)
    {
        this.limitNumberTextView = limitNumberTextView;
    }
}
