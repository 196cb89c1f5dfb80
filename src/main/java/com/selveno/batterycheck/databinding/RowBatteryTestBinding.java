/*
 * Binds the row_battery_test layout, a LinearLayout root with three TextViews named txtLifetime,
 * txtPercent and txtRuntime, into one object per inflated row. inflate builds the view tree and
 * passes it to bind, which checks each child in turn before calling the private constructor. bind
 * can also be called on a row view that already exists. Each call returns a new binding; none of
 * these methods keeps state between calls.
 */
package com.selveno.batterycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selveno.batterycheck.R;

public final class RowBatteryTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtLifetime;

  @NonNull
  public final TextView txtPercent;

  @NonNull
  public final TextView txtRuntime;

  private RowBatteryTestBinding(@NonNull LinearLayout rootView, @NonNull TextView txtLifetime,
      @NonNull TextView txtPercent, @NonNull TextView txtRuntime) {
    this.rootView = rootView;
    this.txtLifetime = txtLifetime;
    this.txtPercent = txtPercent;
    this.txtRuntime = txtRuntime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBatteryTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBatteryTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a RecyclerView is passed as parent with attachToParent false, the row gets layout
    // params from that parent but is not added to it, which leaves RecyclerView free to add the
    // item view itself.
    View root = inflater.inflate(R.layout.row_battery_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, because the return casts it, and it must contain all three
   * IDs.
   */
  @NonNull
  public static RowBatteryTestBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.txtLifetime;
      TextView txtLifetime = ViewBindings.findChildViewById(rootView, id);
      if (txtLifetime == null) {
        break missingId;
      }

      id = R.id.txtPercent;
      TextView txtPercent = ViewBindings.findChildViewById(rootView, id);
      if (txtPercent == null) {
        break missingId;
      }

      id = R.id.txtRuntime;
      TextView txtRuntime = ViewBindings.findChildViewById(rootView, id);
      if (txtRuntime == null) {
        break missingId;
      }

      return new RowBatteryTestBinding((LinearLayout) rootView, txtLifetime, txtPercent, txtRuntime);
    }
    // For example, if txtPercent is absent, id still holds its ID at this point, so the message
    // names txtPercent and txtRuntime is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
