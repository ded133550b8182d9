/*
 * Shows a four-page swipe guide with a row of dot indicators, skip, next and back controls, and an
 * ad banner. onCreate wires the pager to the layout array and hands this activity to
 * WidgetPageListener. The static helpers give outside code access to drawDots and the buttons, and
 * drawDots rebuilds the indicator row for a given page.
 */
package gmc.weather.forecast.free.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.AdActivity;
import ads.WidgetPageListener;
import app.weather.fragment.LayoutPagerAdapter;
import app.util.AppUtils;

import gmc.weather.forecast.free.R;

public class WidgetActivity extends AdActivity {

    public ViewPager viewPager;
    public LayoutPagerAdapter pagerAdapter;
    public LinearLayout dotsLayout;
    public TextView[] dots;
    public int[] sliderLayouts;
    public Button skipButton, nextButton;
    public ImageView backButton;

    /**
     * Static accessors let outside code, such as the page listener, drive the dots and read the
     * buttons and layout array.
     */
    public static void callDrawDots(WidgetActivity activity, int position) {
        activity.drawDots(position);
    }

    public static Button getNextButton(WidgetActivity activity) {
        return activity.nextButton;
    }

    public static Button getSkipButton(WidgetActivity activity) {
        return activity.skipButton;
    }

    public static int[] getSliderLayouts(WidgetActivity activity) {
        return activity.sliderLayouts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget);

        backButton = findViewById(R.id.imgToolbarBack);

        sliderLayouts = new int[]{
                R.layout.widget_slider_1,
                R.layout.widget_slider_2,
                R.layout.widget_slider_3,
                R.layout.widget_slider_4};

        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        // drawDots reads sliderLayouts and dotsLayout, so it can run only after both are set.
        drawDots(0);
        LinearLayout layoutAd = findViewById(R.id.layoutAd);
        loadBanner(layoutAd);

        backButton.setOnClickListener(view -> finish());

        pagerAdapter = new LayoutPagerAdapter(sliderLayouts, context);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new WidgetPageListener(this));

        skipButton.setOnClickListener(view -> finish());

        nextButton.setOnClickListener(view -> {
            // On the last page, index 3, current becomes 4, equal to the layout count, so the
            // button closes the activity instead of paging.
            int current = viewPager.getCurrentItem() + 1;
            if (current < sliderLayouts.length) {
                viewPager.setCurrentItem(current);
            } else {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen always restarts the guide from the first page.
        viewPager.setCurrentItem(0);
    }

    /**
     * Clears and rebuilds every dot on each call, all gray, then colors the one at position
     * yellow; position must lie between 0 and one less than the layout count.
     */
    public final void drawDots(int position) {
        dots = new TextView[sliderLayouts.length];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(context);
            dots[i].setText(AppUtils.htmlToSpanned("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.gray));
            dotsLayout.addView(dots[i]);
        }
        if (dots.length > 0) {
            dots[position].setTextColor(Color.YELLOW);
        }
    }
}
