/*
 * Builds one single-line TextView for each title in the constructor and serves those same views as
 * ViewPager pages. instantiateItem attaches the prebuilt view for a position and tags it with that
 * position. destroyItem detaches it again. isViewFromObject compares by identity, because the page
 * key is the view itself. getPageViews and getTitles expose the lists, so callers can reach the
 * page views directly.
 */
package android.support.v4.car;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.siji.camer.sc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link PagerAdapter} that shows each title as a single-line {@link TextView} page.
 */
public class TextPagerAdapter extends PagerAdapter {

    private final List<View> pageViews = new ArrayList<>();

    private final ArrayList<String> titles;

    @TargetApi(Build.VERSION_CODES.M)
    public TextPagerAdapter(Context context, ArrayList<String> titles) {
        this.titles = titles;
        for (int i = 0; i < titles.size(); i++) {
            final String title = titles.get(i);
            TextView textView = new TextView(context);
            textView.setSingleLine();
            // Text is 10dip; the padding is 5dp on each side, 10dp at the bottom and none on top,
            // converted to pixels through Dimens.dpToPx.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            // A color state list lets the text color follow the view's state instead of staying
            // fixed.
            textView.setTextColor(context.getResources().getColorStateList(R.color.bdar_viewpager_item_text_selector));
            int sidePadding = Dimens.dpToPx(context, 5);
            int topPadding = 0;
            int bottomPadding = Dimens.dpToPx(context, 10);
            textView.setPadding(sidePadding, topPadding, sidePadding, bottomPadding);
            textView.setText(title);
            // The tag holds the page index, matching the tag that instantiateItem sets later.
            textView.setTag(i);
            pageViews.add(textView);
        }
    }

    public List<View> getPageViews() {
        return pageViews;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity is the match.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        // A view can have only one parent, so destroyItem must remove it before the pager adds it
        // again.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setTag(position);
        return view;
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
