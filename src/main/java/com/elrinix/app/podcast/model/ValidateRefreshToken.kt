/*
 * Refresh token check result; valid defaults to true when the field is absent.
 */
package com.elrinix.app.podcast.model

data class ValidateRefreshToken(
        var valid: Boolean = true,
        var msg: String? = null,
        var error: String? = null
)
