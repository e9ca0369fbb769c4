/*
 * Shows the details of one pregnancy week, fetched from a server, and lets the user step back and
 * forth through weeks 0 to 40. The first week shown is the number of whole weeks since the stored
 * last period date. Each step cancels any pending request, empties the shared list and asks the
 * server for the new week in the device's display language. For unpaid users a banner is shown
 * once it reports loaded, and after five counted steps an interstitial appears, with the reload
 * waiting until it is closed.
 */
package com.norvotec.pregnancy.Fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norvotec.pregnancy.Adapters.Hafta_Adapter;
import com.norvotec.pregnancy.Models.Hafta_Model;
import com.norvotec.pregnancy.Others.SharedPrefManager;
import com.norvotec.pregnancy.R;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Weeks;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThisWeek extends Fragment {

    /**
     * One queue per view: it is made in onCreateView, used for cancelling in clearData, and
     * stopped in onDestroyView.
     */
    RequestQueue mQueue;
    /**
     * The adapter is given this same list, so clearing it here also empties the adapter's rows.
     */
    ArrayList<Hafta_Model> hafta_modelArrayList=new ArrayList<>();
    String mensday;
    DateTime simdikizaman,sonadettarihi;
    /**
     * gecenhafta is both the week on screen and the week requested; say counts the steps taken
     * since the current interstitial was created.
     */
    int gecenhafta,say;
    Button onceki, sonraki;
    RecyclerView recyclerView;
    Hafta_Adapter hafta_adapter;
    AdView mAdView5;
    String odeme;
    private InterstitialAd mInterstitialAd;
    String dil;
    MenuItem menuItem;

    public ThisWeek() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_haftalar, container, false);

        onceki=view.findViewById(R.id.btn_prev);
        sonraki=view.findViewById(R.id.btn_next);
        mAdView5 = view.findViewById(R.id.hafta_adView);
        mQueue = Volley.newRequestQueue(getActivity().getApplicationContext());

        getActivity().setTitle(R.string.app_name);

        odeme=SharedPrefManager.getInstance(getActivity()).getValueString("odeme");

        // The banner loads only when payment state is exactly "odenmedi"; odeme must be non-null
        // here.
        if(odeme.equals("odenmedi")){
            AdLoad();
        }

        loadAds();
        // hafta_hesapla must run before json_parse, because the request is built from the week it
        // sets.
        hafta_hesapla();
        json_parse();
        buton_listener();

        // The flag is reset each time the view is created. The banner listener runs only later, so
        // a banner that loads for this view still sets it to "yuklendi" afterwards.
        SharedPrefManager.getInstance(getActivity()).saveString("hafta_banner", "yuklenmedi");


        // The RecyclerView is looked up after json_parse has queued its request. This works
        // because Volley delivers answers on the main thread, which cannot happen before this
        // method returns.
        recyclerView=view.findViewById(R.id.hafta_recy);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),1,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers that come after the view is gone are dropped, and the queue's threads end.
        mQueue.cancelAll(request -> true);
        mQueue.stop();
    }

    private void loadAds() {
        // say restarts with each new interstitial, so five more steps are needed before the next
        // one shows.
        say=0;
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.intserstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void buton_listener(){

        onceki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The week never goes below 0. A press at 0 still reloads the same week but does
                // not count toward say.
                if (gecenhafta >0){
                    gecenhafta--;
                    ++say;
                }

                // The ad shows only when it has loaded, the user has not paid and five steps have
                // been counted. The reload then waits for onAdClosed, which also creates a new
                // interstitial and resets say.
                if(mInterstitialAd.isLoaded() && odeme.equals("odenmedi") && say>=5){
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            clearData();
                            recyclerView.removeAllViewsInLayout();
                            json_parse();

                            loadAds();
                        }
                    });
                }else{
                    clearData();
                    recyclerView.removeAllViewsInLayout();
                    json_parse();
                }
            }
        });

        sonraki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The week stops at 40, matching the 280-day span HomePage uses. A press at 40
                // reloads the same week without counting.
                if (gecenhafta<40){
                    ++gecenhafta;
                    ++say;
                }

                if(mInterstitialAd.isLoaded() && odeme.equals("odenmedi") && say>=5){
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            clearData();
                            recyclerView.removeAllViewsInLayout();
                            json_parse();

                            loadAds();
                        }
                    });
                }
                else{
                    clearData();
                    recyclerView.removeAllViewsInLayout();
                    json_parse();
                }
            }
        });
    }

    private void clearData(){
        // An answer still on its way is for the week left behind, so it is dropped.
        mQueue.cancelAll(request -> true);
        // The list is emptied after the cancel, so no late answer for the old week can add items
        // to it.
        hafta_modelArrayList.clear();
        // The adapter exists only after a successful response
        if (hafta_adapter != null) {
            hafta_adapter.notifyDataSetChanged();
        }
    }

    private void hafta_hesapla(){
        DateTimeFormatter dTFormatter = DateTimeFormat.forPattern("dd-MM-yyyy");

        simdikizaman=new DateTime();

        mensday=SharedPrefManager.getInstance(getActivity()).getValueString("mensday");
        // parseDateTime throws if the stored text does not fit dd-MM-yyyy, so mensday must be
        // saved before this fragment opens.
        sonadettarihi= dTFormatter.parseDateTime(mensday);

        sonadettarihi = dTFormatter.parseDateTime(mensday);

        // Only whole weeks count; for example, 45 days since the date gives week 6.
        gecenhafta= Weeks.weeksBetween(sonadettarihi, simdikizaman).getWeeks();
    }

    private void AdLoad(){

        AdRequest adRequestBanner = new AdRequest.Builder().build();
        mAdView5.loadAd(adRequestBanner);

        mAdView5.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is made visible here, and the flag is saved so that json_parse can
                // show the banner again after a reload.
                mAdView5.setVisibility(View.VISIBLE);
                SharedPrefManager.getInstance(getActivity()).saveString("hafta_banner", "yuklendi");
            }
        });

    }

    private void json_parse(){

        // getDisplayLanguage returns the language's name in the default locale, not a code, and
        // that name is what the server receives.
        dil=getActivity().getResources().getConfiguration().locale.getDisplayLanguage();
        String json_url = "https://apps.example/pregnancy/get_hafta.php?dil="+dil+"&hafta="+gecenhafta;
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, json_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The answer must hold an array "haftalar" whose objects each have hafta_adi,
                    // aciklama and hafta_resim. A missing key throws JSONException, which ends the
                    // loop but keeps the items already added.
                    JSONArray jsonArray=response.getJSONArray("haftalar");

                    for (int i=0; i<  jsonArray.length();i++){

                        JSONObject jsonObject=jsonArray.getJSONObject(i);

                        String hafta_baslik= jsonObject.getString("hafta_adi");
                        String hafta_aciklama= jsonObject.getString("aciklama");
                        String hafta_resim=jsonObject.getString("hafta_resim");

                        hafta_modelArrayList.add(new Hafta_Model(hafta_resim,hafta_baslik,hafta_aciklama));
                        // A new adapter over the same list is set for each item, so after the loop
                        // it shows every item. An empty array leaves no adapter set.
                        hafta_adapter=new Hafta_Adapter(hafta_modelArrayList, getActivity());
                        recyclerView.setAdapter(hafta_adapter);

                        // The flag was written in onCreateView, so it is non-null here.
                        if(SharedPrefManager.getInstance(getActivity()).getValueString("hafta_banner").equals("yuklendi")){
                            mAdView5.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        mQueue.add(request);
    }
}
