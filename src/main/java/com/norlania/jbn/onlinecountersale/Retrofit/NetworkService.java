/*
 * Downloads a branch's master data from the server into local SQLite tables, uploads locally
 * recorded sales, shift and loyalty data, and checks and reports the server's auto-sync status.
 * getData starts a fixed chain of asynchronous requests: each onResponse writes its rows and only
 * then starts the next request, ending with branch details, the loyalty downloads and a jump to
 * Home. A transport failure, or a missing body in the steps that test for one, dismisses the
 * shared dialog and ends the chain. The steps share the pd, sqliteClass and mcontext fields, so
 * one download at a time should run on an instance. The upload methods each post one payload and
 * report to the caller's NetworkResponse.
 */
package com.norlania.jbn.onlinecountersale.Retrofit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Activity.Home;
import com.norlania.jbn.onlinecountersale.Activity.Main_Login;
import com.norlania.jbn.onlinecountersale.Activity.PaymentActivity;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.Activity.SplashScreen;
import com.norlania.jbn.onlinecountersale.Network.RetrofitInstance;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.RetrofitModel.AutoSych_Model;
import com.norlania.jbn.onlinecountersale.RetrofitModel.BillMasterMain_S;
import com.norlania.jbn.onlinecountersale.RetrofitModel.BillMasterS;
import com.norlania.jbn.onlinecountersale.RetrofitModel.BranchMasterMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.BranchModel;
import com.norlania.jbn.onlinecountersale.RetrofitModel.CatModel;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Cat_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.CreditMaster;
import com.norlania.jbn.onlinecountersale.RetrofitModel.CreditSettleMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Credit_settle;
import com.norlania.jbn.onlinecountersale.RetrofitModel.CreditmasterMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Denomination_Model;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Denomination_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.DiscountModel;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Discount_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Email_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.FeedbackMaster;
import com.norlania.jbn.onlinecountersale.RetrofitModel.FeedbackmasterMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Loyalty_regMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Loyalty_reg_model;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Loyalty_settingsMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Loyalty_settingsModel;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Menu_Cat_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Menu_cat;
import com.norlania.jbn.onlinecountersale.RetrofitModel.MenumasterModel;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Menumaster_Main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.PortionModel;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Portion_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.ReddeemMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.RedeemModel;
import com.norlania.jbn.onlinecountersale.RetrofitModel.TaxMaster;
import com.norlania.jbn.onlinecountersale.RetrofitModel.TaxMaster_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Unitmaster;
import com.norlania.jbn.onlinecountersale.RetrofitModel.UnitmasterMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.UploadResult;
import com.norlania.jbn.onlinecountersale.RetrofitModel.User_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.User_model;
import com.norlania.jbn.onlinecountersale.RetrofitModel.menu_cat_list_model;
import com.norlania.jbn.onlinecountersale.SupportClasss.Data_Upload;
import com.norlania.jbn.onlinecountersale.SupportClasss.DownloadImage;
import com.norlania.jbn.onlinecountersale.SupportClasss.Popup;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;
import com.norlania.jbn.onlinecountersale.Upload_Model.Bill_Number_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Billdetails_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Billmaster_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.CardPayment_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.CreditMasterUpload;
import com.norlania.jbn.onlinecountersale.Upload_Model.CreditSettleUpload;
import com.norlania.jbn.onlinecountersale.Upload_Model.Dayclose_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Devicesettings_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.FeedbackratingUpload;
import com.norlania.jbn.onlinecountersale.Upload_Model.KOTCancel_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Login_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Loyatly_regUploadModel;
import com.norlania.jbn.onlinecountersale.Upload_Model.RedeemDetailsUpload;
import com.norlania.jbn.onlinecountersale.Upload_Model.Shift_Card_Close_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Shift_Card_Open_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Shift_Close_Denomination_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Shift_Details_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Shift_Open_Denomination_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Voucher_Account_Head_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Voucher_Expense_response;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Callers can use the shared instance from getMinstance or build their own with new, as
 * autoSynchPopoup does. Every instance builds its own three Retrofit services when it is
 * constructed and keeps its own dialog, database and context fields, so state set on one instance
 * is never seen by another.
 */
public class NetworkService {
    private static NetworkService mInstance;
    /**
     * Progress dialog shared by every step of the download chain. getData and SynchComplt always
     * create a new one, and uploadAndFetchLoyalty creates one only while the field is still null.
     * Each step's failure path dismisses it. Dismissing does not clear the field, so later code
     * sees a non-null dialog that is no longer on screen.
     */
    ProgressDialog pd;
    /**
     * Open database handle that every chain step writes through. getData and uploadAndFetchLoyalty
     * each replace it with a newly opened SqliteClass, so the steps from getLoyalty_reg onward
     * write through whichever handle was opened last.
     */
    SqliteClass sqliteClass;
    /**
     * Context saved by getData, autoSynch and SynchComplt. Code without a context parameter of its
     * own reads this field: getBranchdetails for preferences and the logo download,
     * getRedeem_details to start Home, sendEmail for its toast and autoSynchPopoup for inflation.
     * One of the saving calls must therefore have run on this instance first.
     */
    Context mcontext;
    ProgressShow progressShow;
    /**
     * Monitor for the double-checked creation in getMinstance. Because it is static, every caller
     * of that method contends for the same lock.
     */
    private final static Object lock = new Object();

    /**
     * Copied from SplashScreen.main_link once, when this class is first initialised. A later
     * change to main_link is not seen by the three services built from this constant.
     * getUnimaster, autoSynch and SynchComplt instead read main_link afresh on each call.
     */
    private static final String BASE_URL = SplashScreen.main_link;

    /**
     * Holds the last status string returned by autoSynch or SynchComplt. autoSynch compares it
     * with "N" to decide whether to offer the sync popup.
     */
    String auto_synch;

    // must be set before the services below are built
    final String branchid = SecondLoginActivity.device_branch;

    /**
     * Java runs instance field initialisers in the order they are written, so branchid above has
     * already been read from SecondLoginActivity when this service is built. If the two
     * declarations were swapped, the base URL would contain the text null where the branch id
     * belongs. Every download step in the chain goes through this branch-scoped service.
     */
    private NetworkEndPoints mrequestInterface =
                getRetrofitService(
                        NetworkEndPoints.class
                );


        /**
         * Service on the bare BASE_URL. All the *_server upload methods and sendEmail post through
         * it, so their endpoint paths are resolved from the root link rather than from the
         * branch-scoped path.
         */
        private NetworkEndPoints mrequestInterface_upload =
                getRetrofitUploadService(
                        NetworkEndPoints.class
                );

        /**
         * Built with the same settings as the upload service. autoSynch and SynchComplt create
         * their own service from RetrofitInstance instead of going through this field.
         */
        private NetworkEndPoints mrequestInterface_autosynch =
                getRetrfitAutoSynch(
                        NetworkEndPoints.class
                );




        /**
         * Returns one shared instance and creates it on first use. The null test outside the lock
         * avoids locking once the instance exists, and the second test inside the lock stops two
         * threads that both saw null from each creating one. The instance reads
         * SecondLoginActivity.device_branch when it is built, so a branch chosen afterwards does
         * not reach its download URLs.
         */
        public static NetworkService getMinstance() {
            if (mInstance == null) {
                synchronized (lock) {
                    if (mInstance == null) {
                        mInstance = new NetworkService();
                    }
                }
            }
            return mInstance;
        }

        /**
         * Builds the download service on BASE_URL + "cs_master_data_sync/" + branchid + "/"; for
         * branch 12 the base ends in cs_master_data_sync/12/, and each endpoint's relative path
         * resolves beneath it. Gson maps JSON bodies onto the response model classes, and the
         * RxJava adapter lets endpoints also be declared with Observable return types besides the
         * Call type used here.
         */
        private <S> S getRetrofitService(Class<S> serviceClass) {
            return new Retrofit.Builder()
                    .baseUrl(BASE_URL+"cs_master_data_sync/"+branchid+"/")
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(serviceClass);
        }

    /**
     * Retrofit rejects a base URL whose path does not end in '/'. main_link must therefore end
     * with one for this builder and the upload builder below to succeed. The branch-scoped builder
     * above appends its own trailing slash.
     */
    private <S> S getRetrfitAutoSynch(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

        /**
         * Same configuration as getRetrfitAutoSynch. Its result is held in a separate field for
         * the upload calls.
         */
        private <S> S getRetrofitUploadService(Class<S> serviceClass){
            return new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(serviceClass);
        }

        /**
         * Builds a fresh OkHttpClient on every call, so each of the three services has its own
         * client and connection pool. Application interceptors run in the order they were added.
         * The logger sees each request first and passes it on to the header interceptor, so what
         * it logs are the request headers before they are replaced.
         */
        private OkHttpClient getHttpClient() {
            OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder()
                    .addInterceptor(getLoggingInterceptor())
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request originalRequest = chain.request();
                            // Request.Builder.headers replaces the whole header set rather than
                            // adding to it. Any header set by an endpoint annotation or an earlier
                            // interceptor is therefore dropped, and only the Content-Type from
                            // getHeaders_auth travels with the request.
                            Request request = originalRequest.newBuilder()
                                    .headers(getHeaders_auth())
                                    .build();
                            return chain.proceed(request);
                        }
                    });
            return okClientBuilder.build();
        }

        /**
         * Returns a header set holding only Content-Type: application/json. The interceptor
         * applies it to every request from these services, GETs included.
         */
        private Headers getHeaders_auth() {
            final Headers.Builder builder = new Headers.Builder();
            builder.add("Content-Type", "application/json");
            return builder.build();
        }

        /**
         * Level.BODY logs request and response lines, headers and complete bodies. Every uploaded
         * bill, shift and loyalty payload and every downloaded master list therefore appears in
         * the device log.
         */
        private HttpLoggingInterceptor getLoggingInterceptor() {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            return loggingInterceptor;
        }

    // renders a value for use inside a single-quoted SQLite literal
    private static String sqlText(Object value) {
        // Doubling each quote keeps a value inside its literal: Chef's Special becomes Chef''s
        // Special, which SQLite reads back as the original text. String.valueOf turns null into
        // the four letters null, so a missing field is stored as that text rather than as SQL
        // NULL. Numbers and chars become their plain text forms, for example 7 becomes '7'.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Starts the download chain: shows the sync dialog, saves the context, opens the database and
     * requests categories. Each later step is started only from the previous step's onResponse, so
     * the tables fill one after another in a fixed order that ends at getBranchdetails and the
     * loyalty downloads. Retrofit delivers these callbacks on Android's main thread, so every
     * insert in the chain runs there.
     */
    public void getData(final ResponseCallback callback, final NetworkResponse networkResponse, final Context c){
        progressShow = new ProgressShow();
       pd = progressShow.progressDialogSync(c);
        pd.show();
        mcontext = c;
        sqliteClass= new SqliteClass(c);
        sqliteClass.open();

        mrequestInterface.getCategories()
                .enqueue(new Callback<Cat_main>() {
                    @Override
                    public void onResponse(Call<Cat_main> call, Response<Cat_main> response) {
                        Cat_main main = response.body();
                        // Retrofit leaves the body null when the server answers with a non-2xx
                        // status. Here that dismisses the dialog and returns before the next
                        // request, so no later table is downloaded.
                        if (main == null) {
                            pd.dismiss();
                            return;
                        }
                        List<CatModel> catdata = main.getCatData();
                        // The size test only guards the loop. An empty list still falls through to
                        // the next step, so an empty category list does not stop the chain.
                        if (catdata.size()>0) {
                            for (int i = 0; i < catdata.size(); i++) {
                                String name = catdata.get(i).getCatName();
                                // Only cat_name is stored, one row per category, in the order the
                                // server lists them.
                                String insert = "insert into tbl_category(cat_name) values('" + sqlText(name) + "')";
                                sqliteClass.setterValues(insert);
                            }
                        }
                        // The next request starts only after this loop has finished. This keeps
                        // the steps in order and guarantees that every category row exists before
                        // any menu-category row is written.
                        getMenu_cat();

                    }

                    @Override
                    public void onFailure(Call<Cat_main> call, Throwable t) {
                        // A transport failure, a timeout or a body Gson cannot parse arrives here.
                        // It only dismisses the dialog: no message is shown and the remaining
                        // steps do not run.
                        pd.dismiss();

                    }
                });




    }

    /**
     * Second step: flattens each category's nested menu list into category and menu name pairs in
     * tbl_menu_category.
     */
    private void getMenu_cat() {
        mrequestInterface.getMenu_cat()
                .enqueue(new Callback<Menu_Cat_main>() {
                    @Override
                    public void onResponse(Call<Menu_Cat_main> call, Response<Menu_Cat_main> response) {
                        Menu_Cat_main main = response.body();
                        if (main == null) {
                            pd.dismiss();
                            return;
                        }
                        List<Menu_cat> catdata = main.getCatData();
                        if (catdata.size()>0){
                            for (int i=0;i<catdata.size();i++){
                                Menu_cat data = catdata.get(i);
                                String name = data.getCategory();
                                List<menu_cat_list_model> menu= data.getMenu();
                                // Writes one row per menu name and repeats the category name in
                                // each row. A category with three menus gives three rows, and a
                                // category whose menu list is empty gives none.
                                for (int j=0;j<menu.size();j++){
                                    String menu_name = menu.get(j).getMenuName();
                                    String insert = "insert into tbl_menu_category(c_cat_name,c_menu_name) values('" + sqlText(name) + "','" + sqlText(menu_name) + "')";
                                    sqliteClass.setterValues(insert);
                                }

                            }
                        }

                        getPortionmaster();
                    }

                    @Override
                    public void onFailure(Call<Menu_Cat_main> call, Throwable t) {
                        pd.dismiss();
                    }
                });

    }

    /**
     * Third step: stores each portion's name and short code in cs_portionmater, then moves on to
     * units.
     */
    private void getPortionmaster() {
        mrequestInterface.getPortionMaster().enqueue(new Callback<Portion_main>() {
            @Override
            public void onResponse(Call<Portion_main> call, Response<Portion_main> response) {
                Portion_main main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<PortionModel> portionModelList =main.getMasterData();
                if (portionModelList.size()>0){
                   for (int i=0;i<portionModelList.size(); i++){
                       PortionModel model = portionModelList.get(i);
                       String portion_name = model.getName();
                       String short_code = model.getShortCode();

                       String insert = "insert into cs_portionmater(portion_name,short_code) values('" +sqlText(portion_name) + "','" + sqlText(short_code) + "')";
                       sqliteClass.setterValues(insert);
                   }
                }
                getUnitmaster();

            }

            @Override
            public void onFailure(Call<Portion_main> call, Throwable t) {
      pd.dismiss();
            }
        });


    }

    /**
     * Reuses the category response model, Cat_main. The value read through getCatName is stored as
     * a unit name in cs_unit_master, one row per entry.
     */
    private void getUnitmaster() {
        mrequestInterface.getUnitMaster().enqueue(new Callback<Cat_main>() {
            @Override
            public void onResponse(Call<Cat_main> call, Response<Cat_main> response) {
                Cat_main main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<CatModel>datamain = main.getCatData();
                if(datamain.size()>0){
                    for (int i=0;i<datamain.size();i++){
                        CatModel catModel = datamain.get(i);
                        String unitname= catModel.getCatName();


                        String insert = "insert into cs_unit_master(unit_name) values('" +sqlText(unitname) + "')";
                        sqliteClass.setterValues(insert);

                    }
                }
                   getBaseUnitmaster();
            }

            @Override
            public void onFailure(Call<Cat_main> call, Throwable t) {
                pd.dismiss();
            }
        });

    }

    /**
     * Same shape as getUnitmaster, but the names go to cs_base_unit_master. The endpoint is called
     * by its declared name getBsseUnitMaster.
     */
    private void getBaseUnitmaster() {
        mrequestInterface.getBsseUnitMaster().enqueue(new Callback<Cat_main>() {
            @Override
            public void onResponse(Call<Cat_main> call, Response<Cat_main> response) {
                Cat_main main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<CatModel>datamain = main.getCatData();
                if(datamain.size()>0){
                    for (int i=0;i<datamain.size();i++){
                        CatModel catModel = datamain.get(i);
                        String unitname= catModel.getCatName();


                        String insert = "insert into cs_base_unit_master(unit_name) values('" +sqlText(unitname) + "')";
                        sqliteClass.setterValues(insert);

                    }
                }
                    getPreferencemaster();
            }

            @Override
            public void onFailure(Call<Cat_main> call, Throwable t) {
pd.dismiss();
            }
        });

    }

    /**
     * Stores preference names in cs_preferencemaster. The names are read through the category
     * model's getCatName, like the unit steps.
     */
    private void getPreferencemaster() {
        mrequestInterface.getPreferenceMaster().enqueue(new Callback<Cat_main>() {
            @Override
            public void onResponse(Call<Cat_main> call, Response<Cat_main> response) {
                Cat_main main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<CatModel>datamain = main.getCatData();
                if(datamain.size()>0){
                    for (int i=0;i<datamain.size();i++){
                        CatModel catModel = datamain.get(i);
                        String prefename= catModel.getCatName();


                        String insert = "insert into cs_preferencemaster(pref_name) values('" +sqlText(prefename) + "')";
                        sqliteClass.setterValues(insert);

                    }
                }

               getRegenerationreason();
            }

            @Override
            public void onFailure(Call<Cat_main> call, Throwable t) {
                pd.dismiss();
            }
        });

    }

    /**
     * Writes each name returned by getregenerationReason into the reason column of
     * cs_cancel_reason, then moves on to subcategories.
     */
    private void getRegenerationreason() {
        mrequestInterface.getregenerationReason().enqueue(new Callback<Cat_main>() {
            @Override
            public void onResponse(Call<Cat_main> call, Response<Cat_main> response) {
                Cat_main main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<CatModel>datamain = main.getCatData();
                if(datamain.size()>0){
                    for (int i=0;i<datamain.size();i++){
                        CatModel catModel = datamain.get(i);
                        String reason= catModel.getCatName();


                        String insert = "insert into cs_cancel_reason(reason) values('" +sqlText(reason) + "')";
                        sqliteClass.setterValues(insert);

                    }
                }
                getsubCategory();
            }

            @Override
            public void onFailure(Call<Cat_main> call, Throwable t) {
pd.dismiss();
            }
        });

    }

    /**
     * Stores menu subcategory names in cs_menu_subcategory, then starts the discount step.
     */
    private void getsubCategory() {
        mrequestInterface.getsubcategory().enqueue(new Callback<Cat_main>() {
            @Override
            public void onResponse(Call<Cat_main> call, Response<Cat_main> response) {
                Cat_main main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<CatModel>datamain = main.getCatData();
                if(datamain.size()>0){
                    for (int i=0;i<datamain.size();i++){
                        CatModel catModel = datamain.get(i);
                        String subcatname= catModel.getCatName();


                        String insert = "insert into cs_menu_subcategory(sub_cat_name) values('" +sqlText(subcatname) + "')";
                        sqliteClass.setterValues(insert);

                    }
                }
                getDiscountmaster();

            }

            @Override
            public void onFailure(Call<Cat_main> call, Throwable t) {
pd.dismiss();
            }
        });

    }


    /**
     * Stores each discount with its value, mode, item-discount flag and active flag. All of these
     * are kept as the strings the server sent, with no numeric parsing.
     */
    private void getDiscountmaster() {
        mrequestInterface.getDiscountMaster().enqueue(new Callback<Discount_main>() {
            @Override
            public void onResponse(Call<Discount_main> call, Response<Discount_main> response) {
                Discount_main main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<DiscountModel> dataList = main.getDiscount_LIst();
                if (dataList.size()>0){
                    for (int i=0;i<dataList.size();i++){
                        DiscountModel discountModel = dataList.get(i);
                        String dis_name= discountModel.getDisName();
                        String dis_value= discountModel.getDisValue();
                        String dis_mode= discountModel.getDisMode();
                        String item_discount= discountModel.getItemDiscount();
                        String dis_active= discountModel.getDis_active();
                        Log.e("name",dis_name);


                        // The server's active flag, dis_active, goes into the status column. The
                        // other four values keep their own column names.
                        String insert = "insert into cs_discountmaster(dis_name,dis_value,dis_mode,item_discount,status)" +
                                " values('" +sqlText(dis_name)+ "','" +sqlText(dis_value)+ "','" +sqlText(dis_mode)+ "','" +sqlText(item_discount)+ "','" +sqlText(dis_active)+ "')";
                        sqliteClass.setterValues(insert);
                    }
                }
                getMenumaster();
            }

            @Override
            public void onFailure(Call<Discount_main> call, Throwable t) {
pd.dismiss();
            }
        });

    }

    /**
     * Expands each menu item into one cs_menumaster row per key of its portion_rate object, so an
     * item priced as Half and Full gives two rows sharing the same sl_no, name and code. Errors
     * are handled at three levels. A failed insert loses one key. A malformed portion entry loses
     * the rest of that item. A failure reading the response ends the chain.
     */
    private void getMenumaster() {

        mrequestInterface.getMenuMaster().enqueue(new Callback<Menumaster_Main>() {
            @Override
            public void onResponse(Call<Menumaster_Main> call, Response<Menumaster_Main> response) {
                Menumaster_Main main = response.body();
                // There is no explicit null test here. A null body makes the list read throw, and
                // the outer catch turns that into dismissing the dialog and returning, the same
                // outcome the other steps reach with their null check.
                try {
                    List<MenumasterModel> dataList = main.getDiscount_LIst();
                    if (dataList.size()> 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            MenumasterModel model = dataList.get(i);
                            int slno = model.getSlNo();
                            String billname = model.getBill_name();
                            String multi_language = model.getMulti_lan_name();
                            String menu_name = model.getMenuName();
                            String menu_code = model.getMenuCode();
                            String menu_category = String.valueOf(model.getMenuCategory());
                            String MenuSubcategory = model.getMenuSubcategory();
                            String MenuDiet = model.getMenuDiet();
                            // Portion rate, discount, tax details and preferences arrive as
                            // untyped objects. Discount, tax details and preferences are stored as
                            // their toString text, while portion rate is reparsed below.
                            Object portion_rate = model.getPortionRate();
                            Object discount = model.getDiscount();
                            Object tax_details = model.getTaxDetails();
                            Object preferences = model.getPreferences();
                            String menu_image = model.getMenuImage();
                            String description = model.getDescription();
                            // These flags are single chars. sqlText writes each one as a
                            // one-character string.
                            char dynamic_rate = model.getDynamicRate();
                            char stock_in_numbers = model.getStockInNos();
                            char tax_exempt = model.getTaxExmpt();

                            char item_tax = model.getItemtax();
                            char item_discount = model.getItemdiscount();
                            char common_tax = model.getCommontax();

                            char show_in_kot = model.getShowInKot();
                            int mannual_rating = model.getManualRating();
                            int  dynamic_rating = model.getDynamicRating();
                            char status = model.getStatus();
                            int item_points = model.getItemPoints();

                            // portion_rate maps each portion name to its rate details
                            try {
                                String rate, unitname,unitweight,baseunitname,ratetype = null,portionName=null;
                                JSONObject object;
                                // Reparses the portion rate through its string form so that
                                // org.json can walk its keys one portion at a time.
                                String jsonStrig = portion_rate.toString();
                                object = new JSONObject(jsonStrig);
                                // Both arrays are sized to the key count, and the loop counter
                                // advances once per key, so each slot holds a key name and its
                                // entry at the same index.
                                JSONObject[] objectArray = new JSONObject[object.length()];
                                String[] ObjectNames = new String[object.length()];
                                Iterator it = object.keys();

                                for (int size = 0; it.hasNext(); ++size) {
                                    ObjectNames[size] = (String) it.next();
                                    objectArray[size] = object.optJSONObject(ObjectNames[size]);
                                    String portionKey = ObjectNames[size];
                                    // getString throws when a key is absent. That jumps to the
                                    // item-level catch below and skips this item's remaining
                                    // portions. Only ratetype is optional.
                                    rate = objectArray[size].getString("cs_rate");
                                    unitname = objectArray[size].getString("unit_name");
                                    unitweight = objectArray[size].getString("unit_weight");
                                    baseunitname = objectArray[size].getString("base_unit_name");
                                    // ratetype is reset on every pass, to the server's value or to
                                    // null. One portion's type therefore never carries over to the
                                    // next.
                                    try {
                                        ratetype = objectArray[size].getString("ratetype");
                                    } catch (Exception e) {
                                        ratetype = null;
                                    }

                                    // rate type implied by the portion name
                                    String defaultType = portionKey;
                                    // Loose and Packet are matched case-sensitively and Unit in
                                    // any case; any other key is a named portion. Trace: key Loose
                                    // with base unit kg and no ratetype gives rate type Loose and
                                    // portion name kg. Key Half gives rate type Portion, portion
                                    // name Half and base unit Nos. Key UNIT gives rate type Unit
                                    // and portion name equal to the base unit name.
                                    if (portionKey.equals("Loose")) {
                                        // rejects a malformed weight
                                        Double.parseDouble(unitweight);
                                        portionName = baseunitname;
                                    } else if (portionKey.equals("Packet")) {
                                        // As with Loose, a non-numeric unit_weight throws here,
                                        // and the item-level catch skips this item's remaining
                                        // portions.
                                        Double.parseDouble(unitweight);
                                        portionName = baseunitname;
                                    } else if (portionKey.equalsIgnoreCase("Unit")) {
                                        // Normalises any casing of the key, such as unit or UNIT,
                                        // so the stored default type is always spelled Unit.
                                        defaultType = "Unit";
                                        portionName = baseunitname;
                                    } else {
                                        defaultType = "Portion";
                                        portionName = portionKey;
                                    }

                                    // use the implied rate type when the server sends none
                                    if (ratetype==null){
                                        ratetype = defaultType;
                                    }

                                    //set default unit for portion
                                    if (ratetype.equalsIgnoreCase("Portion")){
                                        // This also applies when the server's own ratetype is
                                        // Portion for a Loose, Packet or Unit key. In that case it
                                        // overrides the base unit name read from the entry.
                                        baseunitname = "Nos";
                                    }


                                    try {
                                        // portion_shortcode is always written as the four letters
                                        // null rather than taken from the portion master. Rate,
                                        // unit name, weight and base unit come from this key's
                                        // entry. The remaining columns repeat the item's own
                                        // fields, so every row of one item carries the same name,
                                        // code, flags and ratings.
                                        String insert = "insert into cs_menumaster(sl_no,menu_name," +
                                                "menu_code,rate_type,rate,portion_name," +
                                                "portion_shortcode,unit_name,unit_weight," +
                                                "base_unitname,discount,tax_details," +
                                                "preferences,menu_image,description," +
                                                "dynamic_rate,stock_in_nos,tax_exmpt," +
                                                "show_in_kot,manual_rating,dynamic_rating," +
                                                "status,item_points,is_itemtax," +
                                                "is_itemdiscount,is_commontax,bill_name," +
                                                "multi_lang_name) values(" +
                                                "'" + sqlText(slno) + "','" + sqlText(menu_name) + "'," +
                                                "'" + sqlText(menu_code) + "','" + sqlText(ratetype) + "'," +
                                                "'" + sqlText(rate) + "'," +
                                                "'" + sqlText(portionName) + "'," +
                                                "'" + "null"+ "'," +
                                                "'" + sqlText(unitname) + "'," +
                                                "'" + sqlText(unitweight) + "'," +
                                                "'" + sqlText(baseunitname) + "'," +
                                                "'" + sqlText(discount) + "'," +
                                                "'" + sqlText(tax_details) + "'," +
                                                "'" + sqlText(preferences) + "'," +
                                                "'" + sqlText(menu_image) + "'," +
                                                "'" + sqlText(description) + "'," +
                                                "'" + sqlText(dynamic_rate) + "'," +
                                                "'" + sqlText(stock_in_numbers) + "'," +
                                                "'" + sqlText(tax_exempt) + "'," +
                                                "'" + sqlText(show_in_kot) + "'," +
                                                "'" + sqlText(mannual_rating) + "'," +
                                                "'" + sqlText(dynamic_rating) + "'," +
                                                "'" + sqlText(status) + "'," +
                                                "'" + sqlText(item_points) + "'," +
                                                "'" + sqlText(item_tax) + "'," +
                                                "'" + sqlText(item_discount) + "'," +
                                                "'" + sqlText(common_tax) + "'," +
                                                "'" + sqlText(billname) + "'," +
                                                "'" + sqlText(multi_language) + "')";

                                        sqliteClass.setterValues(insert);
                                    } catch (Exception e) {
                                        // An insert failure is logged and loses only this key. The
                                        // loop continues with the item's next key.
                                        Log.e("msg",e.getMessage());
                                    }

                                }
                            } catch (Exception e) {
                                // Reached on a malformed portion entry. It dismisses the dialog
                                // but carries on with the next menu item and afterwards with the
                                // rest of the chain, which then runs without a visible dialog.
                                Log.e("MenuMaster",e.getMessage());
                                pd.dismiss();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Only failures outside the per-item catch reach here, such as a null body or
                    // list. The return skips getBankmaster and ends the chain.
                    pd.dismiss();
                    Log.e("message",e.getMessage());
                    return;
                }

                try {
                    // The chain continues only when reading the response succeeded. An exception
                    // thrown while starting the bank request is logged, and nothing further runs.
                    getBankmaster();
                } catch (Exception e) {
                    Log.e("message",e.getMessage());
                }


            }

            @Override
            public void onFailure(Call<Menumaster_Main> call, Throwable t) {
                // Unlike most other steps, a failure here is also logged with its message.
                pd.dismiss();
                Log.e("Failure_msg",t.getMessage());
            }
        });

    }

    /**
     * Stores bank names in tbl_bank_master. An insert error is logged and skips that one bank, and
     * the loop continues.
     */
    private void getBankmaster() {
        mrequestInterface.getBankmaster().enqueue(new Callback<Cat_main>() {
            @Override
            public void onResponse(Call<Cat_main> call, Response<Cat_main> response) {
                Cat_main main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<CatModel> dataList = main.getCatData();
                if (dataList.size()> 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        CatModel catModel = dataList.get(i);
                        String bank_name = catModel.getCatName();
                        try {
                            String insert = "insert into tbl_bank_master(bank_name) values('" + sqlText(bank_name) + "')";
                            sqliteClass.setterValues(insert);
                        }catch (Exception e){
                            Log.e("msg",e.getMessage());
                        }


                    }
                }
                getPaymentModes();
            }

            @Override
            public void onFailure(Call<Cat_main> call, Throwable t) {
                pd.dismiss();
            }
        });

    }

    /**
     * Stores payment mode names in tbl_payment_modes, then starts the denomination step. Insert
     * errors are logged and skip only the failing mode.
     */
    private void getPaymentModes() {

        mrequestInterface.getPaymentModes().enqueue(new Callback<Cat_main>() {
            @Override
            public void onResponse(Call<Cat_main> call, Response<Cat_main> response) {
                Cat_main main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<CatModel>datamain = main.getCatData();
                if(datamain.size()>0){
                    for (int i=0;i<datamain.size();i++){
                        CatModel catModel = datamain.get(i);
                        String payement_modes= catModel.getCatName();
                        try {
                            String insert = "insert into tbl_payment_modes(payment_mode) values('" + sqlText(payement_modes) + "')";
                            sqliteClass.setterValues(insert);
                        }catch (Exception e){
                            Log.e("msg",e.getMessage());
                        }

                    }
                }
                getDenomination();
            }

            @Override
            public void onFailure(Call<Cat_main> call, Throwable t) {
                pd.dismiss();
            }
        });

    }

    /**
     * Stores each denomination with its active flag and display order. The values are listed in
     * the same order as the columns: denomination, active, then display order.
     */
    private void getDenomination() {
        mrequestInterface.getDenomination().enqueue(new Callback<Denomination_main>() {
            @Override
            public void onResponse(Call<Denomination_main> call, Response<Denomination_main> response) {
                Denomination_main main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<Denomination_Model>datamain = main.getDenoData();
                if(datamain.size()>0){
                    for (int i=0;i<datamain.size();i++){
                        Denomination_Model model = datamain.get(i);
                        String denomination= model.getDenomination();
                        String display_order= model.getDisplay_order();
                        String active= model.getActive();
                        try {
                            String insert = "insert into tbl_denomination_master(dm_denomination,dm_active,dm_display_order) values('" + sqlText(denomination) + "','" + sqlText(active) + "','" + sqlText(display_order) + "')";
                            sqliteClass.setterValues(insert);
                        }catch (Exception e){
                            Log.e("msg",e.getMessage());
                        }


                    }
                }
                getTaxmaster();
            }

            @Override
            public void onFailure(Call<Denomination_main> call, Throwable t) {
                pd.dismiss();
            }
        });

    }

    private void getTaxmaster()
    {
        mrequestInterface.getTaxmaster().enqueue(new Callback<TaxMaster_main>() {
            @Override
            public void onResponse(Call<TaxMaster_main> call, Response<TaxMaster_main> response) {
                TaxMaster_main taxMaster_main = response.body();
                if (taxMaster_main == null) {
                    pd.dismiss();
                    return;
                }
                List<TaxMaster> taxMasters = taxMaster_main.getTaxMasterData();
                if (taxMasters.size() > 0) {
                    for (int j=0;j < taxMasters.size(); j++) {
                        TaxMaster taxListModel = taxMasters.get(j);
                        // Uses the placeholder form of setterValues. The four values are passed
                        // apart from the statement, matched to the ? marks in order, so they are
                        // not run through sqlText.
                        sqliteClass.setterValues("insert into tbl_taxmaster(tax_name,tax_value,item_tax,status) values(?,?,?,?)",
                                new Object[]{taxListModel.getTaxName(), taxListModel.getTax_value(), taxListModel.getItemTax(), taxListModel.getStatus()});
                    }
                }
                getFeedback_master();
            }

            @Override
            public void onFailure(Call<TaxMaster_main> call, Throwable t) {
                pd.dismiss();
            }
        });

    }

    /**
     * Stores feedback questions keyed by their server id. An insert error also dismisses the
     * dialog, yet the loop and the chain carry on.
     */
    private void getFeedback_master() {
        mrequestInterface.getFeedbackmaster().enqueue(new Callback<FeedbackmasterMain>() {
            @Override
            public void onResponse(Call<FeedbackmasterMain> call, Response<FeedbackmasterMain> response) {
                FeedbackmasterMain main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<FeedbackMaster> datamain = main.getMasterData();
                if(datamain.size()>0){
                    for (int i=0;i<datamain.size();i++){
                        FeedbackMaster model = datamain.get(i);
                        String fb_question= model.getName();
                        String fb_masterid= model.getId();
                        try {
                            String insert = "insert into tbl_feedback_master(fbm_id,fbm_question) values('" + sqlText(fb_masterid) + "','" + sqlText(fb_question) + "')";
                            sqliteClass.setterValues(insert);
                        }catch (Exception e){
                            Log.e("msg",e.getMessage());
                            pd.dismiss();
                        }

                    }
                }
                getUsers();
            }

            @Override
            public void onFailure(Call<FeedbackmasterMain> call, Throwable t) {
                pd.dismiss();
            }
        });

    }


    /**
     * Stores each login with its permission flags. The branch column is filled from
     * SecondLoginActivity.device_branch at this moment rather than from the branchid captured when
     * the instance was built, so the two can differ if the branch changed in between.
     */
    private void getUsers() {
        mrequestInterface.getUsers().enqueue(new Callback<User_main>() {
            @Override
            public void onResponse(Call<User_main> call, Response<User_main> response) {
                User_main main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<User_model> datamain = main.getMasterData();
                if(datamain.size()>0){
                    for (int i=0;i<datamain.size();i++){
                        User_model userModel =datamain.get(i);
                        int cld_id= userModel.getCldId();
                        String cld_login_code= userModel.getCldLoginCode();
                        String cld_name= userModel.getCldName();
                        byte[] byteArray = Base64.decode("cld_login_code", Base64.DEFAULT);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            new String(byteArray, StandardCharsets.UTF_8);
                        }

                        String kot_cancel= userModel.getItemCancellation();
                        String bill_cancel= userModel.getBillCancellation();
                        String discount= userModel.getDiscountPermission();
                        String settle= userModel.getCldSettle();
                        String manual_discount= userModel.getCldManualDiscount();
                        String shift_open= userModel.getCldShiftOpen();
                        String dayclose= userModel.getCldDayClose();
                        String userpermission= userModel.getUserPermission();
                        String app_settings= userModel.getAppSettings();
                        String reports= userModel.getReports();
                        String bill_reprint= userModel.getBillReprint();
                        // The login code is trimmed before it is stored, so a code sent as " 1234
                        // " is saved as 1234.
                        String trim_code = cld_login_code.trim();

                        String insert = "insert into tbl_login_details(cld_id,cld_branchid,cld_login_code,cld_name," +
                                "kot_cancel,discount,settle,bill_cancel,manual_discount," +
                                "shift_open,dayclose,userpermission,app_settings,reports," +
                                "bill_reprint) values('" + sqlText(cld_id) + "','" + sqlText(SecondLoginActivity.device_branch) + "','"+sqlText(trim_code)+"','" + sqlText(cld_name) + "','" + sqlText(kot_cancel) + "'," +
                                "'" + sqlText(discount) + "','" + sqlText(settle) + "','" + sqlText(bill_cancel) + "','" + sqlText(manual_discount) + "','" + sqlText(shift_open) + "'," +
                                "'" + sqlText(dayclose) + "','" + sqlText(userpermission) + "','" + sqlText(app_settings) + "','" + sqlText(reports) + "','" + sqlText(bill_reprint) + "')";
                        sqliteClass.setterValues(insert);
                    }
                }
getCreditmaster();
            }

            @Override
            public void onFailure(Call<User_main> call, Throwable t) {
pd.dismiss();
            }
        });

    }


    private void getCreditmaster() {
        // The delete removes only rows marked sync Y. Every server row inserted below is also
        // marked Y, so a rerun replaces what an earlier download put there and keeps rows with any
        // other sync value. The delete runs before the request is sent, so on a failure or a
        // missing body the earlier server rows are already gone.
        String delete_creditmaster = "delete from tbl_credit_master where sync='Y'";

        sqliteClass.setterValues(delete_creditmaster);

        mrequestInterface.getCreditmaster().enqueue(new Callback<CreditmasterMain>() {
            @Override
            public void onResponse(Call<CreditmasterMain> call, Response<CreditmasterMain> response) {
                CreditmasterMain main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<CreditMaster> datamain = main.getMasterData();
                if(datamain.size()>0){
                    for (int i=0;i<datamain.size();i++){
                        CreditMaster creditMaster = datamain.get(i);
                        int id  = creditMaster.getCrmId();
                        String type  = creditMaster.getCrmType();
                        String name  = creditMaster.getCrmName();
                        String phone  = creditMaster.getCrm_phone();
                        String total  = creditMaster.getCrmTotal();
                        String active  = creditMaster.getCrmActive();

                        String insert = "insert into tbl_credit_master(crm_id,crm_type,crm_name,crm_phone,crm_total,crm_active,sync) " +
                                " values('"+sqlText(id)+"','"+sqlText(type) +"','"+sqlText(name)+"','"+sqlText(phone)+"','"+sqlText(total)+"','"+sqlText(active)+"','Y')";
                        sqliteClass.setterValues(insert);
                    }
                }
                getCreditSettlemaster();
            }

            @Override
            public void onFailure(Call<CreditmasterMain> call, Throwable t) {
pd.dismiss();
            }
        });

    }


    private void getCreditSettlemaster() {
        // Same replace pattern as getCreditmaster. Synced settlements are deleted before the
        // request, and the downloaded ones are inserted with sync Y.
        String delete_settle = "delete from tbl_credit_settle where sync='Y'";
        sqliteClass.setterValues(delete_settle);

        mrequestInterface.getCreditsettle().enqueue(new Callback<CreditSettleMain>() {
            @Override
            public void onResponse(Call<CreditSettleMain> call, Response<CreditSettleMain> response) {
                CreditSettleMain main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<Credit_settle> datamain = main.getMasterData();
                if(datamain.size()>0){
                    for (int i=0;i<datamain.size();i++){
                        Credit_settle creditSettle =datamain.get(i);
                        int  crs_id = creditSettle.getCrsId();
                        int  crs_creditmaster_id = creditSettle.getCrsCreditmasterId();
                        String  crs_paid_date = creditSettle.getCrsPaidDate();
                        String  crs_payment_mode = creditSettle.getCrsPaymentMode();
                        String  crs_paid_amount = creditSettle.getCrsPaidAmount();
                        String  crs_cash_balance = creditSettle.getCrsCashBalance();
                        String  crs_card_amount = creditSettle.getCrsCardAmount();
                        String insert = "insert into tbl_credit_settle(crs_id,crs_creditmaster_id,crs_paid_date,crs_payment_mode," +
                                "crs_paid_amount,crs_cash_balance,crs_card_amount,sync) " +
                                " values('"+sqlText(crs_id)+"','"+sqlText(crs_creditmaster_id) +"','"+sqlText(crs_paid_date)+"','"+sqlText(crs_payment_mode)+"'," +
                                "'"+sqlText(crs_paid_amount)+"','"+sqlText(crs_cash_balance)+"'," +
                                "'"+sqlText(crs_card_amount)+"','Y')";
                        sqliteClass.setterValues(insert);

                    }
                }
                getBillmaster();
            }

            @Override
            public void onFailure(Call<CreditSettleMain> call, Throwable t) {
pd.dismiss();
            }
        });

    }

    private void getBillmaster() {
        // Deletes only server-sourced bills (sync Y) that are settled credit bills whose credit is
        // not yet settled. All four conditions must hold. Other local bills, including unsynced
        // ones, are left as they are before the server's bills are inserted.
        String query = "delete from tbl_billmaster where sync='Y'and tab_credit='Y'and tab_status='Settled'" +
                " and tab_credit_settle='N'";
        sqliteClass.setterValues(query);
        mrequestInterface.getBillmaster().enqueue(new Callback<BillMasterMain_S>() {
            @Override
            public void onResponse(Call<BillMasterMain_S> call, Response<BillMasterMain_S> response) {
                BillMasterMain_S billmweBill = response.body();
                if (billmweBill == null) {
                    pd.dismiss();
                    return;
                }
                List<BillMasterS> datamain = billmweBill.getMasterData();
                if(datamain.size()>0){
                    for (int i=0;i<datamain.size();i++){
                        BillMasterS billMaster= datamain.get(i);
                         String bill_no = billMaster.getTabBillno();
                        String tab_date = billMaster.getTabDate();
                        String tab_time = billMaster.getTabTime();
                         int tab_branchid = billMaster.getTabBranchid();
                      String tab_loginid = billMaster.getTabLoginid();
                         String tab_subtotal = billMaster.getTabSubtotal();
                        String tab_discountlabel = billMaster.getTabDiscountLabel();
                         String tab_discount_mode = billMaster.getTabDiscountMode();
                        String tab_discount_of = billMaster.getTabDiscountOf();
                         String tab_discountvalue = billMaster.getTabDiscountvalue();
                       String tab_discounttotal = billMaster.getTabDiscountTotal();
                         String tab_subtotal_final = billMaster.getTabSubtotalFinal();
                        String tab_tax_exempt = billMaster.getTabTaxExempt();
                        String tab_txble_amt = billMaster.getTabTaxableAmount();
                        String tab_tax_details = billMaster.getTabTaxDetails();
                         String tab_tax_total = billMaster.getTabTaxtotal();
                        String tab_total = billMaster.getTabTotal();
                        String tab_roundoff_val = billMaster.getTabRoundoffValue();
                        String tab_net_amt = billMaster.getTabNetamt();
                        String tab_payment_settled = billMaster.getTabPaymentSettled();
                        String tab_kotno = billMaster.getTabKotno();
                        String tab_status = billMaster.getTabStatus();
                        String tab_dayclosedate = billMaster.getTabDayclosedate();
                        String tab_setmnt_time = billMaster.getTabSettlementTime();
                        String tab_pymode = billMaster.getTabPaymode();
                        String tab_com = billMaster.getTabComplimentary();
                        String tab_com_remrk = billMaster.getTabComplimentaryremark();
                        String tab_amt_paid = billMaster.getTabAmountpaid();
                        String tab_upi_amt = billMaster.getTabUpiAmount();
                        String tab_upi_txn = billMaster.getTabUpiTxnId();
                        String tab_amt_bal = billMaster.getTabAmountbalace();
                        String tab_trans_bank = billMaster.getTabTranscbank();
                        String tab_trans_amt = billMaster.getTabTransactionamount();
                        String tab_print = billMaster.getTabBillPrint();
                        String bill_print_time = billMaster.getTabBillPrintTime();
                        String tab_credit = billMaster.getTabCredit();
                        String tab_credit_masterid =  billMaster.getTabCreditmasterid();
                        String tab_cancel = billMaster.getTabCancelled();
                        String tab_cancel_reason = billMaster.getTabCancelledreason();
                        String tab_cancel_by = billMaster.getTabCancelledlogin();
                        String tab_cancel_staffname = billMaster.getTabCancelled();
                        String tab_cancel_time = billMaster.getTabCancelledtime();
                        String tab_bill_ref = billMaster.getTabBillRef();
                        String tab_gen = billMaster.getTabBillGenLogin();
                        String tab_settle_log= billMaster.getTabSettlementLogin();
                        String tab_cremark = billMaster.getTabCreditremark();
                        String tab_up_reqid = billMaster.getTabUpiRequestid();
                        String tab_cname = billMaster.getTabCName();
                        String tab_cno= billMaster.getTabCNo();
                        String tab_cvno = billMaster.getTabCVehNo();
                        String tab_credit_settle = billMaster.getTabCreditSettle();
                        String tab_credit_amt = billMaster.getTabCreditamount();
                        String tab_creditsettle_date = billMaster.getTabCreditsettleDate();
                        String tab_c_email = billMaster.getTab_c_email();
                        String tab_r_red_points = billMaster.getTab_redeem_amount();
                        String tab_reddm_points = billMaster.getTab_redeemed_pts();
                        String tab_total_points = billMaster.getTab_total_pts();
                        String tab_pts_earend = billMaster.getTab_pts_earned();

                        // Empty or null point and redeem fields become 0 so the loyalty columns
                        // always hold a number. TextUtils.isEmpty treats null and the empty string
                        // alike. The other bill fields get no such default, and a null one is
                        // stored as the text null.
                        if (TextUtils.isEmpty(tab_reddm_points)){
                            tab_reddm_points="0";
                        }
                        if (TextUtils.isEmpty(tab_total_points)){
                            tab_total_points="0";
                        }
                        if (TextUtils.isEmpty(tab_pts_earend)){
                            tab_pts_earend="0";
                        }

                        if (TextUtils.isEmpty(tab_r_red_points)){
                            tab_r_red_points="0";
                        }



                        // The sync column is fixed at Y, marking every downloaded bill so the
                        // delete above can find it on the next run. Columns and values are paired
                        // purely by position, so any column added or moved must be matched at the
                        // same place in the value list.
                        String insert = "insert into tbl_billmaster(tab_billno,tab_date,tab_time," +
                                "tab_branchid,tab_loginid,tab_subtotal," +
                                "tab_discount_label,tab_discount_mode,tab_discount_of"+
                                ",tab_discountvalue,tab_discount_total,tab_subtotal_final," +
                                "tab_tax_exempt,tab_taxable_amount,tab_tax_details,tab_taxtotal," +
                                "tab_total,tab_roundoff_value,tab_netamt,tab_payment_settled," +
                                "tab_kotno,tab_status,tab_dayclosedate,tab_settlement_time,"+
                                "tab_paymode,tab_complimentary,tab_complimentaryremark,tab_amountpaid," +
                                "tab_upi_amount,tab_upi_txn_id,tab_amountbalace," +
                                "tab_transcbank,tab_transactionamount,tab_bill_print,tab_bill_print_time,"+
                                "tab_credit,tab_creditmasterid,tab_cancelled_staffid,tab_cancelledreason,"+
                                "tab_cancelledstaffname,tab_cancelled,tab_cancelledtime,tab_bill_ref,"+
                                "tab_bill_gen_login,tab_settlement_login,tab_creditremark," +
                                "tab_upi_requestid,tab_c_name,tab_c_no,tab_c_veh_no,sync," +
                                "tab_credit_settle,tab_creditamount,tab_creditsettle_date,tab_c_email," +
                                "tab_redeemed_pts,tab_pts_earned,tab_total_pts," +
                                "tab_redeem_amount)"+
                                " values('"+sqlText(bill_no) +"','"+sqlText(tab_date)+"','"+sqlText(tab_time)
                                +"','"+sqlText(tab_branchid)+"','"+sqlText(tab_loginid)+"','"+sqlText(tab_subtotal)
                                +"','"+sqlText(tab_discountlabel)+"','"+sqlText(tab_discount_mode)+"','"+sqlText(tab_discount_of)
                                +"','"+sqlText(tab_discountvalue)+"','"+sqlText(tab_discounttotal)+"','"+sqlText(tab_subtotal_final)
                                +"','"+sqlText(tab_tax_exempt)+"','"+sqlText(tab_txble_amt)+"','"+sqlText(tab_tax_details)
                                +"','"+sqlText(tab_tax_total)+"','"+sqlText(tab_total)+"','"+sqlText(tab_roundoff_val)
                                +"','"+sqlText(tab_net_amt)+"','"+sqlText(tab_payment_settled)+"','"+sqlText(tab_kotno)
                                +"','"+sqlText(tab_status)+"','"+sqlText(tab_dayclosedate)+"','"+sqlText(tab_setmnt_time)
                                +"','"+sqlText(tab_pymode)+"','"+sqlText(tab_com)+"','"+sqlText(tab_com_remrk)
                                +"','"+sqlText(tab_amt_paid)+"','"+sqlText(tab_upi_amt)
                                +"','"+sqlText(tab_upi_txn)+"','"+sqlText(tab_amt_bal)+"','"+sqlText(tab_trans_bank)
                                +"','"+sqlText(tab_trans_amt)+"','"+sqlText(tab_print)+"','"+sqlText(bill_print_time)
                                +"','"+sqlText(tab_credit)+"','"+sqlText(tab_credit_masterid)+"','"+sqlText(tab_cancel_by)
                                +"','"+sqlText(tab_cancel_reason)+"','"+sqlText(tab_cancel_by)+"','"+sqlText(tab_cancel_staffname)
                                +"','"+sqlText(tab_cancel_time)+"','"+sqlText(tab_bill_ref)+"','"+sqlText(tab_gen)
                                +"','"+sqlText(tab_settle_log)+"','"+sqlText(tab_cremark)+"','"+sqlText(tab_up_reqid)
                                +"','"+sqlText(tab_cname)+"','"+sqlText(tab_cno)
                                +"','"+sqlText(tab_cvno)+"','"+"Y"+"','"+sqlText(tab_credit_settle)
                                +"','"+sqlText(tab_credit_amt)+"','"+sqlText(tab_creditsettle_date)
                                +"','"+sqlText(tab_c_email)+"','"+sqlText(tab_reddm_points)+"','"+sqlText(tab_pts_earend)
                                +"','"+sqlText(tab_total_points)+"','"+sqlText(tab_r_red_points)+"')";


                        sqliteClass.setterValues(insert);
                    }



                }
               getUnimaster();
            }

            @Override
            public void onFailure(Call<BillMasterMain_S> call, Throwable t) {
pd.dismiss();
            }
        });

    }

    private void getUnimaster() {
        // Unlike the other steps, this one passes a complete URL built from main_link at call time
        // rather than relying only on the service's base path.
        String url = SplashScreen.main_link +"unitmasterlist";

        mrequestInterface.getUnimaster(url).enqueue(new Callback<UnitmasterMain>() {
            @Override
            public void onResponse(Call<UnitmasterMain> call, Response<UnitmasterMain> response) {
                UnitmasterMain main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<Unitmaster> datalist = main.getData();
                if (datalist.size() >0){
                    for (int i=0;i < datalist.size(); i++){
                        Unitmaster data = datalist.get(i);
                        String sub_unit = data.getUnitName();

                        // One row per sub unit, holding the base unit, the sub unit name and the
                        // server's conversion ratio, all stored as text.
                        String insert = "insert into tbl_unit_master(um_base_unit,um_sub_unit,um_con_rate) values" +
                                "('"+sqlText(data.getBaseunit())+"','"+sqlText(sub_unit)+"','"+sqlText(data.getUConvRatio())+"')";
                        sqliteClass.setterValues(insert);
                    }
                }
                getBranchdetails();

            }

            @Override
            public void onFailure(Call<UnitmasterMain> call, Throwable t) {
                pd.dismiss();
            }
        });

    }

    /**
     * Last master-data step. It applies the first branch record to the app-wide settings,
     * preferences and the tbl_branch row, then hands over to the loyalty download with home set to
     * true. Any further records in the list are ignored.
     */
    private void getBranchdetails() {
        mrequestInterface.getBranch().enqueue(new Callback<BranchMasterMain>() {
            @Override
            public void onResponse(Call<BranchMasterMain> call, Response<BranchMasterMain> response) {
                BranchMasterMain main = response.body();
                if (main == null) {
                    pd.dismiss();
                    return;
                }
                List<BranchModel> datalist = main.getMasterData();
                if (datalist.size()>0){

                    int branch_id  = datalist.get(0).getBranchId();
                    String branchname  = datalist.get(0).getBranchName();
                    String company_name  = datalist.get(0).getCompany_name();
                    String loyaltyonline  = datalist.get(0).getLoyalty_online();
                    // The display name joins company and branch with a single space: company North
                    // and branch Central give North Central. Home.branch_name receives this joined
                    // form, while SecondLoginActivity.branch_name gets only the branch part.
                    String name = company_name+" "+ branchname;
                    // A trailing space is appended to the currency, so AED becomes "AED ". That
                    // spaced form is what goes into preferences, the static field and tbl_branch.
                    String currency= datalist.get(0).getBranchCurrency()+" ";
                    int b_decimal  = datalist.get(0).getBranchDecimal();
                    String branchlogo  = datalist.get(0).getBranchLogo();
                    String contact_name  = datalist.get(0).getContactName();
                    String address  = datalist.get(0).getAddress();
                    String phone  = datalist.get(0).getPhoneNumber();
                    String contact_email  = datalist.get(0).getContactEmail();
                    String taxcode  = datalist.get(0).getTaxCode();
                    String roundoff = datalist.get(0).getRoundOff();
                    // A null round-off value throws NullPointerException and non-numeric text
                    // throws NumberFormatException. Either one escapes onResponse before the
                    // preferences and the table are updated, and the chain stops with the dialog
                    // still showing.
                    SecondLoginActivity.round_off= Double.parseDouble(roundoff);

                    // Saved to the info preferences file, the same file SynchComplt reads
                    // fcm_token from. apply writes the file asynchronously, while the static
                    // fields below change at once.
                    SharedPreferences.Editor editor1 = mcontext.getSharedPreferences("info",Context.MODE_PRIVATE).edit();
                    editor1.putString("decimal",String.valueOf(b_decimal));
                    editor1.putString("round_off",roundoff);
                    editor1.putString("currency",currency);
                    editor1.apply();

                    SecondLoginActivity.be_decimal = String.valueOf(b_decimal);
                    // Builds a format pattern from the decimal count. 2 gives %.2f, which formats
                    // 12.5 as 12.50, and 0 gives %.0f, which formats it with no decimals.
                    SecondLoginActivity.decimal ="%."+String.valueOf(b_decimal)+"f";
                    SecondLoginActivity.currency = currency;

                    // Y in any letter case turns online loyalty on. Any other value, including an
                    // empty string, turns it off, and a null value throws here.
                    if (loyaltyonline.equalsIgnoreCase("Y")){
                        SecondLoginActivity.loyalty_online = true;
                    }else {
                        SecondLoginActivity.loyalty_online = false;
                    }

                    Home.branch_name = name;
                    SecondLoginActivity.branch_name = branchname;
                    // Updates the existing branch row matched by branch_id. If no row has that id,
                    // nothing is written, because this statement only updates and never inserts.
                    String updae = "update tbl_branch set branch_name='" + sqlText(name)+"',branch='"+sqlText(branchname)+"',"+
                            "branch_currency='" + sqlText(currency) + "',"+
                            "branch_decimal='" +sqlText(b_decimal) + "',"+
                            "branch_logo='" + sqlText(branchlogo) + "',"+
                            "contact_name='"+sqlText(contact_name)+"',address='"+sqlText(address)+"',"+
                            "phone_number='" + sqlText(phone) + "',"+
                            "contact_email='"+sqlText(contact_email)+"',tax_code='"+sqlText(taxcode)+"',"+
                            "loyalty_online='"+sqlText(loyaltyonline)+"'"+
                            " where branch_id='"+sqlText(branch_id)+"'";

                    sqliteClass.setterValues(updae);

                    // The logo download starts only when the server sent a logo value. It uses the
                    // context saved earlier.
                    if (branchlogo !=null){
                        new DownloadImage(mcontext,branchlogo);
                    }
                }
                // The dialog is dismissed here but pd stays non-null, so uploadAndFetchLoyalty
                // does not create a new one. The loyalty steps then run without a visible dialog,
                // and their dismiss calls act on this hidden one.
                pd.dismiss();
                uploadAndFetchLoyalty(mcontext,true);

            }

            @Override
            public void onFailure(Call<BranchMasterMain> call, Throwable t) {
                pd.dismiss();
            }
        });

    }


    /**
     * Loyalty refresh that can also be called on its own. It shows a dialog only while this
     * instance has never had one, asks Data_Upload to send the loyalty tables, opens a fresh
     * database handle and starts the loyalty download. With home true the sequence ends by opening
     * Home. With home false it sets PaymentActivity.loyalty_sync instead.
     */
    public void uploadAndFetchLoyalty(Context c, Boolean home) {
        if (pd==null){
            progressShow = new ProgressShow();
            pd = progressShow.progressDialogSync(c);
            pd.show();
        }
        Data_Upload data_upload = new Data_Upload(c);
        data_upload.Send_Loyalty_tables();

        // Opening a new handle here means the loyalty steps do not depend on getData having run on
        // this instance.
        sqliteClass= new SqliteClass(c);
        sqliteClass.open();
        getLoyalty_reg(home,c);

    }
    public void getLoyalty_reg(Boolean home, Context c) {
        // Deletes the synced loyalty registrations before requesting, then inserts the server's
        // list with sync Y. Registrations with any other sync value survive the refresh.
        String delete_loyaltymaster = "delete from tbl_loyalty_reg where sync='Y'";

        sqliteClass.setterValues(delete_loyaltymaster);
        mrequestInterface.getLoyalty_reg().enqueue(new Callback<Loyalty_regMain>() {
            @Override
            public void onResponse(Call<Loyalty_regMain> call, Response<Loyalty_regMain> response) {
                Loyalty_regMain loyalty_regMain  =  response.body();
                List<Loyalty_reg_model> dataList  =  loyalty_regMain.getMasterData();
                if (dataList.size()>0){
                    for (int i=0;i<dataList.size();i++){
                        String branch_id = dataList.get(i).getLBranchId();
                        String name = dataList.get(i).getLName();

                        // One row per registered phone with its running totals. Bill count,
                        // amounts and point totals are stored as their text forms.
                        String instcmd="insert into tbl_loyalty_reg (l_phone,l_branch_id,l_name,l_email," +
                                "l_remarks,l_total_bill_count,l_total_amount,l_total_points," +
                                "l_total_redeemed_points,l_total_redeemable,sync)values(" +
                                "'"+sqlText(dataList.get(i).getLPhone())+"'," +
                                "'"+sqlText(branch_id)+"'," +
                                "'"+sqlText(name)+"'," +
                                "'"+sqlText(dataList.get(i).getLEmail())+"'," +
                                "'"+sqlText(dataList.get(i).getLRemarks())+"'," +
                                "'"+sqlText(dataList.get(i).getLTotalBillCount())+"'," +
                                "'"+sqlText(dataList.get(i).getLTotalAmount())+"'," +
                                "'"+sqlText(dataList.get(i).getLTotalPoints())+"'," +
                                "'"+sqlText(dataList.get(i).getLTotalRedeemedPoints())+"'," +
                                "'"+sqlText(dataList.get(i).getLTotalRedeemable())+"'," +
                                "'"+"Y"+"')";

                        sqliteClass.setterValues(instcmd);
                    }
                }
// Only this path continues to the settings step. A failure dismisses the dialog, and then neither
// Home nor loyalty_sync is reached.
getLoyalty_Settings(home);
            }

            @Override
            public void onFailure(Call<Loyalty_regMain> call, Throwable t) {
                pd.dismiss();
            }
        });
    }


    public void getLoyalty_Settings (Boolean home){
        // Clears every settings row, not only synced ones, before the request. Only the first
        // returned record is then stored, so the table holds at most one row after a successful
        // call, and none if the list is empty or the call fails.
        String delete_loyaltysettings = "delete from tbl_loyalty_settings";

        sqliteClass.setterValues(delete_loyaltysettings);
        mrequestInterface.getLoyalty_settings().enqueue(new Callback<Loyalty_settingsMain>() {
            @Override
            public void onResponse(Call<Loyalty_settingsMain> call, Response<Loyalty_settingsMain> response) {
                Loyalty_settingsMain loyaltyMain  =  response.body();
                List<Loyalty_settingsModel> dataList  =  loyaltyMain.getMasterData();
                if (dataList.size()>0) {

                    String insert = "insert into tbl_loyalty_settings (ls_redeem_lmt,ls_ponit,ls_amount,ls_redeem_ponit,ls_redeem_amount,ls_max_redeem_points)values(" +
                            "'" + sqlText(dataList.get(0).getLsRedeemLmt()) + "'," +
                            "'" + sqlText(dataList.get(0).getLsPonit()) + "'," +
                            "'" + sqlText(dataList.get(0).getLsAmount()) + "'," +
                            "'" + sqlText(dataList.get(0).getLsRedeemPonit()) + "'," +
                            "'" + sqlText(dataList.get(0).getLsRedeemAmount()) + "'," +
                            "'" + sqlText(dataList.get(0).getLsMaxRedeemPoints()) + "'" +
                            ")";

                    sqliteClass.setterValues(insert);
                }
                getRedeem_details(home);
            }

            @Override
            public void onFailure(Call<Loyalty_settingsMain> call, Throwable t) {
                pd.dismiss();
            }
        });
    }

    public void getRedeem_details (Boolean home){
        // Replaces synced redeem rows in the same way as the other loyalty steps, then finishes
        // the sequence for the caller.
        String delete_loyaltysettings = "delete from tbl_redeem_details where sync='Y'";
        sqliteClass.setterValues(delete_loyaltysettings);

        mrequestInterface.getRedeem_details().enqueue(new Callback<ReddeemMain>() {
            @Override
            public void onResponse(Call<ReddeemMain> call, Response<ReddeemMain> response) {
                ReddeemMain reddeemMain  = response.body();
                if (reddeemMain == null) {
                    pd.dismiss();
                    return;
                }
                List<RedeemModel> dataList = reddeemMain.getMasterData();
                if (dataList.size()>0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        String branch_id = dataList.get(i).getRdBranchId();
                        String phone = dataList.get(i).getRdPhone();
                        String billno = dataList.get(i).getRdBillno();
                        String date = dataList.get(i).getRdDate();
                        int points = dataList.get(i).getRdRedeemedPoints();
                        String amount = dataList.get(i).getRdRedeemedAmount();
                        String branch_name = dataList.get(i).getRd_branch_name();

                        String insert = "insert into tbl_redeem_details (rd_phone,rd_billno,rd_branch_id,rd_date," +
                                "rd_redeemed_points,rd_redeemed_amount,rd_branch_name,sync)" +
                                "VALUES('" + sqlText(phone) + "','" + sqlText(billno) + "','" + sqlText(branch_id) + "','" + sqlText(date) + "'," +
                                "'" + sqlText(points) + "','" + sqlText(amount) + "','" + sqlText(branch_name) + "','" + "Y" + "')";
                        sqliteClass.setterValues(insert);
                    }
                }
            }

            @Override
            public void onFailure(Call<ReddeemMain> call, Throwable t) {
                pd.dismiss();
            }
        });
        // This block runs as soon as the request is queued, before its response arrives. It does
        // not wait for the redeem rows and does not depend on the request succeeding.
        if(home) {
            SimpleDateFormat sdf_now = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = sdf_now.format(new Date());
            Calendar c = Calendar.getInstance();
            // Hour, minute and second are joined without zero padding, so 9:05:07 is written as
            // 9:5:7. The date part before the space uses the yyyy-MM-dd pattern in the device's
            // default zone.
            String mydate = c.get(Calendar.HOUR_OF_DAY) + ":"
                    + c.get(Calendar.MINUTE) + ":"
                    + c.get(Calendar.SECOND);
            Main_Login.fetch_date =  currentDate+" "+mydate;
            // Starts Home from the saved context, with the from extra set to the literal string
            // null.
            Intent intent = new Intent(mcontext, Home.class);
            intent.putExtra("from", "null");
            mcontext.startActivity(intent);
            pd.dismiss();
        }else{
            // With home false, the caller learns that the loyalty refresh finished only through
            // this static flag. Here, too, the flag is set before the redeem response arrives.
            PaymentActivity.loyalty_sync=true;
            pd.dismiss();
        }
    }

    /**
     * Posts the day-close payload. A 2xx response has its body stored in the caller's callback,
     * which is then handed to onNetworkResponse. A transport or parsing failure goes to
     * onNetworkError. Any other status reaches neither callback, so the caller hears nothing. The
     * upload methods below follow this same pattern, each with its own payload type and endpoint.
     */
    public void uploaddata_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, Dayclose_response dayclose_response){
        mrequestInterface_upload.upload_to_server(dayclose_response)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }


    /**
     * Posts loyalty registrations. Only a 2xx response is passed to onNetworkResponse. A non-2xx
     * response reaches neither callback, and a transport failure goes to onNetworkError.
     */
    public void UploadLoyalty_reg_data_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, Loyatly_regUploadModel loyatly_regUploadModel){
        mrequestInterface_upload.loyalty_reg_to_server(loyatly_regUploadModel)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);
                    }
                });
    }


    /**
     * Posts the login payload. Before the status check it logs the whole Retrofit response, status
     * code included, for every reply. That log line is the only trace of a non-2xx reply, which
     * reaches neither callback.
     */
    public void uploadLogindata_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, Login_response login_response){
        mrequestInterface_upload.login_to_server(login_response)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }

    /**
     * Posts a card payment record through the upload service. Success, failure and non-2xx replies
     * are handled as in uploadLogindata_server.
     */
    public void uploadCardpaymebtdata_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, CardPayment_response payment_response){
        mrequestInterface_upload.cardpayment_to_server(payment_response)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }



    /**
     * Sends an email request. The callback pair is used only on transport failure. A reply is
     * instead shown as a toast of its status through mcontext, so this instance must already hold
     * a context from getData, autoSynch or SynchComplt.
     */
    public void sendEmail(final UploadResponseCallback callback, final NetworkResponse networkResponse, Email_main email_main){
        mrequestInterface_upload.send_email(email_main) .enqueue(new Callback<AutoSych_Model>() {
            @Override
            public void onResponse(Call<AutoSych_Model> call, Response<AutoSych_Model> response) {
                AutoSych_Model model = response.body();
                String message = model.getStatus();
                Toast.makeText(mcontext,message,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<AutoSych_Model> call, Throwable t) {
                networkResponse.onNetworkError(callback,t);

                Log.e("Failed_response",t.getMessage());
            }
        });

    }

    /**
     * Posts bill detail lines. This request is independent of uploadBillmasterdata_server, and
     * nothing here ties the two requests together or orders their replies.
     */
    public void uploadBilldetailsdata_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, Billdetails_response details_response){
        mrequestInterface_upload.billdetails_to_server(details_response)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }

    /**
     * Posts bill master records. The same callback object is filled and passed back, so a caller
     * reading it inside onNetworkResponse sees this upload's UploadResult.
     */
    public void uploadBillmasterdata_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, Billmaster_response billmaster_response){
        mrequestInterface_upload.billmaster_to_server(billmaster_response)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }

    /**
     * Posts device settings through the shared upload handling. A rejected status is visible only
     * in the Files upload log line.
     */
    public void uploadDevicesettings_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, Devicesettings_response settings_response){
        mrequestInterface_upload.devicesettings_to_server(settings_response)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }

    /**
     * Posts KOT cancellation records. On success the server's UploadResult goes to the caller
     * through setResponse and then onNetworkResponse, in that order.
     */
    public void uploadKOTCancel_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, KOTCancel_response kotCancel_response){
        mrequestInterface_upload.kotcancel_to_server(kotCancel_response)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }

    /**
     * Posts the card totals recorded at shift close. A transport failure passes the Throwable to
     * onNetworkError before its message is logged.
     */
    public void uploadshiftcardclose_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, Shift_Card_Close_response shiftCardClose_response){
        mrequestInterface_upload.shiftcardclose_to_server(shiftCardClose_response)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }
    /**
     * Posts the card totals recorded at shift open, with the same handling as the shift close
     * upload above.
     */
    public void uploadshiftcardopen_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, Shift_Card_Open_response shiftCardOpen_response){
        mrequestInterface_upload.shiftcardopen_to_server(shiftCardOpen_response)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }

    /**
     * Posts the cash denominations counted at shift close. Only a 2xx reply is reported as a
     * response to the caller.
     */
    public void uploadshiftclosedeno_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, Shift_Close_Denomination_response shiftCloseDeno_response){
        mrequestInterface_upload.shiftclosedeno_to_server(shiftCloseDeno_response)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }

    /**
     * Posts shift details. The reply body is logged twice around the callbacks, once before and
     * once after they run.
     */
    public void uploadshiftdetails_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, Shift_Details_response shiftDetails_response){
        mrequestInterface_upload.shiftdetails_to_server(shiftDetails_response)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }

    /**
     * Posts the cash denominations counted at shift open, pairing with uploadshiftclosedeno_server
     * on the same upload service.
     */
    public void uploadshiftopendeno_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, Shift_Open_Denomination_response shiftOpenDeno_response){
        mrequestInterface_upload.shiftopendeno_to_server(shiftOpenDeno_response)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }
    /**
     * Posts bill number data. Success, failure and non-2xx replies follow the pattern described at
     * uploaddata_server.
     */
    public void uploaBillNumber_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, Bill_Number_response billNumber_response){
        mrequestInterface_upload.billnumber_to_server(billNumber_response)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }

    /**
     * Posts voucher expense entries through the upload service.
     */
    public void uploaVoucherExpense_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, Voucher_Expense_response voucherExpense_response){
        mrequestInterface_upload.voucherexpense_to_server(voucherExpense_response)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }

    /**
     * Posts voucher account heads. A caller that needs to know about rejected replies has only the
     * log, because a non-2xx status reaches no callback.
     */
    public void uploaVoucherAccountHead_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, Voucher_Account_Head_response account_head_response){
        mrequestInterface_upload.voucheraccountHead_to_server(account_head_response)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }

    /**
     * Posts feedback ratings. The questions they refer to are the ones getFeedback_master stores
     * by server id.
     */
    public void uploadFeedback_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, FeedbackratingUpload feedbackratingUpload){
        mrequestInterface_upload.feedback_to_server(feedbackratingUpload)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }

    /**
     * Posts credit master records. getCreditmaster later deletes and re-downloads only the rows
     * marked sync Y.
     */
    public void uploadCreditMaster_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, CreditMasterUpload creditMasterUpload){
        mrequestInterface_upload.creditmaster_to_server(creditMasterUpload)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }


    /**
     * Posts credit settlement records with the shared success and failure handling.
     */
    public void uploadCreditSettle_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, CreditSettleUpload creditSettleUpload){
        mrequestInterface_upload.creditsettle_to_server(creditSettleUpload)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }

    /**
     * Posts redeem details. getRedeem_details later deletes and re-downloads only the redeem rows
     * marked sync Y.
     */
    public void uploadRedeemDetails_server(final UploadResponseCallback callback, final NetworkResponse networkResponse, RedeemDetailsUpload redeemDetailsUpload){
        mrequestInterface_upload.redeemDetails_to_server(redeemDetailsUpload)
                .enqueue(new Callback<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        Log.e("Files upload", response.toString());
                        if (response.isSuccessful()) {
                            Log.e("Glowres",  response.body().toString());
                            callback.setResponse(response.body());
                            networkResponse.onNetworkResponse(callback);
                            Log.e("response",response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        networkResponse.onNetworkError(callback,t);

                        Log.e("Failed_response",t.getMessage());


                    }
                });
    }
    public void getLoyaltyTables(Context c) {

    }


    /**
     * Asks the server whether this device needs a sync. Group id, branch id and machine id are
     * joined into the query string by plain concatenation, and the request goes through the app's
     * RetrofitInstance rather than the services built here. An answer of exactly N opens the sync
     * popup. Any other status, or a failure, shows nothing.
     */
    public void autoSynch(Context c) {
        mcontext = c;
        NetworkEndPoints service = RetrofitInstance.getRetrofitInstance().create(NetworkEndPoints.class);
        Call<AutoSych_Model> call = service.autoSynch(SplashScreen.main_link+"autosync_status?groupid="
                +SecondLoginActivity.group_id+"&branch_id="+SecondLoginActivity.device_branch+"&machine="+SecondLoginActivity.macid);
        call.enqueue(new Callback<AutoSych_Model>() {
            @Override
            public void onResponse(Call<AutoSych_Model> call, Response<AutoSych_Model> response) {
                AutoSych_Model model = response.body();
                // The status is kept in the field, so the instance remembers the latest answer
                // after this callback returns.
                auto_synch = model.getStatus();
                if (auto_synch.equals("N")){
                    autoSynchPopoup();
                }
            }

            @Override
            public void onFailure(Call<AutoSych_Model> call, Throwable t) {

            }
        });
    }

    /**
     * Reports a finished sync to the server with the device ids, an app version and the stored
     * fcm_token. A missing token is sent as the text null, because the preference default is null
     * and string concatenation writes it that way. The dialog stays up until the reply or the
     * failure, and a failure's message is toasted.
     */
    public void SynchComplt(Context c){
        progressShow = new ProgressShow();
        pd = progressShow.progressDialogSync(c);
        pd.show();
        mcontext =c;
        NetworkEndPoints service = RetrofitInstance.getRetrofitInstance().create(NetworkEndPoints.class);
        SharedPreferences preferences = mcontext.getSharedPreferences("info",Context.MODE_PRIVATE);
        String fcm_token = preferences.getString("fcm_token",null);
        Call<AutoSych_Model> call = service.synchCmplt(SplashScreen.main_link+"autosync_complete?groupid="
                +SecondLoginActivity.group_id+"&branch_id="+SecondLoginActivity.device_branch+"&machine="+SecondLoginActivity.macid
        +"&app_version=2.4.5&fcm_token="+fcm_token);

        call.enqueue(new Callback<AutoSych_Model>() {
            @Override
            public void onResponse(Call<AutoSych_Model> call, Response<AutoSych_Model> response) {
                AutoSych_Model model = response.body();
                auto_synch = model.getStatus();
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<AutoSych_Model> call, Throwable t) {
                // Uses the method's own context parameter. Java lets the anonymous class capture
                // it because it is never reassigned.
                Toast.makeText(c, t.getMessage(), Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
        });
    }

    /**
     * Shows a two-button popup built from layout_log_pop and asks whether to sync now. It inflates
     * through mcontext, so autoSynch must have stored a context on this instance before the popup
     * opens.
     */
    public void autoSynchPopoup(){
        LayoutInflater inflater =
                (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.layout_log_pop,null);
        final Dialog logout_popup = new Popup().dialoglog(mcontext,customView);
        logout_popup.show();
        TextView headingTxt = (TextView) customView.findViewById(R.id.heading_txt);
        headingTxt.setText("Update found.Do you want to sync now?");

        Button login = (Button) customView.findViewById(R.id.positive);
        Button home = (Button) customView.findViewById(R.id.negative);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetch_data runs before the popup closes, and its result decides whether
                // completion is reported. When it returns false, the popup simply closes.
                Boolean upload = new Data_Upload(mcontext).Fetch_data();
                logout_popup.dismiss();
                if (upload){
                    // A new instance is built here rather than the shared one. It constructs fresh
                    // services with the current device_branch and gets its own dialog and context
                    // fields.
                    new NetworkService().SynchComplt(mcontext);
                }
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // The negative button only closes the popup and reports nothing, so a later
                // autoSynch answer of N shows the popup again.
                logout_popup.dismiss();
            }
        });




    }
}
