/*
 * Connects MainActivity's annotated fields and click methods to the views in its layout, and
 * releases them again. The constructor looks up each view by id, stores it in the matching field
 * and wires the clicks on layout_edit and tv_delete. unbind clears those fields and listeners and
 * may run only once.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syritra.reader.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View layoutEditView;
  private View deleteView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // The required lookups throw with the quoted field description if the id is missing or the
    // view has the wrong type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_edit, "field 'layout_edit' and method 'layoutEditClick'");
    target.layout_edit = view;
    layoutEditView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap runs layoutEditClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.layoutEditClick();
      }
    });
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'deleteClick'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
    target.layout_edit = null;
    target.tv_num = null;
    target.tv_delete = null;

    // Listeners are removed from the saved views because target.layout_edit and target.tv_delete
    // were nulled above.
    layoutEditView.setOnClickListener(null);
    layoutEditView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
