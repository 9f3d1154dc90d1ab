package gd.proj183.gardeBex.fun.order;

import gd.proj183.gardeBex.common.activity.CommonActivity;

/**
 * 退订退货
 */
public class DrawbackOrderActivity extends CommonActivity {
}
