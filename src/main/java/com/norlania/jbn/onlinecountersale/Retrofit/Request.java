package com.norlania.jbn.onlinecountersale.Retrofit;

/**
 * Holds the parsed body of one request, so a NetworkResponse listener can read it back.
 */
public class Request<T> {

    private T response;

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }
}
