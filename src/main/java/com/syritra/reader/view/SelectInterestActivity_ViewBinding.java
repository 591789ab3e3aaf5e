/*
 * Binds SelectInterestActivity's thirteen checkbox fields and its confirm button from the layout.
 * It sends clicks on the confirm button and the skip area to the activity's onClick. The
 * checkboxes get no listener here; the activity attaches its own change listener after binding.
 * unbind clears all fields and both click listeners, and throws if called twice.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syritra.reader.R;

public class SelectInterestActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; its null state is what unbind checks.
   */
  private SelectInterestActivity target;

  /**
   * Holds the same view as target.btnOk, so unbind can still detach the listener after that field
   * is nulled.
   */
  private View viewBtnOk;

  /**
   * The skip area is only a click target and has no field in the activity, so this is its sole
   * reference.
   */
  private View viewLayoutSkip;

  @UiThread
  public SelectInterestActivity_ViewBinding(SelectInterestActivity target) {
    // Views are found from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectInterestActivity_ViewBinding(final SelectInterestActivity target, View source) {
    this.target = target;

    View view;
    // Each of the thirteen lookups throws if its id is absent or not a CheckBox, naming the field
    // in the message; a layout missing any box fails at bind time.
    target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb1, "field 'cb1'", CheckBox.class);
    target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb2, "field 'cb2'", CheckBox.class);
    target.cb3 = Utils.findRequiredViewAsType(source, R.id.cb3, "field 'cb3'", CheckBox.class);
    target.cb4 = Utils.findRequiredViewAsType(source, R.id.cb4, "field 'cb4'", CheckBox.class);
    target.cb5 = Utils.findRequiredViewAsType(source, R.id.cb5, "field 'cb5'", CheckBox.class);
    target.cb6 = Utils.findRequiredViewAsType(source, R.id.cb6, "field 'cb6'", CheckBox.class);
    target.cb7 = Utils.findRequiredViewAsType(source, R.id.cb7, "field 'cb7'", CheckBox.class);
    target.cb8 = Utils.findRequiredViewAsType(source, R.id.cb8, "field 'cb8'", CheckBox.class);
    target.cb9 = Utils.findRequiredViewAsType(source, R.id.cb9, "field 'cb9'", CheckBox.class);
    target.cb10 = Utils.findRequiredViewAsType(source, R.id.cb10, "field 'cb10'", CheckBox.class);
    target.cb11 = Utils.findRequiredViewAsType(source, R.id.cb11, "field 'cb11'", CheckBox.class);
    target.cb12 = Utils.findRequiredViewAsType(source, R.id.cb12, "field 'cb12'", CheckBox.class);
    target.cb13 = Utils.findRequiredViewAsType(source, R.id.cb13, "field 'cb13'", CheckBox.class);
    // btn_ok is looked up once and serves both as a field and as a click target, as the combined
    // description in the error text says.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    // castView checks that the view found above is a TextView before storing it, throwing
    // otherwise.
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", TextView.class);
    viewBtnOk = view;
    // Clicks are debounced and forwarded with the clicked view, so onClick's switch on id selects
    // the confirm branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_skip, "method 'onClick'");
    viewLayoutSkip = view;
    // The skip area's click reaches the same onClick, which picks the skip branch by id.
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
    SelectInterestActivity target = this.target;
    // Throws on a second call, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen view fields of the activity are cleared, releasing its hold on them.
    target.cb1 = null;
    target.cb2 = null;
    target.cb3 = null;
    target.cb4 = null;
    target.cb5 = null;
    target.cb6 = null;
    target.cb7 = null;
    target.cb8 = null;
    target.cb9 = null;
    target.cb10 = null;
    target.cb11 = null;
    target.cb12 = null;
    target.cb13 = null;
    target.btnOk = null;

    // Listeners are removed before the references are dropped, so the views stop calling the
    // activity.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewLayoutSkip.setOnClickListener(null);
    viewLayoutSkip = null;
  }
}
