package com.selnelia.localnews.webservices;

import android.content.Context;

import com.selnelia.localnews.helper.AppConst;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services on AppConst.MAIN, or on the base URL that the "server_url" system
 * property gives (a stand-in server, say). The URL must end in "/".
 */
public class APIService {

    public static <S> S createService(Context context, Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("server_url", AppConst.MAIN))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
