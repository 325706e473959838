/*
 * Fetches the branch's notification list from a web service through Retrofit and shows it in a
 * RecyclerView, or shows an empty or error panel. onCreate binds the views and calls
 * getNotifications, and the retry button calls it again. The branch id comes from the "info"
 * shared preferences and is added as a query parameter to SplashScreen.main_link. The msg in the
 * response decides between the list and the "No Notifications" panel. A missing body or a network
 * failure shows "No Network" with retry visible.
 */
package com.norlania.jbn.onlinecountersale.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class NotificationActivity extends AppCompatActivity {

    RecyclerView recycle_not;
    NotificationAdapter adapter;
    /**
     * Replaced by the response's list on success and cleared on the no-data paths; the adapter's
     * onBindViewHolder reads row content from this field.
     */
    List<Notifications> list = new ArrayList<>();
    View lyt_empty;
    TextView txt_error;
    Button btn_tryagain;
    LinearLayout back_btn;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These must run before setContentView; requestWindowFeature throws once content has been
        // added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notification);
        setTitle("Notifications");
        // Up-arrow clicks arrive as android.R.id.home in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recycle_not = (RecyclerView) findViewById(R.id.recycle_notification);
        lyt_empty = findViewById(R.id.lyt_empty);
        txt_error = (TextView) findViewById(R.id.txt_error);
        btn_tryagain = (Button) findViewById(R.id.btn_tryagain);
        back_btn = (LinearLayout) findViewById(R.id.back_btn);

        // enqueue is asynchronous and Retrofit delivers callbacks on the main thread, so the
        // listeners below are attached before any response is handled.
        getNotifications();

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNotifications();
            }
        });
    }

    /**
     * If "branchid" was never saved, the null default is concatenated as the text "null" in the
     * URL. Each call rebuilds the Retrofit interface and replaces the list or panel state.
     */
    private void getNotifications() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("info", Context.MODE_PRIVATE);
        String branchid = sharedPreferences.getString("branchid", null);

        RetrofitInterface retrofitInterface = RetrofitInstance.getRetrofitInstance().create(RetrofitInterface.class);
        Call<NotificationsMain> call = retrofitInterface.getNotification(
                SplashScreen.main_link + "notification_list?branchid=" + branchid);

        call.enqueue(new Callback<NotificationsMain>() {
            @Override
            public void onResponse(Call<NotificationsMain> call, Response<NotificationsMain> response) {
                NotificationsMain notificationsMain = response.body();
                // A null body, as with a non-success HTTP response, or a missing msg is handled as
                // a failure, showing "No Network" with retry.
                if (notificationsMain == null || notificationsMain.getMsg() == null) {
                    onFailure(call, new IllegalStateException("Empty response"));
                    return;
                }
                String msg = notificationsMain.getMsg();
                // "notexist" also contains "exist", so it has to be excluded here
                if (msg.contains("exist") && !msg.contains("notexist")) {
                    lyt_empty.setVisibility(View.GONE);
                    // A new adapter and layout manager are set on every successful call, so a
                    // retry never adds to the old rows.
                    list = notificationsMain.getNotifications();
                    adapter = new NotificationAdapter(NotificationActivity.this, list);
                    recycle_not.setHasFixedSize(true);
                    LinearLayoutManager llm = new LinearLayoutManager(NotificationActivity.this, LinearLayoutManager.VERTICAL, false);
                    recycle_not.setLayoutManager(llm);
                    recycle_not.setItemAnimator(new DefaultItemAnimator());
                    recycle_not.setAdapter(adapter);
                } else if (msg.contains("notexist")) {
                    list.clear();
                    txt_error.setText("No Notifications");
                    btn_tryagain.setVisibility(View.GONE);
                    lyt_empty.setVisibility(View.VISIBLE);
                    recycle_not.setHasFixedSize(true);
                    LinearLayoutManager llm = new LinearLayoutManager(NotificationActivity.this, LinearLayoutManager.VERTICAL, false);
                    recycle_not.setLayoutManager(llm);
                    recycle_not.setItemAnimator(new DefaultItemAnimator());
                    recycle_not.setAdapter(null);
                } else {
                    list.clear();
                    txt_error.setText("No Notifications");
                    lyt_empty.setVisibility(View.VISIBLE);
                    btn_tryagain.setVisibility(View.GONE);
                    recycle_not.setHasFixedSize(true);
                    LinearLayoutManager llm = new LinearLayoutManager(NotificationActivity.this, LinearLayoutManager.VERTICAL, false);
                    recycle_not.setLayoutManager(llm);
                    recycle_not.setItemAnimator(new DefaultItemAnimator());
                    recycle_not.setAdapter(null);
                }
            }

            @Override
            public void onFailure(Call<NotificationsMain> call, Throwable t) {
                txt_error.setText("No Network");
                btn_tryagain.setVisibility(View.VISIBLE);
                lyt_empty.setVisibility(View.VISIBLE);
            }
        });

    }

    public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

        private Context mContext;
        private List<Notifications> list_addres;


        public NotificationAdapter(Context mContext, List<Notifications> list_addres) {
            this.mContext = mContext;
            this.list_addres = list_addres;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_notification, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.txt_name.setText(list.get(position).getTitle());
            holder.txt_notfication.setText(list.get(position).getMessage());
            holder.txt_time.setText(list.get(position).getEntrytime());

            // Multiplier 1.3 with no extra spacing, so message lines sit 30% further apart than
            // the font default.
            holder.txt_notfication.setLineSpacing(0, 1.3f);
        }

        @Override
        public int getItemCount() {
            return list_addres.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_name, txt_time, txt_notfication;

            public MyViewHolder(final View view) {
                super(view);
                txt_name = (TextView) view.findViewById(R.id.txt_name);
                txt_time = (TextView) view.findViewById(R.id.txt_time);
                txt_notfication = (TextView) view.findViewById(R.id.txt_notfication);
            }
        }
    }


    /**
     * Inflates the shared menu with the home item hidden. The cart item uses a custom action view,
     * so its clicks don't reach onOptionsItemSelected on their own; the listener forwards them
     * there.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem home = menu.findItem(R.id.icon_home);
        home.setVisible(false);

        final MenuItem item = menu.findItem(R.id.icon_cart);
        MenuItemCompat.getActionView(item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(item);
            }
        });

        return true;
    }

    /**
     * Up finishes the activity, icon_home goes back and finishes, and cart opens Home with from
     * "cart" and keeps this activity on the stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.icon_home) {
            onBackPressed();
            finish();
            return true;
        }

        if (id == R.id.icon_cart) {
            Intent viewbill = new Intent(NotificationActivity.this, Home.class);
            viewbill.putExtra("from", "cart");
            startActivity(viewbill);
            return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }
}
