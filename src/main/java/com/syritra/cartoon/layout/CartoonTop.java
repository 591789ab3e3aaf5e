/*
 * Top bar of the cartoon reader, which inflates its layout, handles back, comment and
 * add-to-bookcase taps, and finishes the hosting Activity on exit. setBookId must run before any
 * tap, because the comment address, the bookcase request and the back check all read bookId. Back
 * goes through handleBack, which closes at once for a book already in the bookcase and otherwise
 * asks first whether to add it.
 */
package com.syritra.cartoon.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.syritra.cartoon.R;
import com.telrenex.xlib.api.service.BookcaseApi;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.model.LabelHolder;

import org.greenrobot.eventbus.EventBus;

public class CartoonTop extends RelativeLayout implements View.OnClickListener {

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cartoon_page_top, this);
        setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_download).setOnClickListener(this);
        findViewById(R.id.iv_comment).setOnClickListener(this);
        findViewById(R.id.iv_addbook).setOnClickListener(this);
    }

    public CartoonTop(Context context) {
        super(context);
        initView();
    }

    public CartoonTop(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    /**
     * Stays null until setBookId is called.
     */
    private String bookId;

    public void setBookId(String bookId) {
        this.bookId = bookId;
        // When the repository accepts the id, the download, comment and add buttons are hidden,
        // leaving only back.
        if (BookCaseRepository.isValidBookId(bookId)) {
            findViewById(R.id.iv_download).setVisibility(GONE);
            findViewById(R.id.iv_comment).setVisibility(GONE);
            findViewById(R.id.iv_addbook).setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            handleBack();
        } else if (v.getId() == R.id.iv_download) {
            // Download clicks are not handled here.
        } else if (v.getId() == R.id.iv_comment) {
            // Posts a LabelHolder carrying the book's comments page address on the default
            // EventBus, and a subscriber for LabelHolder decides how to open it.
            EventBus.getDefault().post(new LabelHolder("https://cartoon.example/" + "app/book/comments/" + bookId + "?from=reader"));
        } else if (v.getId() == R.id.iv_addbook) {
            // subscribe() with no arguments starts the request and ignores its result.
            BookcaseApi.addToBookcase(bookId).subscribe();
        }
    }

    public void handleBack() {
        if (BookCaseRepository.isInBookCase(bookId)) {
            closeReader();
            return;
        }

        // Both dialog buttons dismiss the dialog and close the reader; only the positive button
        // also sends the add-to-bookcase request.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("是否将本书加入书架？");
        builder.setTitle("提示");
        builder.setPositiveButton("加入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BookcaseApi.addToBookcase(bookId).subscribe();
                dialog.dismiss();
                closeReader();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                closeReader();
            }
        });
        builder.show();
    }

    private void closeReader() {
        // If the context is not an Activity, such as a ContextWrapper, nothing is closed.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
