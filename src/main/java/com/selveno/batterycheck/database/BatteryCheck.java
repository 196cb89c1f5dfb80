/*
 * Holds one battery check row of check_table: when it was recorded, a runtime and a percent, plus
 * a row id. Dao_Impl fills and reads it only through the constructor, the getters and setId.
 */
package com.selveno.batterycheck.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "check_table")
public class BatteryCheck {

    /**
     * Stays 0 on a new object, and an insert turns 0 into NULL so SQLite assigns the next free id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    private Date recorded;
    private int runtime;
    private int percent;

    public BatteryCheck(Date recorded, int runtime, int percent) {
        this.recorded = recorded;
        this.runtime = runtime;
        this.percent = percent;
    }

    public void setId (int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public void setRecorded (Date recorded)
    {
        this.recorded = recorded;
    }

    public Date getRecorded ()
    {
        return recorded;
    }

    public void setRuntime (int runtime)
    {
        this.runtime = runtime;
    }

    public int getRuntime ()
    {
        return runtime;
    }

    public void setPercent (int percent)
    {
        this.percent = percent;
    }

    public int getPercent()
    {
        return percent;
    }
}
