/*
 * Account settings screen that shows the bound mobile number masked and lets the user switch the
 * app language. Taps route to the profile, phone binding, third-party account, password and logout
 * actions. onResume requests fresh user info and redraws the number when it arrives, and onPause
 * disposes that request, so each resume and pause pair owns one subscription. The number shown is
 * read from UserSession, not from the request's result. Logout clears the local session first and
 * closes the screen once the server call emits.
 */
package com.syritra.reader.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.R;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.api.service.AccountApi;
import com.telrenex.xlib.api.service.UserRepository;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.util.LanguageUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class UserSettingActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rg_lan)
    RadioGroup rgLan;
    /**
     * This is assigned in onResume and disposed in onPause, so onPause relies on onResume having
     * run first.
     */
    Disposable userRequest;

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        ButterKnife.bind(this);
        showMobile();

        int language = LanguageUtils.getLanguage();
        // Language code 1 checks rb_jian, and every other value checks rb_fan.
        int checkedId = language == 1 ? R.id.rb_jian : R.id.rb_fan;
        rgLan.check(checkedId);
        // The listener is attached after the initial check, so restoring the saved choice does not
        // fire it and rewrite the setting.
        rgLan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This maps back to the codes read above: rb_jian gives 1 and any other button
                // gives 2.
                int newLanguage = checkedId == R.id.rb_jian ? 1 : 2;
                LanguageUtils.setLanguage(newLanguage);
                ToastUtils.showLongToast(LanguageUtils.localize(""));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        userRequest = UserRepository.getUserInfo().subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // The value is cast but not read, because showMobile takes the number from
                // UserSession instead.
                onUserInfo((UserInfo) o);
            }

            public void onUserInfo(@NonNull UserInfo userInfo) throws Exception {
                showMobile();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposing stops the user-info request, so its callback cannot redraw the screen while it
        // is paused.
        userRequest.dispose();
    }

    // Shows the bound mobile number with its middle digits masked
    private void showMobile() {
        UserInfo info = UserSession.getInstance().getUserInfo();
        // Only an 11-character number is masked; null info, an empty number or any other length
        // leaves the label blank.
        if (info == null || TextUtils.isEmpty(info.getMobile()) || info.getMobile().length() != 11) {
            tvPhone.setText("");
        } else {
            // The first three and last four characters are kept and characters 3 to 6 become four
            // stars, so 12345678901 becomes 123****8901.
            String mobile = "";
            mobile += info.getMobile().substring(0, 3);
            mobile += "****";
            mobile += info.getMobile().substring(7);
            tvPhone.setText(mobile);
        }

    }

    private void logout() {
        // The local session is cleared before the server call, so the user is logged out locally
        // even if that call does not succeed.
        UserSession.getInstance().logout();

        AccountApi.logout().subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                onLogoutDone((Boolean) o);
            }

            public void onLogoutDone(@NonNull Boolean aBoolean) throws Exception {
                // The screen closes only when the logout call emits, and its Boolean is not
                // checked.
                finish();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.layout_profile, R.id.layout_mobile, R.id.layout_pass, R.id.tv_logout, R.id.layout_third})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_profile:
                startActivity(new Intent(this, UserInfoEditActivity.class));
                break;
            case R.id.layout_mobile:
                Intent intent = new Intent(this, BindActivity.class);
                // A non-empty stored number opens BindActivity in unbind mode; otherwise it opens
                // in bind mode.
                if (UserSession.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getMobile())) {
                    intent.putExtra(BindActivity.EXTRA_MODE, BindActivity.MODE_UNBIND_PHONE);
                } else {
                    intent.putExtra(BindActivity.EXTRA_MODE, BindActivity.MODE_BIND_PHONE);
                }
                startActivity(intent);
                break;
            case R.id.layout_third:
                startActivity(new Intent(this, AccountThirdActivity.class));
                break;
            case R.id.layout_pass:
                startActivity(new Intent(this, AccountRestPassActivity.class));
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }
}
