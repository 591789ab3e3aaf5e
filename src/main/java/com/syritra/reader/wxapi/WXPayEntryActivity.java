/*
 * Receives WeChat payment results. onCreate hands the launching intent to the WeChat API with this
 * class as the handler, and onResp shows a success or failure toast for pay responses and closes
 * the screen.
 */
package com.syritra.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// 5: pay response
		if (baseResp.getType() == 5) {
			// An error code of zero counts as success, and any other code logs the response
			// details and shows the failure toast. Responses of any other type are ignored and
			// leave the screen open.
			if (baseResp.errCode == 0) {
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();

				finish();
			} else {
				Log.e("xxx", baseResp.errCode + " " + baseResp.getType() + "  " + baseResp.errStr + "  " + baseResp.toString());
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

}
