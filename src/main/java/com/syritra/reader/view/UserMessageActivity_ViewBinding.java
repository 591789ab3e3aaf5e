/*
 * Binds UserMessageActivity's pageLayout and back-button click, using the decor view as root by
 * default, and undoes both in unbind, which may succeed only once.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syritra.reader.R;
import com.syritra.reader.layout.PageLayout;

public class UserMessageActivity_ViewBinding implements Unbinder {
  private UserMessageActivity target;

  private View viewIvBack;

  /**
   * Delegates with the decor view as root, so it must run after setContentView.
   */
  @UiThread
  public UserMessageActivity_ViewBinding(UserMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMessageActivity_ViewBinding(final UserMessageActivity target, View source) {
    this.target = target;

    View view;
    target.pageLayout = Utils.findRequiredViewAsType(source, R.id.pageLayout, "field 'pageLayout'", PageLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's onClick takes no arguments, so the clicked view is not passed on.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the stored target first makes a second call throw instead of touching cleared
    // fields.
    UserMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageLayout = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
