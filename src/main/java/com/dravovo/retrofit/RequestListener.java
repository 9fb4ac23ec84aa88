/*
 * Receives a Retrofit call's parsed response or its failure, as MyCallback forwards them.
 */
package com.dravovo.retrofit;

import retrofit2.Call;
import retrofit2.Response;

public interface RequestListener<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
