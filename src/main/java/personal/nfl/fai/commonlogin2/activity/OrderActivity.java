/*
 * Shows an order's detail text and total, then on click checks the WeChat client and sends a
 * WeChat Pay request. onCreate reads detail, sum and an OrderBean from the intent. A click runs
 * wxCanPay, then jumpToWXPay, which shows a progress dialog and on a background thread builds a
 * PayBean, fetches order info through WXPayUtil and hands it to the WeChat API as a PayReq.
 * onResume dismisses that dialog.
 */
package personal.nfl.fai.commonlogin2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.common.activity.CommonActivity;
import com.nortetia.common.utils.DialogManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import personal.nfl.fai.commonlogin2.R;
import personal.nfl.fai.commonlogin2.bean.OrderBean;
import personal.nfl.fai.wechatpay.wxapi.beans.PayBean;
import personal.nfl.fai.wechatpay.wxapi.constants.PayConstants;
import personal.nfl.fai.wechatpay.wxapi.utils.WXPayUtil;

/**
 * Description: 显示订单详情和金额，并发起微信支付
 */

public class OrderActivity extends CommonActivity {

    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_AUTH_FLAG = 2;
    public static final long DEFAULT_AMOUNT = 1;
    public static final String DEFAULT_DESCRIBE = "测试订单";

    private TextView etOrderDetail;
    private TextView tvSum;
    private String orderDetail;
    private int sum;
    private OrderBean orderBean = null;

    //IWXAPI 是第三方app和微信通信的openapi接口
    IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        // Created once here and reused by wxCanPay and by the pay thread.
        iwxapi = WXAPIFactory.createWXAPI(this, PayConstants.WX_APP_ID);

        orderDetail = getIntent().getStringExtra("orderDetail");
        // A missing sum defaults to 0 yuan.
        sum = getIntent().getIntExtra("sum", 0);
        orderBean = getIntent().getParcelableExtra("orderBean");

        etOrderDetail = (TextView) findViewById(R.id.et_order_detail);
        tvSum = (TextView) findViewById(R.id.tv_sum);

        etOrderDetail.setText(orderDetail);
        tvSum.setText(sum + "元");



        // When an OrderBean is passed, its list of app names replaces the plain detail text set
        // above.
        if (orderBean != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("您已购买以下软件：\n\n");

            for (OrderBean.PurchaseApp app : orderBean.getApps()) {
                sb.append(app.getAppName()).append("\n");
            }
            etOrderDetail.setText(sb.toString());
        }

    }

    public void onClick(View view) {
        if (wxCanPay()) {
            jumpToWXPay();
        }
    }

    /**
     * 验证是否可以使用微信支付
     *
     * @return
     */
    private boolean wxCanPay() {
        // Any exception from the client checks is reported as needing the latest client and blocks
        // payment.
        try {
            if (!iwxapi.isWXAppInstalled()) {
                Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (!iwxapi.isWXAppSupportAPI()) {
                Toast.makeText(this, "当前微信版本不支持支付", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "请安装最新微信客户端", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 跳转微信支付
     */
    private void jumpToWXPay() {
        DialogManager.showProgressDialog(this, getString(com.nortetia.common.R.string.dialog_waiting));
        // The order request and sendReq run on a new thread; a failure there is only printed, so
        // the progress dialog stays until onResume dismisses it.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> wxOrderInfo = WXPayUtil.getWXOrderInfo(getPayBean(), OrderActivity.this);

                    PayReq req = new PayReq();
                    // Each field is copied from the map by its lowercase key; a missing key leaves
                    // that field null.
                    req.appId = (String) wxOrderInfo.get("appid");//微信公众号分配的appid
                    req.partnerId = (String) wxOrderInfo.get("partnerid");//微信支付分配的商户号
                    req.prepayId = (String) wxOrderInfo.get("prepayid");//预支付交易会话ID
                    req.nonceStr = (String) wxOrderInfo.get("noncestr");//随机字符串
                    req.timeStamp = (String) wxOrderInfo.get("timestamp");//时间戳
                    req.packageValue = (String) wxOrderInfo.get("package");//扩展字段
                    req.sign = (String) wxOrderInfo.get("sign");//签名
                    iwxapi.sendReq(req);//调用微信客户端
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(payRunnable).start();
    }

    private PayBean getPayBean() {
        PayBean payBean = new PayBean();
        // sum is in yuan and the amount in fen, e.g. sum 3 gives 300.
        payBean.setAmount((int) (sum * 100)); // 设置微信支付金额 以分为单位
        // The description is a fixed label followed by the phone number, the real fee and every
        // app id, joined with no separators.
        StringBuffer sb = new StringBuffer();
        sb.append("订单编号：");
        sb.append(orderBean.getPhoneNumber());
        sb.append(orderBean.getRealFee());
        for (OrderBean.PurchaseApp app : orderBean.getApps()) {
            sb.append(app.getAppId());
        }
        payBean.setDescribe(sb.toString()); // 设置订单内容描述
        payBean.setBody(getString(getApplicationInfo().labelRes) + "-软件购买"); // 设置微信支付内容主题
        payBean.setTime(System.currentTimeMillis()); // 设置时间戳
        payBean.setNotify_url(PayConstants.NOTIFY_URL);

        return payBean;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the waiting dialog whenever the activity comes back to the foreground, such as on
        // return from the WeChat client.
        DialogManager.dismissProgressDialog();
    }
}
