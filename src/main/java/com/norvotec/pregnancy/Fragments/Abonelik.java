/*
 * Lists the current store offering's packages as products and starts a purchase when one is
 * tapped. onCreateView first binds the views and hides the explanation text and product list for
 * users already stored as subscribed. It then asks the purchases service for offerings, and the
 * reply fills packages and productList in the same order and attaches a ProductAdapter. A tap
 * reaches noteListener, which maps the row back to its package and calls satinAl; a successful
 * purchase stores the "abone" flag and returns to the home screen.
 */
package com.norvotec.pregnancy.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.norvotec.pregnancy.Adapters.ProductAdapter;
import com.norvotec.pregnancy.Classes.MyShared;
import com.norvotec.pregnancy.Models.ProductModel;
import com.norvotec.pregnancy.R;

import java.util.ArrayList;
import java.util.List;

public class Abonelik extends Fragment
    {
        private View root;
        MyShared myShared;
        RecyclerView recyclerView;
        RecyclerView colorRecylerView;
        RecyclerView.LayoutManager layoutManager;
        RecyclerView.LayoutManager colorLayoutManager;
        ProductAdapter productAdapter;
        Boolean abone;
        TextView aboneText;
        Boolean rGoster;
        List <ProductModel> productList=new ArrayList<>();
        /**
         * Replaced by the offering's package list when offerings arrive; until then it is empty,
         * so product rows can only exist after that reply.
         */
        List<com.revenuecat.purchases.Package> packages=new ArrayList<>();

        /**
         * Handler passed to each ProductAdapter; the adapter calls it with the position of the
         * tapped row.
         */
        private NoteListener noteListener = new NoteListener() {
            public void onPurchaseClick(int position) {

                ProductModel productModel = productAdapter.getProductModel(position);
                int listID=productModel.getListID();
                // getListID is used as an index into packages, which urunleriListele fills so that
                // the product built at loop index i is given i and matches package i.
                com.revenuecat.purchases.Package p=packages.get(listID);
                String productID=productModel.getProductID();
                satinAl(p,productID);
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            root= inflater.inflate(R.layout.fragment_abonelik, container, false);

            tanimlamalar();
            urunleriListele();

            return root;
        }


        /**
         * Starts the store purchase flow for package p on this fragment's activity; productId is
         * not read here.
         */
        private void satinAl(com.revenuecat.purchases.Package p, String productId){

            Purchases.getSharedInstance().purchasePackage(getActivity(), p, new MakePurchaseListener() {
                @Override
                public void onError(@NonNull PurchasesError purchasesError, boolean b) {
                    // On failure only a warning is logged, and the stored flag and the screen stay
                    // as they are.
                    Log.w("denemeError",purchasesError.toString());
                }
                @Override
                public void onCompleted(@NonNull Purchase purchase, @NonNull PurchaserInfo purchaserInfo) {

                    // Persisting the flag lets this screen and HomeFragment hide the purchase
                    // list, ads and subscribe entry when they are next opened.
                    myShared.setBooelan("abone",true);
                    Navigation.findNavController(getActivity(),R.id.nav_host_fragment).navigate(R.id.action_nav_abonelik_to_nav_home);

                }
            });

        }

        /**
         * Must run before urunleriListele, because the offerings reply writes into recyclerView.
         */
        private void tanimlamalar(){

            myShared=new MyShared(getActivity());
            abone=myShared.getBooelan("abone");
            aboneText=root.findViewById(R.id.aboneAciklama);
            recyclerView = root.findViewById(R.id.aboneRecyclerview);
            colorRecylerView=root.findViewById(R.id.renklerRecyclerview);

            // abonelere açıklama yazısı ve ürün listesi görünmesin
            if(abone){
                aboneText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }

            // Both lists use a one-column vertical grid, so they lay out like plain vertical
            // lists.
            layoutManager=new GridLayoutManager(getActivity(),1,GridLayoutManager.VERTICAL,false);
            colorLayoutManager=new GridLayoutManager(getActivity(),1,GridLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);
            colorRecylerView.setLayoutManager(colorLayoutManager);


        }

        private void urunleriListele(){

            // The reply arrives asynchronously; when there is no current offering or it has no
            // packages, nothing is shown and nothing is logged.
            Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
                @Override
                public void onReceived(@NonNull Offerings offerings) {
                    Offering offering = offerings.getCurrent();
                    if (offering != null) {
                        packages = offering.getAvailablePackages();

                        if(packages.size()>0){
                            for(int i=0;i<packages.size();i++){
                                String fullTitle=packages.get(i).getProduct().getTitle();
                                // Keeps only the text before the first "(", so "Monthly (App)"
                                // becomes "Monthly "; a title with no "(" is kept whole.
                                String title=fullTitle.split("\\(")[0];
                                String price=packages.get(i).getProduct().getPrice();
                                String sku= packages.get(i).getProduct().getSku();
                                productList.add(new ProductModel(sku,title,price,i));

                                // The adapter is rebuilt over the growing productList on each
                                // pass, so after the loop the list shows one row per package.
                                productAdapter=new ProductAdapter(getActivity(),productList,noteListener);
                                recyclerView.setAdapter(productAdapter);

                            }
                        }
                    }
                }

                @Override
                public void onError(@NonNull PurchasesError purchasesError) {
                    Log.w("deneme",purchasesError.toString());


                }
            });
        }

        public interface NoteListener {
            void onPurchaseClick(int position);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Required for onCreateOptionsMenu below to be called for this fragment.
            setHasOptionsMenu(true);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            // Removes whatever items were already added, so this screen shows no menu entries.
            menu.clear();
        }

}
