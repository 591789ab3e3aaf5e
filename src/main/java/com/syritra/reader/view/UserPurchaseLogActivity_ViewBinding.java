package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syritra.reader.R;

/**
 * Binds the tab strip and the pager, and wires the back button to onClick() without the view.
 */
public class UserPurchaseLogActivity_ViewBinding implements Unbinder {
  private UserPurchaseLogActivity target;

  private View viewIvBack;

  @UiThread
  public UserPurchaseLogActivity_ViewBinding(UserPurchaseLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPurchaseLogActivity_ViewBinding(final UserPurchaseLogActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws if called twice. Otherwise it clears the fields and the back listener so the views no
    // longer reach the activity.
    UserPurchaseLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
