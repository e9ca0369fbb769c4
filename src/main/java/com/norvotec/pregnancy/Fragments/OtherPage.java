/*
 * Shows the other-options page once setup has stored "baglac"; otherwise a toast asks for settings
 * and the bare profile layout is returned. For unpaid users a banner ad loads and the purchase
 * text and button stay visible. When payment state is "odendi", the ad is not loaded and both
 * purchase views are hidden.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norvotec.pregnancy.Others.SharedPrefManager;
import com.norvotec.pregnancy.R;

public class OtherPage extends Fragment {

    Context context;
    TextView tv;
    Button btn;
    AdView mAdView6;
    String odeme,baglac;

    public OtherPage() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {

        context = container.getContext();

        baglac=SharedPrefManager.getInstance(context).getValueString("baglac");

        // Only baglac is checked here, not the name, weight or date that HomePage needs.
        if(baglac==null){
            Toast.makeText(context,R.string.beforesettings, Toast.LENGTH_SHORT).show();
            return inflater.inflate(R.layout.user_profile, container, false);
        }else{
            View view = inflater.inflate(R.layout.other_page, container, false);
            context = container.getContext();
            // Payment state is read only on this branch and must be non-null, since equals is
            // called on it below.
            odeme=SharedPrefManager.getInstance(context).getValueString("odeme");

            mAdView6 = view.findViewById(R.id.adView6);
            tv=view.findViewById(R.id.satinaltxt);
            btn=view.findViewById(R.id.btnsatinal);
            AdRequest adRequest = new AdRequest.Builder().build();
            if(   !odeme.equals("odendi")  ){
                mAdView6.loadAd(adRequest);
            }else{
                // GONE takes both views out of the layout instead of leaving blank space.
                tv.setVisibility(View.GONE);
                btn.setVisibility(View.GONE);
            }

            return view;
        }
    }

}
