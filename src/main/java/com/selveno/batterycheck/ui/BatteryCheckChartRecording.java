/*
 * Shows a dialog that plots every stored battery check as a line, with runtime minutes on the x
 * axis and percentage on the y axis. The checks are fetched through the DAO while the view is
 * created. When there are none, the layout is returned with an empty graph.
 */
package com.selveno.batterycheck.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.selveno.batterycheck.R;
import com.selveno.batterycheck.database.BatteryCheck;
import com.selveno.batterycheck.database.BatteryCheckDatabase;

import java.util.List;

public class BatteryCheckChartRecording extends DialogFragment {

    BatteryCheckDatabase batteryCheckDatabase;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_batterytest_chart_recording, container, false);
        GraphView graph = view.findViewById(R.id.graphRecording);

        batteryCheckDatabase = BatteryCheckDatabase.getInstance(requireActivity());
        // Fetched directly in onCreateView, so the chart shows the records as they are when the
        // dialog opens.
        List<BatteryCheck> batteryChecks = batteryCheckDatabase.batteryCheckDao().getAllChecksSync();

        // With no records, no series is added and no axis bounds are set.
        if (batteryChecks.size() > 0){

            LineGraphSeries<DataPoint> series = new LineGraphSeries<>();

            for (int i = 0; i < batteryChecks.size(); i++){
                //DataPoints for chart
                DataPoint point = new DataPoint(batteryChecks.get(i).getRuntime(),batteryChecks.get(i).getPercent());
                // Passing the list size as the maximum point count keeps every record in the
                // series, and scrollToEnd moves the view to the newest point.
                series.appendData(point,true,batteryChecks.size());

            }

            graph.addSeries(series);
            graph.onDataChanged(true,true);

            // Fixed 0 to 100 because every y value is a percentage.
            graph.getViewport().setMaxY(100);
            graph.getViewport().setMinY(0);
            graph.getViewport().setYAxisBoundsManual(true);

            // X starts at 0, the runtime of the first record of a run.
            graph.getViewport().setMinX(0);
            graph.getViewport().setXAxisBoundsManual(true);

            graph.setFilterTouchesWhenObscured(false);
            series.setAnimated(true);
            series.setDrawDataPoints(true);
            series.setDataPointsRadius(7);

            graph.setCursorMode(true);
            series.setThickness(10);
            graph.setForegroundGravity(40);

        }

        return view;
    }
}
