/*
 * Holds one menu item record that Gson maps from JSON keys such as menu_code and portion_rate, and
 * that can also be built in code from a name, a category string and a code. The nested parts of
 * the record (category, portion rates, discount, tax details, preferences) are typed Object, so
 * Gson fills them with generic maps, lists, strings or numbers, and callers have to check what
 * they got. Several keys are held as single chars and the counts as boxed Integers, and
 * Menumaster_Main delivers lists of these items under master_data.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenumasterModel {

    /**
     * Boxed Integer, so a missing or JSON-null item_points reads back as null, and unboxing that
     * into an int throws NullPointerException.
     */
    @SerializedName("item_points")
    @Expose
    private Integer itemPoints;
    private String menu_cat;
    @SerializedName("bill_name")
    @Expose
    private String bill_name;
    @SerializedName("branch")
    @Expose
    private Integer branch;
    @SerializedName("menu_name")
    @Expose
    private String menuName;
    @SerializedName("menu_code")
    @Expose
    private String menuCode;
    @SerializedName("itemtax")
    @Expose
    private char itemtax;
    @SerializedName("itemdiscount")
    @Expose
    private char itemdiscount;
    @SerializedName("commontax")
    @Expose
    private char commontax;
    /**
     * Typed Object, so Gson decodes whatever JSON sits here into a generic value: an object
     * becomes a map, an array a list, a number a Double and text a String. Check the runtime type
     * before casting.
     */
    @SerializedName("menu_category")
    @Expose
    private Object menuCategory;
    @SerializedName("menu_subcategory")
    @Expose
    private String menuSubcategory;
    @SerializedName("menu_diet")
    @Expose
    private String menuDiet;
    /**
     * Decoded generically like menuCategory; for example, a JSON rate of 25 arrives as the Double
     * 25.0, not an Integer.
     */
    @SerializedName("portion_rate")
    @Expose
    private Object portionRate;
    /**
     * Also generic; a cast to a fixed shape throws ClassCastException if the server sends a
     * different JSON form.
     */
    @SerializedName("discount")
    @Expose
    private Object discount;
    @SerializedName("tax_details")
    @Expose
    private Object taxDetails;
    /**
     * Generic as well, so an array of preferences arrives as a List of maps or strings, not as
     * typed objects.
     */
    @SerializedName("preferences")
    @Expose
    private Object preferences;
    @SerializedName("menu_image")
    @Expose
    private String menuImage;
    @SerializedName("menu_image_orginal")
    @Expose
    private String menuImageOrginal;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Follows the same one-character rule as itemtax, as do the char fields below it down to
     * status.
     */
    @SerializedName("dynamic_rate")
    @Expose
    private char dynamicRate;
    @SerializedName("stock_in_nos")
    @Expose
    private char stockInNos;
    @SerializedName("tax_exmpt")
    @Expose
    private char taxExmpt;
    @SerializedName("show_in_kot")
    @Expose
    private char showInKot;
    /**
     * Boxed like itemPoints, so it is null when manual_rating is missing.
     */
    @SerializedName("manual_rating")
    @Expose
    private Integer manualRating;
    @SerializedName("dynamic_rating")
    @Expose
    private Integer dynamicRating;
    @SerializedName("status")
    @Expose
    private char status;
    @SerializedName("sl_no")
    @Expose
    private Integer slNo;

    @SerializedName("multi_lan_name")
    @Expose
    private String multi_lan_name;

    public Integer getItemPoints() {
        return itemPoints;
    }

    public void setItemPoints(Integer itemPoints) {
        this.itemPoints = itemPoints;
    }

    public Integer getBranch() {
        return branch;
    }

    public void setBranch(Integer branch) {
        this.branch = branch;
    }

    public Integer getSlNo() {
        return slNo;
    }

    public void setSlNo(Integer slNo) {
        this.slNo = slNo;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public char getItemtax() {
        return itemtax;
    }

    public void setItemtax(char itemtax) {
        this.itemtax = itemtax;
    }

    public char getItemdiscount() {
        return itemdiscount;
    }

    public void setItemdiscount(char itemdiscount) {
        this.itemdiscount = itemdiscount;
    }

    public char getCommontax() {
        return commontax;
    }

    public void setCommontax(char commontax) {
        this.commontax = commontax;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    /**
     * Returns the raw generic value from menu_category, which is a separate field from the String
     * returned by getMenu_cat.
     */
    public Object getMenuCategory() {
        return menuCategory;
    }

    public void setMenuCategory(Object menuCategory) {
        this.menuCategory = menuCategory;
    }

    public String getMenuSubcategory() {
        return menuSubcategory;
    }

    public void setMenuSubcategory(String menuSubcategory) {
        this.menuSubcategory = menuSubcategory;
    }

    public String getMenuDiet() {
        return menuDiet;
    }

    public void setMenuDiet(String menuDiet) {
        this.menuDiet = menuDiet;
    }

    public Object getPortionRate() {
        return portionRate;
    }

    public void setPortionRate(Object portionRate) {
        this.portionRate = portionRate;
    }

    public Object getDiscount() {
        return discount;
    }

    public void setDiscount(Object discount) {
        this.discount = discount;
    }

    public Object getTaxDetails() {
        return taxDetails;
    }

    public void setTaxDetails(Object taxDetails) {
        this.taxDetails = taxDetails;
    }

    public Object getPreferences() {
        return preferences;
    }

    public void setPreferences(Object preferences) {
        this.preferences = preferences;
    }

    public String getMenuImage() {
        return menuImage;
    }

    public void setMenuImage(String menuImage) {
        this.menuImage = menuImage;
    }

    public String getMenuImageOrginal() {
        return menuImageOrginal;
    }

    public void setMenuImageOrginal(String menuImageOrginal) {
        this.menuImageOrginal = menuImageOrginal;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public char getDynamicRate() {
        return dynamicRate;
    }

    public void setDynamicRate(char dynamicRate) {
        this.dynamicRate = dynamicRate;
    }

    public char getStockInNos() {
        return stockInNos;
    }

    public void setStockInNos(char stockInNos) {
        this.stockInNos = stockInNos;
    }

    public char getTaxExmpt() {
        return taxExmpt;
    }

    public void setTaxExmpt(char taxExmpt) {
        this.taxExmpt = taxExmpt;
    }

    public char getShowInKot() {
        return showInKot;
    }

    public void setShowInKot(char showInKot) {
        this.showInKot = showInKot;
    }

    public Integer getManualRating() {
        return manualRating;
    }

    public void setManualRating(Integer manualRating) {
        this.manualRating = manualRating;
    }

    public Integer getDynamicRating() {
        return dynamicRating;
    }

    public void setDynamicRating(Integer dynamicRating) {
        this.dynamicRating = dynamicRating;
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        this.status = status;
    }

    public MenumasterModel(String menuName, String menu_cat, String menuCode) {
        this.menuName = menuName;
        this.menu_cat = menu_cat;
        this.menuCode = menuCode;
    }

    /**
     * Returns the category text passed to the constructor or setter, or decoded from menu_cat when
     * Gson includes it.
     */
    public String getMenu_cat() {
        return menu_cat;
    }

    public void setMenu_cat(String menu_cat) {
        this.menu_cat = menu_cat;
    }

    public String getBill_name() {
        return bill_name;
    }

    public void setBill_name(String bill_name) {
        this.bill_name = bill_name;
    }

    public String getMulti_lan_name() {
        return multi_lan_name;
    }

    public void setMulti_lan_name(String multi_lan_name) {
        this.multi_lan_name = multi_lan_name;
    }
}
