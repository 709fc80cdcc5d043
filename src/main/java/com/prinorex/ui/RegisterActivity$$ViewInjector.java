/*
 * Binds RegisterActivity's six annotated view fields: each id is looked up through the Finder in
 * the given source, cast to its widget type and stored on the target. The two button ids also get
 * click listeners that forward to the target's onClick. The description strings passed to
 * findRequiredView and castView name the field and method in the error ButterKnife raises when a
 * view is absent or of the wrong type. reset nulls the same six fields.
 */
package com.prinorex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinorex.R;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnSendSms, "field 'btnSendSms' and method 'onClick'");
    target.btnSendSms = (Button) finder.castView(view, R.id.btnSendSms, "field 'btnSendSms'");
    // DebouncingOnClickListener passes taps on to doClick. Both buttons share the one
    // target.onClick, which tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = (Button) finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.etLoginName, "field 'etLoginName'");
    target.etLoginName = (EditText) finder.castView(view, R.id.etLoginName, "field 'etLoginName'");
    view = finder.findRequiredView(source, R.id.etCode, "field 'etCode'");
    target.etCode = (EditText) finder.castView(view, R.id.etCode, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = (EditText) finder.castView(view, R.id.etPassword, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.etSecondPassword, "field 'etSecondPassword'");
    target.etSecondPassword = (EditText) finder.castView(view, R.id.etSecondPassword, "field 'etSecondPassword'");
  }

  /**
   * Clears only the field references; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.btnSendSms = null;
    target.btnSubmit = null;
    target.etLoginName = null;
    target.etCode = null;
    target.etPassword = null;
    target.etSecondPassword = null;
  }
}
