/*
 * Lists fModel entries, showing each one's getFavori and getAddDate text with a delete icon per
 * row. Tapping the icon removes the entry from the list and from the screen at once. It then hands
 * nameFinder.delfav a delete URL that carries the entry's fID, together with the context. The
 * local removal happens before delfav is called and does not wait for it.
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

import com.norvotec.pregnancy.Fragments.nameFinder;
import com.norvotec.pregnancy.Models.fModel;
import com.norvotec.pregnancy.R;

import java.util.ArrayList;

public class fAdapter extends RecyclerView.Adapter<fAdapter.ViewHolder> {

    ArrayList<fModel> fArray;
    Context context;
    LayoutInflater layoutInflater;

    public fAdapter(Context context, ArrayList<fModel> fArray) {
        this.context = context;
        this.fArray = fArray;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        layoutInflater=LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.card_favori,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        viewHolder.favori.setText(fArray.get(i).getFavori());
        viewHolder.tarih.setText(fArray.get(i).getAddDate());
        viewHolder.sil_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it points at the entry this row shows
                // now, not the one it showed when bound.
                int position = viewHolder.getAdapterPosition();
                // The id has to be read before the remove below, because afterwards this position
                // holds the next entry.
                String url = "https://apps.example/pregnancy/delFavName.php?id=" + fArray.get(position).getfID();
                fArray.remove(position);
                // The list is told about this one removal after the entry has left the array, so
                // the count it reads matches and the later rows shift up by one.
                notifyItemRemoved(position);
                // delfav is reached through a new nameFinder object made for this call and gets
                // the URL and this adapter's context.
                new nameFinder().delfav(url, context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView favori, tarih;
        ImageView sil_icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            favori=itemView.findViewById(R.id.row_text);
            tarih=itemView.findViewById(R.id.tarih_txt);
            sil_icon=itemView.findViewById(R.id.sil_icon);
        }
    }
}
