/*
 * Installs PlaybackHost before the normal App startup, so the player connection App.onCreate opens
 * finds playback ready.
 */
package com.elrinix.app.podcast;

/**
 * The app as Robolectric starts it in tests (it picks Test + the manifest's application class):
 * before App.onCreate connects the player, the host readies the media browser service's binding
 * and audio playback (PlaybackHost), as Android would have them at hand.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            PlaybackHost.install(this);
        } catch (ReflectiveOperationException e) {
            // onCreate cannot declare checked exceptions, so a reflection failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
