/*
 * Runs the payment screen for one order, paying through either the UnionPay or the Alipay SDK
 * depending on the payMethod extra. onCreate reads the order extras into static fields, fills the
 * labels and wires the agreement checkbox and pay button. A pay click sends transaction 4450185
 * through WaitActivity (request 999). onActivityResult passes the returned serial to handleMessage
 * through mHandler, and handleMessage starts the SDK that matches payMethod. UnionPay results come
 * back through onActivityResult with another request code, while Alipay results arrive on
 * mHandler1; both paths end by returning to MainActivity.
 */
package gd.proj183.gdpost.pay.unionpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.gardeBex.frame.view.CustomToast;
import com.chinapost.publiclibrary.ServiceInvoker;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.Constants;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.WaitActivity;
import gd.proj183.gardeBex.common.view.CommonView;
import gd.proj183.gardeBex.fun.alipay.Keys;
import gd.proj183.gardeBex.fun.alipay.Result;
import gd.proj183.gardeBex.fun.alipay.Rsa;
import gd.proj183.gardeBex.fun.main.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务订单支付相关逻辑入口，支持银联及支付宝支付
 */
public class OrderPayActivity extends CommonActivity implements Handler.Callback {

    public View fragmentView;

    private TextView myTextView;

    private Button payButton;

    private String TAG = "Tang";

    private static final String LOG_TAG = "UnionPay";
    /**
     * Wraps this activity as its Handler.Callback, so a serial posted from onActivityResult
     * reaches handleMessage on the main thread; the same handler is also given to the AliPay
     * constructor.
     */
    private Handler mHandler;

    // 支付明细流水号
    private static String paySeq = "";
    // 支付方式名称（用于页面显示）
    private static String payName = "";
    // 订单编号（用于页面显示）
    private static String orderNo = "";
    // 订单金额（数字格式）
    private static String payMoney = "";
    // 订单金额（显示格式）
    private static String moneyStr = "";
    // 支付方式
    private static String payMethod = "";
    // 交易名称，实际上是取得是缴款类型
    private static String subjectBody = "";
    // 记录支付宝和银联的类型字典值（客户端和后台配置文件定义对应）
    private String ylzfType = "16";
    /**
     * Both type codes keep these defaults unless the PAYMETHOD dictionary has a row with the
     * matching service name; handleMessage compares payMethod against them to choose the SDK.
     */
    private String zfbType = "G4";
    // 银联支付环境模式，未配置时默认为00
    private String mMode = "";

    private static final int PLUGIN_NOT_INSTALLED = -1;

    private static final int PLUGIN_NEED_UPGRADE = 2;

    /**
     * Set as msg.what on the Alipay result message, but mHandler1 switches only on default, so any
     * value is handled the same way.
     */
    private static final int RQF_PAY = 1;

    private static final int RQF_LOGIN = 2;

    /**
     * Holds the pay button's background as it was at startup, so CheckBoxListener can restore it
     * when the box is checked again.
     */
    private Drawable drawable = null;
    private CheckBox m_checkBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first, because the pay button and onActivityResult both depend on it being
        // ready.
        mHandler = new Handler(this);

        // setContentView must run with this view before any findViewById call below, because the
        // labels and buttons are looked up in its layout.
        commonView = new OrderPayView(this, R.layout.activity_order_pay);
        this.setContentView(commonView);
        ((CommonView) commonView).setListener(this);

        // 加载取得支付方式
        List<Map<String, String>> listmap = DataDictionaryUtil.queryData(this,
                "PAYMETHOD");
        // Rows are matched by display name; a later row with the same name overwrites an earlier
        // code, and no match keeps the field default.
        for (Map<String, String> map : listmap) {
            String serviceName = map.get("SERVICENAME");
            if ("银联手机支付".equals(serviceName)) {
                ylzfType = map.get("SERVICECODE");
            } else if ("支付宝支付".equals(serviceName)) {
                zfbType = map.get("SERVICECODE");
            }
        }

        Bundle bundle = getIntent().getExtras();

        // A missing orderNo becomes "" and a missing payMoney becomes "0.00"; subjectBody,
        // payMethod and payName are trimmed directly, so the caller must supply them.
        orderNo = bundle.getString("orderNo") == null ? "" : bundle.getString(
                "orderNo").trim();
        payMoney = bundle.getString("payMoney") == null ? "0.00" : bundle
                .getString("payMoney").trim();

        subjectBody = bundle.getString("subjectBody").trim(); // 缴款类型
        payMethod = bundle.getString("payMethod").trim(); // 支付方式
        payName = bundle.getString("payName").trim();
        // The amount is shown with two spaces and the unit, e.g. payMoney "12.50" is shown as
        // "12.50  元".
        moneyStr = payMoney + "  " + "元";
        TextView ordNo = (TextView) this.findViewById(R.id.oraderVal);
        ordNo.setText(orderNo);
        TextView ordMony = (TextView) this.findViewById(R.id.payMonyVal);
        ordMony.setText(moneyStr);

        TextView ordTip = (TextView) this.findViewById(R.id.public_tip_info);

        String tipMessage = DataDictionaryUtil.getValueFromAndoridConfigFor183("A-DESC_BEFORE_PAY"); // 获取后台定义的提示信息
        // A null config value shows only the six-space indent.
        if (tipMessage == null) {
            tipMessage = "";
        }

        ordTip.setText("      " + tipMessage);
        TextView payType = (TextView) this.findViewById(R.id.payTypeVal);
        payType.setText(payName);

        //checkbox状态，控制支付按钮状态
        m_checkBox = (CheckBox) this.findViewById(R.id.checkBox_pay);
        // Checking the box here fires the listener, which sets the button's clickable state and
        // background before the user touches anything.
        m_checkBox.setChecked(true);
        m_checkBox.setOnCheckedChangeListener(new CheckBoxListener());

        //用户协议链接按钮
        myTextView = (TextView) this.findViewById(R.id.checkBox_pay_info);
        myTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Falls back to a built-in address when the config key is absent, and opens it
                // with ACTION_VIEW in whatever app handles the URI.
                String agreementUrl = DataDictionaryUtil.getValueFromAndoridConfigFor183("A-AGREEMENT_URL");
                if (agreementUrl == null) {
                    agreementUrl = "http://terms.example/agreement/agreement.jsp";
                }
                Uri uri = Uri.parse(agreementUrl);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });


        //支付按钮，点击进行付款
        payButton = (Button) this.findViewById(R.id.payButton);
        // The tag is read only by the click log below.
        payButton.setTag(0);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("UnionPay", " " + v.getTag());
                // Only this order is paid, so each list holds one element and generate4450185
                // writes a record count of 1.
                ArrayList<String> orderNos = new ArrayList<String>();
                ArrayList<String> orderMoneys = new ArrayList<String>();
                orderNos.add(orderNo);
                orderMoneys.add(payMoney);
                getTn(orderNos, orderMoneys);
            }
        });

        //点击支付按钮背景变色
        payButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The pressed and released images are swapped only while the box is checked;
                // returning false leaves the event unconsumed, so the click listener still fires.
                if (m_checkBox.isChecked()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        view.setBackgroundResource(R.drawable.pay_now_down);
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        view.setBackgroundResource(R.drawable.pay_now_up);
                }
                return false;
            }
        });

        //获取复选框控制图片
        drawable = payButton.getBackground();

        // 点击标题栏，验证用户是否退出订单,同实体键
        ((CommonView) commonView).public_title_back.setVisibility(View.VISIBLE); // 返回按钮显示
        ((CommonView) commonView).public_title_back
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shows the same confirmation as the hardware back key, and both dialogs
                        // share the listener field.
                        AlertDialog isExit = new AlertDialog.Builder(
                                OrderPayActivity.this).create(); // 创建对话框
                        isExit.setTitle("系统提示");
                        isExit.setMessage("确定要退出订单支付吗？");
                        isExit.setButton("确定", listener); // 设置按钮
                        isExit.setButton2("取消", listener);
                        isExit.show(); // 显示对话框
                    }
                });
    }

    /*
     * @brief 组装请求报文并交由WaitActivity发送，以获取支付流水号
     */
    public void getTn(ArrayList orderNos, ArrayList orderMoneys) {
        // The packet is sent by WaitActivity, not here; the reply comes back through
        // onActivityResult under request code 999.
        String requestMessage = generate4450185(orderNos, orderMoneys);

        // 跳转到特定等待页面，通过等待页面发送 后台请求
        Intent iWait = new Intent();
        iWait.putExtra("keyRequestMessage", requestMessage);
        iWait.putExtra("isSimulator", false);

        iWait.setClass(this, WaitActivity.class);
        startActivityForResult(iWait, 999);
    }

    /*
     * @brief 根据支付方式调起支付宝或银联支付控件
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
        Log.e("UnionPay", " " + msg.obj);

        // msg.obj is the serial taken from the server reply; if it is null or empty, only an error
        // dialog is shown, and the user can press pay again.
        if (msg.obj == null || ((String) msg.obj).length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            // 调用支付宝SDK
            if (zfbType.equals(payMethod)) {
                //---------支付宝代码开始-------------
                try {

                    // subjectBody fills both the subject and body fields, and paySeq, stored by
                    // onActivityResult, becomes out_trade_no.
                    String orderInfo = getNewOrderInfo(subjectBody, subjectBody, paySeq, payMoney);

                    // 对订单做RSA 签名
                    String sign = null;
                    // A null order string means an Alipay setting was missing, so the screen
                    // closes with a toast instead of paying.
                    if (orderInfo == null) {
                        this.finish();
                        CustomToast.showToast(this, "抱歉！数据错误,请重启应用重新加载！");
                    } else {
                        String unDecryptPrivateKey;
                        try {
                            // The stored private key is decrypted with Constants.SIGN_DESCODE
                            // before signing; a thrown exception closes the screen and returns
                            // early.
                            unDecryptPrivateKey = ServiceInvoker.decrypt(
                                    Keys.PRIVATE, Constants.SIGN_DESCODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("Tang",
                                    "============支付宝私钥解析错误1！============");
                            this.finish();
                            CustomToast.showToast(this, "抱歉！数据错误,请重启应用重新加载！");
                            return false;
                        }
                        if (unDecryptPrivateKey == null) {
                            Log.d("Tang",
                                    "============支付宝私钥解析错误2！============");
                            this.finish();
                            CustomToast.showToast(this, "抱歉！数据错误,请重启应用重新加载！");
                        } else {
                            // The signature is URL-encoded and appended after the order fields,
                            // giving a string that ends in &sign="..."&sign_type="RSA".
                            sign = Rsa.sign(orderInfo, unDecryptPrivateKey);
                            sign = URLEncoder.encode(sign, "utf-8");
                            orderInfo += "&sign=\"" + sign + "\"&" + getSignType();
                            final String orderInfo2 = orderInfo;
                            // alipay.pay returns only with the result string, so it runs on a
                            // worker thread, and the result is passed to mHandler1 for the UI work
                            // on the main thread.
                            Thread s = new Thread() {

                                @Override
                                public void run() {
                                    // 构造AliPayBuilder对象
                                    AliPay alipay = new AliPay(
                                            OrderPayActivity.this, mHandler);

                                    // 调用pay方法获取支付结果
                                    String result = alipay.pay(orderInfo2);
                                    Message msg = new Message();
                                    msg.what = RQF_PAY;
                                    msg.obj = result;
                                    mHandler1.sendMessage(msg);
                                }
                            };
                            s.start();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                //---------支付宝代码结束-------------

            }
            // 调用银联SDK
            else if (ylzfType.equals(payMethod)) {

                //---------银联代码开始-------------
                String tn = (String) msg.obj;
                Log.e("MainActivity", "获取到tn2=" + tn);
                mMode = DataDictionaryUtil
                        .getValueFromAndoridConfigFor183("A-UNION_MODE");
                // The plugin mode is "00" when the config key is absent; otherwise the configured
                // value is trimmed.
                if (mMode == null) {
                    mMode = "00";
                } else {
                    mMode = mMode.trim();
                }

                // Launches the UnionPay plugin for a result; its outcome arrives in
                // onActivityResult with a request code other than 999.
                UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null,
                        tn, mMode);
                //---------银联代码结束-------------

            }
        }

        return false;
    }

    /*
     * @brief 组装支付宝订单支付参数，配置参数缺失时返回null
     */
    private String getNewOrderInfo(String subject, String body, String out_trade_no, String total_fee) {
        // 判断支付宝参数是否获取到
        if (Keys.DEFAULT_PARTNER == null
                || Keys.DEFAULT_SELLER == null
                || Keys.PRIVATE == null
                || Keys.PUBLIC == null
                || Keys.NOTIFY_URL == null
                || Keys.APP_ID == null
                || Keys.APPENV == null
                || Keys.IT_B_PAY == null
                || Constants.SIGN_DESCODE == null) {
            // Every listed setting must be non-null; a missing one makes the caller close the
            // screen.
            Log.d("Tang", "============未获取到支付宝配置参数！============");

            return null;
        }
        // Builds key="value" pairs joined by &, e.g.
        // partner="P"&out_trade_no="S"&subject="B"&body="B"&total_fee="1.00"&...; only notify_url
        // and return_url are URL-encoded.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("partner=\"");
            sb.append(Keys.DEFAULT_PARTNER);
            sb.append("\"&out_trade_no=\"");
            sb.append(out_trade_no);          //---订单支付流水号
            sb.append("\"&subject=\"");

            sb.append(subject); 				//---商品名称
            sb.append("\"&body=\"");
            //---商品详情
            sb.append(body);
            sb.append("\"&total_fee=\"");
            sb.append(total_fee);             //---订单金额
            sb.append("\"&notify_url=\"");
            // 网址需要做URL编码
            sb.append(URLEncoder.encode(Keys.NOTIFY_URL, "utf-8"));

            //----支付接口名称
            sb.append("\"&service=\"mobile.securitypay.pay");

            sb.append("\"&_input_charset=\"UTF-8");
            sb.append("\"&return_url=\"");
            sb.append(URLEncoder.encode("http://m.alipay.com", "utf-8"));

            sb.append("\"&payment_type=\"1");
            sb.append("\"&seller_id=\"");
            sb.append(Keys.DEFAULT_SELLER);

            sb.append("\"&app_id=\"");
            sb.append(Keys.APP_ID);

            sb.append("\"&appenv=\"");
            sb.append(Keys.APPENV);

            sb.append("\"&it_b_pay=\"");
            sb.append(Keys.IT_B_PAY);
            sb.append("\"");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this catch is not expected to run; if it did, the
            // partly built string would be returned.
            e.printStackTrace();
        }

        return new String(sb);
    }

    /*
     * @brief get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // This fixed pair is appended after the signature, so it is not part of the signed text.
        String getSignType = "sign_type=\"" + "RSA" + "\"";
        return getSignType;
    }

    /**
     * 接收支付宝支付结果，提示后返回主页面
     */
    Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 支付宝结果集
            Result result = new Result((String) msg.obj);
            // Result is built from the raw reply string, and its message is shown in the toast
            // below.
            Log.i("Tang", "支付宝（result）:" + result.getResultCodeToString());
            // 支付成功时降低未完成订单数
            if (((String) msg.obj).contains("resultStatus={9000}") && MainActivity.unCompleteOrderForm > 0) {
                MainActivity.unCompleteOrderForm--;
            }

            // The switch has only a default branch, so every Alipay outcome, success or not, shows
            // the toast and returns to MainActivity.
            switch (msg.what) {
                default:

                    Toast.makeText(OrderPayActivity.this,
                            result.getResultCodeToString(), Toast.LENGTH_SHORT)
                            .show();
                    Intent intent = new Intent(OrderPayActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /*
     * @brief 接收WaitActivity返回的流水号及银联支付控件返回的支付结果
     * @param data：返回的结果数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The message is obtained for every result but sent only when a serial is found.
        Message msg = mHandler.obtainMessage();

        // Any result other than RESULT_OK, from WaitActivity or the plugin, is only logged.
        if (resultCode == Activity.RESULT_OK) {	// WaitAcitity返回结果后启动成功

            if (requestCode == 999) {	// 获取服务器返回的交易流水号成功
                // 从包内获取用户交易流水号
                String mReturnedStr = data.getExtras().getString("keyReturnedStr");
                @SuppressWarnings("unchecked")
                List<HashMap<String, Object>> serializableExtra = (List<HashMap<String, Object>>)
                        data.getSerializableExtra("messageMapList");

                // 流水号不空则交给支付控件进行线上支付
                if (!mReturnedStr.isEmpty()) {

                    Log.e("MainActivity", "onActivityResult" + mReturnedStr);
                    // The reply is parsed as JSON; the payment detail serial is stored in paySeq
                    // for the Alipay order, and the payment serial is sent to handleMessage.
                    HashMap<String, Object> jmap = JsonTools.getMap(mReturnedStr);
                    paySeq = (String) jmap.get("D44_70_PAY_DETAIL_SEQ");

                    // 交易流水号
                    String tn = (String) jmap.get("D44_70_PAYSEQ");

                    Log.e("Tang", "支付明细流水号：" + paySeq);
                    Log.e("Tang", "第三方支付流水：" + tn);

                    msg.obj = tn;
                    mHandler.sendMessage(msg);

                } else {
                    //没有生成流水号
                    CustomToast.showToast(this, "支付错误！请稍后再试！");
                    Log.d("Tang", "==========支付过程，无法生成流水号。============");
                }

            } else {	// 其余请求（银联支付控件返回）

                // Null data from the plugin is treated as having no result, and the screen returns
                // to MainActivity without a dialog.
                if (data == null) {
                    Intent intent = new Intent(OrderPayActivity.this, MainActivity.class);
                    startActivity(intent);
                    return;
                }

                // pay_result is compared without regard to case against success, fail and cancel;
                // any other value is treated as an uncertain state.
                String str = data.getExtras().getString("pay_result");
                String resultMessage;

                if (str.equalsIgnoreCase("success")) { // 成功
                    resultMessage = DataDictionaryUtil.getValueFromAndoridConfigFor183("A-DESC_PAY_SUCC");

                    if (resultMessage == null) {
                        resultMessage = "恭喜，支付成功了！稍后会自动办理业务，请在订单管理中跟踪订单办理情况。";
                    }

                    // 降低未完成订单数
                    if (MainActivity.unCompleteOrderForm > 0) {
                        MainActivity.unCompleteOrderForm--;
                    }

                    // After success the button is locked and the checkbox is disabled, so
                    // CheckBoxListener cannot make the button clickable again.
                    payButton.setClickable(false);
                    payButton.setText("已支付成功!");
                    m_checkBox.setEnabled(false);
                } else if (str.equalsIgnoreCase("fail")) { // 失败
                    resultMessage = DataDictionaryUtil.getValueFromAndoridConfigFor183("A-DESC_PAY_FAIL");
                    if (resultMessage == null) {
                        resultMessage = "支付失败！";
                    }

                    // With the flag unset or "0", a failure locks the button; any other value
                    // leaves it usable for another try.
                    String payFailFlag = DataDictionaryUtil.getValueFromAndoridConfigFor183("A-FLAG_PAY_FAIL");
                    if (payFailFlag == null) {
                        payFailFlag = "0";
                    }
                    if ("0".equals(payFailFlag)) {
                        payButton.setClickable(false);
                        payButton.setText("支付失败!");
                        m_checkBox.setEnabled(false);
                    }

                } else if (str.equalsIgnoreCase("cancel")) {  // 取消
                    resultMessage = DataDictionaryUtil.getValueFromAndoridConfigFor183("A-DESC_PAY_CANL");
                    if (resultMessage == null) {
                        resultMessage = "用户取消了支付";
                    }

                    // With the flag unset (default "1"), a cancel leaves the button usable; only
                    // "0" locks it.
                    String payCancelFlag = DataDictionaryUtil.getValueFromAndoridConfigFor183("A-FLAG_PAY_CANCEL");
                    if (payCancelFlag == null) {
                        payCancelFlag = "1";
                    }

                    if ("0".equals(payCancelFlag)) {
                        payButton.setClickable(false);
                        payButton.setText("用户取消了支付!");
                        m_checkBox.setEnabled(false);
                    }


                } else { // error
                    // An uncertain state always locks the button, to stop a second payment for an
                    // order that may already be paid.
                    resultMessage = "支付状态不确定，稍后系统会自动处理。";

                    payButton.setClickable(false);
                    payButton.setText("支付状态不确定，请暂时不要再次支付。");
                    m_checkBox.setEnabled(false);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("支付结果通知");
                builder.setMessage(resultMessage);
                builder.setInverseBackgroundForced(true);
                // Confirming the dialog returns to MainActivity for every outcome.
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 退出到首页
                        Intent intent = new Intent(OrderPayActivity.this, MainActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        } else {	// WaitAcitity返回结果后启动失败
            Log.e("MainActivity", "onActivityResult ERROR get keyReturnedStr");
        }
    }

    /*
     * @brief 按返回键时确认是否退出订单支付
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key shows the same exit confirmation as the title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog isExit = new AlertDialog.Builder(this).create(); // 创建对话框


            isExit.setTitle("系统提示");
            isExit.setMessage("确定要退出订单支付吗？");
            isExit.setButton("确定", listener); // 设置按钮
            isExit.setButton2("取消", listener);
            isExit.show(); // 显示对话框
        }

        return false;
    }

    /*
     * @brief 处理提示框监听器
     */
    // 监听对话框里面的button点击事件
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        // The positive button opens MainActivity without finishing this activity; the negative
        // button only lets the dialog close.
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: // "确认"按钮返回主页面


                    Intent intent = new Intent(OrderPayActivity.this, MainActivity.class);
                    startActivity(intent);

                    break;
                case DialogInterface.BUTTON_NEGATIVE: // "取消"第二个按钮取消对话框

                    break;
                default:
                    break;
            }
        }
    };

    /*
     * @brief 组装4450185交易请求报文
     * @param orderNos：订单号列表
     * @param orderMoneys：订单金额列表
     * @return 数据封装后的请求报文字符串
     */
    public static String generate4450185(ArrayList<String> orderNos, ArrayList<String> orderMoneys) {
        // LinkedHashMap keeps insertion order, so the packet lists the record count, then order
        // numbers, then amounts; the two lists are paired by index and should be the same length.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("D44_70_RECORDNUM", orderNos.size());

        // 加入订单流水号
        map.put("D44_70_ORDER_NO", orderNos);

        // 加入订单金额
        map.put("D44_70_ORDER_MONEY", orderMoneys);

        // 交易编码及生成请求报文(固定)
        String tranCode = "4450185";
        // The organization and teller codes come from the GlobalData system bean, which must be
        // set before a payment is made.
        String requestMessage = JsonTools.getPackets(map,

                GlobalData.getInstance().getSystemBean()
                        .getOrganizationCode(), GlobalData.getInstance()
                        .getSystemBean().getTellerCode(), tranCode);

        return requestMessage;
    }

    /**
     * 设置执行监听器，检测复选框状态
     */
    class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
        // 重写OnCheckedChanged方法
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // If checked, the button becomes clickable and its background is set to the released
            // image, then replaced at once by the saved startup drawable. If unchecked, the button
            // is blocked with the yellow background and a prompt.
            if (m_checkBox.isChecked()) {
                payButton.setClickable(true);
                payButton.setText("");
                payButton.setBackgroundResource(R.drawable.pay_now_up);
                payButton.setBackgroundDrawable(drawable);
            } else {
                payButton.setClickable(false);
                payButton.setBackgroundResource(R.drawable.yellow_long_button);
                payButton.setText("请勾选同意后支付");
            }
        }
    }

}
