/*
 * Retrofit interface whose suspending GET sends the token as the refresh_token query and returns a
 * nullable ValidateRefreshToken.
 */
package com.elrinix.app.podcast.http

import com.elrinix.app.podcast.model.ValidateRefreshToken
import retrofit2.http.GET
import retrofit2.http.Query

interface RestApiExt {

    @GET("oauth/validateRefreshToken")
    suspend fun reqValidateRefreshToken(@Query("refresh_token") refreshToken: String): ValidateRefreshToken?
}
