/*
 * Binds UserInviteLogActivity to its layout. The one-argument constructor uses the window's decor
 * view as the root. The two-argument constructor fills pageLayout and tvDes and routes clicks on
 * the back and invite views to the activity's onClick(View). unbind releases the fields and
 * listeners once, and a second call throws.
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

public class UserInviteLogActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind.
   */
  private UserInviteLogActivity target;

  private View viewIvBack;

  private View viewTvInvite;

  /**
   * The decor view is the window's top view, so lookups search everything placed by
   * setContentView; this must therefore run after that call.
   */
  @UiThread
  public UserInviteLogActivity_ViewBinding(UserInviteLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInviteLogActivity_ViewBinding(final UserInviteLogActivity target, View source) {
    this.target = target;

    View view;
    target.pageLayout = Utils.findRequiredViewAsType(source, R.id.pageLayout, "field 'pageLayout'", PageLayout.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    // The back and invite views are click-only, kept here just so their listeners can be cleared.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    // Passes the view through so onClick can tell the two ids apart.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'onClick'");
    viewTvInvite = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and then nulls the field, so a repeated unbind fails fast with the
    // exception below.
    UserInviteLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageLayout = null;
    target.tvDes = null;

    // Detaching the listeners drops their hold on the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvInvite.setOnClickListener(null);
    viewTvInvite = null;
  }
}
