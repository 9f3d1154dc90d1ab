/*
 * Two-character string constants: work-order status codes 00 to 18 plus 99, with no 08, and
 * payment status codes 01 to 05. Their values overlap, e.g. "01" is both OrderStatus01 and
 * payStatus01, so which group a code belongs to must come from context. They are compile-time
 * constants, so Java inlines them into callers, which must be recompiled if a value changes, and
 * they should be compared with equals.
 */
package gd.proj183.gardeBex.fun.order;

public class OrderStatusBean {
    public static final String OrderStatus00 = "00";//工单未派单
    public static final String OrderStatus01 = "01";//驳回确认
    public static final String OrderStatus02 = "02";//已抢单,待预约
    public static final String OrderStatus03 = "03";//已预约,待处理
    public static final String OrderStatus04 = "04";//已处理,待终验
    public static final String OrderStatus05 = "05";//已终验，待归档
    public static final String OrderStatus06 = "06";//拒绝预约
    public static final String OrderStatus07 = "07";//拒绝终验
    public static final String OrderStatus09 = "09";//客户预约,待深度预约
    public static final String OrderStatus10 = "10";//经纪人未抢单
    public static final String OrderStatus11 = "11";//经纪人未预约
    public static final String OrderStatus12 = "12";//经纪人未处理
    public static final String OrderStatus13 = "13";//渠道未派单
    public static final String OrderStatus14 = "14";//渠道未抢单
    public static final String OrderStatus15 = "15";//渠道未预约
    public static final String OrderStatus16 = "16";//渠道未处理
    public static final String OrderStatus17 = "17";//已转渠道
    public static final String OrderStatus18 = "18";//已转集团商家
    public static final String OrderStatus99 = "99";//订单已完成

    /*--------------------支付状态------------------------*/
    public static final String payStatus01 = "01";//未支付
    /**
     * Payment codes start at 01; there is no 00 payment constant.
     */
    public static final String payStatus02 = "02";//支付成功
    public static final String payStatus03 = "03";//支付失败
    public static final String payStatus04 = "04";//退款成功
    public static final String payStatus05 = "05";//退款失败
}
