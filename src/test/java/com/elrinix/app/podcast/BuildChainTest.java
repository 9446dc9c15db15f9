/*
 * Runs under a plain Application, with no app startup code, to check the build output under
 * Robolectric. It checks that the app's R shares attribute ids with AppCompat, that a Material
 * layout inflates under the manifest theme, and that PlayerProgressEvent survives a Parcel round
 * trip.
 */
package com.elrinix.app.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.event.PlayerProgressEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The build chain: aapt's resource apk and R classes, the AAR classes and the app's classes, run
 * by Robolectric. (Application until App compiles.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildChainTest {

    @Test
    public void libraryLayoutInflatesWithTheManifestTheme() {
        // Equal ids show that the app's R and the library's R were generated from the same merged
        // resources.
        assertEquals(R.attr.colorPrimary, androidx.appcompat.R.attr.colorPrimary);
        // AppCompatActivity refuses a theme that is not Theme.AppCompat
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Inflated with a null parent, so only the layout's own views and theme attributes are
        // exercised.
        View sheet = LayoutInflater.from(activity)
                .inflate(com.google.android.material.R.layout.design_bottom_sheet_dialog, null);
        assertNotNull(sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet));
    }

    @Test
    public void playerProgressEventKeepsItsFieldsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        // Each long field gets a distinct value (11, 22, 33, 44), so writing or reading two fields
        // in swapped order fails an assertion.
        new PlayerProgressEvent("episode-7", 11L, 22L, 33L, 44L).writeToParcel(parcel, 0);
        // The read has to start from the beginning; after writing, the position sits at the end of
        // the data.
        parcel.setDataPosition(0);
        PlayerProgressEvent copy = PlayerProgressEvent.CREATOR.createFromParcel(parcel);
        assertEquals("episode-7", copy.getEpisodeId());
        assertEquals(11L, copy.getProgress());
        assertEquals(22L, copy.getDuration());
        assertEquals(33L, copy.getParsedDuration());
        assertEquals(44L, copy.getPosition());
    }
}
