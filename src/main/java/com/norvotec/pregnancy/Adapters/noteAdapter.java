/*
 * Lists noteModel entries, each showing its text and date, with a delete icon per row. A tap on
 * the icon takes the note out of the list and the screen at once. It then passes a delete URL,
 * built with the note's server id, and the context to notesFragment.delnote. The shared list is
 * the caller's own, so the caller sees the removal as well.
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

import com.norvotec.pregnancy.Fragments.notesFragment;
import com.norvotec.pregnancy.Models.noteModel;
import com.norvotec.pregnancy.R;

import java.util.ArrayList;

public class noteAdapter extends RecyclerView.Adapter<noteAdapter.ViewHolder> {

    ArrayList<noteModel> nModelArrayList;
    Context context;
    LayoutInflater layoutInflater;

    public noteAdapter(Context context, ArrayList<noteModel> nModelArrayList) {
        this.context = context;
        this.nModelArrayList = nModelArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The inflater is fetched from the stored context each time; attachToRoot is false because
        // RecyclerView adds the row itself.
        layoutInflater=LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.card_note,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        viewHolder.text.setText(nModelArrayList.get(i).getText());
        viewHolder.tarih.setText(nModelArrayList.get(i).getTarih());
        // Set again on every bind, so the handler always matches the note now shown in this
        // recycled row.
        viewHolder.sil_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at click time, not from i, so it still points at the right
                // note after earlier deletions have shifted the rows.
                int position = viewHolder.getAdapterPosition();
                // The id is read before removal; after remove the same position would name the
                // following note.
                String url = "https://apps.example/pregnancy/delNotes.php?id=" + nModelArrayList.get(position).getId();
                nModelArrayList.remove(position);
                // Only this row is announced as removed, after the array already lacks it, so the
                // rows below move up by one and the count stays consistent.
                notifyItemRemoved(position);
                // The URL and context go to delnote on a new notesFragment object created just for
                // this call.
                new notesFragment().delnote(url, context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return nModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView text, tarih;
        ImageView sil_icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text=itemView.findViewById(R.id.row_text);
            tarih=itemView.findViewById(R.id.tarih_txt);
            sil_icon=itemView.findViewById(R.id.sil_icon);
        }
    }
}
