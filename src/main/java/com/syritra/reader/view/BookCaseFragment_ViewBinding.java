/*
 * Copies the bookshelf fragment's five bound views from its inflated layout into its fields, and
 * clears those fields again on unbind.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syritra.reader.R;

public class BookCaseFragment_ViewBinding implements Unbinder {
    private BookCaseFragment target;

    @UiThread
    public BookCaseFragment_ViewBinding(BookCaseFragment target, View source) {
        this.target = target;
        target.cb_edit = Utils.findRequiredViewAsType(source, R.id.cb_edit, "field 'cb_edit'", CheckBox.class);
        target.iv_sign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'iv_sign'", ImageView.class);
        target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
        target.layout_top = Utils.findRequiredView(source, R.id.layout_top, "field 'layout_top'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    /**
     * Works only once, because a second call finds target null and throws; clearing the fields
     * drops the fragment's references to the old views.
     */
    @Override
    @CallSuper
    public void unbind() {
        BookCaseFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.cb_edit = null;
        target.iv_sign = null;
        target.iv_add = null;
        target.layout_top = null;
        target.tv_title = null;

    }
}
