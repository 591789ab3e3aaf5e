/*
 * Stand-in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase), which no registry
 * serves: a response of a given type with its error code, carried in an Intent's extras.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {
    public static final int ERR_OK = 0;
    /** What WeChat answers when nothing was paid. */
    public static final int ERR_COMM = -1;

    private static final String TYPE = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String ERR_STR = "_wxapi_baseresp_errstr";

    public int errCode;
    public String errStr;
    private int type;

    public BaseResp(int type, int errCode, String errStr) {
        this.type = type;
        this.errCode = errCode;
        this.errStr = errStr;
    }

    public int getType() {
        return type;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(TYPE, type);
        bundle.putInt(ERR_CODE, errCode);
        bundle.putString(ERR_STR, errStr);
    }

    /** The response in the extras, or null when they hold none. */
    public static BaseResp fromBundle(Bundle bundle) {
        if (bundle == null || !bundle.containsKey(TYPE)) return null;
        return new BaseResp(bundle.getInt(TYPE), bundle.getInt(ERR_CODE, ERR_COMM), bundle.getString(ERR_STR));
    }
}
