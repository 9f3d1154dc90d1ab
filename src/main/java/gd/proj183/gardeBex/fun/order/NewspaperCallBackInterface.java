/*
 * Callback invoked after an order is generated, passing a repeat-check flag.
 */
package gd.proj183.gardeBex.fun.order;

public interface NewspaperCallBackInterface {

    /**
     * 预订生成订单成功后置事件
     */
    void onOrderGenerate(int checkRepeatFlag);
}
