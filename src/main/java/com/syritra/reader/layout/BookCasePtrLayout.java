/*
 * Pull-to-refresh frame layout whose every constructor replaces the default header with a
 * BookCasePtrHeader.
 */
package com.syritra.reader.layout;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BookCasePtrLayout extends PtrClassicFrameLayout {


    public BookCasePtrLayout(Context context) {
        super(context);
        initHeader();
    }

    public BookCasePtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public BookCasePtrLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    /**
     * The header is both set as the header view and registered as a UI handler. Without the
     * registration it would not receive pull and refresh state changes.
     */
    private void initHeader() {
        BookCasePtrHeader ptrHeader = new BookCasePtrHeader(getContext());
        this.setHeaderView(ptrHeader);
        this.addPtrUIHandler(ptrHeader);
    }
}
