/*
 * Lets the user choose a day no later than today and enter a required text value, then stores
 * both, tags the push service with that day's weekday, and reports them to a server before
 * returning home. onCreateView loads stored values through setMensDay before getUUID, so a
 * first-time ID is prefixed with the day string. The save handler writes the day and the push tag
 * first. Only when the text field is non-empty does it store the text, call volleyPost and
 * navigate; an empty field shows a warning and stays here.
 */
package com.norvotec.pregnancy.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.onesignal.OneSignal;
import com.norvotec.pregnancy.Classes.MyShared;
import com.norvotec.pregnancy.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class mensSettings extends Fragment {
    View root;
    DatePicker datePicker;
    Button btnSave;
    /**
     * mensday holds "year-month-day" with a one-based month and no zero padding, the form that
     * both setMensDay and the date listener produce.
     */
    String mensday, createDay, lang, locale,uniqueID,prews;
    int yil, ay, gun,gunx;
    MyShared myShared;
    Context context;
    Boolean rGoster , abone;
    EditText prew;

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_menssettings, container, false);
        myShared = new MyShared(getActivity());
        datePicker = root.findViewById(R.id.datepicker);
        btnSave = root.findViewById(R.id.btnSave);
        prew = root.findViewById(R.id.prew);
        setMensDay();
        getUUID();
        rGoster = myShared.getBooelan("odemeBilgisi");
        abone = myShared.getBooelan("abone");
        if (!rGoster && !abone){
            reklam();
        }
        // Days after today cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());

        // The picker starts at the day setMensDay derived; ay is zero-based here, as DatePicker
        // expects.
        datePicker.init(yil, ay, gun, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Adds 1 to the zero-based month, so picking month index 2, day 5 gives
                // "year-3-5".
                mensday = year + "-" + (month + 1) + "-" + dayOfMonth;
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved before the empty-field check, so the day is kept even when the save is
                // refused.
                myShared.setString("mensday",mensday);

                Calendar c = Calendar.getInstance();
                // "yyyy-MM-dd" also reads unpadded fields such as "-3-5", since each numeric field
                // is read up to the next '-'.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    c.setTime(sdf.parse(mensday));
                    // Calendar weekdays run from 1 for Sunday to 7 for Saturday, and that number
                    // becomes the push tag.
                    gunx = c.get(Calendar.DAY_OF_WEEK);
                } catch (ParseException e) {
                    e.printStackTrace();
                    gun = 9999;
                }
                oneSignal(gunx);

                // The local variable shadows the field, so the field is set through
                // mensSettings.this; it holds the locale's string form such as "tr_TR", while lang
                // is the language's display name.
                Locale locale = getResources().getConfiguration().locale;
                mensSettings.this.locale = String.valueOf(locale);
                lang = Locale.getDefault().getDisplayLanguage();
                // Must be set before volleyPost, which builds its queue from this context.
                context = getActivity();



                prews = String.valueOf(prew.getText());
                // Only an empty field is refused; whitespace passes.
                if (prews.equals("")){
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.warning))
                            .setContentText(getString(R.string.nullkg));

                    sweetAlertDialog.show();
                }else{
                    myShared.setString("prews",prews);
                    volleyPost();
                    Navigation.findNavController(getActivity(), R.id.nav_host_fragment)
                            .navigate(R.id.action_nav_menssettings_to_nav_home);
                }
            }
        });
        return root;
    }

    /**
     * The parameter shadows the field of the same name, so the tag carries the weekday passed in.
     */
    private void oneSignal(int gun) {
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(getActivity());
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        // Deleting before sending leaves a single "gun" tag holding the latest weekday.
        OneSignal.deleteTag("gun");
        OneSignal.sendTag("gun",String.valueOf(gun));
    }

    private void reklam() {
        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        final AdView mAdView = root.findViewById(R.id.mAdview);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getUUID() {
        uniqueID = myShared.getString("uniqueID");
        // The ID is made once and read back from storage afterwards; because setMensDay runs
        // first, mensday is set here and the ID reads as "day~random UUID".
        if (uniqueID == null){
            uniqueID = UUID.randomUUID().toString();
            uniqueID = mensday+"~"+uniqueID;
            myShared.setString("uniqueID",uniqueID);
        }
    }

    // URL-encodes a query parameter value; null becomes "null" as in plain concatenation
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Sends the ID, day, locale string, language name and text value as URL query parameters on a
     * GET request.
     */
    public void volleyPost() {
        // This queue serves one request, so it stops once that is answered.
        RequestQueue queue = Volley.newRequestQueue(context);
        String url = "https://apps.example/pregnancy/post_ilkKayit.php?uid="+encode(uniqueID)+"&mensday="+encode(mensday)+"&ulke="+encode(locale)+"&dil="+encode(lang)+"&prews="+encode(prews);
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    // Both the response and any error only end the queue, and the caller navigates
                    // away without waiting.
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
            }
        });
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    private void setMensDay() {
        mensday = myShared.getString("mensday");

        prews = myShared.getString("prews");
        // The stored text is put back in the field, so a later save resends it unless it is
        // edited.
        prew.setText(prews, TextView.BufferType.EDITABLE);

        // With nothing stored, today is used and createDay keeps that first value.
        if (mensday == null){
            Calendar calendar = Calendar.getInstance();
            yil = calendar.get(Calendar.YEAR);
            ay = calendar.get(Calendar.MONTH);
            gun = calendar.get(Calendar.DATE);
            // The stored month is one-based: it gets +1 when written and -1 when read back for the
            // picker, which takes ay as it is here.
            mensday = yil + "-" + (ay + 1) + "-" + gun;
            createDay = mensday;
        }else {
            // Expects year, month and day in that order: "year-3-5" gives gun 5 and ay 3, which
            // becomes 2 after the decrement below.
            String[] x = mensday.split("-");
            gun = Integer.parseInt(x[2]);
            ay = Integer.parseInt(x[1]);
            yil = Integer.parseInt(x[0]);
            ay = ay - 1;
        }
    }
}
