package com.norvotec.pregnancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvotec.pregnancy.Fragments.HomePage;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /** Job 1; also the README's start command, which prints the first screen. */
    @Test
    public void start() {
        launch();
        System.out.println("== MainActivity's first screen ==\n" + shown());

        assertTrue(screen() instanceof HomePage);
        assertNotNull("the profile form", find(R.id.name));
        assertEquals(app().getString(R.string.beforesettings), ShadowToast.getTextOfLatestToast());
        assertEquals(LocalDate.now().format(DAY), pref("bugunyaz"));
        assertEquals("odenmedi", pref("odeme"));
        assertFalse(shadowOf(app()).getReceiversForIntent(new Intent("android.net.conn.CONNECTIVITY_CHANGE")).isEmpty());
    }
}
