// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer), written for this
// project: its renderer is native code, which is not rebuilt; the view takes the document, checks
// that it is a PDF and reports its page count.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> new FileInputStream(file));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(() -> stream);
    }

    /** Pages of the loaded document; 0 before one loads or when it is not a PDF. */
    public int getPageCount() {
        return pageCount;
    }

    interface Source {
        InputStream open() throws IOException;
    }

    public class Configurator {
        private final Source source;

        Configurator(Source source) {
            this.source = source;
        }

        /**
         * Unlike AndroidPdfViewer, which decodes and draws the pages, this stub draws nothing: it
         * reads the whole source on the calling thread and counts page objects with a regex.
         */
        public void load() {
            pageCount = 0;
            try (InputStream in = source.open()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
                if (text.startsWith("%PDF-")) {
                    Matcher m = PAGE.matcher(text);
                    while (m.find()) {
                        pageCount++;
                    }
                }
            } catch (IOException e) {
                pageCount = 0;
            }
        }
    }
}
