/*
 * Inflates the personal-centre layout, finds the title bar, nine row containers and the logout
 * container in initui, and gives all of them one shared listener in setListener. The activity
 * tells the rows apart by view id, so each container must keep the id its onClick case matches.
 * setListener dereferences the fields that initui fills, so initui must have run before
 * setListener.
 */
package gd.proj183.gardeBex.fun.more;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

public class UserCenterView extends CommonView {

    public UserCenterView(Context mContext, int layoutId) {
        super(mContext, layoutId);
    }

    private RelativeLayout more_txt_vipinfoRelativeLayout;
    private RelativeLayout more_txt_customer_orderRelativeLayout, more_txt_setloginnameRelativeLayout,
            more_txt_updatepasswordRelativeLayout, more_txt_setmealRelativeLayout, more_txt_vipcarRelativeLayout,
            more_txt_emailmanageRelativeLayout, more_txt_addressmanageRelativeLayout, more_txt_updatephonenuberRelativeLayout;
    private LinearLayout activity_layout;

    @Override
    public void initui() {
        // This override does not call super.initui, so it finds the title views itself.
        public_title_name = (TextView) view.findViewById(R.id.public_title_name);
        public_title_setting = (Button) view.findViewById(R.id.public_title_setting);
        public_title_back = (Button) view.findViewById(R.id.public_title_back);// 返回
        // INVISIBLE hides the settings button but keeps its space in the title bar; setListener
        // gives it no click listener.
        public_title_setting.setVisibility(View.INVISIBLE);
        public_title_back.setVisibility(View.VISIBLE);
        public_title_name.setText(R.string.user_center);

        more_txt_vipinfoRelativeLayout = (RelativeLayout) view.findViewById(R.id.more_txt_vipinfoRelativeLayout);
        more_txt_customer_orderRelativeLayout = (RelativeLayout) view.findViewById(R.id.more_txt_customer_orderRelativeLayout);
        more_txt_setloginnameRelativeLayout = (RelativeLayout) view.findViewById(R.id.more_txt_setloginnameRelativeLayout);
        more_txt_updatepasswordRelativeLayout = (RelativeLayout) view.findViewById(R.id.more_txt_updatepasswordRelativeLayout);
        more_txt_setmealRelativeLayout = (RelativeLayout) view.findViewById(R.id.more_txt_setmealRelativeLayout);
        more_txt_vipcarRelativeLayout = (RelativeLayout) view.findViewById(R.id.more_txt_vipcarRelativeLayout);
        more_txt_emailmanageRelativeLayout = (RelativeLayout) view.findViewById(R.id.more_txt_emailmanageRelativeLayout);
        more_txt_addressmanageRelativeLayout = (RelativeLayout) view.findViewById(R.id.more_txt_addressmanageRelativeLayout);
        // The update-phone field is bound to more_txt_setPhoneNumberRelativeLayout, the id the
        // activity switches on for that screen.
        more_txt_updatephonenuberRelativeLayout = (RelativeLayout) view.findViewById(R.id.more_txt_setPhoneNumberRelativeLayout);
        activity_layout = (LinearLayout) view.findViewById(R.id.activity_layout);
    }

    @Override
    public void setUIDate(Object object) {
        super.setUIDate(object);
    }

    @Override
    public void setListener(IBaseListener listener) {
        // Each cast requires the listener to implement View.OnClickListener, or the first cast
        // throws ClassCastException.
        super.setListener(listener);
        more_txt_vipinfoRelativeLayout.setOnClickListener((View.OnClickListener) listener);
        more_txt_customer_orderRelativeLayout.setOnClickListener((View.OnClickListener) listener);
        more_txt_setloginnameRelativeLayout.setOnClickListener((View.OnClickListener) listener);
        more_txt_updatepasswordRelativeLayout.setOnClickListener((View.OnClickListener) listener);
        more_txt_setmealRelativeLayout.setOnClickListener((View.OnClickListener) listener);
        more_txt_vipcarRelativeLayout.setOnClickListener((View.OnClickListener) listener);
        more_txt_emailmanageRelativeLayout.setOnClickListener((View.OnClickListener) listener);
        more_txt_addressmanageRelativeLayout.setOnClickListener((View.OnClickListener) listener);
        more_txt_updatephonenuberRelativeLayout.setOnClickListener((View.OnClickListener) listener);
        activity_layout.setOnClickListener((View.OnClickListener) listener);
        // The activity's switch has no case for the back button's id, so a tap there reaches only
        // super.onClick and the default branch.
        public_title_back.setOnClickListener((View.OnClickListener) listener);
    }
}
