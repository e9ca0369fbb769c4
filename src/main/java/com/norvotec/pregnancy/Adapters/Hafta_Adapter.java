/*
 * Shows a list of pregnancy-week entries as cards. Each card has a title, a description and an
 * image that Picasso fetches from the entry's image address. The adapter reads the list it is
 * given, not a copy, so a caller can clear or refill that list and call notifyDataSetChanged to
 * update the screen, as ThisWeek does.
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

import com.norvotec.pregnancy.Models.Hafta_Model;
import com.norvotec.pregnancy.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Hafta_Adapter extends RecyclerView.Adapter<Hafta_Adapter.ViewHolder> {

    ArrayList<Hafta_Model> hafta_modelArrayList=new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;

    public Hafta_Adapter(ArrayList<Hafta_Model> hafta_modelArrayList, Context context) {
        // The default empty list is replaced by the caller's own list, and the two stay shared
        // from here on.
        this.hafta_modelArrayList = hafta_modelArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        layoutInflater=LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.card_haftalar,viewGroup,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.hafta_baslik.setText(hafta_modelArrayList.get(i).getHafta_baslik());
        viewHolder.hafta_aciklama.setText(hafta_modelArrayList.get(i).getHafta_aciklama());
        // Picasso loads the image in the background and sets it on the view when it arrives; the
        // two texts above are set at once.
        Picasso.get().load(hafta_modelArrayList.get(i).getHafta_resim()).into(viewHolder.hafta_resim);
    }


    @Override
    public int getItemCount() {
        // The row count follows the shared list, so it changes as soon as the caller changes that
        // list.
        return hafta_modelArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView hafta_baslik, hafta_aciklama;
        LinearLayout linearLayout;
        ImageView hafta_resim;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout=itemView.findViewById(R.id.linear_haftalar);
            hafta_resim=itemView.findViewById(R.id.hafta_resim);
            hafta_baslik=itemView.findViewById(R.id.hafta_baslik);
            hafta_aciklama=itemView.findViewById(R.id.hafta_aciklama);
        }
    }
}
