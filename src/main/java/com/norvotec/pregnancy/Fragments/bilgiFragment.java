/*
 * Lists titled entries fetched from a server in the device language and sends the user to a detail
 * screen when one is tapped. onCreateView reads stored flags and the language code first, then
 * prepares an interstitial ad, builds the request URL and calls getData, which fills a
 * single-column RecyclerView from a JSON array. A tap goes through ShowAd, which either shows the
 * loaded interstitial and navigates when it closes, or navigates at once. Any load or parse
 * failure closes the progress dialog and returns to the home screen.
 */
package com.norvotec.pregnancy.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.gms.ads.MobileAds;
import com.norvotec.pregnancy.Adapters.bilgiAdapter;
import com.norvotec.pregnancy.Classes.MyShared;
import com.norvotec.pregnancy.Models.bilgiModel;
import com.norvotec.pregnancy.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class bilgiFragment extends Fragment {
    private View root;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    String url;
    MyShared myShared;
    String lang, langcode;
    Context context;
    bilgiAdapter bilgiAdapter;
    RequestQueue mQueue_bilgi;
    ArrayList<bilgiModel> bilgiModelArrayList = new ArrayList<>();
    SweetAlertDialog sweetAlertDialog;
    Boolean rGoster, abone;
    /**
     * Static, so each gecisYukle call replaces the interstitial that every later ShowAd call uses.
     */
    public static InterstitialAd xInterstitialAd;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_bilgi, container, false);
        // tanimlamalar must run first: it sets langcode, which the URL below needs, and the
        // recyclerView that getData fills.
        tanimlamalar();
        gecisYukle();
        url = "https://apps.example/pregnancy/get_bilgi.php?dil="+langcode;
        Log.w("deneme",url);
        getData(url);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers that come after the view is gone are dropped, and the queue's threads end.
        mQueue_bilgi.cancelAll(request -> true);
        mQueue_bilgi.stop();
    }

    private void gecisYukle() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");

        xInterstitialAd = new InterstitialAd(getActivity());
        xInterstitialAd.setAdUnitId(getString(R.string.intserstitial_ad_unit_id));
        xInterstitialAd.loadAd(new AdRequest.Builder().build());
        // onAdClosed is where navigation happens on the ad path, so closing the ad is what moves
        // the user on to the detail screen.
        xInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment)
                        .navigate(R.id.action_nav_info_to_nav_bilgiDetay);
            }
        });
    }

    public void ShowAd(){
        // Both branches end on the same detail destination, so the user moves on whether or not
        // the ad has finished loading.
        if (xInterstitialAd.isLoaded()) {
            xInterstitialAd.show();
        }else{
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.action_nav_info_to_nav_bilgiDetay);
        }
    }



    private void tanimlamalar() {
        context = getActivity();
        myShared = new MyShared(getActivity());
        recyclerView = root.findViewById(R.id.bilgiRecyclerview);
        // A grid with a span count of 1 lays the items out as a plain vertical list.
        layoutManager = new GridLayoutManager(context, 1,GridLayoutManager.VERTICAL,false);

        recyclerView.setLayoutManager(layoutManager);


        rGoster = myShared.getBooelan("odemeBilgisi");
        abone = myShared.getBooelan("abone");
        // The banner is requested only when both stored flags are false; if either is true the ad
        // view is never loaded.
        if (!rGoster && !abone){
            reklam();
        }

        lang = Locale.getDefault().getDisplayLanguage();
        // getDisplayLanguage names the language in the default locale's own language, so a Turkish
        // device yields "Türkçe" and gets "tr"; every other language falls back to "en".
        if (lang.equals("Türkçe")){
            langcode = "tr";
        }else{
            langcode = "en";
        }

    }

    private void reklam() {
        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        final AdView mAdView = root.findViewById(R.id.bilgiAdview);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // The banner is shown only after an ad has actually loaded.
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }


    private void geriDon() {
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment)
                .navigate(R.id.action_nav_bilgi_to_nav_home);
    }

    public void getData(String url) {

        // Clearing first keeps a repeated call from appending to the previous results.
        bilgiModelArrayList.clear();
        // Kept in a field so onDestroyView can cancel and stop it, which means getData must have
        // run before the view is destroyed.
        mQueue_bilgi = Volley.newRequestQueue(getActivity().getApplicationContext());

        sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.loading));
        sweetAlertDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    sweetAlertDialog.dismissWithAnimation();
                    JSONArray response = new JSONArray(s);
                    // Each element must be an object with string fields "id" and "baslik"; a
                    // missing key throws JSONException, which abandons the list and sends the user
                    // home.
                    for(int i = 0; i < response.length(); i++){
                        JSONObject jsonObject = response.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String title = jsonObject.getString("baslik");
                        bilgiModelArrayList.add(new bilgiModel(id, title));

                        bilgiAdapter = new bilgiAdapter(getActivity(), bilgiModelArrayList,noteListener);
                        recyclerView.setAdapter(bilgiAdapter);
                    }
                } catch (JSONException e) {
                    sweetAlertDialog.dismissWithAnimation();
                    Log.w("deneme",e);
                    geriDon();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                sweetAlertDialog.dismissWithAnimation();
                // Network or server errors end the same way as bad JSON: the dialog is closed and
                // the user goes back home.
                geriDon();
                Log.w("deneme",volleyError);

            }
        });
        mQueue_bilgi.add(stringRequest);
    }


    /**
     * Every tap, whatever its position, leads to the same ad-then-detail flow.
     */
    private NoteListener noteListener = new NoteListener() {
        @Override
        public void onPurchaseClick(int position) {

            ShowAd();

        }
    };

    /**
     * Handed to bilgiAdapter so a tapped row can call back into this fragment.
     */
    public interface NoteListener{
        public void onPurchaseClick(int position);
    }
}
