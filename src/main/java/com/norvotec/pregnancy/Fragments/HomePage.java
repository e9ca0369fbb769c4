/*
 * Shows the pregnancy summary: whole weeks and extra days since the last period date, days left
 * until the due date, and the due date itself. Name, weight, last period date and payment state
 * are read from SharedPrefManager. If any of the first three is missing, a toast asks for settings
 * and the profile layout is returned instead. The due date is the last period date plus 280 days
 * (40 weeks), and every count is measured against the current moment. A banner ad loads unless
 * payment state is "odendi", and an interstitial ad is loaded.
 */
package com.norvotec.pregnancy.Fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvotec.pregnancy.Others.SharedPrefManager;
import com.norvotec.pregnancy.R;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Weeks;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class HomePage extends Fragment {

    String isim;
    TextView pregnancy,remaining, txtgreat, txtmensday;
    Button showthisweek;
    Context context;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView2;
    /**
     * The stored date must match day-month-year with dashes, and the due date is shown in the same
     * form.
     */
    DateTimeFormatter dTFormatter = DateTimeFormat.forPattern("dd-MM-yyyy");
    String odeme;
    String mensday, buyukgunyaz, buyukgunstr,greatday;
    DateTime simdikizaman, sonadettarihi,buyukgun;
    int gecengun,gecenhafta,kalangun,kalanMod;
    String kilo;
    String[] buyukgunpatlat, buyukgunyazpatlat;

    FirebaseAnalytics mFirebaseAnalytics;

    public HomePage() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // container is read at once, so this fragment must be attached inside a parent view.
        context = container.getContext();
        isim= SharedPrefManager.getInstance(context).getValueString("name");
        kilo=SharedPrefManager.getInstance(context).getValueString("kilo");
        mensday=SharedPrefManager.getInstance(context).getValueString("mensday");
        odeme=SharedPrefManager.getInstance(context).getValueString("odeme");

        if(isim == null || mensday == null || kilo == null){
            Toast.makeText(context,R.string.beforesettings, Toast.LENGTH_SHORT).show();
            // Only the layout is inflated; none of its fields are filled or wired here, so they
            // stay empty.
            return inflater.inflate(R.layout.user_profile, container, false);
        }else {
            View view = inflater.inflate(R.layout.home_page, container, false);

            mAdView2 = view.findViewById(R.id.adView2);
            AdRequest adRequest2 = new AdRequest.Builder().build();
            // odeme must be non-null at this point; any value other than "odendi" loads the
            // banner.
            if(   !odeme.equals("odendi")  ){
                mAdView2.loadAd(adRequest2);
            }

            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(getString(R.string.intserstitial_ad_unit_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            txtmensday=view.findViewById(R.id.txtmensday);
            pregnancy=view.findViewById(R.id.pregnancy);
            remaining=view.findViewById(R.id.remaining);
            txtgreat=view.findViewById(R.id.greatday);

            simdikizaman=new DateTime();
            // parseDateTime throws IllegalArgumentException if the stored text does not fit
            // dd-MM-yyyy.
            sonadettarihi = dTFormatter.parseDateTime(mensday);
            buyukgun=sonadettarihi.plusDays(280);

            buyukgunstr=String.valueOf(buyukgun);
            buyukgunpatlat=buyukgunstr.split("T");
            buyukgunyaz=buyukgunpatlat[0];
            buyukgunyazpatlat=buyukgunyaz.split("-");
            greatday= buyukgunyazpatlat[2]+"-"+buyukgunyazpatlat[1]+"-"+buyukgunyazpatlat[0];

            // weeksBetween counts whole weeks only, and the leftover days come from gecengun
            // modulo 7. For example, 45 days gone gives 6 weeks, and 45 % 7 = 3, so the screen
            // shows 6, weeks, +3 days.
            gecenhafta=Weeks.weeksBetween(sonadettarihi, simdikizaman).getWeeks();
            gecengun= Days.daysBetween(sonadettarihi, simdikizaman).getDays();
            // Days left run from now to the due date, so the value goes below zero once the due
            // date has passed.
            kalangun= Days.daysBetween(simdikizaman, buyukgun).getDays();

            kalanMod=gecengun%7;

            String gnhfta= String.valueOf(gecenhafta), haftaed=getString(R.string.weeks);
            String gnmod7= String.valueOf(kalanMod), gunedd=getString(R.string.days);
            int boyut40= getResources().getDimensionPixelSize(R.dimen.text_size40);
            int boyut20= getResources().getDimensionPixelSize(R.dimen.text_size20);
            int boyut30= getResources().getDimensionPixelSize(R.dimen.text_size30);
            int boyut15= getResources().getDimensionPixelSize(R.dimen.text_size15);

            // Each number and label gets its own fixed pixel size: the week count is largest, then
            // the day remainder, then the weeks label, then the days label.
            SpannableString bgnhfta = new SpannableString(gnhfta);
            bgnhfta.setSpan(new AbsoluteSizeSpan(boyut40), 0, gnhfta.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            SpannableString bhaftaed = new SpannableString(haftaed);
            bhaftaed.setSpan(new AbsoluteSizeSpan(boyut20), 0, haftaed.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            SpannableString bgnmod7 = new SpannableString(gnmod7);
            bgnmod7.setSpan(new AbsoluteSizeSpan(boyut30), 0, gnmod7.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            SpannableString bgunedd = new SpannableString(gunedd);
            bgunedd.setSpan(new AbsoluteSizeSpan(boyut15), 0, gunedd.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // The parts join into three lines: the week count, the weeks label, then "+", the day
            // remainder and the days label.
            CharSequence ceviripregnancy = TextUtils.concat(bgnhfta,"\n",bhaftaed,"\n+",bgnmod7," ",bgunedd  );

            String gnkalan= String.valueOf(kalangun), gnkarpytxt=getString(R.string.days);
            int kboyut40= getResources().getDimensionPixelSize(R.dimen.text_size40);
            int kboyut20= getResources().getDimensionPixelSize(R.dimen.text_size20);

            SpannableString bgnkalan = new SpannableString(gnkalan);
            bgnkalan.setSpan(new AbsoluteSizeSpan(kboyut40), 0, gnkalan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            SpannableString bgnkarpytxt = new SpannableString(gnkarpytxt);
            bgnkarpytxt.setSpan(new AbsoluteSizeSpan(kboyut20), 0, gnkarpytxt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // The days left sit above their label on two lines.
            CharSequence ceviribkalan = TextUtils.concat(bgnkalan,"\n",bgnkarpytxt);

            pregnancy.setText(ceviripregnancy);
            remaining.setText(ceviribkalan);


            // The label comes first, with the due date on the next line in dd-MM-yyyy form.
            txtgreat.setText(getString(R.string.greatday) + "\n" +greatday);
            return view;
        }

    }

}
