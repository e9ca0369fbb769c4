/*
 * Shows the information for one pregnancy week, from 0 to 40, and lets the user step to the
 * neighbouring weeks with two arrows. tanimlamalar reads the stored week and the ad flags, clamps
 * the week into range and creates the request queue, so it must run before the first getData call.
 * Each getData call downloads the full list of weeks in the device's language and fills the title,
 * text and image from the entry at the requested index. The arrow handlers keep the week being
 * viewed in gecici and hide or show each arrow when an end is reached.
 */
package com.norvotec.pregnancy.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.norvotec.pregnancy.Classes.MyShared;
import com.norvotec.pregnancy.Models.hModel;
import com.norvotec.pregnancy.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class weeklyInformation extends Fragment {

    ImageView hResim;
    TextView hAdi,hAciklama;
    RequestQueue mQueue_h;
    /**
     * Refilled by every getData call, so it holds all weeks from the most recent parsed reply.
     */
    public ArrayList<hModel> hModelArrayList= new ArrayList<>();
    // gecici == 99 means the user has not browsed away from the current week yet
    int hafta, gecici = 99;
    MyShared myShared;
    ScrollView linearLayout;
    JSONArray jsonArray;
    JSONObject result;
    View root;
    String odemeBilgisi,lang,langcode;
    ImageView sag, sol;
    Boolean rGoster,abone;
    SweetAlertDialog sweetAlertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_weekly, container, false);

        tanimlamalar();
        // Starts on the stored week. The arrows only change gecici and never hafta.
        getData(hafta);
        listener();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers that come after the view is gone are dropped, and the queue's threads end.
        mQueue_h.cancelAll(request -> true);
        mQueue_h.stop();
    }

    /**
     * Loads the layout's banner, which becomes visible only after an ad has loaded.
     */
    private void reklam() {
        AdView mAdView = new AdView(getActivity());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView = root.findViewById(R.id.wkAdview);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        final AdView finalMAdView = mAdView;
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                finalMAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Used when a week list fails to load or parse. It leaves this screen for home.
     */
    private void geriDon() {
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_nav_weekly_to_nav_home);
    }

    private void listener() {

        sag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click starts from the stored week. For example, with hafta 12 the
                // first click shows week 13. The bounds below apply to the first click too.
                if(gecici==99){
                    gecici=hafta;
                }
                // The right arrow hides before the step to 40, and the left arrow comes back when
                // leaving 0. For example, at gecici 39 a click hides sag and loads week 40.
                if(gecici==39){
                    sag.setVisibility(View.INVISIBLE);
                }else if(gecici==0){
                    sol.setVisibility(View.VISIBLE);
                }
                gecici++;
                // Each click sends its own request, and that reply shows the week captured at the
                // time of the call.
                getData(gecici);
            }
        });

        sol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gecici==99){
                    gecici=hafta;
                }
                // Mirrors the right arrow: leaving 1 hides sol and loads week 0, and leaving 40
                // brings sag back, so 40 becomes 39.
                if(gecici==1){
                    sol.setVisibility(View.INVISIBLE);
                }else if(gecici==40){
                    sag.setVisibility(View.VISIBLE);
                }

                gecici--;
                getData(gecici);
            }
        });
    }

    private void tanimlamalar() {
        hAdi = root.findViewById(R.id.h_adi);
        hAciklama = root.findViewById(R.id.h_aciklama);
        hResim = root.findViewById(R.id.h_img);
        myShared = new MyShared(getActivity());
        sag= root.findViewById(R.id.sag);
        sol= root.findViewById(R.id.sol);
        linearLayout = root.findViewById(R.id.weekly_layout);

        rGoster = myShared.getBooelan("odemeBilgisi");
        abone = myShared.getBooelan("abone");
        hafta = myShared.getInteger("hafta");
        // Clamping keeps the week between 0 and 40, so it can never equal the 99 marker that
        // gecici starts with.
        if (hafta>40){
            hafta=40;
        }else if (hafta<0){
            hafta=0;
        }
        // At either end the arrow that would leave 0 to 40 starts hidden.
        if (hafta==40){
            sag.setVisibility(View.INVISIBLE);
        }else if (hafta==0){
            sol.setVisibility(View.INVISIBLE);
        }
        mQueue_h = Volley.newRequestQueue(getActivity().getApplicationContext());

        if (!rGoster&&!abone){
            reklam();
        }


    }

    public void getData(int x) {

        // The language's display name is compared with the Turkish name, so only a Turkish default
        // locale requests tr. Every other language requests en.
        lang = Locale.getDefault().getDisplayLanguage();
        if (lang.equals("Türkçe")){
            langcode="tr";
        }else{
            langcode="en";
        }

        // Cleared before the request is sent, so the list stays empty until the reply arrives.
        hModelArrayList.clear();

        // Every call fetches the whole week list through the view's queue, then shows only entry x.
        String url = "https://apps.pregnancy.example/pregnancy/get_week.php?dil="+langcode;

        sweetAlertDialog = new SweetAlertDialog(getActivity(),SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.loading));
        sweetAlertDialog.show();

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    // The dialog closes before parsing, so it is gone however parsing ends.
                    sweetAlertDialog.dismissWithAnimation();
                    jsonArray = new JSONArray(response);

                    for(int i = 0; i < jsonArray.length(); i++) {
                        result= jsonArray.getJSONObject(i);

                        // Each entry needs hafta_adi, aciklama and hafta_resim. A missing key
                        // throws, closes the dialog and leaves for home.
                        String aHaftaAdi= result.getString("hafta_adi");
                        String aAciklama= result.getString("aciklama");
                        String aHaftaResim = result.getString("hafta_resim");

                        hModelArrayList.add(new hModel(aHaftaAdi,aAciklama,aHaftaResim));

                    }
                    // The week number is used directly as the list index, so week 0 is the first
                    // entry in the reply.
                    hAdi.setText(hModelArrayList.get(x).getHafta_adi());
                    hAciklama.setText(hModelArrayList.get(x).getAciklama());
                    // Picasso fits and crops the image to hResim and shows the launcher icon if
                    // the image fails to load.
                    Picasso.get().load(hModelArrayList.get(x).getHafta_resim()).fit().centerCrop()
                            .error(R.mipmap.ic_launcher)
                            .into(hResim);

                } catch (JSONException e) {
                    sweetAlertDialog.dismissWithAnimation();
                    geriDon();
                }
            }



        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error closes the dialog and leaves for home.
                sweetAlertDialog.dismissWithAnimation();
                geriDon();
            }
        });

        mQueue_h.add(request);

    }
}
