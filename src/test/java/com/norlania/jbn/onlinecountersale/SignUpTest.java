/*
 * Drives sign-up through the real activities under Robolectric. signupScreen starts at the splash
 * and taps the register link. form fills the five sign-up fields and presses Next, and the tests
 * read field errors through error and toasts through ShadowToast. The full path takes the OTP from
 * the test server's outbox with StartTest.sent, enters it, fills the company form, and expects
 * Main_Login and a welcome message. The two check tests break one rule per attempt, and each
 * attempt overwrites every field so that only the field under test is wrong.
 */
package com.norlania.jbn.onlinecountersale;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.norlania.jbn.onlinecountersale.Activity.Main_Login;
import com.norlania.jbn.onlinecountersale.Activity.SplashScreen;
import com.norlania.jbn.onlinecountersale.SignUp.RegisterCompany;
import com.norlania.jbn.onlinecountersale.SignUp.SignupScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign up with the OTP the stand-in sends, then register the company. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * pointAtServer runs before any activity starts, so the splash and the later screens talk to
     * the test server. The assertion fails at once if txt_register does not lead to SignupScreen.
     */
    private static AppDriver signupScreen() throws Exception {
        AppDriver.pointAtServer();
        AppDriver app = new AppDriver().start(SplashScreen.class, null);
        app.click("txt_register");
        assertTrue(app.current() instanceof SignupScreen);
        return app;
    }

    /**
     * Every call sets all five fields, so nothing from an earlier attempt carries over, and empty
     * strings clear the fields after the one being checked. Next is clicked without waiting, so a
     * caller that needs the server's reply calls settle itself.
     */
    private static void form(AppDriver app, String name, String email, String phone, String password, String confirm) {
        fill(app, "ed_name", name);
        fill(app, "ed_email", email);
        fill(app, "ed_phone", phone);
        fill(app, "ed_paswd", password);
        fill(app, "ed_confrm_pas", confirm);
        app.find("btn_next").performClick();
    }

    /** Clicks, without waiting for the app: for the checks, which answer at once. */
    static void press(AppDriver app, String id) {
        app.find(id).performClick();
    }

    /** Types into a field (as AppDriver.type, without waiting for the app: nothing answers typing here). */
    static void fill(AppDriver app, String id, String text) {
        ((EditText) app.find(id)).setText(text);
    }

    /**
     * Gives null when the layout shows no error, so one assertEquals covers both a missing message
     * and a present one.
     */
    private static String error(AppDriver app, String layout) {
        CharSequence e = ((TextInputLayout) app.find(layout)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void signUpWithOtpThenRegisterTheCompany() throws Exception {
        AppDriver app = signupScreen();
        form(app, "Ravi Kumar", "ravi@spicecafe.test", "9876543210", "cafe2024", "cafe2024");
        // The OTP is only in the outbox once the sign-up request has been answered, so the app
        // settles before the outbox is read.
        app.settle();
        // Takes the newest message with this prefix and removes every non-digit, leaving just the
        // code to type.
        String otp = StartTest.sent("Your registration OTP is ").replaceAll("\\D", "");
        app.type("edt_otp", otp);
        app.click("btn_otp");
        assertTrue(app.current() instanceof RegisterCompany);
        assertEquals("ravi@spicecafe.test", app.current().getSharedPreferences("info", 0).getString("email", null));
        assertNull("the password is not kept on the device", app.current().getSharedPreferences("info", 0).getString("password", null));

        // Choices are spinner positions, not values.
        app.choose("spr_cmp_type", 2);
        fill(app, "ed_cmpny", "Spice Cafe");
        fill(app, "ed_street", "2 Beach Road");
        fill(app, "ed_landmark", "Fort Kochi");
        app.choose("spr_country", 1);
        app.choose("spr_state", 1);
        fill(app, "ed_city", "Kochi");
        app.click("btn_done");
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof Main_Login);
        assertTrue(StartTest.sent("Welcome to your new account").contains("Spice Cafe"));
    }

    @Test
    public void signUpChecksShowTheirMessages() throws Exception {
        AppDriver app = signupScreen();
        // With every field empty, the first message appears on the name.
        press(app, "btn_next");
        assertEquals("Enter Your Name", error(app, "til_name"));
        // Each later attempt fixes the previous failure and breaks the next rule, so the
        // assertions follow the order in which the screen checks its fields.
        form(app, "Meera", "meera.teashop.test", "", "", "");
        assertEquals("Invalid Email", error(app, "til_email"));
        form(app, "Meera", "meera@teashop.test", "98765", "", "");
        assertEquals("Invalid Mobile Number", error(app, "til_phone"));
        // A ten-character number with a dash is refused just like a five-digit one, so the phone
        // check is not on length alone.
        form(app, "Meera", "meera@teashop.test", "98765-4321", "", "");
        assertEquals("Invalid Mobile Number", error(app, "til_phone"));
        form(app, "Meera", "meera@teashop.test", "9876543210", "caf", "");
        assertEquals("Password Length Should be Greater Than 4", error(app, "til_passwd"));
        // A password mismatch shows as a toast, not as an error on a field.
        form(app, "Meera", "meera@teashop.test", "9876543210", "cafe2024", "cafe2025");
        assertEquals("You Must Enter Same Password Twice In Order To Confirm It", ShadowToast.getTextOfLatestToast());
        // With every other field valid, a semicolon in the name gets the invalid-character string
        // from resources.
        form(app, "Meera;", "meera@teashop.test", "9876543210", "cafe2024", "cafe2024");
        assertEquals(app.current().getString(R.string.invalid_char), error(app, "til_name"));

        // The dash in this name is accepted, because this attempt goes on to the OTP step.
        form(app, "Meera-Nair", "meera@teashop.test", "9876543210", "cafe2024", "cafe2024");
        app.settle();
        // Nothing has been typed into edt_otp yet, so the empty-OTP toast comes straight from the
        // screen's own check.
        press(app, "btn_otp");
        assertEquals("Enter Otp", ShadowToast.getTextOfLatestToast());
        // A code the server did not send is rejected, and the user stays on SignupScreen.
        app.type("edt_otp", "000000");
        app.click("btn_otp");
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof SignupScreen);
    }

    @Test
    public void registerCompanyChecksShowTheirMessages() throws Exception {
        AppDriver.pointAtServer();
        // RegisterCompany is started directly, without going through sign-up, because only the
        // form's own checks are tested.
        AppDriver app = new AppDriver().start(RegisterCompany.class, null);
        // Each Done press reports the first unfilled part in form order. Spinners answer with
        // toasts and text fields with layout errors.
        press(app, "btn_done");
        assertEquals("Select Company Type", ShadowToast.getTextOfLatestToast());
        app.choose("spr_cmp_type", 1);
        press(app, "btn_done");
        assertEquals("Enter Company Name", error(app, "til_cmpny"));
        fill(app, "ed_cmpny", "Spice Cafe");
        press(app, "btn_done");
        assertEquals("Enter Street Address", error(app, "til_street"));
        fill(app, "ed_street", "2 Beach Road");
        press(app, "btn_done");
        assertEquals("Enter Landmark/Area", error(app, "til_landmark"));
        fill(app, "ed_landmark", "Fort Kochi");
        press(app, "btn_done");
        assertEquals("Select Country", ShadowToast.getTextOfLatestToast());
        app.choose("spr_country", 1);
        press(app, "btn_done");
        assertEquals("Select State", ShadowToast.getTextOfLatestToast());
        app.choose("spr_state", 1);
        press(app, "btn_done");
        assertEquals("Enter City", error(app, "til_city"));
        assertTrue(app.current() instanceof RegisterCompany);
    }
}
