/*
 * Shows the account panel: the avatar, name, id, coin balance and a badge for a logged-in user, or
 * a login prompt when no user is known. The root view is inflated once and reused each time the
 * view is recreated. Each resume first shows the UserSession copy and then a fresh UserRepository
 * fetch, which pause cancels. The userInfo field, set by every updateUserInfoView call, decides
 * whether the web pages open and is cleared on logout.
 */
package com.syritra.reader.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.api.service.AccountApi;
import com.telrenex.xlib.api.service.UserRepository;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.model.RechargeEvent;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class UserInfoFragment extends BaseStatFragment {
    private View rootView;
    @BindView(R.id.drawee_avatar)
    SimpleDraweeView draweeAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_sbye)
    TextView tvSbye;
    @BindView(R.id.tv_packyear)
    TextView tvPackyear;
    @BindView(R.id.layout_user)
    RelativeLayout layoutUser;
    @BindView(R.id.layout_user_no)
    RelativeLayout layoutUserNo;
    @BindView(R.id.layout_tcdl)
    View layout_tcdl;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    Unbinder unbinder;

    private UserInfo userInfo;
    private Disposable userRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A later onCreateView returns the same view, first detaching it from its old parent,
        // because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_userinfo, container, false);
            ButterKnife.bind(this, rootView);
            // Starts in the logged-out state until onResume supplies a user.
            updateUserInfoView(null);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // The Unbinder stored here comes from binding on every view creation, and onDestroyView
        // releases it.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onResume() {
        super.onResume();
        // Shows the session's cached user at once, before the network reply arrives.
        updateUserInfoView(UserSession.getInstance().getUserInfo());

        // The Disposable is kept so that onPause can cancel the request.
        userRequest = UserRepository.getUserInfo().subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                onLoaded((UserInfo) o);

            }
            public void onLoaded(@NonNull UserInfo userInfo) throws Exception {
                updateUserInfoView(userInfo);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        userRequest.dispose();
    }

    @Override
    public String getPageName() {
        return "首页-个人";
    }

    private void updateUserInfoView(UserInfo userInfo) {
        this.userInfo = userInfo;
        // After onDestroyView unbinds, the bound fields are null, so a late reply only sets the
        // field and returns.
        if (rootView == null || layoutUser == null) {
            return;
        }

        if (userInfo == null) {
            layoutUser.setVisibility(View.GONE);
            layoutUserNo.setVisibility(View.VISIBLE);
            tvRecharge.setVisibility(View.GONE);
            layout_tcdl.setVisibility(View.GONE);
            draweeAvatar.setImageURI(Uri.parse("res://cong/" + R.drawable.avatar_default));
            tvSbye.setText("书币余额");
        } else {
            layoutUser.setVisibility(View.VISIBLE);
            layoutUserNo.setVisibility(View.GONE);
            tvRecharge.setVisibility(View.VISIBLE);
            layout_tcdl.setVisibility(View.VISIBLE);
            draweeAvatar.setImageURI(Uri.parse(userInfo.getAvatar()));
            tvName.setText(userInfo.getNickname());
            tvId.setText("ID:" + userInfo.getUid());
            tvSbye.setText("书币余额:  " + userInfo.getGold());
            // Example: vip_expire "0" hides the badge but keeps its space; any other value, null
            // included, shows it.
            if (!"0".equals(userInfo.getVip_expire())) {
                tvPackyear.setVisibility(View.VISIBLE);
                tvPackyear.setText("包年");
            } else {
                tvPackyear.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_login, R.id.tv_recharge, R.id.layout_ydjl, R.id.layout_czjl, R.id.layout_xfjl, R.id.layout_bdsj, R.id.layout_kf, R.id.layout_gy, R.id.layout_tcdl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                getContext().startActivity(new Intent(getContext(), WxLoginActivity.class));
                break;
            case R.id.tv_recharge: {
                // Recharge is not handled here; a RechargeEvent is posted to the default EventBus
                // for whichever subscriber is registered.
                EventBus.getDefault().post(new RechargeEvent());
            }
                break;
            case R.id.layout_ydjl:
                // The record, phone and service pages all open in WebActivity under one base
                // address, each only after checkLoggedInAndOnline passes.
                if (checkLoggedInAndOnline()) {
                    openWebPage("https://reader.example/" + "app/user/read_log");
                }
                break;
            case R.id.layout_czjl:
                if (checkLoggedInAndOnline()) {
                    openWebPage("https://reader.example/" + "app/user/pay_log");
                }
                break;
            case R.id.layout_xfjl:
                if (checkLoggedInAndOnline()) {
                    openWebPage("https://reader.example/" + "app/user/purchase_log");
                }
                break;
            case R.id.layout_bdsj:
                if (checkLoggedInAndOnline()) {
                    openWebPage("https://reader.example/" + "app/user/mobile");
                }
                break;
            case R.id.layout_kf:
                if (checkLoggedInAndOnline()) {
                    openWebPage("https://reader.example/" + "app/service");
                }
                break;
            case R.id.layout_gy:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.layout_tcdl: {
                // Local state is cleared first; AccountApi.logout is subscribed without handlers,
                // so the view switches without waiting for its result.
                userInfo = null;
                UserSession.getInstance().logout();
                AccountApi.logout().subscribe();
                updateUserInfoView(null);
                break;
            }
        }
    }

    private boolean checkLoggedInAndOnline() {
        // Login is judged from the field, which holds the user last shown, not from a fresh
        // session read.
        if (userInfo == null) {
            ToastUtils.showShortToastSafe("请先登录");
            return false;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToastSafe("请检查网络连接");
            return false;
        }
        return true;
    }

    private void openWebPage(String url) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
