/*
 * Binds the chart-recording dialog layout, a LinearLayout root holding one GraphView exposed as
 * graphRecording. The inflate methods build the view tree and pass it to bind, which looks up the
 * graph by ID and either returns a new binding or throws a NullPointerException naming the missing
 * ID.
 */
package com.selveno.batterycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jjoe64.graphview.GraphView;
import com.selveno.batterycheck.R;

public final class DialogFragmentBatterytestChartRecordingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GraphView graphRecording;

  private DialogFragmentBatterytestChartRecordingBinding(@NonNull LinearLayout rootView,
      @NonNull GraphView graphRecording) {
    this.rootView = rootView;
    this.graphRecording = graphRecording;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentBatterytestChartRecordingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentBatterytestChartRecordingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root rather than parent; addView attaches it
    // afterwards only when requested.
    View root = inflater.inflate(R.layout.dialog_fragment_batterytest_chart_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentBatterytestChartRecordingBinding bind(@NonNull View rootView) {
    // Holds the ID being checked so the error code after the labeled block can name it.
    int id;
    missingId: {
      id = R.id.graphRecording;
      GraphView graphRecording = ViewBindings.findChildViewById(rootView, id);
      if (graphRecording == null) {
        break missingId;
      }

      // The LinearLayout cast runs only once the graph is found; a root of any other type throws
      // ClassCastException here.
      return new DialogFragmentBatterytestChartRecordingBinding((LinearLayout) rootView,
          graphRecording);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
