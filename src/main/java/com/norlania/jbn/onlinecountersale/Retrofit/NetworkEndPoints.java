/*
 * Declares the HTTP calls that push local records to the server and pull master data back.
 * Retrofit builds the implementation, and each method returns a Call that the caller must execute
 * or enqueue before anything is sent. Every upload method POSTs to the same relative path,
 * data_sync_tocloud, so the request body's type and content are all that separate a bill upload
 * from a shift or voucher upload. Download methods GET fixed relative paths, which resolve against
 * the Retrofit instance's base URL. Methods with a bare @GET or @POST and an @Url argument instead
 * take the whole address at call time, so the caller builds any query string.
 */
package com.norlania.jbn.onlinecountersale.Retrofit;

import com.norlania.jbn.onlinecountersale.RetrofitModel.AutoSych_Model;
import com.norlania.jbn.onlinecountersale.RetrofitModel.BillMasterMain_S;
import com.norlania.jbn.onlinecountersale.RetrofitModel.BranchMasterMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Cat_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.CompanyMasterMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.CreditSettleMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.CreditmasterMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Denomination_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Discount_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Email_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.FeedbackmasterMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Loyalty_regMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Loyalty_settingsMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Menu_Cat_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Menumaster_Main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Portion_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.ReddeemMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.SmsModel;
import com.norlania.jbn.onlinecountersale.RetrofitModel.StateMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.TaxMaster_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.UnitmasterMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.UploadResult;
import com.norlania.jbn.onlinecountersale.RetrofitModel.User_main;
import com.norlania.jbn.onlinecountersale.SignUp.signup_pojo.BranchInfo;
import com.norlania.jbn.onlinecountersale.SignUp.signup_pojo.CurrentPlan;
import com.norlania.jbn.onlinecountersale.SignUp.signup_pojo.PlanDetailsMain;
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

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Holds no state. A Call from any method can be executed only once, so a retry needs a fresh call
 * to the method or Call.clone(). Response bodies are turned into the declared model types by the
 * converter registered on the Retrofit instance.
 */
public interface NetworkEndPoints {

    //*********************************Upload***********************************
    @POST("data_sync_tocloud")
    Call<UploadResult> billmaster_to_server(@Body Billmaster_response billmaster_response);

    /**
     * Shares its path with billmaster_to_server and differs only in the FeedbackratingUpload body,
     * so renaming or dropping that model's serialized fields changes what the server receives for
     * feedback.
     */
    @POST("data_sync_tocloud")
    Call<UploadResult> feedback_to_server(@Body FeedbackratingUpload model);

    /**
     * Bill details go in a separate request from the bill master. Nothing in this interface orders
     * the two, so any order the server needs is up to the caller.
     */
    @POST("data_sync_tocloud")
    Call<UploadResult> billdetails_to_server(@Body Billdetails_response billdetails_response);

    /**
     * Uploads login records through the same shared sync path.
     */
    @POST("data_sync_tocloud")
    Call<UploadResult> login_to_server(@Body Login_response login_response);

    @POST("data_sync_tocloud")
    Call<UploadResult> creditmaster_to_server(@Body CreditMasterUpload model);

    @POST("data_sync_tocloud")
    Call<UploadResult> creditsettle_to_server(@Body CreditSettleUpload model);

    @POST("data_sync_tocloud")
    Call<UploadResult> loyalty_reg_to_server(@Body Loyatly_regUploadModel model);

    @POST("data_sync_tocloud")
    Call<UploadResult> redeemDetails_to_server(@Body RedeemDetailsUpload model);

    @POST("data_sync_tocloud")
    Call<UploadResult> shiftcardclose_to_server(@Body Shift_Card_Close_response model);

    @POST("data_sync_tocloud")
    Call<UploadResult> shiftcardopen_to_server(@Body Shift_Card_Open_response model);

    @POST("data_sync_tocloud")
    Call<UploadResult> shiftclosedeno_to_server(@Body Shift_Close_Denomination_response model);

    @POST("data_sync_tocloud")
    Call<UploadResult> shiftdetails_to_server(@Body Shift_Details_response model);

    @POST("data_sync_tocloud")
    Call<UploadResult> billnumber_to_server(@Body Bill_Number_response model);

    @POST("data_sync_tocloud")
    Call<UploadResult> shiftopendeno_to_server(@Body Shift_Open_Denomination_response model);

    @POST("data_sync_tocloud")
    Call<UploadResult> devicesettings_to_server(@Body Devicesettings_response model);

    /**
     * Carries the day-close payload. Unlike its neighbours, the method name does not name the
     * entity, so search by Dayclose_response to find its callers.
     */
    @POST("data_sync_tocloud")
    Call<UploadResult> upload_to_server(@Body Dayclose_response dayclose_response);

    @POST("data_sync_tocloud")
    Call<UploadResult> voucherexpense_to_server(@Body Voucher_Expense_response model);

    @POST("data_sync_tocloud")
    Call<UploadResult> kotcancel_to_server(@Body KOTCancel_response model);

    @POST("data_sync_tocloud")
    Call<UploadResult> cardpayment_to_server(@Body CardPayment_response model);

    /**
     * Last of the uploads. Each of them returns UploadResult, whatever the body type.
     */
    @POST("data_sync_tocloud")
    Call<UploadResult> voucheraccountHead_to_server(@Body Voucher_Account_Head_response model);


    //********************Download**************************
    @GET("Taxmaster")
    Call<TaxMaster_main> getTaxmaster();

    /**
     * Sends no parameters, so which company or branch the menu belongs to is not chosen here. The
     * reply is parsed as Menumaster_Main.
     */
    @GET("MenuMaster")
    Call<Menumaster_Main> getMenuMaster();

    @GET("FeedbackMaster")
    Call<FeedbackmasterMain> getFeedbackmaster();

    @GET("credit_master")
    Call<CreditmasterMain> getCreditmaster();

    @GET("credit_settle_master")
    Call<CreditSettleMain> getCreditsettle();

    @GET("loyalty_reg")
    Call<Loyalty_regMain> getLoyalty_reg();

    @GET("loyalty_settings")
    Call<Loyalty_settingsMain> getLoyalty_settings();

    @GET("redeem_details")
    Call<ReddeemMain> getRedeem_details();

    @GET("bill_master")
    Call<BillMasterMain_S> getBillmaster();

    /**
     * Category, PaymentMode, Subcategory, Regenerationreason, Unitmaster, Baseunitmaster,
     * BankMaster and Preferencemaster all parse into Cat_main, so a change to that model affects
     * each of these downloads.
     */
    @GET("Category")
    Call<Cat_main> getCategories();

    /**
     * Payment modes reuse the category model rather than having their own.
     */
    @GET("PaymentMode")
    Call<Cat_main> getPaymentModes();

    @GET("Subcategory")
    Call<Cat_main> getsubcategory();

    @GET("branch_details")
    Call<BranchMasterMain> getBranch();

    @GET
    Call<UnitmasterMain> getUnimaster(@Url String url);

    /**
     * Posts an Email_main body to bill_main_send and reads the reply as AutoSych_Model, the same
     * type the sync calls return.
     */
    @POST("bill_main_send")
    Call<AutoSych_Model> send_email(@Body Email_main body);

    @GET("Regenerationreason")
    Call<Cat_main> getregenerationReason();

    /**
     * Branch info comes from a caller-built URL, unlike getBranch, which uses a fixed path.
     */
    @GET
    Call<BranchInfo> getBranchInfo(@Url String ifn);

    @GET("Unitmaster")
    Call<Cat_main> getUnitMaster();

    @GET("Baseunitmaster")
    Call<Cat_main> getBsseUnitMaster();

    @GET("Denominations")
    Call<Denomination_main> getDenomination();

    @GET("Maincategory")
    Call<Menu_Cat_main> getMenu_cat();

    @GET("BankMaster")
    Call<Cat_main> getBankmaster();

    @GET("Discountmaster")
    Call<Discount_main> getDiscountMaster();

    @GET("Portionmaster")
    Call<Portion_main> getPortionMaster();

    @GET("Preferencemaster")
    Call<Cat_main> getPreferenceMaster();

    /**
     * The caller supplies the full sync address, including any query parameters the server needs.
     */
    @GET
    Call<AutoSych_Model> autoSynch(@Url String ifn);

    @POST
    Call<AutoSych_Model> synchCmplt(@Url String ifn);

    /**
     * Downloads the branch's users into User_main.
     */
    @GET("branch_users")
    Call<User_main> getUsers();

    //************* RESTAURANT Login/Sign up************

    @GET("ctype_master")
    Call<CompanyMasterMain> get_company_types();

    //get all states
    @GET("state_master")
    Call<StateMain> get_states();

    //plan details
    @GET("plan_details")
    Call<PlanDetailsMain> get_plan_details();

    //user new_register
    @FormUrlEncoded
    @POST("new_register")
    Call<SmsModel> new_register(@FieldMap HashMap<String, String> map);

    //register company
    @FormUrlEncoded
    @POST("final_register")
    Call<SmsModel> register_company(@FieldMap HashMap<String, String> map);

    //save_payu_response
    @POST("payment_details")
    Call<Object> savePayudetails(@Body HashMap<String, String> map);

    //get current plan details
    @GET
    Call<CurrentPlan> get_current_plan_details(@Url String ifn);

    //Verify OTP
    @GET
    Call<SmsModel> verify_otp(@Url String ifn);

}
