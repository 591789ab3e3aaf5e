/*
 * Login screen that signs in through WeChat. Tapping the WeChat icon asks the sharing SDK for
 * platform info, a ThirdLoginListener turns the answer into a ThirdLoginRequest, and loginCallback
 * sends it to AccountApi. On a true result, user info is refreshed and the screen closes. The
 * screen also closes on the back button, on a successful presenter login, or on a LoginFinishEvent
 * from the event bus.
 */
package com.syritra.reader.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syritra.reader.R;
import com.syritra.reader.contract.ILoginPresenter;
import com.syritra.reader.iview.LoginView;
import com.syritra.reader.presenter.LoginPresenter;
import com.syritra.reader.support.ThirdLoginListener;
import com.blankj.utilcode.utils.ToastUtils;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.api.resp.ThirdLoginRequest;
import com.telrenex.xlib.api.service.AccountApi;
import com.telrenex.xlib.api.service.UserRepository;
import com.telrenex.xlib.model.LoginFinishEvent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录和绑定 activity
 *
 */
public class WxLoginActivity extends BaseActivity implements LoginView {

    @BindView(R.id.iv_logo)
    public ImageView iv_logo;

    private ILoginPresenter presenter;
    private UMShareAPI shareApi;
    /**
     * Created in onCreate and handed to each ThirdLoginListener. Its handlers call finish and show
     * toasts on this activity.
     */
    ThirdLoginListener.LoginCallback loginCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxlogin);
        StatusBarCompat.setStatusBarColor(this,android.R.color.white,true);
        ButterKnife.bind(this);
        presenter = new LoginPresenter(this);
        shareApi = UMShareAPI.get(this);
        // This registration is matched by unregister in onDestroy, so the activity stops receiving
        // LoginFinishEvent once it is gone.
        EventBus.getDefault().register(this);

        loginCallback = new ThirdLoginListener.LoginCallback() {
            @Override
            public void onThirdLogin(ThirdLoginRequest request) {
                AccountApi.loginWithThird(request).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean result) throws Exception {
                        handleResult(result);
                    }

                    // On success it refreshes user info and closes the activity.
                    public void handleResult(@NonNull Boolean result) throws Exception {
                        if (result) {
                            // Subscribed only to start the refresh; finish does not wait for it.
                            UserRepository.getUserInfo().subscribe();
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable error) throws Exception {
                        // A failed login call only shows a short toast, and the screen stays open
                        // so the user can try again.
                        ToastUtils.showShortToastSafe(error.getMessage());
                    }
                });
            }
        };
        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to authorize when it fetches user info, and is set up before the WeChat
        // button can be used.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    @OnClick({R.id.iv_back, R.id.iv_wechat})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_wechat:
                shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new ThirdLoginListener("wechat", this, iv_logo, loginCallback));
                break;

            default:
                break;
        }
    }


    private void openRegister(){

        Intent intent = new Intent(this, BindActivity.class);
        intent.putExtra(BindActivity.EXTRA_MODE, BindActivity.MODE_REGISTER);
        startActivity(intent);
    }


    @Override
    public void onLoginResult(Boolean success) {
        if (success) {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes this screen on the main thread whenever any part of the app posts LoginFinishEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginFinishEvent event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the sharing SDK so that the WeChat authorization it started
        // can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageName() {
        return "登录";
    }
}
