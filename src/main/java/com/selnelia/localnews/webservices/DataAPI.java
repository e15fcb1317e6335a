/*
 * Declares a Retrofit service for a news backend. Each method maps to one PHP endpoint and returns
 * an unexecuted Call that the caller must execute or enqueue, and Retrofit converts the response
 * body into the declared model type. Most calls post form-encoded fields, and the feed methods
 * pass language, page and timestamp values as strings.
 */
package com.selnelia.localnews.webservices;

import com.selnelia.localnews.model.LangPojo;
import com.selnelia.localnews.model.NewsPojo;
import com.selnelia.localnews.model.SettingPojo;
import com.selnelia.localnews.model.SuccessPojo;
import com.selnelia.localnews.model.TopicPojo;
import com.selnelia.localnews.model.UserPojo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface DataAPI {

    /**
     * The only GET here sends no parameters, and its relative path resolves against the Retrofit
     * instance's base URL.
     */
    @GET("get_language_list.php")
    Call<List<LangPojo>> getLang();

    /**
     * FormUrlEncoded is required on any method that uses Field parameters. Retrofit sends those
     * fields as an application/x-www-form-urlencoded body.
     */
    @FormUrlEncoded
    @POST("get_url.php")
    Call<SettingPojo> getURL(@Field("tag") String tag);

    @FormUrlEncoded
    @POST("add_user.php")
    Call<UserPojo> updateFCM(@Field("device_id") String device_id,
                             @Field("fcm_id") String fcm_id,
                             @Field("device_type") String device_type,
                             @Field("language_id") String language_id);

    @FormUrlEncoded
    @POST("get_category_list.php")
    Call<List<TopicPojo>> getTopics(@Field("language_id") String language_id);

    @FormUrlEncoded
    @POST("my_feed.php")
    Call<List<NewsPojo>> getNews(@Field("language_id") String language_id,
                                 @Field("page_no") String page_no,
                                 @Field("last_date_time") String last_date_time);

    @FormUrlEncoded
    @POST("trending.php")
    Call<List<NewsPojo>> getTrending(@Field("language_id") String language_id,
                                     @Field("page_no") String page_no,
                                     @Field("last_date_time") String last_date_time);

    @FormUrlEncoded
    @POST("news_by_category.php")
    Call<List<NewsPojo>> getCategoryNews(@Field("language_id") String language_id,
                                         @Field("category_id") String category_id,
                                         @Field("page_no") String page_no,
                                         @Field("last_date_time") String last_date_time);

    @FormUrlEncoded
    @POST("all_news.php")
    Call<List<NewsPojo>> getAllNews(@Field("language_id") String language_id,
                                    @Field("page_no") String page_no,
                                    @Field("last_date_time") String last_date_time);

    @FormUrlEncoded
    @POST("top_stories.php")
    Call<List<NewsPojo>> getTopStories(@Field("language_id") String language_id,
                                       @Field("page_no") String page_no,
                                       @Field("last_date_time") String last_date_time);

    @FormUrlEncoded
    @POST("search_news.php")
    Call<List<NewsPojo>> searchNews(@Field("language_id") String language_id,
                                    @Field("page_no") String page_no,
                                    @Field("search_text") String search_text);

    @FormUrlEncoded
    @POST("user_news_read.php")
    Call<SuccessPojo> sendReadNews(@Field("user_id") String user_id,
                                   @Field("news_id") String news_id);
}
