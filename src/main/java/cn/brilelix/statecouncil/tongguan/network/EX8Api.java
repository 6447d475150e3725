/*
 * Retrofit calls to the portal, each handed a full address through @Url, which takes the place of
 * the base URL set in App; every call returns the raw response body for the caller to parse.
 */
package cn.brilelix.statecouncil.tongguan.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface EX8Api {

    @GET
    Call<ResponseBody> getGovernmentUnit(@Url String url);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> subMsg(@Url String url, @Field("receiveId") long receiveId,
            @Field("receiveUserCode") String receiveUserCode, @Field("title") String title,
            @Field("content") String content, @Field("userId") long userId,
            @Field("siteId") long siteId, @Field("columnId") long columnId,
            @Field("classCode") String classCode, @Field("name") String name,
            @Field("phone") String phone);

    /**
     * start and pageSize are added to any query the url already carries, giving for example
     * columnId=201&start=0&pageSize=10.
     */
    @GET
    Call<ResponseBody> getEX8ArticleList(@Url String url, @Query("start") int start,
            @Query("pageSize") int pageSize);
}
