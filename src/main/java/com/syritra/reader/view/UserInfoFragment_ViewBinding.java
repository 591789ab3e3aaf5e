/*
 * Connects a UserInfoFragment to the views under a given root view. The constructor looks up each
 * required view by id and stores nine of them in the fragment's fields. It also attaches a
 * debouncing click listener to nine clickable views, and each listener forwards to the fragment's
 * single onClick(View). The clickable views are also kept in private fields here so unbind can
 * detach their listeners later. The binding can be released only once: unbind clears the target
 * reference, and a second call throws.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syritra.reader.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private UserInfoFragment target;

  /**
   * Each View field here holds a clickable view only so unbind can remove its listener; the login,
   * ydjl, czjl, xfjl, bdsj, kf and gy views have no matching field in the fragment.
   */
  private View viewLayoutTcdl;

  private View viewTvRecharge;

  private View viewTvLogin;

  private View viewLayoutYdjl;

  private View viewLayoutCzjl;

  private View viewLayoutXfjl;

  private View viewLayoutBdsj;

  private View viewLayoutKf;

  private View viewLayoutGy;

  /**
   * Must run on the UI thread. Each lookup throws if the id is absent from source and puts the
   * quoted description in its message, so a layout missing any of these ids fails here rather than
   * at first use. The target parameter is final because every listener captures it.
   */
  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, holding the raw View long enough to store it, cast it when
    // needed and attach a listener.
    View view;
    target.draweeAvatar = Utils.findRequiredViewAsType(source, R.id.drawee_avatar, "field 'draweeAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSbye = Utils.findRequiredViewAsType(source, R.id.tv_sbye, "field 'tvSbye'", TextView.class);
    // layout_tcdl is both a fragment field and a click source, so it is found as a plain View and
    // then stored twice: once in the fragment and once in the private field that unbind uses.
    view = Utils.findRequiredView(source, R.id.layout_tcdl, "field 'layout_tcdl' and method 'onClick'");
    target.layout_tcdl = view;
    viewLayoutTcdl = view;
    // The debouncing listener filters rapid repeated taps before calling doClick, which passes the
    // clicked view on so onClick can switch on its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvPackyear = Utils.findRequiredViewAsType(source, R.id.tv_packyear, "field 'tvPackyear'", TextView.class);
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'layoutUser'", RelativeLayout.class);
    target.layoutUserNo = Utils.findRequiredViewAsType(source, R.id.layout_user_no, "field 'layoutUserNo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onClick'");
    // The found view is cast to TextView for the fragment field, while the uncast reference is
    // kept for listener removal.
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    viewTvRecharge = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views are click-only: the description names just the method, and nothing is
    // written into the fragment.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    viewTvLogin = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ydjl, "method 'onClick'");
    viewLayoutYdjl = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_czjl, "method 'onClick'");
    viewLayoutCzjl = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_xfjl, "method 'onClick'");
    viewLayoutXfjl = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bdsj, "method 'onClick'");
    viewLayoutBdsj = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_kf, "method 'onClick'");
    viewLayoutKf = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_gy, "method 'onClick'");
    viewLayoutGy = view;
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
    // Copying target to a local before nulling the field lets the rest of the method still clear
    // the fragment's fields, while any repeated call hits the exception below.
    UserInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the fragment's old view tree be collected once its views are
    // destroyed.
    target.draweeAvatar = null;
    target.tvName = null;
    target.tvSbye = null;
    target.layout_tcdl = null;
    target.tvId = null;
    target.tvPackyear = null;
    target.layoutUser = null;
    target.layoutUserNo = null;
    target.tvRecharge = null;

    // Listeners are removed as well as references, because each anonymous listener holds the
    // fragment and would otherwise keep it reachable from the views.
    viewLayoutTcdl.setOnClickListener(null);
    viewLayoutTcdl = null;
    viewTvRecharge.setOnClickListener(null);
    viewTvRecharge = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewLayoutYdjl.setOnClickListener(null);
    viewLayoutYdjl = null;
    viewLayoutCzjl.setOnClickListener(null);
    viewLayoutCzjl = null;
    viewLayoutXfjl.setOnClickListener(null);
    viewLayoutXfjl = null;
    viewLayoutBdsj.setOnClickListener(null);
    viewLayoutBdsj = null;
    viewLayoutKf.setOnClickListener(null);
    viewLayoutKf = null;
    viewLayoutGy.setOnClickListener(null);
    viewLayoutGy = null;
  }
}
