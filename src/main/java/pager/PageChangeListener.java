/*
 * On each page selection, stores the zero-based position as the activity's pageIndex and asks it
 * to show the page number, but only when the pager's context is the signing activity.
 */
package pager;

import androidx.viewpager.widget.ViewPager;

import com.dravito.digitalsignature.DigitalSignatureActivity;

/** Tells the signing screen which page is shown. */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final ViewPager pager;

    public PageChangeListener(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        if (pager.getContext() instanceof DigitalSignatureActivity) {
            DigitalSignatureActivity activity = (DigitalSignatureActivity) pager.getContext();
            activity.pageIndex = position;
            // Position 0 is shown as page 1.
            activity.showPageNumber(position + 1);
        }
    }
}
