/*
 * Shows purchase history as a paged list, filtered by the type string taken from the fragment's
 * arguments. The inflated view is cached in rootView, so when the fragment's view is recreated the
 * existing list and pager are reused instead of being built again. Only the first creation reads
 * the arguments and starts the pager. onDestroyView unbinds the views bound at the end of
 * onCreateView.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syritra.reader.R;
import com.syritra.reader.item.UserPurchaseLogDelegate;
import com.syritra.reader.item.UserPurchaseLogEmptyDelegate;
import com.syritra.reader.layout.PageLayout;
import com.syritra.reader.paging.PagingHelper;
import com.telrenex.xlib.api.model.UserPurchaseLog;
import com.telrenex.xlib.api.model.UserPurchaseLogEmpty;
import com.telrenex.xlib.api.service.UserRepository;

import io.reactivex.Observable;

import java.util.List;

public class UserPurchaseLogFragment extends BaseStatFragment {


    @BindView(R.id.pageLayout)
    PageLayout pageLayout;

    /**
     * Stays empty when there are no arguments, which requests the same data as the first tab.
     */
    private String type = "";
    Unbinder unbinder;


    /**
     * Kept across view destruction so the list survives tab switches; on a later onCreateView the
     * cached tree is returned instead of a fresh inflate.
     */
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_purchaselog, container, false);
            if (getArguments() != null) {
                type = getArguments().getString("type");
            }
            ButterKnife.bind(this, rootView);
            initPageLoader();
        } else {
            //缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Binds on every call, including the cached path, because onDestroyView unbinds and leaves
        // pageLayout null.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void initPageLoader() {

        new PagingHelper.PagingBuilder<UserPurchaseLog>(pageLayout) {
            @Override
            protected Observable<List<UserPurchaseLog>> fetchPage(int page) {
                // type is read each time a page is fetched, so it must already be set;
                // onCreateView sets it before calling initPageLoader.
                return UserRepository.getPurchaseLog(type, page);
            }
        }
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemProvider(new UserPurchaseLogDelegate())
                .addItemProvider(new UserPurchaseLogEmptyDelegate())
                .setExtra(new UserPurchaseLogEmpty())
                .build();
    }

    @Override
    public String getPageName() {
        // Example: the history tab reports its name with the suffix old, while the recent tab has
        // nothing after the colon.
        return "消费记录:" + type;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in the most recent onCreateView.
        unbinder.unbind();
    }
}
