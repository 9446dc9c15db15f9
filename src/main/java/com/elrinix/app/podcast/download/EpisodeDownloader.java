/*
 * Queues podcast episodes for download and runs them one at a time on a single background thread,
 * keeping each episode's download state, length and progress in the xUtils database. Enqueueing
 * marks an episode WAITING with a save path and time, then starts a worker loop. The loop takes
 * the earliest row not in NULL, SUCCESS or CANCELLED, streams its media through a blocking
 * Retrofit call into the save file, and records SUCCESS or CANCELLED. Cancel, dequeue and destroy
 * calls from other threads reach the active download through the volatile fields currentEpisode,
 * currentCall and running. State changes and throttled progress saves are posted as
 * DownloadingEvents on the default EventBus, and the owning service is stopped when the loop runs
 * out of work or a resume check finds nothing.
 */
package com.elrinix.app.podcast.download;

import android.view.Gravity;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.IOUtils;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.ApplicationObserver;
import com.elrinix.app.podcast.account.DownloadRepository;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.event.DownloadingEvent;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.converter.HttpHandlerStateConverter;
import com.elrinix.app.podcast.player.PlaybackUtils;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.FileUtils;
import com.elrinix.app.podcast.utils.LocaleUtils;
import com.elrinix.app.podcast.utils.ResourceUtils;
import com.elrinix.app.podcast.utils.RxUtils;
import com.elrinix.app.podcast.utils.ThreadUtils;

import com.orhanobut.logger.Logger;

import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import rx.Observable;

public class EpisodeDownloader {

    private DbUtils dbUtils;
    private PodcastDao episodeStore;
    /**
     * Episode the worker is handling; only the worker thread assigns it, through findNextEpisode
     * and the loop, while cancelEpisode and dequeueEpisodes read it from caller threads to spot
     * the active download.
     */
    private volatile Episode currentEpisode;
    /**
     * Podcast row of currentEpisode, loaded together with it and handed to the notifier.
     */
    private volatile Podcast currentPodcast;
    private DownloadNotifier downloadQueue;
    /**
     * Pending resume check; resumeAllTasks replaces it, onDestroy unsubscribes it, and it is set
     * to null once the check finishes or fails.
     */
    private Subscription subscription;
    private DownloadRepository taskResumer;

    private DownloaderService service;

    // Download Worker
    private static Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Static, so the worker loops of every instance share one thread: loops never overlap, and a
     * second scheduled loop only starts after the first returns.
     */
    private static Scheduler.Worker schedulerBuilder = Schedulers.from(executor).createWorker();

    /**
     * When true, updateProgress saves and posts on every chunk; runWorkerLoop resets it to false
     * before each download.
     */
    private volatile boolean forceSave = false;
    /**
     * True while runWorkerLoop runs; clearing it (onDestroy) stops the loop after the current
     * episode and ends the byte copy at its next check.
     */
    private volatile boolean running = false;
    /**
     * In-flight download call. It is cleared only when the loop ends, so launchAll treats the
     * worker as busy between episodes. Cancelling it from another thread aborts the worker's
     * blocking read.
     */
    private volatile Call<ResponseBody> currentCall;

    public EpisodeDownloader(DownloaderService context) {
        HttpHandlerStateConverter httpHandlerStateConverter = new HttpHandlerStateConverter();
        // Lets xUtils read and write Episode's HttpHandler.State column, which every selector and
        // state update below relies on.
        ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, httpHandlerStateConverter);
        this.service = context;
        episodeStore = PodcastDao.getInstance();
        dbUtils = App.getDb();

        downloadQueue = new DownloadNotifier(service);
        taskResumer = new DownloadRepository(null);
    }

    public void resumeQueue() {
        if (downloadQueue == null) {
            downloadQueue = new DownloadNotifier(service);
        }
        downloadQueue.show();
    }

    public void launchAll() {
        // A worker that is running or still holds a call is left alone, so a second resume cannot
        // start a parallel loop.
        if (currentEpisode != null || currentCall != null) {
            return;
        }
        Logger.i("downloader launchAll 111");
        resumeAllTasks();
    }

    private void resumeAllTasks() {
        Logger.i("resume all task");
        // Drops an earlier resume check that is still pending, so at most one result reaches
        // onResumeResult.
        if (this.subscription != null
                && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
        this.subscription = Observable
                .just("")
                .map((p) -> resumeFromDb(p))
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(
                        (Boolean b) -> onResumeResult(b),
                        (Throwable t) -> onResumeError(t));
    }

    private Boolean resumeFromDb(String s) {
        // The emitted string is ignored; the result only says whether unfinished downloads were
        // found.
        return taskResumer.checkUnfinishedDownloads(true);
    }

    private void onResumeResult(Boolean resumed) {
        Logger.d("resume all task success:%b", resumed);

        // Unfinished downloads start the worker; otherwise the service has nothing to do and stops
        // itself.
        if (resumed) {
            startWorker();
        } else {
            service.stopSelf();
        }

        this.subscription = null;
    }

    private void onResumeError(Throwable t) {
        // Only logs: the worker is not started and the service is not stopped here.
        Logger.d("resume all task failed:");
        this.subscription = null;
    }

    public void markActiveAsFailed() throws DbException {
        // Cancelling first makes the worker's blocking read fail, so it stops writing the file
        // before the rows are rewritten.
        if (currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
        }

        Selector selector = Selector.from(Episode.class)
                .where("state", "=", HttpHandler.State.STARTED)
                .or("state", "=", HttpHandler.State.LOADING)
                .or("state", "=", HttpHandler.State.WAITING);
        try {
            List<Episode> downloadings = dbUtils.findAll(selector);
            if (downloadings != null && downloadings.size() > 0) {
                for (Episode downloading : downloadings) {
                    // findNextEpisode does not exclude FAILURE, so these rows are picked up again
                    // the next time a worker loop runs.
                    downloading.setState(HttpHandler.State.FAILURE);
                }
                dbUtils.updateAll(downloadings, "state");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void cancelEpisode(String episodeId) throws DbException {
        Episode downloading;
        if (currentEpisode != null && currentEpisode.getId().equals(episodeId)) {
            if (currentCall != null && !currentCall.isCanceled()) {
                Logger.d("cancel downloading:episode id = %s", episodeId);
                currentCall.cancel();
            }
            Logger.i("00==cancel id = %s", episodeId);
            // The worker, once its cancelled read returns, calls updateState(CANCELLED) on this
            // same object, which keeps the state CANCELLED.
            currentEpisode.setState(HttpHandler.State.CANCELLED);
            dbUtils.update(currentEpisode, "state");
            downloading = currentEpisode;
        } else {
            Logger.i("11==cancel id = %s", episodeId);
            // An unknown id returns without posting an event.
            downloading = episodeStore.getEpisode(episodeId);
            if (downloading == null) return;
            downloading.setState(HttpHandler.State.CANCELLED);
            dbUtils.update(downloading, "state");
        }

        postDownloadEvent(downloading);
    }

    public void dequeueEpisodes(String[] episodeIds) throws DbException {
        for (String episodeId : episodeIds) {
            if (currentEpisode != null && currentEpisode.getId().equals(episodeId)) {
                Logger.d("dequeue downloading:episode id = %s", episodeId);
                // Only the active download's call is aborted here; the worker then records its
                // state for that episode, which stays NULL, as before the download.
                if (currentCall != null) {
                    currentCall.cancel();
                }
                currentEpisode.setState(HttpHandler.State.NULL);
            }

            // Every listed id, active or not, gets its stored row reset to state NULL with
            // progress and length 0 and its saved file deleted, so findNextEpisode no longer
            // selects it.
            Episode episode = episodeStore.getEpisode(episodeId);
            if (episode != null) {
                episode.setState(HttpHandler.State.NULL);
                episode.setProgress(0);
                episode.setFileLength(0);
                dbUtils.update(episode, "progress", "fileLength", "state");
                Logger.i("dequeue:%s", episode.getId());
                if (episode.getFileSavePath() != null) {
                    FileUtils.deleteFile(episode.getFileSavePath());
                }
            }
        }
    }

    /**
     * Returns true only when the episode was moved to WAITING; it runs on the caller's thread and
     * posts any toast to the UI thread.
     */
    public boolean enqueueEpisode(String episodeId, boolean needToast) throws Exception {
        boolean res = true;
        String infoToasted = null;
        Episode episode = PodcastDao.getInstance().getEpisode(episodeId);
        if (episode == null) {
            Logger.e("No episode with id:" + episodeId);
            return false;
        }

        if (!AndroidUtils.isValidUrl(episode.getMedia_url())) {
            Logger.e("check url = false");
            if (!ApplicationObserver.INSTANCE.isInBackground()) {
                ThreadUtils.runOnUiThread(() -> showInvalidUrlError());
            }
            return false;
        }

        // Already queued, running or finished episodes return false without a toast, because
        // infoToasted stays null.
        if (episode.getState() == HttpHandler.State.LOADING
                || episode.getState() == HttpHandler.State.STARTED
                || episode.getState() == HttpHandler.State.WAITING
                || episode.getState() == HttpHandler.State.SUCCESS ) {
            Logger.e("Episode with id %s has been in enque",
                    episodeId);
            res = false;
        } else {
            // If getFileExtensionFromUrl gives mp3 for episode id 42, the extension becomes ".mp3"
            // and fileName becomes "42.mp3".
            String suffix = "." + AppUtils.getFileExtensionFromUrl(episode.getMedia_url());
            String fileName = episode.getId() + suffix;
            String filePath  = AppUtils.getEpisodeFilePath(service, episode, episode.getPodcast_id());
            if (filePath != null) {
                // Removes any file already at the save path, so a new download never appends to
                // old bytes.
                FileUtils.deleteFile(filePath);
                episode.setFileName(fileName);
                episode.setFileSavePath(filePath);
                episode.setState(HttpHandler.State.WAITING);
                // downloadAt is the key findNextEpisode orders by, so this places the episode
                // behind those enqueued earlier.
                episode.setDownloadAt((int)System.currentTimeMillis());
                PodcastDao.getInstance().updateDownloadState(episode);
                postDownloadEvent(episode);
                Logger.i("has update download info state to waiting");
                res = true;

            } else {
                res = false;
                infoToasted = service.getString(R.string.download_storage_error);
            }
        }

        // Only the storage-path failure is toasted, and only when the caller asked for it.
        if (!res && infoToasted != null) {
            if (needToast) {
                String finalMessage = infoToasted;
                ThreadUtils.runOnUiThread(() -> showToastMessage(finalMessage));
            }
        }

        return res;
    }

    private void showInvalidUrlError() {
        AppUtils.showToast(R.string.invalid_file_url, service);
    }

    private void showToastMessage(String msg) {
        AppUtils.showToast(msg, service);
    }

    public void enqueueEpisodes(String[] episodeIds, boolean showHint) {
        // The subscription is not stored, so onDestroy cannot cancel a batch in progress; errors
        // are only logged and leave the worker unstarted.
        Observable
                .just(0)
                .map((p) -> enqueueBatch(episodeIds, showHint, p))
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(
                        (Integer addCount) -> onBatchEnqueued(showHint, addCount),
                        (Throwable t) -> Logger.i("download manager error = %s", t.getMessage()));
    }

    private Integer enqueueBatch(String[] episodeIds, boolean showHint, Integer p) {
        int successCount = 0;
        try {
            for (String episodeId : episodeIds) {
                // An exception from any episode ends the loop in the catch below, and the count
                // reached so far is returned.
                boolean res = enqueueEpisode(episodeId, showHint);
                if (res) {
                    successCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return successCount;
    }

    private void onBatchEnqueued(boolean showHint, Integer successCount) {
        Logger.e("download manager batch download success count = %d", successCount);

        if (showHint && successCount > 0) {
            Locale locale= LocaleUtils.INSTANCE.getCurrentLocale(service);
            AppUtils.showToast(
                    ResourceUtils.getLocalizedString(service, R.string.add_to_download_queue, locale.getLanguage(), locale.getCountry()),
                    service);
        }

        // Called even when nothing was added; a worker that finds no candidate just stops the
        // service.
        startWorker();
    }



    public void startWorker() {
        Logger.i("==launcher worker ==");
        // running is set inside runWorkerLoop, not here, so two calls before the loop starts both
        // schedule; the single-thread executor then runs the loops one after the other.
        if (running) {
            Logger.i("downloader worker thread is running now!");
            return;
        }

        schedulerBuilder.schedule(() -> runWorkerLoop());
    }

    private void runWorkerLoop() {
        running = true;
        // findNextEpisode also assigns currentEpisode and currentPodcast itself.
        currentEpisode = findNextEpisode();
        Logger.e("=======downloader worker is running=======");

        // Limits the Wi-Fi toast to once per loop run, even when many queued episodes are skipped
        // for the network.
        boolean shouldShowWifiToast = true;

        while (currentEpisode != null && running) {
            downloadQueue.showStarted(currentEpisode, currentPodcast);
            // check url
            if (!AndroidUtils.isValidUrl(currentEpisode.getMedia_url())) {
                Logger.e("downloader worker call 00");

                if (!ApplicationObserver.INSTANCE.isInBackground()) {
                    ThreadUtils.runOnUiThread(() -> showInvalidUrlErrorDelayed());
                }
                // CANCELLED keeps findNextEpisode from returning this episode again.
                updateState(HttpHandler.State.CANCELLED);

            } else if (AppUtils.isNetworkAllowedForDownload(service)) {
                Logger.e("downloader worker call 01");
                // The returned URL is discarded here; downloadMedia asks for it again when
                // building the call.
                PlaybackUtils.getDownloadUrl(currentEpisode);
                forceSave = false;
                downloadMedia();

            } else {
                Logger.e("downloader worker isNetAllowed = false");
                if (!ApplicationObserver.INSTANCE.isInBackground() && shouldShowWifiToast) {
                    shouldShowWifiToast = false;
                    ThreadUtils.runOnUiThread(() -> showWifiOnlyToast());
                }

                // With the network disallowed, each remaining episode is cancelled in turn, so one
                // pass drains the whole queue.
                updateState(HttpHandler.State.CANCELLED);
            }

            if (currentEpisode.getState() != null) {
                Logger.i("downloader worker currentDownloading state = %d", currentEpisode.getState().value());
            } else {
                Logger.e("downloader worker currentDownloading state = null");
            }

            // The loop relies on each pass leaving the episode's row in NULL, SUCCESS or
            // CANCELLED; any other stored state would make findNextEpisode return the same row
            // again.
            if (running) {
                currentEpisode = findNextEpisode();
            } else {
                currentEpisode = null;
            }
        }

        // Clearing currentEpisode and currentCall lets launchAll start a new resume afterwards.
        currentEpisode = null;
        currentCall = null;
        running = false;

        service.stopSelf();

        Logger.i("=======downloader worker is finished=======");
    }

    private void showInvalidUrlErrorDelayed( ) {
        AppUtils.showToast(R.string.invalid_file_url, service);
    }

    private void showWifiOnlyToast() {
        String textWifiOnly = service.getString(R.string.download_in_wifi_only);
        AppUtils.showToastWithGravity(textWifiOnly, service, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    private void downloadMedia() {

        try {
            // LOADING is persisted and posted before the request, so screens see the download
            // start.
            updateState(HttpHandler.State.LOADING);
            currentCall = RetrofitClient.getRestApi().downloadEpisode(PlaybackUtils.getDownloadUrl(currentEpisode));
            // Retrofit gives a null body for non-2xx responses; saveResponseBody returns false for
            // it and the episode ends CANCELLED.
            boolean success = saveResponseBody(currentCall.execute().body());
            updateState(success ? HttpHandler.State.SUCCESS : HttpHandler.State.CANCELLED);
            Logger.i("downloader worker download common media file");
        } catch (SocketTimeoutException e) {
            Logger.e("downloader worker network timeout %s", e);
            updateState(HttpHandler.State.CANCELLED);

        } catch (Exception e) {
            Logger.e("downloader worker other exception %s", e);
            e.printStackTrace();

            updateState(HttpHandler.State.CANCELLED);
        }
    }

    private Episode findNextEpisode() {
        try {
            // WAITING, LOADING, STARTED and FAILURE all qualify; orderBy's second argument is
            // xUtils' desc flag, so false sorts downloadAt ascending and the earliest-enqueued
            // episode comes first.
            Selector selector = Selector.from(Episode.class)
                    .where("state", "<>", HttpHandler.State.NULL)
                    .and("state", "<>", HttpHandler.State.SUCCESS)
                    .and("state", "<>", HttpHandler.State.CANCELLED)
                    .orderBy("downloadAt", false);

            // Assigns the shared field directly, so cancel and dequeue calls see the new episode
            // at once.
            currentEpisode = dbUtils.findFirst(selector);
            if (currentEpisode != null) {
                currentPodcast = dbUtils.findById(Podcast.class, currentEpisode.getPodcast_id());
            }
        } catch(DbException e) {
            Logger.e(e.getMessage(), e);
        }

        if (currentEpisode != null) {
            if (currentEpisode.getState() != null)
                Logger.d("getFirst:curDownloading.getState()=%d", currentEpisode.getState().value());
            else
                Logger.d("getFirst:curDownloading.getState()=null!!!!");
        }
        return currentEpisode;
    }

    /**
     * Returns true only when a complete body was written to the episode's save file; every failure
     * path returns false.
     */
    private boolean saveResponseBody(ResponseBody body) {
        boolean res = false;
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            Logger.i("handleFileResponse:00");
            if (body != null) {
                // A cancel or stop that arrives before any bytes are read leaves the file
                // untouched.
                if (!running || currentCall.isCanceled()) {
                    return false;
                }

                Logger.i("handleFileResponse:11");

                // A missing save path is regenerated and persisted; if it is still null, nothing
                // is written and the result stays false.
                if (currentEpisode.getFileSavePath() == null) {
                    String filePath = AppUtils.getEpisodeFilePath(service, currentEpisode, currentEpisode.getPodcast_id());
                    Logger.i("handleFileResponse:file save path is null, and generate it again, save path = %s", filePath);
                    updateSavePath(filePath);
                }

                if (currentEpisode.getFileSavePath() != null) {
                    Logger.i("file save path = %s", currentEpisode.getFileSavePath());
                    File targetFile = new File(currentEpisode.getFileSavePath());

                    if (!targetFile.exists()) {
                        targetFile.createNewFile();
                    }

                    // FileOutputStream truncates an existing file, so every attempt writes from
                    // byte zero.
                    outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
                    inputStream = new BufferedInputStream(body.byteStream());

                    byte[] buffer = new byte[4 * 1024];
                    long total = 0, count = 0;

                    // OkHttp reports -1 when the length is unknown, and the success test below
                    // handles that case.
                    long fileLength = body.contentLength();
                    Logger.d("download content length = %d", fileLength);

                    currentEpisode.setFileLength(fileLength);
                    try {
                        dbUtils.update(currentEpisode, "fileLength");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Resetting to 0 makes updateProgress save and post on the first chunk of this
                    // file.
                    lastSavedProgress = 0;

                    // read returns -1 at end of stream; running and cancellation are checked
                    // before every read.
                    while (running && !currentCall.isCanceled() && (count = inputStream.read(buffer, 0, buffer.length)) > 0) {
                        // The chunk is written before the cancel check, so the file holds every
                        // byte read up to the cancel.
                        outputStream.write(buffer, 0, (int) count);
                        total += count;
                        if (currentCall.isCanceled()) {
                            break;
                        } else {
                            currentEpisode.setFileLength(fileLength);
                            currentEpisode.setProgress(total);
                            updateProgress(fileLength, total);
                         }
                    }

                    // With contentLength 10,000,000, a stream ending at 9,000,000 bytes gives
                    // false and the episode ends CANCELLED; with length -1, any non-empty
                    // uncancelled stream counts as complete.
                    if ((total == fileLength || total > 0 && fileLength == -1) && !currentCall.isCanceled()) {
                        res = true;
                    }
                }
            }


        } catch (Exception e) {
            // A read failing after a cancel, or a disk error, lands here and leaves the result
            // false.
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
        }

        return res;
    }

    /**
     * 400 KiB, i.e. 409,600 bytes of progress between throttled saves.
     */
    int saveThreshold = 400 * 1024;
    long lastSavedProgress = 0;

    private void updateProgress(long fileLength, long newProgress) {
        if (currentEpisode == null) {
            return;
        }

        // fileLength and progress are written to the database at once when a length becomes known
        // over a stored non-positive one, or when progress reaches the full length; otherwise only
        // the object in memory changes.
        if ((fileLength > 0 && currentEpisode.getFileLength() <= 0) || fileLength == newProgress) {
            currentEpisode.setFileLength(fileLength);
            currentEpisode.setProgress(newProgress);
            try {
                dbUtils.update(currentEpisode, "fileLength", "progress");
            } catch (DbException e) {
                Logger.e(e.getMessage(), e);
            }
        } else {
            currentEpisode.setFileLength(fileLength);
            currentEpisode.setProgress(newProgress);
        }

        // If every read fills the 4096-byte buffer, the first chunk saves at 4,096 bytes and the
        // next save comes at 413,696 (4,096 + 409,600), i.e. after 101 chunks in total.
        if (newProgress - lastSavedProgress >= saveThreshold || lastSavedProgress == 0 || forceSave ) {
            PodcastDao.getInstance().saveEpisodeProgress(currentEpisode);
            lastSavedProgress = newProgress;

            postDownloadEvent(currentEpisode);
        }

        Logger.i("downloading:%d/%d", newProgress, fileLength);

        // The notification is refreshed only while the download is live, so a cancelled download
        // is not shown again.
        if (running && currentCall != null && !currentCall.isCanceled()) {
            downloadQueue.show();

        }
    }

    /**
     * currentEpisode must be non-null; only the worker loop calls this, after it has picked an
     * episode.
     */
    private void updateState(HttpHandler.State newState) {
        // A dequeued episode (NULL) keeps that state; the event still tells the screens.
        if (currentEpisode.getState() != HttpHandler.State.NULL) {
            currentEpisode.setState(newState);
        }
       try {
            // The state column is written even when the NULL state is kept.
            dbUtils.update(currentEpisode, "state");
       } catch (DbException e) {
            e.printStackTrace();
       }
        postDownloadEvent(currentEpisode);
    }

    private void updateSavePath(String filePath) {
        if (currentEpisode != null) {
            currentEpisode.setFileSavePath(filePath);
            try {
                dbUtils.update(currentEpisode, "fileSavePath");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * static synchronized posts one event at a time across all instances; the episode's state must
     * be non-null because value() is read from it.
     */
    private static synchronized void postDownloadEvent(Episode episode) {
        if (episode == null) return;
        DownloadingEvent event = new DownloadingEvent(episode.getPodcast_id()
                , episode.getId()
                , episode.getState().value(), episode.getFileLength(), episode.getProgress());
        EventBus.getDefault().post(event);
    }

    public void onDestroy() {
        try {
            Logger.d("on destroy 0");
            // Cleared first, so the worker loop and the byte copy stop at their next check.
            this.running = false;
            if (this.subscription != null
                    && !this.subscription.isUnsubscribed()) {
                Logger.d("on destroy 1");
                this.subscription.unsubscribe();
            }

            this.subscription = null;
            // Cancels the active call and marks started, loading and waiting rows FAILURE, which
            // findNextEpisode still selects when the downloads are resumed later.
            markActiveAsFailed();

            if (downloadQueue != null) {
                downloadQueue.cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
