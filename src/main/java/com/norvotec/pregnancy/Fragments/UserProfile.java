/*
 * Fills the profile form with the name, weight and last period date already saved in
 * SharedPrefManager, leaving a field empty when its value is missing. It loads a banner ad unless
 * payment state is "odendi", and builds today's date as day-month-year text in sonuc.
 */
package com.norvotec.pregnancy.Fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norvotec.pregnancy.Others.SharedPrefManager;
import com.norvotec.pregnancy.R;

import java.util.Calendar;

public class UserProfile extends Fragment {

    StringBuilder sonuc;
    int yil,ay,gun;
    TextView txtmensday;
    Button btnSave;
    String isim,kilo,mensday;
    EditText name,etKilo;
    Context context;
    AdView mAdView;
    String odeme;
    ImageView imageView;

    public UserProfile() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.user_profile, container, false);

        context = container.getContext();
        // odeme must be non-null, since equals is called on it below.
        odeme=SharedPrefManager.getInstance(context).getValueString("odeme");

        imageView=view.findViewById(R.id.imageView);
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        if(   !odeme.equals("odendi")  ){
            mAdView.loadAd(adRequest);
        }

        etKilo=view.findViewById(R.id.etKilo);
        txtmensday=view.findViewById(R.id.txtmensday);
        name=view.findViewById(R.id.name);
        isim= SharedPrefManager.getInstance(context).getValueString("name");
        kilo=SharedPrefManager.getInstance(context).getValueString("kilo");
        mensday=SharedPrefManager.getInstance(context).getValueString("mensday");
        btnSave=view.findViewById(R.id.btnSave);


        // Each field is filled only when its value is stored; otherwise it keeps the text the
        // layout gives it.
        if(isim != null){
            name.setText(isim);
        }

        if(kilo != null){
            etKilo.setText(kilo);
        }

        if(mensday != null){
            txtmensday.setText(mensday);
        }


        sonuc=new StringBuilder();

        Calendar calendar= Calendar.getInstance();
        yil=calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so the middle part of sonuc runs from 0 to 11, not 1 to
        // 12.
        ay=calendar.get(Calendar.MONTH);
        gun=calendar.get(Calendar.DAY_OF_MONTH);

        // Day and month are appended without zero padding, so day 5 appears as 5, not 05, unlike
        // the dd-MM-yyyy pattern used for the stored date.
        sonuc.append(gun).append("-").append(ay).append("-").append(yil);

        return view;
    }

}
