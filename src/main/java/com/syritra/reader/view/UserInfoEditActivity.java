/*
 * Lets a logged-in user change nickname, gender and avatar, starting from the UserInfo held by
 * UserSession. Gender lives only in which of two marks is visible, and getSelectedSex and
 * hasChanges read it back from there. Save is throttled: it closes the screen when nothing
 * differs, and otherwise sends the trimmed name and the gender code to UserRepository with the
 * button disabled until that call ends. An image picked through PhotoActivity is shown at once and
 * uploaded on its own, with its own toasts.
 */
package com.syritra.reader.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.App;
import com.syritra.reader.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.githang.statusbar.StatusBarCompat;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.api.service.UserRepository;
import com.telrenex.xlib.api.model.UserInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class UserInfoEditActivity extends PhotoActivity {
    @BindView(R.id.drawee_avatar)
    SimpleDraweeView draweeAvatar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.iv_boy)
    ImageView ivBoy;
    @BindView(R.id.iv_girl)
    ImageView ivGirl;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_user)
    TextView tvUser;

    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_editinfo);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        ButterKnife.bind(this);

        // A null session user would fail on the next lines, so a logged-in user is assumed.
        this.userInfo = UserSession.getInstance().getUserInfo();

        etName.setText(userInfo.getNickname());
        // Only the stored code "1" shows the boy mark; any other value, null included, shows the
        // girl mark.
        updateGenderView("1".equals(userInfo.getSex()));
        draweeAvatar.setImageURI(Uri.parse(userInfo.getAvatar()));
        tvUser.setText(userInfo.getUsername());


        RxTextView.textChanges(etName).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object charSequence) throws Exception {
                // textChanges also emits the current text on subscribe, so Save starts disabled
                // when the nickname is empty.
                RxView.enabled(tvSave).accept(((CharSequence)charSequence).length() > 0);
            }
        });

        // Taps within three seconds of an accepted tap are dropped, so a double tap cannot start
        // two saves.
        RxView.clicks(tvSave).throttleFirst(3, TimeUnit.SECONDS)
        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                 if (!hasChanges()) {
                     finish();
                 } else {
                     // Save is disabled here, and the completion or error callback in
                     // updateUserInfo enables it again.
                     RxView.enabled(tvSave).accept(false);
                     updateUserInfo(etName.getText().toString().trim(), getSelectedSex());
                 }
            }
        });

        setPhotoCallback(new PhotoCallback() {
            @Override
            public void onImageReady(Uri uri, Bitmap bitmap) {
                String filePath = Uri.decode(uri.getEncodedPath());
                File file = new File(filePath);
                // Up to API 23 a plain file URI is used. Newer versions get a content URI from the
                // FileProvider whose authority is the package prefix plus App.getChannel(), and
                // this has to match a declared provider.
                Uri fileUri = Build.VERSION.SDK_INT <= 23? Uri.fromFile(file): FileProvider.getUriForFile(UserInfoEditActivity.this, "com.syritra.reader.provider." + App.getChannel(), file);
                draweeAvatar.setImageURI(fileUri);
                // Runs before the upload starts, so the cache is evicted even if the upload then
                // fails.
                UserSession.getInstance().evictAvatarCache();
                UserRepository.uploadAvatar(filePath).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onUploaded((Boolean) o);
                    }

                    public void onUploaded(@NonNull Boolean ok) throws Exception {
                        // A false result shows nothing; only true shows the success toast.
                        if (ok) {
                            ToastUtils.showLongToastSafe("上传成功");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable error) throws Exception {
                        ToastUtils.showShortToastSafe(error.getMessage());
                    }
                });
            }
        });
    }

    private void updateUserInfo(String nickname, String sex) {
        // The repository takes gender first and nickname second.
        UserRepository.updateProfile(sex, nickname)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onSaved((Boolean) o);
                    }

                    // On false the screen stays open, and the completion action below enables Save
                    // again.
                    public void onSaved(@NonNull Boolean ok) throws Exception {
                        if (ok) {
                            finish();
                        }
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onSaveError((Throwable) o);
                    }

                    // After an error the completion action does not run, so Save has to be enabled
                    // again here.
                    public void onSaveError(@NonNull Throwable error) throws Exception {
                        RxView.enabled(tvSave).accept(true);
                        ToastUtils.showShortToastSafe(error.getMessage());
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        RxView.enabled(tvSave).accept(true);
                    }
                });
    }

    /**
     * The untrimmed name text is compared with the stored nickname, and the gender code from
     * getSelectedSex with the stored sex.
     */
    private boolean hasChanges() {
        return !etName.getText().toString().equals(userInfo.getNickname()) ||
                !getSelectedSex().equals(userInfo.getSex());
    }

    /**
     * Exactly one mark is visible at a time; getSelectedSex reads the gender back from this.
     */
    private void updateGenderView(boolean isBoy) {
        // INVISIBLE rather than GONE keeps the space of both marks reserved.
        ivBoy.setVisibility(isBoy ? View.VISIBLE : View.INVISIBLE);

        ivGirl.setVisibility(isBoy ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick({R.id.layout_avatar, R.id.layout_boy, R.id.layout_girl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_avatar:
                showPicturePopup();
                break;
            case R.id.layout_boy:
                updateGenderView(true);
                break;
            case R.id.layout_girl:
                updateGenderView(false);
                break;
        }
    }

    public String getSelectedSex() {
        // Example: after a tap on layout_girl the girl mark is visible and this returns "0"; in
        // every other state it returns "1".
        return ivGirl.getVisibility() == View.VISIBLE? "0": "1";
    }

    @Override
    public String getPageName() {
        return "修改用户信息";
    }
}
