package com.selnelia.localnews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selnelia.localnews.model.M;
import com.selnelia.localnews.model.SuccessPojo;
import com.selnelia.localnews.webservices.APIService;
import com.selnelia.localnews.webservices.DataAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * On "updateStatus", sends the server each read not yet sent, once a user id is saved, and marks
 * it sent when the server counted it. Without a user id the reads wait for a later broadcast.
 */
public class UpdateReadStatus extends BroadcastReceiver {
    String TAG = "UpdateReadStatus";

    @Override
    public void onReceive(Context context, Intent intent) {
        String user_id = M.getUserId(context);
        if (user_id == null) {
            return;
        }
        final DBNews dbNews = new DBNews(context);
        DataAPI dataAPI = APIService.createService(context, DataAPI.class);
        for (final String news_id : dbNews.getUnsentReads()) {
            dataAPI.sendReadNews(user_id, news_id).enqueue(new Callback<SuccessPojo>() {
                @Override
                public void onResponse(Call<SuccessPojo> call, Response<SuccessPojo> response) {
                    if (response.isSuccessful() && response.body() != null
                            && "1".equals(response.body().getSuccess())) {
                        dbNews.markReadSent(news_id);
                    }
                }

                @Override
                public void onFailure(Call<SuccessPojo> call, Throwable t) {
                    Log.d(TAG, "fail:" + t.getMessage());
                }
            });
        }
    }
}
