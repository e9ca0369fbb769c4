/*
 * Home screen that shows how far a pregnancy has progressed from the stored last menstrual date,
 * the days left to a 280-day term and the resulting due date. onCreateView runs four steps in
 * order. tanimlamalar reads the stored "odemeBilgisi" and "abone" flags, the locale and the views,
 * and sets up ads only when neither flag is set. getData fetches a remote JSON list that toggles
 * the vitamin banner, and satinAlmaKontrol refreshes the subscription flag from the purchases
 * service. mensKontrol then either sends the user to the menstrual settings screen or fills in the
 * figures; the ad callbacks and the week button read rGoster and abone when they fire, so an
 * asynchronous subscription update reaches them.
 */
package com.norvotec.pregnancy.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;
import com.norvotec.pregnancy.Classes.MyShared;
import com.norvotec.pregnancy.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragment extends Fragment {
    Button pregnancy;
    Button remaining;
    Button goWeek;
    TextView greatday;
    MyShared myShared;
    View root;
    String day1;
    String day2;
    String w1;
    String mensday;
    String bugun;
    Calendar cal;
    Calendar cal2;
    Calendar cal3;
    String lang;
    GifImageView vitamin;
    String onay;
    String link;
    RequestQueue queue;
    /**
     * Subscription flag; it starts from the stored value and may be overwritten when
     * satinAlmaKontrol's reply arrives.
     */
    Boolean abone;

    /**
     * Loaded from the stored "odemeBilgisi" flag; when true it hides ads, skips the vitamin toggle
     * and hides the subscribe menu entry, just as abone does.
     */
    Boolean rGoster;
    AdView mAdView;
    /**
     * Created in tanimlamalar and created again in reklam; only the second instance is loaded and
     * receives the adListener callbacks.
     */
    private InterstitialAd mInterstitialAd;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home, container, false);
        tanimlamalar();
        getData();
        satinAlmaKontrol();
        mensKontrol();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers that come after the view is gone are dropped, and the queue's threads end.
        queue.cancelAll(request -> true);
        queue.stop();
    }


    /**
     * Needs tanimlamalar to have set vitamin, lang, rGoster and abone first, since the response
     * handler and click listener read them.
     */
    public  void getData() {

        queue = Volley.newRequestQueue(getActivity().getApplicationContext());

        String url = "https://pregnancy-app.example/pregnancy/vitaminler.json";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        // Each element overwrites onay and link, so with several elements the last
                        // one decides the banner's visibility and the link opened on tap.
                        onay=jsonObject.getString("onay");
                        link=jsonObject.getString("link");
                        // The banner is only changed for Turkish-language devices with neither
                        // flag set; otherwise it keeps the visibility given by the layout.
                        if(!rGoster && !abone && lang.equals("tr")) {
                            // Only the exact value "0" hides the banner; any other value shows it.
                            if (onay.equals("0")) {
                                vitamin.setVisibility(View.GONE);
                            } else {
                                vitamin.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } catch (JSONException e) {

                }
            }
        }, new Response.ErrorListener() {
            // A failed request is ignored, so the banner keeps its layout visibility and link
            // stays unset.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(stringRequest);

        // Opens link in whichever app handles it; when no app does, ActivityNotFoundException is
        // caught and only printed.
        vitamin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refreshes the subscription state from the purchases service asynchronously, so it does not
     * change the ad setup that tanimlamalar already decided from the stored value.
     */
    private void satinAlmaKontrol(){

        if(!rGoster){
            Log.w("deneme","rgosteryok");

        }else{
            Log.w("deneme","rgostervar");
        }

        // Any active subscription counts as subscribed; the result goes both to MyShared and to
        // abone, and on error both keep their previous values.
        Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {

                // Purchaser kullanıcı abone mi değil mi kontrolü

                if(purchaserInfo.getActiveSubscriptions().size()>0){

                    Log.w("deneme","abonelikAktif");

                    myShared.setBooelan("abone",true);
                    abone=true;
                }
                else{

                    Log.w("deneme","abonelikPasif");

                    myShared.setBooelan("abone",false);
                    abone=false;
                }

            }

            @Override
            public void onError(@NonNull PurchasesError purchasesError) {
            }
        });



    }

    private void tanimlamalar() {
        myShared = new MyShared(getActivity());

        // yeni örnek interstitial reklamı
        mInterstitialAd = new InterstitialAd(getActivity());
        // This instance is never loaded; when ads are enabled reklam replaces it, and otherwise
        // isLoaded stays false so the week button navigates directly.
        mInterstitialAd.setAdUnitId(getString(R.string.intserstitial_ad_unit_id));

        rGoster=myShared.getBooelan("odemeBilgisi");
        abone=myShared.getBooelan("abone");

        // vitamin göster/gizle için gifImageview başlat
        vitamin=root.findViewById(R.id.vitamin);

        // vitamin göster / gizle için türkçe sistem olup olmadığını kontrol eder
        lang = Locale.getDefault().getLanguage();

        // Users with either flag get no banner or interstitial requests at all.
        if(!rGoster && !abone) {
            reklam();
            adListener();
        }

        pregnancy = root.findViewById(R.id.pregnancy);
        remaining = root.findViewById(R.id.remaining);
        greatday = root.findViewById(R.id.greatday);
        goWeek = root.findViewById(R.id.showmethisweek);
        goWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // When the interstitial is shown, navigation waits for onAdClosed in
                        // adListener; in every other case the weekly screen opens at once.
                        if (mInterstitialAd.isLoaded() && !rGoster && !abone) {
                            mInterstitialAd.show();
                        }
                        else {
                            Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_nav_home_to_nav_weekly);
                        }
            }
        });
    }

    private void mensKontrol() {
        mensday = myShared.getString("mensday");

        // A null value means no menstrual date has been saved yet.
        if (mensday == null) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.welcome))
                    .setContentText(getString(R.string.beforesettings))
                    .show();
            // Navigates right after showing the dialog, so the pregnancy figures are not computed
            // in this pass.
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_nav_home_to_nav_menssettings);
        } else {
            doldur();
        }
    }

    private void doldur() {

        Date today = new Date();
        // Uses the same yyyy-MM-dd pattern that hesapla parses, so today's date can be read back
        // there.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        bugun = dateFormat.format(today);
        hesapla(mensday, bugun);

    }

    /**
     * Both arguments must be yyyy-MM-dd strings. It turns the elapsed days into whole weeks plus
     * leftover days, counts the days left to 280, then writes the labels, the due date and the
     * values stored for other screens.
     */
    public void hesapla(String lastMensDate, String today) {
        cal = Calendar.getInstance();

        cal2 = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            cal.setTime(f.parse(lastMensDate));
            cal2.setTime(f.parse(today));
        } catch (ParseException e) {
            // If a date fails to parse, that Calendar keeps the current time from getInstance and
            // the difference is computed from it.
            e.printStackTrace();
        }
        long diff = cal2.getTimeInMillis() - cal.getTimeInMillis();
        // The difference is rounded to whole days, so a daylight-saving hour between the two
        // midnights does not drop a day. For example, 100 days gives pWeek 14, pDay 2 and remDay 180.
        long diffDays = Math.round(diff / (24 * 60 * 60 * 1000.0));
        int Dday = (int) diffDays;
        int pWeek = Dday / 7;
        int pDay = Dday % 7;
        int remDay = 280 - Dday;

        // Plural labels are used only for values above one, so 0, 1 and negative values past day
        // 280 take the singular; day 8 gives "1 week", "+1 day" and 272 days left.
        if (pWeek > 1) {
            w1 = getString(R.string.weeks);
        } else {
            w1 = getString(R.string.week);
        }

        if (pDay > 1) {
            day1 = getString(R.string.days);
        } else {
            day1 = getString(R.string.day);
        }

        if (remDay > 1) {
            day2 = getString(R.string.days);
        } else {
            day2 = getString(R.string.day);
        }

        // Compact form stored for other screens: the week count followed by R.string.h, then the
        // day count followed by R.string.g.
        String pText = pWeek + getString(R.string.h) + " " + pDay + getString(R.string.g);

        String text1 = pWeek + " " + w1 + "\n +" + pDay + " " + day1;
        String text2 = remDay + "\n" + day2;

        pregnancy.setText(text1);
        remaining.setText(text2);

        // doğumgünün
        cal3 = cal;
        // cal3 is the same Calendar object as cal, so this also moves cal forward; the result is
        // the last menstrual date plus 280 days, and nothing later in this method reads cal.
        cal3.add(Calendar.DATE, 280);
        Date date = new Date(cal3.getTimeInMillis());

        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String date2 = df.format(date);

        greatday.setText(getString(R.string.greatday) + date2);

        // detay sayfaları için gereken değişkenler
        myShared.setInteger("hafta", pWeek);
        myShared.setString("pTarih", pText);

    }

    /**
     * Called only when neither flag is set; it requests one interstitial and one banner into
     * homeAdview.
     */
    private void reklam() {

        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);

        // yeni örnek interrsititial reklamı
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.intserstitial_ad_unit_id));
        // The load is asynchronous; the week button shows the interstitial only once isLoaded
        // reports true.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // reklamların ayarlanma safhası
        mAdView = root.findViewById(R.id.homeAdview);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Log.w("deneme","loadstart");
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The flags are read when the banner finishes loading, so a subscription confirmed
                // by satinAlmaKontrol after the request still hides it.
                if (rGoster || abone) {
                    Log.w("deneme","gone");
                    mAdView.setVisibility(View.GONE);
                } else {
                    Log.w("deneme","visible");
                    mAdView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.w("deneme","un-loadedhomebanner"+loadAdError.toString());

            }
        });
    }



    /**
     * Must run after reklam, because it attaches to the interstitial instance that reklam creates
     * and loads.
     */
    private void adListener() {

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.w("deneme","reklam_yuklendi");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.w("deneme","reklam_yuklenmedi"+loadAdError.toString());
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Completes the week button's path: the weekly screen opens only after the user
                // closes the interstitial.
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_nav_home_to_nav_weekly);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        MenuItem item=menu.findItem(R.id.action_reverse);
        MenuItem abonelik=menu.findItem(R.id.noads);
        // action_reverse is hidden unconditionally on this screen, while the subscribe entry is
        // hidden only for users with either flag.
        item.setVisible(false);
        if(rGoster || abone){
            abonelik.setVisible(false);
        }
    }
}
