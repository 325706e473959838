// Stand-in for the vendor's back office behind the app's API: accounts, branches, plans, masters, sign-up,
// device verification, uploads and the sync handshake. State = data.json plus what the app sends, in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Backend {

    /** Upload tables: scope of the natural key (m = machine, b = branch, g = group) and its columns. */
    private static final Map<String, String> KEYS = new HashMap<>();
    static {
        for (String t : new String[]{"tbl_bill_card_payments", "tbl_kot_cancel", "tbl_shift_card_details_close",
                "tbl_shift_card_details_open", "tbl_shift_close_denomination", "tbl_shift_open_denomination",
                "tbl_voucher_account_head_master", "tbl_device_settings"}) KEYS.put(t, "m:id");
        KEYS.put("tbl_dayclose", "m:dc_id");
        KEYS.put("tbl_shift_details", "m:sd_id");
        KEYS.put("tbl_voucher_payment", "m:vp_id");
        KEYS.put("tbl_feedback_rating", "m:fbr_id");
        KEYS.put("tbl_billnumber", "m:");
        KEYS.put("tbl_billmaster", "b:tab_billno");
        KEYS.put("tbl_bill_details", "b:ter_orderno,ter_slno");
        KEYS.put("tbl_login_details", "b:cld_id");
        KEYS.put("tbl_credit_master", "b:crm_id");
        KEYS.put("tbl_credit_settle", "b:crs_id");
        KEYS.put("tbl_loyalty_reg", "g:l_phone");
        KEYS.put("tbl_redeem_details", "g:rd_phone,rd_billno");
    }
    /** Uploads that other machines download, so they make those machines' sync status "N". */
    private static final Set<String> FEEDS = new HashSet<>(Arrays.asList("tbl_login_details", "tbl_credit_master",
            "tbl_credit_settle", "tbl_billmaster", "tbl_loyalty_reg", "tbl_redeem_details"));
    private static final String[] USER_KEYS = {"cld_id", "cld_login_code", "cld_name", "item_cancellation",
            "bill_cancellation", "discount_permission", "cld_settle", "cld_manual_discount", "cld_shift_open",
            "cld_day_close", "user_permission", "app_settings", "reports", "bill_reprint"};
    /** tbl_login_details upload column -> download key (the rest keep their names). */
    private static final String[][] LOGIN_RENAME = {{"kot_cancel", "item_cancellation"},
            {"bill_cancel", "bill_cancellation"}, {"discount", "discount_permission"}, {"settle", "cld_settle"},
            {"manual_discount", "cld_manual_discount"}, {"shift_open", "cld_shift_open"},
            {"dayclose", "cld_day_close"}, {"userpermission", "user_permission"}};
    /** tbl_device_settings upload column -> logins_list device_settings key. */
    private static final String[][] DEVICE_RENAME = {{"d_bill_print", "print_bill"}, {"d_kot_print", "print_kot"},
            {"d_shift", "shift"}, {"d_bfr_settle", "d_bfr_settle"}, {"d_aftr_settle", "bill_after_settle"},
            {"d_print_in_arabic", "print_in_arabic"}, {"d_kotcancel_print", "print_kot_cancel"},
            {"d_cust_details_popup", "d_cust_details_popup"}, {"d_discount_popup", "d_discount_popup"},
            {"d_sms_bill", "d_sms_bill"}};

    static class Row {
        final String group, branch, machine;
        final JsonObject data;
        Row(String group, String branch, String machine, JsonObject data) {
            this.group = group; this.branch = branch; this.machine = machine; this.data = data;
        }
    }

    static class Device {
        final String unique;
        final Set<String> verified = new HashSet<>();
        String otp, otpAccount;
        Device(String unique) { this.unique = unique; }
    }

    static class Machine {
        String group, branch, appVersion, fcmToken;
        boolean stale;
    }

    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> signups = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, Machine> machines = new HashMap<>();
    private final Map<String, LinkedHashMap<String, Row>> uploads = new HashMap<>();
    final List<JsonObject> outbox = new ArrayList<>();

    Backend(JsonObject data) {
        this.data = data;
    }

    synchronized JsonElement handle(String path, Map<String, String> q, String body) {
        String[] p = path.split("/");
        if (p.length == 3 && p[0].equals("cs_master_data_sync")) {
            JsonObject b = branch(p[1]);
            if (b == null) return obj("master_data", new JsonArray(), "msg", "Unknown branch " + p[1]);
            return master(b, p[2]);
        }
        switch (path) {
            case "force_updation": return forceUpdation(q);
            case "branch_list": return branchList(q);
            case "logins_list": return loginsList(q);
            case "reseller_verification": return resellerVerification(q);
            case "branch_exp": return branchExp(q);
            case "unitmasterlist": return obj("data", list(data, "unit_conversions"));
            case "autosync_status": return autosyncStatus(q);
            case "autosync_complete": return autosyncComplete(q);
            case "data_sync_tocloud": return dataSync(body);
            case "notification_list": return notificationList(q);
            case "send_sms_report": return sendSms(q);
            case "bill_main_send": return billMainSend(body);
            case "new_register": return newRegister(q);
            case "otp_check": return otpCheck(q);
            case "ctype_master": return named(list(data, "company_types"), "type");
            case "state_master": return named(list(data, "states"), "state_name");
            case "final_register": return finalRegister(q);
            case "current_plan_details": return currentPlan(q);
            case "plan_details": return obj("payment_plans", list(data, "plans"));
            case "payment_details": return paymentDetails(body);
            default: return obj("response", "Unknown call", "msg", "Unknown call", "status", "Unknown call");
        }
    }

    // ---------------------------------------------------------------- start-up, login, plan

    private JsonObject forceUpdation(Map<String, String> q) {
        JsonObject app = data.getAsJsonObject("app");
        boolean newer = app.get("latest_version").getAsInt() > toInt(q.get("current_version"));
        return obj("up_status", newer ? "Y" : "N",
                "message", newer ? s(app, "update_message") : "You are using the latest version");
    }

    private JsonObject branchList(Map<String, String> q) {
        JsonObject account = account(q.get("username"), q.get("psw"));
        if (account == null) return obj("response", "Invalid username or password");
        JsonObject group = groupOf(account);
        JsonArray branches = new JsonArray();
        for (JsonElement e : list(group, "branches")) {
            JsonObject b = e.getAsJsonObject(), plan = b.getAsJsonObject("plan");
            branches.add(obj("id", s(account, "id"), "branch_id", s(b, "branch_id"), "branch_name", s(b, "branch_name"),
                    "cs_encr_dat", b64(s(plan, "expiry_date")), "max_bill_count", b64(s(plan, "max_bill_count")),
                    "round_off", s(b, "round_off"), "c_short_code", s(group, "currency"),
                    "group_decimal", s(group, "decimal"), "contact_name", s(account, "contact_name"),
                    "group_logo", s(group, "group_logo"), "group_id", s(group, "group_id")));
        }
        if (branches.size() == 0) return obj("response", "No branch is set up for this account");
        return obj("response", "Data Exist", "unique_num", device(q.get("macid")).unique, "branches", branches);
    }

    private JsonObject loginsList(Map<String, String> q) {
        JsonObject b = branch(q.get("branch"));
        String accountId = unb64(q.get("usrpin"));
        JsonObject account = accountById(accountId);
        if (b == null || account == null || !groupOf(account).equals(groupOfBranch(b)))
            return obj("response", "Invalid branch or user");
        String machine = clean(q.get("macid"));
        Device d = device(machine);
        if (!d.verified.contains(accountId)) {
            d.otp = code(6);
            d.otpAccount = accountId;
            send("mail", s(account, "username"), "Your device verification code is " + d.otp);
            return obj("response", "PlsVerifyEmail");
        }
        JsonArray details = new JsonArray();
        details.add(pick(b, "contact_name", "address", "phone_number", "contact_email", "tax_code"));
        JsonArray settings = new JsonArray();
        settings.add(deviceSettings(b, machine));
        Row seq = uploads("tbl_billnumber").get("tbl_billnumber|" + machine + "|");
        return obj("response", "Data Exist", "sequence_number", seq == null ? "1" : s(seq.data, "seq_no"),
                "branch_details", details, "device_settings", settings, "branch_users", users(b));
    }

    private JsonObject resellerVerification(Map<String, String> q) {
        Device d = devices.get(clean(q.get("mac_id")));
        String accountId = unb64(q.get("usrpin"));
        String code = q.get("ver_code") == null ? "" : q.get("ver_code").trim();
        if (d == null || d.otp == null || !d.otp.equals(code) || !accountId.equals(d.otpAccount))
            return obj("response", "Invalid verification code");
        d.verified.add(accountId);
        d.otp = null;
        return obj("response", "verified");
    }

    private JsonObject branchExp(Map<String, String> q) {
        JsonObject b = branch(q.get("branch"));
        if (b == null) return obj("status", "", "msg", "Unknown branch");
        return obj("status", b64(s(b.getAsJsonObject("plan"), "expiry_date")));
    }

    private JsonObject currentPlan(Map<String, String> q) {
        JsonObject b = branch(q.get("branch_id"));
        if (b == null) return obj("current_plan", "", "current_duration", "", "purchased_date", "", "expiry_date", "");
        JsonObject plan = b.getAsJsonObject("plan");
        return obj("current_plan", s(plan, "plan_name"), "current_duration", s(plan, "duration"),
                "purchased_date", s(plan, "purchased_date"), "expiry_date", s(plan, "expiry_date"));
    }

    private JsonObject paymentDetails(String body) {
        JsonObject payment = parse(body);
        outbox.add(obj("kind", "payment", "data", payment));
        System.out.println("[payment] received " + payment + " -> no payment captured, plan not renewed");
        return obj("status", "unpaid", "msg", "Payment not received");
    }

    // ---------------------------------------------------------------- sign-up

    private JsonObject newRegister(Map<String, String> q) {
        String email = q.getOrDefault("email", "").trim(), phone = q.getOrDefault("telephone", "").trim();
        String pswd = q.getOrDefault("pswd", "");
        if (q.getOrDefault("name", "").trim().isEmpty() || email.isEmpty() || phone.isEmpty() || pswd.isEmpty())
            return obj("msg", "Please fill all the fields");
        if (!pswd.equals(q.get("conf_pswd"))) return obj("msg", "Passwords do not match");
        if (accountByName(email) != null) return obj("msg", "This e-mail is already registered");
        JsonObject pending = signups.get(email.toLowerCase());
        String msg = "existotp";
        if (pending == null) {
            pending = obj("name", q.get("name").trim(), "email", email, "c_code", q.getOrDefault("c_code", "+91"),
                    "telephone", phone, "pswd", pswd, "otp", code(6), "verified", "N");
            signups.put(email.toLowerCase(), pending);
            msg = "success";
        }
        send("sms", s(pending, "c_code") + phone, "Your registration OTP is " + s(pending, "otp"));
        return obj("msg", msg);
    }

    private JsonObject otpCheck(Map<String, String> q) {
        JsonObject pending = signups.get(unb64(q.get("check3")).toLowerCase());
        if (pending == null) return obj("msg", "Please register first");
        if (!s(pending, "otp").equals(unb64(q.get("check1")))) return obj("msg", "Invalid OTP");
        if (!s(pending, "telephone").equals(unb64(q.get("check5"))) || !s(pending, "pswd").equals(unb64(q.get("check6"))))
            return obj("msg", "Details do not match the registration");
        pending.addProperty("verified", "Y");
        return obj("msg", "verified");
    }

    private JsonObject finalRegister(Map<String, String> q) {
        String email = q.getOrDefault("emailnew", "").trim(), company = q.getOrDefault("company", "").trim();
        JsonObject pending = signups.get(email.toLowerCase());
        if (pending == null || !s(pending, "verified").equals("Y")) return obj("msg", "Please verify your e-mail first");
        if (!s(pending, "pswd").equals(q.get("conf_pa"))) return obj("msg", "Password does not match the registration");
        if (company.isEmpty()) return obj("msg", "Please enter the company name");
        String groupId = String.valueOf(maxId("group_id") + 1), branchId = String.valueOf(maxId("branch_id") + 1);
        String address = String.join(", ", q.getOrDefault("adres_line1", ""), q.getOrDefault("adres_line2", ""),
                q.getOrDefault("city", ""), q.getOrDefault("statei", ""), q.getOrDefault("country", ""));
        String pin = code(4);
        JsonObject user = new JsonObject();
        user.addProperty("cld_id", 1);
        user.addProperty("cld_name", "Admin");
        user.addProperty("cld_login_code", b64(pin));
        for (int i = 3; i < USER_KEYS.length; i++) user.addProperty(USER_KEYS[i], "Y");
        JsonArray users = new JsonArray();
        users.add(user);
        JsonObject plan = data.getAsJsonObject("signup_plan").deepCopy();
        JsonObject branch = obj("branch_id", branchId, "branch_name", "Main", "round_off", "0", "loyalty_online", "N",
                "branch_logo", "", "contact_name", s(pending, "name"), "address", address,
                "phone_number", s(pending, "telephone"), "contact_email", email, "tax_code", "",
                "company_type", q.get("type"), "plan", plan, "device_settings", new JsonObject(), "users", users,
                "notifications", new JsonArray(), "masters", new JsonObject());
        JsonArray branches = new JsonArray();
        branches.add(branch);
        JsonArray accounts = new JsonArray();
        accounts.add(obj("id", String.valueOf(maxId("id") + 1), "username", email, "password", s(pending, "pswd"),
                "contact_name", s(pending, "name"), "phone", s(pending, "telephone")));
        data.getAsJsonArray("groups").add(obj("group_id", groupId, "company_name", company, "currency", "INR",
                "decimal", "2", "group_logo", "", "accounts", accounts, "branches", branches));
        signups.remove(email.toLowerCase());
        send("mail", email, "Welcome to your new account for " + company + ". Branch " + branchId
                + " is ready; admin PIN " + pin);
        return obj("msg", "success");
    }

    // ---------------------------------------------------------------- master downloads

    private JsonObject master(JsonObject b, String name) {
        JsonObject m = b.getAsJsonObject("masters");
        JsonArray out;
        switch (name) {
            case "Category": out = named(list(m, "categories"), "cat_name").getAsJsonArray("data"); break;
            case "Subcategory": out = named(list(m, "subcategories"), "cat_name").getAsJsonArray("data"); break;
            case "Unitmaster": out = named(list(m, "units"), "cat_name").getAsJsonArray("data"); break;
            case "Baseunitmaster": out = named(list(m, "base_units"), "cat_name").getAsJsonArray("data"); break;
            case "Preferencemaster": out = named(list(m, "preferences"), "cat_name").getAsJsonArray("data"); break;
            case "Regenerationreason": out = named(list(m, "cancel_reasons"), "cat_name").getAsJsonArray("data"); break;
            case "BankMaster": out = named(list(m, "banks"), "cat_name").getAsJsonArray("data"); break;
            case "PaymentMode": out = named(list(m, "payment_modes"), "cat_name").getAsJsonArray("data"); break;
            case "Portionmaster": out = list(m, "portions"); break;
            case "Discountmaster": out = list(m, "discounts"); break;
            case "Taxmaster": out = list(m, "taxes"); break;
            case "FeedbackMaster": out = list(m, "feedback_questions"); break;
            case "Maincategory": out = mainCategories(m); break;
            case "MenuMaster": out = menu(b, m); break;
            case "Denominations":
                out = new JsonArray();
                for (JsonElement e : list(m, "denominations")) {
                    JsonObject d = e.getAsJsonObject().deepCopy();
                    d.addProperty("branch_name", s(b, "branch_name"));
                    out.add(d);
                }
                break;
            case "branch_users": out = users(b); break;
            case "branch_details": out = new JsonArray(); out.add(branchDetails(b)); break;
            case "loyalty_settings":
                out = new JsonArray();
                if (m.has("loyalty_settings")) {
                    JsonObject ls = m.getAsJsonObject("loyalty_settings").deepCopy();
                    ls.addProperty("ls_id", 1);
                    ls.addProperty("ls_branchid", toInt(s(b, "branch_id")));
                    out.add(ls);
                }
                break;
            case "credit_master": out = uploaded(b, "tbl_credit_master", "crm_id"); break;
            case "credit_settle_master": out = uploaded(b, "tbl_credit_settle", "crs_id", "crs_creditmaster_id"); break;
            case "bill_master": out = creditBills(b); break;
            case "loyalty_reg": out = uploaded(b, "tbl_loyalty_reg"); break;
            case "redeem_details": out = uploaded(b, "tbl_redeem_details", "rd_id", "rd_redeemed_points"); break;
            default: return obj("master_data", new JsonArray(), "msg", "Unknown master " + name);
        }
        return obj("master_data", out);
    }

    private JsonArray mainCategories(JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonElement c : list(m, "categories")) {
            JsonArray menus = new JsonArray();
            for (JsonElement e : list(m, "menu"))
                if (s(e.getAsJsonObject(), "category").equals(c.getAsString()))
                    menus.add(obj("menu_name", s(e.getAsJsonObject(), "name")));
            out.add(obj("category", c.getAsString(), "menu", menus));
        }
        return out;
    }

    private JsonArray menu(JsonObject b, JsonObject m) {
        Map<String, JsonObject> taxes = index(list(m, "taxes"), "tax_name");
        Map<String, JsonObject> discounts = index(list(m, "discounts"), "dis_name");
        JsonArray out = new JsonArray();
        for (JsonElement e : list(m, "menu")) {
            JsonObject item = e.getAsJsonObject();
            String unit = item.has("unit") ? s(item, "unit") : "Nos";
            JsonObject portions = new JsonObject();
            for (Map.Entry<String, JsonElement> p : item.getAsJsonObject("portions").entrySet())
                portions.add(p.getKey(), obj("cs_rate", p.getValue().getAsString(), "unit_name", unit,
                        "unit_weight", "1", "base_unit_name", unit));
            JsonArray tax = new JsonArray();
            for (JsonElement t : list(item, "taxes")) {
                JsonObject master = taxes.get(t.getAsString());
                if (master != null) tax.add(obj("name", s(master, "tax_name"), "value", 0, "tax_value", master.get("tax_p")));
            }
            JsonArray dis = new JsonArray();
            for (JsonElement d : list(item, "discounts")) {
                JsonObject master = discounts.get(d.getAsString());
                if (master != null) dis.add(obj("name", s(master, "dis_name"), "value", 0,
                        "dis_mode", s(master, "dis_mode"), "dis_value", toDouble(s(master, "dis_value"))));
            }
            List<String> prefs = new ArrayList<>();
            for (JsonElement p : list(item, "preferences")) prefs.add(p.getAsString());
            out.add(obj("sl_no", item.get("sl_no"), "menu_name", s(item, "name"),
                    "bill_name", item.has("bill_name") ? s(item, "bill_name") : s(item, "name"), "multi_lan_name", "",
                    "menu_code", s(item, "code"), "menu_category", s(item, "category"),
                    "menu_subcategory", s(item, "subcategory"), "menu_diet", s(item, "diet"),
                    "portion_rate", portions.toString(), "discount", dis.toString(), "tax_details", tax.toString(),
                    "preferences", String.join(",", prefs), "menu_image", s(item, "image"),
                    "menu_image_orginal", s(item, "image"), "description", s(item, "description"),
                    "dynamic_rate", "N", "stock_in_nos", item.has("stock") ? s(item, "stock") : "N",
                    "tax_exmpt", "N", "show_in_kot", "Y", "status", "Y", "itemtax", tax.size() > 0 ? "Y" : "N",
                    "itemdiscount", dis.size() > 0 ? "Y" : "N", "commontax", "N", "manual_rating", 0,
                    "dynamic_rating", 0, "item_points", toInt(s(item, "points")), "branch", toInt(s(b, "branch_id"))));
        }
        return out;
    }

    private JsonObject branchDetails(JsonObject b) {
        JsonObject g = groupOfBranch(b);
        JsonObject out = pick(b, "branch_name", "loyalty_online", "branch_logo", "contact_name", "address",
                "phone_number", "contact_email", "tax_code", "round_off");
        out.addProperty("branch_id", toInt(s(b, "branch_id")));
        out.addProperty("company_name", s(g, "company_name"));
        out.addProperty("branch_currency", s(g, "currency"));
        out.addProperty("branch_decimal", toInt(s(g, "decimal")));
        return out;
    }

    /** Users of the branch from the data, overlaid by the rows the tills uploaded. */
    private JsonArray users(JsonObject b) {
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        for (JsonElement e : list(b, "users")) byId.put(s(e.getAsJsonObject(), "cld_id"), e.getAsJsonObject());
        for (Row r : rows("tbl_login_details", b, false)) {
            JsonObject u = r.data.deepCopy();
            for (String[] ren : LOGIN_RENAME) if (u.has(ren[0])) u.add(ren[1], u.remove(ren[0]));
            byId.put(s(u, "cld_id"), u);
        }
        JsonArray out = new JsonArray();
        for (JsonObject u : byId.values()) {
            JsonObject o = pick(u, USER_KEYS);
            o.addProperty("cld_id", toInt(s(u, "cld_id")));
            o.addProperty("cld_login_code", s(u, "cld_login_code").trim());
            out.add(o);
        }
        return out;
    }

    private JsonObject deviceSettings(JsonObject b, String machine) {
        JsonObject out = b.getAsJsonObject("device_settings").deepCopy();
        for (String[] ren : DEVICE_RENAME) if (!out.has(ren[1])) out.addProperty(ren[1], "N");
        for (Row r : uploads("tbl_device_settings").values())
            if (r.machine.equals(machine) && r.branch.equals(s(b, "branch_id")))
                for (String[] ren : DEVICE_RENAME) if (r.data.has(ren[0])) out.add(ren[1], r.data.get(ren[0]));
        return out;
    }

    /** Uploaded rows of the branch (group for loyalty), with the named columns turned into integers. */
    private JsonArray uploaded(JsonObject b, String table, String... ints) {
        JsonArray out = new JsonArray();
        for (Row r : rows(table, b, KEYS.get(table).startsWith("g"))) {
            JsonObject o = r.data.deepCopy();
            o.remove("sync");
            o.addProperty("branchid", r.branch);
            for (String k : ints) o.addProperty(k, (int) toDouble(s(o, k)));
            out.add(o);
        }
        return out;
    }

    /** The branch's outstanding credit bills, from every till, so any till can settle them. */
    private JsonArray creditBills(JsonObject b) {
        JsonArray out = new JsonArray();
        for (Row r : rows("tbl_billmaster", b, false)) {
            JsonObject o = r.data.deepCopy();
            if (!s(o, "tab_credit").equals("Y") || s(o, "tab_credit_settle").equals("Y")) continue;
            JsonElement tax = o.remove("tab_tax_details");
            o.addProperty("tab_tax_details", tax == null || tax.isJsonNull() ? "[]" : tax.isJsonPrimitive() ? tax.getAsString() : tax.toString());
            o.addProperty("tab_branchid", toInt(r.branch));
            if (o.has("tab_cancelledstaffname")) o.add("tab_cancelledlogin", o.remove("tab_cancelledstaffname"));
            o.addProperty("machine", r.machine);
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- uploads and sync handshake

    private JsonObject dataSync(String body) {
        JsonObject req = parse(body);
        String table = s(req, "tablename"), branchId = s(req, "branch_id"), machine = clean(s(req, "machine"));
        String key = KEYS.get(table);
        JsonObject b = branch(branchId);
        if (key == null) return obj("result", "Unknown table", "tablename", table);
        if (b == null) return obj("result", "Unknown branch", "tablename", table);
        if (!req.has("tabledata") || !req.get("tabledata").isJsonArray()) return obj("result", "No data", "tablename", table);
        String group = s(groupOfBranch(b), "group_id");
        String scope = key.startsWith("m") ? machine : key.startsWith("b") ? branchId : group;
        boolean feeds = false;
        for (JsonElement e : req.getAsJsonArray("tabledata")) {
            JsonObject row = e.getAsJsonObject();
            StringBuilder k = new StringBuilder(table).append('|').append(scope).append('|');
            for (String col : key.substring(2).split(",")) if (!col.isEmpty()) k.append(s(row, col)).append('|');
            uploads(table).put(k.toString(), new Row(group, branchId, machine, row));
            feeds |= FEEDS.contains(table) && (!table.equals("tbl_billmaster") || s(row, "tab_credit").equals("Y"));
        }
        Machine me = machine(machine, group, branchId);
        if (feeds)
            for (Map.Entry<String, Machine> m : machines.entrySet())
                if (m.getValue() != me && (m.getValue().branch.equals(branchId) || key.startsWith("g") && m.getValue().group.equals(group)))
                    m.getValue().stale = true;
        System.out.println("[upload] " + table + ": " + req.getAsJsonArray("tabledata").size() + " row(s) from branch "
                + branchId + ", machine " + machine + " (" + uploads(table).size() + " held)");
        return obj("result", "success", "tablename", table);
    }

    private JsonObject autosyncStatus(Map<String, String> q) {
        Machine m = machines.get(clean(q.get("machine")));
        return obj("status", m != null && m.stale ? "N" : "Y");
    }

    private JsonObject autosyncComplete(Map<String, String> q) {
        Machine m = machine(clean(q.get("machine")), q.get("groupid"), q.get("branch_id"));
        m.stale = false;
        m.appVersion = q.get("app_version");
        m.fcmToken = q.get("fcm_token");
        return obj("status", "Y");
    }

    private Machine machine(String id, String group, String branch) {
        Machine m = machines.get(id);
        if (m == null) machines.put(id, m = new Machine());
        m.group = String.valueOf(group);
        m.branch = String.valueOf(branch);
        return m;
    }

    // ---------------------------------------------------------------- messaging

    private JsonObject notificationList(Map<String, String> q) {
        JsonObject b = branch(q.get("branchid"));
        JsonArray list = b == null ? new JsonArray() : list(b, "notifications");
        return obj("msg", list.size() > 0 ? "exist" : "notexist", "notifications", list);
    }

    private JsonObject sendSms(Map<String, String> q) {
        String phone = q.getOrDefault("phone", "").trim();
        if (!phone.matches("\\+?[0-9]{6,15}")) return obj("msg", "Invalid phone number");
        send("sms", phone, q.getOrDefault("msg", ""));
        return obj("msg", "success");
    }

    private JsonObject billMainSend(String body) {
        JsonObject mail = parse(body);
        String to = s(mail, "send_to").trim();
        if (!to.contains("@")) return obj("status", "No valid e-mail address");
        StringBuilder text = new StringBuilder();
        for (JsonElement e : list(mail, "item_details")) {
            JsonObject i = e.getAsJsonObject();
            text.append(s(i, "item_name")).append(" x ").append(s(i, "qty")).append(" @ ").append(s(i, "single_rate"))
                    .append(" = ").append(s(i, "total")).append(s(i, "s_line")).append('\n');
        }
        text.append("Items: ").append(s(mail, "count")).append(", total ").append(s(mail, "total"))
                .append(", discount ").append(s(mail, "discount_total")).append(", payable ").append(s(mail, "total_payable"));
        send("mail", to, text.toString());
        return obj("status", "Mail sent to " + to);
    }

    private void send(String kind, String to, String text) {
        outbox.add(obj("kind", kind, "to", to, "text", text));
        System.out.println("[" + kind + " to " + to + "] " + text);
    }

    // ---------------------------------------------------------------- lookups

    private Device device(String macid) {
        String id = clean(macid);
        Device d = devices.get(id);
        if (d == null) devices.put(id, d = new Device("D" + (devices.size() + 1)));
        return d;
    }

    private JsonObject branch(String id) {
        for (JsonElement g : list(data, "groups"))
            for (JsonElement b : list(g.getAsJsonObject(), "branches"))
                if (s(b.getAsJsonObject(), "branch_id").equals(String.valueOf(id).trim())) return b.getAsJsonObject();
        return null;
    }

    private JsonObject groupOfBranch(JsonObject branch) {
        for (JsonElement g : list(data, "groups"))
            if (list(g.getAsJsonObject(), "branches").contains(branch)) return g.getAsJsonObject();
        return null;
    }

    private JsonObject groupOf(JsonObject account) {
        for (JsonElement g : list(data, "groups"))
            if (list(g.getAsJsonObject(), "accounts").contains(account)) return g.getAsJsonObject();
        return null;
    }

    private JsonObject account(String user, String password) {
        JsonObject a = accountByName(user);
        return a != null && s(a, "password").equals(password) ? a : null;
    }

    private JsonObject accountByName(String user) {
        for (JsonElement g : list(data, "groups"))
            for (JsonElement a : list(g.getAsJsonObject(), "accounts"))
                if (s(a.getAsJsonObject(), "username").equalsIgnoreCase(String.valueOf(user).trim())) return a.getAsJsonObject();
        return null;
    }

    private JsonObject accountById(String id) {
        for (JsonElement g : list(data, "groups"))
            for (JsonElement a : list(g.getAsJsonObject(), "accounts"))
                if (s(a.getAsJsonObject(), "id").equals(id)) return a.getAsJsonObject();
        return null;
    }

    private int maxId(String key) {
        int max = 0;
        for (JsonElement g : list(data, "groups")) {
            JsonObject go = g.getAsJsonObject();
            max = Math.max(max, toInt(s(go, key)));
            for (String sub : new String[]{"branches", "accounts"})
                for (JsonElement e : list(go, sub)) max = Math.max(max, toInt(s(e.getAsJsonObject(), key)));
        }
        return max;
    }

    private LinkedHashMap<String, Row> uploads(String table) {
        return uploads.computeIfAbsent(table, t -> new LinkedHashMap<>());
    }

    private List<Row> rows(String table, JsonObject b, boolean wholeGroup) {
        String group = s(groupOfBranch(b), "group_id"), branchId = s(b, "branch_id");
        List<Row> out = new ArrayList<>();
        for (Row r : uploads(table).values())
            if (wholeGroup ? r.group.equals(group) : r.branch.equals(branchId)) out.add(r);
        return out;
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(from, k));
        return o;
    }

    private static JsonObject named(JsonArray names, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement n : names) out.add(obj(key, n.getAsString()));
        return obj("data", out);
    }

    private static Map<String, JsonObject> index(JsonArray rows, String key) {
        Map<String, JsonObject> out = new HashMap<>();
        for (JsonElement e : rows) out.put(s(e.getAsJsonObject(), key), e.getAsJsonObject());
        return out;
    }

    private static JsonArray list(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException ex) {
            return new JsonObject();
        }
    }

    private static int toInt(String v) {
        return (int) toDouble(v);
    }

    private static double toDouble(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String clean(String v) {
        return v == null ? "" : v.replaceAll("\\s", "");
    }

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String unb64(String v) {
        try {
            return new String(Base64.getMimeDecoder().decode(clean(v)), StandardCharsets.UTF_8).trim();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private String code(int digits) {
        StringBuilder sb = new StringBuilder();
        sb.append(1 + random.nextInt(9));
        while (sb.length() < digits) sb.append(random.nextInt(10));
        return sb.toString();
    }
}
