/*
 * Holds one item's data beside its MenuHost; setData stores a new value and refreshes that host's
 * adapter.
 */
package com.telrenex.xlib.adapter;

/**
 * 双向绑定类
 */

public class MenuItemBinding {

    private Object data;
    private MenuHost host;

    public MenuItemBinding(MenuHost host, Object data) {
        this.data = data;
        this.host = host;
    }

    public Object getData() {
        return data;
    }

    public MenuHost getHost() {
        return host;
    }

    /**
     * The host is not null-checked at construction, so a null host fails only here.
     */
    public void setData(Object value) {
        data = value;
        host.getAdapter().notifyDataSetChanged();
    }
}
