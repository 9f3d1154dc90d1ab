/*
 * Holds payment settings as constants, each fetched once through DataDictionaryUtil by its own
 * configuration key when the class is first initialized.
 */
package gd.proj183.gardeBex.fun.alipay;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

/**
 * Because the fields are static final, their values stay fixed for the life of the process. A
 * configuration change made after this class is loaded is not seen here.
 */
public final class Keys {


	 /**
     * 合作身份者id，用签约支付宝账号登录ms.alipay.com后，在账户信息页面获取
     */
    public static final String DEFAULT_PARTNER = DataDictionaryUtil
	.getValueFromAndoridConfigFor183("A-PARTNER_ID");

    /**
     * 收款支付宝账号，以2088开头由16位纯数字组成的字符串
     */
    public static final String DEFAULT_SELLER = DataDictionaryUtil
	.getValueFromAndoridConfigFor183("A-SELLER_ID");

    /**
     * 商户（RSA）私钥
     */
    public static final String PRIVATE = DataDictionaryUtil
	.getValueFromAndoridConfigFor183("A-SIGN_KEY");

    /**
     * 支付宝（RSA）公钥，用签约支付宝账号登录ms.alipay.com后，在密钥管理页面获取
     */
    public static final String PUBLIC = DataDictionaryUtil
	.getValueFromAndoridConfigFor183("A-PUBLICSIGN_KEY");
    
    /**
     * 服务器异步通知虚拟页面
     */
    public static final String NOTIFY_URL = DataDictionaryUtil
    .getValueFromAndoridConfigFor183("A-NOTIFY_URL");
    
    /**
     * 应用id
     */
    public static final String APP_ID = DataDictionaryUtil
    .getValueFromAndoridConfigFor183("A-APP_ID");
    
    /**
     * 新订单支付使用参数
     */
    public static final String APPENV = DataDictionaryUtil
    .getValueFromAndoridConfigFor183("A-APPENV");
    
    /**
     * 新订单支付使用参数
     */
    public static final String IT_B_PAY = DataDictionaryUtil
    .getValueFromAndoridConfigFor183("A-IT_B_PAY");
}
