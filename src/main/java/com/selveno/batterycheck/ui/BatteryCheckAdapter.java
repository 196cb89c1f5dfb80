/*
 * Feeds battery check records to a RecyclerView, one row per record showing the recording time,
 * the runtime in minutes and the percentage. setChecks replaces the whole list and redraws every
 * row, and each holder looks up its three text views once.
 */
package com.selveno.batterycheck.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.batterycheck.R;
import com.selveno.batterycheck.database.BatteryCheck;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BatteryCheckAdapter extends RecyclerView.Adapter<BatteryCheckAdapter.BatteryTestHolder>{

    /**
     * Starts empty so getItemCount returns 0 before setChecks is first called.
     */
    private List<BatteryCheck> batteryChecks = new ArrayList<>();


    @NonNull
    @Override
    public BatteryTestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_battery_test,parent,false);
        return new BatteryTestHolder(itemView);
    }

    private static String formatDate(Date dateToFormat){
        // Medium-length date and time in the device's default locale.
        DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);
        return dateTimeFormat.format(dateToFormat);
    }

    @Override
    public void onBindViewHolder(@NonNull BatteryTestHolder holder, int position) {
        BatteryCheck currentData = batteryChecks.get(position);

        holder.txtLifetime.setText(formatDate(currentData.getRecorded()));
        holder.txtRuntime.setText(String.valueOf(currentData.getRuntime()));
        holder.txtPercent.setText(String.valueOf(currentData.getPercent()));
    }

    @Override
    public int getItemCount() {
        return batteryChecks.size();
    }

    public void setChecks(List<BatteryCheck> batteryChecks) {
        // Keeps the caller's list reference, so later changes to that list appear only after
        // another notify.
        this.batteryChecks = batteryChecks;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's text views once per inflated row, so binding only sets text.
     */
    static class BatteryTestHolder extends RecyclerView.ViewHolder{
        private TextView txtLifetime;
        private TextView txtRuntime;
        private TextView txtPercent;

        public BatteryTestHolder(@NonNull View itemView) {
            super(itemView);

            txtLifetime = itemView.findViewById(R.id.txtLifetime);
            txtRuntime = itemView.findViewById(R.id.txtRuntime);
            txtPercent = itemView.findViewById(R.id.txtPercent);
        }
    }
}
