package ads;

import android.support.v4.view.ViewPager;
import android.view.View;

import gmc.weather.forecast.free.R;
import gmc.weather.forecast.free.activity.WidgetActivity;

/**
 * Updates an onboarding-style slider as its pages change. Each selected page redraws the dots for
 * that position. The last page turns the Next button into a got-it button and hides Skip, and any
 * other page restores both.
 */
public class WidgetPageListener implements ViewPager.OnPageChangeListener {

  public final WidgetActivity activity;

  public WidgetPageListener(WidgetActivity activity) {
    this.activity = activity;
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {
    WidgetActivity.callDrawDots(activity, position);
    // For example, with three slider layouts, positions 0 and 1 show Next and Skip, and position 2
    // shows the got-it text with Skip hidden. Swiping back from the last page restores both.
    if (position == WidgetActivity.getSliderLayouts(activity).length - 1) {
      WidgetActivity.getNextButton(activity).setText(activity.getResources().getString(R.string.btn_ok_got_it));
      WidgetActivity.getSkipButton(activity).setVisibility(View.GONE);
    } else {
      WidgetActivity.getNextButton(activity).setText(activity.getResources().getString(R.string.btn_next));
      WidgetActivity.getSkipButton(activity).setVisibility(View.VISIBLE);
    }
  }

  @Override public void onPageScrollStateChanged(int i) {

  }
}
