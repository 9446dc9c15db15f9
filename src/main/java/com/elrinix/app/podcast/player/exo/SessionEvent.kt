package com.elrinix.app.podcast.player.exo

import android.os.Bundle

/**
 * A media-session event that PlayerManager hands on to the screens: its name and extras.
 */
data class SessionEvent(val type: String?, val extras: Bundle?)
