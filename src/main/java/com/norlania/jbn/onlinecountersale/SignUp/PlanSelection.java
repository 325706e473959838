/*
 * Shows the branch's current subscription and a horizontally scrolling list of plans it can buy,
 * with a row of dots marking the visible plan. onCreate wires the views and, when a network is
 * available, calls getTopData; that request fills the current-plan summary and then always chains
 * to LoadPlans, which replaces the plan list and the adapter. The shared plans list drives both
 * the adapter and addBottomDots, so the dot count follows whichever list was loaded last. The
 * progress dialog opened in getTopData stays up until LoadPlans finishes or getTopData fails.
 * Tapping a card's renew button stores that plan and its spinner choice in the "info" preferences
 * and opens PlanCheckout.
 */
package com.norlania.jbn.onlinecountersale.SignUp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Network.RetrofitInstance;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.Retrofit.NetworkEndPoints;
import com.norlania.jbn.onlinecountersale.SignUp.signup_pojo.CurrentPlan;
import com.norlania.jbn.onlinecountersale.SignUp.signup_pojo.Duration;
import com.norlania.jbn.onlinecountersale.SignUp.signup_pojo.Features;
import com.norlania.jbn.onlinecountersale.SignUp.signup_pojo.PlanDetails;
import com.norlania.jbn.onlinecountersale.SignUp.signup_pojo.PlanDetailsMain;
import com.norlania.jbn.onlinecountersale.SupportClasss.Check_Network;
import com.norlania.jbn.onlinecountersale.SupportClasss.ErrorHandler;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PlanSelection extends AppCompatActivity {
    TextView txt_crnt_plan,txt_crnt_duration,txt_purchase_date,txt_exp_date;
    RecyclerView recycle_plan;
    LinearLayout indicator;
    Plan_adapter plan_adapter;
    /**
     * Starts empty and is reassigned by LoadPlans; addBottomDots reads this field, so after a load
     * it counts the new list, not the one the first adapter was given.
     */
    List<PlanDetails> plans = new ArrayList<PlanDetails>();
    /**
     * Created and shown in getTopData; dismissed by whichever LoadPlans callback runs, or by
     * getTopData's failure callback.
     */
    ProgressDialog pd;
    ProgressShow progressShow = new ProgressShow();
    Context context=this;
    String currency;
    SharedPreferences s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_selection);

        // The same "info" preferences supply main_link and branchid for getTopData and receive the
        // plan chosen on renew.
        s = getSharedPreferences("info", MODE_PRIVATE);
        currency=s.getString("currency",null);

        recycle_plan=findViewById(R.id.recycle_plan);
        indicator=findViewById(R.id.indicator);

        txt_crnt_plan=findViewById(R.id.txt_crnt_plan);
        txt_crnt_duration=findViewById(R.id.txt_crnt_duration);
        txt_purchase_date=findViewById(R.id.txt_purchase_date);
        txt_exp_date=findViewById(R.id.txt_exp_date);

        // Without a connection neither request is sent, so the list stays empty and no dots are
        // drawn.
        if(Check_Network.isNetworkConnected(context))
        getTopData();
        else
            ErrorHandler.ThrowError(context);

        // Binds the still-empty list so the RecyclerView has an adapter and layout manager before
        // the response arrives; LoadPlans later swaps in a new adapter.
        plan_adapter = new Plan_adapter(this, plans);
        recycle_plan.setHasFixedSize(true);
        recycle_plan.setAdapter(plan_adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
        recycle_plan.setLayoutManager(mLayoutManager);
        addBottomDots(0);
        recycle_plan.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Despite the names, posFirst is the last partly visible item and posLast the last
                // fully visible one; posLast is negative when no card is fully on screen. For
                // example, while swiping between cards 1 and 2 with neither fully visible, posLast
                // is -1 and the dot for card 2 is lit.
                int posFirst = ((LinearLayoutManager) recycle_plan.getLayoutManager()).findLastVisibleItemPosition();
                int posLast = ((LinearLayoutManager) recycle_plan.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (posLast < 0) {
                    addBottomDots(posFirst);
                } else {
                    addBottomDots(posLast);
                }
            }
        });

    }
    /**
     * Rebuilds every dot on each call rather than recolouring. With 3 plans and currentPage 2,
     * three grey dots are added and the third turns green; with no plans nothing is drawn.
     */
    private void addBottomDots(int currentPage) {
        if (currentPage < 0) {
            currentPage = 0;
        }
        TextView[] irIslands = new TextView[plans.size()];
        indicator.removeAllViews();
        for (int i = 0; i < irIslands.length; i++) {
            irIslands[i] = new TextView(this);
            irIslands[i].setText(Html.fromHtml("&#8226;"));
            irIslands[i].setTextSize(35);
            // An eight-digit colour is parsed as alpha, red, green, blue.
            irIslands[i].setTextColor(Color.parseColor("#f6f2f2f2"));
            indicator.addView(irIslands[i]);
        }
        if (irIslands.length > 0) {
            irIslands[currentPage].setTextColor(Color.parseColor("#4cc125"));
        }
    }

    /**
     * Binds one card per PlanDetails, each with its own duration spinner that sets the shown
     * prices and a renew button that records the choice.
     */
    public class Plan_adapter extends RecyclerView.Adapter<Plan_adapter.MyViewHolder> {
        private Context mContext;
        List<PlanDetails> planModels = new ArrayList<PlanDetails>();
        List<Duration> duration = new ArrayList<>();
        /**
         * Written during binding and by spinner callbacks from any row, so they hold the most
         * recent bind or selection; the renew button does not read them.
         */
        String plan_selected = "",rate_selected = "", tax_selected = "0";

        public class MyViewHolder extends RecyclerView.ViewHolder {
            Button btn_renew;
            TextView txt_plan, txt_tag_line, txt_org_rate,
                   multi_branch,txt_whatsapp,txt_reports;
            Spinner spnr_month;
            TextView strike;

            public MyViewHolder(View view) {
                super(view);
                btn_renew = view.findViewById(R.id.btn_renew);
                strike = view.findViewById(R.id.strike);
                spnr_month = view.findViewById(R.id.spnr_month);
                txt_plan = view.findViewById(R.id.txt_plan);
                txt_tag_line = view.findViewById(R.id.txt_tag_line);
                txt_org_rate = view.findViewById(R.id.txt_org_rate);
                multi_branch = view.findViewById(R.id.multi_branch);
                txt_whatsapp = view.findViewById(R.id.txt_whatsapp);
                txt_reports = view.findViewById(R.id.txt_reports);
            }
        }


        /**
         * Keeps the list reference it is given, so getItemCount reports the size of that same
         * list.
         */
        public Plan_adapter(Context mContext, List<PlanDetails> planModels) {
            this.mContext = mContext;
            this.planModels = planModels;
        }

        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_plan, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            PlanDetails plan_model = planModels.get(position);
            holder.txt_plan.setText(plan_model.getPlanName());
            holder.txt_tag_line.setText(plan_model.getTagLine());

            Features featureList = plan_model.getFeatures();
            holder.multi_branch.setText(featureList.getMultiBranch());
            holder.txt_whatsapp.setText(featureList.getWHATSAPPRECEIPT());
            holder.txt_reports.setText(featureList.getREPORTS());

            // This row's own durations: the listeners below read them, not another row's.
            final List<Duration> duration = plan_model.getDuration();
            // Names are added in the same order as the durations, so spinner index i maps to
            // duration.get(i) in the listener and in the renew handler.
            List<String> duration_name = new ArrayList<>();
            for (int b = 0; b < duration.size(); b++) {
                duration_name.add(b, duration.get(b).getName());
            }

            // Overwritten on every bind, so it ends up holding the last bound plan's name, not the
            // visible one.
            plan_selected=plan_model.getPlanName();
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(mContext, R.layout.black_spinner, duration_name);
            dataAdapter.setDropDownViewResource(R.layout.center_spinner);
            // A spinner starts on its first entry, so the rate and struck-through original price
            // are filled from the first duration before the user picks anything.
            holder.spnr_month.setAdapter(dataAdapter);
            holder.spnr_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Shows the discounted rate, with the original rate below it struck through;
                    // with currency "INR" and a discounted rate of "900" the text reads "INR 900".
                    holder.txt_org_rate.setText(currency+" "+duration.get(i).getDisRate());
                    holder.strike.setText(currency+" "+duration.get(i).getOgRate());
                    holder.strike.setPaintFlags(holder.strike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    rate_selected = duration.get(i).getDisRate();
                    tax_selected = duration.get(i).getTax();
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // Falls back to the first duration, writing the rates without the currency
                    // prefix.
                    holder.txt_org_rate.setText(duration.get(0).getDisRate());
                    holder.strike.setText(duration.get(0).getOgRate());
                    holder.strike.setPaintFlags(holder.strike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    rate_selected = duration.get(0).getDisRate();
                    tax_selected = duration.get(0).getTax();

                }
            });

            holder.btn_renew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each key is written with its own edit and apply.
                    getSharedPreferences("info", MODE_PRIVATE).edit()
                            .putString("plan", plan_model.getPlanName()).apply();
                    // The spinner position is read at click time, so the stored rate and tax match
                    // what the card currently shows.
                    getSharedPreferences("info", MODE_PRIVATE).edit()
                                .putString("plan_rate", duration.get(holder.spnr_month.getSelectedItemPosition()).getDisRate()).apply();
                    getSharedPreferences("info", MODE_PRIVATE).edit()
                            .putString("tax", duration.get(holder.spnr_month.getSelectedItemPosition()).getTax()).apply();
                    // position is the final value captured when this card was bound.
                    getSharedPreferences("info", MODE_PRIVATE).edit()
                            .putInt("plan_id",planModels.get(position).getPlan_id()).apply();
                    // Duration chosen in this plan's spinner
                    getSharedPreferences("info", MODE_PRIVATE).edit()
                            .putInt("plan_dur_id",planModels.get(position).getDuration()
                                    .get(holder.spnr_month.getSelectedItemPosition()).getPlan_dur_id()).apply();

                    startActivity(new Intent(PlanSelection.this,PlanCheckout.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, reporting zero cards.
            if (planModels == null) {
                return 0;
            } else {
                return planModels.size();
            }
        }
    }

    private void getTopData() {
        // Shown here; left open on success so LoadPlans can dismiss it after the second request.
        pd=progressShow.progressDialog(context);
        pd.show();
        // Built from stored preferences; with main_link "X/" and branchid "5" the request goes to
        // "X/current_plan_details?branch_id=5".
        String end_point=s.getString("main_link",null)+"current_plan_details"+
                "?branch_id="+s.getString("branchid",null);
        Retrofit retrofit= RetrofitInstance.getRetrofitInstance();
        Call<CurrentPlan> call1=retrofit.create(NetworkEndPoints.class).get_current_plan_details(end_point);
        call1.enqueue(new Callback<CurrentPlan>() {
            @Override
            public void onResponse(Call<CurrentPlan> call, Response<CurrentPlan> response) {
                int status_code = response.code();
                // Only a 200 fills the summary texts; any other code shows a toast, and in both
                // cases the plans are still loaded.
                if (status_code == 200) {
                    CurrentPlan current_plan=response.body();
                    txt_crnt_plan.setText(current_plan.getCurrentPlan());
                    txt_crnt_duration.setText(current_plan.getCurrentDuration());
                    txt_purchase_date.setText(current_plan.getPurchasedDate());
                    txt_exp_date.setText(current_plan.getExpiryDate());
                } else {
                    Toast.makeText(PlanSelection.this.context, getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
                // Chaining here makes the plan request start only after the summary answers,
                // keeping a single dialog up across both calls.
                LoadPlans();
            }
            @Override
            public void onFailure(Call<CurrentPlan> call, Throwable t) {
                // A transport failure dismisses the dialog and skips LoadPlans, so no plans are
                // shown.
                Toast.makeText(PlanSelection.this.context, t.getMessage(), Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
        });
    }

    private void LoadPlans() {
        // Emptied first, so on a non-200 or failed response the field stays empty.
        plans.clear();
        Retrofit retrofit=RetrofitInstance.getRetrofitInstance();
        Call<PlanDetailsMain> call=retrofit.create(NetworkEndPoints.class).get_plan_details();
        call.enqueue(new Callback<PlanDetailsMain>() {
            @Override
            public void onResponse(Call<PlanDetailsMain> call, Response<PlanDetailsMain> response) {
                int status_code=response.code();
                if(status_code==200) {
                    PlanDetailsMain planDetailsMain = response.body();
                    // Reassigns the activity field rather than filling the cleared list; a null
                    // plan list becomes an empty list so the adapter and dots see zero items.
                    plans = planDetailsMain.getPaymentPlans();
                    if (plans == null) {
                        plans = new ArrayList<PlanDetails>();
                    }
                    // A new adapter is built because the old one still references the cleared
                    // list, not the one just received.
                    plan_adapter = new Plan_adapter(PlanSelection.this, plans);
                    recycle_plan.setHasFixedSize(true);
                    recycle_plan.setAdapter(plan_adapter);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(PlanSelection.this, LinearLayout.HORIZONTAL, false);
                    recycle_plan.setLayoutManager(mLayoutManager);
                    // Resets the indicator to the first card for the new list.
                    addBottomDots(0);
                    pd.dismiss();
                }
                else
                {
                    // On a non-200 the list stays empty; the dialog is still dismissed.
                    Toast.makeText(PlanSelection.this.context, getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    pd.dismiss();
                }
            }
            @Override
            public void onFailure(Call<PlanDetailsMain> call, Throwable t) {
                Toast.makeText(PlanSelection.this.context, t.getMessage(), Toast.LENGTH_LONG).show();
                // Dismisses the dialog opened in getTopData, ending the loading state.
                pd.dismiss();
            }
        });
    }
}
