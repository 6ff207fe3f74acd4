/*
 * Draws one PDF page, scaled to fit and centred, on a white background. On each size change it
 * rebuilds viewMatrix (points to view pixels) and its inverse pageMatrix, re-renders the page at
 * that scale, and repositions every attached overlay. Overlays read both matrices and report focus
 * back through lastFocused.
 */
package viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.IOException;
import java.util.ArrayList;

import pdf.PdfDocument;

/** One page of the document, fitted into the view and centred. */
public class PageView extends View {
    public final Context context;
    public final PdfDocument document;
    public final int page;
    /** View coordinates to page points (origin top-left). */
    public final Matrix pageMatrix = new Matrix();
    final Matrix viewMatrix = new Matrix();
    final ArrayList<ElementOverlay> overlays = new ArrayList<>();
    ElementOverlay lastFocused;
    private final RectF pageRect;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;

    public PageView(Context context, PdfDocument document, int page) {
        super(context);
        this.context = context;
        this.document = document;
        this.page = page;
        PDRectangle box = document.getPageBox(page);
        pageRect = new RectF(0, 0, box.getWidth(), box.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero side would give scale 0 and a matrix that cannot be inverted.
        if (w == 0 || h == 0) return;
        // For a 612x792 page in a 1080x1920 view, the scale is min(1.765, 2.424) = 1.765, so the
        // width fills the view and about 261 pixels stay free above and below.
        float scale = Math.min(w / pageRect.width(), h / pageRect.height());
        viewMatrix.setScale(scale, scale);
        viewMatrix.postTranslate((w - pageRect.width() * scale) / 2, (h - pageRect.height() * scale) / 2);
        viewMatrix.invert(pageMatrix);
        try {
            // Rendering at the fit scale gives one bitmap pixel per view pixel; on failure any
            // earlier bitmap stays, otherwise only white shows.
            bitmap = document.renderPage(page, scale);
        } catch (IOException e) {
            Log.e("PageView", "render failed", e);
        }
        for (ElementOverlay overlay : overlays) overlay.update();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = getVisibleRect();
        paint.setColor(Color.WHITE);
        canvas.drawRect(r, paint);
        // A null source rect stretches the whole bitmap into the page area.
        if (bitmap != null) canvas.drawBitmap(bitmap, null, r, paint);
    }

    /** Where the page shows in the view. */
    public RectF getVisibleRect() {
        RectF r = new RectF(pageRect);
        viewMatrix.mapRect(r);
        return r;
    }

    public ElementOverlay getLastFocusedElementViewer() {
        return lastFocused;
    }
}
