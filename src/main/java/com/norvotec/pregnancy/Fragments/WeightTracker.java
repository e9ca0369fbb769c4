/*
 * Shows the user's weight entries in a one-column list loaded from a backend, and lets a typed
 * weight be saved. When the "baglac" preference is missing, a message is shown and the profile
 * layout is returned instead, with no request queue made. Otherwise the view sets up a Volley
 * queue, loads a banner ad if "odeme" is "odenmedi", fetches the stored list and wires the save
 * button. The initial load and the save request both answer with the full "kilolar" array. That
 * array is parsed into the shared kilo_modelArrayList and shown through a new Kilo_Adapter. The
 * "kilo_banner" preference is reset for each view and set when the ad loads, and it decides
 * whether the ad view is shown after each list refresh.
 */
package com.norvotec.pregnancy.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norvotec.pregnancy.Adapters.Kilo_Adapter;
import com.norvotec.pregnancy.Models.Kilo_Model;
import com.norvotec.pregnancy.Others.SharedPrefManager;
import com.norvotec.pregnancy.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightTracker extends Fragment {

    Context context;
    String odeme,baglac;
    /**
     * Text in the field at the moment of the click; it is sent as is, so an empty field sends an
     * empty kilo value.
     */
    String et_deger;
    RecyclerView recyclerView;
    Kilo_Adapter kilo_adapter;
    /**
     * One list shared by both loads and passed to each adapter; clearData empties it in place so
     * the adapter sees the change.
     */
    ArrayList<Kilo_Model> kilo_modelArrayList = new ArrayList<>();
    AdView mAdView6;
    RequestQueue mQueue;
    Button btn_save;
    EditText et_save;
    MenuItem menuItem;

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        context = container.getContext();
        // getValueString returns null for a key never saved, so a null here means the settings
        // step has not stored "baglac" yet.
        baglac = SharedPrefManager.getInstance(context).getValueString("baglac");
        if (baglac == null){
            Toast.makeText(context, R.string.beforesettings, Toast.LENGTH_SHORT).show();
            return inflater.inflate(R.layout.user_profile, container, false);
        }else{
            final View view = inflater.inflate(R.layout.fragment_weight,container,false);
            odeme = SharedPrefManager.getInstance(context).getValueString("odeme");
            baglac = SharedPrefManager.getInstance(context).getValueString("baglac");
            // Reset for each new view, so an ad loaded by an earlier view does not make this
            // view's ad visible; AdLoad sets it to "yuklendi".
            SharedPrefManager.getInstance(getActivity()).saveString("kilo_banner", "yuklenmedi");
            mQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
            mAdView6 = view.findViewById(R.id.kilo_adView);
            btn_save = view.findViewById(R.id.btn_save);
            et_save = view.findViewById(R.id.et_save);
            if (odeme.equals("odenmedi")){
                AdLoad();
            }
            recyclerView = view.findViewById(R.id.kilo_recy);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),1,GridLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            // jsonParse uses mQueue and recyclerView, so it has to come after both are set above.
            jsonParse();
            btn_listener();

            return view;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers that come after the view is gone are dropped, and the queue's threads end. The
        // profile form (no baglac) made no queue.
        if (mQueue != null) {
            mQueue.cancelAll(request -> true);
            mQueue.stop();
        }
    }

    private void btn_listener() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_deger = et_save.getText().toString();
                json_save_parse();
            }
        });
    }

    /**
     * Saves the typed weight and redisplays the answer. The list is cleared before the request, so
     * the screen stays empty until the answer arrives; on success the server's full list fills it,
     * and on failure the error listener reloads it.
     */
    private void json_save_parse() {
        clearData();
        recyclerView.removeAllViewsInLayout();
        // Uri.encode keeps typed characters such as spaces or & inside the kilo parameter, and
        // the "+" of baglac's time zone offset from being read as a space.
        String url = "https://app-backend.example/pregnancy/kilo_ekle.php?baglac="+Uri.encode(baglac)+"&kilo="+Uri.encode(et_deger);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("kilolar");
                            // For example, {"kilolar":[{"tarih":"t","kilo":"62","id":"5"}]} adds
                            // one Kilo_Model with kilo "62" and id "5". An empty array adds
                            // nothing and sets no adapter, so the cleared list stays empty.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject kayit = jsonArray.getJSONObject(i);
                                String tarih = kayit.getString("tarih");
                                String kilo = kayit.getString("kilo");
                                String kayitId = kayit.getString("id");
                                kilo_modelArrayList.add(new Kilo_Model(tarih,kilo,kayitId));
                                // A new adapter is set for every item; the last one covers the
                                // whole list, since each is given the same list.
                                kilo_adapter = new Kilo_Adapter(kilo_modelArrayList,getActivity());
                                recyclerView.setAdapter(kilo_adapter);
                                // The ad view is shown only once this view's ad has loaded;
                                // because the check sits inside the loop, an empty answer never
                                // shows it.
                                if(SharedPrefManager.getInstance(getActivity()).getValueString("kilo_banner").equals("yuklendi")) {
                                    mAdView6.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            // A missing key or wrong type stops parsing at that entry; entries
                            // added before it stay in the list and on screen.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed save is reported, and the stored list is loaded again in place of the
            // cleared one.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, R.string.kilosavefailed, Toast.LENGTH_SHORT).show();
                jsonParse();
            }

        });
        mQueue.add(request);
    }

    /**
     * Empties the shared list in place; the adapter is notified only after a load has created one.
     */
    private void clearData() {
        kilo_modelArrayList.clear();
        if (kilo_adapter != null) {
            kilo_adapter.notifyDataSetChanged();
        }
    }


    /**
     * Initial load. It parses the same way as json_save_parse and clears the list first too, since
     * a view made again (Back to this screen) keeps the fragment's list.
     */
    private void jsonParse() {
        clearData();
        String url = "https://app-backend.example/pregnancy/kilolar.php?baglac="+Uri.encode(baglac);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("kilolar");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject kayit = jsonArray.getJSONObject(i);
                                String tarih = kayit.getString("tarih");
                                String kilo = kayit.getString("kilo");
                                String kayitId = kayit.getString("id");
                                kilo_modelArrayList.add(new Kilo_Model(tarih,kilo,kayitId));
                                kilo_adapter = new Kilo_Adapter(kilo_modelArrayList,getActivity());
                                recyclerView.setAdapter(kilo_adapter);
                                if(SharedPrefManager.getInstance(getActivity()).getValueString("kilo_banner").equals("yuklendi")) {
                                    mAdView6.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed load leaves the list empty and shows no message.
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        });
        mQueue.add(request);
    }

    /**
     * Requests a banner; onAdLoaded shows the ad view and stores "yuklendi", so later list
     * refreshes keep it visible.
     */
    private void AdLoad() {
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView6.loadAd(adRequest1);
        mAdView6.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView6.setVisibility(View.VISIBLE);
                SharedPrefManager.getInstance(getActivity()).saveString("kilo_banner", "yuklendi");
            }
        });
    }
}
