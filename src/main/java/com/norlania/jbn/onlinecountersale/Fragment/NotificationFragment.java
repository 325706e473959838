/*
 * Fetches the notification list for the branch saved in the "info" shared preferences from the
 * server through Retrofit and shows it in a RecyclerView. getNotifications runs when the view is
 * created and again from the retry button. The request is asynchronous, and its callback chooses
 * between a filled list, a "No Notifications" state and a "No Network" state with retry, based on
 * the server's msg text. A successful result replaces the list field that NotificationAdapter then
 * renders.
 */
package com.norlania.jbn.onlinecountersale.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norlania.jbn.onlinecountersale.Activity.SplashScreen;
import com.norlania.jbn.onlinecountersale.Network.RetrofitInstance;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.Retrofit.RetrofitInterface;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Notifications;
import com.norlania.jbn.onlinecountersale.RetrofitModel.NotificationsMain;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NotificationFragment extends Fragment{

    RecyclerView recycle_not;
    NotificationAdapter adapter;
    /**
     * Replaced by the server list on success and cleared in the other message branches.
     */
    List<Notifications> list = new ArrayList<>();
    /**
     * Shared empty/error panel; txt_error and btn_tryagain inside it are set differently for each
     * outcome.
     */
    View lyt_empty;
    TextView txt_error;
    Button btn_tryagain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().setTitle("Notifications");
        View view = inflater.inflate(R.layout.fragment_notification,null);

        recycle_not=view.findViewById(R.id.recycle_notification);
        lyt_empty=view.findViewById(R.id.lyt_empty);
        txt_error = view.findViewById(R.id.txt_error);
        btn_tryagain=view.findViewById(R.id.btn_tryagain);

        getNotifications();

        // Retry sends the same request again, with the branch id read fresh from preferences.
        btn_tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNotifications();
            }
        });

        return view;
    }

    private void getNotifications() {

        // branchid is read on every call, so a changed branch takes effect on the next request.
        SharedPreferences preferences=getActivity().getSharedPreferences("info",Context.MODE_PRIVATE);
        String branchid =preferences.getString("branchid",null);

        Retrofit retrofit = RetrofitInstance.getRetrofitInstance();
        RetrofitInterface vendor_api=retrofit.create(RetrofitInterface.class);
        // The full URL is SplashScreen.main_link plus notification_list, with branchid added as a
        // query parameter by string concatenation.
        Call<NotificationsMain> call = vendor_api.getNotification(SplashScreen.main_link+"notification_list?branchid="+branchid);
        // enqueue returns at once; the view updates below happen later, when the callback runs.
        call.enqueue(new Callback<NotificationsMain>() {
            @Override
            public void onResponse(Call<NotificationsMain> call, Response<NotificationsMain> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so those are routed
                // to onFailure with the status code in the message, e.g. "HTTP 500". That shows
                // "No Network" with the retry button.
                NotificationsMain notif_list = response.body();
                if (notif_list == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                String msg = notif_list.getMsg();

                // "notexist" also contains "exist", so it is excluded here
                if(msg.contains("exist") && !msg.contains("notexist"))
                {
                    lyt_empty.setVisibility(View.GONE);
                    // The server's list replaces the field, and the adapter is built on that same
                    // object.
                    list = notif_list.getNotifications();

                    Log.e("listsize",String.valueOf(list.size()));
                    adapter=new NotificationAdapter(getActivity(),list);

                    recycle_not.setHasFixedSize(true);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
                    recycle_not.setLayoutManager(layoutManager);
                    recycle_not.setItemAnimator(new DefaultItemAnimator());
                    recycle_not.setAdapter(adapter);


                }
                else if(msg.contains("notexist"))
                {
                    // Both non-success message branches show "No Notifications" with retry hidden
                    // and detach the adapter, so no earlier rows stay on screen.
                    list.clear();

                    txt_error.setText("No Notifications");
                    btn_tryagain.setVisibility(View.GONE);
                    lyt_empty.setVisibility(View.VISIBLE);
                    recycle_not.setHasFixedSize(true);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
                    recycle_not.setLayoutManager(layoutManager);
                    recycle_not.setItemAnimator(new DefaultItemAnimator());
                    recycle_not.setAdapter(null);
                }
                else {
                    // Any msg without "exist" lands here and gets the same empty display as
                    // "notexist".
                    list.clear();

                    txt_error.setText("No Notifications");
                    lyt_empty.setVisibility(View.VISIBLE);
                    btn_tryagain.setVisibility(View.GONE);
                    recycle_not.setHasFixedSize(true);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
                    recycle_not.setLayoutManager(layoutManager);
                    recycle_not.setItemAnimator(new DefaultItemAnimator());
                    recycle_not.setAdapter(null);
                }

            }

            @Override
            public void onFailure(Call<NotificationsMain> call, Throwable t) {

                // Reached for transport errors and for null bodies passed in from onResponse; this
                // is the only path that makes the retry button visible.
                txt_error.setText("No Network");
                btn_tryagain.setVisibility(View.VISIBLE);
                lyt_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    /*------------------------------Notification Adapter----------------------------*/
    public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
        /**
         * Holds the list given to the constructor; getItemCount reads it, while onBindViewHolder
         * reads the fragment's list field, which on the success path is the same object.
         */
        private List<Notifications> list_addres;
        private Context mContext;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_name,txt_time,txt_notfication;

            public MyViewHolder(View view) {
                super(view);
                txt_name = view.findViewById(R.id.txt_name);
                txt_time = view.findViewById(R.id.txt_time);
                txt_notfication = view.findViewById(R.id.txt_notfication);

            }
        }

        public NotificationAdapter(Context mContext, List<Notifications> list_address) {
            this.mContext = mContext;
            this.list_addres = list_address;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notification, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            holder.txt_name.setText(list.get(position).getTitle());
            holder.txt_notfication.setText(list.get(position).getMessage());
            holder.txt_time.setText(list.get(position).getEntrytime());
            // A spacing multiplier of 1.3 with no added space makes each line of a multi-line
            // message 30% taller.
            holder.txt_notfication.setLineSpacing(0,1.3f);
        }

        @Override
        public int getItemCount() {

            return list_addres.size();
        }
    }
}
