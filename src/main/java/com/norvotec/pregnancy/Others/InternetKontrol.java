/*
 * Broadcast receiver that, on each broadcast, checks whether any network reported by
 * ConnectivityManager is in the CONNECTED state and stores the result in the static isConnected.
 * When none is connected, it shows an error dialog that cannot be cancelled by back or an outside
 * touch. Its only button ends the process with System.exit(0).
 */
package com.norvotec.pregnancy.Others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.norvotec.pregnancy.R;

public class InternetKontrol extends BroadcastReceiver {

    private static final String LOG_TAG = "Otomatik internet Kontrol\u00b8";
    static boolean isConnected;
    InternetKontrol context = this;
    @Override
    public void onReceive(Context context, Intent intent) {
        isNetworkAvailable(context);
    }


    /**
     * Returns true at the first connected network; otherwise it returns false after showing the
     * dialog, which also happens when the service or the network list is null.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (!isConnected) {
                            isConnected = true;
                        }
                        return true;
                    }
                }
            }
        }
        isConnected = false;


        SweetAlertDialog sa = new SweetAlertDialog( context, SweetAlertDialog.ERROR_TYPE);
        sa.setTitleText(R.string.no_internet_title);
        sa.setContentText(context.getResources().getString(R.string.no_internet_text));
        sa.setConfirmText(context.getResources().getString(R.string.ok));
        sa.setCancelable(false);

        sa.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                System.exit(0);
            }
        });
        sa.show();



        return false;
    }
}
