/*
 * Lists the ids held in AutoBuy's auto-buy set, or one Empty placeholder when the set is null or
 * empty. The adapter is attached with an empty list first and filled afterwards. SubscribeDelegate
 * and SubscribeEmptyDelegate render the two kinds of item.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syritra.reader.R;
import com.syritra.reader.item.SubscribeDelegate;
import com.syritra.reader.item.SubscribeEmptyDelegate;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.ui.adapter.MultiTypeAdapter;
import com.telrenex.xlib.api.model.Empty;
import com.telrenex.xlib.bookcase.AutoBuy;

import java.util.ArrayList;
import java.util.Set;

public class UserSubscribeActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public String getPageName() {
        return "";
    }

    /**
     * This is kept as a field so the items can be replaced after the adapter is set on the list.
     */
    MultiTypeAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_subscribe);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new MultiTypeAdapter(new ArrayList());
        adapter.addDelegate(new SubscribeDelegate());
        adapter.addDelegate(new SubscribeEmptyDelegate());
        recyclerView.setAdapter(adapter);

        Set<String> ids = AutoBuy.getAutoBuySet();
        // A null set and an empty set both fall back to Empty, which gives the empty delegate an
        // item to render.
        if (ids == null || ids.size() == 0) {
            adapter.setItems(new Empty());
        } else {
            adapter.setItems(ids);
        }
    }
}
