/*
 * Declares the HTTP endpoints of the backend for Retrofit, which generates an implementation that
 * turns each method into a request. Each call returns a Call that yields the raw JSON response as
 * a Gson JsonObject. Paths are relative, so they resolve against the base URL of whatever Retrofit
 * instance creates the service. Every method except register takes a header map that the caller
 * fills. Parameters travel as query strings even on POST and DELETE, and multipart bodies are used
 * only for uploads.
 */
package com.pellevia.interfaces;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RetrofitInterface {

    /**
     * Each argument becomes its own query parameter, and type is written in its decimal form. A
     * null String argument is left out of the URL.
     */
    @POST("api/v1/api_register")
    Call<JsonObject> register(@Query("device_id") String deviceID, @Query("lang") String lang,
                              @Query("country") String country, @Query("type") int type, @Query("OneSignalToken") String OneSignalToken);


    /**
     * In this multipart upload, the file part carries its own name from MultipartBody.Part, while
     * requestBody is sent as a part named profil_pic. The query map must hold no null keys or
     * values, or Retrofit throws while building the request.
     */
    @POST("api/v1/api_profil_register")
    @Multipart
    Call<JsonObject> registerProfile(@QueryMap Map<String, String> info, @HeaderMap Map<String, String> header,
                                     @Part MultipartBody.Part file, @Part("profil_pic") RequestBody requestBody);

    @GET("api/v1/api_users_profil")
    Call<JsonObject> getProfile(@HeaderMap Map<String, String> header);

    @POST("api/v1/api_users_location")
    Call<JsonObject> addLocation(@QueryMap Map<String, String> info, @HeaderMap Map<String, String> header);


    @GET("api/v1/api_users_location_list")
    Call<JsonObject> getUserLocationList(@HeaderMap Map<String, String> header);


    /**
     * The Integer maps on this and the other DELETE and POST calls are written as query parameters
     * using each value's toString. For example, a map entry k to 42 appends k=42 to the URL.
     */
    @DELETE("api/v1/api_users_location_delete")
    Call<JsonObject> deleteUserLocation(@QueryMap Map<String, Integer> info, @HeaderMap Map<String, String> header);

    @POST("api/v1/api_users_friend")
    Call<JsonObject> addFriend(@QueryMap Map<String, Integer> info, @HeaderMap Map<String, String> header);

    @GET("api/v1/api_users_friend_list")
    Call<JsonObject> getFriendsList(@HeaderMap Map<String, String> header);


    @DELETE("api/v1/api_users_friend_delete")
    Call<JsonObject> deleteFriend(@QueryMap Map<String, Integer> info, @HeaderMap Map<String, String> header);


    @GET("message/v1/UserMessageList")
    Call<JsonObject> getMessageList(@HeaderMap Map<String, String> header);


    @DELETE("message/v1/userMessageDelete")
    Call<JsonObject> deleteMessageList(@QueryMap Map<String, Integer> info, @HeaderMap Map<String, String> header);


    @POST("message/v1/UserMesssageArray")
    Call<JsonObject> messageContent(@QueryMap Map<String, String> info, @HeaderMap Map<String, String> header);

    @GET("api/v1/api_users_friend_pending_approval")
    Call<JsonObject> getPendings(@HeaderMap Map<String, String> header);

    @GET("api/v1/api_users_outgoing_requests")
    Call<JsonObject> getOutgoing(@HeaderMap Map<String, String> header);

    @POST("api/v1/api_users_friend_confirmation")
    Call<JsonObject> confirmRequest(@QueryMap Map<String, Integer> info, @HeaderMap Map<String, String> header);


    @DELETE("api/v1/api_users_friend_pending_approval_red")
    Call<JsonObject> refuseRequest(@QueryMap Map<String, Integer> info, @HeaderMap Map<String, String> header);


    @DELETE("api/v1/api_users_withdraw_request")
    Call<JsonObject> withdrawRequest(@QueryMap Map<String, Integer> info, @HeaderMap Map<String, String> header);

    @POST("api/v1/api_users_search")
    Call<JsonObject> searchUser(@QueryMap Map<String, String> info, @HeaderMap Map<String, String> header);

    /**
     * This uses the same path as registerProfile, but each map entry becomes a multipart part
     * named by its key, so several fields can be sent without a separate file part.
     */
    @POST("api/v1/api_profil_register")
    @Multipart
    Call<JsonObject> sendUpload(@QueryMap Map<String, String> info, @HeaderMap Map<String, String> header,
                                @PartMap Map<String, RequestBody> body);

    @POST("api/v1/api_users_help")
    Call<JsonObject> sendSOS(@QueryMap Map<String, String> info, @HeaderMap Map<String, String> header);

    @POST("api/v1/api_users_guide")
    @Multipart
    Call<JsonObject> sendContactBook(@HeaderMap Map<String, String> header,
                                     @Part MultipartBody.Part file, @Part(" ") RequestBody requestBody);

    @POST("api/v1/api_users_date_query")
    Call<JsonObject> dateQuery(@QueryMap Map<String, String> info, @HeaderMap Map<String, String> header);

    @POST("api/v1/premiumBuy")
    Call<JsonObject> setPremium(@QueryMap Map<String, Integer> info, @HeaderMap Map<String, String> header);

}
