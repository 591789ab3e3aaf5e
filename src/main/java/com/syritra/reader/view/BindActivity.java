/*
 * Runs one screen that handles a phone number plus an SMS code for five account flows: forgotten
 * password, password reset, registration, phone binding and phone unbinding. The flow is picked
 * once from the launching intent and stored in mode. setupMode sets up the screen for that mode
 * and wires the buttons. requestCode, verify and startCountdown then each dispatch on the same
 * mode field to the matching AccountActions call. Results re-enable the buttons and either open
 * another screen or post a FinishEvent, which closes this activity and any other registered
 * listener.
 */
package com.syritra.reader.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.R;
import com.githang.statusbar.StatusBarCompat;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.api.service.AccountActions;
import com.telrenex.xlib.model.FinishEvent;
import com.telrenex.xlib.util.LanguageUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be started with EXTRA_MODE set to one of the MODE_* constants; otherwise it falls back to
 * registration.
 */
public class BindActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_verify)
    TextView tvVerify;

    // Intent extra key holding one of the MODE_* values below
    public static final String EXTRA_MODE = "";
    public static final int MODE_FORGOT_PASSWORD = 1;
    public static final int MODE_RESET_PASSWORD = 2;
    public static final int MODE_REGISTER = 3;
    public static final int MODE_BIND_PHONE = 4;
    public static final int MODE_UNBIND_PHONE = 5;

    /**
     * Read once in onCreate and then used by setupMode, verify, requestCode and getPageName, so
     * changing it later would desynchronise the UI from the requests.
     */
    int mode;
    /**
     * Holds only the latest countdown subscription so onDestroy can stop its ticks from touching
     * views after the activity is gone.
     */
    Disposable countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        ButterKnife.bind(this);

        // A missing extra yields MODE_REGISTER; an unknown value makes setupMode return before any
        // listeners are wired, leaving the buttons inert.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_REGISTER);

        setupMode();

        // Registered after setup so that a FinishEvent posted by this or any other screen closes
        // this activity; onDestroy must unregister it.
        EventBus.getDefault().register(this);
    }

    private void setupMode() {
        switch (mode){
            case MODE_FORGOT_PASSWORD:
                tvTitle.setText(LanguageUtils.localize(""));
                tvVerify.setText(LanguageUtils.localize(""));
                break;
            case MODE_RESET_PASSWORD:
                tvTitle.setText(LanguageUtils.localize(""));
                tvVerify.setText(LanguageUtils.localize(""));

                String phone = UserSession.getInstance().getUserInfo().getMobile();
                etPhone.setText(phone);
                // In reset mode the phone comes from the logged-in session and cannot be edited,
                // so requests always use the account's number.
                etPhone.setFocusable(false);
                break;
            case MODE_REGISTER:
                tvTitle.setText(LanguageUtils.localize(""));
                tvVerify.setText(LanguageUtils.localize(""));
                break;
            case MODE_BIND_PHONE:
                tvTitle.setText(LanguageUtils.localize(""));
                tvVerify.setText(LanguageUtils.localize(""));
                break;
            case MODE_UNBIND_PHONE:
                tvTitle.setText(LanguageUtils.localize(""));
                tvVerify.setText(LanguageUtils.localize(""));
                String accPhone = UserSession.getInstance().getUserInfo().getMobile();
                etPhone.setText(accPhone);
                // Unbinding never sends the typed phone (requestUnbindSms and unbindMobile take no
                // number), so the field is display-only here.
                etPhone.setEnabled(false);
                etPhone.setClickable(false);
                break;
            default:
                return;
        }

        // textChanges emits the current text on subscription, so both buttons get a correct
        // enabled state immediately, even for the prefilled reset and unbind numbers.
        Observable<CharSequence> phoneChanges = RxTextView.textChanges(etPhone);
        InitialValueObservable<CharSequence> codeChanges = RxTextView.textChanges(etCode);

        // The code button is only usable with a complete phone number
        phoneChanges.subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // For example, a 10-character entry disables the code button and typing the 11th
                // character enables it.
                RxView.enabled(tvCode).accept(isPhoneValid(charSequence));
            }
        });

        // The verify button needs both a complete phone number and a complete code
        Observable.combineLatest(phoneChanges, codeChanges, new BiFunction<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence phone, CharSequence code) throws Exception {
                // Both inputs must hold their exact required lengths: 11 characters for the phone
                // and 4 for the code.
                return isPhoneValid(phone) && isCodeValid(code);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                RxView.enabled(tvVerify).accept(aBoolean);
            }
        });

        // throttleFirst passes the first tap and drops further taps for 3 seconds; the button is
        // disabled before the request starts and is re-enabled by the error handler or when the
        // countdown completes.
        RxView.clicks(tvCode).throttleFirst(3, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                RxView.enabled(tvCode).accept(false);
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                requestCode();
            }
        });

        // Verify is disabled while its request runs, and every per-mode handler turns it back on
        // in both its success and error callbacks.
        RxView.clicks(tvVerify).throttleFirst(3, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                RxView.enabled(tvVerify).accept(false);
                verify();
            }
        });
    }

    /**
     * An unknown mode does nothing, but setupMode returns before any click is wired for such a
     * mode, so this branch is never reached.
     */
    private void verify() {
        switch (mode) {
            case MODE_FORGOT_PASSWORD:
                resetForgottenPassword();
                break;
            case MODE_RESET_PASSWORD:
                resetPassword();
                break;
            case MODE_REGISTER:
                verifyPhoneForRegister();
                break;
            case MODE_BIND_PHONE:
                bindPhone();
                break;
            case MODE_UNBIND_PHONE:
                unbindPhone();
                break;
        }
    }

    /**
     * Sends only the code, so the server is expected to know which number to unbind from the
     * session.
     */
    private void unbindPhone() {
        AccountActions.unbindMobile(etCode.getText().toString()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                RxView.enabled(tvVerify).accept(true);
                EventBus.getDefault().post(new FinishEvent());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                RxView.enabled(tvVerify).accept(true);
            }
        });
    }

    /**
     * Success opens the new-password screen but does not post a FinishEvent, so this screen
     * remains on the back stack.
     */
    private void resetPassword() {
        AccountActions.verifyResetSms(etPhone.getText().toString(), etCode.getText().toString()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                RxView.enabled(tvVerify).accept(true);
                startActivity(new Intent(BindActivity.this, AccountRestPassActivity.class));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                RxView.enabled(tvVerify).accept(true);
            }
        });
    }

    /**
     * Success shows a toast and then closes this and every other registered screen through a
     * FinishEvent.
     */
    private void resetForgottenPassword() {
        AccountActions.resetForgottenPassword(etPhone.getText().toString(), etCode.getText().toString()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                RxView.enabled(tvVerify).accept(true);
                ToastUtils.showLongToastSafe(LanguageUtils.localize(""));
                EventBus.getDefault().post(new FinishEvent());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                RxView.enabled(tvVerify).accept(true);
            }
        });
    }

    private void bindPhone() {
        AccountActions.bindMobile(etPhone.getText().toString(), etCode.getText().toString()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                RxView.enabled(tvVerify).accept(true);
                EventBus.getDefault().post(new FinishEvent());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                RxView.enabled(tvVerify).accept(true);
            }
        });
    }

    private void verifyPhoneForRegister() {
        AccountActions.verifyRegCode(etPhone.getText().toString(), etCode.getText().toString()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                RxView.enabled(tvVerify).accept(true);
                // Only registration checks the returned flag; a false result just re-enables the
                // button and stays on this screen.
                if (aBoolean) {
                    goToRegister();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                RxView.enabled(tvVerify).accept(true);
            }
        });
    }

    private void goToRegister() {
        startActivity(new Intent(BindActivity.this, RegActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null when no code was ever sent successfully.
        if (countdown != null) countdown.dispose();
    }

    /**
     * MAIN delivery means finish() runs on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        finish();
    }

    // Shows the remaining seconds on the code button, then re-enables it
    private void startCountdown() {
        // interval emits 0, 1, 2, … one second apart on the main thread; take(59) stops after the
        // value 58, so the whole countdown lasts 59 seconds.
        countdown = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(59)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long o) throws Exception {
                        // Tick o shows 59 - o, so the label counts 59, 58, …, 1 and the completion
                        // action below replaces the last value.
                        RxTextView.text(tvCode).accept((59 - o) + "");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        RxView.enabled(tvCode).accept(true);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // On completion the label is reset and the button unlocked for another
                        // request.
                        RxTextView.text(tvCode).accept(LanguageUtils.localize(""));
                        RxView.enabled(tvCode).accept(true);
                    }
                });
    }

    /**
     * Chooses the SMS request matching the mode; the unbind request sends no phone number.
     */
    private void requestCode() {
        Observable<Boolean> smsRequest;
        switch (mode) {
            case MODE_FORGOT_PASSWORD:
                smsRequest = AccountActions.
                        sendForgetPasswordSms(etPhone.getText().toString());
                break;
            case MODE_RESET_PASSWORD:
                smsRequest = AccountActions.
                        sendResetPasswordSms(etPhone.getText().toString());
                break;
            case MODE_REGISTER:
                smsRequest = AccountActions
                        .requestRegCode(etPhone.getText().toString());
                break;
            case MODE_BIND_PHONE:
                smsRequest = AccountActions
                        .sendBindSms(etPhone.getText().toString());
                break;
            case MODE_UNBIND_PHONE:
                smsRequest = AccountActions
                        .requestUnbindSms();
                break;
            default:
                return;
        }
        // Success starts the 59-second lock on the code button; failure unlocks it at once so the
        // user can retry.
        smsRequest.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                ToastUtils.showLongToastSafe(LanguageUtils.localize(""));

                // The first tick arrives only after one second, so the text set on the next line
                // shows until then.
                startCountdown();
                RxTextView.text(tvCode).accept("");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                RxView.enabled(tvCode).accept(true);
            }
        });
    }

    private boolean isCodeValid(CharSequence s) {
        // Only the exact length is checked; for example, "12a4" passes because the content is
        // never inspected.
        return s.length() == 4;
    }

    private boolean isPhoneValid(CharSequence s) {
        // Exact length only: 11 characters pass and 10 or 12 fail, whatever the characters are.
        return s.length() == 11;
    }

    /**
     * Unbind mode and unknown modes fall through the switch and return the initial value.
     */
    @Override
    public String getPageName() {
        String name = "";
        switch (mode) {
            case MODE_FORGOT_PASSWORD:
                name = "".concat("");
                break;
            case MODE_RESET_PASSWORD:
                name = "".concat("");
                break;
            case MODE_REGISTER:
                name = "".concat("");
                break;
            case MODE_BIND_PHONE:
                name = "".concat("");
                break;
        }

        return name;
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Posting the event also closes the other screens listening for FinishEvent, so
                // leaving backs out of the whole account flow, not just this page.
                EventBus.getDefault().post(new FinishEvent());
                finish();
                break;
        }
    }
}
