package personal.nfl.fai.wechatpay.wxapi.utils;

import android.content.Context;

import java.util.Map;

import personal.nfl.fai.wechatpay.wxapi.beans.PayBean;

/**
 * Places a WeChat Pay order. There is no payment server to place it with, so no order is made and
 * nothing is paid.
 */
public class WXPayUtil {
    public static Map<String, Object> getWXOrderInfo(PayBean payBean, Context context) throws Exception {
        throw new Exception("没有支付服务器，无法下单");
    }
}
