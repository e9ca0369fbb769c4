package com.norvotec.pregnancy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.Backend;
import com.norvotec.pregnancy.Others.SharedPrefManager;
import com.squareup.picasso.PicassoProvider;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The host: what Android and the servers would give the app, and ways to look at its screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Backend backend;
    MainActivity activity;

    @Before
    public void host() throws Exception {
        // A new process each test: SharedPrefManager keeps the first context it is given.
        ReflectionHelpers.setStaticField(SharedPrefManager.class, "mCtx", null);
        // Android creates the manifest's providers at process start; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.norvotec.pregnancy.com.squareup.picasso");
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
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Volley answers on the main looper, which only runs when idled. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    <T extends View> T find(int id) {
        return screen().requireView().findViewById(id);
    }

    void click(int id) {
        find(id).performClick();
        idle();
    }

    void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    static String pref(String key) {
        return SharedPrefManager.getInstance(app()).getValueString(key);
    }

    static void storeProfile(String name, String kilo, String mensday) {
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
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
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
