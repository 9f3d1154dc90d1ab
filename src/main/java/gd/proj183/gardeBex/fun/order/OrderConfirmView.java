/*
 * Order-confirmation screen view: initui runs CommonView's setup, then sets the title, hides the
 * settings button and finds three buttons, the confirm button and the service container.
 * setListener sends all four buttons to one listener, which must implement View.OnClickListener.
 * isUpdateOrder relabels the title and confirm button for editing, and loadServiceInfoView hands a
 * service list to OrderDetailsView to fill the container.
 */
package gd.proj183.gardeBex.fun.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gardeBex.frame.logic.listener.IBaseListener;
import com.gardeBex.frame.util.DIYDebug;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class OrderConfirmView extends CommonView {

    private Button mButtonZGYL, mButtonOrderConfirm, mButtonHFTX, mButtonYZWY;

    private LinearLayout layout;

    public OrderConfirmView(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void initui() {
        // super.initui must run first, because this override uses public_title_name and
        // public_title_setting without looking them up.
        super.initui();
        public_title_name.setText("订单确认");
        mButtonZGYL = (Button) findViewById(R.id.buttonZGYL);

        mButtonHFTX = (Button) findViewById(R.id.buttonHFTX);

        mButtonYZWY = (Button) findViewById(R.id.buttonYZWY);

        public_title_setting.setVisibility(View.GONE);

        mButtonOrderConfirm = (Button) findViewById(R.id.buttonOrderConfirm);
        layout = (LinearLayout) findViewById(R.id.service_child_view);
    }

    @Override
    public void setListener(IBaseListener listener) {
        super.setListener(listener);
        mButtonZGYL.setOnClickListener((OnClickListener) listener);
        mButtonOrderConfirm.setOnClickListener((OnClickListener) listener);
        mButtonHFTX.setOnClickListener((OnClickListener) listener);
        mButtonYZWY.setOnClickListener((OnClickListener) listener);
    }

    /**
     * 如果是修改订单,更改相关字段
     *
     * @param isUpdateOrder
     */
    public void isUpdateOrder(boolean isUpdateOrder) {
        // Passing false changes nothing; it does not restore labels changed by an earlier true
        // call.
        if (isUpdateOrder) {
            public_title_name.setText("修改订单");
            mButtonOrderConfirm.setText("修改订单");
        }
    }

    /**
     * 加载服务信息
     */
    public void loadServiceInfoView(List<Map<String, String>> serviceInfoList) {
        DIYDebug.out("==serviceInfoList==" + serviceInfoList);
        // The container found in initui is the target, so initui must have run before this call.
        OrderDetailsView.addServiceInfoView(serviceInfoList, layout);
    }
}
