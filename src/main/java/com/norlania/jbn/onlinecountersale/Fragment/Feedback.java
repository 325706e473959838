/*
 * Collects a customer's rating for each question in tbl_feedback_master and stores one row per
 * question in tbl_feedback_rating. getFeedback loads the questions into review_list and a parallel
 * ratings list seeded with 0.0, and the inner adapter shows each question with a RatingBar that
 * writes changes back into ratings. The submit button checks the mobile and the name, then
 * check_already_rated looks for an earlier entry with the same mobile and bill_no and either
 * returns to Home or calls insert_into_db. That method requires every rating to be at least 1
 * before it inserts the rows and returns to Home.
 */
package com.norlania.jbn.onlinecountersale.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Activity.Home;
import com.norlania.jbn.onlinecountersale.ModelClass.FeedbackModel;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class Feedback extends Fragment {

    RecyclerView rec_feedback;
    EditText ed_mobile, ed_name, ed_review;
    SqliteClass sqliteClass;
    TextView btn_submit;
    FeeddbackAdapter feeddbackAdapter;
    /**
     * review_list and ratings are index-aligned: ratings.get(i) is the score for
     * review_list.get(i), and both are refilled together in getFeedback.
     */
    List<FeedbackModel> review_list = new ArrayList<>();
    List<Float> ratings = new ArrayList<>();

    /**
     * bill_no keeps its null start value within this class; feedback_text becomes null when the
     * review box is left empty.
     */
    String customer_name ="", customer_phone = "", bill_no = null, feedback_text="";


    public Feedback() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_feedback, container, false);

        getActivity().setTitle("FEEDBACK");

        rec_feedback = (RecyclerView) myView.findViewById(R.id.rec_feedback);
        ed_mobile = (EditText) myView.findViewById(R.id.ed_mobile);
        ed_name = (EditText) myView.findViewById(R.id.ed_name);
        ed_review = (EditText) myView.findViewById(R.id.ed_review);
        btn_submit = (TextView) myView.findViewById(R.id.btn_submit);
        sqliteClass = new SqliteClass(getActivity());

        /** call the function to get questions from master */
        getFeedback();


        rec_feedback.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rec_feedback.setLayoutManager(layoutManager);
        rec_feedback.setItemAnimator(new DefaultItemAnimator());
        feeddbackAdapter = new FeeddbackAdapter(review_list, getActivity());
        rec_feedback.setAdapter(feeddbackAdapter);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean mobNo;

                // length() counts raw text, so a field of only spaces gets past this check and is
                // caught by the digit test once spaces are removed.
                if (ed_mobile.length() < 1) {
                    ed_mobile.requestFocus();
                    Toast.makeText(getActivity(), "Enter Mobile", Toast.LENGTH_SHORT).show();
                } else {
                    /** get Mobile Number */
                    customer_phone = ed_mobile.getText().toString().trim();
                    // Removes inner spaces as well, so "98765 43210" becomes "9876543210".
                    customer_phone = customer_phone.replace(" ", "");

                    Boolean mIsNumber = false;
                    // Digits only; the length must then be exactly 10 for mobNo to stay true.
                    if (Pattern.matches("[0-9]+", customer_phone)) {
                        mIsNumber = true;
                    }

                    mobNo = mIsNumber;

                    if (mobNo == true) {
                        mobNo = customer_phone.length() == 10;

                    }

                    if (mobNo == true) {

                        if (ed_name.length() < 1) {
                            ed_name.requestFocus();
                            Toast.makeText(getActivity(), "Enter Name", Toast.LENGTH_SHORT).show();
                        } else {
                            /** get Name */
                            customer_name = ed_name.getText().toString().trim();

                            // A name of only spaces passes ed_name.length() but trims to empty, so
                            // it is checked again here.
                            if (customer_name.length() < 1) {
                                ed_name.requestFocus();
                                Toast.makeText(getActivity(), "Enter Name", Toast.LENGTH_SHORT).show();
                            } else {

                                // The review text is optional; an empty box leaves feedback_text
                                // null rather than an empty string.
                                if (ed_review.length() < 1) {
                                    feedback_text = null;
                                } else {
                                    feedback_text = ed_review.getText().toString().trim();
                                }

                                check_already_rated();
                            }
                        }

                    } else {
                        ed_mobile.requestFocus();
                        Toast.makeText(getActivity(), "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        return myView;
    }


    /**
     * Any existing row with the same mobile and bill_no counts as already rated; the cursor and
     * database are closed before the decision, so both branches start with the database released.
     */
    private void check_already_rated() {
        sqliteClass.open();

        String get_data = "select * from tbl_feedback_rating where fbr_customer_mobile='" + customer_phone + "' and fbr_bill_no='" + bill_no + "'";
        Cursor mData = sqliteClass.getterClass(get_data);
        boolean already_rated = mData.getCount() > 0;
        mData.close();
        sqliteClass.close();

        if (already_rated) {
            Toast.makeText(getActivity(), "Already Rated", Toast.LENGTH_SHORT).show();

            Intent it = new Intent(getActivity(), Home.class);
            it.putExtra("from", "");
            startActivity(it);

        } else {
            /** insert the review and other details into db */
            insert_into_db();
        }
    }

    /**
     * The progress dialog is shown before validation, so each branch below must dismiss it itself.
     */
    private void insert_into_db() {
        ProgressDialog progressDialog;
        ProgressShow progressShow = new ProgressShow();
        progressDialog = progressShow.progressDialog(getActivity());
        progressDialog.show();

        String entry_time = "";

        /** check all questions are rated for not */
        Boolean is_rated = true;

        // A question still at its seeded 0.0 fails here; with no questions the loop never runs,
        // is_rated stays true and the method reaches "Thank you" after inserting nothing.
        for (int ii = 0; ii < ratings.size(); ii++) {
            if (ratings.get(ii) < 1) {
                is_rated = false;
                break;
            }
        }

        if (is_rated == false){
            Toast.makeText(getActivity(), "Please Rate All Questions", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else {

            /** entry time now */
            try {

                @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                Date date1 = calendar.getTime();
                // Produces text in the form "yyyy-MM-dd HH:mm:ss"; if formatting throws,
                // entry_time stays the empty string and the rows are still inserted.
                entry_time = String.valueOf(dateFormat.format(date) + " " + timeFormat.format(date1));

                Log.e("time", entry_time);

            } catch (Exception e) {
                Log.e("time", e.getMessage());
            }

            /** escape single quotes for the SQL string literals */
            String safe_name = customer_name.replace("'", "''");
            String safe_text = feedback_text == null ? null : feedback_text.replace("'", "''");

            sqliteClass.open();
            /** loop for questions */
            for (int i = 0; i < review_list.size(); i++) {

                String insert_feedback = "insert into tbl_feedback_rating (fbr_customer_name,fbr_customer_mobile,fbr_entry_time,fbr_review_text,fbr_rating,fbr_bill_no)" +
                        "values('" + safe_name + "','" + customer_phone + "','" + entry_time + "','" + safe_text + "','" + String.valueOf(ratings.get(i)) + "','" + bill_no + "')";
                // The insert is run through getterClass, and the cursor it returns is closed
                // straight away on each pass.
                sqliteClass.getterClass(insert_feedback).close();
            }
            sqliteClass.close();
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Thank you", Toast.LENGTH_SHORT).show();

            Intent it = new Intent(getActivity(), Home.class);
            it.putExtra("from", "");
            startActivity(it);
        }
    }

    /**
     * Reads every question row, adding a FeedbackModel and a 0.0 rating for each, so both lists
     * end with one entry per question.
     */
    private void getFeedback() {
        sqliteClass.open();
        Cursor mData = sqliteClass.getterClass("select *from tbl_feedback_master");
        int mTotalOrderedCount = mData.getCount();
        review_list.clear();
        ratings.clear();

        if (mTotalOrderedCount > 0) {

            for (int i = 0; i < mTotalOrderedCount; i++) {
                // Looking up the column name and then its index again gives the same index as
                // getColumnIndex("fbm_id"), so this reads fbm_id as an int.
                int id = mData.getInt(mData.getColumnIndex(mData.getColumnName(mData.getColumnIndex("fbm_id"))));
                String data= mData.getString(mData.getColumnIndex(mData.getColumnName(mData.getColumnIndex("fbm_question"))));
                review_list.add(new FeedbackModel( id , data));

                ratings.add(i,0.0f);

                mData.moveToNext();
            }

        } else {
            // With no questions, an adapter over the empty list is attached here; onCreateView
            // then replaces it with its own adapter.
            feeddbackAdapter = new FeeddbackAdapter(review_list, getActivity());
            rec_feedback.setAdapter(feeddbackAdapter);

            feeddbackAdapter.notifyDataSetChanged();
        }

       mData.close();
       sqliteClass.close();
    }


    /**
     * Built with review_list in onCreateView, so list and the outer review_list are the same
     * object; binding reads the outer lists directly.
     */
    public class FeeddbackAdapter extends RecyclerView.Adapter<FeeddbackAdapter.MyViewHolder> {

        List<FeedbackModel> list;
        Context mcontex;

        public FeeddbackAdapter(List<FeedbackModel> recyclerViewModelList, Context context) {
            this.list = recyclerViewModelList;
            this.mcontex = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_recycle, parent, false);
            return new MyViewHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            final FeedbackModel feedbackModel = review_list.get(position);

            holder.txt_qstn.setText(feedbackModel.getFeedback_name());
            // The listener is removed before setRating so that showing a recycled row's stored
            // value cannot fire the listener left from its previous position and overwrite that
            // rating.
            holder.rating.setOnRatingBarChangeListener(null);
            holder.rating.setRating(ratings.get(position));

              holder.rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                  @Override
                  public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                   // The value is saved in two places: on the FeedbackModel and in ratings, and
                   // only ratings is read on submit.
                   float value = holder.rating.getRating();

                   review_list.get(position).setFeedback_rating(value);

                   // Removing and then adding at the same index replaces the value and keeps
                   // ratings the same size as review_list; position is the one captured at bind
                   // time.
                   ratings.remove(position);
                   ratings.add(position,value);

                  }
              });


        }

        @Override
        public int getItemCount() {
            // Counts the list passed to the constructor, which is the same object as review_list.
            return list.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView txt_qstn;
            RatingBar rating;

            public MyViewHolder(View view) {
                super(view);

                txt_qstn = (TextView) view.findViewById(R.id.txt_qstn);
                rating = (RatingBar) view.findViewById(R.id.rating);

            }
        }
    }

}
