/*
 * Receives WeChat share results. onCreate registers with the SDK and passes it the launching
 * intent, and the SDK then calls onResp. A successful share logs the stored news id, a cancel or
 * an auth denial shows a toast, and the activity finishes in every case.
 */
package net.dravator.d0432.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.UtilsMethod;

public class WXEntryActivity extends WXCallbackActivity {
    private IWXAPI api;
    int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument is the WeChat app id, taken from the shared config array; false
        // turns off the signature check.
        api = WXAPIFactory.createWXAPI(this, TempHttpParams.appConfing[5], false);
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
    }

    @Override
    public void onResp(BaseResp resp) {

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // count belongs to this activity instance, so only the first success before finish
                // sends a log. An empty or null news id sends none.
                count++;
                if (!TextUtils.isEmpty(WXData.getInstance().getNewsId()) &&
                        count == 1) {
                    UtilsMethod.submitShareLog(this, WXData.getInstance().getNewsId(), SHARE_MEDIA.WEIXIN + "");
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastView.showToast("取消分享");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastView.showToast("分享失败");
                break;
        }
        // Other error codes show no toast but still close the activity.
        finish();
    }
}
