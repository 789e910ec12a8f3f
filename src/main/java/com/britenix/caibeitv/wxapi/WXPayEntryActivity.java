/*
 * Shows the result of a WeChat payment. onCreate builds the WeChat API object, and both onCreate
 * and onNewIntent pass the incoming intent to it, with this activity as the handler that receives
 * onResp. onResp maps the pay response code to a status image and text. On every outcome except
 * cancel, it closes PayActivity if that is the current activity. Success also sets the shared
 * refresh flag in Constant and posts a PaySucEvent on the default EventBus.
 */
package com.britenix.caibeitv.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartaria.zrx.R;
import com.callato.caibeitv.activity.PayActivity;
import com.callato.caibeitv.entity.PaySucEvent;
import com.callato.caibeitv.utils.ActivityManage;
import com.callato.caibeitv.utils.Constant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	private static final String TAG = "WXPayEntryActivity";
	private ImageView stateImage;
	private TextView infoText;

    public static final String APP_ID = "YOUR_WX_APP_ID";

	private IWXAPI wxApi;

	/**
	 * Finishes the activity that ActivityManage reports as current only when it is a PayActivity,
	 * so any other foreground screen is left open.
	 */
	private void finishPayActivity() {
	    Activity activity = ActivityManage.getActivityManage().getCurrentActivity();
	    if (activity instanceof PayActivity) {
	        activity.finish();
        }

    }

	private void initViews() {
		stateImage = findViewById(R.id.img_state);
		infoText = findViewById(R.id.tv_info);
	}

	public void onBackClick(View v) {
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);

		initViews();

		wxApi = WXAPIFactory.createWXAPI(this, APP_ID);

        // initViews runs first so stateImage and infoText are set before any response handled here
        // writes to them.
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest intent delivered to this reused
		// instance.
		setIntent(intent);

        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String message = "onPayFinish, errCode = " + resp.errCode;

		// 5: WeChat pay command type
		if (resp.getType() == 5) {
			// Cancel closes this screen without changing PayActivity or showing a status.
			if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                finish();
			}else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			    //支付成功
                stateImage.setImageResource(R.mipmap.pay_suc);
                infoText.setText(R.string.pay_suc);
                Constant.isNeedRefreshPayStatus = true;
                EventBus.getDefault().post(new PaySucEvent());
                finishPayActivity();
            }  else if (resp.errCode == BaseResp.ErrCode.ERR_COMM){
                stateImage.setImageResource(R.mipmap.pay_faild);
                infoText.setText(R.string.pay_failed);
                finishPayActivity();
            } else {
                stateImage.setImageResource(R.mipmap.pay_wait);
                infoText.setText(R.string.unknown_error);
                finishPayActivity();
            }
		}
	}
}
