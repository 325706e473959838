/*
 * Turns one stored bill into a customer message and sends it by SMS, WhatsApp or email. Each of
 * sms_bill, whatsapp_bill and email_bill opens SqliteClass and reads the bill's contact from
 * tbl_billmaster. It then reads the live lines of tbl_bill_details and the bill totals, and pads
 * columns to fixed widths before handing the result to a Retrofit call, a WhatsApp link intent or
 * the email endpoint via call_api. When an SMS or WhatsApp bill has no customer number,
 * customerNumberPopoup asks for one, writes it back through the dbClass the bill method opened,
 * and runs that bill method again. The text pieces are instance fields that keep their values
 * between calls, and done is only ever set to true, so the returned flag reports that sending was
 * started, not that a message arrived.
 */
package com.norlania.jbn.onlinecountersale.SupportClasss;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlania.jbn.onlinecountersale.Activity.Home;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.Activity.SplashScreen;
import com.norlania.jbn.onlinecountersale.Network.RetrofitInstance;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.Retrofit.NetworkEndPoints;
import com.norlania.jbn.onlinecountersale.RetrofitIntances.SmsInterface;
import com.norlania.jbn.onlinecountersale.RetrofitModel.AutoSych_Model;
import com.norlania.jbn.onlinecountersale.RetrofitModel.EmailItems;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Email_main;
import com.norlania.jbn.onlinecountersale.RetrofitModel.SmsModel;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity.decimal;

/**
 * Holds the activity it was built with plus the message pieces assembled during a send. The send
 * methods write these fields rather than locals, so a second send on the same instance starts from
 * what the first left in iteme_text, Tax and total_items.
 */
public class SMS {
    Activity activity;
    /**
     * Dialog asking for a missing customer number; created by customerNumberPopoup and dismissed
     * there or in saveContact.
     */
    Dialog logout_popup;
    /**
     * Result flag returned by all three bill methods. It is set once a contact is present (and,
     * for WhatsApp and email, once the branch setting is Y), and nothing resets it to false, so it
     * stays true for later calls on this instance.
     */
    boolean done = false;
    /**
     * Database helper opened by each bill method; customerNumberPopoup and saveContact write
     * through it, so they rely on a bill method having assigned it first.
     */
    SqliteClass dbClass;
    /**
     * Full body of the latest SMS or WhatsApp text, assembled from the pieces below.
     */
    String sms_text;
    String itemTotal;
    /**
     * Item lines accumulated row by row; it is appended to and never cleared here, so it grows
     * across calls on one instance.
     */
    String iteme_text = "";
    /**
     * Label that gets ': ' plus the row count appended after the item loop; it is appended to, not
     * replaced.
     */
    String total_items = "Total Items";
    /**
     * Discount holds the whole labelled discount line for SMS and WhatsApp but only the label for
     * email. Discount_value is filled by email_bill with the formatted amount, or '0' when there
     * is no discount, so Double.parseDouble can always read it.
     */
    String Discount = "", Discount_value = "";
    /**
     * Subtotal after discount: a padded 'Total :' line for SMS and WhatsApp, or a bare number (or
     * '0') for email.
     */
    String DiscountTotal = "";
    /**
     * Unit takes the portion text of the latest long-named non-Portion item; Tax collects one line
     * per entry of the bill's tax JSON.
     */
    String Unit = "", Tax = "";
    /**
     * These stay empty unless the bill's matching value is above zero, so their lines drop out of
     * the message on a fresh instance.
     */
    String RoundOff = "", redeem = "", points = "", total_pts = "";

    public SMS(Activity activity) {
        this.activity = activity;
    }

    /**
     * Doubles every single quote so the value can sit inside a '...' SQL literal, e.g. a'b becomes
     * a''b. A null argument comes back as null, which string concatenation then writes as the text
     * null.
     */
    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds the SMS text for billno and sends it through the send_sms_report endpoint in the
     * background. With no customer number it opens the number popup instead and returns without
     * sending. The returned done reflects that a number was present and the text was built, not
     * the later server answer.
     */
    public boolean sms_bill(final Context mcontext, final String billno) {
        try {
            dbClass = new SqliteClass(mcontext);
            dbClass.open();
            Double subtotal, subtotal_final, bill_total, discountvalue, net_amt, roundoffvalue;
            String discountlabel, discountmode, tax_details, tax_name, tax_value, cal_tax_value, cnmame, cnumber, cvehno, netamt;
            String customer_no = "";
            // The first query only fetches the stored number; an empty value sends control to the
            // popup branch at the end.
            String query = "select tab_c_no from tbl_billmaster where tab_billno='" + sqlLiteral(billno) + "'";
            Cursor c = dbClass.getterClass(query);
            if (c.getCount() > 0) {
                customer_no = c.getString(c.getColumnIndex("tab_c_no"));
            }
            if (!customer_no.equals("")) {
                // Only lines with a quantity above the literal '0' and a status other than
                // Cancelled go into the message.
                query = "select * from tbl_bill_details where ter_orderno='" + sqlLiteral(billno) + "' " +
                        "and ter_qty>'0' and ter_status!='Cancelled'";
                c = dbClass.getterClass(query);
                // When the bill has no live lines no SMS is sent, but done is still set to true
                // further down.
                if (c.getCount() > 0) {
                    // One pass per detail row; moveToNext at the end of each pass keeps every read
                    // inside the loop on the current line.
                    for (int i = 0; i < c.getCount(); i++) {
                        String menu_name = c.getString(c.getColumnIndex("ter_menuname"));
                        String qty = c.getString(c.getColumnIndex("ter_qty"));
                        String portion = c.getString(c.getColumnIndex("ter_portion"));
                        String iterate_rate = c.getString(c.getColumnIndex("ter_rate"));
                        // Rates are formatted with the shared decimal pattern, so their length,
                        // and therefore the padding below, depends on that pattern.
                        String rate = String.valueOf(String.format(decimal, Double.parseDouble(iterate_rate)));
                        String iterate_rate_wt = c.getString(c.getColumnIndex("ter_rate_with_tax"));
                        String rate_wt = String.valueOf(String.format(decimal, Double.parseDouble(iterate_rate_wt)));
                        String rate_type = c.getString(c.getColumnIndex("ter_rate_type"));
                        String itemDiscount = c.getString(c.getColumnIndex("ter_discount_value"));
                        String iitemTax = c.getString(c.getColumnIndex("ter_tax_value"));

                        // item_name starts as name plus bracketed portion; portion_str keeps the
                        // bracketed portion alone for a possible separate line.
                        String item_name = menu_name + " (" + portion + ")";
                        String portion_str = "(" + portion + ")";

                        // the message travels in the URL, so spaces and newlines are written pre-encoded
                        if (item_name.length() < 11) {
                            // Short names (under 11 characters including the portion) are padded
                            // on the right to exactly 11, e.g. 'Tea (Cup)' with 9 characters gains
                            // 2 spaces.
                            int emptyspace = 11 - item_name.length();
                            for (int p = 0; p < emptyspace; p++) {
                                item_name = item_name.concat(" ");
                            }
                            // Quantity is right-aligned to 3 visible characters: one digit gets
                            // two encoded spaces, two digits get one. The padded string is no
                            // longer 2 characters long, so the second check does not fire again.
                            if (qty.length() == 1) {
                                qty = "%20%20" + qty;
                            }
                            if (qty.length() == 2) {
                                qty = "%20" + qty;
                            }
                            // Each rate check adds encoded spaces so the rate shows 7 characters
                            // wide; a 5-character rate gains '%20%20'. A padded value is at least
                            // 9 characters long, so it never matches a later check in this chain.
                            if (rate.length() == 1) {
                                rate = "%20%20%20%20%20%20" + rate;
                            }
                            if (rate.length() == 2) {
                                rate = "%20%20%20%20%20" + rate;
                            }
                            if (rate.length() == 3) {
                                rate = "%20%20%20%20" + rate;
                            }
                            if (rate.length() == 4) {
                                rate = "%20%20%20" + rate;
                            }
                            if (rate.length() == 5) {
                                rate = "%20%20" + rate;
                            }
                            if (rate.length() == 6) {
                                rate = "%20" + rate;
                            }

                            // Same 7-wide right alignment for the tax-inclusive rate, with the
                            // same guarantee that a padded value skips the later checks.
                            if (rate_wt.length() == 1) {
                                rate_wt = "%20%20%20%20%20%20" + rate_wt;
                            }
                            if (rate_wt.length() == 2) {
                                rate_wt = "%20%20%20%20%20" + rate_wt;
                            }
                            if (rate_wt.length() == 3) {
                                rate_wt = "%20%20%20%20" + rate_wt;
                            }
                            if (rate_wt.length() == 4) {
                                rate_wt = "%20%20%20" + rate_wt;
                            }
                            if (rate_wt.length() == 5) {
                                rate_wt = "%20%20" + rate_wt;
                            }
                            if (rate_wt.length() == 6) {
                                rate_wt = "%20" + rate_wt;
                            }

                            // Columns are joined with '->', and this branch ends the line with an
                            // encoded newline, so any Dis- or Tax- note added below lands on the
                            // next line.
                            item_name = item_name + "%20";
                            item_name = item_name + "->" + qty + "->" + rate + "->" + rate_wt + "%0A";
                        } else {
                            // For long names, unless the rate type is Portion, the bracketed
                            // portion is dropped from the name and printed on its own line
                            // afterwards. The name is then cut or padded to 11 characters, while a
                            // Portion item keeps its bracket and is simply cut.
                            if (!rate_type.equals("Portion")) {
                                item_name = menu_name;
                            }
                            if (item_name.length() > 11) {
                                // Example: 'Chicken Biryani (Full)' with rate type Portion is cut
                                // to 'Chicken Bir'; with another rate type 'Chicken Biryani' is
                                // cut to the same 11 characters and '(Full)' follows on its own
                                // line.
                                item_name = item_name.substring(0, 11);
                            } else {
                                int emptyspace = 11 - item_name.length();
                                for (int p = 0; p < emptyspace; p++) {
                                    item_name = item_name.concat(" ");
                                }
                            }
                            // Quantity and both rates get the same padding as in the short-name
                            // branch above.
                            if (qty.length() == 1) {
                                qty = "%20%20" + qty;
                            }
                            if (qty.length() == 2) {
                                qty = "%20" + qty;
                            }
                            if (rate.length() == 1) {
                                rate = "%20%20%20%20%20%20" + rate;
                            }
                            if (rate.length() == 2) {
                                rate = "%20%20%20%20%20" + rate;
                            }
                            if (rate.length() == 3) {
                                rate = "%20%20%20%20" + rate;
                            }
                            if (rate.length() == 4) {
                                rate = "%20%20%20" + rate;
                            }
                            if (rate.length() == 5) {
                                rate = "%20%20" + rate;
                            }
                            if (rate.length() == 6) {
                                rate = "%20" + rate;
                            }

                            if (rate_wt.length() == 1) {
                                rate_wt = "%20%20%20%20%20%20" + rate_wt;
                            }
                            if (rate_wt.length() == 2) {
                                rate_wt = "%20%20%20%20%20" + rate_wt;
                            }
                            if (rate_wt.length() == 3) {
                                rate_wt = "%20%20%20%20" + rate_wt;
                            }
                            if (rate_wt.length() == 4) {
                                rate_wt = "%20%20%20" + rate_wt;
                            }
                            if (rate_wt.length() == 5) {
                                rate_wt = "%20%20" + rate_wt;
                            }
                            if (rate_wt.length() == 6) {
                                rate_wt = "%20" + rate_wt;
                            }

                            // No trailing newline here, so Dis- and Tax- notes follow on the same
                            // line, or on the portion line when one was added.
                            item_name = item_name + "%20";
                            item_name = item_name + "->" + qty + "->" + rate + "->" + rate_wt;
                            if (!rate_type.equals("Portion")) {
                                // Unit keeps the portion of the latest such item; the message
                                // itself uses portion_str directly.
                                Unit = portion_str;
                                item_name = item_name + "%0A" + portion_str;
                            }
                        }

                        // Each item is preceded by an encoded newline and followed by one below,
                        // with discount and tax notes in between when they are above zero.
                        iteme_text = iteme_text + "%0A" + item_name;

                        // ter_discount_value and ter_tax_value must parse as numbers; a null or
                        // non-numeric value throws, and the outer catch ends the whole send.
                        if (Double.parseDouble(itemDiscount) > 0) {
                            iteme_text = iteme_text + " " + "Dis-" + itemDiscount;
                        }
                        if (Double.parseDouble(iitemTax) > 0) {
                            iteme_text = iteme_text + " " + "Tax-" + iitemTax;
                        }

                        iteme_text = iteme_text + "%0A";
                        c.moveToNext();
                    }
                    // The count comes from the filtered query, so cancelled and zero-quantity
                    // lines are not counted, e.g. 3 live lines give 'Total Items: 3'.
                    String title = String.valueOf(c.getCount());
                    total_items = total_items + ": " + title;

                    dbClass.open();
                    // Second read of the bill header, this time of every column; totals, discount,
                    // tax JSON and loyalty figures feed the message.
                    query = "select * from tbl_billmaster where tab_billno='" + sqlLiteral(billno) + "'";
                    c = dbClass.getterClass(query);
                    for (int j = 0; j < c.getCount(); j++) {

                        discountvalue = c.getDouble(c.getColumnIndex("tab_discountvalue"));
                        subtotal = c.getDouble(c.getColumnIndex("tab_subtotal"));
                        subtotal_final = c.getDouble(c.getColumnIndex("tab_subtotal_final"));
                        bill_total = c.getDouble(c.getColumnIndex("tab_total"));
                        roundoffvalue = c.getDouble(c.getColumnIndex("tab_roundoff_value"));
                        net_amt = c.getDouble(c.getColumnIndex("tab_netamt"));

                        tax_details = c.getString(c.getColumnIndex("tab_tax_details"));
                        discountlabel = c.getString(c.getColumnIndex("tab_discount_label"));
                        discountmode = c.getString(c.getColumnIndex("tab_discount_mode"));

                        cnmame = c.getString(c.getColumnIndex("tab_c_name"));
                        cnumber = c.getString(c.getColumnIndex("tab_c_no"));
                        cvehno = c.getString(c.getColumnIndex("tab_c_veh_no"));
                        Double duepay = c.getDouble(c.getColumnIndex("tab_amountpaid"));
                        Double balance = c.getDouble(c.getColumnIndex("tab_amountbalace"));
                        Double cash = c.getDouble(c.getColumnIndex("tab_transactionamount"));
                        String comp = c.getString(c.getColumnIndex("tab_complimentary"));
                        String billstatus = c.getString(c.getColumnIndex("tab_status"));
                        double tab_redeem_amount = c.getDouble(c.getColumnIndex("tab_redeem_amount"));
                        int tab_pts_earned = c.getInt(c.getColumnIndex("tab_pts_earned"));
                        int tab_total_pts = c.getInt(c.getColumnIndex("tab_total_pts"));

                        // Loyalty lines appear only for positive values. redeem ends with an
                        // encoded newline because it sits before the payable line, while points
                        // and total_pts start with one because they come after it.
                        if (tab_redeem_amount > 0) {
                            redeem = (mcontext.getString(R.string.redeemed_amount) + ": " + String.format(decimal, tab_redeem_amount)) + "%0A";
                        }
                        if (tab_pts_earned > 0) {
                            points = ("%0A" + mcontext.getString(R.string.earned_points) + ": ") + String.valueOf(tab_pts_earned);
                        }
                        if (tab_total_pts > 0) {
                            total_pts = ("%0A" + mcontext.getString(R.string.total_points) + ": ") + String.valueOf(tab_total_pts);
                        }

                        // A 'Manual' label is shown as 'Discount'. A null label or the text 'null'
                        // is normalised to the string 'null', which the check below treats as no
                        // discount.
                        if ("Manual".equals(discountlabel)) {
                            discountlabel = "Discount";
                            if (discountmode.equals("P")) {
                                String discount_of = c.getString(c.getColumnIndex("tab_discount_of"));
                            }
                        } else if (discountlabel == null || discountlabel.equals("null")) {
                            discountlabel = "null";
                        }

                        // The subtotal is left-padded with spaces to 8 characters: a 6-character
                        // value gains 2 spaces, a 1-character value 7, and values of 8 or more
                        // characters pass unchanged. Unlike the item columns, these are literal
                        // spaces rather than %20.
                        String total = String.valueOf(String.format(decimal, subtotal));
                        if (total.length() == 7) {
                            total = " " + total;
                        } else if (total.length() == 6) {
                            total = "  " + total;
                        } else if (total.length() == 5) {
                            total = "   " + total;
                        } else if (total.length() == 4) {
                            total = "    " + total;
                        } else if (total.length() == 3) {
                            total = "     " + total;
                        } else if (total.length() == 2) {
                            total = "      " + total;
                        } else if (total.length() == 1) {
                            total = "       " + total;
                        }
                        itemTotal = "Total : " + total;
                        // Discount and discounted-total lines are only built when a real label
                        // exists; otherwise Discount and DiscountTotal keep whatever they held
                        // before, which is empty on a fresh instance.
                        if (!discountlabel.equals("null")) {
                            if (!(discountlabel == null || discountlabel.equals("null") || discountlabel.equals("NULL"))) {
                                if (discountlabel.length() < 26) {
                                    if (discountmode.equals("P")) {
                                    } else if (discountmode.equals("v")) {
                                    }
                                }
                                // The discount line shows the label, ': ' and the formatted
                                // discount value without padding. The after-discount subtotal
                                // below gets the same 8-character padding as the first total.
                                String discount = String.valueOf(String.format(decimal, discountvalue));

                                discount = discountlabel + ": " + discount;
                                Discount = discount + "%0A";

                                total = String.valueOf(String.format(decimal, subtotal_final));
                                if (total.length() == 7) {
                                    total = " " + total;
                                } else if (total.length() == 6) {
                                    total = "  " + total;
                                } else if (total.length() == 5) {
                                    total = "   " + total;
                                } else if (total.length() == 4) {
                                    total = "    " + total;
                                } else if (total.length() == 3) {
                                    total = "     " + total;
                                } else if (total.length() == 2) {
                                    total = "      " + total;
                                } else if (total.length() == 1) {
                                    total = "       " + total;
                                }

                                total = "Total : " + total;
                                DiscountTotal = total + "%0A";
                            }
                        }

                        String tax = "";
                        try {
                            // tab_tax_details is read as a JSON array of objects with name, value
                            // and tax_value. Each entry adds one 'name :amount' line to Tax using
                            // value, with the name cut to 20 characters and the amount padded to
                            // 8.
                            JSONArray jsonarray = new JSONArray(tax_details);
                            int count = jsonarray.length();
                            if (count > 0) {
                                for (int t = 0; t < count; t++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(t);
                                    tax_name = jsonobject.getString("name");
                                    tax_value = jsonobject.getString("value");
                                    cal_tax_value = jsonobject.getString("tax_value");
                                    Double net = Double.parseDouble(tax_value);
                                    String itemsumTax = String.valueOf(String.format(decimal, (net)));
                                    String name = tax_name.substring(0, Math.min(20, tax_name.length()));

                                    if (itemsumTax.length() == 7) {
                                        itemsumTax = " " + itemsumTax;
                                    } else if (itemsumTax.length() == 6) {
                                        itemsumTax = "  " + itemsumTax;
                                    } else if (itemsumTax.length() == 5) {
                                        itemsumTax = "   " + itemsumTax;
                                    } else if (itemsumTax.length() == 4) {
                                        itemsumTax = "    " + itemsumTax;
                                    } else if (itemsumTax.length() == 3) {
                                        itemsumTax = "     " + itemsumTax;
                                    } else if (itemsumTax.length() == 2) {
                                        itemsumTax = "      " + itemsumTax;
                                    } else if (itemsumTax.length() == 1) {
                                        itemsumTax = "       " + itemsumTax;
                                    }

                                    tax = name + " :" + itemsumTax;
                                    Tax = Tax + tax + "%0A";
                                }
                            }
                        } catch (Exception ex) {
                            Log.e("msg", ex.getMessage());
                        }

                        // Only a positive round-off is printed; zero or a negative value leaves
                        // RoundOff as it was.
                        if (roundoffvalue > 0) {
                            RoundOff = "Round Off:" + String.format(decimal, roundoffvalue);
                            RoundOff = RoundOff + "%0A";
                        }
                        // Net payable is the currency, a space and the formatted net amount. Every
                        // length from 3 to 7 is padded to 8, and because the checks run from 7
                        // downward a padded value never matches a later one; a 2-character value
                        // gets a colon in front instead.
                        netamt = (SecondLoginActivity.currency + " ") + String.format(decimal, (net_amt));
                        if (netamt.length() == 7) {
                            netamt = " " + netamt;
                        }
                        if (netamt.length() == 6) {
                            netamt = "  " + netamt;
                        }
                        if (netamt.length() == 5) {
                            netamt = "   " + netamt;
                        }
                        if (netamt.length() == 4) {
                            netamt = "    " + netamt;
                        }
                        if (netamt.length() == 3) {
                            netamt = "     " + netamt;
                        }
                        if (netamt.length() == 2) {
                            netamt = ":" + netamt;
                        }

                        netamt = "TOTAL PAYABLE : " + netamt;
                        // Assembly order: items, a blank line, the count, the subtotal, the
                        // optional discount pair, tax lines, round-off, redeemed amount, the
                        // payable line, then the points lines.
                        sms_text = iteme_text + "%0A%0A" + total_items + "%0A" + itemTotal + "%0A" + Discount + DiscountTotal + Tax + RoundOff + redeem + netamt + points + total_pts;
                        // The greeting and text are put into the query string by concatenation.
                        // The number and branch name go in as they are, and only the %20 and %0A
                        // sequences written above are already encoded.
                        String url = SplashScreen.main_link + "send_sms_report?phone=" + customer_no + "&msg=Thank You For Your Purchase at " + Home.branch_name + "%0A" + sms_text;
                        SmsInterface apiService = RetrofitInstance.getRetrofitInstance().create(SmsInterface.class);
                        // sendSms takes the full URL built above; the call is queued in the
                        // background, so this method returns before the server answers.
                        Call<SmsModel> call = apiService.sendSms(url);
                        call.enqueue(new Callback<SmsModel>() {
                            @Override
                            public void onResponse(Call<SmsModel> call, Response<SmsModel> response) {
                                // A msg of exactly 'success' shows 'Sms sent'; any other msg is
                                // shown as it is in a toast.
                                String m = response.body().getMsg();
                                if ("success".equals(m)) {
                                    Toast.makeText(mcontext, "Sms sent", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mcontext, "" + m, Toast.LENGTH_SHORT).show();

                                }
                            }

                            // A network failure is only logged; the user sees no message.
                            public void onFailure(Call<SmsModel> call, Throwable t) {
                                Log.e("msg6", t.getMessage());
                            }
                        });
                    }
                    done = true;
                }

                // Reached whenever a customer number exists, even if no detail rows matched.
                done = true;
            } else {
                // No number: the popup collects one, saves it and calls sms_bill again with type
                // S.
                customerNumberPopoup(mcontext, billno, "S");
            }
        } catch (Exception e) {
            // Any exception while reading or formatting ends the send, and done keeps its previous
            // value.
            Log.e("print err", e.getMessage());
        }
        return done;
    }

    /**
     * Builds the same bill summary as plain text with real newlines and opens a WhatsApp send link
     * for the customer's number. It needs both a stored number and d_whatsapp_bill set to 'Y' for
     * the device's branch. A missing number opens the popup with type W, while a disabled setting
     * only shows a toast.
     */
    public boolean whatsapp_bill(final Context mcontext, final String billno) {
        try {
            dbClass = new SqliteClass(mcontext);
            dbClass.open();
            Double subtotal, subtotal_final, bill_total, discountvalue, net_amt, roundoffvalue;
            String discountlabel, discountmode, tax_details, tax_name, tax_value, cal_tax_value, cnmame, cnumber, cvehno, netamt;

            String customer_no = "";
            String query = "select tab_c_no from tbl_billmaster where tab_billno='" + sqlLiteral(billno) + "'";
            Cursor c = dbClass.getterClass(query);
            if (c.getCount() > 0) {
                customer_no = c.getString(c.getColumnIndex("tab_c_no"));
            }
            String isEnabled = "N";
            if (!customer_no.equals("")) {
                // The per-branch switch is read from tbl_device_settings; isEnabled stays 'N' when
                // no row matches, which blocks sending.
                query = "select d_whatsapp_bill from tbl_device_settings where branch_id='" + sqlLiteral(SecondLoginActivity.device_branch) + "'";
                c = dbClass.getterClass(query);
                if (c.getCount() > 0) {
                    isEnabled = c.getString(c.getColumnIndex("d_whatsapp_bill"));
                }
                if (isEnabled.equals("Y")) {
                    query = "select * from tbl_bill_details where ter_orderno='" + sqlLiteral(billno) + "' " +
                            "and ter_qty>'0' and ter_status!='Cancelled'";
                    c = dbClass.getterClass(query);
                    // With a number and the setting on but no live lines, nothing is opened, yet
                    // done still becomes true at the end of this branch.
                    if (c.getCount() > 0) {
                        for (int i = 0; i < c.getCount(); i++) {
                            String menu_name = c.getString(c.getColumnIndex("ter_menuname"));
                            String qty = c.getString(c.getColumnIndex("ter_qty"));
                            String portion = c.getString(c.getColumnIndex("ter_portion"));
                            String iterate_rate = c.getString(c.getColumnIndex("ter_rate"));
                            String rate = String.valueOf(String.format(decimal, Double.parseDouble(iterate_rate)));
                            String iterate_rate_wt = c.getString(c.getColumnIndex("ter_rate_with_tax"));
                            String rate_wt = String.valueOf(String.format(decimal, Double.parseDouble(iterate_rate_wt)));
                            String rate_type = c.getString(c.getColumnIndex("ter_rate_type"));
                            String itemDiscount = c.getString(c.getColumnIndex("ter_discount_value"));
                            String iitemTax = c.getString(c.getColumnIndex("ter_tax_value"));

                            String item_name = menu_name + " (" + portion + ")";
                            String portion_str = "(" + portion + ")";

                            // Names here are padded or cut to 15 characters, wider than the SMS
                            // layout's 11. Plain spaces are used because the whole text is
                            // URL-encoded once at the end.
                            if (item_name.length() < 15) {
                                int emptyspace = 15 - item_name.length();
                                for (int p = 0; p < emptyspace; p++) {
                                    item_name = item_name.concat(" ");
                                }
                                // Quantity is right-aligned to 3 characters and the rate to 7,
                                // e.g. a 5-character rate gains two spaces; a padded value is
                                // longer than any later check, so each value is padded once.
                                if (qty.length() == 1) {
                                    qty = "  " + qty;
                                }
                                if (qty.length() == 2) {
                                    qty = " " + qty;
                                }
                                if (rate.length() == 1) {
                                    rate = "      " + rate;
                                }
                                if (rate.length() == 2) {
                                    rate = "     " + rate;
                                }
                                if (rate.length() == 3) {
                                    rate = "    " + rate;
                                }
                                if (rate.length() == 4) {
                                    rate = "   " + rate;
                                }
                                if (rate.length() == 5) {
                                    rate = "  " + rate;
                                }
                                if (rate.length() == 6) {
                                    rate = " " + rate;
                                }

                                // The tax-inclusive rate is right-aligned to 6 characters, one
                                // less than the plain rate; a 6-character value is left as it is.
                                if (rate_wt.length() == 1) {
                                    rate_wt = "     " + rate_wt;
                                }
                                if (rate_wt.length() == 2) {
                                    rate_wt = "    " + rate_wt;
                                }
                                if (rate_wt.length() == 3) {
                                    rate_wt = "   " + rate_wt;
                                }
                                if (rate_wt.length() == 4) {
                                    rate_wt = "  " + rate_wt;
                                }
                                if (rate_wt.length() == 5) {
                                    rate_wt = " " + rate_wt;
                                }
                                if (rate_wt.length() == 6) {
                                    rate_wt = "" + rate_wt;
                                }

                                item_name = item_name + " ";
                                // Columns are separated by asterisks, and the short-name line ends
                                // with a newline so the Dis- and Tax- notes start on the next
                                // line.
                                item_name = item_name + " " + qty + " " + "*" + " " + rate + "* " + rate_wt + "\n";
                            } else {
                                // Long names follow the SMS rule at width 15: without rate type
                                // Portion the name drops its bracket, is cut or padded to 15, and
                                // the portion goes on its own line.
                                if (!rate_type.equals("Portion")) {
                                    item_name = menu_name;
                                }
                                if (item_name.length() > 15) {
                                    item_name = item_name.substring(0, 15);
                                } else {
                                    int emptyspace = 15 - item_name.length();
                                    for (int p = 0; p < emptyspace; p++) {
                                        item_name = item_name.concat(" ");
                                    }
                                }

                                // Same 3-, 7- and 6-character alignment as in the short-name
                                // branch.
                                if (qty.length() == 1) {
                                    qty = "  " + qty;
                                }
                                if (qty.length() == 2) {
                                    qty = " " + qty;
                                }
                                if (rate.length() == 1) {
                                    rate = "      " + rate;
                                }
                                if (rate.length() == 2) {
                                    rate = "     " + rate;
                                }
                                if (rate.length() == 3) {
                                    rate = "    " + rate;
                                }
                                if (rate.length() == 4) {
                                    rate = "   " + rate;
                                }
                                if (rate.length() == 5) {
                                    rate = "  " + rate;
                                }
                                if (rate.length() == 6) {
                                    rate = " " + rate;
                                }

                                if (rate_wt.length() == 1) {
                                    rate_wt = "     " + rate_wt;
                                }
                                if (rate_wt.length() == 2) {
                                    rate_wt = "    " + rate_wt;
                                }
                                if (rate_wt.length() == 3) {
                                    rate_wt = "   " + rate_wt;
                                }
                                if (rate_wt.length() == 4) {
                                    rate_wt = "  " + rate_wt;
                                }
                                if (rate_wt.length() == 5) {
                                    rate_wt = " " + rate_wt;
                                }
                                if (rate_wt.length() == 6) {
                                    rate_wt = "" + rate_wt;
                                }

                                item_name = item_name + " ";
                                item_name = item_name + " " + qty + " " + "*" + " " + rate + " " + "*" + " " + rate_wt;
                                if (!rate_type.equals("Portion")) {
                                    Unit = portion_str;
                                    item_name = item_name + "\n" + portion_str;
                                }
                            }

                            // Items are framed by newlines; here the tax note is preceded by two
                            // spaces and the discount note by one.
                            iteme_text = iteme_text + "\n" + item_name;

                            if (Double.parseDouble(itemDiscount) > 0) {
                                iteme_text = iteme_text + " " + "Dis-" + itemDiscount;
                            }
                            if (Double.parseDouble(iitemTax) > 0) {
                                iteme_text = iteme_text + "  " + "Tax-" + iitemTax;
                            }

                            iteme_text = iteme_text + "\n";
                            c.moveToNext();
                        }
                        // The item count is the number of filtered detail rows, as in sms_bill.
                        String title = String.valueOf(c.getCount());
                        total_items = total_items + ": " + title;

                        dbClass.open();
                        query = "select * from tbl_billmaster where tab_billno='" + sqlLiteral(billno) + "'";
                        c = dbClass.getterClass(query);
                        for (int j = 0; j < c.getCount(); j++) {

                            discountvalue = c.getDouble(c.getColumnIndex("tab_discountvalue"));
                            subtotal = c.getDouble(c.getColumnIndex("tab_subtotal"));
                            subtotal_final = c.getDouble(c.getColumnIndex("tab_subtotal_final"));
                            bill_total = c.getDouble(c.getColumnIndex("tab_total"));
                            roundoffvalue = c.getDouble(c.getColumnIndex("tab_roundoff_value"));
                            net_amt = c.getDouble(c.getColumnIndex("tab_netamt"));

                            tax_details = c.getString(c.getColumnIndex("tab_tax_details"));
                            discountlabel = c.getString(c.getColumnIndex("tab_discount_label"));
                            discountmode = c.getString(c.getColumnIndex("tab_discount_mode"));

                            cnmame = c.getString(c.getColumnIndex("tab_c_name"));
                            cnumber = c.getString(c.getColumnIndex("tab_c_no"));
                            cvehno = c.getString(c.getColumnIndex("tab_c_veh_no"));
                            Double duepay = c.getDouble(c.getColumnIndex("tab_amountpaid"));
                            Double balance = c.getDouble(c.getColumnIndex("tab_amountbalace"));
                            Double cash = c.getDouble(c.getColumnIndex("tab_transactionamount"));
                            String comp = c.getString(c.getColumnIndex("tab_complimentary"));
                            String billstatus = c.getString(c.getColumnIndex("tab_status"));
                            double tab_redeem_amount = c.getDouble(c.getColumnIndex("tab_redeem_amount"));
                            int tab_pts_earned = c.getInt(c.getColumnIndex("tab_pts_earned"));
                            int tab_total_pts = c.getInt(c.getColumnIndex("tab_total_pts"));

                            // Label normalisation matches sms_bill: 'Manual' becomes 'Discount',
                            // and null or 'null' becomes 'null', which suppresses the discount
                            // lines.
                            if ("Manual".equals(discountlabel)) {
                                discountlabel = "Discount";
                                if (discountmode.equals("P")) {
                                    String discount_of = c.getString(c.getColumnIndex("tab_discount_of"));
                                }
                            } else if (discountlabel == null || discountlabel.equals("null")) {
                                discountlabel = "null";
                            }

                            // Subtotal padded with spaces to 8 characters, as in sms_bill.
                            String total = String.valueOf(String.format(decimal, subtotal));
                            if (total.length() == 7) {
                                total = " " + total;
                            } else if (total.length() == 6) {
                                total = "  " + total;
                            } else if (total.length() == 5) {
                                total = "   " + total;
                            } else if (total.length() == 4) {
                                total = "    " + total;
                            } else if (total.length() == 3) {
                                total = "     " + total;
                            } else if (total.length() == 2) {
                                total = "      " + total;
                            } else if (total.length() == 1) {
                                total = "       " + total;
                            }
                            itemTotal = "Total : " + total;
                            if (!discountlabel.equals("null")) {
                                if (!(discountlabel == null || discountlabel.equals("null") || discountlabel.equals("NULL"))) {
                                    if (discountlabel.length() < 26) {
                                        if (discountmode.equals("P")) {
                                        } else if (discountmode.equals("v")) {
                                        }
                                    }
                                    // Unlike the SMS text, the discount amount is padded to 8
                                    // characters and joined straight to the label with no colon,
                                    // e.g. a 5-character amount shows as the label, three spaces
                                    // and the amount.
                                    String discount = String.valueOf(String.format(decimal, discountvalue));
                                    if (discount.length() == 7) {
                                        discount = " " + discount;
                                    } else if (discount.length() == 6) {
                                        discount = "  " + discount;
                                    } else if (discount.length() == 5) {
                                        discount = "   " + discount;
                                    } else if (discount.length() == 4) {
                                        discount = "    " + discount;
                                    } else if (discount.length() == 3) {
                                        discount = "     " + discount;
                                    } else if (discount.length() == 2) {
                                        discount = "      " + discount;
                                    } else if (discount.length() == 1) {
                                        discount = "       " + discount;
                                    }

                                    discount = discountlabel + discount;
                                    Discount = discount + "\n";

                                    total = String.valueOf(String.format(decimal, subtotal_final));
                                    if (total.length() == 7) {
                                        total = " " + total;
                                    } else if (total.length() == 6) {
                                        total = "  " + total;
                                    } else if (total.length() == 5) {
                                        total = "   " + total;
                                    } else if (total.length() == 4) {
                                        total = "    " + total;
                                    } else if (total.length() == 3) {
                                        total = "     " + total;
                                    } else if (total.length() == 2) {
                                        total = "      " + total;
                                    } else if (total.length() == 1) {
                                        total = "       " + total;
                                    }

                                    total = "Total : " + total;
                                    DiscountTotal = total + "\n";
                                }
                            }

                            String tax = "";
                            try {
                                // Tax lines are built from the JSON exactly as in sms_bill, with
                                // newlines instead of %0A.
                                JSONArray jsonarray = new JSONArray(tax_details);
                                int count = jsonarray.length();
                                if (count > 0) {
                                    for (int t = 0; t < count; t++) {
                                        JSONObject jsonobject = jsonarray.getJSONObject(t);
                                        tax_name = jsonobject.getString("name");
                                        tax_value = jsonobject.getString("value");
                                        cal_tax_value = jsonobject.getString("tax_value");
                                        Double net = Double.parseDouble(tax_value);
                                        String itemsumTax = String.valueOf(String.format(decimal, (net)));
                                        String name = tax_name.substring(0, Math.min(20, tax_name.length()));

                                        if (itemsumTax.length() == 7) {
                                            itemsumTax = " " + itemsumTax;
                                        } else if (itemsumTax.length() == 6) {
                                            itemsumTax = "  " + itemsumTax;
                                        } else if (itemsumTax.length() == 5) {
                                            itemsumTax = "   " + itemsumTax;
                                        } else if (itemsumTax.length() == 4) {
                                            itemsumTax = "    " + itemsumTax;
                                        } else if (itemsumTax.length() == 3) {
                                            itemsumTax = "     " + itemsumTax;
                                        } else if (itemsumTax.length() == 2) {
                                            itemsumTax = "      " + itemsumTax;
                                        } else if (itemsumTax.length() == 1) {
                                            itemsumTax = "       " + itemsumTax;
                                        }

                                        tax = name + " :" + itemsumTax;
                                        Tax = Tax + tax + "\n";
                                    }
                                }
                            } catch (Exception ex) {
                                Log.e("msg", ex.getMessage());
                            }

                            // Round-off, redeemed amount and the two points lines each end with a
                            // newline and appear only when positive; here the points lines come
                            // after the payable line.
                            if (roundoffvalue > 0) {
                                RoundOff = "Round Off: " + String.format(decimal, roundoffvalue);
                                RoundOff = RoundOff + "\n";
                            }
                            if (tab_redeem_amount > 0) {
                                redeem = (mcontext.getString(R.string.redeemed_amount) + ": " + String.format(decimal, tab_redeem_amount)) + "\n";
                            }
                            if (tab_pts_earned > 0) {
                                points = mcontext.getString(R.string.earned_points) + ": " + String.valueOf(tab_pts_earned) + "\n";
                            }
                            if (tab_total_pts > 0) {
                                total_pts = mcontext.getString(R.string.total_points) + ": " + String.valueOf(tab_total_pts) + "\n";
                            }

                            // Net payable padding matches sms_bill. The line is then wrapped in
                            // asterisks, which WhatsApp displays as bold, and a blank line is
                            // placed before it.
                            netamt = (SecondLoginActivity.currency + " ") + String.format(decimal, (net_amt));
                            if (netamt.length() == 7) {
                                netamt = " " + netamt;
                            }
                            if (netamt.length() == 6) {
                                netamt = "  " + netamt;
                            }
                            if (netamt.length() == 5) {
                                netamt = "   " + netamt;
                            }
                            if (netamt.length() == 4) {
                                netamt = "    " + netamt;
                            }
                            if (netamt.length() == 3) {
                                netamt = "     " + netamt;
                            }
                            if (netamt.length() == 2) {
                                netamt = ":" + netamt;
                            }

                            netamt = "*" + "TOTAL PAYABLE : " + netamt + "*";
                            sms_text = iteme_text + "\n\n" + total_items + "\n" + itemTotal + "\n" + Discount + DiscountTotal + Tax + RoundOff + redeem + "\n" + netamt + "\n" + points + total_pts;
                            // The greeting also puts the branch name between asterisks so it shows
                            // in bold.
                            String yourMessege = "Thank You For Your Purchase at *" + Home.branch_name + "*\n" + sms_text;
                            // The number gets the 91 prefix, then '+' and spaces are removed. A
                            // 10-digit number gives 12 digits and passes unchanged, while one
                            // stored as '+91' plus 10 digits gives 14. String.replace below
                            // changes every occurrence of 9191 in the string, not only the leading
                            // one.
                            String toNumber = "91" + customer_no;
                            toNumber = toNumber.replace("+", "").replace(" ", "");
                            // a number already carrying the country code ends up with it twice
                            if (toNumber.length() > 12) {
                                toNumber = toNumber.replace("9191", "91");
                            }
                            // The message is URL-encoded as UTF-8 into the text parameter of the
                            // api.whatsapp.com link and opened with ACTION_VIEW. The actual
                            // sending is left to the user in the app that handles the link.
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + toNumber + "&text="
                                    + URLEncoder.encode(yourMessege, "utf-8")));
                            mcontext.startActivity(sendIntent);
                        }
                        done = true;
                    }

                    done = true;
                } else {
                    // A disabled branch setting stops here with a toast, and done is not set on
                    // this path.
                    Toast.makeText(mcontext, "Enable Whatsapp Bill permission", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Type W routes the entered number through saveContact, which calls whatsapp_bill
                // again.
                customerNumberPopoup(mcontext, billno, "W");
            }
        } catch (Exception e) {
            Log.e("print err", e.getMessage());
        }
        return done;
    }

    /**
     * Shows the layout_customer_number dialog and, on Send with a non-empty number, stores the
     * number and name on the bill before retrying the send chosen by type. 'W' goes through
     * saveContact and 'S' updates here and calls sms_bill; any other type does nothing on Send.
     */
    public void customerNumberPopoup(final Context mcontext, final String billno, String type) {
        LayoutInflater layoutInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vpopup = layoutInflater.inflate(R.layout.layout_customer_number, null);
        // The dialog is kept in logout_popup so saveContact can dismiss it.
        logout_popup = new Popup().dialoglog(mcontext, vpopup);
        logout_popup.show();
        final Button button_send = (Button) vpopup.findViewById(R.id.btn_send);
        final Button button_cancel = (Button) vpopup.findViewById(R.id.btn_cancel);
        final EditText edt_mobno = (EditText) vpopup.findViewById(R.id.edt_mobno);
        final EditText edt_name = (EditText) vpopup.findViewById(R.id.edt_name);
        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mob = edt_mobno.getText().toString();
                String cname = edt_name.getText().toString();
                // An empty number keeps the dialog open with an error on the field; the name may
                // be empty.
                if (!mob.equals("")) {
                    if (type.equals("W")) {
                        saveContact(mcontext, cname, mob, billno);
                    } else if (type.equals("S")) {
                        // Quotes in the typed values are doubled the same way sqlLiteral does, so
                        // a name with an apostrophe still forms a valid statement.
                        String query = "update tbl_billmaster " +
                                "set tab_c_no='" + mob.replace("'", "''") + "',tab_c_name='" + cname.replace("'", "''") + "'" +
                                " where tab_billno='" + sqlLiteral(billno) + "'";

                        // Uses the dbClass assigned by the sms_bill call that opened this popup.
                        Boolean mresult = dbClass.setterValues(query);
                        if (mresult) {
                            // Retrying sms_bill now finds the saved number and sends; the popup is
                            // closed whether or not the update succeeded.
                            sms_bill(mcontext, billno);
                            logout_popup.dismiss();
                        } else {
                            Toast.makeText(mcontext, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                            logout_popup.dismiss();
                        }
                    }

                } else {
                    edt_mobno.requestFocus();
                    edt_mobno.setError("Can't be empty");
                }
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the bill keeps no number and nothing is sent.
                logout_popup.dismiss();
            }
        });
    }

    /**
     * Writes the typed number and name to the bill, closes the popup and reruns whatsapp_bill,
     * returning true unless closing or the rerun throws. If the update throws, a 'Failed' toast is
     * shown and the method still continues. The inner 'Contact Failed' toast and early false
     * return apply only when showing that first toast throws.
     */
    public boolean saveContact(Context context, String cname, String cno, String billno) {
        Boolean result = false;
        String query = "update tbl_billmaster " +
                "set tab_c_no='" + cno.replace("'", "''") + "',tab_c_name='" + cname.replace("'", "''") + "'" +
                " where tab_billno='" + sqlLiteral(billno) + "'";
        try {
            dbClass.setterValues(query);
        } catch (Exception e) {
            try {
                Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
            } catch (Exception e2) {
                Toast.makeText(context, "Contact Failed", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        try {
            // logout_popup must already exist, so this expects customerNumberPopoup to have run
            // first; when it is null the catch below shows 'Contact Failed' and returns false.
            logout_popup.dismiss();
            whatsapp_bill(context, billno);
            result = true;
        } catch (Exception e) {
            Toast.makeText(context, "Contact Failed", Toast.LENGTH_LONG).show();
            result = false;
        }
        return result;
    }

    /**
     * Sends the bill as structured data to the email endpoint instead of as text. Item rows become
     * EmailItems, and totals, discount, raw tax JSON and loyalty values go into one Email_main
     * passed to call_api. It needs a stored tab_c_email and d_email_bill set to 'Y' for the
     * device's branch; otherwise only a toast is shown.
     */
    public boolean email_bill(final Context mcontext, final String billno) {
        try {
            dbClass = new SqliteClass(mcontext);
            dbClass.open();
            Double subtotal, subtotal_final, bill_total, discountvalue, net_amt, roundoffvalue;
            String discountlabel, discountmode, tax_details, tax_name, tax_value, cal_tax_value;

            // Collects one EmailItems per live detail row for the request.
            List<EmailItems> arrayList = new ArrayList<EmailItems>();
            String customer_email = "";
            // Here the contact read is the bill's email address, not its phone number.
            String query = "select tab_c_email from tbl_billmaster where tab_billno='" + sqlLiteral(billno) + "'";
            Cursor c = dbClass.getterClass(query);
            if (c.getCount() > 0) {
                customer_email = c.getString(c.getColumnIndex("tab_c_email"));
            }
            String isEnabled = "N";
            if (!customer_email.equals("")) {
                query = "select d_email_bill from tbl_device_settings where branch_id='" + sqlLiteral(SecondLoginActivity.device_branch) + "'";
                c = dbClass.getterClass(query);
                if (c.getCount() > 0) {
                    isEnabled = c.getString(c.getColumnIndex("d_email_bill"));
                }
                if (isEnabled.equals("Y")) {
                    query = "select * from tbl_bill_details where ter_orderno='" + sqlLiteral(billno) + "' " +
                            "and ter_qty>'0' and ter_status!='Cancelled'";
                    c = dbClass.getterClass(query);
                    if (c.getCount() > 0) {
                        for (int i = 0; i < c.getCount(); i++) {
                            String menu_name = c.getString(c.getColumnIndex("ter_menuname"));
                            String qty = c.getString(c.getColumnIndex("ter_qty"));
                            String portion = c.getString(c.getColumnIndex("ter_portion"));
                            String iterate_rate = c.getString(c.getColumnIndex("ter_rate"));
                            String rate = String.valueOf(String.format(decimal, Double.parseDouble(iterate_rate)));
                            String iterate_rate_wt = c.getString(c.getColumnIndex("ter_rate_with_tax"));
                            String rate_wt = String.valueOf(String.format(decimal, Double.parseDouble(iterate_rate_wt)));
                            String rate_type = c.getString(c.getColumnIndex("ter_rate_type"));
                            String itemDiscount = c.getString(c.getColumnIndex("ter_discount_value"));
                            String iitemTax = c.getString(c.getColumnIndex("ter_tax_value"));

                            String item_name = menu_name + " (" + portion + ")";
                            String portion_str = "(" + portion + ")";
                            // Names change only when they are 15 characters or longer: a
                            // non-Portion item drops its bracketed portion, and anything still
                            // over 15 is cut. Shorter names keep the portion and get no padding.
                            if (item_name.length() >= 15) {
                                if (!rate_type.equals("Portion")) {
                                    item_name = menu_name;
                                }
                                if (item_name.length() > 15) {
                                    item_name = item_name.substring(0, 15);
                                }
                                if (!rate_type.equals("Portion")) {
                                    Unit = portion_str;
                                }
                            }

                            String tax = "";
                            // The per-item note combines ' Dis-' and ' Tax-' parts; a discount of
                            // 5 with zero tax gives ' Dis-5'.
                            if (Double.parseDouble(itemDiscount) > 0) {
                                tax = " Dis-" + itemDiscount;
                            }
                            if (Double.parseDouble(iitemTax) > 0) {
                                tax = tax + " Tax-" + iitemTax;
                            }
                            // Integer.parseInt rejects decimals, so a quantity such as 1.5 throws
                            // and the outer catch ends the email. Rates are parsed back from their
                            // formatted text, so they carry the decimal pattern's rounding.
                            arrayList.add(new EmailItems(item_name, Integer.parseInt(qty), Double.parseDouble(rate), Double.parseDouble(rate_wt), tax));
                            c.moveToNext();
                        }
                        // item_count is the number of filtered rows, which equals the size of
                        // arrayList since each row adds one entry.
                        int item_count = c.getCount();

                        dbClass.open();
                        query = "select * from tbl_billmaster where tab_billno='" + sqlLiteral(billno) + "'";
                        c = dbClass.getterClass(query);
                        for (int j = 0; j < c.getCount(); j++) {

                            discountvalue = c.getDouble(c.getColumnIndex("tab_discountvalue"));
                            subtotal = c.getDouble(c.getColumnIndex("tab_subtotal"));
                            subtotal_final = c.getDouble(c.getColumnIndex("tab_subtotal_final"));
                            bill_total = c.getDouble(c.getColumnIndex("tab_total"));
                            roundoffvalue = c.getDouble(c.getColumnIndex("tab_roundoff_value"));
                            net_amt = c.getDouble(c.getColumnIndex("tab_netamt"));

                            tax_details = c.getString(c.getColumnIndex("tab_tax_details"));
                            discountlabel = c.getString(c.getColumnIndex("tab_discount_label"));
                            discountmode = c.getString(c.getColumnIndex("tab_discount_mode"));

                            String tab_redeem_amount = c.getString(c.getColumnIndex("tab_redeem_amount"));
                            String tab_pts_earned = c.getString(c.getColumnIndex("tab_pts_earned"));
                            String tab_total_pts = c.getString(c.getColumnIndex("tab_total_pts"));

                            if ("Manual".equals(discountlabel)) {
                                discountlabel = "Discount";
                                if (discountmode.equals("P")) {
                                    String discount_of = c.getString(c.getColumnIndex("tab_discount_of"));
                                }
                            } else if (discountlabel == null || discountlabel.equals("null")) {
                                discountlabel = "null";
                            }

                            // totalValue is the subtotal re-read from its formatted text, so it is
                            // rounded as displayed.
                            String total = String.valueOf(String.format(decimal, subtotal));

                            double totalValue = Double.parseDouble(total);
                            // Without a discount label the email gets an empty label and '0' for
                            // both amounts; the string '0' keeps the parseDouble calls in the
                            // Email_main construction from failing.
                            if (discountlabel.equals("null") || discountlabel.equals("NULL")) {
                                Discount_value = "0";
                                Discount = "";
                                DiscountTotal = "0";
                            } else {
                                // With a label, Discount carries only the label text, and the
                                // formatted discount and after-discount subtotal are passed as
                                // numbers.
                                String discount = String.valueOf(String.format(decimal, discountvalue));
                                Discount_value = discount;
                                Discount = discountlabel;
                                total = String.valueOf(String.format(decimal, subtotal_final));
                                DiscountTotal = total;
                            }

                            String tax = "";
                            try {
                                // Email_main receives the raw tax_details string; the lines built
                                // here follow the same format as the SMS tax lines.
                                JSONArray jsonarray = new JSONArray(tax_details);
                                int count = jsonarray.length();
                                if (count > 0) {
                                    for (int t = 0; t < count; t++) {
                                        JSONObject jsonobject = jsonarray.getJSONObject(t);
                                        tax_name = jsonobject.getString("name");
                                        tax_value = jsonobject.getString("value");
                                        cal_tax_value = jsonobject.getString("tax_value");
                                        Double net = Double.parseDouble(tax_value);
                                        String itemsumTax = String.valueOf(String.format(decimal, (net)));
                                        String name = tax_name.substring(0, Math.min(20, tax_name.length()));

                                        if (itemsumTax.length() == 7) {
                                            itemsumTax = " " + itemsumTax;
                                        } else if (itemsumTax.length() == 6) {
                                            itemsumTax = "  " + itemsumTax;
                                        } else if (itemsumTax.length() == 5) {
                                            itemsumTax = "   " + itemsumTax;
                                        } else if (itemsumTax.length() == 4) {
                                            itemsumTax = "    " + itemsumTax;
                                        } else if (itemsumTax.length() == 3) {
                                            itemsumTax = "     " + itemsumTax;
                                        } else if (itemsumTax.length() == 2) {
                                            itemsumTax = "      " + itemsumTax;
                                        } else if (itemsumTax.length() == 1) {
                                            itemsumTax = "       " + itemsumTax;
                                        }

                                        tax = name + " :" + itemsumTax;
                                        Tax = Tax + tax + "\n";
                                    }
                                }
                            } catch (Exception ex) {
                                Log.e("msg", ex.getMessage());
                            }

                            if (roundoffvalue > 0) {
                                // Unlike the text messages, RoundOff here is the bare formatted
                                // number with no label or newline.
                                RoundOff = String.valueOf(String.format(decimal, roundoffvalue));
                            }

                            // One call_api request is issued per pass of the header loop, with the
                            // loyalty fields passed as the raw column strings.
                            call_api(new Email_main(arrayList, SecondLoginActivity.device_branch, item_count,
                                    totalValue, net_amt, customer_email, tax_details, Discount, Double.parseDouble(Discount_value),
                                    Double.parseDouble(DiscountTotal), tab_redeem_amount, tab_pts_earned, tab_total_pts), mcontext);
                        }
                        done = true;
                    }

                    done = true;
                } else {
                    Toast.makeText(mcontext, "Enable Email Bill Permission", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Email has no popup fallback: a bill without an email address only gets this
                // toast.
                Toast.makeText(mcontext, "No Email Attached To This Bill", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("print err", e.getMessage());
        }
        return done;
    }

    /**
     * Posts the Email_main through send_email while a progress dialog is shown, logging the
     * request as JSON first. The server's status string is shown as a toast, and the dialog is
     * dismissed on success, on a failure to read the response and on network failure.
     */
    private void call_api(Email_main email_main, Context mcontext) {
        final ProgressDialog progressDialog = new ProgressShow().progressDialog(mcontext);
        progressDialog.show();
        // The request body is logged as JSON under the tag loginResponse before it is sent.
        Log.e("loginResponse", new Gson().toJson(email_main));
        NetworkEndPoints apiService = RetrofitInstance.getRetrofitInstance().create(NetworkEndPoints.class);
        Call<AutoSych_Model> call = apiService.send_email(email_main);
        call.enqueue(new Callback<AutoSych_Model>() {
            @Override
            public void onResponse(Call<AutoSych_Model> call, Response<AutoSych_Model> response) {
                try {
                    // A null body throws here and is reported as 'Something went wrong'.
                    String loginResponse1 = response.body().getStatus();
                    Toast.makeText(mcontext, loginResponse1, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    Toast.makeText(mcontext, "Something went wrong", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AutoSych_Model> call, Throwable t) {
                // A network error only closes the dialog; no toast or log is produced.
                progressDialog.dismiss();
            }
        });
    }

}
