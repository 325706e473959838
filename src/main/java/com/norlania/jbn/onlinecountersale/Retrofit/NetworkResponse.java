/*
 * Callback contract reporting either a finished request or its failure.
 */
package com.norlania.jbn.onlinecountersale.Retrofit;

public interface NetworkResponse {
    void onNetworkResponse(Request<?> request);
    void onNetworkError(Request<?> request, Throwable throwable);
}
