/*
 * Fixes Request's type parameter to Cat_main for category-style responses.
 */
package com.norlania.jbn.onlinecountersale.Retrofit;

import com.norlania.jbn.onlinecountersale.RetrofitModel.Cat_main;

public class ResponseCallback extends Request<Cat_main>{
}
