/*
 * Pages through fixed layouts: each position inflates layoutIds[position] into the container, and
 * the inflated view serves as the page key, compared by identity.
 */
package app.weather.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.PagerAdapter;

public class LayoutPagerAdapter extends PagerAdapter {
    public int[] layoutIds;
    public LayoutInflater inflater;
    public Context context;

    public LayoutPagerAdapter(int[] layoutIds, Context context) {
        this.layoutIds = layoutIds;
        this.context = context;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is looked up for every page; if the service is unavailable, the container's
        // root view is returned and nothing is added.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = null;

        if (inflater != null) {
            view = inflater.inflate(layoutIds[position], container, false);
            container.addView(view);
        } else {
            view = container.getRootView();
        }
        return view;
    }

    @Override
    public int getCount() {
        return layoutIds.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the page view; the adapter keeps no other per-page state.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
