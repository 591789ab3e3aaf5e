/*
 * Binds a UserPurchaseLogFragment's pageLayout from a given root view and clears it in unbind,
 * which can succeed only once per binding.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syritra.reader.R;
import com.syritra.reader.layout.PageLayout;

public class UserPurchaseLogFragment_ViewBinding implements Unbinder {
  private UserPurchaseLogFragment target;

  @UiThread
  public UserPurchaseLogFragment_ViewBinding(UserPurchaseLogFragment target, View source) {
    this.target = target;

    // Throws if the root has no pageLayout view or that view is not a PageLayout.
    target.pageLayout = Utils.findRequiredViewAsType(source, R.id.pageLayout, "field 'pageLayout'", PageLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws.
    UserPurchaseLogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageLayout = null;
  }
}
