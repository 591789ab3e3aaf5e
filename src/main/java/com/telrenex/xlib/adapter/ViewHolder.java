/*
 * Wraps one inflated item view and lets an adapter fill its children by id through chainable
 * setters, each of which returns the holder itself. Every setter goes through findView, which
 * looks a child up once and keeps it in a SparseArray keyed by id, so repeated binds of a recycled
 * row skip the tree search. Setters cast the found view to the widget type they need, so an id
 * must name a view of that type. The layout setters get a params object from ensureLayoutParams or
 * getMarginLayoutParams, edit it, then write it back with setLayoutParams.
 */
package com.telrenex.xlib.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewHolder {

    /**
     * Root whose descendants findView searches; it is not reassigned after construction.
     */
    private View itemView;
    /**
     * Id-to-child cache filled lazily by findView and never cleared, so it assumes the item's
     * children are not swapped out under the same id.
     */
    private SparseArray<View> views;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
        this.views = new SparseArray<View>();
    }

    /**
     * 查找并缓存 View.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // A lookup that found nothing stores null, and SparseArray.get returns null for both a
        // missing and a null entry, so an absent id is searched again on every call.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: a view of the wrong type is not caught here but throws
        // ClassCastException at the caller's assignment, e.g. TextView v = findView(id) where the
        // id names an ImageView.
        return (T) view;
    }

    /**
     * 确保子 View 具有 LayoutParams 参数.
     *
     * @param view 需要修改布局参数（宽度，高度）的View对象
     * @return View 的 LayoutParams；如果原始View没有，则新建一个（不会设置到 View 上）。
     */
    public ViewGroup.LayoutParams ensureLayoutParams(View view) {
        // Existing params are returned as they are, for the caller to edit in place; only when
        // none exist is a new object made, which the caller must set on the view itself, as
        // setLayoutSize does.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            // Below Lollipop a child of an AbsListView gets AbsListView.LayoutParams, the params
            // type that list uses for its children; e.g. a view with no params inside a ListView
            // on API 19 takes the else branch, with width and height both WRAP_CONTENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || !(view.getParent() instanceof AbsListView)) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
            }
        }
        return layoutParams;
    }

    /**
     * Returns null in two cases: the view already has params that are not MarginLayoutParams, or
     * it has none and its parent is an AbsListView; otherwise the result may be a new object not
     * yet attached to the view.
     */
    @Nullable
    public ViewGroup.MarginLayoutParams getMarginLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null && !(view.getParent() instanceof AbsListView)) {
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) layoutParams
                : null;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        findView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int resId) {
        findView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setBackground(int viewId, Drawable background) {
        View view = findView(viewId);
        // From Jelly Bean setBackground is used; earlier platforms lack it and get
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
        return this;
    }

    public ViewHolder setAlpha(int viewId, float alpha) {
        // Before Honeycomb View.setAlpha does not exist, so a zero-duration AlphaAnimation from
        // alpha to alpha with fillAfter keeps the view drawn at that alpha after it runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(viewId).setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            findView(viewId).startAnimation(alphaAnimation);
        }
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        findView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        findView(viewId).setOnTouchListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        findView(viewId).setOnLongClickListener(listener);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        findView(viewId).setTag(tag);
        return this;
    }

    public ViewHolder setTagWithKey(int viewId, int key, Object tag) {
        findView(viewId).setTag(key, tag);
        return this;
    }

    public ViewHolder setSelected(int viewId, boolean selected) {
        findView(viewId).setSelected(selected);
        return this;
    }

    public ViewHolder setEnabled(int viewId, boolean enabled) {
        findView(viewId).setEnabled(enabled);
        return this;
    }

    public ViewHolder setFocusable(int viewId, boolean focusable) {
        findView(viewId).setFocusable(focusable);
        return this;
    }

    public ViewHolder setFocusableInTouchMode(int viewId, boolean focusableInTouchMode) {
        findView(viewId).setFocusableInTouchMode(focusableInTouchMode);
        return this;
    }

    public ViewHolder setClickable(int viewId, boolean clickable) {
        findView(viewId).setClickable(clickable);
        return this;
    }

    public ViewHolder setPadding(int viewId, int left, int top, int right, int bottom) {
        findView(viewId).setPadding(left, top, right, bottom);
        return this;
    }

    public ViewHolder setLayoutSize(int viewId, int width, int height) {
        View view = findView(viewId);
        // Width and height overwrite whatever the params held; setLayoutParams is called even for
        // existing params so the view requests a new layout.
        ViewGroup.LayoutParams layoutParams = ensureLayoutParams(view);
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        return this;
    }

    public ViewHolder setLayoutMargins(int viewId, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        View view = findView(viewId);
        // A null result, as for a view with non-margin params, leaves the view untouched and still
        // returns this.
        ViewGroup.MarginLayoutParams layoutParams = getMarginLayoutParams(view);
        if (layoutParams != null) {
            layoutParams.leftMargin = leftMargin;
            layoutParams.topMargin = topMargin;
            layoutParams.rightMargin = rightMargin;
            layoutParams.bottomMargin = bottomMargin;
            view.setLayoutParams(layoutParams);
        }
        return this;
    }


    /**
     * TextView.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * 通过颜色资源设置文字颜色.
     *
     * @param viewId     控件id
     * @param colorResId 颜色资源
     * @return this
     */
    public ViewHolder setTextColorRes(int viewId, int colorResId) {
        TextView view = findView(viewId);
        // Resolves the color through the view's Resources with the one-argument getColor, so no
        // theme is applied to the resource.
        view.setTextColor(view.getResources().getColor(colorResId));
        return this;
    }

    public ViewHolder setLinkify(int viewId, int flags) {
        TextView view = findView(viewId);
        Linkify.addLinks(view, flags);
        return this;
    }

    public ViewHolder setLinkifyAll(int viewId) {
        TextView view = findView(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * 设置字体，并开启亚像素文字绘制.
     *
     * @param viewId   控件id
     * @param typeface 字体
     * @return this
     */
    public ViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = findView(viewId);
        view.setTypeface(typeface);
        // The flag is ORed in so paint flags already set on the view stay on.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    public ViewHolder setTypefaceToViews(Typeface typeface, int... viewIds) {
        // An empty id list changes nothing; each id given must name a TextView.
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * ImageView.
     */
    public ViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = findView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setImageUri(int viewId, Uri imageUri) {
        ImageView view = findView(viewId);
        view.setImageURI(imageUri);
        return this;
    }

    /**
     * ProgressBar.
     */
    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        // Max is set before progress because ProgressBar clamps progress to its current max; e.g.
        // with max 100, setting progress 150 first would store 100, and raising max to 200
        // afterwards would leave it at 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setMax(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * RatingBar.
     */
    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setRatingWithMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        // Same order as in setProgressWithMax, so the rating is not cut down by the old max before
        // the new one applies.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * AdapterView.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ViewHolder setAdapter(int viewId, Adapter adapter) {
        AdapterView view = findView(viewId);
        view.setAdapter(adapter);
        return this;
    }

    @SuppressWarnings("rawtypes")
    public ViewHolder setOnItemClickListener(int viewId, AdapterView.OnItemClickListener listener) {
        AdapterView view = findView(viewId);
        view.setOnItemClickListener(listener);
        return this;
    }

    @SuppressWarnings("rawtypes")
    public ViewHolder setOnItemLongClickListener(int viewId, AdapterView.OnItemLongClickListener listener) {
        AdapterView view = findView(viewId);
        view.setOnItemLongClickListener(listener);
        return this;
    }

    @SuppressWarnings("rawtypes")
    public ViewHolder setOnItemSelectedListener(int viewId, AdapterView.OnItemSelectedListener listener) {
        AdapterView view = findView(viewId);
        view.setOnItemSelectedListener(listener);
        return this;
    }

    /**
     * CompoundButton.
     */
    public ViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        // Casts to CompoundButton, so unlike setChecked this throws for a CheckedTextView.
        CompoundButton view = findView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        View view = findView(viewId);
        // A view that is neither a CompoundButton nor a CheckedTextView is left unchanged, with no
        // error.
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        } else if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(checked);
        }
        return this;
    }

    /**
     * RecyclerView.
     */
    public ViewHolder setAdapter(int viewId, RecyclerView.Adapter adapter) {
        // Picked over the AdapterView overload by the argument's static type, since
        // RecyclerView.Adapter and android.widget.Adapter are unrelated types.
        RecyclerView view = findView(viewId);
        view.setAdapter(adapter);
        return this;
    }

    public ViewHolder setLayoutManager(int viewId, RecyclerView.LayoutManager layoutManager) {
        RecyclerView view = findView(viewId);
        view.setLayoutManager(layoutManager);
        return this;
    }

    /**
     * Kept only at source level, so it cannot be seen through reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMarkerA {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMarkerB {

    }
}
