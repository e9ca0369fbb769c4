/*
 * Shows a list of ProductModel entries as cards, each with its title and price, and reports a
 * tapped card to the Abonelik.NoteListener given at construction. The adapter holds the caller's
 * list itself, not a copy, so the count and each bind read it directly. The listener gets only a
 * position and turns it back into a product through getProductModel.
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

import com.norvotec.pregnancy.Fragments.Abonelik;
import com.norvotec.pregnancy.Models.ProductModel;
import com.norvotec.pregnancy.R;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    List<ProductModel> productModelList;
    Context context;
    LayoutInflater layoutInflater;
    Abonelik.NoteListener noteListener;

    public ProductAdapter(Context context, List<ProductModel> productModelList, Abonelik.NoteListener noteListener) {
        this.context = context;
        this.productModelList = productModelList;
        this.noteListener = noteListener;
    }

    /**
     * Lets the listener map the position it was handed back to its product; a position outside the
     * list throws IndexOutOfBoundsException.
     */
    public ProductModel getProductModel(int position) {
        return productModelList.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The inflater comes from the constructor's context and is fetched again for each new
        // holder; attachToRoot is false because RecyclerView adds the row to itself.
        layoutInflater=LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.card_product,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        viewHolder.title.setText(productModelList.get(i).getTitle());
        viewHolder.price.setText(productModelList.get(i).getPrice());
        // A new click listener is set on every bind, replacing the one left over from the row's
        // earlier item.
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than taken from i, so a row
                // that has moved since binding still reports where its item is now.
                noteListener.onPurchaseClick(viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return productModelList.size();
    }

    /**
     * Looks up the card's three views once per inflated row, so binding only has to set text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout linearLayout;
        TextView title, price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout=itemView.findViewById(R.id.linear_product);
            title=itemView.findViewById(R.id.product_title);
            price=itemView.findViewById(R.id.product_price);
        }
    }
}
