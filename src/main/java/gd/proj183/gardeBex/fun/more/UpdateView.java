/*
 * Title-bar variant of the About view. initui shows the about title and removes the settings
 * button, and setUIDate ignores whatever it is given, so only the layout's own content shows.
 */
package gd.proj183.gardeBex.fun.more;

import android.content.Context;
import android.view.View;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

/**
 * 
 * 关于软件
 * 
 */
public class UpdateView extends CommonView{

    public UpdateView(Context context, int resultId)
    {
        super(context,resultId);
    }
    
    public void initui()
    {
        super.initui();
        public_title_name.setText(context.getResources().getString(R.string.about));
		public_title_setting.setVisibility(View.GONE);
    }
    
    
    
    /**
     * Left empty, so data passed by callers has no effect on this view.
     */
    @Override
    public void setUIDate(Object bizForm)
    {
    }

    @Override
    public void setListener(IBaseListener listener)
    {
        super.setListener(listener);
    }

	
    
}
