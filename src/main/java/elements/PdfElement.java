package elements;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/** An image placed on a page; rect is in page points, origin top-left. */
public class PdfElement {
    public final Bitmap bitmap;
    public RectF rect;
    public int page;

    public PdfElement(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The first page of a PDF file, as an image. */
    public PdfElement(File file) {
        try (PDDocument doc = PDDocument.load(file)) {
            bitmap = new PDFRenderer(doc).renderImage(0, 2f);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
