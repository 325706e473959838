/*
 * Checks strings for characters outside an allowed set.
 */
package com.norlania.jbn.onlinecountersale.SupportClasss;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validation {

    /**
     * Returns true when any character is not a letter, digit, space or one of the listed symbols;
     * "abc.d" returns true because of the dot.
     */
    public Boolean Special_char_check(String a) {
        Boolean is_special = false;
        Matcher m;
        Pattern pt2 = Pattern.compile("[^a-z0-9!@#$%^&*()<>\\-_+= ]", Pattern.CASE_INSENSITIVE);
        m = pt2.matcher(a);
        if (m.find()) {
            is_special = true;
        }
        return is_special;
    }


}
