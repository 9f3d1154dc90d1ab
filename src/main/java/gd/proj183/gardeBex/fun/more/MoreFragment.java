/*
 * Shows the same More menu as MoreActivity, but as a fragment inside MainActivity that sets up its
 * own title bar and routes clicks to onClick. It differs in three ways: the support row dials a
 * phone number instead of opening a screen, a failed connectivity check shows a MainActivity
 * dialog whose positive answer opens wireless settings, and back asks MainActivity to switch
 * content instead of finishing. The update button drives UpdateLogic and the spinner the same way.
 */
package gd.proj183.gardeBex.fun.more;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gardeBex.frame.util.NetUtil;
import com.gardeBex.frame.view.dialog.IShowDialog;
import com.gd.proj183.routdata.common.activity.PushSettingActivity;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.fragment.CommonFragment;
import gd.proj183.gardeBex.fun.main.MainActivity;
import gd.proj183.gardeBex.fun.user.LoginActivity;
import gd.proj183.roudata.pushList.PushListMainActivity;

public class MoreFragment extends CommonFragment implements  IUpdateSoftware,IShowDialog {

    private ImageView public_loading_update;
    private AnimationDrawable publicBackAnim;
    private RelativeLayout more_software_service;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState,R.layout.activity_more); 

        //标题
        public_title_setting.setVisibility(View.INVISIBLE);
        // Back goes through onClick here, unlike MoreActivity's dedicated listener.
        public_title_back.setOnClickListener(this);
        public_title_name.setText(R.string.more_setting);
        
        fragmentView.findViewById(R.id.activity_more_about).setOnClickListener(this);
        fragmentView.findViewById(R.id.activity_more_update).setOnClickListener(this);
        fragmentView.findViewById(R.id.txt_msg_list).setOnClickListener(this);

        // 软件更新提示
        public_loading_update = (ImageView) fragmentView.findViewById(R.id.public_loading_update);
        // Same cast rule as in MoreActivity: the background must be an animation drawable or null.
        publicBackAnim = (AnimationDrawable) public_loading_update.getBackground();
        public_loading_update.setVisibility(View.GONE);
        
        // 咨询热线
        more_software_service = (RelativeLayout) fragmentView.findViewById(R.id.more_software_service);
        more_software_service.setOnClickListener(this);
        
        fragmentView.findViewById(R.id.more_software_push).setOnClickListener(this);
        
        GlobalData globalData = GlobalData.getInstance();
        if ( globalData != null)
        {
            globalData.isLogin();
        }
        ((MainActivity)getActivity()).getMainView().getBottomBar().setVisibility(View.GONE);
        
        return fragmentView;
    }
    
    @Override
    public void onResume()
    {
        // 如果登陆了才出现咨询热线。
        boolean isLogin = GlobalData.getInstance().isLogin();
        // This only reveals the row; nothing here hides it again.
        if (isLogin)
        {
            more_software_service.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }
    
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.more_software_push:
            {
                Intent intent = new Intent();
                intent.setClass(GlobalData.context, PushSettingActivity.class);
                startActivity(intent);
            }
            break;
            // 打电话
            case R.id.more_software_service:
                // ACTION_DIAL opens the dialer with the number filled in and the user still has to
                // place the call, so no call permission is needed.
                Uri uri = Uri.parse("tel:11185");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);

                break;
            case R.id.txt_msg_list:
                setIntentClass(getActivity(), PushListMainActivity.class);
                break;
            case R.id.activity_more_about:
                setIntentClass(getActivity(), AboutActivity.class);
                break;
            case R.id.activity_more_update:
                // Only a connected device starts the check, and the spinner is shown before the
                // task starts.
                if (NetUtil.isConnect(GlobalData.context))
                {
                    isShowAnim4Update(true);
                    Handler handler = new Handler();
                    UpdateLogic updateLogic = new UpdateLogic();
                    // Passes the host activity, not the fragment, as the context argument, while
                    // this fragment serves as the callback.
                    updateLogic.execute(getActivity(), handler, this);
                }
                else
                {
                    ((MainActivity)getActivity()).showDialog(this, "网络连接失败，请确认网络连接","网络错误");
                }
                break;
            case R.id.public_title_back:
                ((MainActivity)getActivity()).showDetails(2);
                break;
            case R.id.public_title_setting:
                setIntentClass(getActivity(), LoginActivity.class);
                break;
            default:
                break;

        }

    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // Hides only the spinner; the running task may still call finishUpdateLogic later.
        isShowAnim4Update(false);
    }

    /**
     * 点击软件更新的时显示动画
     * 
     * @param isShowAnim4Update
     */
    public void isShowAnim4Update(boolean isShowAnim4Update)
    {
        // When hiding, only the visibility changes and the animation is not stopped.
        if (isShowAnim4Update)
        {
            if (publicBackAnim != null)
            {
                publicBackAnim.start();
            }
            public_loading_update.setVisibility(View.VISIBLE);
        }
        else
        {
            public_loading_update.setVisibility(View.GONE);
        }

    }
    
    @Override
    public void finishUpdateLogic()
    {
        // Runs from UpdateLogic.onPostExecute on the main thread when no update is found.
        isShowAnim4Update(false);
    }

    @Override
    public void yes(Object obj)
    {
        // The positive answer to the network-error dialog opens the system wireless settings.
        Intent intent =new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        startActivity(intent);
    }
    /**
     * The negative answer does nothing here.
     */
    @Override
    public void no(Object obj)
    {
        
    }
}
