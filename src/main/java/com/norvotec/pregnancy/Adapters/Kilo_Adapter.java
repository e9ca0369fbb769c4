/*
 * Lists weight records as cards that show a date and a weight, each with a delete icon. Tapping
 * the icon sends a GET request to the server naming the record's id. Only when the server answers
 * does the record leave the shared list and every row get bound again, so a failed request leaves
 * the row on screen. Each tap builds its own Volley queue, which is stopped after its one answer
 * or error.
 */
package com.norvotec.pregnancy.Adapters;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norvotec.pregnancy.Models.Kilo_Model;
import com.norvotec.pregnancy.R;

import java.util.ArrayList;

public class Kilo_Adapter extends RecyclerView.Adapter<Kilo_Adapter.ViewHolder> {

    ArrayList<Kilo_Model> kilo_modelArrayList=new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;

    public Kilo_Adapter(ArrayList<Kilo_Model> kilo_modelArrayList, Context context) {
        // The caller's list is kept, not copied, so removals made here also show in the caller's
        // list.
        this.kilo_modelArrayList = kilo_modelArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        layoutInflater=LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.card_weight,viewGroup,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        viewHolder.tarih.setText(kilo_modelArrayList.get(i).getTarih());
        viewHolder.kilo.setText(kilo_modelArrayList.get(i).getKilo());

        viewHolder.sil_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is taken when the icon is tapped, from the position this row was last
                // bound with, and held so that the response handler removes this same object.
                final Kilo_Model kilo_model = kilo_modelArrayList.get(i);
                // The record id goes into the query string as its plain text form.
                String url="https://apps.example/pregnancy/kilosil.php?sil="+kilo_model.getKayit_id();
                // This queue serves one request, so it stops once that is answered.
                RequestQueue requestQueue= Volley.newRequestQueue(context);
                StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // The entry leaves the list, so no row that is bound again stays hidden.
                        kilo_modelArrayList.remove(kilo_model);
                        // Binding every row again also gives each remaining row a click listener
                        // with its new position.
                        notifyDataSetChanged();
                        requestQueue.stop();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the record stays in the list and on screen, and no message is
                        // shown.
                        requestQueue.stop();
                    }
                });
                // Nothing is sent until the request is added here; the listeners above run later,
                // on the main thread.
                requestQueue.add(stringRequest);
            }
        });
    }



    @Override
    public int getItemCount() {
        return kilo_modelArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout linearLayout;
        TextView tarih,kilo;
        ImageView sil_icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            linearLayout=itemView.findViewById(R.id.linear_kilo);
            tarih=itemView.findViewById(R.id.tarih_txt);
            kilo=itemView.findViewById(R.id.kilo_txt);
            sil_icon=itemView.findViewById(R.id.sil_icon);
        }
    }
}
