// Stand-in for ExoPlayer's cast extension (com.google.android.exoplayer:extension-cast), written for
// this project: no cast device is rebuilt, so nothing creates one; the app only checks `is CastPlayer`.
package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.BasePlayer;

/**
 * Abstract and empty, unlike ExoPlayer's concrete CastPlayer.
 */
public abstract class CastPlayer extends BasePlayer {
}
