/*
 * Gson response model with error and msg strings and a canChangeProtectedLevel flag that defaults
 * to false.
 */
package com.elrinix.app.podcast.model

import com.google.gson.annotations.SerializedName

data class CanChangeProtectedLevelResult(
        var error: String? = null,
        var msg: String? = null,
        @SerializedName("canChangeProtectedLevel")
        var canChangeProtectedLevel: Boolean = false
) {

}
