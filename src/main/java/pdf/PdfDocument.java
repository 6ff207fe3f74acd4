/*
 * Copies a PDF from a content URI into a temp file in the cache directory, loads that copy with
 * PdfBox, and serves page crop boxes and rendered bitmaps from it. The elements list is shared
 * with the page overlays and the save task. open must run before getPageBox or renderPage, since
 * document and renderer stay null until then.
 */
package pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import elements.PdfElement;

/** An opened PDF: a private copy of the file, its pages for rendering and the placed elements. */
public class PdfDocument {
    public final Context context;
    public final Uri uri;
    public File file;
    public int pageCount;
    public final ArrayList<PdfElement> elements = new ArrayList<>();
    private PDDocument document;
    private PDFRenderer renderer;

    public PdfDocument(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** Throws when the PDF is corrupt or needs a password. */
    public void open() throws IOException {
        PDFBoxResourceLoader.init(context.getApplicationContext());
        // Each open makes a new temp file; the save task later reloads this untouched copy through
        // the file field.
        file = File.createTempFile("open", ".pdf", context.getCacheDir());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        // A corrupt or encrypted file throws here after the copy is written, leaving pageCount and
        // renderer unset.
        document = PDDocument.load(file);
        pageCount = document.getNumberOfPages();
        renderer = new PDFRenderer(document);
    }

    public PDRectangle getPageBox(int page) {
        // Pages are zero-based; the crop box gives the shown area in points.
        return document.getPage(page).getCropBox();
    }

    public Bitmap renderPage(int page, float scale) throws IOException {
        // scale is pixels per point, so scale 2 renders a 612-point-wide page 1224 pixels wide.
        return renderer.renderImage(page, scale);
    }
}
