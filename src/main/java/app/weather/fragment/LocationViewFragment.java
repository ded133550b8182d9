/*
 * Shows one location's weather as a pager page: current conditions, today's day and night panels,
 * and a strip of up to seven daily rows. onCreateView binds the views and sets the arrows. It then
 * starts a worker thread that runs getDayForecast for days 0 to 6, which refetches any day cached
 * for over an hour, and posts refresh back to the main thread. refresh reads the seven days again
 * through getDayForecast, which never fetches on the main thread. It parses the first available
 * day's JSON into the header and panels and passes the list to showDaily for the rows. Tapping the
 * update label fetches all seven days regardless of age and refreshes again.
 */
package app.weather.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import app.weather.data.WeatherProvider;

import ads.AdActivity;

import app.weather.db.CachedData;
import app.weather.db.LocationResult;
import app.weather.db.WeatherDatabase;
import app.weather.db.WeatherUrls;

import app.util.AppUtils;

import app.logging.ErrorLogger;

import gmc.weather.forecast.free.R;
import gmc.weather.forecast.free.activity.MainActivity;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Each instance is one page. location, cache, activity, pageIndex and pageCount are not assigned
 * anywhere in this class, so whoever creates the fragment must set them before onCreateView runs.
 * Both the worker threads and the main thread read these fields.
 */
public class LocationViewFragment extends Fragment {
    /**
     * Supplies locationKey for cache keys and server fetches, and localizedName for the header.
     */
    public LocationResult location;
    /**
     * Passed to getDayWeatherFromDb for reads and used for saveData writes, from the worker
     * threads and the main thread alike. It is still null unless set from outside.
     */
    public WeatherDatabase cache = null;

    /**
     * This page's position in the activity's pager. It is compared with the pager's current item
     * before a notification is shown, and it sets which arrows are visible.
     */
    public int pageIndex = 0;
    /**
     * The right arrow is hidden only when pageIndex equals this value.
     */
    public int pageCount = 0;

    /**
     * Rebuilt from scratch on every refresh. It holds only the non-null days, in day order. If a
     * day is missing, later days move up, so a list position can be smaller than the day offset.
     */
    public ArrayList<CachedData> dailyForecasts;

    /**
     * Used for resources, the progress indicator, page selection, the pager, icon loading and the
     * notification call.
     */
    public MainActivity activity;

    public TextView locationName;
    public TextView date;
    public TextView lastUpdated;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public ImageView currentIcon;
    public TextView currentTemp;
    public TextView tempSymbol;
    public TextView feelsLike;
    public TextView longPhrase;
    public TextView currentWeather;
    public TextView sunrise;
    public TextView sunset;
    public LinearLayout dailyLayout;
    /**
     * Kept so showDaily can inflate row layouts long after onCreateView has returned.
     */
    public LayoutInflater inflater;
    public ImageView dayIcon;
    public ImageView nightIcon;
    public TextView dayTitle;
    public TextView dayDetail;
    public TextView dayWind;
    public TextView nightTitle;
    public TextView nightDetail;
    public TextView nightWind;

    /**
     * Recomputed at the start of each refresh. showDaily reads it, so rows follow the unit chosen
     * by the latest refresh.
     */
    public boolean useFahrenheit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before any use, because showDaily relies on this field when refresh runs later on
        // the main thread.
        this.inflater = inflater;

        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        locationName = rootView.findViewById(R.id.textViewLocationName);
        date = rootView.findViewById(R.id.textViewDate);
        lastUpdated = rootView.findViewById(R.id.textViewLastUpdated);

        leftArrow = rootView.findViewById(R.id.imageViewLeft);
        rightArrow = rootView.findViewById(R.id.imageViewRight);
        currentIcon = rootView.findViewById(R.id.imageViewCurrentWeatherIcon);

        currentTemp = rootView.findViewById(R.id.textViewCurrentWeatherTemp);
        tempSymbol = rootView.findViewById(R.id.textViewTempSymbol);
        feelsLike = rootView.findViewById(R.id.textViewCurrentWeatherFeelLike);
        longPhrase = rootView.findViewById(R.id.textViewCurrentWeatherLongPhrase);
        currentWeather = rootView.findViewById(R.id.textViewCurrentWeather);
        sunrise = rootView.findViewById(R.id.textViewSunrise);
        sunset = rootView.findViewById(R.id.textViewSunset);

        dailyLayout = rootView.findViewById(R.id.linearLayoutDaily);

        dayIcon = rootView.findViewById(R.id.imageViewDayTitle);
        dayTitle = rootView.findViewById(R.id.textViewDetailDayTitle);
        dayDetail = rootView.findViewById(R.id.textViewDayDetail);
        dayWind = rootView.findViewById(R.id.textViewDayWindDeg);

        nightIcon = rootView.findViewById(R.id.imageViewNightTitle);
        nightTitle = rootView.findViewById(R.id.textViewDetailNightTitle);
        nightDetail = rootView.findViewById(R.id.textViewNightDetail);
        nightWind = rootView.findViewById(R.id.textViewNightWindDeg);

        // Visibility is set once, at view creation. For example, with pageCount 2, page 0 hides
        // the left arrow, page 2 hides the right one, and page 1 shows both.
        if (pageIndex == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }

        if (pageIndex == pageCount) {
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }

        // Stale days are fetched on a worker thread, and refresh then runs on the main thread, so
        // activity, location and cache must already be assigned at this point.
        // The selected page then shows its fresh day 0 in the notification, which MainActivity
        // could only read from the cache before it arrived.
        new Thread(() -> {
            // Day 0's result is kept for the notification. Days 1 to 6 are called only so that
            // stale entries get refetched and saved, and their return values are dropped. Off the
            // main thread, each stale day blocks on a server fetch in turn.
            CachedData today = getDayForecast(location, 0);
            for (int i = 1; i < 7; i++) {
                getDayForecast(location, i);
            }
            lastUpdated.post(() -> {
                refresh();
                // Only the page the pager is showing posts a notification, so background pages
                // that finish loading do not replace it. Nothing is shown when day 0 came back
                // null.
                if (today != null && activity.pager.getCurrentItem() == pageIndex) {
                    WeatherProvider.showWeatherNotification(activity, location, today, false);
                }
            });
        }).start();

        leftArrow.setOnClickListener((view) -> {
            // Moves to the neighbouring page; the activity performs the switch.
            activity.selectPage(pageIndex - 1);
        });

        rightArrow.setOnClickListener((view) -> {
            activity.selectPage(pageIndex + 1);
        });

        lastUpdated.setOnClickListener((view) -> {
            // The loading drawable goes on straight away, and the posted task below swaps in the
            // reload drawable once the work is done.
            lastUpdated.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_loading, 0);

            // The 200 ms delay lets the loading drawable show before the fetch loop starts on a
            // worker thread. All seven days are fetched regardless of age. A day whose fetch
            // returns null keeps its previous cache entry.
            lastUpdated.postDelayed(() -> new Thread(() -> {
                for (int i = 0; i < 7; i++) {
                    // Unlike getDayForecast, this loop skips the age check and always contacts the
                    // server, so a manual tap refetches even fresh days.
                    JSONObject json = WeatherProvider.fetchWeatherFromServer(location, i);
                    if (json != null) {
                        String value = json.toString();
                        // Built the same way as in getDayForecast, for example
                        // "<locationKey>_day3" for index 3, so later reads see these entries.
                        String key = location.locationKey + "_day" + i;
                        cache.saveData(key, value);
                    }
                }

                // Back on the main thread, refresh reads the days back through getDayForecast, and
                // only after it returns is the reload drawable put back.
                lastUpdated.post(() -> {
                    refresh();

                    // refresh logs its parse errors instead of throwing them, so this line still
                    // runs after a bad response and the loading icon does not stay up.
                    lastUpdated.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_reload, 0);
                });
            }).start(), 200);
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Rebuilds every panel from up to seven cached days, as a worker thread fetched them. Exceptions
     * are logged rather than thrown, so a parse failure leaves the affected panels showing older
     * content.
     */
    public final void refresh() {
        try {
            // Fahrenheit is chosen only when the shared config exists and its "unit" string equals
            // "°F", ignoring case. A missing config means Celsius.
            useFahrenheit = AdActivity.config != null && "°F".equalsIgnoreCase(AdActivity.config.getString("unit"));

            String unit = useFahrenheit ? "F" : "C";
            // The resource string placed between every number and its unit letter.
            String degree = activity.getResources().getString(R.string.temperature_symbol);

            this.tempSymbol.setText(unit);

            // Paired with hideProgress at the end of the method. That call sits outside every try,
            // so it runs even when an exception was caught.
            activity.showProgress();

            dailyForecasts = new ArrayList<>();

            // Runs on the main thread, where getDayForecast never fetches, so each day is whatever
            // was last saved. Null days are skipped.
            for (int i = 0; i < 7; i++) {
                CachedData cachedData = getDayForecast(location, i);
                if (cachedData != null) {
                    dailyForecasts.add(cachedData);
                }
            }

            if (dailyForecasts.size() > 0) {
                // Comes from list position 0. If day 0 is absent, this is the earliest day
                // present, and its JSON drives the header and both panels.
                CachedData firstDay = dailyForecasts.get(0);

                if (firstDay != null) {
                    locationName.setText(location.localizedName);
                    // lastUpdated holds epoch milliseconds, shown in the "MM/dd HH:mm" pattern.
                    Date lUpdated = new Date(firstDay.lastUpdated);
                    lastUpdated.setText("(Updated " + AppUtils.formatDate(lUpdated, "MM/dd HH:mm") + ")");

                    try {
                        // Any required key missing here makes getJSONObject or getString throw.
                        // The catch below the inner try then logs it, and none of the panels after
                        // the location name and timestamp are updated.
                        JSONObject weatherJson = new JSONObject(firstDay.value);
                        JSONObject moon = weatherJson.getJSONObject("moon");
                        JSONObject today = weatherJson.getJSONObject("today");
                        // Current conditions are optional. Without them, the icon, temperature,
                        // feels-like, phrase and details list keep their previous content.
                        JSONObject curCon = null;
                        if (weatherJson.has("curCon")) {
                            curCon = weatherJson.getJSONObject("curCon");
                        }

                        // The page-locale object supplies the localized labels for every list item
                        // and title below.
                        JSONObject localeJson = weatherJson.getJSONObject("pageLocale");
                        JSONObject weatherComponents = localeJson.getJSONObject("com")
                                .getJSONObject("accuweather")
                                .getJSONObject("components")
                                .getJSONObject("weather");
                        JSONObject detail = weatherComponents.getJSONObject("DetailsCard");
                        String dayText = weatherComponents.getJSONObject("HalfDayCard").getString("day");
                        String nightText = weatherComponents.getJSONObject("HalfDayCard").getString("night");

                        // Shows the two strings joined by a comma and a space.
                        date.setText(today.getString("lDOW") + ", " + today.getString("lDate"));

                        try {
                            if (curCon != null) {
                                // The icon code from the JSON is placed between the base URL and
                                // ".svg". For example, icon "7" becomes the base URL followed by
                                // "7.svg".
                                String iconUrl = WeatherUrls.weatherIconUrl + curCon.getString("icon") + ".svg";

                                AppUtils.loadSvgImage(activity, currentIcon, iconUrl);

                                // Both values are parsed to whole numbers by
                                // AppUtils.parseVersionCode, the same helper used for every
                                // temperature in this class.
                                long temp = AppUtils.parseVersionCode(curCon.getString("temp"));
                                long feelTemp = AppUtils.parseVersionCode(curCon.getString("realFeel"));

                                // Integer arithmetic truncates. For example, 20 gives 20*9/5+32 =
                                // 68, and 21 gives 189/5 = 37, plus 32 = 69. A parsed value of
                                // exactly 1000 is left unconverted here.
                                if (useFahrenheit) {
                                    if (temp != 1000) {
                                        temp = (temp * 9 / 5) + 32;
                                    }

                                    if (feelTemp != 1000) {
                                        feelTemp = (feelTemp * 9 / 5) + 32;
                                    }
                                }

                                currentTemp.setText(String.valueOf(temp));
                                // Shows the localized feels-like label, a space, then the number,
                                // the degree string and the unit letter.
                                feelsLike.setText(localeJson.getJSONObject("com")
                                        .getJSONObject("accuweather")
                                        .getJSONObject("components")
                                        .getJSONObject("weather")
                                        .getJSONObject("ConditionsCard")
                                        .getString("realFeel") + " " + feelTemp + degree + unit);
                                longPhrase.setText(curCon.getString("phrase"));

                                JSONObject extended = curCon.getJSONObject("extended");
                                StringBuffer currentWeatherHtml = new StringBuffer();
                                // Each entry is added only if its key exists, with its label taken
                                // from DetailsCard. An empty extended object still yields an empty
                                // list.
                                currentWeatherHtml.append("<ul style=\"list-style-type: circle;\">");

                                if (extended.has("humidity")) {
                                    currentWeatherHtml.append("<li> &nbsp;").append(detail.getString("humidity")).append(": ").append(extended.getString("humidity")).append("</li>");
                                }

                                if (extended.has("uv")) {
                                    currentWeatherHtml.append("<li> &nbsp;").append(detail.getString("uv")).append(": ").append(extended.getJSONObject("uv").getString("value")).append(" (").append(extended.getJSONObject("uv").getString("category")).append(")").append("</li>");
                                }

                                if (extended.has("cc")) {
                                    currentWeatherHtml.append("<li> &nbsp;").append(detail.getString("cloudCover")).append(": ").append(extended.getString("cc")).append("</li>");
                                }

                                if (extended.has("pressure")) {
                                    currentWeatherHtml.append("<li> &nbsp;").append(detail.getString("pressure")).append(": ").append(extended.getString("pressure")).append("</li>");
                                }

                                if (extended.has("dewPoint")) {
                                    // In this list the dew point is parsed and converted like the
                                    // temperature, with the same 1000 check. The day and night
                                    // lists below print it as received.
                                    long dewPoint = AppUtils.parseVersionCode(extended.getString("dewPoint"));

                                    if (useFahrenheit && dewPoint != 1000) {
                                        dewPoint = (dewPoint * 9 / 5) + 32;
                                    }

                                    currentWeatherHtml.append("<li> &nbsp;").append(detail.getString("dewPoint")).append(": ").append(dewPoint).append(degree).append(unit).append("</li>");
                                }

                                if (extended.has("vis")) {
                                    currentWeatherHtml.append("<li> &nbsp;").append(detail.getString("visibility")).append(": ").append(extended.getString("vis")).append("</li>");
                                }

                                currentWeatherHtml.append("</ul>");

                                // The assembled HTML is turned into styled text by
                                // AppUtils.htmlToSpanned before it is set.
                                currentWeather.setText(AppUtils.htmlToSpanned(currentWeatherHtml.toString()));

                            }

                            // Sits outside the curCon block, so sunrise and sunset update even
                            // when current conditions are absent.
                            sunrise.setText(moon.getJSONObject("sun").getString("rise"));
                            sunset.setText(moon.getJSONObject("sun").getString("set"));

                            // Runs before the day and night panels are filled. An exception on any
                            // earlier line in this try leaves the daily strip unchanged.
                            showDaily(dailyForecasts);

                            JSONObject day = today.getJSONObject("day");
                            JSONObject night = today.getJSONObject("night");

                            String dayIconUrl = WeatherUrls.weatherIconUrl + day.getString("icon") + ".svg";
                            String nightIconUrl = WeatherUrls.weatherIconUrl + night.getString("icon") + ".svg";

                            AppUtils.loadSvgImage(activity, dayIcon, dayIconUrl);
                            AppUtils.loadSvgImage(activity, nightIcon, nightIconUrl);

                            // Converted below with the same formula, applied whenever Fahrenheit
                            // is on.
                            long dayTemp = AppUtils.parseVersionCode(day.getString("dTemp"));
                            long dayFeelTemp = AppUtils.parseVersionCode(day.getString("realFeel"));

                            if (useFahrenheit) {
                                dayTemp = (dayTemp * 9 / 5) + 32;
                                dayFeelTemp = (dayFeelTemp * 9 / 5) + 32;
                            }

                            // Produces text such as "<day label>: 25<degree>C (<feels-like label>
                            // 27<degree>C) ", with the long phrase appended when present.
                            String dayTimeTitle = dayText + ": " + dayTemp + degree + unit + " (" + weatherComponents.getJSONObject("ConditionsCard").getString("realFeel") + " " + dayFeelTemp + degree + unit + ") ";

                            if (day.has("longPhrase")) {
                                dayTimeTitle += day.getString("longPhrase");
                            }

                            this.dayTitle.setText(dayTimeTitle);

                            // These locals share names with the dayDetail and dayWind fields,
                            // which is why the setText calls below use this.
                            StringBuffer dayDetail = new StringBuffer();
                            StringBuffer dayWind = new StringBuffer();
                            JSONObject dayExtended = day.getJSONObject("extended");

                            dayDetail.append("<ul style=\"list-style-type: circle;\">");
                            dayWind.append("<ul>");

                            // Precipitation is read from the day object itself; every other entry
                            // in this list comes from its extended object.
                            if (day.has("precip")) {
                                dayDetail.append("<li> &nbsp;").append(detail.getString("precip")).append(": ").append(day.getString("precip")).append("</li>");
                            }

                            if (dayExtended.has("cc")) {
                                dayDetail.append("<li> &nbsp;").append(detail.getString("cloudCover")).append(": ").append(dayExtended.getString("cc")).append("</li>");
                            }

                            if (dayExtended.has("uv")) {
                                dayDetail.append("<li> &nbsp;").append(detail.getString("uv")).append(": ").append(dayExtended.getJSONObject("uv").getString("value")).append(" (").append(dayExtended.getJSONObject("uv").getString("category")).append(")").append("</li>");
                            }

                            if (dayExtended.has("thunderstorm")) {
                                dayDetail.append("<li> &nbsp;").append(detail.getString("thunderstorm")).append(": ").append(dayExtended.getString("thunderstorm")).append("</li>");
                            }

                            if (dayExtended.has("humidity")) {
                                dayDetail.append("<li> &nbsp;").append(detail.getString("humidity")).append(": ").append(dayExtended.getString("humidity")).append("</li>");
                            }

                            if (dayExtended.has("dewPoint")) {
                                dayDetail.append("<li> &nbsp;").append(detail.getString("dewPoint")).append(": ").append(dayExtended.getString("dewPoint")).append("</li>");
                            }

                            if (dayExtended.has("pressure")) {
                                dayDetail.append("<li> &nbsp;").append(detail.getString("pressure")).append(": ").append(dayExtended.getString("pressure")).append("</li>");
                            }

                            if (dayExtended.has("precipAmt")) {
                                dayDetail.append("<li> &nbsp;").append(detail.getString("precipAmt")).append(": ").append(dayExtended.getString("precipAmt")).append("</li>");
                            }

                            if (dayExtended.has("rain")) {
                                dayDetail.append("<li> &nbsp;").append(detail.getString("rain")).append(": ").append(dayExtended.getString("rain")).append("</li>");
                            }
                            if (dayExtended.has("snow")) {
                                dayDetail.append("<li> &nbsp;").append(detail.getString("snow")).append(": ").append(dayExtended.getString("snow")).append("</li>");
                            }
                            if (dayExtended.has("ice")) {
                                dayDetail.append("<li> &nbsp;").append(detail.getString("ice")).append(": ").append(dayExtended.getString("ice")).append("</li>");
                            }

                            // Wind, gusts and the two hour counts go to a separate list shown in
                            // its own view.
                            if (dayExtended.has("wind")) {
                                dayWind.append("<li> &nbsp;").append(detail.getString("wind")).append(": ").append(dayExtended.getString("wind")).append("</li>");
                            }

                            if (dayExtended.has("gusts")) {
                                dayWind.append("<li> &nbsp;").append(detail.getString("gusts")).append(": ").append(dayExtended.getString("gusts")).append("</li>");
                            }

                            if (dayExtended.has("hrsPrecip")) {
                                // The hour counts get " hrs" appended after the raw value.
                                dayWind.append("<li> &nbsp;").append(detail.getString("hrsPrecip")).append(": ").append(dayExtended.getString("hrsPrecip")).append(" hrs</li>");
                            }

                            if (dayExtended.has("hrsRain")) {
                                dayWind.append("<li> &nbsp;").append(detail.getString("hrsRain")).append(": ").append(dayExtended.getString("hrsRain")).append(" hrs</li>");
                            }

                            dayDetail.append("</ul>");

                            dayWind.append("</ul>");

                            this.dayDetail.setText(AppUtils.htmlToSpanned(dayDetail.toString()));
                            this.dayWind.setText(AppUtils.htmlToSpanned(dayWind.toString()));

                            // The night values go through the same parse and conversion as the day
                            // values.
                            long nightTemp = AppUtils.parseVersionCode(night.getString("dTemp"));
                            long nightFeelTemp = AppUtils.parseVersionCode(night.getString("realFeel"));

                            if (useFahrenheit) {
                                nightTemp = (nightTemp * 9 / 5) + 32;
                                nightFeelTemp = (nightFeelTemp * 9 / 5) + 32;
                            }

                            String nightTimeTitle = nightText + ": " + nightTemp + degree + unit + " (" + weatherComponents.getJSONObject("ConditionsCard").getString("realFeel") + " " + nightFeelTemp + degree + unit + ") ";
                            if (night.has("longPhrase")) {
                                nightTimeTitle += night.getString("longPhrase");
                            }

                            this.nightTitle.setText(nightTimeTitle);

                            StringBuffer nightDetail = new StringBuffer();
                            StringBuffer nightWind = new StringBuffer();
                            JSONObject nightExtended = night.getJSONObject("extended");

                            // The night list has the same entries as the day list, except for UV.
                            nightDetail.append("<ul style=\"list-style-type: circle;\">");
                            nightWind.append("<ul>");

                            if (night.has("precip")) {
                                // Precipitation again comes from the night object itself, not from
                                // its extended object.
                                nightDetail.append("<li> &nbsp;").append(detail.getString("precip")).append(": ").append(night.getString("precip")).append("</li>");
                            }

                            if (nightExtended.has("cc")) {
                                nightDetail.append("<li> &nbsp;").append(detail.getString("cloudCover")).append(": ").append(nightExtended.getString("cc")).append("</li>");
                            }

                            if (nightExtended.has("thunderstorm")) {
                                nightDetail.append("<li> &nbsp;").append(detail.getString("thunderstorm")).append(": ").append(nightExtended.getString("thunderstorm")).append("</li>");
                            }

                            if (nightExtended.has("humidity")) {
                                nightDetail.append("<li> &nbsp;").append(detail.getString("humidity")).append(": ").append(nightExtended.getString("humidity")).append("</li>");
                            }

                            if (nightExtended.has("dewPoint")) {
                                nightDetail.append("<li> &nbsp;").append(detail.getString("dewPoint")).append(": ").append(nightExtended.getString("dewPoint")).append("</li>");
                            }

                            if (nightExtended.has("pressure")) {
                                nightDetail.append("<li> &nbsp;").append(detail.getString("pressure")).append(": ").append(nightExtended.getString("pressure")).append("</li>");
                            }

                            if (nightExtended.has("precipAmt")) {
                                nightDetail.append("<li> &nbsp;").append(detail.getString("precipAmt")).append(": ").append(nightExtended.getString("precipAmt")).append("</li>");
                            }

                            if (nightExtended.has("rain")) {
                                nightDetail.append("<li> &nbsp;").append(detail.getString("rain")).append(": ").append(nightExtended.getString("rain")).append("</li>");
                            }
                            if (nightExtended.has("snow")) {
                                nightDetail.append("<li> &nbsp;").append(detail.getString("snow")).append(": ").append(nightExtended.getString("snow")).append("</li>");
                            }
                            if (nightExtended.has("ice")) {
                                nightDetail.append("<li> &nbsp;").append(detail.getString("ice")).append(": ").append(nightExtended.getString("ice")).append("</li>");
                            }

                            if (nightExtended.has("wind")) {
                                nightWind.append("<li> &nbsp;").append(detail.getString("wind")).append(": ").append(nightExtended.getString("wind")).append("</li>");
                            }

                            if (nightExtended.has("gusts")) {
                                nightWind.append("<li> &nbsp;").append(detail.getString("gusts")).append(": ").append(nightExtended.getString("gusts")).append("</li>");
                            }

                            if (nightExtended.has("hrsPrecip")) {
                                nightWind.append("<li> &nbsp;").append(detail.getString("hrsPrecip")).append(": ").append(nightExtended.getString("hrsPrecip")).append(" hrs</li>");
                            }

                            if (nightExtended.has("hrsRain")) {
                                nightWind.append("<li> &nbsp;").append(detail.getString("hrsRain")).append(": ").append(nightExtended.getString("hrsRain")).append(" hrs</li>");
                            }

                            nightDetail.append("</ul>");

                            nightWind.append("</ul>");

                            this.nightDetail.setText(AppUtils.htmlToSpanned(nightDetail.toString()));
                            this.nightWind.setText(AppUtils.htmlToSpanned(nightWind.toString()));
                        } catch (Exception e) {
                            AppUtils.logError(e.toString());
                        }
                    } catch (Exception e) {
                        AppUtils.logError(e.toString());
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError(e.toString());
        }

        activity.hideProgress();
    }

    public final void showDaily(ArrayList<CachedData> dailyForecasts) {
        // Clears the previous rows so repeated refreshes do not stack duplicates.
        dailyLayout.removeAllViews();

        int count = dailyForecasts.size();
        // Reads the field once, so every row in this pass uses the same unit.
        boolean useFahrenheit = this.useFahrenheit;
        String degree = activity.getResources().getString(R.string.temperature_symbol);

        for (int i = 0; i < count; i++) {
            CachedData forecast = dailyForecasts.get(i);

            try {
                // Each day is parsed independently. A bad record only loses its own row, through
                // the catch at the bottom of the loop.
                JSONObject forecastJson = new JSONObject(forecast.value);
                JSONObject today = forecastJson.getJSONObject("today");
                JSONObject day = today.getJSONObject("day");
                JSONObject night = today.getJSONObject("night");

                String dayOfWeek = today.getString("dow");
                String dayIcon = day.getString("icon");
                String nightIcon = night.getString("icon");
                String dayTemp = day.getString("dTemp");
                String nightTemp = night.getString("dTemp");

                long dayTemperature = AppUtils.parseVersionCode(dayTemp);
                long nightTemperature = AppUtils.parseVersionCode(nightTemp);

                if (useFahrenheit) {
                    // In Fahrenheit, the text becomes the converted number plus the degree string.
                    // For example, "20" becomes 68 followed by the degree string. In Celsius, the
                    // dTemp strings are shown exactly as received.
                    dayTemp = ((dayTemperature * 9 / 5) + 32) + degree;
                    nightTemp = ((nightTemperature * 9 / 5) + 32) + degree;
                }

                View itemView = inflater.inflate(R.layout.layout_daily_item, null, false);

                TextView dayOfWeekText = itemView.findViewById(R.id.textViewDailyDayOfWeekName);
                ImageView dayIconView = itemView.findViewById(R.id.imageViewDailyDayImage);
                ImageView nightIconView = itemView.findViewById(R.id.imageViewDailyNightImage);
                TextView dayTempText = itemView.findViewById(R.id.textViewDailyHighTemp);
                TextView nightTempText = itemView.findViewById(R.id.textViewDailyLowTemp);

                // Every space is removed from the day-of-week text before display.
                dayOfWeekText.setText(dayOfWeek.replaceAll(" ", ""));
                dayTempText.setText(dayTemp);
                nightTempText.setText(nightTemp);

                String dayIconUrl = WeatherUrls.weatherIconUrl + dayIcon + ".svg";
                String nightIconUrl = WeatherUrls.weatherIconUrl + nightIcon + ".svg";

                // Day and night icons use the same URL rule as the panels: base URL, then the icon
                // code, then ".svg".
                AppUtils.loadSvgImage(activity, dayIconView, dayIconUrl);
                AppUtils.loadSvgImage(activity, nightIconView, nightIconUrl);

                dailyLayout.addView(itemView);
            } catch (Exception e) {
                // Logs with a prefix naming this class and moves on to the next day, so the strip
                // can end up with fewer than count rows.
                ErrorLogger.log(e, ErrorLogger.begin("LocationViewFragment displayDaily: "));
            }
        }
    }

    /**
     * Returns the forecast for day offset index of loc (0 to 6 as called here). It uses the cached
     * record when that is under an hour old and fetches from the server otherwise, off the main
     * thread only; on the main thread the cached record stands. It may return null.
     */
    public final CachedData getDayForecast(LocationResult loc, int index) {
        // May return null when nothing is cached for this location and index.
        CachedData forecast = WeatherProvider.getDayWeatherFromDb(cache, loc, index);

        // Left at 0 when there is no record, so the age check below treats a missing day as stale.
        long lastUpdated = 0;
        if (forecast != null) {
            lastUpdated = forecast.lastUpdated;
        }

        // Forecasts cached for more than an hour are fetched again and stored
        if (System.currentTimeMillis() - lastUpdated > 1 * 60 * 60 * 1000 && Looper.myLooper() != Looper.getMainLooper()) {
            // Reached only when the record is over 3,600,000 ms old and this is not the main
            // thread. For example, a 59-minute-old record (3,540,000 ms) is returned as cached,
            // and a 61-minute-old one is refetched. On the main thread, even a missing day is not
            // fetched, and null is returned.
            JSONObject json = WeatherProvider.fetchWeatherFromServer(loc, index);
            // A failed fetch leaves forecast as the cached record, or null, with its old
            // timestamp.
            if (json != null) {
                String value = json.toString();
                String key = loc.locationKey + "_day" + index;
                // The key format matches the one used by the manual refresh.
                cache.saveData(key, value);

                // A new object is built in memory with the current time, so the caller gets the
                // fresh value without reading the database again.
                forecast = new CachedData();
                forecast.value = value;
                forecast.lastUpdated = System.currentTimeMillis();
            }
        }

        return forecast;
    }
}
