/*
 * Binds UserPayLogActivity. It finds tvTotal and pageLayout under the root, routes taps on the
 * back and recharge views to the activity's onClick(View), and keeps those two views so unbind can
 * detach their listeners. unbind works once and throws if the bindings were already cleared.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syritra.reader.R;
import com.syritra.reader.layout.PageLayout;

public class UserPayLogActivity_ViewBinding implements Unbinder {
  private UserPayLogActivity target;

  /**
   * Held only for listener removal; the activity has no field for either clickable view.
   */
  private View viewIvBack;

  private View viewTvRecharge;

  /**
   * Uses the decor view as root, so setContentView has to have run first.
   */
  @UiThread
  public UserPayLogActivity_ViewBinding(UserPayLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPayLogActivity_ViewBinding(final UserPayLogActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, with the field named in the message.
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.pageLayout = Utils.findRequiredViewAsType(source, R.id.pageLayout, "field 'pageLayout'", PageLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onClick'");
    viewTvRecharge = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners forward the clicked view, which the activity's switch uses to choose the
        // action.
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPayLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotal = null;
    target.pageLayout = null;

    // Removing the listeners breaks their reference to the activity, along with the cleared
    // fields.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvRecharge.setOnClickListener(null);
    viewTvRecharge = null;
  }
}
