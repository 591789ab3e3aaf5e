/*
 * Checks the new password locally before any request is sent: its length and an exact match with
 * the repeat field, with each failure shown as a toast. The OK button is disabled while the
 * request runs and enabled again on either outcome. On success a FinishEvent is posted on the
 * default EventBus and this screen closes.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.githang.statusbar.StatusBarCompat;
import com.syritra.reader.R;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.api.service.AccountActions;
import com.telrenex.xlib.model.FinishEvent;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets a new password (6-20 characters, typed twice) through AccountActions.resetPassword; the
 * server accepts it once the code of the reset SMS was verified (BindActivity, reset mode).
 */
public class AccountRestPassActivity extends BaseActivity implements View.OnClickListener {
    EditText etPass;
    EditText etRepass;
    TextView tvOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_restpass);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        ((TextView) findViewById(R.id.tv_title)).setText("修改密码");
        etPass = (EditText) findViewById(R.id.et_pass);
        etRepass = (EditText) findViewById(R.id.et_repass);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        // This activity handles clicks for both views, and onClick tells them apart by id: any
        // view other than the back arrow counts as OK.
        tvOk.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        String password = etPass.getText().toString();
        // Length counts the characters as typed, without trimming, so spaces count. For example,
        // "abc12" (5) is refused and "abc123" (6) passes.
        if (password.length() < 6 || password.length() > 20) {
            ToastUtils.showShortToast("密码为 6-20 位");
            return;
        }
        if (!password.equals(etRepass.getText().toString())) {
            ToastUtils.showShortToast("两次输入的密码不一致");
            return;
        }
        // Disabling stops a second tap from sending another request while this one is pending.
        tvOk.setEnabled(false);
        AccountActions.resetPassword(password).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean ok) throws Exception {
                tvOk.setEnabled(true);
                // A false result enables the button again but shows nothing and keeps the screen
                // open.
                if (ok) {
                    ToastUtils.showShortToast("密码已修改");
                    // Sent to any FinishEvent subscribers before this screen finishes itself.
                    EventBus.getDefault().post(new FinishEvent());
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error only enables the button again; no message is shown.
                tvOk.setEnabled(true);
            }
        });
    }

    @Override
    public String getPageName() {
        return "修改密码";
    }
}
