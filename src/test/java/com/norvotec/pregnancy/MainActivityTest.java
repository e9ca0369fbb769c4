/*
 * Drives MainActivity end to end on top of AppTest. It covers the first screen without a profile,
 * the profile form, Home's figures, the week cards, the weight list against the backend, the other
 * tab, the options menu, the connectivity dialog and the rate prompt. A test gets its profile
 * either through saveProfile's picker-and-form path or by writing prefs with storeProfile before
 * launch. Dates are counted back from today, so expected weeks and days follow from day offsets.
 * Network-backed screens are waited on with await, and rows are read from the laid-out list with
 * shownRow.
 */
package com.norvotec.pregnancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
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

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    /**
     * Zero-padded day, month and four-digit year: the pattern storeProfile writes, which Home's
     * due date and the weight rows show.
     */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /** The start; also the README's start command, which prints the first screen. */
    @Test
    public void start() {
        launch();
        System.out.println("== MainActivity's first screen ==\n" + shown());

        // With no stored profile, the home tab shows the profile form and a beforesettings toast.
        // Launch also stores today under bugunyaz, sets odeme to unpaid and registers a receiver
        // for connectivity changes.
        assertTrue(screen() instanceof HomePage);
        assertNotNull("the profile form", find(R.id.name));
        assertEquals(app().getString(R.string.beforesettings), ShadowToast.getTextOfLatestToast());
        assertEquals(LocalDate.now().format(DAY), pref("bugunyaz"));
        assertEquals("odenmedi", pref("odeme"));
        assertFalse(shadowOf(app()).getReceiversForIntent(new Intent("android.net.conn.CONNECTIVITY_CHANGE")).isEmpty());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue("Back on the first screen leaves", activity.isFinishing());
        controller.destroy();
    }

    /** The picked date swaps the buttons; Save stores, posts the start weight, opens Home. */
    @Test
    public void profile() throws Exception {
        launch();
        tab(R.id.navigation_settings);
        assertTrue(screen() instanceof UserProfile);
        // Before a date is picked only btnSave2 can be used; Save itself is GONE.
        assertEquals(View.GONE, find(R.id.btnSave).getVisibility());

        // A start date 70 days back, entered through the picker and form rather than written to
        // prefs.
        String mensday = saveProfile("Ayse", "58", LocalDate.now().minusDays(70));

        assertEquals("Ayse", pref("name"));
        assertEquals("58", pref("kilo"));
        assertEquals(mensday, pref("mensday"));
        String baglac = pref("baglac");
        // baglac starts with the name and mensday joined by ~, followed by a time stamp.
        assertTrue(baglac, baglac.startsWith("Ayse~" + mensday + "~"));
        assertTrue(screen() instanceof HomePage);
        assertNotNull("Home's figures", find(R.id.pregnancy));
        // baglac is URL-encoded so a + in its time stamp is not read as a space in the query.
        String list = "https://app-backend.example/pregnancy/kilolar.php?baglac=" + URLEncoder.encode(baglac, StandardCharsets.UTF_8);
        // Save posts the start weight asynchronously, so the backend's list is polled until it
        // carries kilo 58.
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
        // Stored before launch, so the form opens filled with the saved name, weight and
        // zero-padded date.
        storeProfile("Ayse", "58", LocalDate.of(2026, 9, 1));
        launch();
        tab(R.id.navigation_settings);
        assertEquals("Ayse", ((TextView) find(R.id.name)).getText().toString());
        assertEquals("58", ((TextView) find(R.id.etKilo)).getText().toString());
        assertEquals("01-09-2026", ((TextView) find(R.id.txtmensday)).getText().toString());

        // With both fields empty the name is checked first and gives nullname. Only once a name is
        // typed does the empty weight give nullkg.
        type(R.id.name, "");
        type(R.id.etKilo, "");
        click(R.id.btnSave);
        assertEquals(app().getString(R.string.nullname), ShadowToast.getTextOfLatestToast());
        type(R.id.name, "Zeynep");
        click(R.id.btnSave);
        assertEquals(app().getString(R.string.nullkg), ShadowToast.getTextOfLatestToast());
        // Neither refused save changes the stored name, and the form stays on screen.
        assertEquals("Ayse", pref("name"));
        assertTrue(screen() instanceof UserProfile);
    }

    /** Home's weeks, days left and due date. */
    @Test
    public void homeShowsWeeksDaysLeftAndDueDate() {
        LocalDate mens = LocalDate.now().minusDays(100);
        storeProfile("Ayse", "58", mens);
        launch();

        // 100 days is 14 full weeks (98 days) plus 2 days, shown on three lines.
        assertEquals("14\nweeks\n+2 days", ((TextView) find(R.id.pregnancy)).getText().toString());
        LocalDate due = mens.plusDays(280);
        // The due date is 280 days after the start date. left runs from now, time of day included,
        // to midnight on the due date, and DAYS.between drops the partial day. With a start 100
        // days back, due is 180 days ahead and left is 179 at any time after midnight.
        long left = ChronoUnit.DAYS.between(LocalDateTime.now(), due.atStartOfDay());
        assertEquals(left + "\ndays", ((TextView) find(R.id.remaining)).getText().toString());
        assertEquals("Due date\n" + due.format(DAY), ((TextView) find(R.id.greatday)).getText().toString());
    }

    /**
     * Waits until the week list holds exactly one card, then reads its title from the laid-out
     * row.
     */
    String weekCard() throws InterruptedException {
        RecyclerView cards = find(R.id.hafta_recy);
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        return text(shownRow(cards, 0), R.id.hafta_baslik);
    }

    /**
     * Clicks, then polls until the single card's title equals expected. The list is looked up
     * again on each poll rather than held, so the check follows whatever list the screen holds
     * now.
     */
    void step(int button, String expected) throws InterruptedException {
        click(button);
        await(() -> {
            RecyclerView cards = find(R.id.hafta_recy);
            return cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1
                    && text(shownRow(cards, 0), R.id.hafta_baslik).equals(expected);
        });
    }

    /** The current week's card; Prev and Next, the fifth step through the interstitial. */
    @Test
    public void thisWeek() throws Exception {
        // 70 days is exactly 10 weeks, so the card opens on Week 10.
        storeProfile("Ayse", "58", LocalDate.now().minusDays(70));
        launch();
        click(R.id.showthisweek);
        assertTrue(screen() instanceof ThisWeek);
        assertEquals("Week 10", weekCard());
        View card = shownRow(find(R.id.hafta_recy), 0);
        assertTrue(text(card, R.id.hafta_aciklama).startsWith("The embryo"));
        // The picture arrives after the text, so the card's ImageView is waited on until it has a
        // drawable.
        await(() -> ((ImageView) card.findViewById(R.id.hafta_resim)).getDrawable() != null);

        // Five clicks in a row: up to 11, back to 10 and 9, then up to 10 and 11 again.
        step(R.id.btn_next, "Week 11");
        step(R.id.btn_prev, "Week 10");
        step(R.id.btn_prev, "Week 9");
        step(R.id.btn_next, "Week 10");
        step(R.id.btn_next, "Week 11");
    }

    @Test
    public void thisWeekStaysWithinWeeks0To40() throws Exception {
        // A start date of today is day 0, Week 0; Prev there leaves it at 0.
        storeProfile("Ayse", "58", LocalDate.now());
        launch();
        click(R.id.showthisweek);
        assertEquals("Week 0", weekCard());
        step(R.id.btn_prev, "Week 0");

        // Stored again while the activity is running. 280 days is 40 weeks, and reopening Home and
        // the week screen picks up the new date; Next then stays at Week 40.
        storeProfile("Ayse", "58", LocalDate.now().minusDays(280));
        tab(R.id.navigation_home);
        click(R.id.showthisweek);
        assertEquals("Week 40", weekCard());
        step(R.id.btn_next, "Week 40");
    }

    /** The start weight from the profile, a weight added, a weight deleted. */
    @Test
    public void weightTracker() throws Exception {
        // east of Greenwich, baglac's time stamp carries a "+" (+03:00)
        DateTimeZone zone = DateTimeZone.getDefault();
        // The zone is changed only around launch and saving the profile; the finally restores it
        // so it does not carry into other tests.
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Istanbul"));
        try {
            launch();
            saveProfile("Ayse", "58", LocalDate.now().minusDays(70));
        } finally {
            DateTimeZone.setDefault(zone);
        }
        // The saved baglac keeps the +03:00 offset, and the weight list below must still load with
        // it.
        assertTrue(pref("baglac"), pref("baglac").contains("+03:00"));
        tab(R.id.navigation_weight);
        assertTrue(screen() instanceof WeightTracker);
        RecyclerView list = find(R.id.kilo_recy);
        // The start weight from the profile is the only row.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("58", text(shownRow(list, 0), R.id.kilo_txt));

        // 59.5 appears as the second row, dated today in the DAY pattern.
        type(R.id.et_save, "59.5");
        click(R.id.btn_save);
        await(() -> list.getAdapter().getItemCount() == 2);
        View added = shownRow(list, 1);
        assertEquals("59.5", text(added, R.id.kilo_txt));
        assertEquals(LocalDate.now().format(DAY), text(added, R.id.tarih_txt));

        // Deleting row 0, the start weight, leaves 59.5 at the top. Reopening the tab fetches the
        // list again, and its single row shows the delete also held on the backend.
        shownRow(list, 0).findViewById(R.id.sil_icon).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("59.5", text(shownRow(list, 0), R.id.kilo_txt));
        tab(R.id.navigation_weight);
        RecyclerView reloaded = find(R.id.kilo_recy);
        await(() -> reloaded.getAdapter() != null && reloaded.getAdapter().getItemCount() == 1);
        assertEquals("59.5", text(shownRow(reloaded, 0), R.id.kilo_txt));

        // Back to the list from another tab makes its view again: each weight once
        tab(R.id.navigation_other);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        RecyclerView again = find(R.id.kilo_recy);
        await(() -> again.getAdapter() != null);
        assertEquals(1, again.getAdapter().getItemCount());
    }

    @Test
    public void deletedWeightLeavesTheListAndNoRowStaysHiddenWhenScrolled() throws Exception {
        storeProfile("Ayse", "58", LocalDate.now().minusDays(70));
        // Seeds the backend directly before launch through kilo_ekle, using the same encoded
        // baglac; kilo 60 up to 79 gives 20 weights.
        String add = "https://app-backend.example/pregnancy/kilo_ekle.php?baglac=" + URLEncoder.encode(pref("baglac"), StandardCharsets.UTF_8) + "&kilo=";
        for (int kilo = 60; kilo < 80; kilo++) {
            get(add + kilo);
        }
        launch();
        tab(R.id.navigation_weight);
        RecyclerView list = find(R.id.kilo_recy);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        // Deleting row 0 removes the 60, leaving 19.
        shownRow(list, 0).findViewById(R.id.sil_icon).performClick();
        await(() -> list.getAdapter().getItemCount() == 19);

        // Scrolling to the end and back makes the list recycle and rebind rows. Afterwards the top
        // row must be 61 and every laid-out row VISIBLE.
        list.scrollToPosition(18);
        shownRow(list, 0);
        list.scrollToPosition(0);
        assertEquals("61", text(shownRow(list, 0), R.id.kilo_txt));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void failedWeightSaveIsReported() throws Exception {
        storeProfile("Ayse", "58", LocalDate.now().minusDays(70));
        launch();
        tab(R.id.navigation_weight);
        // Stopped after the tab has loaded, so only the save request finds no backend and must end
        // in the kilosavefailed toast.
        backend.stop();
        type(R.id.et_save, "60");
        click(R.id.btn_save);
        await(() -> app().getString(R.string.kilosavefailed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weightTrackerWithoutProfileShowsTheForm() {
        launch();
        // Without a stored profile the weight tab shows the profile form and no list, and toasts
        // beforesettings.
        tab(R.id.navigation_weight);
        assertTrue(screen() instanceof WeightTracker);
        assertNotNull(find(R.id.name));
        assertNull(find(R.id.kilo_recy));
        assertEquals(app().getString(R.string.beforesettings), ShadowToast.getTextOfLatestToast());
    }

    /** Rate, the other app's page, the remove-ads purchase (unpaid here; hidden once paid). */
    @Test
    public void otherTab() {
        storeProfile("Ayse", "58", LocalDate.now().minusDays(70));
        launch();
        tab(R.id.navigation_other);
        assertTrue(screen() instanceof OtherPage);
        // Rate and the second button each start a market link for their own app id.
        click(R.id.btnrateapp);
        assertEquals("market://details?id=com.norvotec.pregnancy", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.btntrychinese);
        assertEquals("market://details?id=com.appmaker.chinesegender", shadowOf(activity).getNextStartedActivity().getDataString());
        // Buying remove ads from here leaves odeme unpaid and the button still shown.
        click(R.id.btnsatinal);
        assertEquals("odenmedi", pref("odeme"));
        assertEquals(View.VISIBLE, find(R.id.btnsatinal).getVisibility());

        // Marking odeme paid and reopening the tab hides both the purchase text and the button.
        com.norvotec.pregnancy.Others.SharedPrefManager.getInstance(app()).saveString("odeme", "odendi");
        tab(R.id.navigation_other);
        assertEquals(View.GONE, find(R.id.satinaltxt).getVisibility());
        assertEquals(View.GONE, find(R.id.btnsatinal).getVisibility());
    }

    @Test
    public void rateOpensTheWebPageWithoutAStoreApp() {
        storeProfile("Ayse", "58", LocalDate.now().minusDays(70));
        launch();
        tab(R.id.navigation_other);
        // With checkActivities on, starting an intent that nothing resolves fails. Only the web
        // page is given a resolver, so rate must fall back from the market link to that page.
        shadowOf(app()).checkActivities(true);
        String page = "https://play.google.com/store/apps/details?id=com.norvotec.pregnancy";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        click(R.id.btnrateapp);
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Remove ads (stays unpaid), share, rate. */
    @Test
    public void optionsMenu() {
        launch();
        // what the action bar does with the activity's menu
        Menu menu = new RoboMenu(activity);
        // The menu is filled directly: adblock is shown and reverse is hidden while unpaid.
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_adblock).isVisible());
        assertFalse(menu.findItem(R.id.action_reverse).isVisible());
        // Choosing remove ads from the menu also leaves odeme unpaid.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_adblock));
        assertEquals("odenmedi", pref("odeme"));

        activity.onOptionsItemSelected(menu.findItem(R.id.action_share));
        // Share goes through a chooser that wraps the send intent; its text is sharecontent, a
        // blank line, then the store page.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app().getString(R.string.sharetitle), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app().getString(R.string.sharecontent) + "\n\nhttps://play.google.com/store/apps/details?id=com.appmaker.pregnancy",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Rate opens the hooray dialog once the looper has run, and its confirm button starts the
        // market page.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_rate));
        idle();
        SweetAlertDialog rate = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.hooray), rate.getTitleText());
        rate.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("market://details?id=com.norvotec.pregnancy", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** A connectivity broadcast without a connected network shows the error dialog. */
    @Test
    public void noConnectionShowsTheErrorDialog() {
        launch();
        // The default network is connected here, so the first broadcast raises no dialog.
        app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        assertNull("connected: no dialog", ShadowDialog.getLatestDialog());

        // Every NetworkInfo is marked disconnected before the second broadcast, which must raise
        // an ERROR_TYPE dialog titled no_internet_title.
        for (NetworkInfo network : app().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        SweetAlertDialog error = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(SweetAlertDialog.ERROR_TYPE, error.getAlertType());
        assertEquals(app().getString(R.string.no_internet_title), error.getTitleText());
    }

    /**
     * The rate prompt's own preferences file, in mode 0 (private), holding the launch count and
     * dontshowagain.
     */
    static SharedPreferences rater() {
        return app().getSharedPreferences("apprater", 0);
    }

    /**
     * Clicks a button in the newest dialog and returns whatever dialog is newest afterwards, which
     * is a follow-up dialog when the answer opens one.
     */
    static SweetAlertDialog answer(int button) {
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        idle();
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The tenth launch asks; "later" then "yes" starts the count again. */
    @Test
    public void ratePromptOnTheTenthLaunch() {
        launch();
        // A first launch never asks.
        assertNull("first launch", ShadowDialog.getLatestDialog());
        // Setting the count to 9 makes the next launch the tenth, which shows hooray.
        rater().edit().putInt("count", 9).commit();
        launch();
        assertEquals(app().getString(R.string.hooray), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());

        // Cancel (later) opens the hatirlat dialog. Confirming that resets the count to 0 without
        // setting dontshowagain.
        SweetAlertDialog remind = answer(cn.pedant.SweetAlert.R.id.cancel_button);
        assertEquals(app().getString(R.string.hatirlat), remind.getTitleText());
        answer(cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals(0, rater().getInt("count", -1));
        assertFalse(rater().getBoolean("dontshowagain", false));
    }

    @Test
    public void ratePromptLaterThenNoStopsItForGood() {
        // A count of 19 makes this launch the twentieth, which asks as well.
        rater().edit().putInt("count", 19).commit();
        launch();
        // Cancel twice: later, then no on the follow-up, which sets dontshowagain.
        answer(cn.pedant.SweetAlert.R.id.cancel_button);
        answer(cn.pedant.SweetAlert.R.id.cancel_button);
        assertTrue(rater().getBoolean("dontshowagain", false));

        // reset clears the recorded dialogs so the null check below sees only this launch. With
        // dontshowagain set, even a tenth launch asks nothing.
        ShadowDialog.reset();
        rater().edit().putInt("count", 9).commit();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
