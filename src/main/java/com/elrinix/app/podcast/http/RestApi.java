/*
 * Declares the app's HTTP endpoints as a Retrofit interface, which RetrofitClient turns into a
 * proxy whose relative paths resolve against the current base URL. Methods returning Observable go
 * through the RxJava call adapter and send the request when subscribed, for example with
 * CallbackSubscriber or ProgressSubscriber. Methods returning Call are run by the caller, either
 * synchronously or enqueued. Methods with an @Url parameter replace the path with the given URL,
 * and several endpoints appear twice, once per return style or with an extra parameter.
 */
package com.elrinix.app.podcast.http;

import com.elrinix.app.podcast.model.CanChangeProtectedLevelResult;
import com.elrinix.app.podcast.model.HomePageResult;
import com.elrinix.app.podcast.model.Organization;
import com.elrinix.app.podcast.model.PodcastCommentsResult;
import com.elrinix.app.podcast.model.PodcastIdListResult;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.model.UploadPlaylistResult;
import com.elrinix.app.podcast.model.json.CategoryResult;
import com.elrinix.app.podcast.model.json.CommentResult;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.model.json.DownloadPlaylistResult;
import com.elrinix.app.podcast.model.json.EpisodeIdV2Result;
import com.elrinix.app.podcast.model.json.EpisodeIds;
import com.elrinix.app.podcast.model.json.EpisodeList;
import com.elrinix.app.podcast.model.json.EpisodeObject;
import com.elrinix.app.podcast.model.json.FollowingPodcast;
import com.elrinix.app.podcast.model.json.OrganizationResults;
import com.elrinix.app.podcast.model.json.PodcastInfo;
import com.elrinix.app.podcast.model.json.PodcastsList;
import com.elrinix.app.podcast.model.json.SendCommentResult;
import com.elrinix.app.podcast.model.json.TagsResult;

import java.util.Map;

import rx.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RestApi {
    /**
     * Same path as reqHomepageObject, but returns an Observable and sends no query parameters.
     */
    @GET("company/categories")
    Observable<CategoryResult> companyCategories();

    @GET("company/categories")
    Call<HomePageResult> reqHomepageObject(@Query("with_podcasts") boolean withPdcs,
                                           @Query("company_code") String code);

    /**
     * This overload sends only with_podcasts, and the next one adds company_code to the same path.
     */
    @GET("company/categoriesV2")
    Call<HomePageResult> reqHomepageObjectV2(@Query("with_podcasts") boolean withPdcs);

    @GET("company/categoriesV2")
    Call<HomePageResult> reqHomepageObjectV2(@Query("with_podcasts") boolean withPdcs,
                                           @Query("company_code") String code);

    /**
     * hostUrl replaces the base URL for this single request, so a full URL can point at another
     * host. login_code is appended to it as a query parameter.
     */
    @GET
    Call<Organization> reqOrganizationByCode(@Url String hostUrl,
                                             @Query("login_code") String loginCode);

    @GET
    Call<OrganizationResults> reqOrganizationByName(@Url String url, @Query("keywords") String keyword);

    /**
     * The parameter named oAuthToken travels as the id_tag query value, and every method here with
     * an oAuthToken parameter maps it the same way.
     */
    @GET("podcasts/{podcast_id}/tags")
    Call<TagsResult> reqPodcastTags(@Path("podcast_id") String pdcId,
                                    @Query("id_tag") String oAuthToken);

    @GET("company/categoryPodcasts")
    Call<PodcastsList> requestCompanyPodcastByCategory(@Query("id") String id);
    ///home page

    @GET("podcasts/{podcast_id}/episodes")
    Call<EpisodeList> requestPodcastEpisodesSyn(
            @Path("podcast_id") String pdcId,
            @Query("id_tag") String oAuthToken,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("order") String orderType);

    /**
     * Same endpoint and parameters as requestPodcastEpisodesSyn, but as an Observable. offset,
     * limit and orderType are passed through unchanged, so paging is computed by the caller.
     */
    @GET("podcasts/{podcast_id}/episodes")
    Observable<EpisodeList> requestPodcastEpisodes(
            @Path("podcast_id") String pdcId,
            @Query("id_tag") String oAuthToken,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("order") String orderType);

    /**
     * All requested ids travel in one episodes query value, so the caller must format them into a
     * single string.
     */
    @GET("episode/list")
    Call<EpisodeList> reqEpisodesListByIds(@Query("episodes") String episodes);

    @GET("podcasts/{podcast_id}/episodeIdList")
    Call<EpisodeIds> getEpisodeIdsByPdcId(@Path("podcast_id") String pdcId);

    @GET("podcasts/{podcast_id}/episodeIdListV2")
    Call<EpisodeIdV2Result> reqEpisodesIdList(
            @Path("podcast_id") String pdcId,
            @Query("id_tag") String oAuthToken);

    @GET("podcasts/{podcast_id}/episodeIdListV2")
    Call<EpisodeIdV2Result> reqEpisodesIdList(
            @Path("podcast_id") String pdcId,
            @Query("id_tag") String oAuthToken,
            @Query("tag_id") String tagId);

    @GET("podcasts/{podcast_id}")
    Call<PodcastInfo> getPdcInfoSyn(
            @Path("podcast_id") String pdcId,
            @Query("id_tag") String oAuthToken);

    /**
     * version is sent as a query parameter, while appVersion goes out as an app_version request
     * header; both are written as decimal text.
     */
    @GET("podcasts/{podcast_id}")
    Call<PodcastInfo> getPdcInfoSync(
            @Path("podcast_id") String pdcId,
            @Query("id_tag") String oAuthToken,
            @Query("version") int version,
            @Header("app_version") int appVersion);

    @GET("podcasts/{podcast_id}")
    Observable<PodcastInfo> getPdcInfo(@Path("podcast_id") String pdcId, @Query("id_tag") String oAuthToken);

    /**
     * This and requestCommentsOfPodcast share the episodeComments path but send different id
     * parameters and parse into different result types.
     */
    @GET("episodeComments")
    Observable<CommentResult> requestCommentsOfEpisode(@Query("offset") int offset, @Query("limit") int limit,
                                                       @Query("episode_id") String epiId, @Query("id_tag") String oAuthToken);

    @GET("episodeComments")
    Observable<PodcastCommentsResult> requestCommentsOfPodcast(@Query("offset") int offset, @Query("limit") int limit,
                                                               @Query("podcast_id") String pdcId, @Query("id_tag") String oAuthToken);

    /**
     * Call and Observable pair for the same endpoint, as with getPdcInfoSyn and getPdcInfo.
     */
    @GET("episodes/{episode_id}")
    Call<EpisodeObject> requestEpisodeSync(@Path("episode_id") String epiId, @Query("id_tag") String oAuthToken);

    @GET("episodes/{episode_id}")
    Observable<EpisodeObject> requestEpisode(@Path("episode_id") String epiId, @Query("id_tag") String oAuthToken);

    @GET("podcast/myCompanyPodcasts")
    Call<PodcastsList> requestCompanyPodcast();

    /**
     * Overload of requestCompanyPodcast that adds company_code. A null code yields the same
     * request as the no-argument form.
     */
    @GET("podcast/myCompanyPodcasts")
    Call<PodcastsList> requestCompanyPodcast(@Query("company_code") String code);
    @POST("users/companyDevice")
    @FormUrlEncoded
    Observable<TokenInfo> updateGcmToken(@Field("device_token") String deviceToken, @Field("os") String os, @Field("uuid") String uuid, @Field("device") String device, @Field("os_version") String osVersion, @Field("device_name") String deviceName);
    @Streaming
    @GET
    Call<ResponseBody> downloadEpisode(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> requestPdf(@Url String url);

    @GET("episode/companysearch")
    Observable<EpisodeList> searchEpisode(@Query("keyword") String keyword, @Query("offset") int offset,
                                          @Query("limit") int limit, @Query("company_code") String code);

    /**
     * Posts to users/login with a company field; signUplogin below posts to the same path without
     * it.
     */
    @FormUrlEncoded
    @POST("users/login")
    Observable<TokenInfo> login(@Field("email") String mEmail, @Field("password") String password, @Field("company") String company, @Field("scope") String scope, @Field("device") String device, @Field("device_token") String deviceToken, @Field("device_name") String deviceName, @Field("os") String os, @Field("os_version") String osVersion);

    /**
     * Each map entry becomes one query parameter on postUrl, and Retrofit rejects a null key or
     * value in the map.
     */
    @GET
    Call<ResponseBody> uploadsStats(@Url String postUrl, @QueryMap Map<String, String> queryMap);

    @GET("playlist/canChangeProtectedLevel")
    Call<CanChangeProtectedLevelResult> reqCanChangeProtectedLevel();

    /**
     * The playlist is sent as one form field holding a JSON text, beside protected_level.
     */
    @FormUrlEncoded
    @POST("playlists")
    Call<UploadPlaylistResult> uploadPlaylist(@Field("playlist") String jsonStr, @Field("protected_level") String protectLevel);

    @GET("playlists")
    Call<DownloadPlaylistResult> reqPlaylist();

    @FormUrlEncoded
    @POST("podcasts/update")
    Call<FollowingPodcast> updateFollowingPodcastsSync(@Field("podcasts") String jsonForm);

    @FormUrlEncoded
    @POST("podcasts/{pdcId}/follow")
    Call<CommonBean> followPdc(@Path("pdcId") String pdcId, @Field("id_tag") String empty);

    @FormUrlEncoded
    @POST("podcasts/{pdcId}/unfollow")
    Call<CommonBean> unfollowPdc(@Path("pdcId") String pdcId, @Field("id_tag") String empty);

    @GET("users/checkfollowing")
    Call<PodcastIdListResult> followingIds();

    @FormUrlEncoded
    @POST("users/changeLanguage")
    Call<CommonBean> changeLanguage(@Field("language") String lang);

    /**
     * action fills the second path segment. For example, epiId "42" with action "like" posts to
     * episodes/42/like.
     */
    @FormUrlEncoded
    @POST("episodes/{epiId}/{like}")
    Observable<CommonBean> toggleLikeEpi(@Path("epiId") String epiId, @Field("id_tag") String empty, @Path("like") String action);

    @GET("users/retrieve")
    Observable<CommonBean> forgetPwd(@Query("email") String email);

    @FormUrlEncoded
    @POST("users/signup")
    Observable<TokenInfo> signUp(@Field("email") String email, @Field("password") String pwd, @Field("scope") String scope, @Field("device") String device, @Field("device_token") String deviceToken, @Field("device_name") String deviceName, @Field("os") String os, @Field("os_version") String osVersion, @Field("country") String country, @Field("language") String lang);

    @FormUrlEncoded
    @POST("users/login")
    Observable<TokenInfo> signUplogin(@Field("email") String email, @Field("password") String pwd, @Field("scope") String scope, @Field("device") String device, @Field("device_token") String deviceToken, @Field("device_name") String deviceName, @Field("os") String os, @Field("os_version") String osVersion);
    /**
     * Observable and Call forms of the same refresh request, which sends only refresh_token.
     */
    @FormUrlEncoded
    @POST("oauth/refresh")
    Observable<TokenInfo> refreshToken(@Field("refresh_token") String refreshToken);

    @FormUrlEncoded
    @POST("oauth/refresh")
    Call<TokenInfo> refreshTokenSync(@Field("refresh_token") String refreshToken);

    @FormUrlEncoded
    @POST("users/guestSignup")
    Observable<TokenInfo> guestSignup(@Field("device_id") String deviceId, @Field("scope") String scope, @Field("device") String device, @Field("device_token") String deviceToken, @Field("device_name") String deviceName, @Field("os") String os, @Field("os_version") String osVersion, @Field("country") String country, @Field("language") String lang);

    @FormUrlEncoded
    @POST("episodeComments/create")
    Observable<SendCommentResult> sendOneComment(@Field("episode_id") String epiId, @Field("id_tag") String id, @Field("content") String content, @Field("parent_comment_id") String parentComment);

    @FormUrlEncoded
    @POST("episodeComments/create")
    Observable<SendCommentResult> sendOnePdcComment(@Field("podcast_id") String pdcId, @Field("id_tag") String id, @Field("content") String content, @Field("parent_comment_id") String parentComment);

    @FormUrlEncoded
    @POST("episodeComments/{comment_id}/delete")
    Observable<CommonBean> deleteOneComment(@Path("comment_id") String commentId, @Field("empty") String empty);

    @FormUrlEncoded
    @POST("episodeComments/{comment_id}/like")
    Call<CommonBean> likeOneComment(@Path("comment_id") String commentId, @Field("empty") String empty);

    @FormUrlEncoded
    @POST("episodeComments/{comment_id}/block")
    Observable<CommonBean> blockOneComment(@Path("comment_id") String commentId, @Field("empty") String empty);

    @FormUrlEncoded
    @POST("episodeComments/{comment_id}/unlike")
    Call<CommonBean> unlikeOneComment(@Path("comment_id") String commentId, @Field("empty") String empty);

    /**
     * Stats travel as two form fields, data and banner, and the raw ResponseBody is returned
     * unparsed.
     */
    @FormUrlEncoded
    @POST("users/androidEpisodeStatsV2")
    Call<ResponseBody> uploadPlayStatsSync(@Field("data") String data, @Field("banner") String banner);

    /**
     * Same empty-field form pattern as the comment actions, keyed by playlist_id in the path.
     */
    @FormUrlEncoded
    @POST("playlists/{playlist_id}/delete")
    Call<CommonBean> delPlaylist(@Path("playlist_id") String playlistId, @Field("empty") String empty);
}
