package com.elrinix.app.podcast.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.RxUtils;

import com.orhanobut.logger.Logger;

import rx.Subscription;

public class DownloaderService extends Service {
    Subscription subscriptions;
    private EpisodeDownloader downloadManager;

    public class DownloaderBinder extends Binder {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new DownloaderBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.i("on unbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.i("on trim memory");
        super.onTrimMemory(level);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.i("on taskremoved");
        // Tears the downloader down when the task is swiped away; onDestroy checks for null so it
        // is not destroyed twice.
        if (downloadManager != null) {
            downloadManager.onDestroy();
            downloadManager = null;
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("download service on create");
        downloadManager = new EpisodeDownloader(this);
    }

    @Override
    public void onDestroy() {
        Logger.i("on destroy");
        if (downloadManager != null) {
            downloadManager.onDestroy();
            downloadManager = null;
        }
        RxUtils.unsubscribeIfActive(subscriptions);
        super.onDestroy();
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), DownloaderService.class);
        context.stopService(intent);
    }

    public static void dequeue(Context context, String position) {
        Logger.e("episode id = %s", position);
        Intent intent = new Intent(context.getApplicationContext(), DownloaderService.class);
        intent.setAction("com.elrinix.com.app.podcast.DOWNLOAD_ACTION_DEQUEQUE");
        intent.putExtra("episode_id", position);
        startServiceInternal(context, intent, false);
    }

    public static void enqueue(Context context, String episodeId) {
        enqueueWithPrompt(context, episodeId, true);
    }

    public static void enqueueBatch(Context context, final String[] episodeId) {
        // When the current network is not allowed for downloads, the user is asked first;
        // confirming calls this method again, which re-checks the network before starting the
        // service.
        if (!AppUtils.isNetworkAllowedForDownload(context)) {
            Logger.i("downloader service batch enqueue not allowed net");
            AppUtils.showConfirmDialogWithCancel(
                    context,
                    context.getString(R.string.cellular_warning),
                    false,
                    (dialog, which) -> enqueueBatch(context, episodeId),
                    null
            );
        } else {
            Intent intent = new Intent(context.getApplicationContext(), DownloaderService.class);
            intent.setAction("com.elrinix.com.app.podcast.DOWNLOAD_ACTION_ENQUEQUE_BATCH");
            intent.putExtra("batch_episode_id", episodeId);
            startServiceInternal(context, intent, false);
        }
    }

    public static void enqueueWithPrompt(final Context context, final String episodeId, final boolean tips) {
        enqueueDownload(context, episodeId, tips, false);
    }

    public static void enqueueDownload(final Context context, final String episodeId, final boolean tips, boolean isBackground) {
        Logger.i("enqueue download queue:%b, %b", tips, AppUtils.isNetworkAllowedForDownload(context));
        // With tips false the network check is skipped and the download is queued regardless of
        // connection type.
        if (tips && !AppUtils.isNetworkAllowedForDownload(context)) {
            AppUtils.showConfirmDialog(
                    context,
                    context.getString(R.string.download_in_wifi_only),
                    false,
                    (dialog, which) -> enqueueWithPrompt(context, episodeId, tips));
        } else {
            Intent intent = new Intent(context.getApplicationContext(), DownloaderService.class);
            intent.setAction("com.elrinix.com.app.podcast.DOWNLOAD_ACTION_ENQUEQUE");
            intent.putExtra("episode_id", episodeId);
            intent.putExtra("tips", tips);
            startServiceInternal(context, intent, isBackground);
        }
    }

    /**
     * Only background starts on Android O and later go through startForegroundService, which
     * obliges the service to call startForeground shortly after; foreground callers use a plain
     * startService.
     */
    public static void startServiceInternal(final Context context, final Intent intent, boolean isBackground) {
        // The flag travels in the intent so onStartCommand can resume the queue for background
        // starts.
        intent.putExtra("background", isBackground);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isBackground) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i("on start command");
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();

            try {
                // The downloader is nulled in onTaskRemoved and onDestroy, so a later command may
                // arrive without one; it is rebuilt here before any action uses it.
                if (downloadManager == null) {
                    Logger.i("downloader is recreated");
                    downloadManager = new EpisodeDownloader(this);
                }

                boolean isBackground = intent.getBooleanExtra("background", false);
                // Background starts resume the whole queue before the specific action runs.
                if (isBackground) {
                    downloadManager.resumeQueue();
                }
                Logger.d("DownloaderService action=%s", action);
                switch (action) {
                    case "com.elrinix.com.app.podcast.DOWNLOAD_ACTION_ENQUEQUE": {
                        String eid = intent.getStringExtra("episode_id");
                        // Enqueue intents built by enqueueDownload always carry "tips"; the
                        // default true applies only to intents from elsewhere.
                        boolean tips = intent.getBooleanExtra("tips", true);
                        downloadManager.enqueueEpisodes(new String[]{eid}, tips);
                    }
                    break;
                    case "com.elrinix.com.app.podcast.DOWNLOAD_ACTION_DEQUEQUE": {
                        Logger.e("ACTION_DEQUEUE:episode id = %s", intent.getStringExtra("episode_id"));
                        downloadManager.dequeueEpisodes(new String[]{intent.getStringExtra("episode_id")});
                    }
                    break;
                    case "com.elrinix.com.app.podcast.DOWNLOAD_ACTION_RESUMEALL":
                        downloadManager.launchAll();
                        break;
                    case "com.elrinix.com.app.podcast.DOWNLOAD_ACTION_STOPALL":
                        downloadManager.markActiveAsFailed();
                        break;
                    case "com.elrinix.com.app.podcast.DOWNLOAD_ACTION_CANCEL":
                        downloadManager.cancelEpisode(intent.getStringExtra("episode_id"));
                        break;
                    case "com.elrinix.com.app.podcast.DOWNLOAD_ACTION_ENQUEQUE_BATCH": {
                        String[] eids = intent.getStringArrayExtra("batch_episode_id");
                        // enqueueBatch never puts "tips", so batch enqueues from it always run
                        // with tips true.
                        boolean tips = intent.getBooleanExtra("tips", true);
                        downloadManager.enqueueEpisodes(eids, tips);
                    }
                    break;
                    case "com.elrinix.com.app.podcast.DOWNLOAD_ACTION_DEQUEQUE_BATCH": {
                        // The batch dequeue reads a string array under "episode_id", the same key
                        // single dequeue uses for a plain string.
                        String[] eids = intent.getStringArrayExtra("episode_id");
                        downloadManager.dequeueEpisodes(eids);
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("download service action=%s failed", action);
            }
        }
        // A null intent or one with no action falls through here without touching the downloader.
        return super.onStartCommand(intent, flags, startId);
    }
}
