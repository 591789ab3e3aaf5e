/*
 * Shows the user's bookshelf as a three-column grid: a reading-history row across the full width,
 * one cell per saved book, and an add tile at the end. The presenter supplies the data, and
 * loadData clears and rebuilds the adapter from it when the view is built and each time edit mode
 * is toggled. The edit checkbox sets editMode, which hides the add tile and the sign button,
 * blocks pull-to-refresh and is broadcast on EventBus along with the count of checked items.
 * Scrolling fades the top bar from transparent to white, and EventBus check and delete events act
 * on the items marked as checked.
 */
package com.syritra.reader.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syritra.reader.R;
import com.syritra.reader.contract.BookCaseContract;
import com.syritra.reader.item.BookCaseDelegate;
import com.syritra.reader.item.BookCaseEmptyDelegate;
import com.syritra.reader.item.PlusDelegate;
import com.syritra.reader.item.ReadHistoryDelegate;
import com.syritra.reader.layout.AddPopupWindow;
import com.syritra.reader.presenter.BookCasePresenter;
import com.syritra.reader.ui.BookCaseView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.api.model.Empty;
import com.telrenex.xlib.api.model.NewChapter;
import com.telrenex.xlib.api.model.Plus;
import com.telrenex.xlib.api.model.ReadHistory;
import com.telrenex.xlib.api.model.Sign;
import com.telrenex.xlib.api.service.SignInRepository;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.model.CheckChangedEvent;
import com.telrenex.xlib.model.FlagHolder;
import com.telrenex.xlib.model.IndexHolder;
import com.telrenex.xlib.model.DeleteBooksEvent;
import com.telrenex.xlib.model.TopBarTransparentEvent;
import com.telrenex.xlib.model.TopBarOpaqueEvent;
import com.telrenex.xlib.widget.adapter.ItemAdapter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookCaseFragment extends BaseStatFragment implements BookCaseView {

    @BindView(R.id.cb_edit)
    CheckBox cb_edit;
    @BindView(R.id.iv_sign)
    ImageView iv_sign;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.layout_top)
    View layout_top;
    @BindView(R.id.tv_title)
    TextView tv_title;
    View rootView;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrLayout;
    private ItemAdapter adapter;
    private BookCaseContract presenter;
    /**
     * True while the edit checkbox is checked; read by the refresh handler and by loadData, and
     * passed to the presenter's check methods.
     */
    private boolean editMode;
    List bookList = new ArrayList<>();
    /**
     * Running sum of vertical scroll deltas, used as the top bar's alpha once capped at 255.
     */
    private int scrollY = 0;
    AddPopupWindow addPopup;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so binding, presenter creation and the
        // first load happen once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bookcase, container, false);
            ButterKnife.bind(this, rootView);
            presenter = new BookCasePresenter(this);
            initViews(rootView);
            presenter.loadBookCases();
            presenter.observeUpdates();
        } else {
            // A reused view may still be attached to its old container, and Android refuses to add
            // a view that already has a parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the @Subscribe handlers only get events while
        // the fragment is started and registration is never doubled.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {

        // pull to refresh
        ptrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.observeUpdates();
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // A pull is allowed only when the grid is at its top and the shelf is not in edit
                // mode.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !editMode;
            }
        });

        // recycle list
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // With three columns, a ReadHistory or Empty item fills a whole row and any other item, a
        // book or the add tile, takes one cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = adapter.getItem(position);
                if (item instanceof ReadHistory || item instanceof Empty) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemAdapter(bookList);
        adapter.register(new ReadHistoryDelegate());
        adapter.register(new BookCaseDelegate());
        adapter.register(new BookCaseEmptyDelegate());
        adapter.register(new PlusDelegate());
        recyclerView.setAdapter(adapter);
        // loadData uses ptrLayout and adapter, so it has to run after both are set up above.
        loadData();

        // checkBox edit
        RxCompoundButton.checkedChanges(cb_edit).subscribe(new Consumer() {
                    @Override
                    public void accept(Object isChecked) throws Exception {
                        onCheckedChanged((Boolean) isChecked);

                    }

                    // Entering edit mode hides the sign button and posts a selection count of
                    // zero; both directions broadcast the new mode and rebuild the list, which
                    // drops or restores the add tile. RxBinding's checkedChanges emits the current
                    // state on subscribe, so this also runs once during setup with false.
                    public void onCheckedChanged(Boolean isChecked) throws Exception {
                        if (isChecked) {
                            iv_sign.setVisibility(View.GONE);
                            editMode = true;
                            EventBus.getDefault().post(new IndexHolder(0));
                        } else {
                            iv_sign.setVisibility(View.VISIBLE);
                            editMode = false;
                        }
                        EventBus.getDefault().post(new FlagHolder(editMode));
                        loadData();
                    }
                }
        );

        // sign in
        RxView.clicks(iv_sign).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // Sign-in is tried only for a logged-in user; a true result switches to the plain
                // sign icon, and any other result leaves the icon as it is.
                if (UserSession.checkLogin()){
                    SignInRepository.signIn().subscribe(new Consumer() {
                        @Override
                        public void accept(@NonNull Object result) throws Exception {
                            handleSignResult((Boolean) result);
                        }

                        public void handleSignResult(@NonNull Boolean isValid) throws Exception {
                            if (isValid) {
                                iv_sign.setImageResource(R.drawable.icon_sign);
                            }
                        }
                    });
                }

            }
        });

        RxView.clicks(iv_add).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // The popup is built on the first tap and reused; a tap while it is open does
                // nothing, and it opens 10 pixels below the add button.
                if (addPopup == null) {
                    addPopup = new AddPopupWindow(getActivity());
                }
                if (!addPopup.isShowing()) {
                    addPopup.showAsDropDown(iv_add, 0, 10);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled gives only the change since the last call, so the offset is summed
                // here; dy of 40 then 30 gives scrollY 70.
                scrollY = scrollY + dy;
                updateTopBar();
            }
        });
    }

    /**
     * Alpha is scrollY capped at 255 and tints the white background. Example: scrollY 60 gives a
     * faint background, a hidden title and white icons at alpha 195 (255 - 60); scrollY 300 gives
     * an opaque background, a visible title and gray icons at full alpha. The opaque or
     * transparent event is posted on every call, not only when 120 is crossed.
     */
    public void updateTopBar() {
        int alpha = scrollY > 255 ? 255 : scrollY;
        int color = Color.argb(alpha, 255, 255, 255);
        layout_top.setBackgroundColor(color);

        int iconColor;
        if (alpha > 120) {
            tv_title.setVisibility(View.VISIBLE);
            iconColor = Color.argb(alpha, 102, 102, 102);
            EventBus.getDefault().post(new TopBarOpaqueEvent());
        } else {
            tv_title.setVisibility(View.INVISIBLE);
            iconColor = Color.argb(255 - alpha, 255, 255, 255);
            EventBus.getDefault().post(new TopBarTransparentEvent());
        }

        // The tint setters exist only from API 21, so older devices keep the icons' own colors. In
        // the opaque state the sign icon's tint is removed so it shows its drawable's colors,
        // while the checkbox and add icon take the gray tint.
        if (Build.VERSION.SDK_INT>=21) {
            ColorStateList colorStateList = ColorStateList.valueOf(iconColor);
            if (alpha > 120) {
                iv_sign.setImageTintList(null);
            } else {
                iv_sign.setImageTintList(colorStateList);
            }
            cb_edit.setButtonTintList(colorStateList);
            iv_add.setImageTintList(colorStateList);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "首页-书架";
    }


    @Override
    public void loadData() {
        ptrLayout.refreshComplete();
        adapter.clear();

        ReadHistory history = presenter.checkHistory(editMode);
        List<BookCase> bookcases = presenter.checkBookCases(editMode);
        // With no history and no books there is nothing to edit, so the edit checkbox is hidden.
        if (history == null && bookcases.size() == 0) {
            cb_edit.setVisibility(View.GONE);
        }else {
            cb_edit.setVisibility(View.VISIBLE);
        }
        // Position 0 always holds a ReadHistory, an empty one when the presenter returns none, so
        // the grid's first row always spans the full width.
        if (history != null) {
            adapter.addItems(new Object[]{history});
        } else {
            adapter.addItems(new Object[]{new ReadHistory()});
        }
        adapter.addAll(bookcases);
        // The add tile goes last and is left out in edit mode.
        if (!editMode) {
            adapter.addItems(new Object[]{new Plus()});
        }


        adapter.notifyDataSetChanged();
        presenter.loadNewChapters();
    }


    @Override
    public void updateSignIcon(Sign sign) {
        // A sign value of "0" selects the new-sign icon; any other value, null included, selects
        // the plain one.
        if ("0".equals(sign.getSign())) {
            iv_sign.setImageResource(R.drawable.icon_sign_new);
        } else {
            iv_sign.setImageResource(R.drawable.icon_sign);
        }
    }

    /**
     * Each book and the history row is compared by article id with the chapter stored in
     * BookCaseRepository. The flag is only ever set, never cleared, and items with no map entry or
     * a null chapter id on either side are skipped. Example: stored id "120" against fetched "121"
     * marks the item, while equal ids leave it alone.
     */
    @Override
    public void markNewChapters(Map<String, NewChapter> newChapters) {
        // flag every book whose latest chapter differs from the stored one

        for (Object item : adapter.getItems()) {
            if (item instanceof BookCase) {
                BookCase bookCase = (BookCase) item;
                NewChapter existingChapter = BookCaseRepository.getLatestChapter(bookCase.getArticleid());
                NewChapter newChapter = newChapters.get(bookCase.getArticleid());

                if (newChapter != null && newChapter.getChapterid() != null && existingChapter.getChapterid() != null && !newChapter.getChapterid().equals(existingChapter.getChapterid())) {
                    bookCase.setHasNew(true);
                }
            } else if (item instanceof ReadHistory) {
                ReadHistory readHistory = (ReadHistory) item;
                NewChapter existingChapter = BookCaseRepository.getLatestChapter(readHistory.getArticleid());
                NewChapter newChapter = newChapters.get(readHistory.getArticleid());

                if (newChapter != null && newChapter.getChapterid() != null && existingChapter.getChapterid() != null && !newChapter.getChapterid().equals(existingChapter.getChapterid())) {
                    readHistory.setHasNew(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CheckChangedEvent event) {
        EventBus.getDefault().post(new IndexHolder(getCheckedArticleIds().size()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteBooksEvent event) {
        // The presenter deletes only when something is checked; unchecking the edit box then runs
        // its change handler, which leaves edit mode and rebuilds the list, and the selection
        // count is reset to zero.
        if (getCheckedArticleIds().size() > 0) {
            presenter.deleteBooks(getCheckedArticleIds());
        }

        cb_edit.setChecked(false);
        EventBus.getDefault().post(new IndexHolder(0));

    }

    /**
     * Collects the article ids of checked books and of a checked history row, in list order; the
     * list is empty when nothing is checked.
     */
    public ArrayList<String> getCheckedArticleIds() {
        ArrayList<String> articleids = new ArrayList<>();
        for (Object item : adapter.getItems()) {
            if (item instanceof BookCase) {
                BookCase bookCase = (BookCase) item;
                if (bookCase.ischecked()) {
                    articleids.add(bookCase.getArticleid());
                }
            } else if (item instanceof ReadHistory) {
                ReadHistory readHistory = (ReadHistory) item;
                if (readHistory.ischecked()) {
                    articleids.add(readHistory.getArticleid());
                }
            }
        }
        return articleids;
    }

}
