/*
 * Keeps three arrays indexed in parallel (0 wechat, 1 qq, 2 sina): the type string, the UMShareAPI
 * platform and the row view, plus a bound flag for each row. onCreate wires up the rows and loads
 * the bindings from AccountApi. A tap on an unbound row asks UMShareAPI for the platform account,
 * and ThirdLoginListener hands the resulting ThirdLoginRequest to onThirdLogin. A bind request
 * then follows, and after it the list is reloaded. Activity results are forwarded to UMShareAPI so
 * it can complete the platform's authorization.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.syritra.reader.R;
import com.syritra.reader.layout.AccountThirdItem;
import com.syritra.reader.support.ThirdLoginListener;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.api.resp.ThirdBindResp;
import com.telrenex.xlib.api.resp.ThirdLoginRequest;
import com.telrenex.xlib.api.service.AccountApi;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;

/**
 * Third-party accounts: lists the user's WeChat, QQ and Weibo bindings; tapping an unbound one
 * asks the platform for the account and binds it.
 */
public class AccountThirdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The order must match PLATFORMS, items and the ids array in onCreate; changing one order
     * without the others would bind the wrong platform.
     */
    private static final String[] TYPES = {"wechat", "qq", "sina"};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
    private final AccountThirdItem[] items = new AccountThirdItem[3];
    /**
     * Set only by loadBindings. Until that response arrives every entry is false, so every row
     * counts as unbound and can be tapped.
     */
    private final boolean[] bound = new boolean[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_third);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        ((TextView) findViewById(R.id.tv_title)).setText("第三方账号");
        findViewById(R.id.iv_back).setOnClickListener(this);
        int[] ids = {R.id.item_wechat, R.id.item_qq, R.id.item_sina};
        for (int i = 0; i < 3; i++) {
            items[i] = (AccountThirdItem) findViewById(ids[i]);
            items[i].setOnClickListener(this);
        }
        loadBindings();
    }

    private void loadBindings() {
        AccountApi.listThirdBindings().subscribe(new Consumer<ThirdBindResp>() {
            @Override
            public void accept(ThirdBindResp resp) throws Exception {
                ThirdBindResp.BindInfo[] infos = {resp.getWechat(), resp.getQq(), resp.getSina()};
                for (int i = 0; i < 3; i++) {
                    // A row is bound only when its BindInfo exists and its bind field is exactly
                    // "1"; a null entry or any other value shows "未绑定".
                    bound[i] = infos[i] != null && "1".equals(infos[i].getBind());
                    items[i].setBindState(bound[i], bound[i] ? infos[i].getNickname() : "未绑定");
                }
            }
        }, new Consumer<Throwable>() {
            // A failed load leaves the rows and bound flags as they were.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        for (int i = 0; i < 3; i++) {
            // A tap on a row that is already bound does nothing; nothing in this class unbinds.
            if (v == items[i] && !bound[i]) {
                // getPlatformInfo starts the platform's authorization. The listener gets the row's
                // icon view, the type string and this activity, and it calls onThirdLogin with the
                // request to send.
                UMShareAPI.get(this).getPlatformInfo(this, PLATFORMS[i], new ThirdLoginListener(TYPES[i], this,
                        (ImageView) items[i].findViewById(R.id.iv_icon), new ThirdLoginListener.LoginCallback() {
                    @Override
                    public void onThirdLogin(ThirdLoginRequest request) {
                        AccountApi.bindThirdAccount(request).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean ok) throws Exception {
                                // The bindings are reloaded whatever the Boolean is, so the rows
                                // show the server's state after the attempt.
                                loadBindings();
                            }
                        }, new Consumer<Throwable>() {
                            // A failed bind request leaves the rows unchanged.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
                    }
                }));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so UMShareAPI can finish the authorization started in onClick.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageName() {
        return "第三方账号";
    }
}
