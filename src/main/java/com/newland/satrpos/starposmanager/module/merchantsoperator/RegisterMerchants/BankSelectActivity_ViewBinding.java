/*
 * Wires BankSelectActivity's views and clicks. The constructor finds each id under the root view
 * and casts it into the activity's field. It also attaches listeners that forward clicks on the
 * bank name, city, search and back views to onClicks. Each clicked view is kept in a private field
 * so unbind can detach its listener; unbind then nulls the activity's fields and those references.
 * unbind must follow the constructor exactly once.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.RegisterMerchants;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class BankSelectActivity_ViewBinding implements Unbinder {
  private BankSelectActivity target;

  /**
   * Views that carry click listeners, remembered only so unbind can remove the listeners.
   */
  private View view2131230781;

  private View view2131230779;

  private View view2131231406;

  private View view2131230774;

  /**
   * Activity form: it binds against the window's decor view, so setContentView must already have
   * run or the lookups fail.
   */
  public BankSelectActivity_ViewBinding(BankSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BankSelectActivity_ViewBinding(final BankSelectActivity target, View source) {
    this.target = target;

    View view;
    target.bank_select_bank_ly = Utils.findRequiredViewAsType(source, R.id.bank_select_bank_ly, "field 'bank_select_bank_ly'", LinearLayout.class);
    target.bank_select_code_ly = Utils.findRequiredViewAsType(source, R.id.bank_select_code_ly, "field 'bank_select_code_ly'", LinearLayout.class);
    target.bank_select_pse_ly = Utils.findRequiredViewAsType(source, R.id.bank_select_pse_ly, "field 'bank_select_pse_ly'", LinearLayout.class);
    target.bank_select_name_lv = Utils.findRequiredViewAsType(source, R.id.bank_select_name_lv, "field 'bank_select_name_lv'", ListView.class);
    target.bank_select_pro = Utils.findRequiredViewAsType(source, R.id.bank_select_pro, "field 'bank_select_pro'", ListView.class);
    target.bank_select_city = Utils.findRequiredViewAsType(source, R.id.bank_select_city, "field 'bank_select_city'", ListView.class);
    target.bank_select_pse = Utils.findRequiredViewAsType(source, R.id.bank_select_pse, "field 'bank_select_pse'", ListView.class);
    // Views that are both fields and click targets are first found untyped, so the same instance
    // is cast for the field and given the listener.
    view = Utils.findRequiredView(source, R.id.bank_select_name, "field 'bank_select_name' and method 'onClicks'");
    target.bank_select_name = Utils.castView(view, R.id.bank_select_name, "field 'bank_select_name'", TextView.class);
    view2131230781 = view;
    // doClick passes the clicked view on, so onClicks can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_select_code, "field 'bank_select_code' and method 'onClicks'");
    target.bank_select_code = Utils.castView(view, R.id.bank_select_code, "field 'bank_select_code'", TextView.class);
    view2131230779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_text, "field 'search_text' and method 'onClicks'");
    target.search_text = Utils.castView(view, R.id.search_text, "field 'search_text'", TextView.class);
    view2131231406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    target.search_text_et = Utils.findRequiredViewAsType(source, R.id.search_text_et, "field 'search_text_et'", EditText.class);
    target.fl_layout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'fl_layout'", FrameLayout.class);
    // The tv_tips view lands in the field named tv_title.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_title'", TextView.class);
    // back_bank has no field and is bound only for its click, so this saved reference is its sole
    // holder here.
    view = Utils.findRequiredView(source, R.id.back_bank, "method 'onClicks'");
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
  }

  @Override
  public void unbind() {
    BankSelectActivity target = this.target;
    // Nulling target first makes a repeated unbind throw rather than touch the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bank_select_bank_ly = null;
    target.bank_select_code_ly = null;
    target.bank_select_pse_ly = null;
    target.bank_select_name_lv = null;
    target.bank_select_pro = null;
    target.bank_select_city = null;
    target.bank_select_pse = null;
    target.bank_select_name = null;
    target.bank_select_code = null;
    target.search_text = null;
    target.search_text_et = null;
    target.fl_layout = null;
    target.tv_title = null;

    // Listeners are removed as well as references dropped, so the views no longer point back at
    // the activity through the anonymous listeners.
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
    view2131231406.setOnClickListener(null);
    view2131231406 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
  }
}
