/*
 * Starts the app's screens. startPreLogin and startLogin pick an activity class from AppUtils
 * build flags, and openEpisode picks a player or reader from the episode's media type. The channel
 * and home helpers build intents that carry the isNeedChangeLan flag. IntentFactory wraps the home
 * page launch and forwards openPlayer to the shared INSTANCE.
 */
package com.elrinix.app.podcast.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.ui.home.GTPreLoginActivity;
import com.elrinix.app.podcast.ui.home.InputOrganizationActivity;
import com.elrinix.app.podcast.ui.home.LoginActivity;
import com.elrinix.app.podcast.ui.home.MainActivity;
import com.elrinix.app.podcast.ui.home.OxfordLoginActivity;
import com.elrinix.app.podcast.ui.home.OxfordPreLoginActivity;
import com.elrinix.app.podcast.ui.home.PreLoginActivity;
import com.elrinix.app.podcast.ui.home.ProLoginActivity;
import com.elrinix.app.podcast.ui.home.ProPreLoginActivity;
import com.elrinix.app.podcast.ui.home.SlalomPreLoginActivity;
import com.elrinix.app.podcast.ui.home.VinCastsPreLoginActivity;
import com.elrinix.app.podcast.ui.pdf.PdfReaderActivity;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.ui.player.VPlayerActivityV2;

import com.orhanobut.logger.Logger;

import org.jetbrains.annotations.NotNull;

public final class NavigationUtils {

    @NotNull
    public static final NavigationUtils INSTANCE = new NavigationUtils();

    private NavigationUtils() {}

    /**
     * Goes through ChannelsActivity.start. createChannelsIntent below builds the intent directly
     * for callers that need it in a back stack, such as IntentRouter.
     */
    public final void openChannels(@NotNull Context context, boolean isNeedChangeLan) {
        ChannelsActivity.start(context, isNeedChangeLan);
    }

    public final void startPreLogin(@NotNull Context context) {
        Intent intent;
        // The flags are tested in this order and the first true one wins; for example, a build
        // that is both offline and release gets InputOrganizationActivity. The plain
        // PreLoginActivity opens only when no flag holds.
        if (AppUtils.isOfflineMode()) {
            intent = new Intent(context, InputOrganizationActivity.class);
        } else if (AppUtils.isDownloadPaused()) {
            intent = new Intent(context, SlalomPreLoginActivity.class);
        } else if (AppUtils.isUnsupportedBuild()) {
            intent = new Intent(context, OxfordPreLoginActivity.class);
        } else if (AppUtils.usesAlternatePreLogin()) {
            intent = new Intent(context, GTPreLoginActivity.class);
        } else if (AppUtils.isGuestMode()) {
            intent = new Intent(context, VinCastsPreLoginActivity.class);
        } else if (AppUtils.isReleaseBuild()) {
            intent = new Intent(context, ProPreLoginActivity.class);
        } else {
            intent = new Intent(context, PreLoginActivity.class);
        }

        context.startActivity(intent);
    }

    public final void startLogin(@NotNull Context context) {
        Intent intent;
        // The release flag is tested before the unsupported-build flag, so a build with both gets
        // ProLoginActivity rather than OxfordLoginActivity. This order differs from startPreLogin,
        // where the unsupported-build flag comes first.
        if (AppUtils.isReleaseBuild()) {
            intent = new Intent(context, ProLoginActivity.class);
        } else if (AppUtils.isUnsupportedBuild()) {
            intent = new Intent(context, OxfordLoginActivity.class);
        } else {
            intent = new Intent(context, LoginActivity.class);
        }

        context.startActivity(intent);
    }

    /**
     * After a logout the user lands on the pre-login screen.
     */
    public static void navigateAfterLogout(@NotNull Context context) {
        INSTANCE.startPreLogin(context);
    }

    public final void openEpisode(@NotNull Episode episode, @NotNull Activity context) {
        // Audio is tested first, through AppUtils.isAudioEpisode. Video comes next, by a
        // case-insensitive match of media_type against "video", and PDF last. An episode that
        // matches none of them only logs an error and opens nothing.
        if (AppUtils.isAudioEpisode(episode)) {
            AudioPlayerActivity.start(context);
        } else if ("video".equalsIgnoreCase(episode.getMedia_type())) {
            VPlayerActivityV2.Companion.launch(context);
        } else if (AppUtils.isPdfEpisode(episode)) {
            PdfReaderActivity.start(context, episode);
        } else {
            Logger.e("direct to player error, unknown type = " + episode.getMedia_type());
        }
    }

    @NotNull
    public final Intent createChannelsIntent(@NotNull Context context, boolean isNeedChangeLan) {
        Intent channelsIntent = new Intent(context, ChannelsActivity.class);
        channelsIntent.putExtra("isNeedChangeLan", isNeedChangeLan);
        return channelsIntent;
    }

    /**
     * Opens the main page after login and builds the intent for it; every caller lands on
     * MainActivity. isNeedChangeLan is handed on as ChannelsActivity takes it.
     */
    public static final class IntentFactory {

        private IntentFactory() {}

        @NotNull
        public static Intent getHomeIntent(@NotNull Context context, boolean isNeedChangeLan) {
            // getHomeIntent adds no flags, so a caller that starts this intent directly keeps the
            // current back stack; openMainPage adds the flags.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("isNeedChangeLan", isNeedChangeLan);
            return intent;
        }

        /**
         * The main page starts a new task, so Back from it does not return to the login screens.
         */
        public static void openMainPage(@NotNull Activity activity, boolean isNeedChangeLan) {
            Intent intent = getHomeIntent(activity, isNeedChangeLan);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }

        /**
         * Behaves exactly like openMainPage, including the task-clearing flags.
         */
        public static void startMainActivity(@NotNull Activity activity, boolean isNeedChangeLan) {
            openMainPage(activity, isNeedChangeLan);
        }

        /**
         * Delegates to openEpisode, so the same media-type order applies.
         */
        public static void openPlayer(@NotNull Episode episode, @NotNull Activity activity) {
            INSTANCE.openEpisode(episode, activity);
        }
    }
}
