/*
 * Sets up every test in its subclasses. Before each test it clears SharedPrefManager's static
 * context, registers the Picasso content provider and starts a Backend, which is stopped after the
 * test. Tests then launch MainActivity and drive it with helpers: views are found in the fragment
 * held in R.id.content, click and tab idle the main looper afterwards, and type does not.
 * Asynchronous answers are waited for with await. Prefs can be read, or a profile written straight
 * into them, and shown dumps the visible texts of the window.
 */
package com.norvotec.pregnancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import com.norvotec.pregnancy.Others.SharedPrefManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The host: what Android and the servers would give the app, and ways to look at its screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Backend backend;
    MainActivity activity;
    ActivityController<MainActivity> controller;

    @Before
    public void host() throws Exception {
        // A new process each test: SharedPrefManager keeps the first context it is given.
        ReflectionHelpers.setStaticField(SharedPrefManager.class, "mCtx", null);
        // Android creates the manifest's providers at process start; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.norvotec.pregnancy.com.squareup.picasso");
        // Started after the prefs reset and provider setup, and stopped in stopBackend, so each
        // test runs against its own backend.
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    MainActivity launch() {
        // setup takes the activity through create, start, post-create, resume and visible; the
        // idle then runs whatever the first screen posted to the main looper.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Volley and Picasso answer on the main looper, which only runs when idled; its clock moves as time passes. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms of real time for up to 10 seconds and moves the looper's clock 10 ms
        // each round, so delayed main-thread work comes due. The condition is checked once more in
        // the assertion, so one that turns true right at the deadline still passes.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    <T extends View> T find(int id) {
        // requireView throws if the current fragment has no view. findViewById gives null when the
        // id is not on this screen, and some tests rely on that null.
        return screen().requireView().findViewById(id);
    }

    void click(int id) {
        find(id).performClick();
        // Idled after the click so work the listener posted, such as a new fragment or dialog, has
        // taken effect before the test looks.
        idle();
    }

    /**
     * Only sets the text; nothing is idled, so it is usually followed by a click.
     */
    void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    void tab(int itemId) {
        // Selecting the item in code goes through the navigation view's selection listener, as a
        // tap would.
        activity.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(itemId);
        idle();
    }

    /** The profile's way in: the Profile tab, a date from the picker, name and weight, Save. */
    String saveProfile(String name, String kilo, LocalDate mens) {
        tab(R.id.navigation_settings);
        click(R.id.btnSave2);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 9 of a LocalDate is passed as 8.
        picker.updateDate(mens.getYear(), mens.getMonthValue() - 1, mens.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The expected text has no zero padding: day 5 of month 3 gives 5-3 and then the year,
        // unlike storeProfile's dd-MM-yyyy.
        String mensday = mens.getDayOfMonth() + "-" + mens.getMonthValue() + "-" + mens.getYear();
        assertEquals(mensday, ((TextView) find(R.id.txtmensday)).getText().toString());
        // Picking a date hides btnSave2 and shows btnSave, and only then are name and weight typed
        // and saved.
        assertEquals(View.INVISIBLE, find(R.id.btnSave2).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.btnSave).getVisibility());
        type(R.id.name, name);
        type(R.id.etKilo, kilo);
        click(R.id.btnSave);
        return mensday;
    }

    /** Asks the backend directly, as the app's https URLs do. */
    static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A row as the list lays it out on screen, once a frame has passed. */
    static View shownRow(RecyclerView list, int position) {
        // 50 ms of looper time lets a pending layout pass run. getChildAt counts laid-out rows, so
        // the index equals the adapter position only while the first row is at the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue("row " + position + " is not on screen", position < list.getChildCount());
        return list.getChildAt(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String pref(String key) {
        return SharedPrefManager.getInstance(app()).getValueString(key);
    }

    static void storeProfile(String name, String kilo, LocalDate mens) {
        // Zero-padded, so day 1 of month 9 becomes 01-09 and the year. baglac joins name, that
        // date and a fixed time stamp with ~, the shape the profile test expects after a real
        // save.
        String mensday = mens.format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        SharedPrefManager prefs = SharedPrefManager.getInstance(app());
        prefs.saveString("name", name);
        prefs.saveString("kilo", kilo);
        prefs.saveString("mensday", mensday);
        prefs.saveString("baglac", name + "~" + mensday + "~2026-01-01T10:00:00.000Z");
    }

    /** The texts that the current screen shows, one visible view a line. */
    String shown() {
        StringBuilder out = new StringBuilder();
        shown(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void shown(View view, StringBuilder out) {
        // An INVISIBLE or GONE view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field falls back to its hint so unfilled form fields still appear. Newlines
            // are flattened so each view stays on one line.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(view.getClass().getSimpleName()).append(": ").append(shown.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
