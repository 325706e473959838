/*
 * Advances the stored bill number in tbl_billnumber: it reads the table, then either bumps the
 * sequence of the existing row or inserts the first row. Each bill number is
 * SecondLoginActivity.unique_number, the two-digit year and the sequence joined as text. The
 * database is opened and closed inside the constructor.
 */
package com.norlania.jbn.onlinecountersale.SupportClasss;

import android.content.Context;
import android.database.Cursor;

import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;

import java.util.Calendar;

public class Update_orderno {
    SqliteClass sqliteClass;

    public Update_orderno() {
    }

    public Update_orderno(Context context_n) {
        sqliteClass = new SqliteClass(context_n);
        sqliteClass.open();
        Cursor c = sqliteClass.getterClass("select * from tbl_billnumber");
        final Calendar c1 = Calendar.getInstance();
        int year = c1.get(Calendar.YEAR);
        // year % 100 drops a leading zero, so a year ending in 07 contributes 7, not 07.
        year = year % 100;
        if (c.getCount() > 0) {
            int f_seq_int = c.getInt(c.getColumnIndex("seq_no"));
            String req_str = c.getString(c.getColumnIndex("tab_billno"));
            int f_seq_int1 = f_seq_int + 1;
            String seqno = String.valueOf(f_seq_int1);
            // For example, seq_no 41 becomes 42, and the row is renamed to unique_number + year +
            // 42 and marked sync 'N'.
            String bill_no = SecondLoginActivity.unique_number + year + f_seq_int1;
            String query1 = "update tbl_billnumber set seq_no='" + seqno + "',tab_billno='" + bill_no + "',sync='N' where tab_billno='" + req_str + "'";
            sqliteClass.setterValues(query1);
        } else {
            String bill_no = SecondLoginActivity.unique_number + year + SecondLoginActivity.seq_no;

            String query = "insert into tbl_billnumber (tab_billno,seq_no) values ('" + bill_no + "','" + SecondLoginActivity.seq_no + "')";
            sqliteClass.setterValues(query);
        }
        c.close();
        sqliteClass.close();
    }
}
