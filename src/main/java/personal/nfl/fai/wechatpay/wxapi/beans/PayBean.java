package personal.nfl.fai.wechatpay.wxapi.beans;

/**
 * A WeChat Pay order: amount in fen, description, subject, time stamp and the URL told of the
 * payment.
 */
public class PayBean {
    private int amount;
    private String describe;
    private String body;
    private long time;
    private String notify_url;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
