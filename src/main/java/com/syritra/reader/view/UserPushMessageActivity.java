/*
 * Shows the stored push messages in a vertical list and marks them as read. onCreate loads every
 * message from PushMessageStore and puts a single Empty placeholder in the list when there are
 * none. A MultiTypeAdapter then renders the list with two delegates, one for messages and one for
 * the placeholder. Last, it turns off the stored new-message flag and announces the change over
 * EventBus.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syritra.reader.App;
import com.syritra.reader.R;
import com.syritra.reader.item.PushEmptyDelegate;
import com.syritra.reader.item.PushMessageDelegate;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.ui.adapter.MultiTypeAdapter;
import com.telrenex.xlib.api.model.Empty;
import com.telrenex.xlib.bookcase.PushMessageStore;
import com.telrenex.xlib.model.ToggleHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserPushMessageActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_push);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The list is raw because it may hold either messages or an Empty marker, and the marker
        // is added straight into the list that loadAll returned.
        List items = PushMessageStore.loadAll();
        if (items.isEmpty()) {
            items.add(new Empty());
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.addDelegate(new PushMessageDelegate());
        adapter.addDelegate(new PushEmptyDelegate());
        recyclerView.setAdapter(adapter);
        // Messages have been seen, so clear the new-message flag
        App.prefs.putBoolean("show_new_message", false);
        // Posting ToggleHolder(false) on the default EventBus tells subscribers to that event
        // about the change at once, not only through the stored flag.
        EventBus.getDefault().post(new ToggleHolder(false));
    }
}
