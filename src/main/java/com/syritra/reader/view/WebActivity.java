/*
 * Shows a web page in a CongView and, when a book id is known, a bottom bar to download, read or
 * add that book to the bookcase. The id comes from the bookid extra or, failing that, from a book
 * detail path in the url extra. The id decides whether the bar shows and whether the add button
 * starts disabled. CongView reports the page title and the moment sharing is available through the
 * WebListener callbacks. Between onCreate and onDestroy, EventBus TextHolder events mark the book
 * as added when their text matches the id.
 */
package com.syritra.reader.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.R;
import com.syritra.reader.book.BookManager;
import com.syritra.reader.layout.CongView;
import com.syritra.xreader.view.DownloadActivity;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.api.service.BookcaseApi;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.model.TextHolder;
import com.telrenex.xlib.util.LanguageUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends BaseActivity implements CongView.WebListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_addCase)
    TextView tvAddCase;
    @BindView(R.id.congView)
    CongView congView;
    @BindView(R.id.v_bottom)
    View vBottom;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.iv_share)
    ImageView ivShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        ButterKnife.bind(this);
        // url must be non-null, because it feeds both setUrl and, without a bookid extra, the
        // regex matcher.
        String url = getIntent().getStringExtra("url");
        bookId = getIntent().getStringExtra("bookid");
        // Without an explicit book id, take it from a book detail page URL
        if (TextUtils.isEmpty(bookId)) {
            // find() takes the digits after /book/detail/, so a url containing
            // /book/detail/42?from=list gives bookId 42; if nothing matches, bookId stays as it
            // was.
            Pattern pattern = Pattern.compile(".*/book/detail/(\\d+).*");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                bookId = matcher.group(1);
            }
        }

        congView.setWebListener(this);

        congView.setUrl(url);
        updateBottomBar();
        // The add button is set only for a known id; otherwise it keeps its layout state.
        if (!TextUtils.isEmpty(bookId)) {
            updateAddCaseButton(BookCaseRepository.isInBookCase(bookId));
        }
        // The activity is registered last and unregistered in onDestroy, so book-added events
        // reach this screen for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    private void updateBottomBar() {
        // An id of "0" counts as no book, the same as an empty id, and hides both the divider view
        // and the bar.
        if (TextUtils.isEmpty(bookId) || "0".equals(bookId)) {
            vBottom.setVisibility(View.GONE);
            layoutBottom.setVisibility(View.GONE);
        } else {
            vBottom.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The book id is null or empty when neither the extra nor the url gave one, and every
     * bottom-bar action uses it.
     */
    String bookId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * This runs on the main thread, so it may touch the button directly; events carrying other
     * books' ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextHolder textHolder) {
        if (bookId != null && bookId.equals(textHolder.getText())) {
            updateAddCaseButton(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history before it leaves the screen.
        if (congView.getWebView().canGoBack()) {
            congView.getWebView().goBack();
        } else {
            finish();
        }
    }

    @OnClick({R.id.iv_share, R.id.tv_addCase, R.id.tv_read, R.id.tv_download})
    public void onClick(final View v) {
        // With no network, none of the four actions runs and a short toast is shown instead.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToastSafe("");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_download:
                Intent intent = new Intent(this, DownloadActivity.class);
                intent.putExtra("bookid", bookId);
                startActivity(intent);
                break;
            case R.id.iv_share:
                CongView.ShareContent shareContent = congView.getShareContent();
                // Sharing does nothing until CongView has share content; onShareReady reveals the
                // icon once it does.
                if (shareContent != null) {
                    shareArticle(shareContent);
                }
                break;
            case R.id.tv_addCase:
                addToShelf();
                break;
            case R.id.tv_read:
                readBook();
                break;
        }
    }

    private void shareArticle(CongView.ShareContent content) {
        // Builds a web share card from the page's link, title, image and description and offers
        // the listed platforms to choose from.
        UMWeb web = new UMWeb(content.getLink());
        web.setTitle(content.getTitle());
        web.setThumb(new UMImage(this, content.getImageUrl()));
        web.setDescription(content.getDesc());
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs these results forwarded to finish the share flows that shareArticle
        // starts.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void readBook() {
        BookManager.instance.openBook(this, bookId);
    }

    private void addToShelf() {
        // A book already on the shelf only gets its button updated, with no server call.
        if (BookCaseRepository.isInBookCase(bookId)) {
            updateAddCaseButton(true);
        } else {
            BookcaseApi.addToBookcase(bookId).subscribe(new Consumer() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    onAddSuccess((Boolean) o);
                }

                public void onAddSuccess(@NonNull Boolean aBoolean) throws Exception {
                    // The emitted Boolean is not checked, so any emission marks the book as added.
                    updateAddCaseButton(true);
                }
            });
        }
    }

    private void updateAddCaseButton(boolean exists) {
        // Passing false re-enables the button but leaves its text and colour as they were.
        tvAddCase.setEnabled(!exists);
        if (exists) {
            tvAddCase.setText("");
            tvAddCase.setTextColor(getResources().getColor(R.color.descColor));
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void onTitleReceived(String title) {
        tvTitle.setText(LanguageUtils.localize(title));
    }

    @Override
    public void onShareReady() {
        // The share icon appears 1000 ms after CongView reports that sharing is ready.
        ivShare.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivShare.setVisibility(View.VISIBLE);
            }
        }, 1000L);
    }
}
