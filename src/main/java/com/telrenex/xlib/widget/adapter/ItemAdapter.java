package com.telrenex.xlib.widget.adapter;

import com.telrenex.xlib.ui.adapter.ItemDelegate;
import com.telrenex.xlib.ui.adapter.MultiTypeAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * A MultiTypeAdapter with the calls of the bookcase list. clear and addItems do not notify; the
 * caller does once the list is rebuilt.
 */
public class ItemAdapter extends MultiTypeAdapter {
    private final List<Object> items;

    @SuppressWarnings("unchecked")
    public ItemAdapter(List items) {
        super(items);
        this.items = items;
    }

    public void register(ItemDelegate delegate) {
        addDelegate(delegate);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public List<Object> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
    }

    public void addItems(Object... newItems) {
        items.addAll(Arrays.asList(newItems));
    }
}
