/*
 * Counts app launches in the "apprater" preferences and shows a rating dialog on every tenth
 * counted launch. app_launched is the entry point and passes its open editor to showRateDialog,
 * whose button handlers commit it again. Rating the app, or declining a reminder, stores
 * "dontshowagain", after which app_launched returns at once. Asking to be reminded resets "count"
 * to zero.
 */
package com.norvotec.pregnancy.Others;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.norvotec.pregnancy.R;

public class AppRating extends AppCompatActivity{

    private static final String APP_PNAME = "com.norvotec.pregnancy";

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        if (prefs.getBoolean("dontshowagain", false)) {
            return ;
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // count drives the prompt and is reset by the reminder choice, while launch_count only
        // grows.
        int count = ( prefs.getInt( "count" , 0) + 1 );
        editor.putInt("count",count);

        // For example, a stored count of 9 becomes 10 here, 10 % 10 is 0, and the dialog shows;
        // counts 11 through 19 do not show it.
        int devide = count % 10 ;
        if ( devide == 0){
            showRateDialog(mContext, editor);
        }

        // Runs right after the dialog opens; a button click comes later, so its writes (count 0 or
        // dontshowagain) replace what this commit stored.
        editor.commit();
    }

    /**
     * Confirm opens the store page and stops the prompt for good. Cancel opens a second dialog
     * asking whether to be reminded.
     */
    public static void showRateDialog(Context mContext, final SharedPreferences.Editor editor) {
        final SweetAlertDialog sa = new SweetAlertDialog(mContext,SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sa.setTitleText(mContext.getResources().getString(R.string.hooray));
        sa.setContentText(mContext.getResources().getString(R.string.txtrateapp));
        sa.setConfirmText(mContext.getResources().getString(R.string.yesofcourse));
        sa.setCancelText(mContext.getResources().getString(R.string.maybelater));
        sa.setCancelable(false);

        sa.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The market: scheme opens the store app; if no activity handles it, the catch
                // opens the web store page instead.
                final Uri uri = Uri.parse("market://details?id=" + APP_PNAME);
                final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

                // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in its own task.
                rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                try {
                    mContext.startActivity(rateAppIntent);
                } catch (ActivityNotFoundException e) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + APP_PNAME)));
                }
                // With a null editor the dialog still works but the choice is not recorded.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                sa.cancel();
            }
        });

        sa.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Second dialog: confirm means remind later, cancel means never ask again; both
                // also close the first dialog.
                final SweetAlertDialog sa2 = new SweetAlertDialog(mContext,SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                sa2.setTitleText(mContext.getResources().getString(R.string.hatirlat));
                sa2.setContentText(mContext.getResources().getString(R.string.hatirlat_text));
                sa2.setConfirmText(mContext.getResources().getString(R.string.evet));
                sa2.setCancelText(mContext.getResources().getString(R.string.hayir));
                sa2.setCancelable(false);

                sa2.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        // With count back at 0, the next prompt comes on the tenth launch after
                        // this one.
                        prefsEditor.putInt("count",0);
                        prefsEditor.commit();
                        sa2.cancel();
                        sa.cancel();
                    }
                });

                sa2.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        if (editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                        sa2.cancel();
                        sa.cancel();
                    }
                });
                sa2.show();

            }
        });

        sa.show();
    }
}
