/*
 * Lists bilgiModel titles as cards. When one is tapped, it writes that entry's id to the MyShared
 * preferences under detayID and then tells the bilgiFragment.NoteListener which position was
 * chosen. MyShared commits synchronously, and the listener is called only after that commit, so
 * whatever it opens can already read the id. The list is the caller's own and is read directly for
 * the count and for each bind.
 */
package com.norvotec.pregnancy.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotec.pregnancy.Classes.MyShared;
import com.norvotec.pregnancy.Fragments.bilgiFragment;
import com.norvotec.pregnancy.Models.bilgiModel;
import com.norvotec.pregnancy.R;

import java.util.ArrayList;

public class bilgiAdapter extends RecyclerView.Adapter<bilgiAdapter.ViewHolder> {

    ArrayList<bilgiModel> bilgiModelArrayList;
    Context context;
    LayoutInflater layoutInflater;
    bilgiFragment.NoteListener noteListener;

    public bilgiAdapter(Context context, ArrayList<bilgiModel> bilgiModelArrayList, bilgiFragment.NoteListener noteListener) {
        this.context = context;
        this.bilgiModelArrayList = bilgiModelArrayList;
        this.noteListener = noteListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The inflater is fetched from the stored context for each new holder; attachToRoot is
        // false because RecyclerView attaches the row itself.
        layoutInflater=LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.card_bilgi,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        viewHolder.baslik.setText(bilgiModelArrayList.get(i).getTitle());
        // Each bind sets a fresh listener, so a recycled row never keeps the click handling of the
        // item it showed before.
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken at click time, not from i, so the stored id belongs to the item that
                // currently fills this row.
                int position = viewHolder.getAdapterPosition();
                // bilgiDetay loads the entry whose id is stored here
                new MyShared(context).setString("detayID", bilgiModelArrayList.get(position).getId());
                noteListener.onPurchaseClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bilgiModelArrayList.size();
    }

    /**
     * Finds the card's clickable layout and title view once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout linearLayout;
        TextView baslik;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout=itemView.findViewById(R.id.linear_bilgi);
            baslik=itemView.findViewById(R.id.bilgi_baslik);
        }
    }
}
