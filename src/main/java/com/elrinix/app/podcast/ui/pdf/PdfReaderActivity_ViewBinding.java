/*
 * Connects PdfReaderActivity's annotated view fields to views in the inflated layout and clears
 * them again. The constructor looks up each id in the source view and assigns it to its field. It
 * fails if a view is missing or has the wrong type. unbind nulls those fields, and it may run only
 * once per binding.
 */
package com.elrinix.app.podcast.ui.pdf;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.elrinix.app.bscpodcast.R;

public class PdfReaderActivity_ViewBinding implements Unbinder {
    private PdfReaderActivity target;

    @UiThread
    public PdfReaderActivity_ViewBinding(PdfReaderActivity target, View source) {
        this.target = target;
        // The quoted field name appears in the exception message when the id is absent or the view
        // is of another class.
        target.mPdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'mPdfView'", PDFView.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ContentLoadingProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PdfReaderActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are nulled, so later calls hit the
        // check above.
        this.target = null;

        target.mPdfView = null;
        target.pbLoading = null;
    }
}
