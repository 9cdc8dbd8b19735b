package fm;

import com.blankj.utilcode.util.AppUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zy.gamapp.App;

import payment.WxPayRequest;

/** WeChat Pay through the WeChat OpenSDK. */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    private IWXAPI api(String appId) {
        return WXAPIFactory.createWXAPI(App.getAppContext(), appId);
    }

    /** Whether the WeChat app is on this device. */
    public boolean isWxInstalled() {
        return AppUtils.isAppInstalled("com.tencent.mm");
    }

    /** Hands the order to WeChat; false when WeChat could not take it. */
    public boolean sendRequest(WxPayRequest request) {
        PayReq req = new PayReq();
        req.appId = request.getAppId();
        req.partnerId = request.getPartnerId();
        req.prepayId = request.getPrepayId();
        req.nonceStr = request.getNonceStr();
        req.timeStamp = request.getTimeStamp();
        req.packageValue = request.getPackageValue();
        req.sign = request.getPaySign();
        IWXAPI api = api(request.getAppId());
        api.registerApp(request.getAppId());
        return api.sendReq(req);
    }
}
