package constants;

/**
 * Login and payment values shared between screens: the login type stored as "sp_last_login", and
 * the order in progress (amount, channel, trade number) between placing it and checking its result.
 */
public final class LoginConstants {

    /** Stored in "sp_last_login" after a phone-number login. */
    public static final String LOGIN_TYPE_PHONE = "phone";

    /** Amount of the order being paid, in yuan. */
    public static float payAmount;
    /** "alipay" or "weixinpay". */
    public static String payChannel = "";
    /** The server's number for the order being paid. */
    public static String outTradeNo = "";

    private LoginConstants() {
    }
}
