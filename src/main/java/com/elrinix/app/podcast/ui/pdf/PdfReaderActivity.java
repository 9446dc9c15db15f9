/*
 * Shows a PDF either for an episode passed as a serialized extra or for a URI passed as intent
 * data. onCreate resolves pdfPath and the downloaded flag, then loadPdf either opens a local file
 * directly or fetches the document on an IO thread and renders the returned stream on the main
 * thread. Both rendering paths then hand the episode to PlaybackUtils.savePlayHistory. When no
 * path can be resolved, a toast is shown and the activity finishes.
 */
package com.elrinix.app.podcast.ui.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.lidroid.xutils.http.HttpHandler;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.player.PlaybackUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import java.io.File;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import com.orhanobut.logger.Logger;

public class PdfReaderActivity extends TitleBarActivity {

    @BindView(R.id.pdf_view)
    PDFView mPdfView;
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar pbLoading;

    /**
     * Holds a local file path when downloaded is true, otherwise a URL to request; loadPdf reads
     * it according to that flag.
     */
    private String pdfPath;
    /**
     * Set true only when the episode's download state is SUCCESS; URIs from intent data leave it
     * false, so they are always fetched over the network.
     */
    private boolean downloaded = false;
    private Episode episode;

    public PdfReaderActivity() {
    }

    /**
     * The episode is stored under the "episode" key that onCreate reads back, so both sides must
     * use the same key.
     */
    public static void start(Context context, Episode episode) {
        Intent intent = new Intent(context, PdfReaderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("episode", episode);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_pdf_reader);
        // Binding comes after inflateContent because the PDF view and progress bar only exist once
        // the layout is inflated.
        ButterKnife.bind(this);

        initTitleBar();

        Intent intent = getIntent();


        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            episode = (Episode) bundle.getSerializable("episode");
            if (episode != null) {
                // The value from getPlayUrl is opened as a file if the episode is downloaded, or
                // requested as a URL if not.
                pdfPath = PlaybackUtils.getPlayUrl(episode, this);
                downloaded = episode.getState() == HttpHandler.State.SUCCESS;
            }
        }
        Logger.i("pdf url = %s", pdfPath);

        Uri uri = intent.getData();
        Logger.i("load pdf uri = %s", uri);
        // The episode extra wins; the intent data URI is consulted only when no episode path was
        // found.
        if (pdfPath == null && uri != null) {
            // HttpUrl.parse returns null for anything that is not an http or https URL, such as a
            // content or file URI, which leaves pdfPath null and ends in the toast and finish
            // below.
            HttpUrl httpUrl = HttpUrl.parse(uri.toString());
            if (httpUrl != null) {
                // the token goes to the app's own server alone, as AuthInterceptor adds it
                if (uri.toString().startsWith(PbConf.BASE_URL)) {
                    // addQueryParameter appends to any existing query, so a URL like BASE_URL plus
                    // "a.pdf?p=1" becomes "a.pdf?p=1&access_token=…".
                    httpUrl = httpUrl.newBuilder().addQueryParameter("access_token", PrefsUtils.getAccessToken(this)).build();
                }
                pdfPath = httpUrl.toString();
            }
            Logger.i("uri from external = %s", uri);
        }
        if (pdfPath != null) {
            loadPdf();
        } else {
            AppUtils.showToast(R.string.invalid_param, this);
            finish();
        }
    }

    private void initTitleBar() {
        getTitleBar().setDisplay(5);
        getTitleBar().setTitle("");
        getTitleBar().setLeftBtn(R.drawable.icon_left_bg);
        getTitleBar().setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                finish();
            }

            @Override
            public void onRightBtnClick(View view) {

            }
        });
    }

    private void loadPdf() {
        if (downloaded) {
            pbLoading.hide();
            // The path is checked on disk first, so a missing file shows nothing and records no
            // history.
            File pdf = new File(pdfPath);
            if (pdf.exists()) {
                mPdfView.fromFile(pdf).load();
                //add history begin
                PlaybackUtils.savePlayHistory(episode);
                //add history end
            }
        } else {
            pbLoading.show();

            // The whole request chain is handed to addSubscription from the base activity rather
            // than kept in a field here.
            addSubscription(
                    Observable.just(pdfPath)
                            .map(new Func1<String, InputStream>() {
                                @Override
                                public InputStream call(String s) {
                                    InputStream is = null;
                                    try {
                                        // execute() is a blocking call, which is why subscribeOn
                                        // moves this map onto Schedulers.io; any exception or an
                                        // empty body leaves the stream null.
                                        ResponseBody responseBody = RetrofitClient.getRestApi().requestPdf(s).execute().body();
                                        if (responseBody != null) {
                                            is = responseBody.byteStream();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // RxJava 1 lets map emit null, so a failed request reaches the
                                    // subscriber as a null stream instead of an error.
                                    return is;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<InputStream>() {
                                @Override
                                public void call(InputStream inputStream) {
                                    // The progress bar is hidden before branching so it clears on
                                    // both success and failure.
                                    pbLoading.hide();
                                    if (inputStream != null) {
                                        mPdfView.fromStream(inputStream).load();
                                        //add history begin
                                        PlaybackUtils.savePlayHistory(episode);
                                        //add history end
                                    } else {
                                        AppUtils.showToast(R.string.loading_failed, PdfReaderActivity.this);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Errors that escape the map's own try block end up here and
                                    // get the same loading-failed toast as a null stream.
                                    pbLoading.hide();
                                    AppUtils.showToast(R.string.loading_failed, PdfReaderActivity.this);
                                }
                            })
            );
        }
    }
}
