/*
 * Supplies a ViewPager with one view per document page. Each item is a focusable FrameLayout whose
 * first child is a PageView that fills the frame. Each element whose page index equals the
 * position gets an ElementOverlay built against that PageView. setPrimaryItem moves focus to the
 * frame being shown. Frames are matched to pages by identity and removed when the pager drops
 * them.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import elements.PdfElement;
import pdf.PdfDocument;
import viewer.ElementOverlay;
import viewer.PageView;

/** One page per item: a frame holding the PageView (child 0) and the page's elements. */
public class PdfPagerAdapter extends PagerAdapter {
    public final Context context;
    public final PdfDocument document;

    public PdfPagerAdapter(Context context, PdfDocument document) {
        this.context = context;
        this.document = document;
    }

    @Override
    public int getCount() {
        return document.pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Being focusable in touch mode lets requestFocus in setPrimaryItem succeed while the user
        // is touching the screen.
        FrameLayout frame = new FrameLayout(context);
        frame.setFocusable(true);
        frame.setFocusableInTouchMode(true);
        PageView pageView = new PageView(context, document, position);
        // -1 is MATCH_PARENT, so the PageView fills the frame in both directions.
        frame.addView(pageView, new FrameLayout.LayoutParams(-1, -1));
        // Every element of the document is scanned for each page built, so the cost grows with
        // elements times pages instantiated.
        for (PdfElement element : document.elements) {
            if (element.page == position) new ElementOverlay(context, pageView, element);
        }
        container.addView(frame);
        return frame;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the frame itself as the key, so an identity comparison matches a
        // page to its view.
        return view == object;
    }

    /** The shown page holds focus, so new elements go on it. */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        View frame = (View) object;
        if (!frame.hasFocus()) frame.requestFocus();
    }
}
