/*
 * Shows the user's recharge history page by page together with the current coin balance. Each
 * fetched page is a PayLogResp; the map step writes its gold value into tvTotal and hands the
 * pay_log list to the pager. The back view closes the screen. The recharge view only posts a
 * RechargeEvent on the default EventBus, so any subscriber decides what happens next.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syritra.reader.R;
import com.syritra.reader.item.UserPayLogDelegate;
import com.syritra.reader.item.UserPayLogEmptyDelegate;
import com.syritra.reader.layout.PageLayout;
import com.syritra.reader.paging.PagingHelper;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.api.model.PayLogResp;
import com.telrenex.xlib.api.model.UserPayLog;
import com.telrenex.xlib.api.model.UserPayLogEmpty;
import com.telrenex.xlib.api.service.UserRepository;
import com.telrenex.xlib.model.RechargeEvent;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserPayLogActivity extends BaseActivity {

    @BindView(R.id.pageLayout)
    PageLayout pageLayout;

    @BindView(R.id.tv_total)
    TextView tvTotal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_paylog);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        // Views must be bound before the builder, since both pageLayout and tvTotal are used
        // below.
        ButterKnife.bind(this);
        new PagingHelper.PagingBuilder<UserPayLog>(pageLayout) {
            @Override
            protected Observable<List<UserPayLog>> fetchPage(int page) {
                // The balance comes with every page, so tvTotal is rewritten on each load, not
                // just the first.
                return UserRepository.getPayLog(page).map(new Function<PayLogResp, List<UserPayLog>>() {
                    @Override
                    public List<UserPayLog> apply(@NonNull PayLogResp payLogResp) throws Exception {
                        // Example: a gold value of 120 is shown as 120 followed by the coin unit
                        // text.
                        tvTotal.setText(payLogResp.getGold() + "书丛币");
                        return payLogResp.getPay_log();
                    }
                });
            }
        }
                .setLayoutManager(new LinearLayoutManager(this))
                .addItemProvider(new UserPayLogDelegate())
                .addItemProvider(new UserPayLogEmptyDelegate())
                .setExtra(new UserPayLogEmpty())
                .build();
    }

    /**
     * Ids not matched by the switch fall through and are ignored.
     */
    @OnClick({R.id.iv_back, R.id.tv_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_recharge:
                // Nothing here opens a recharge screen directly; the action depends on a
                // registered RechargeEvent subscriber.
                EventBus.getDefault().post(new RechargeEvent());
                break;
        }
    }

    @Override
    public String getPageName() {
        return "充值记录";
    }
}
