/*
 * Lists wModel entries in rows of date, kg and the getFark text, each with a delete icon. A tap on
 * the icon removes the entry from the shared list and animates its row away. After that, a delete
 * URL carrying the entry's id is passed with the context to wFragment.delkg. Removal on screen
 * comes first and does not depend on what delkg does afterwards. The list belongs to the caller,
 * which therefore sees the shorter list too.
 */
package com.norvotec.pregnancy.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotec.pregnancy.Fragments.wFragment;
import com.norvotec.pregnancy.Models.wModel;
import com.norvotec.pregnancy.R;

import java.util.ArrayList;

public class wAdapter extends RecyclerView.Adapter<wAdapter.ViewHolder> {

    ArrayList<wModel> wModelArrayList;
    Context context;
    LayoutInflater layoutInflater;

    public wAdapter(Context context, ArrayList<wModel> wModelArrayList) {
        this.context = context;
        this.wModelArrayList = wModelArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The inflater is fetched from the constructor's context for each holder; attachToRoot is
        // false because RecyclerView attaches the row.
        layoutInflater=LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.card_w,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        // All three texts are set on every bind, so a recycled row never shows values left over
        // from its previous entry.
        viewHolder.tarih.setText(wModelArrayList.get(i).getTarih());
        viewHolder.kg.setText(wModelArrayList.get(i).getKg());
        viewHolder.fark.setText(wModelArrayList.get(i).getFark());
        viewHolder.sil_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so after earlier deletions have shifted the rows it still
                // names the entry this row now shows.
                int position = viewHolder.getAdapterPosition();
                // The id is captured before remove, which would otherwise move the next entry into
                // this position.
                String url = "https://apps.pregnancy.example/pregnancy/deltarti.php?id=" + wModelArrayList.get(position).getId();
                wModelArrayList.remove(position);
                // Announces the single removal after the array has lost the entry; rows below
                // shift up by one and the count the list reads matches.
                notifyItemRemoved(position);
                // delkg is called on a fresh wFragment object with the URL and this adapter's
                // context.
                new wFragment().delkg(url, context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return wModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tarih, kg, fark;
        ImageView sil_icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tarih=itemView.findViewById(R.id.tarih_txt);
            kg=itemView.findViewById(R.id.kilo_txt);
            // The getFark text goes into the view with id row_text.
            fark=itemView.findViewById(R.id.row_text);
            sil_icon=itemView.findViewById(R.id.sil_icon);
        }
    }
}
