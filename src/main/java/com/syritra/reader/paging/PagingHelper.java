/*
 * PagingBuilder.build wires the RecyclerView, adapter, pull-to-refresh handler and scroll
 * listener, then loads page 1 at once. Each load calls fetchPage and handles the result on the
 * main thread, where page, hasMore and the adapter are updated. While a load is in flight, the
 * loading flag drops any further request, so a refresh made during a next-page load is ignored,
 * not queued.
 */
package com.syritra.reader.paging;

import android.support.v7.widget.RecyclerView;

import com.syritra.reader.layout.PageLayout;
import com.telrenex.xlib.ui.adapter.ItemDelegate;
import com.telrenex.xlib.ui.adapter.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Loads a PageLayout's list page by page (the first page is 1): pulling down reloads page 1,
 * reaching the bottom asks for the next page until one comes back empty. An empty first page shows
 * the builder's extra item as the only row.
 */
public class PagingHelper<T> {
    private final PagingBuilder<T> builder;
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(new ArrayList());
    /**
     * Last page that loaded successfully; it stays 0 until the first result arrives.
     */
    private int page;
    private boolean loading;
    /**
     * Goes false when a page comes back empty, and true again when a refresh returns items.
     */
    private boolean hasMore = true;

    private PagingHelper(PagingBuilder<T> builder) {
        this.builder = builder;
        for (ItemDelegate delegate : builder.delegates) {
            adapter.addDelegate(delegate);
        }
        RecyclerView recyclerView = builder.pageLayout.getRecyclerView();
        recyclerView.setLayoutManager(builder.layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom, so every scroll event there asks
                // for page + 1; the loading flag keeps these from stacking.
                if (hasMore && !view.canScrollVertically(1)) {
                    load(page + 1);
                }
            }
        });
        builder.pageLayout.getPtrLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load(1);
            }
        });
        load(1);
    }

    private void load(final int next) {
        if (loading) {
            return;
        }
        // Set before the subscription and cleared in done on both success and error, so exactly
        // one request is in flight at a time.
        loading = true;
        builder.fetchPage(next)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Called first, so the refresh indicator stops even for a next-page load.
                    done();
                    // Example: after page 2, reaching the bottom loads 3. If page 3 is empty, page
                    // becomes 3, hasMore turns false and nothing is appended.
                    page = next;
                    hasMore = !list.isEmpty();
                    // Later pages append. Page 1 replaces all items, so a refresh drops the pages
                    // loaded before it.
                    if (next > 1) {
                        adapter.addAll(list);
                    } else if (list.isEmpty() && builder.extra != null) {
                        adapter.setItems(builder.extra);
                    } else {
                        adapter.setItems(list);
                    }
                }, error -> done());
    }

    private void done() {
        loading = false;
        builder.pageLayout.getPtrLayout().refreshComplete();
    }

    /**
     * Set up with the list's PageLayout; fetchPage gives the items of one page.
     */
    public abstract static class PagingBuilder<T> {
        private final PageLayout pageLayout;
        private final List<ItemDelegate> delegates = new ArrayList<>();
        /**
         * Has no default; the constructor passes it straight to the RecyclerView, so set it before
         * build.
         */
        private RecyclerView.LayoutManager layoutManager;
        private Object extra;

        public PagingBuilder(PageLayout pageLayout) {
            this.pageLayout = pageLayout;
        }

        protected abstract Observable<List<T>> fetchPage(int page);

        public PagingBuilder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public PagingBuilder<T> addItemProvider(ItemDelegate delegate) {
            delegates.add(delegate);
            return this;
        }

        /** The row shown when the first page is empty. */
        public PagingBuilder<T> setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Building starts the first load at once, so every builder setting must already be in
         * place.
         */
        public PagingHelper<T> build() {
            return new PagingHelper<>(this);
        }
    }
}
