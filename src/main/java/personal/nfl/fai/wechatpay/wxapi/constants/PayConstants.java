package personal.nfl.fai.wechatpay.wxapi.constants;

/**
 * WeChat Pay settings; each App sets WX_APP_ID. There is no payment server, so no URL is told of
 * payments.
 */
public class PayConstants {
    public static String WX_APP_ID = "";
    public static String NOTIFY_URL = "";
}
