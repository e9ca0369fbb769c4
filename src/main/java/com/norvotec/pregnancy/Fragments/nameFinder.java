/*
 * Runs the baby-name screen: once a gender is known, from shared storage or a two-button dialog,
 * it loads the user's favorite names into a list and the names for the device's display language
 * and that gender into an autocomplete field. Adding a favorite sends the typed name and today's
 * date, and the server's reply replaces the favorites list. The random pick cycles through the
 * loaded names in a dialog and leaves the last one in the field. A failed request closes the
 * progress dialog and navigates home. The two request queues are created with the view and stopped
 * when it goes.
 */
package com.norvotec.pregnancy.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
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
import com.norvotec.pregnancy.Adapters.fAdapter;
import com.norvotec.pregnancy.Classes.MyShared;
import com.norvotec.pregnancy.Models.fModel;
import com.norvotec.pregnancy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class nameFinder extends Fragment {
    AutoCompleteTextView autoTv;
    /**
     * Names for the chosen gender. They feed both the autocomplete adapter and the random pick,
     * and getData clears them before each load.
     */
    List<String> array = new ArrayList<>();
    ArrayAdapter adapter;
    View root;
    ImageView babyImage;
    Button babyAddFav, tryChance;
    RequestQueue mQueue_n,mQueue_n2;
    /**
     * Favorite rows. getDataList clears them before each request and refills them from the reply.
     */
    ArrayList<fModel> fArray = new ArrayList<>();
    fAdapter fAdapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    String lang;
    String uniqueID, currentDate;
    MyShared myShared;
    /**
     * size is the name count read at tap time, and rand is the index drawn on each tick of the
     * random pick.
     */
    int size,rand;
    Timer timer;
    Boolean rGoster,abone;
    LinearLayout nfMainLinear;
    SimpleDateFormat sdf;
    int i;
    String gender;
    /**
     * s is the random-pick dialog of the latest tap. sweetAlertDialog is the progress dialog made
     * once per view and shared by the loaders and delfav's failure path.
     */
    SweetAlertDialog s, sweetAlertDialog;
    /**
     * The name shown on the latest tick, written into the field when the countdown ends.
     */
    String gecici;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.name_finder, container, false);

        // tanimlamalar must run before listener, because the click listeners go on buttons that it
        // looks up.
        tanimlamalar();

        listener();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers that come after the view is gone are dropped, and the queues' threads end.
        mQueue_n.cancelAll(request -> true);
        mQueue_n.stop();
        mQueue_n2.cancelAll(request -> true);
        mQueue_n2.stop();
    }

    /**
     * The banner in the layout is asked for an ad and becomes visible only once one has loaded.
     */
    private void reklam() {
        AdView mAdBanner = new AdView(getActivity());
        mAdBanner.setAdSize(AdSize.BANNER);
        final AdView mAdView = root.findViewById(R.id.nAdview);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Every failure path ends here, leaving this screen for home through the navigation action.
     */
    private void geriDon() {
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_nav_namefinder_to_nav_home);

    }

    private void tanimlamalar() {
        myShared = new MyShared(getActivity());
        // One pair of queues serves every load of this view.
        mQueue_n = Volley.newRequestQueue(getActivity().getApplicationContext());
        mQueue_n2 = Volley.newRequestQueue(getActivity().getApplicationContext());
        autoTv = root.findViewById(R.id.babyName);
        babyImage = root.findViewById(R.id.babyImage);
        nfMainLinear=root.findViewById(R.id.nfMainLinear);
        rGoster = myShared.getBooelan("odemeBilgisi");
        abone=myShared.getBooelan("abone");
        // Ads load only when both stored flags read false.
        if (rGoster==false&&abone==false)
            reklam();
        sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.loading));
        tryChance = root.findViewById(R.id.tryChance);
        babyAddFav = root.findViewById(R.id.babyAddFav);
        uniqueID = myShared.getString("uniqueID");
        gender=myShared.getString("gender");
        recyclerView = root.findViewById(R.id.fRecyclerview);
        layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // With no stored gender nothing is loaded yet. The choice dialog opens after one second,
        // and its buttons start the loading.
        if(gender==null){
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    choseGender();
                }
            }, 1000);
        }else {
            nfMainLinear.setVisibility(View.VISIBLE);
            if(gender.equals("f")){
                babyImage.setImageResource(R.drawable.girl);

            }
            else{

                babyImage.setImageResource(R.drawable.boy);
            }
            // The progress dialog is shown only on this path. On success only the favorites reply
            // closes it, and the names reply leaves it as it is.
            sweetAlertDialog.show();
            getData();
        }
    }

    private void listener() {

        babyAddFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date goes into the request as year-month-day, in the device's default
                // locale.
                sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                currentDate = sdf.format(new Date());
                // Only the name is encoded. getDataList reads the reply to this request as the
                // full favorites list, which replaces the rows on screen.
                String url = "https://apps.example/pregnancy/addFavName.php?uid=" + myShared.getString("uniqueID") + "&favori=" + Uri.encode(String.valueOf(autoTv.getText())) + "&sdf=" + currentDate;
                getDataList(url, getActivity());
                // The field is cleared as soon as the request is queued, before any reply.
                autoTv.setText("");

            }
        });

        tryChance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The draw below needs at least one loaded name, because Random.nextInt rejects a
                // bound of zero, so before the names load (or after their request failed) a tap
                // does nothing. The size is read at click time, so names that load later do not
                // count for this draw.
                size=array.size();
                if (size == 0) {
                    return;
                }
                timer=new Timer();
                s = new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                // Names load only through getData, which runs only once a gender is set, so after
                // the size check above gender is not null here.
                if(gender.equals("f"))
                    s.setCustomImage(R.drawable.girl);
                else
                    s.setCustomImage(R.drawable.boy);
                s.hideConfirmButton().hide();

                // Cycles through random names for a few seconds, then keeps the last one
                s.setOnShowListener(new DialogInterface.OnShowListener() {
                    private static final int AUTO_DISMISS_MILLIS = 6000;
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // A tick every 100 ms over 6000 ms gives about 60 draws. Each draw picks
                        // an index from 0 to size-1 (size 4 gives 0, 1, 2 or 3) and shows that
                        // name.
                        new CountDownTimer(AUTO_DISMISS_MILLIS, 100) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                rand = new Random().nextInt(size);
                                gecici=array.get(rand);
                                    s.setContentText(gecici);
                            }
                            @Override
                            public void onFinish() {
                                // The field gets the name from the last tick, so the name last
                                // shown in the dialog is the result.
                                autoTv.setText(gecici);
                               s.dismissWithAnimation();
                               timer.cancel();
                            }
                        }.start();
                    }
                });
                s.show();

            }
        });
    }


    /**
     * Serves both the first favorites load and adding a favorite. Both replies are parsed as an
     * array of objects with favori, tarih and id.
     */
    public void getDataList(String url, Context context) {

        fArray.clear();
        // The bound adapter is told, so it shows none of the rows that are gone.
        if (fAdapter != null) {
            fAdapter.notifyDataSetChanged();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String favori = jsonObject.getString("favori");
                                String tarih = jsonObject.getString("tarih");
                                String id = jsonObject.getString("id");
                                // A new adapter is built and bound for each row read, so after the
                                // loop the view holds the whole list. With an empty array no
                                // adapter is bound, and the notify above leaves the old adapter
                                // showing the cleared list.
                                fArray.add(new fModel(favori, tarih, id));
                                fAdapter = new fAdapter(context, fArray);
                                fAdapter.notifyDataSetChanged();
                                recyclerView.setAdapter(fAdapter);
                            }
                            // The dialog closes once the reply is read, with or without rows. The
                            // guard skips it when no dialog is showing (adding a favorite).
                            if (sweetAlertDialog.isShowing())
                                sweetAlertDialog.dismissWithAnimation();
                        } catch (JSONException e) {
                            // A reply that is not such an array closes the dialog and leaves the
                            // screen.
                            sweetAlertDialog.dismissWithAnimation();
                            geriDon();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sweetAlertDialog.dismissWithAnimation();
                geriDon();

            }
        });
        // Favorites go through the second queue and names through the first.
        mQueue_n2.add(stringRequest);
    }

    /**
     * Starts two independent requests, favorites first and then names, and their replies may
     * arrive in either order.
     */
    private void getData() {

        String url1 = "https://apps.example/pregnancy/getFavName.php?uid=" + uniqueID;
        getDataList(url1, getActivity());

        // Clearing here drops the names of an earlier gender before the new list arrives, so a
        // random-pick tap in between finds none and does nothing.
        array.clear();
        // getDisplayLanguage gives the language's name in the default locale, such as English,
        // which is sent unencoded together with the gender code f or m.
        lang = Locale.getDefault().getDisplayLanguage();
        String url = "https://apps.example/pregnancy/getName.php?dil=" + lang + "&c=" + gender;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject hit = jsonArray.getJSONObject(i);
                                String name = hit.getString("name");
                                array.add(name);
                            }
                            // The adapter is rebuilt on each reply, so the autocomplete offers the
                            // fresh names.
                            adapter = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item, array);
                            autoTv.setAdapter(adapter);
                        } catch (JSONException e) {
                            sweetAlertDialog.dismissWithAnimation();
                            geriDon();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sweetAlertDialog.dismissWithAnimation();
                geriDon();

            }
        });
        mQueue_n.add(stringRequest);
    }

    /**
     * Cancel picks girl (f) and confirm picks boy (m). Either one stores the choice, so later
     * visits skip this dialog, and then reloads both lists.
     */
    private void choseGender(){
        // The main layout stays hidden until one of the buttons is pressed.
        nfMainLinear.setVisibility(View.INVISIBLE);
        final SweetAlertDialog s = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        s.setTitleText(getString(R.string.selectgender));
        s.setCancelText(getString(R.string.girl));
        s.setConfirmText(getString(R.string.boy));
        s.setConfirmButtonBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorBlue));
        s.setCancelButtonBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        s.show();
        s.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                gender="m";
                nfMainLinear.setVisibility(View.VISIBLE);
                babyImage.setImageResource(R.drawable.boy);
                s.dismissWithAnimation();
                myShared.setString("gender", gender);
                getData();
            }
        });
        s.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                gender="f";
                nfMainLinear.setVisibility(View.VISIBLE);
                babyImage.setImageResource(R.drawable.girl);
                s.dismissWithAnimation();
                myShared.setString("gender", gender);
                getData();
            }
        });
    }

    /**
     * A successful reply only ends the queue. A failure also dismisses the shared progress dialog
     * and returns home.
     */
    public void delfav(String url, Context context) {
        // This queue serves one request, so it stops once that is answered.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply body is not read, so the favorites shown here change only when
                        // a list reply is loaded again.
                        requestQueue.stop();



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        sweetAlertDialog.dismissWithAnimation();
                        geriDon();

                    }
                });
        requestQueue.add(stringRequest);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the options menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.baby, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case (R.id.action_reverse): {
                // The menu action reopens the gender choice, and the new choice reloads both
                // lists.
                choseGender();
            }
        }

        return super.onOptionsItemSelected(item);
    }



}
