/*
 * Turns the intents that start the app into screen navigation and playback. handleIntent picks one
 * of three routes: a notification "action" extra, an app link whose query carries an action, or
 * any other data URI, which is resolved through Firebase Dynamic Links. Every route that leads to
 * playback ends in handleDynamicLinkPlayer or handleNotificationPlayer. Those open the channel
 * list or a back stack first and then call PlayerManager. Notification playback first looks up the
 * episode, locally and then through EpisodeRepository, to learn its podcast id and tag.
 */
package com.elrinix.app.podcast.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.json.EpisodeObject;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.account.EpisodeRepository;
import com.elrinix.app.podcast.ui.comments.CommentsActivity;
import com.elrinix.app.podcast.ui.home.DispatchActivity;
import com.elrinix.app.podcast.ui.home.PodcastActivity;

import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscription;

public class IntentRouter {

    /**
     * Playback needs an Activity; with any other Context this call does nothing, while the screens
     * opened before it stay open.
     */
    private static void launchPlayer(Context context, String episodeId, String episodeIdTag) {
        if (context instanceof Activity) {
            PlayerManager.INSTANCE.play((Activity) context, episodeId, episodeIdTag);
        }
    }

    private static void handleDynamicLinkPlayer(Context context, String podcastId, String podcastIdTag, String episodeId, String episodeIdTag) {
        Logger.i("dynamic link enter player = pocId = %s, podIdTad = %s, epiId = %s, epiIdTag = %s", podcastId, podcastIdTag, episodeId, episodeIdTag);
        // The channel list is started before the player; podcastId and podcastIdTag are only
        // logged here.
        NavigationUtils.INSTANCE.openChannels(context, false);
        launchPlayer(context, episodeId, episodeIdTag);
    }

    private static void handleNotificationPlayer(Context context, String action, String podcastId, String podcastIdTag, String episodeId, String episodeIdTag) {
        Logger.i("notification enter player action = %s, pocId = %s, podIdTad = %s, epiId = %s, epiIdTag = %s", action, podcastId, podcastIdTag, episodeId, episodeIdTag);

        // For newEpisode and audio_player, the screens depend on AppUtils.isDefaultEnabled: when
        // it is false a two-screen back stack is started, otherwise only the channel list.
        // showEpisode always opens the channel list. Any other action returns before the player,
        // so an unknown action opens nothing.
        if ("newEpisode".equalsIgnoreCase(action) ||
                "audio_player".equalsIgnoreCase(action)) {
            if (!AppUtils.isDefaultEnabled()) {
                context.startActivities(buildPlayerBackStack(context, podcastId, podcastIdTag, episodeId, episodeIdTag));
            } else {
                NavigationUtils.INSTANCE.openChannels(context, false);
            }
        } else if (action.equalsIgnoreCase("showEpisode")) {
            NavigationUtils.INSTANCE.openChannels(context, false);
        } else {
            return;
        }
        launchPlayer(context, episodeId, episodeIdTag);
    }

    /**
     * startActivities puts the last intent on top, so the podcast page lies above the channel list
     * and Back from it leads there. The podcast page receives the episode's podcast id and tag
     * plus an empty "from" extra.
     */
    private static Intent[] buildPlayerBackStack(Context context, String podcastId, String podcastIdTag, String episodeId, String episodeIdTag) {
        Intent backToParentIntent = NavigationUtils.INSTANCE.createChannelsIntent(context, false);
        Intent backIntent = new Intent(context, PodcastActivity.class);
        backIntent.putExtra("podcast_id", podcastId);
        backIntent.putExtra("podcast_id_tag", podcastIdTag);
        backIntent.putExtra("from", "");
        return new Intent[]{backToParentIntent, backIntent};
    }

    public static void handleNotificationIntent(Activity activity, Intent intent) {
        String action = intent.getStringExtra("action");
        if (action == null) {
            Logger.e("action is null!");
            return;
        }

        Logger.i("handle notification action = %s", action);
        // These three actions need the episode's podcast id and tag before they can route.
        // new_comment_received needs only the episode id and tag, and any other action is ignored.
        if ("newEpisode".equalsIgnoreCase(action) ||
                "showEpisode".equalsIgnoreCase(action) ||
                "audio_player".equalsIgnoreCase(action)) {
            String episodeId = intent.getStringExtra("episode_id");
            String episodeIdTag = intent.getStringExtra("episode_id_tag");
            // The lookup runs inside map, so the schedulers applied by compose decide its thread.
            // It tries PodcastDao first and calls EpisodeRepository only when no local episode is
            // found.
            Subscription disposable = Observable.just("").map(
                    s -> {
                        Episode episode = null;
                        try {
                            episode = PodcastDao.getInstance().getEpisode(episodeId);
                            if (episode == null) {
                                EpisodeObject object = new EpisodeRepository().fetchEpisode(episodeId, episodeIdTag);
                                if (object != null) {
                                    if (object.getEpisode() != null) {
                                        episode = object.getEpisode();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from either lookup is logged and becomes a null
                            // episode, which the subscriber then ignores; such errors therefore
                            // never reach the error callback.
                            Logger.e("error:%s", e.toString());
                        }
                        return episode;
                    }
            ).compose(RxUtils.applyIoMainSchedulers())
                    .subscribe(episode -> {
                        if (episode != null) {
                            handleNotificationPlayer(activity, action, episode.getPodcast_id(), episode.getPodcast_id_tag(), episodeId, episodeIdTag);
                        }
                    }, throwable -> {
                        Logger.e(" throwable = %s ", throwable);
                    });
            ((DispatchActivity) activity).addDisposable(disposable);
        } else if (action.equalsIgnoreCase("new_comment_received")) {
            String episodeId = intent.getStringExtra("episode_id");
            String episodeIdTag = intent.getStringExtra("episode_id_tag");
            Logger.i("episode id:%s, episode id tag:%s", episodeId, episodeIdTag);
            CommentsActivity.start(activity, episodeId, episodeIdTag, false);
        }
    }

    // Id prefix before the first "-" followed by the hex suffix after the last "-" in decimal.
    private static String extractEpisodeId(String str) {

        if (TextUtils.isEmpty(str)) {
            Logger.e("param is null!");
            return null;
        }
        int lastIndex = str.lastIndexOf("-");
        if (lastIndex < 0) {
            Logger.e("\"-\" is not found");
            return null;
        }
        // Example: "abc-def-1f" gives prefix "abc" and suffix 0x1f = 31, so the result is "abc31".
        // With only one dash, as in "abc-1f", the prefix and suffix share that dash and the result
        // is also "abc31".
        String epiId = str.substring(0, str.indexOf("-"));
        String idSuffix = str.substring(lastIndex + 1);
        long suffix = 0;
        // An empty or non-hex suffix leaves suffix at 0, so "abc-def-" and "abc-def-zz" both give
        // "abc0".
        if (!TextUtils.isEmpty(idSuffix)) {
            try {
                suffix = Long.parseLong(idSuffix, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.i(" parsed episode id = %s%s", epiId, suffix);
        return epiId + suffix;
    }

    /**
     * Returns the text between the first and last dash, such as "def" from "abc-def-1f". With one
     * dash, as in "abc-1f", start is 4 and end is 3, so it returns null; two adjacent dashes make
     * start equal end and also return null.
     */
    private static String extractEpisodeIdTag(String str) {

        if (TextUtils.isEmpty(str)) {
            Logger.e("param is null!");
            return null;
        }
        int start = str.indexOf("-") + 1;
        int end = str.lastIndexOf("-");
        if (end < 0 || end <= start) {
            Logger.e("\"-\" is not found");
            return null;
        }
        return str.substring(str.indexOf("-") + 1, str.lastIndexOf("-"));
    }

    public static void handleAppLink(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        Logger.i("link data = %s", uri);
        if (uri != null) {
            String action = uri.getQueryParameter("action");
            if ("openEpisode".equalsIgnoreCase(action)) {
                String epiId = uri.getQueryParameter("episodeId");
                String epiTag = uri.getQueryParameter("episodeIdTag");
                String pdcId = uri.getQueryParameter("podcastId");
                String pdcTag = uri.getQueryParameter("podcastIdTag");
                Logger.i("app link action = %s, epiId = %s, epiIdTag = %s, pdcId= %s, pdcIdTag = %s", action, epiId, epiTag, pdcId, pdcTag);
                // Both episode values must be non-empty; the podcast values may be null and are
                // only logged further on.
                if (!TextUtils.isEmpty(epiId) && !TextUtils.isEmpty(epiTag)) {
                    handleDynamicLinkPlayer(activity, pdcId, pdcTag, epiId, epiTag);
                }
            }
        }
    }

    public static void handleDynamicLink(Activity activity, Intent intent) {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(pendingDynamicLinkData -> {
                    Uri deepLink = null;
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.getLink();
                        Logger.i("deep link = %s", deepLink);
                        if (deepLink != null) {
                            // Only links that start with one of the two share-episode prefixes
                            // from string resources are handled; any other link is dropped.
                            if (deepLink.toString().startsWith(activity.getString(R.string.deeplink_url_prefix_share_epi)) ||
                                    deepLink.toString().startsWith(activity.getString(R.string.deeplink_eu_url_prefix_share_epi))){
                                String lastPath = deepLink.getLastPathSegment();
                                Logger.i("last path segment = %s", lastPath);
                                if (lastPath != null) {
                                    String episodeId = extractEpisodeId(lastPath);
                                    String episodeIdTag = extractEpisodeIdTag(lastPath);
                                    Logger.i("episode id = %s, id tag = %s", episodeId, episodeIdTag);
                                    // Playback goes ahead whenever the id parsed, even if the tag
                                    // came back null, and it passes an empty podcast id and tag.
                                    if (episodeId != null) {
                                        handleDynamicLinkPlayer(activity, "", "", episodeId, episodeIdTag);
                                    }
                                }
                            }
                        } else {
                            Logger.i("deep link = null! 0");
                        }
                    } else {
                        Logger.i("deep link = null! 1");
                    }
                })
                .addOnFailureListener(e -> Logger.e("getDynamicLink:onFailure=%s", e.toString()));
    }

    /**
     * Routes a launch intent by what it carries: an "action" extra from a notification or the
     * widget, an app link with an action query, or any other link, which goes to Firebase Dynamic
     * Links.
     */
    public static void handleIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        // The checks run in this order, so an intent with both an action extra and data is treated
        // as a notification. isHierarchical is checked first because getQueryParameter throws
        // UnsupportedOperationException on an opaque URI such as "mailto:x".
        if (intent.getStringExtra("action") != null) {
            handleNotificationIntent(activity, intent);
        } else if (uri != null && uri.isHierarchical() && uri.getQueryParameter("action") != null) {
            handleAppLink(activity, intent);
        } else if (uri != null) {
            handleDynamicLink(activity, intent);
        }
    }
}
