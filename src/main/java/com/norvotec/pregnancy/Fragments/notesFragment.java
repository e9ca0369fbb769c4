/*
 * Shows the user's notes from the server in a list and lets them add one. The floating button
 * reveals an input panel, cancel clears and hides it, and save sends the text with the current
 * time. Both the first load and each save go through getData, which parses the reply as the full
 * notes list and replaces the shown rows. Each call shows a progress dialog that its reply closes.
 * A failed or unreadable reply navigates home.
 */
package com.norvotec.pregnancy.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.norvotec.pregnancy.Adapters.noteAdapter;
import com.norvotec.pregnancy.Classes.MyShared;
import com.norvotec.pregnancy.Models.noteModel;
import com.norvotec.pregnancy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class notesFragment extends Fragment {
    LinearLayout noteLinearLayout;
    RequestQueue mQueue_w;
    /**
     * noteText and currentDate hold the text and timestamp of the latest save.
     */
    String uniqueID, currentDate, noteText;
    noteAdapter nAdapter;
    ArrayList<noteModel> nModelArrayList = new ArrayList<>();
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    Button noteCancel, noteSave;
    SimpleDateFormat sdf;
    EditText note;
    Boolean rGoster;
    Boolean abone;
    MyShared myShared;
    SweetAlertDialog sweetAlertDialog;
    View root;
    /**
     * url1 loads the list. url2 adds a note, and its reply is read as the list too.
     */
    String url1, url2;
    FloatingActionButton noteFab;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_notes, container, false);
        // tanimlamalar reads uniqueID, so it must run before url1 is built, and it looks up the
        // views that listener needs.
        tanimlamalar();
        url1 = "https://apps.example/pregnancy/get_notes.php?uid=" + uniqueID;
        getData(url1);
        listener();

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
     * The layout's banner becomes visible only once an ad has loaded.
     */
    private void reklam() {
        AdView mAdBanner = new AdView(getActivity());
        mAdBanner.setAdSize(AdSize.BANNER);
        final AdView mAdView = root.findViewById(R.id.noteAdview);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void listener() {

        noteFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The panel only opens here, and nothing is sent until save.
                noteLinearLayout.setVisibility(View.VISIBLE);


            }
        });
        noteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                note.setText("");
                noteLinearLayout.setVisibility(View.GONE);


            }
        });
        noteSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteText = String.valueOf(note.getText());
                // The timestamp is year-month-day plus 24-hour time with seconds, in the default
                // locale.
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                currentDate = sdf.format(new Date());
                // The field is cleared and the panel hidden before the request goes out, so the
                // typed text survives only in noteText.
                note.setText("");
                noteLinearLayout.setVisibility(View.GONE);
                // The timestamp includes a space and colons, so it goes through Uri.encode as the
                // note text does.
                url2 = "https://apps.example/pregnancy/addNotes.php?uid=" + uniqueID + "&tarih=" + Uri.encode(currentDate) + "&text=" + Uri.encode(noteText);
                getData(url2);

            }
        });

    }

    private void tanimlamalar() {
        myShared = new MyShared(getActivity());
        // One queue serves every load of this view.
        mQueue_w = Volley.newRequestQueue(getActivity().getApplicationContext());
        uniqueID = myShared.getString("uniqueID");
        recyclerView = root.findViewById(R.id.noteRecyclerview);
        layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        noteFab = root.findViewById(R.id.noteFab);
        noteLinearLayout = root.findViewById(R.id.addNoteLinear);
        noteCancel = root.findViewById(R.id.cancelnotes);
        noteSave = root.findViewById(R.id.savenotes);
        note = root.findViewById(R.id.addNotes);
        rGoster = myShared.getBooelan("odemeBilgisi");
        abone=myShared.getBooelan("abone");
        // Ads load only when both stored flags read false.
        if (rGoster==false&&abone==false)
            reklam();

    }

    public void getData(String url) {
        nModelArrayList.clear();
        // The bound adapter is told, so it shows none of the rows that are gone.
        if (nAdapter != null) {
            nAdapter.notifyDataSetChanged();
        }
        // A new progress dialog is made for each call and stored in the field. The handlers close
        // whichever dialog the field holds when they run.
        sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.loading));
        sweetAlertDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog closes before parsing, so it is gone even when the array
                            // is empty.
                            sweetAlertDialog.dismissWithAnimation();
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String id = jsonObject.getString("id");
                                String tarih = jsonObject.getString("tarih");
                                String text = jsonObject.getString("text");
                                // An adapter is built and bound for each row. With an empty array
                                // none is bound, and the notify above leaves the cleared list
                                // shown.
                                nModelArrayList.add(new noteModel(text, tarih, id));
                                nAdapter = new noteAdapter(getActivity(), nModelArrayList);
                                recyclerView.setAdapter(nAdapter);
                            }
                        } catch (JSONException e) {
                            // A reply that is not an array of objects with id, tarih and text
                            // leaves the screen.
                            sweetAlertDialog.dismissWithAnimation();
                            Log.w("deneme1", e);
                            geriDon();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sweetAlertDialog.dismissWithAnimation();
                Log.w("deneme1", String.valueOf(error));
                geriDon();
            }
        });
        mQueue_w.add(stringRequest);
    }

    /**
     * Every failure path in this fragment ends here.
     */
    private void geriDon() {
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_nav_notes_to_nav_home);

    }

    /**
     * Clears the local list and sends the request through a queue of its own, which stops once
     * the request is answered. Only a failure also navigates home.
     */
    public void delnote(String url, Context context) {
        nModelArrayList.clear();
        mQueue_w = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply body is not read, so the shown rows change only when getData
                        // runs again.
                        mQueue_w.stop();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mQueue_w.stop();
                        geriDon();
                    }
                });
        mQueue_w.add(stringRequest);
    }
}
