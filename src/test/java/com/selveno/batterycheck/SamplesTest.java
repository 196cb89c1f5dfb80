/*
 * Checks how check_table rows reach the main screen's list, the chart dialog and the CSV export.
 * Rows are set with Rows.only, and their times are offsets in minutes from TEN built by at. row
 * formats an expected list line exactly as Start.screen joins it. The export tests point
 * MediaStore's output stream for the first inserted file at written, so the CSV bytes can be
 * compared directly.
 */
package com.selveno.batterycheck;

import static android.os.BatteryManager.BATTERY_HEALTH_GOOD;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.selveno.batterycheck.database.BatteryCheck;
import com.selveno.batterycheck.database.BatteryCheckRepository;
import com.selveno.batterycheck.start.Start;
import com.selveno.batterycheck.stubs.BatteryStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The samples on the main screen: the list, the chart and the CSV export. */
@RunWith(RobolectricTestRunner.class)
public class SamplesTest {

    private static final Date TEN = new Date(1_767_261_600_000L); // 2026-01-01 10:00 UTC
    private static final long MINUTE = 60_000L;

    private final Application app = RuntimeEnvironment.getApplication();
    /** What the export writes to the file that it asks MediaStore for. */
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    @Before
    public void freshDatabaseAndBattery() throws ReflectiveOperationException {
        Rows.fresh();
        // Every test launches the activity, so the screen first gets a reading.
        BatteryStandIn.send(app, 80, 100, BATTERY_STATUS_DISCHARGING, 300, BATTERY_HEALTH_GOOD, 10);
    }

    private static Date at(int minutes) {
        // MINUTE is a long, so the product is computed in long. For example, at(5) is TEN plus
        // 300000 ms.
        return new Date(TEN.getTime() + minutes * MINUTE);
    }

    private static String row(int minutes, int runtime, int percent) {
        // The list's recorded column is expected in the default locale's medium date and time.
        String recorded = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(at(minutes));
        return "  " + recorded + " | " + runtime + " | " + percent;
    }

    @Test
    public void theListShowsEveryRowNewestFirstAndANewRowAsItArrives() throws Exception {
        // Inserted as 5, 0, 10 but listed as 10, 5, 0, so the order follows the recorded time, not
        // insertion.
        Rows.only(new BatteryCheck(at(5), 5, 96), new BatteryCheck(at(0), 0, 100), new BatteryCheck(at(10), 10, 91));
        MainActivity activity = Start.launch().get();
        // The oldest row comes last, so its presence means the whole list has loaded.
        Start.settle(() -> Start.screen(activity).contains(row(0, 0, 100)));
        assertTrue(Start.screen(activity).endsWith(row(10, 10, 91) + "\n" + row(5, 5, 96) + "\n" + row(0, 0, 100) + "\n"));

        // A write through the repository reaches the list without a relaunch, and the new row
        // appears above the 10-minute row.
        new BatteryCheckRepository(app).insert(new BatteryCheck(at(15), 15, 88));
        Start.settle(() -> Start.screen(activity).contains(row(15, 15, 88) + "\n" + row(10, 10, 91)));

        // A zone whose short name (CET) Date's text parser does not know shows the rows too.
        TimeZone plain = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            assertTrue(Start.screen(activity).contains(row(15, 15, 88)));
        } finally {
            // The default zone is restored even if the assertion fails, so later tests in the JVM
            // keep their formatting.
            TimeZone.setDefault(plain);
        }
    }

    private GraphView chart() {
        MainActivity activity = Start.launch().get();
        activity.findViewById(R.id.buttonChartRecording).performClick();
        // Idling commits the fragment transaction, so findFragmentByTag finds the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RecordingChart");
        return dialog.requireView().findViewById(R.id.graphRecording);
    }

    @Test
    public void theChartPlotsPercentAgainstRuntimeForEveryRow() throws Exception {
        Rows.only(new BatteryCheck(at(0), 0, 100), new BatteryCheck(at(5), 5, 96), new BatteryCheck(at(10), 10, 91));
        GraphView graph = chart();

        assertEquals(1, graph.getSeries().size());
        List<String> points = new ArrayList<>();
        // The x range 0 to 10 covers every runtime stored here.
        Iterator<DataPointInterface> values = graph.getSeries().get(0).getValues(0, 10);
        values.forEachRemaining(point -> points.add(point.getX() + "," + point.getY()));
        // x is the runtime in minutes and y is the percent, one point per row in recorded order.
        assertEquals(List.of("0.0,100.0", "5.0,96.0", "10.0,91.0"), points);
        // The y axis stays at 0 to 100 whatever the stored percents are.
        assertEquals(0, graph.getViewport().getMinY(false), 0);
        assertEquals(100, graph.getViewport().getMaxY(false), 0);
    }

    @Test
    public void theChartOfAnEmptyTableHoldsNoSeries() throws Exception {
        Rows.only();
        // With no rows the chart gets no series at all, not an empty one.
        assertTrue(chart().getSeries().isEmpty());
    }

    private AlertDialog export(String name) {
        Start.launch().get().findViewById(R.id.buttonExport).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name field is the first child of the dialog's custom view.
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        input.setText(name);
        return dialog;
    }

    private ShadowContentResolver mediaStore() {
        ShadowContentResolver mediaStore = shadowOf(app.getContentResolver());
        // Robolectric's MediaStore answers the first insert with .../1.
        mediaStore.registerOutputStream(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), 1), written);
        return mediaStore;
    }

    private static String today() {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date());
    }

    @Test
    public void exportWritesTheNamedCsvToDownloadsWithAHeaderAndARowEach() throws Exception {
        Rows.only(new BatteryCheck(at(0), 0, 100), new BatteryCheck(at(5), 5, 96));
        ShadowContentResolver mediaStore = mediaStore();
        export("desk").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast text marks the end of the export.
        Start.settle(() -> "Export to Download/BatteryCheck".equals(ShadowToast.getTextOfLatestToast()));

        ContentValues file = mediaStore.getInsertStatements().get(0).getContentValues();
        // For the name desk the file is battery_export_desk_ followed by today's dd.MM.yyyy and
        // .csv.
        assertEquals("battery_export_desk_" + today() + ".csv", file.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Download/BatteryCheck", file.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("text/csv", file.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        SimpleDateFormat recorded = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
        // A header line, then one line per row in recorded order, with min after the runtime and %
        // after the percent.
        assertEquals("Recorded, Runtime, Percent\n"
                + recorded.format(at(0)) + ", 0min, 100%\n"
                + recorded.format(at(5)) + ", 5min, 96%\n", written.toString("UTF-8"));
    }

    @Test
    public void exportWithAnEmptyNameNamesTheFileBatteryExport() throws Exception {
        Rows.only(new BatteryCheck(at(0), 0, 100));
        ShadowContentResolver mediaStore = mediaStore();
        // A name of blanks counts as empty, so battery_export is used as the name and the prefix
        // appears twice.
        export("  ").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the app has written the file.
        Start.settle(() -> written.size() > 0);

        assertEquals("battery_export_battery_export_" + today() + ".csv",
                mediaStore.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    @Test
    public void exportWritesNothingOnCancelOrWithNoRows() throws Exception {
        Rows.only(new BatteryCheck(at(0), 0, 100));
        ShadowContentResolver mediaStore = mediaStore();
        AlertDialog cancelled = export("desk");
        // Cancelling closes the dialog before any file is asked for.
        cancelled.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.isShowing());
        assertTrue(mediaStore.getInsertStatements().isEmpty());

        Rows.only();
        export("desk").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With no rows, a CSV_EXPORT log entry is the only sign the export has ended. No file is
        // created, nothing is written and no toast appears.
        Start.settle(() -> !ShadowLog.getLogsForTag("CSV_EXPORT").isEmpty());
        assertTrue(mediaStore.getInsertStatements().isEmpty());
        assertEquals(0, written.size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
