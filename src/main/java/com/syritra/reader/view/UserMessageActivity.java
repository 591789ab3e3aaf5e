/*
 * Shows the user's messages as a paged list. onCreate sets the layout, binds pageLayout and builds
 * a pager whose fetchPage passes each page number straight to UserRepository.getMessages. The back
 * view finishes the activity.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syritra.reader.R;
import com.syritra.reader.item.EmptyDelegate;
import com.syritra.reader.item.UserMessageDelegate;
import com.syritra.reader.layout.PageLayout;
import com.syritra.reader.paging.PagingHelper;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.api.model.Empty;
import com.telrenex.xlib.api.model.UserMessage;
import com.telrenex.xlib.api.service.UserRepository;

import io.reactivex.Observable;

import java.util.List;

public class UserMessageActivity extends BaseActivity {

    @BindView(R.id.pageLayout)
    PageLayout pageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        // Binding has to happen before the builder reads pageLayout.
        ButterKnife.bind(this);
        new PagingHelper.PagingBuilder<UserMessage>(pageLayout) {

            @Override
            protected Observable<List<UserMessage>> fetchPage(int page) {
                // No mapping step is needed, because the repository already returns the list type
                // the pager expects.
                return UserRepository.getMessages(page);
            }
        }
                .setLayoutManager(new LinearLayoutManager(this))
                .addItemProvider(new UserMessageDelegate())
                .addItemProvider(new EmptyDelegate())
                .setExtra(new Empty())
                .build();
    }

    /**
     * Takes no View argument since only one id is wired to it.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public String getPageName() {
        return "消息";
    }

}
