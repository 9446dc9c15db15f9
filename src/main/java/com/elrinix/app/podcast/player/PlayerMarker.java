/*
 * Empty interface with no methods; a type takes part simply by implementing it.
 */
package com.elrinix.app.podcast.player;

public interface PlayerMarker {}
