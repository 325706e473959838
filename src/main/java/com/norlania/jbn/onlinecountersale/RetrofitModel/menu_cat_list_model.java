package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One menu name listed under a main category.
 */
public class menu_cat_list_model {

    @SerializedName("menu_name")
    @Expose
    private String menuName;

    public String getMenuName() {
        return menuName;
    }
}
