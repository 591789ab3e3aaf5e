/*
 * Shows a paged list of invite records. onCreate binds the views, then builds a pager over
 * pageLayout whose fetchPage asks UserRepository for one page of invite data. That callback writes
 * the totals into tvDes as a side effect and returns the page's log list. The back view closes the
 * screen and the invite view opens an InviteDialog.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syritra.reader.R;
import com.syritra.reader.item.InviteLogDelegate;
import com.syritra.reader.item.EmptyDelegate;
import com.syritra.reader.layout.InviteDialog;
import com.syritra.reader.layout.PageLayout;
import com.syritra.reader.paging.PagingHelper;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.api.model.Empty;
import com.telrenex.xlib.api.model.InviteLog;
import com.telrenex.xlib.api.model.InviteLogData;
import com.telrenex.xlib.api.service.UserRepository;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class UserInviteLogActivity extends BaseActivity {

    @BindView(R.id.pageLayout)
    PageLayout pageLayout;
    @BindView(R.id.tv_des)
    TextView tvDes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_invite);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        // Binding must come before the pager is built, since both the builder and the fetchPage
        // callback use pageLayout and tvDes.
        ButterKnife.bind(this);
        new PagingHelper.PagingBuilder<InviteLog>(pageLayout) {

            @Override
            protected Observable<List<InviteLog>> fetchPage(int page) {
                // Each page response also carries the summary numbers, so the header text is
                // rewritten on every page load and the last response to arrive wins.
                return UserRepository.getInviteLog(page).map(new Function<InviteLogData, List<InviteLog>>() {
                    @Override
                    public List<InviteLog> apply(InviteLogData data) throws Exception {
                        // Total and silver are wrapped in red font tags, so only the two numbers
                        // stand out in the rendered sentence.
                        tvDes.setText(Html.fromHtml("共<font color='#ff0000'>" + data.getTotal() + "</font>条记录 获得<font color='#ff0000'>" + data.getSilver() + "</font>书券"));
                        return data.getLogs();
                    }
                });
            }
        }
                .setLayoutManager(new LinearLayoutManager(this))
                .addItemProvider(new InviteLogDelegate())
                .addItemProvider(new EmptyDelegate())
                .setExtra(new Empty())
                .build();
    }

    @Override
    public String getPageName() {
        // Fixed name this screen reports through BaseActivity.
        return "邀请记录";
    }

    /**
     * Both ids share one handler; an id not matched by the switch does nothing.
     */
    @OnClick({R.id.iv_back,R.id.tv_invite})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_invite:
                new InviteDialog(this, false).show();
                break;
        }
    }

}
