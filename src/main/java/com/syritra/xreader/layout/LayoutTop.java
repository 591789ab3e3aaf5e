/*
 * Top bar of the reader with back, download, comments, add-to-bookcase and read-aloud buttons,
 * each handled in one click dispatcher keyed on the bookId from setBookId. Leaving the reader goes
 * through handleBack: the host Activity is finished at once if the book is on the bookcase,
 * otherwise only after a dialog that can add it first. The read-aloud click is handed to a
 * TopClickListener.
 */
package com.syritra.xreader.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.syritra.xreader.R;
import com.syritra.xreader.view.DownloadActivity;
import com.telrenex.xlib.api.service.BookcaseApi;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.model.LabelHolder;

import org.greenrobot.eventbus.EventBus;

public class LayoutTop extends RelativeLayout implements View.OnClickListener {
	private String bookId;

	/**
	 * Must follow construction, because it looks up views inflated by initViews. When
	 * BookCaseRepository.isValidBookId accepts the id, the download, comment and add-to-bookcase
	 * buttons are hidden.
	 */
	public void setBookId(String bookId) {
		this.bookId = bookId;

		if (BookCaseRepository.isValidBookId(bookId)) {
			findViewById(R.id.iv_download).setVisibility(View.GONE);
			findViewById(R.id.iv_comment).setVisibility(View.GONE);
			findViewById(R.id.iv_addbook).setVisibility(View.GONE);
		}
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_page_top, this);

		this.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_download).setOnClickListener(this);
		findViewById(R.id.iv_comment).setOnClickListener(this);
		findViewById(R.id.iv_addbook).setOnClickListener(this);
		findViewById(R.id.iv_speech).setOnClickListener(this);
	}

	public LayoutTop(Context context) {
		super(context);
		initViews();
	}

	public LayoutTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			handleBack();
		} else if (v.getId() == R.id.iv_download) {
			Intent intent = new Intent(getContext(), DownloadActivity.class);
			intent.putExtra("bookid", bookId);
			getContext().startActivity(intent);
		} else if (v.getId() == R.id.iv_comment) {
			// Builds the comments page address from bookId and posts it on the default EventBus as
			// a LabelHolder for whoever handles that event.
			String url = "https://reader.example/" + "app/book/comments/" + bookId + "?from=reader";
			EventBus.getDefault().post(new LabelHolder(url));
		} else if (v.getId() == R.id.iv_addbook) {
			// Subscribing starts the request; no result or error handler is attached.
			BookcaseApi.addToBookcase(bookId).subscribe();
		} else if (v.getId() == R.id.iv_speech) {
			// topListener must be set before the speech button is clicked.
			topListener.onSpeechClick();
		}
	}

	/**
	 * Both dialog buttons end in finishActivity. The positive one starts the bookcase request
	 * first, without waiting for it to finish.
	 */
	public void handleBack() {
		if (BookCaseRepository.isInBookCase(bookId)) {
			finishActivity();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage("是否将本书加入书架？");
			builder.setTitle("提示");
			builder.setPositiveButton("加入", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					BookcaseApi.addToBookcase(bookId).subscribe();
					dialog.dismiss();
					finishActivity();
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finishActivity();
				}
			});
			builder.show();
		}
	}

	/**
	 * Does nothing when the view's context is not an Activity itself.
	 */
	private void finishActivity() {
		if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}

	public interface TopClickListener {
		void onSpeechClick();
	}

	TopClickListener topListener;

	public void setOnTopClickListener(TopClickListener listener) {
		this.topListener = listener;
	}
}
