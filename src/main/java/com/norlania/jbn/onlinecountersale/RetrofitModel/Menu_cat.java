/*
 * Pairs a category name with the nested "menu" array of menu_cat_list_model entries, a two-level
 * structure that Gson fills in one pass.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Menu_cat {


    @SerializedName("category")
    @Expose
    private String category;
    /**
     * This is null, not an empty list, when the "menu" key is absent.
     */
    @SerializedName("menu")
    @Expose
    private List<menu_cat_list_model> menu = null;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<menu_cat_list_model> getMenu() {
        return menu;
    }

    public void setMenu(List<menu_cat_list_model> menu) {
        this.menu = menu;
    }

}
