/*
 * Registration screen. It checks the username and password fields as the user types and uses the
 * result to enable or disable the register button. On a click it checks the password confirmation
 * and the agreement box, then calls AccountActions.completeRegistration. The button stays disabled
 * while that request runs and is re-enabled on any reply or error. A true reply saves the username
 * to BaseApp.prefs, removes any stored "password" entry, posts LoginFinishEvent on the default
 * EventBus and closes the screen.
 */
package com.syritra.reader.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.R;
import com.githang.statusbar.StatusBarCompat;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.api.service.AccountActions;
import com.telrenex.xlib.model.LoginFinishEvent;
import com.telrenex.xlib.util.BaseApp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RegActivity extends BaseActivity {

    @BindView(R.id.et_user)
    EditText etUser;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.et_repass)
    EditText etRepass;

    @BindView(R.id.tv_reg)
    TextView tvReg;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        // bind must run after setContentView, because the views it looks up come from
        // activity_reg. setupForm reads those fields, so it has to come after bind.
        ButterKnife.bind(this);

        setupForm();
    }

    /**
     * Sets up two subscriptions. combineLatest emits only after both fields have emitted, and
     * RxTextView.textChanges emits the current text on subscribe, so the button's enabled state is
     * set right away instead of waiting for typing.
     */
    private void setupForm() {
        // 用户名 6-30 字节、密码 6-20 字符时才允许注册
        Observable.combineLatest(RxTextView.textChanges(etUser),
                RxTextView.textChanges(etPass), new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull CharSequence username, @NonNull CharSequence password) throws Exception {
                        // The username is measured in UTF-8 bytes of the trimmed text, not
                        // characters. "reader" is 6 bytes and passes. Two Chinese characters are
                        // also 6 bytes (3 each) and pass, but one is only 3 and fails. The
                        // password is measured in chars, untrimmed.
                        int usernameLen = username.toString().trim().getBytes("utf-8").length;
                        return usernameLen >= 6 && usernameLen <= 30 && password.length() >= 6 && password.length() <= 20;
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                RxView.enabled(tvReg).accept(aBoolean);
            }
        });

        // throttleFirst passes the first click and drops any further clicks for 3 seconds, so a
        // quick double tap starts only one registration.
        RxView.clicks(tvReg).throttleFirst(3, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        final String username = etUser.getText().toString().trim();
                        // Both checks run before the button is disabled, so a failed check only
                        // shows a toast and leaves the button usable.
                        if (!etPass.getText().toString().equals(etRepass.getText().toString())) {
                            ToastUtils.showShortToast("两次输入的密码不一致");
                            return;
                        }
                        if (!cbAgree.isChecked()) {
                            ToastUtils.showShortToast("请阅读并同意用户协议");
                            return;
                        }
                        // The button stays off from here until one of register's callbacks turns
                        // it back on.
                        RxView.enabled(tvReg).accept(false);
                        final String password = etPass.getText().toString().trim();
                        register(username, password);
                    }
                });
    }

    /**
     * Handles the single Boolean from completeRegistration. Each callback re-enables the button
     * first, so a false result or an error leaves the form usable again.
     */
    private void register(final String username, final String password) {
        AccountActions.completeRegistration(username, password).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean result) throws Exception {
                        //取消禁用按钮
                        RxView.enabled(tvReg).accept(true);

                        // A false result only re-enables the button; no message is shown here.
                        if (result) {
                            BaseApp.prefs.putString("username", username);
                            // Only the username is kept; any earlier "password" entry is removed.
                            BaseApp.prefs.remove("password");
                            // Posted before finish(), so it reaches whatever subscribers are
                            // registered on the default EventBus at that moment.
                            EventBus.getDefault().post(new LoginFinishEvent());
                            finish();
                        }
                    }

                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        //取消禁用按钮
                        RxView.enabled(tvReg).accept(true);
                    }
                });
    }

    @Override
    public String getPageName() {
        return "注册";
    }

    @OnClick({R.id.iv_back, R.id.tv_agreement})
    public void onClick(View view) {
        // Any other id falls through with no action.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_agreement: // 用户协议链接
                // Opens the agreement page in WebActivity, passing its address in the "url" extra.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://reader.example/html/ment.html");
                startActivity(intent);
                break;
        }
    }
}
