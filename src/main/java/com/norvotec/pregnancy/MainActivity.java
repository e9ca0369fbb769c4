/*
 * Hosts the bottom-navigation screens of a tracker that counts whole weeks since a date the user
 * picks, and ties in push tags, interstitial ads, in-app billing and a server upload. onCreate
 * shows HomePage, registers a connectivity receiver, opens the install-referrer connection, starts
 * OneSignal, rebuilds baglac, loads one interstitial, computes gecenhafta and records the billing
 * state. State is shared through the fields mensday, baglac and bp and through SharedPrefManager
 * keys such as name, kilo, mensday, baglac, bugunyaz and odeme. save needs opencalendar to have
 * run first, because only opencalendar binds txtmensday, which save reads.
 */
package com.norvotec.pregnancy;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;
import com.norvotec.pregnancy.Fragments.HomePage;
import com.norvotec.pregnancy.Fragments.OtherPage;
import com.norvotec.pregnancy.Fragments.ThisWeek;
import com.norvotec.pregnancy.Fragments.UserProfile;
import com.norvotec.pregnancy.Fragments.WeightTracker;
import com.norvotec.pregnancy.Others.AppRating;
import com.norvotec.pregnancy.Others.InternetKontrol;
import com.norvotec.pregnancy.Others.SharedPrefManager;
import com.norvotec.pregnancy.Others.Util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Weeks;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives billing callbacks from bp, but all four are empty, so purchase state is read only by
 * calling bp.isPurchased where it is needed.
 */
public class MainActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Always this activity.
     */
    Context context = this;
    /**
     * Bound in opencalendar's date callback and read back by save.
     */
    TextView txtmensday;
    EditText txtname, txtkilo;
    /**
     * mensday holds a day-month-year string joined with "-"; baglac holds name, mensday and a
     * timestamp joined with "~".
     */
    String name, mensday, kilo, token, baglac, isim;
    /**
     * yil, ay and gun seed the date picker, with ay zero-based as in Calendar; gecenhafta holds
     * whole elapsed weeks.
     */
    int yil, ay, gun, gecenhafta;
    /**
     * simdikizaman is captured on each setMensday call; sonadettarihi is parsed from the stored
     * mensday.
     */
    DateTime sonadettarihi, simdikizaman;
    /**
     * Kept so the no-ads item can be hidden once the product reports as purchased.
     */
    MenuItem noads;
    Button btnSave, btnSave2;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private InternetKontrol receiver;
    // billing
    BillingProcessor bp;
    /**
     * One instance serves both ad-gated screens and is reloaded after each close so the next check
     * can find a loaded ad.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Held as a field so onDestroy can end the connection that referrer opened.
     */
    InstallReferrerClient referrerClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppRating.app_launched(context);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        // The listener is a field initializer, so it already exists when onCreate attaches it.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        //İlk fragment açılıyor, activity fragment a bağlanıyor
        HomePage homePage = new HomePage();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The first screen is not added to the back stack, so Back from it leaves the activity.
        // Each later screen change is added, so Back returns to the previous fragment first.
        fragmentTransaction.replace(R.id.content, homePage).commit();
        //
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new InternetKontrol();
        // The calls below run in this order; odemeAyar comes last and creates bp, which the
        // options menu and the navigation listener read later, on user input.
        registerReceiver(receiver, intentFilter);
        // referrer programı çalıştır
        referrer();
        //
        oneSignal();
        //
        createBaglac();
       //loader reklamları
        loadAds();
        //
        setMensday();
        //ödeme durumunu (odendi / odenmedi) shared preference ile kaydediyor.
        odemeAyar();
    }
    /**
     * Releases what onCreate set up: the receiver and the referrer connection.
     */
    @Override
    protected void onDestroy() {
        // What onCreate registered and bound is released with the activity.
        unregisterReceiver(receiver);
        referrerClient.endConnection();
        super.onDestroy();
    }
    /**
     * Opens the install-referrer connection and only logs the setup result; no referrer details
     * are read.
     */
    private void referrer()
    {
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // OK, not-supported and unavailable log "1", "2" and "3" under the tag "tese"; any
                // other code is ignored.
                switch (responseCode) {
                    case InstallReferrerResponse.OK:
                        // Connection established.
                        Log.w("tese" , "1");
                        break;
                    case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        Log.w("tese" , "2");
                        break;
                    case InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        Log.w("tese" , "3");
                        break;
                }
            }
            // Nothing reconnects when the referrer service drops.
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }

        });
    }
    /**
     * Each tab replaces the content with a new fragment instance and adds that change to the back
     * stack; returning true marks the tab as selected, and an unknown id returns false so the
     * selection stays as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    HomePage homePage = new HomePage();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content, homePage).addToBackStack(null).commit();
                    return true;
                case R.id.navigation_weight:
                    // The weight screen opens at once when no ad is loaded or the product is
                    // purchased; only a loaded ad for a non-buyer is shown first, and the screen
                    // opens when it closes.
                    if(!mInterstitialAd.isLoaded() || bp.isPurchased(Util.urun) ){
                        WeightTracker weightTracker = new WeightTracker();
                        FragmentTransaction fragmentTransaction2 = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction2.replace(R.id.content, weightTracker).addToBackStack(null).commit();
                    }else{
                        mInterstitialAd.show();
                        // The listener is set on the shared ad, replacing any earlier one, so
                        // closing the ad opens the screen of whichever caller set it last.
                        mInterstitialAd.setAdListener(new AdListener(){
                                                          @Override
                                                          public void onAdClosed() {
                                                              WeightTracker weightTracker = new WeightTracker();
                                                              FragmentTransaction fragmentTransaction3 = getSupportFragmentManager().beginTransaction();
                                                              fragmentTransaction3.replace(R.id.content, weightTracker).addToBackStack(null).commit();
                                                              // Reloading after close refills the ad for the next
                                                              // gated screen.
                                                              mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                                          }
                                                      }
                        );
                    }

                    return true;
                case R.id.navigation_settings:
                    UserProfile userProfile = new UserProfile();
                    FragmentTransaction fragmentTransaction4 = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction4.replace(R.id.content, userProfile).addToBackStack(null).commit();
                    return true;
                case R.id.navigation_other:
                    OtherPage otherPage = new OtherPage();
                    FragmentTransaction fragmentTransaction5 = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction5.replace(R.id.content, otherPage).addToBackStack(null).commit();
                    return true;
            }
            return false;
        }

    };

    /**
     * Inflates the menu, keeps the no-ads item, and hides it when bp already reports the product
     * as purchased.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        noads = menu.findItem(R.id.action_adblock);
        if(bp.isPurchased(Util.urun)){
            noads.setVisible(false);

        }
        return true;
    }

    /**
     * Returns true for every item, handled or not, so the menu event is always treated as
     * consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_adblock:
                // Only a non-buyer starts the purchase flow; when the product then reports as
                // purchased, the item is hidden and odeme is set to odendi.
                if( !bp.isPurchased(Util.urun) ){
                    bp.purchase(this, Util.urun);
                             if(bp.isPurchased(Util.urun)){
                                 item.setVisible(false);
                                 // satın almadan sonra shared preference ile kaydet("odeme","odendi")
                                 SharedPrefManager.getInstance(getApplicationContext()).saveString("odeme","odendi");
                             }
                }
                return true;
                case R.id.action_share:
                   String paylasilacak = getString(R.string.sharetitle);
                  // The share body is the localized text followed by a store listing link.
                  String paylasilacak2 = getString(R.string.sharecontent)+ "\n\nhttps://play.google.com/store/apps/details?id=com.appmaker.pregnancy" ;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, paylasilacak);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, paylasilacak2);
                    // A chooser lets the user pick the sharing app each time.
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.shareatitle)));
                return true;
            case R.id.action_rate:
                // setCancelable(false) keeps the dialog up until one of its two buttons is
                // pressed.
                final SweetAlertDialog sa = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                sa.setTitleText(context.getResources().getString(R.string.hooray));
                sa.setContentText(context.getResources().getString(R.string.txtrateapp));
                sa.setConfirmText(context.getResources().getString(R.string.yesofcourse));
                sa.setCancelText(context.getResources().getString(R.string.maybelater));
                sa.setCancelable(false);
                sa.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Opens the store page and then dismisses the dialog; the cancel button
                        // below only dismisses.
                        rateme();
                        sa.cancel();
                    }
                });
                sa.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sa.cancel();
                    }
                });
                sa.show();
                return true;



        }
        return true;
    }
    /**
     * Tries the Play Store app first; when no activity handles that scheme,
     * ActivityNotFoundException switches to the web listing.
     */
    private void rateme() {
        try {
            Intent intent = rateIntentForUrl("market://details");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = rateIntentForUrl("https://play.google.com/store/apps/details");
            startActivity(intent);
        }
    }

    /**
     * Reads baglac, name and mensday from preferences, stores today as bugunyaz, builds baglac
     * when it is missing and a name exists, and saves baglac again at the end of every call.
     */
    private void createBaglac()
    {
        //sahredprefences için context eklicez.
        //önce sharedpreferens a bakalım daha sonra editext ile giriş yapmalı ya da sharedpreferens daki name mensday bilgilerini alalım.
        // biz bunları 1 kere set etmeliyiz. ilk açılışta mensday bir veya birden fazla kere değişebilir o yüzden bağlacı bir kere oluşturmalıyız
        // split yöntemiyle her zaman en soldaki değeri bulacağız
        // baglac olarak shared preferensa kaydedilecek. hiç bir şekilde böyle bir baglac oluşturulmamışsa
        baglac = SharedPrefManager.getInstance(context).getValueString("baglac");
        name = SharedPrefManager.getInstance(context).getValueString("name");
        mensday = SharedPrefManager.getInstance(context).getValueString("mensday");
        //
        // güncel tarih
        DateTime currentTime = new DateTime();
        // String.valueOf on a Joda DateTime gives ISO-8601 text, so splitting at "T" keeps the
        // date part and splitting that at "-" gives year, month and day.
        String bugun = String.valueOf(currentTime);
        String[] parts = bugun.split("T");
        String datePart = parts[0];
        String[] dateParts = datePart.split("-");
        String dayPart = dateParts[2];
        String monthPart = dateParts[1];
        String yearPart = dateParts[0];
        // The parts are reordered from yyyy-MM-dd into dd-MM-yyyy, the same pattern setMensday
        // parses.
        String bugunyaz = dayPart+"-"+monthPart+"-"+yearPart;
        // bugün shared preference ile kaydet
        SharedPrefManager.getInstance(getApplicationContext()).saveString("bugunyaz",bugunyaz);
        //
        // EĞER BAĞLAÇ YOKSA
        if (baglac == null) {
            // EĞER İSİM VAR İSE (Yani kullanıcı ismini yazıp kaydetmiş)
            if(name != null){
                // The third part is bugun, the full ISO timestamp, not bugunyaz; a missing mensday
                // would be joined as the text "null" by string concatenation.
                baglac = name +"~"+mensday+"~" +bugun;
                // bugün shared preference ile kaydet
                SharedPrefManager.getInstance(getApplicationContext()).saveString("baglac",bugunyaz);
            }

        }

        else if (name != null &&  baglac.split("~")[0] == null){
            baglac = name +"~"+mensday+"~" +bugun;
            // bugün shared preference ile kaydet
            SharedPrefManager.getInstance(getApplicationContext()).saveString("baglac",bugunyaz);
        }
        // bağlacı shared preference ile kaydet
        SharedPrefManager.getInstance(getApplicationContext()).saveString("baglac",baglac);
    }
    /**
     * Creates bp and, on every launch, mirrors the purchase state into the odeme preference as
     * odendi or odenmedi.
     */
    private void odemeAyar(){
        //BILLING
        bp = new BillingProcessor(this, Util.lisansAnahtari, this);
        if(bp.isPurchased(Util.urun)){
            SharedPrefManager.getInstance(getApplicationContext()).saveString("odeme","odendi");

        }else{
            SharedPrefManager.getInstance(getApplicationContext()).saveString("odeme","odenmedi");

        }
    }
    /**
     * Computes gecenhafta, the whole weeks from the stored mensday to now, and pushes the weekday
     * of mensday as a OneSignal tag.
     */
    private void setMensday (){
        // The pattern matches the dd-MM-yyyy form written by opencalendar and by createBaglac.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd-MM-yyyy");
        //shared preferens ile bağlantıyı sağla
        mensday = SharedPrefManager.getInstance(context).getValueString("mensday");
        //bugunun tarihini al
        simdikizaman = new DateTime();
        // With no mensday yet, counting from ten days back gives 1, because weeksBetween keeps
        // only whole weeks: ten days is one week and three days.
        if(mensday == null){
            //son adetten 10 gün önceyi al bugün olarak say ona göre süreyi bul ki geçen hafta gözükmesin
            gecenhafta = Weeks.weeksBetween(simdikizaman.minusDays(10),simdikizaman).getWeeks();
        }else{
            //mensday değerindeki tarih kullanılacak. kullanıcı ilk açılışta tarih seçiyor
            sonadettarihi = formatter.parseDateTime(mensday);
            // bu 2 ifade sonucunda bir farkları alınmalı.
            sonadettarihi = formatter.parseDateTime(mensday);
            // Whole weeks only; for example, a mensday 20 days before now gives 2.
            gecenhafta = Weeks.weeksBetween(sonadettarihi,simdikizaman).getWeeks();
            //birde bunun gönder alınması lazım.1 2 3 4 5 6 7 hangi güne denk geldiği belki özelleştirmek için kullanılır .
            int haftaninGunu = sonadettarihi.getDayOfWeek();
            JSONObject obj = new JSONObject();
            try {
                // The old gun tag is deleted and the new value is sent after the try block, so the
                // tag follows the current mensday.
                OneSignal.deleteTag("gun");
                // Sets a data tag.
                obj.put("gun", haftaninGunu);

            } catch (JSONException e) { e.printStackTrace(); }
            OneSignal.sendTags(obj);
        }

    }
    /**
     * Loads a single interstitial from the ad unit id in resources; the gated screens check
     * isLoaded before showing it.
     */
    private void loadAds(){
        //REKLAMLAR İÇİN (Ortada gosterir)
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intserstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Starts OneSignal so notifications display as notifications even while the app is in the
     * foreground, and unsubscribes the device when notifications are disabled.
     */
    private void oneSignal(){
        //PUSH NOTIFICATIONS ACILIS
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }
    /**
     * Opens a date picker that starts at today and blocks future dates; the chosen date goes to
     * mensday and the screen's txtmensday.
     */
    public void opencalendar( View view) {
        //Mens tarihini bul
        // date picker, ön tanımlı takvim gibi bir şey.
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, matching what DatePickerDialog expects.
        yil = c.get(Calendar.YEAR);
        ay = c.get(Calendar.MONTH);
        gun = c.get(Calendar.DAY_OF_MONTH);
        
              DatePickerDialog datePickerDialog =   new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener(){
                  public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                        //textview aç ve seçilen tarihi yaz.
                                        mensday = dayOfMonth + "-" +(month + 1) + "-" + year ;

                                       txtmensday = findViewById(R.id.txtmensday);
                                      txtmensday.setText(mensday);
                                      btnSave= findViewById(R.id.btnSave);
                                      btnSave2= findViewById(R.id.btnSave2);
                      // After a date is picked, btnSave is shown and btnSave2 is hidden.
                      btnSave2.setVisibility(View.INVISIBLE);
                      btnSave.setVisibility(View.VISIBLE);

              }}, yil, ay, gun);
               //Zamanınızı seçmek için en son tarih:
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
               //Başlık ismi
                datePickerDialog.setTitle(getString(R.string.firstday));
               // DatePickerDialog is itself a DialogInterface.OnClickListener, so passing it back
               // keeps its own handling, which calls onDateSet for the positive button.
               datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), datePickerDialog);
               datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), datePickerDialog);
               datePickerDialog.show();


            } //send to server
            /**
             * Checks that the name and weight are not empty, stores name, kilo and mensday,
             * rebuilds baglac, posts the data to the server and returns to HomePage; setMensday
             * then runs on both paths.
             */
            public void save(View view ){
                txtname = findViewById(R.id.name);
                isim = txtname.getText().toString();
                txtkilo = findViewById(R.id.etKilo);
                kilo = txtkilo.getText().toString();

                // Name nullsa kaydetme
                if (isim.equals("")) {
                    // The name is checked first, so with both fields empty only the name toast is
                    // shown.
                    Toast.makeText(context, R.string.nullname, Toast.LENGTH_SHORT).show();
                }else if (kilo.equals("")){
                    Toast.makeText(context, R.string.nullkg, Toast.LENGTH_SHORT).show();

                }else {
                    // Reads the date text shown by opencalendar, which is also where txtmensday
                    // was bound.
                    mensday = txtmensday.getText().toString();
                    // shared kaydetme
                    SharedPrefManager.getInstance(getApplicationContext()).saveString("name",isim);
                    SharedPrefManager.getInstance(getApplicationContext()).saveString("kilo",kilo);
                    SharedPrefManager.getInstance(getApplicationContext()).saveString("mensday",mensday);
                    // bağlaç oluştur
                    createBaglac();
                    // baglac kaydet
                    SharedPrefManager.getInstance(getApplicationContext()).saveString("baglac",baglac);
                    //send server
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.kilourl),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            }){
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {

                            Map<String,String> params = new HashMap<String, String>();
                            params.put("tarih",mensday);
                            params.put("baglac",baglac);
                            params.put("kilo",kilo);
                            return params;
                        }
                    };
                    // Creates a new request queue for each save.
                    RequestQueue requestQueue = Volley.newRequestQueue(context);
                    requestQueue.add(stringRequest);

                    // Each successful save adds a new HomePage to the back stack.
                    HomePage homePage = new HomePage();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content, homePage).addToBackStack(null).commit();
                }
                // Runs even when validation fails, so gecenhafta is recomputed from whatever
                // mensday is stored.
                setMensday();
            }
            /**
             * Opens ThisWeek behind the same ad gate as the weight tab: at once when no ad is
             * loaded or the product is purchased, otherwise after the ad closes.
             */
            public void showme(View view){
                // ödeme yapılmadıysa reklam göster yapıldıysa göstermesin.
                if(!mInterstitialAd.isLoaded() || bp.isPurchased(Util.urun) ){
                    ThisWeek thisWeek = new ThisWeek();
                    FragmentTransaction fragmentTransaction2 = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction2.replace(R.id.content, thisWeek).addToBackStack(null).commit();
                }else{
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener(){
                                                      @Override
                                                      public void onAdClosed() {
                                                          ThisWeek thisWeek = new ThisWeek();
                                                          FragmentTransaction fragmentTransaction3 = getSupportFragmentManager().beginTransaction();
                                                          fragmentTransaction3.replace(R.id.content, thisWeek).addToBackStack(null).commit();
                                                          mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                                      }
                                                  }
                    );
                }

            }
        /**
         * Same store-then-web fallback as rateme, for a button in the layout.
         */
        public void rateapp(View view){
            try {
                Intent intent = rateIntentForUrl("market://details");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = rateIntentForUrl("https://play.google.com/store/apps/details");
                startActivity(intent);

            }
        }
        /**
         * Builds "<url>?id=<this package>"; NO_HISTORY keeps the store screen out of the history,
         * and NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
         */
        private Intent rateIntentForUrl(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName()))
            );
            int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
            intent.addFlags(flags);
            return intent;
        }
    /**
     * Opens the store listing of a fixed other package id, falling back to the web listing when no
     * store app handles the link.
     */
    public void trychinese(View view){
        try {
            Intent intent = rateIntentForUrl2("market://details");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = rateIntentForUrl2("https://play.google.com/store/apps/details");
            startActivity(intent);

        }
    }
    /**
     * Same as rateIntentForUrl, but with a fixed package id in place of this app's own.
     */
    private Intent rateIntentForUrl2(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, "com.appmaker.chinesegender")));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Same purchase path as the menu item, without hiding a menu entry.
     */
    public void btnsatinal(View view){
        if( !bp.isPurchased(Util.urun) ){
            bp.purchase(this, Util.urun);
            if(bp.isPurchased(Util.urun)){

               // shared preference ile kaydet("odeme","odendi")
                SharedPrefManager.getInstance(getApplicationContext()).saveString("odeme","odendi");
            }
        }
    }
    /**
     * Left empty; the purchase state is read again from bp wherever it is needed.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }

}
