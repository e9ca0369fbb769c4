package com.norvotec.pregnancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.norvotec.pregnancy.Fragments.HomePage;
import com.norvotec.pregnancy.Fragments.OtherPage;
import com.norvotec.pregnancy.Fragments.ThisWeek;
import com.norvotec.pregnancy.Fragments.UserProfile;
import com.norvotec.pregnancy.Fragments.WeightTracker;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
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

    /** Job 2: the picked date swaps the buttons; Save stores, posts the start weight, opens Home. */
    @Test
    public void profile() throws Exception {
        launch();
        tab(R.id.navigation_settings);
        assertTrue(screen() instanceof UserProfile);
        assertEquals(View.GONE, find(R.id.btnSave).getVisibility());

        String mensday = saveProfile("Ayse", "58", LocalDate.now().minusDays(70));

        assertEquals("Ayse", pref("name"));
        assertEquals("58", pref("kilo"));
        assertEquals(mensday, pref("mensday"));
        String baglac = pref("baglac");
        assertTrue(baglac, baglac.startsWith("Ayse~" + mensday + "~"));
        assertTrue(screen() instanceof HomePage);
        assertNotNull("Home's figures", find(R.id.pregnancy));
        String list = "https://app-backend.example/pregnancy/kilolar.php?baglac=" + URLEncoder.encode(baglac, StandardCharsets.UTF_8);
        await(() -> {
            try {
                return get(list).contains("\"kilo\":\"58\"");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void profileFormIsPrefilledAndRefusesEmptyNameThenEmptyWeight() {
        storeProfile("Ayse", "58", LocalDate.of(2026, 9, 1));
        launch();
        tab(R.id.navigation_settings);
        assertEquals("Ayse", ((TextView) find(R.id.name)).getText().toString());
        assertEquals("58", ((TextView) find(R.id.etKilo)).getText().toString());
        assertEquals("01-09-2026", ((TextView) find(R.id.txtmensday)).getText().toString());

        type(R.id.name, "");
        type(R.id.etKilo, "");
        click(R.id.btnSave);
        assertEquals(app().getString(R.string.nullname), ShadowToast.getTextOfLatestToast());
        type(R.id.name, "Zeynep");
        click(R.id.btnSave);
        assertEquals(app().getString(R.string.nullkg), ShadowToast.getTextOfLatestToast());
        assertEquals("Ayse", pref("name"));
        assertTrue(screen() instanceof UserProfile);
    }

    /** Job 3. */
    @Test
    public void homeShowsWeeksDaysLeftAndDueDate() {
        LocalDate mens = LocalDate.now().minusDays(100);
        storeProfile("Ayse", "58", mens);
        launch();

        assertEquals("14\nweeks\n+2 days", ((TextView) find(R.id.pregnancy)).getText().toString());
        LocalDate due = mens.plusDays(280);
        long left = ChronoUnit.DAYS.between(LocalDateTime.now(), due.atStartOfDay());
        assertEquals(left + "\ndays", ((TextView) find(R.id.remaining)).getText().toString());
        assertEquals("Due date\n" + due.format(DAY), ((TextView) find(R.id.greatday)).getText().toString());
    }

    String weekCard() throws InterruptedException {
        RecyclerView cards = find(R.id.hafta_recy);
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        return text(row(cards, 0), R.id.hafta_baslik);
    }

    void step(int button, String expected) throws InterruptedException {
        click(button);
        await(() -> {
            RecyclerView cards = find(R.id.hafta_recy);
            return cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1
                    && text(row(cards, 0), R.id.hafta_baslik).equals(expected);
        });
    }

    /** Job 4: the current week's card; Prev and Next, the fifth step through the interstitial. */
    @Test
    public void thisWeek() throws Exception {
        storeProfile("Ayse", "58", LocalDate.now().minusDays(70));
        launch();
        click(R.id.showthisweek);
        assertTrue(screen() instanceof ThisWeek);
        assertEquals("Week 10", weekCard());
        assertTrue(text(row(find(R.id.hafta_recy), 0), R.id.hafta_aciklama).startsWith("The embryo"));

        step(R.id.btn_next, "Week 11");
        step(R.id.btn_prev, "Week 10");
        step(R.id.btn_prev, "Week 9");
        step(R.id.btn_next, "Week 10");
        step(R.id.btn_next, "Week 11");
    }

    @Test
    public void thisWeekStaysWithinWeeks0To40() throws Exception {
        storeProfile("Ayse", "58", LocalDate.now());
        launch();
        click(R.id.showthisweek);
        assertEquals("Week 0", weekCard());
        step(R.id.btn_prev, "Week 0");

        storeProfile("Ayse", "58", LocalDate.now().minusDays(280));
        tab(R.id.navigation_home);
        click(R.id.showthisweek);
        assertEquals("Week 40", weekCard());
        step(R.id.btn_next, "Week 40");
    }

    /** Job 5: the start weight from the profile, a weight added, a weight deleted. */
    @Test
    public void weightTracker() throws Exception {
        launch();
        saveProfile("Ayse", "58", LocalDate.now().minusDays(70));
        tab(R.id.navigation_weight);
        assertTrue(screen() instanceof WeightTracker);
        RecyclerView list = find(R.id.kilo_recy);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("58", text(row(list, 0), R.id.kilo_txt));

        type(R.id.et_save, "59.5");
        click(R.id.btn_save);
        await(() -> list.getAdapter().getItemCount() == 2);
        View added = row(list, 1);
        assertEquals("59.5", text(added, R.id.kilo_txt));
        assertEquals(LocalDate.now().format(DAY), text(added, R.id.tarih_txt));

        View first = row(list, 0);
        first.findViewById(R.id.sil_icon).performClick();
        await(() -> first.findViewById(R.id.linear_kilo).getVisibility() == View.GONE);
        tab(R.id.navigation_weight);
        RecyclerView reloaded = find(R.id.kilo_recy);
        await(() -> reloaded.getAdapter() != null && reloaded.getAdapter().getItemCount() == 1);
        assertEquals("59.5", text(row(reloaded, 0), R.id.kilo_txt));
    }

    @Test
    public void weightTrackerWithoutProfileShowsTheForm() {
        launch();
        tab(R.id.navigation_weight);
        assertTrue(screen() instanceof WeightTracker);
        assertNotNull(find(R.id.name));
        assertNull(find(R.id.kilo_recy));
        assertEquals(app().getString(R.string.beforesettings), ShadowToast.getTextOfLatestToast());
    }
}
