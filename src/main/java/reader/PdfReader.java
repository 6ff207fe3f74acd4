package reader;

import android.graphics.RectF;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.IOException;

/** Reads facts of a PDF file. */
public final class PdfReader {
    public static final class PageSize {
        public final RectF bounds;

        PageSize(RectF bounds) {
            this.bounds = bounds;
        }
    }

    /** The size of the first page, in points. */
    public static PageSize getPageSize(File file) throws IOException {
        try (PDDocument doc = PDDocument.load(file)) {
            PDRectangle box = doc.getPage(0).getCropBox();
            return new PageSize(new RectF(0, 0, box.getWidth(), box.getHeight()));
        }
    }
}
