/*
 * Shows one information article whose id is stored in MyShared under "detayID". It requests that
 * article from the server, shows a progress dialog while waiting, and fills the image, text and
 * title from the reply. tanimlamalar must run before getData because it binds the views and reads
 * the id. Any network or JSON failure closes the dialog and navigates back to the information
 * list.
 */
package com.norvotec.pregnancy.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norvotec.pregnancy.Classes.MyShared;
import com.norvotec.pregnancy.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class bilgiDetay extends Fragment {
    View root;
    MyShared myShared;
    /**
     * Read from MyShared in tanimlamalar and passed unchanged into the request URL.
     */
    String detayID;
    String url;
    RequestQueue mQueue_d;
    ImageView imageView;
    TextView textView;
    TextView baslik2;
    SweetAlertDialog sweetAlertDialog;
    JSONArray jsonArray;
    JSONObject result;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root=inflater.inflate(R.layout.bilgi_detay, container,false);
        tanimlamalar();
        getData(detayID);
        return  root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers that come after the view is gone are dropped, and the queue's threads end.
        mQueue_d.cancelAll(request -> true);
        mQueue_d.stop();
    }

    private void tanimlamalar() {

        imageView=root.findViewById(R.id.detayImg);
        textView=root.findViewById(R.id.detayText);
        baslik2=root.findViewById(R.id.bilgiBaslik2);
        myShared=new MyShared(getActivity());
        detayID=myShared.getString("detayID");

    }

    /**
     * The id is appended to the query string exactly as given.
     */
    public   void getData (String id){

        mQueue_d = Volley.newRequestQueue(getActivity().getApplicationContext());

        // sunucuya bağlanma / veri çekme işlemi
        url = "https://pregnancy-app.example/pregnancy/get_bilgiDetay.php?id="+id;

        // sweetalert dialog ayalar ve durmu kontrolü
         sweetAlertDialog=new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
         sweetAlertDialog.setTitleText(getString(R.string.loading));
         // Every path dismisses this dialog: a parsed reply, malformed JSON and a network error.
         sweetAlertDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    sweetAlertDialog.dismissWithAnimation();
                    jsonArray = new JSONArray(response);
                    // Each element overwrites the same three views, so with several elements the
                    // last one stays on screen; an empty array leaves the layout's defaults.
                    for(int i=0;i<jsonArray.length();i++){
                        result = jsonArray.getJSONObject(i);
                        String image = result.getString("resim");
                        String text= result.getString("text");
                        String baslik= result.getString("baslik");

                        // resim yükleme / texte verileri bastırma işlemi
                        Picasso.get().load(image).fit().centerCrop().error(R.mipmap.ic_launcher).into(imageView);
                        textView.setText(text);
                        baslik2.setText(baslik);
                    }

                } catch (JSONException e) {
                    sweetAlertDialog.dismissWithAnimation();
                    // A malformed reply sends the user back to the list instead of leaving the
                    // fields empty.
                    geriDon();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sweetAlertDialog.dismissWithAnimation();
                geriDon();
            }
        });
        mQueue_d.add(stringRequest);
    }

    /**
     * Shared by both failure paths to return to the information list.
     */
    private void geriDon(){
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_nav_bilgiDetay_to_nav_info);
    }
}
