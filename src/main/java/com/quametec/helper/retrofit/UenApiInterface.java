/*
 * Declares the server's endpoints for Retrofit: GETs with query parameters, form-encoded POSTs,
 * and raw-body feed calls whose URL the caller supplies. Typed replies are parsed by the Gson
 * converter set in UenApiClient. The ResponseBody calls leave decoding to the caller, such as the
 * gzip helpers in UenApiUtil.
 */
package com.quametec.helper.retrofit;

import com.quametec.model.SearchItemResponseModel;
import com.quametec.model.response.BaseResponseModel;
import com.quametec.model.response.LocationResponse;
import com.quametec.model.response.LoginResponse;
import com.quametec.model.response.feed.FeedResponseModel;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface UenApiInterface {

    @GET
    Call<ResponseBody> getStaticFeedApi(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<ResponseBody> getStaticFeedVegOnlyApi(@Url String url, @HeaderMap Map<String, String> headers);

    @GET("section_variant_feed")
    Call<FeedResponseModel> getSectionVariantFeedsApi(@Query("business_id") String businessId, @Query("section_id") String sectionId, @Query("order_type") String orderType);

    @GET("search_items")
    Call<SearchItemResponseModel> searchItemViaStringApi(@Query("business_id") String businessId, @Query("query") String query);

    @GET("stores")
    Call<LocationResponse> getStoresApi();

    /**
     * Sends phone as a form field in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> loginApi(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("debug")
    Call<BaseResponseModel> debugApi(@Field("user_id") String userId, @Field("business_id") String businessId, @Field("url") String url, @Field("msg") String msg);
}
