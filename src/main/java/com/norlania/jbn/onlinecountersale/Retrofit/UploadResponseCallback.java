/*
 * Binds Request's type parameter to UploadResult, the reply type of the sync uploads.
 */
package com.norlania.jbn.onlinecountersale.Retrofit;

import com.norlania.jbn.onlinecountersale.RetrofitModel.UploadResult;

public class UploadResponseCallback extends Request<UploadResult> {

}
