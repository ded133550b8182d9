/*
 * Pages a ViewPager through a list of Fragments by using each fragment's onCreateView output as
 * the page itself. instantiateItem builds and adds that view and returns it as the page key, and
 * isViewFromObject matches views to keys by identity. destroyItem calls onDestroyView and then
 * removes the view. Paging state is neither saved nor restored.
 */
package app.weather.fragment;

import android.app.Activity;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;

public class FragmentPagerAdapter extends PagerAdapter {
    public Activity activity = null;
    public ArrayList<Fragment> fragments = null;

    public FragmentPagerAdapter(Activity activity, ArrayList<Fragment> fragments) {
        this.fragments = fragments;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        if (fragments != null) {
            return fragments.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A null entry in fragments produces no page view, and instantiateItem then returns null.
        Fragment f = fragments.get(position);
        if (f != null) {
            View fragmentView = f.onCreateView(LayoutInflater.from(activity), container, null);
            container.addView(fragmentView);
            return fragmentView;
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // Errors from onDestroyView are swallowed so that the page view is still removed from
            // the container.
            fragments.get(position).onDestroyView();
        } catch (Exception ignore) {

        }
        container.removeView((View) object);
    }

    // -2 (POSITION_NONE): pages are always recreated
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void finishUpdate(ViewGroup container) {

    }
}
