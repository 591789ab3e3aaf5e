/*
 * Invite dialog that inflates dialog_invite in onCreate, binds its views with ButterKnife, and
 * sends every bound click to onClick. A click copies an invite link, opens the invite log, or
 * posts a ShareEvent with a platform code, and the dialog then closes in every case. The
 * description is HTML built from the "silver" preference value and localized. The recordVisible
 * constructor flag decides whether the record button is shown.
 */
package com.syritra.reader.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ClipboardUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.App;
import com.syritra.reader.R;
import com.syritra.reader.view.UserInviteLogActivity;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.model.ShareEvent;
import com.telrenex.xlib.util.LanguageUtils;

import org.greenrobot.eventbus.EventBus;

public class InviteDialog extends AlertDialog {
    boolean recordVisible;

    @BindView(R.id.tvInviteRecode)
    TextView tvInviteRecode;

    /**
     * ivClose falls through to dismiss and does nothing else.
     */
    @OnClick({R.id.itemWechat, R.id.itemFriend, R.id.itemQQ, R.id.itemWeibo, R.id.itemLink, R.id.ivClose, R.id.itemKj, R.id.tvInviteRecode})
    public void onClick(View view) {
        if (view.getId() == R.id.itemLink) {
            //复制连接
            ClipboardUtils.copyText("http://mobile.bookly.example/invite/download?uid=" + UserSession.getInstance().getUserInfo().getUid());
            ToastUtils.showLongToast(LanguageUtils.localize("已复制到剪切板"));
        } else if (view.getId() == R.id.tvInviteRecode) {
            //去邀请纪录
            getContext().startActivity(new Intent(getContext(), UserInviteLogActivity.class));
        } else if (view.getId() == R.id.ivClose) {
            // 仅关闭
        } else {
            // Each share item maps to its own code; for example, itemKj posts a ShareEvent with
            // platform 4. The dialog only posts the event and does not share anything itself.
            if (view.getId() == R.id.itemWechat
                    || view.getId() == R.id.itemFriend
                    || view.getId() == R.id.itemQQ
                    || view.getId() == R.id.itemKj
                    || view.getId() == R.id.itemWeibo) {
                ShareEvent invite = new ShareEvent();
                switch (view.getId()) {
                    case R.id.itemWechat:
                        invite.platform = 1;
                        break;
                    case R.id.itemFriend:
                        invite.platform = 2;
                        break;
                    case R.id.itemQQ:
                        invite.platform = 3;
                        break;
                    case R.id.itemKj:
                        invite.platform = 4;
                        break;
                    case R.id.itemWeibo:
                        invite.platform = 5;
                        break;
                }
                EventBus.getDefault().post(invite);
            }
        }
        // Runs for every id, including after starting the log screen.
        dismiss();
    }

    public InviteDialog(Context context, boolean recordVisible) {
        super(context);
        this.recordVisible = recordVisible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite);
        // Binding must come after setContentView, because the binding looks up views in the dialog
        // window's decor view.
        ButterKnife.bind(this);
        TextView tv_des = (TextView) findViewById(R.id.tv_des);
        // The preference value is placed in red font tags, and the string is localized before
        // Html.fromHtml parses it.
        String description = "每邀请<font color='#ff0000'>1</font>个好友，送<font color='#ff0000'>" + App.prefs.getString("silver") + "</font>个书券";
        tv_des.setText(Html.fromHtml(LanguageUtils.localize(description)));
        //init the record button
        if (recordVisible) {
            tvInviteRecode.setVisibility(View.VISIBLE);
        } else {
            tvInviteRecode.setVisibility(View.GONE);
        }
    }
}
