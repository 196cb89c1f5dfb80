/*
 * Wraps the activity_main layout in an object that holds typed references to its LinearLayout root
 * and to twenty child views, so callers use fields instead of searching by ID. The one-argument
 * inflate delegates to the three-argument inflate, which delegates to bind, which calls the
 * private constructor. bind can also be used alone on a view tree that was inflated elsewhere.
 * Building a binding is all-or-nothing: either every child is found and a new instance is
 * returned, or a NullPointerException names the first missing ID.
 */
package com.selveno.batterycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selveno.batterycheck.R;

/**
 * Every field is final and set once by the private constructor, so a binding always points at the
 * tree it was bound to; inflating again needs a new binding.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as LinearLayout because bind casts
   * the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonBatteryInfo;

  @NonNull
  public final ImageButton buttonChartRecording;

  @NonNull
  public final ImageButton buttonExport;

  @NonNull
  public final CardView cardBattery;

  @NonNull
  public final CheckBox checkBoxScreenOn;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final LinearLayout layoutCheckData;

  @NonNull
  public final LinearLayout layoutStartCheck;

  @NonNull
  public final RecyclerView recyclerViewCheck;

  /**
   * The four textView fields are looked up by ID like the others; nothing in this class reads or
   * sets their text.
   */
  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView225;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView58;

  @NonNull
  public final ToggleButton toggleButtonCheck;

  @NonNull
  public final TextView txtBatteryCheck;

  @NonNull
  public final TextView txtBatteryCycleCount;

  @NonNull
  public final TextView txtBatteryHealth;

  @NonNull
  public final TextView txtBatteryInfo;

  @NonNull
  public final TextView txtBatteryLevel;

  @NonNull
  public final TextView txtBatteryTemp;

  /**
   * Private, so instances come only from bind, which passes each view only after finding it
   * non-null in the tree.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonBatteryInfo,
      @NonNull ImageButton buttonChartRecording, @NonNull ImageButton buttonExport,
      @NonNull CardView cardBattery, @NonNull CheckBox checkBoxScreenOn,
      @NonNull Chronometer chronometer, @NonNull LinearLayout layoutCheckData,
      @NonNull LinearLayout layoutStartCheck, @NonNull RecyclerView recyclerViewCheck,
      @NonNull TextView textView22, @NonNull TextView textView225, @NonNull TextView textView4,
      @NonNull TextView textView58, @NonNull ToggleButton toggleButtonCheck,
      @NonNull TextView txtBatteryCheck, @NonNull TextView txtBatteryCycleCount,
      @NonNull TextView txtBatteryHealth, @NonNull TextView txtBatteryInfo,
      @NonNull TextView txtBatteryLevel, @NonNull TextView txtBatteryTemp) {
    this.rootView = rootView;
    this.buttonBatteryInfo = buttonBatteryInfo;
    this.buttonChartRecording = buttonChartRecording;
    this.buttonExport = buttonExport;
    this.cardBattery = cardBattery;
    this.checkBoxScreenOn = checkBoxScreenOn;
    this.chronometer = chronometer;
    this.layoutCheckData = layoutCheckData;
    this.layoutStartCheck = layoutStartCheck;
    this.recyclerViewCheck = recyclerViewCheck;
    this.textView22 = textView22;
    this.textView225 = textView225;
    this.textView4 = textView4;
    this.textView58 = textView58;
    this.toggleButtonCheck = toggleButtonCheck;
    this.txtBatteryCheck = txtBatteryCheck;
    this.txtBatteryCycleCount = txtBatteryCycleCount;
    this.txtBatteryHealth = txtBatteryHealth;
    this.txtBatteryInfo = txtBatteryInfo;
    this.txtBatteryLevel = txtBatteryLevel;
    this.txtBatteryTemp = txtBatteryTemp;
  }

  /**
   * Returns the narrower LinearLayout type instead of View, which the ViewBinding interface allows
   * as a covariant return.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no parent to build layout params for, so layout attributes on
   * the root are dropped and the returned tree is unattached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand afterwards, so the inflater returns the layout root
    // rather than parent, which is the view bind must receive; passing parent still lets the
    // root's layout params be built.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these IDs; the root must be a LinearLayout, and that
   * cast runs only after all twenty lookups succeed, otherwise it throws ClassCastException.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // The block is left early only by break missingId, which skips the return and falls through to
    // the error code below.
    missingId: {
      id = R.id.buttonBatteryInfo;
      // findChildViewById returns null when no view beneath the root has this ID; that null is
      // what triggers the break.
      ImageButton buttonBatteryInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonBatteryInfo == null) {
        break missingId;
      }

      id = R.id.buttonChartRecording;
      ImageButton buttonChartRecording = ViewBindings.findChildViewById(rootView, id);
      if (buttonChartRecording == null) {
        break missingId;
      }

      id = R.id.buttonExport;
      ImageButton buttonExport = ViewBindings.findChildViewById(rootView, id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.cardBattery;
      CardView cardBattery = ViewBindings.findChildViewById(rootView, id);
      if (cardBattery == null) {
        break missingId;
      }

      id = R.id.checkBoxScreenOn;
      CheckBox checkBoxScreenOn = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxScreenOn == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.layoutCheckData;
      LinearLayout layoutCheckData = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckData == null) {
        break missingId;
      }

      id = R.id.layoutStartCheck;
      LinearLayout layoutStartCheck = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartCheck == null) {
        break missingId;
      }

      id = R.id.recyclerViewCheck;
      RecyclerView recyclerViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCheck == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView225;
      TextView textView225 = ViewBindings.findChildViewById(rootView, id);
      if (textView225 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView58;
      TextView textView58 = ViewBindings.findChildViewById(rootView, id);
      if (textView58 == null) {
        break missingId;
      }

      id = R.id.toggleButtonCheck;
      ToggleButton toggleButtonCheck = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonCheck == null) {
        break missingId;
      }

      id = R.id.txtBatteryCheck;
      TextView txtBatteryCheck = ViewBindings.findChildViewById(rootView, id);
      if (txtBatteryCheck == null) {
        break missingId;
      }

      id = R.id.txtBatteryCycleCount;
      TextView txtBatteryCycleCount = ViewBindings.findChildViewById(rootView, id);
      if (txtBatteryCycleCount == null) {
        break missingId;
      }

      id = R.id.txtBatteryHealth;
      TextView txtBatteryHealth = ViewBindings.findChildViewById(rootView, id);
      if (txtBatteryHealth == null) {
        break missingId;
      }

      id = R.id.txtBatteryInfo;
      TextView txtBatteryInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtBatteryInfo == null) {
        break missingId;
      }

      id = R.id.txtBatteryLevel;
      TextView txtBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (txtBatteryLevel == null) {
        break missingId;
      }

      id = R.id.txtBatteryTemp;
      TextView txtBatteryTemp = ViewBindings.findChildViewById(rootView, id);
      if (txtBatteryTemp == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; swapping two views of the same type,
      // such as two TextViews, would still compile but bind each field to the wrong view.
      return new ActivityMainBinding((LinearLayout) rootView, buttonBatteryInfo,
          buttonChartRecording, buttonExport, cardBattery, checkBoxScreenOn, chronometer,
          layoutCheckData, layoutStartCheck, recyclerViewCheck, textView22, textView225, textView4,
          textView58, toggleButtonCheck, txtBatteryCheck, txtBatteryCycleCount, txtBatteryHealth,
          txtBatteryInfo, txtBatteryLevel, txtBatteryTemp);
    }
    // getResourceName turns the int ID back into a readable resource name; for example, if
    // txtBatteryTemp is missing, the message ends with id/txtBatteryTemp and no later lookups are
    // attempted.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block, and the failure appears where the
    // binding is first created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
