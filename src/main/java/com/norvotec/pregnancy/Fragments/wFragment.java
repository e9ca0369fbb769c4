/*
 * Shows the user's list of weight entries from a web service and lets the user add one.
 * onCreateView binds the views and reads the stored user ID in tanimla, then loads the list with
 * getData, wires the buttons in listener, and shows a banner ad only when both stored flags are
 * false. Adding a weight also goes through getData, so the reply to the add request replaces the
 * shown list. getData and delkg share the list and the request queue field, and onDestroyView
 * cancels and stops whichever queue that field holds at that time.
 */
package com.norvotec.pregnancy.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvotec.pregnancy.Adapters.wAdapter;
import com.norvotec.pregnancy.Classes.MyShared;
import com.norvotec.pregnancy.Models.wModel;
import com.norvotec.pregnancy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wFragment extends Fragment {

    RequestQueue mQueue_w;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    com.norvotec.pregnancy.Adapters.wAdapter wAdapter;
    /**
     * Backs the adapter. getData and delkg clear this list in place, so an adapter built on it
     * sees the change.
     */
    ArrayList<wModel> wModelArrayList= new ArrayList<>();
    MyShared myShared;
    View root;
    String uniqueID,url2,newkgs,currentDate,url1;
    Button savekg, cancelkg;
    LinearLayout addkglinear;
    EditText newkg;
    FloatingActionButton fab;
    SimpleDateFormat sdf;
    Boolean rGoster,abone;
    Context context;
    SweetAlertDialog sweetAlertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.w_layout, container, false);

        tanimla();
        // tanimla must run first, because it reads the uniqueID that goes into this query string.
        url1 = "https://apps.pregnancy.example/pregnancy/get_tarti.php?uid="+uniqueID;
        getData(url1);
        listener();

        rGoster = myShared.getBooelan("odemeBilgisi");
        abone = myShared.getBooelan("abone");
        if (!rGoster&&!abone){
            reklam();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers that come after the view is gone are dropped, and the queue's threads end.
        mQueue_w.cancelAll(request -> true);
        mQueue_w.stop();
    }

    /**
     * Loads the banner that sits in the layout and makes it visible only once an ad has loaded.
     */
    private void reklam() {
        AdView mAdView = new AdView(getActivity());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView = root.findViewById(R.id.wAdview);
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
     * Called after any failed load, add or delete, and leaves this screen for the home
     * destination.
     */
    private void geriDon() {
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_nav_w_to_nav_home);
    }

    private void listener() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add form and the button swap places, and the field starts empty each time
                // the form opens.
                fab.setVisibility(View.GONE);
                addkglinear.setVisibility(View.VISIBLE);
                newkg.setText("");
            }
        });

        savekg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newkgs= String.valueOf(newkg.getText());
                // An empty field shows a warning and leaves the form open, with no request sent.
                if (newkgs.equals("")){
                    SweetAlertDialog p = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    p.setTitleText(getString(R.string.warning));
                    p.setContentText(getString(R.string.nullkg));
                    p.show();
                }else{
                    // pTarih is read from stored preferences, while the sdf parameter carries
                    // today's date in year-month-day form, formatted with the device's default
                    // locale.
                    String pTarih = myShared.getString("pTarih");
                    sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    currentDate = sdf.format(new Date());
                    url2="https://apps.pregnancy.example/pregnancy/addnewkg.php?uid="+uniqueID+"&nkg="+newkgs+"&pTarih="+pTarih+"&sdf="+currentDate;
                    // The reply to this add request is parsed just like a list load, so it must be
                    // the row array. Any other reply sends the user home.
                    getData(url2);
                    // The form closes as soon as the request is sent, without waiting for the
                    // reply.
                    addkglinear.setVisibility(View.GONE);
                    fab.setVisibility(View.VISIBLE);
                }
            }
        });

        cancelkg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the form and sends nothing.
                addkglinear.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Must run after root is inflated and before any getData call, since it finds the views and
     * creates the queue, the preferences and the user ID that the other methods use.
     */
    public void tanimla(){
        context = getActivity();
        newkg = root.findViewById(R.id.addkg);
        addkglinear = root.findViewById(R.id.addkglinear);
        savekg = root.findViewById(R.id.savekg);
        cancelkg = root.findViewById(R.id.cancelkg);
        fab = root.findViewById(R.id.floatingActionButton2);
        myShared = new MyShared(getActivity());
        // One queue serves every load of this view.
        mQueue_w = Volley.newRequestQueue(getActivity().getApplicationContext());
        uniqueID = myShared.getString("uniqueID");
        recyclerView= root.findViewById(R.id.wRecyclerview);
        // A grid with a single span that scrolls vertically lays the rows out as one column.
        layoutManager = new GridLayoutManager(context,1, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * The list is emptied before the request is sent, so it stays empty until a reply arrives.
     * Every call uses the view's request queue and builds a new progress dialog. Both the success
     * path and the error path close the dialog.
     */
    public void getData(String url) {

        wModelArrayList.clear();
        // The bound adapter is told, so it shows none of the rows that are gone.
        if (wAdapter != null) {
            wAdapter.notifyDataSetChanged();
        }

        sweetAlertDialog = new SweetAlertDialog(getActivity(),SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.loading));
        sweetAlertDialog.show();

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    // The dialog closes before parsing starts, so it is gone whether or not the
                    // reply parses.
                    sweetAlertDialog.dismissWithAnimation();
                    JSONArray jsonArray = new JSONArray(response);

                    for(int i = 0; i < jsonArray.length(); i++) {
                        // Each object needs id, tarih, kg, fark and pTarih readable as strings. A
                        // missing key throws, ends the loop and keeps the rows already added.
                        JSONObject hit = jsonArray.getJSONObject(i);

                        String aId= hit.getString("id");
                        String aTarih= hit.getString("tarih");
                        String aKilo = hit.getString("kg");
                        String aFark = hit.getString("fark");
                        String apTarih = hit.getString("pTarih");

                        wModelArrayList.add(new wModel(aId,aTarih,aKilo,aFark,apTarih));
                        // The adapter is only set inside the loop, so an empty array leaves the
                        // earlier adapter bound to the list, which is now empty.
                        wAdapter = new wAdapter(getActivity(),wModelArrayList);
                        recyclerView.setAdapter(wAdapter);

                    }

                } catch (JSONException e) {
                    sweetAlertDialog.dismissWithAnimation();
                    geriDon();
                }
            }



        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error closes the dialog and leaves for home, so the list stays
                // empty.
                sweetAlertDialog.dismissWithAnimation();
                geriDon();
            }
        });

        mQueue_w.add(request);

    }

    /**
     * Uses the context it is given instead of the fragment's own, and a queue of its own that
     * stops once the request is answered. The list is emptied but not reloaded here.
     */
    public void delkg(String url,Context context) {

        wModelArrayList.clear();

        // Because the field is reassigned here, onDestroyView later cancels and stops this queue
        // instead of the one made in tanimla.
        mQueue_w = Volley.newRequestQueue(context);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The reply body is never read. Success only stops the queue.
                mQueue_w.stop();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
               mQueue_w.stop();
               geriDon();
            }
        });

        mQueue_w.add(request);

    }


}
