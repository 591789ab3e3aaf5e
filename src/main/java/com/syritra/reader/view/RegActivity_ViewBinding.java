/*
 * Connects RegActivity's annotated view fields and its click handler to the views of its layout.
 * The constructor looks up each required view by id and assigns it to the activity. It then puts
 * debounced listeners on the back arrow and the agreement link that forward to
 * RegActivity.onClick. unbind reverses both steps and may run only once.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syritra.reader.R;

public class RegActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private RegActivity target;

  /**
   * Kept, with viewTvAgreement, so unbind can detach the listener attached here.
   */
  private View viewIvBack;

  private View viewTvAgreement;

  @UiThread
  public RegActivity_ViewBinding(RegActivity target) {
    // With no explicit source, views are looked up from the window's decor view, so this works
    // only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegActivity_ViewBinding(final RegActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error. A layout missing a view therefore fails here, not
    // later with a null.
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", EditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
    target.etRepass = Utils.findRequiredViewAsType(source, R.id.et_repass, "field 'etRepass'", EditText.class);
    target.tvReg = Utils.findRequiredViewAsType(source, R.id.tv_reg, "field 'tvReg'", TextView.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops a click that arrives
    // right after another. The clicked view goes to onClick, whose switch on id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegActivity target = this.target;
    // A second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding onto the views after unbinding.
    target.etUser = null;
    target.etPass = null;
    target.etRepass = null;
    target.tvReg = null;
    target.cbAgree = null;

    // Detaching the listeners means the views no longer call into the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
  }
}
