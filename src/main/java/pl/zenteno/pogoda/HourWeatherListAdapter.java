/*
 * Feeds a list view with hourly forecast rows built from HourWeatherItem objects, plus one ad row.
 * The constructor copies the given hours. When there are more than six, it inserts a blank
 * placeholder at index 6, and it creates one expanded flag per entry. getView builds index 6 as an
 * ad and every other index through createHourView, inflating a new view on each call instead of
 * reusing convertView. toggleExpanded flips a flag and forces a redraw, and createHourView reads
 * that flag to show or hide a row's bottom section.
 */
package pl.zenteno.pogoda;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import pl.interia.rodo.RodoAppConnector;

public class HourWeatherListAdapter extends BaseAdapter {
    public static final String LOG_TAG = Logger.makeLogTag("HourWeatherListAdapter");
    public Context context;
    /**
     * Compared against "metric" in createHourView; any other value shows wind with the mph label.
     */
    public String units;
    /**
     * Used only in metric mode: if it equals the R.string.ms text, the speed is shown as given,
     * otherwise it is multiplied by 3.6. It is also the unit label shown in metric mode.
     */
    public String windUnit;
    public ArrayList<HourWeatherItem> hours;
    public ResourceHelper resourceHelper;
    /**
     * Overwritten by each createHourView call, so it holds the item of the last row built.
     */
    public HourWeatherItem currentItem;

    /**
     * One flag per entry of hours, the placeholder included, indexed by list position; it must
     * stay the same length as hours.
     */
    public List<Boolean> expanded;

    public HourWeatherListAdapter(Context context, ArrayList<HourWeatherItem> hours, String units, String windUnit) {
        // hours is null in a new instance, so a new list is made and filled from the argument,
        // which is left unchanged; a null argument throws at addAll.
        if (this.hours == null) this.hours = new ArrayList<>();
        this.hours.clear();
        this.hours.addAll(hours);
        this.context = context;
        this.units = units;
        this.windUnit = windUnit;
        // Position 6 is reserved for the ad item
        if (this.hours.size() > 6) {
            // For example, 10 forecast hours become 11 entries, and the original seventh hour
            // moves to index 7.
            HourWeatherItem hourWeatherItem = new HourWeatherItem();
            this.hours.add(6, hourWeatherItem);
        }
        // Filled after the insertion so it counts the placeholder; with 11 entries it holds 11
        // false values.
        expanded = new ArrayList<>();
        for (int i = 0; i < this.hours.size(); i++) {
            expanded.add(false);
        }
        resourceHelper = new ResourceHelper(this.context);
    }

    @Override
    public int getCount() {
        return hours.size();
    }

    @Override
    public Object getItem(int position) {
        return hours.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // Index 6 exists only when the placeholder was inserted, because shorter lists stop at
        // index 5.
        if (position != 6) {
            itemView = createHourView(position, parent);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_rectangle_ad, parent, false);
            AdManagerAdView fluidView = itemView.findViewById(R.id.fluid_view);
            LinearLayout rectangleView = itemView.findViewById(R.id.rectangle_view);
            // The key and value from RodoAppConnector become a single custom targeting entry on
            // the request.
            Pair<String, String> targetingParams = RodoAppConnector.INSTANCE.getDFPKeyword();
            AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest
                    .Builder()
                    .addCustomTargeting(targetingParams.first, targetingParams.second)
                    .build();
            // rectangleView keeps its layout visibility until onAdLoaded makes it visible; a
            // failed load only calls the superclass handler.
            fluidView.loadAd(adManagerAdRequest);
            fluidView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdLoaded() {
                    rectangleView.setVisibility(View.VISIBLE);
                }
            });
        }
        return itemView;
    }


    public final View createHourView(int position, ViewGroup parent) {
        // Any exception while filling the row, such as an unparsable date string or a null part of
        // the item, is caught below and replaced by the empty_view layout.
        View creationView = LayoutInflater.from(context).inflate(R.layout.list_item_hour, parent, false);
        try {
            currentItem = hours.get(position);
            TextView hour = creationView.findViewById(R.id.tv_hour);
            TextView temperatureDay = creationView.findViewById(R.id.tv_temp_day);
            TextView description = creationView.findViewById(R.id.tv_descr);
            TextView pressure = creationView.findViewById(R.id.tv_pressure);
            TextView wilgotnosc = creationView.findViewById(R.id.tv_humidity);
            TextView chmury = creationView.findViewById(R.id.tv_clouds);
            TextView wiatr = creationView.findViewById(R.id.tv_wind);
            TextView deszcz = creationView.findViewById(R.id.tv_rain);
            TextView temperatureMax = creationView.findViewById(R.id.tv_temp_max);
            TextView temperatureMin = creationView.findViewById(R.id.tv_temp_min);
            TextView snieg = creationView.findViewById(R.id.tv_snieg);
            LinearLayout llBottom = creationView.findViewById(R.id.ll_bottom);
            ImageView weatherConditionIcon = creationView.findViewById(R.id.iv_weather);
            String time = currentItem.getDateText();

            // dt_txt is in UTC; the row shows the local time.
            DateTime dayTime = new DateTime(WeatherConstants.dateTimeFormat.withZoneUTC().parseMillis(time));
            // Only the day of month is compared with today's: a different day shows day, month and
            // time, and the same day shows only the time.
            if (dayTime.getDayOfMonth() != DateTime.now().getDayOfMonth()) {
                hour.setText(dayTime.toString(WeatherConstants.dayMonthTimeFormat));
            } else {
                hour.setText(dayTime.toString(WeatherConstants.timeFormat));
            }

            // Values strictly between -0.5 and 0.5 bypass integerFormat and show a literal 0, so
            // -0.3 appears as 0 with the degree symbol.
            if (currentItem.getMain().temp < 0.5 && currentItem.getMain().temp > -0.5) {
                temperatureDay.setText("0" + context.getString(R.string.symbol_znak_stopni));
            } else {
                temperatureDay.setText(WeatherConstants.integerFormat.format(currentItem.getMain().temp) + context.getString(R.string.symbol_znak_stopni));
            }

            String descriptionText = currentItem.getWeather().get(0).description;
            // Descriptions of 30 or more characters have their first space turned into a line
            // break, so they wrap onto two lines.
            if (descriptionText.length() >= 30) descriptionText = descriptionText.replaceFirst(" ", "\n");
            description.setText(descriptionText);

            String wiatrUnit = context.getString(R.string.ms);
            String wiatrUnitMph = context.getString(R.string.mph);
            String cisnienieUnit = context.getString(R.string.hPa);
            String deszczUnit = context.getString(R.string.mm);


            String windSpeed = "";
            // In metric mode, a speed of 5 is shown as 5 when windUnit matches the ms text,
            // otherwise as 18 (5 × 3.6). Non-metric units format the speed unchanged with the mph
            // label.
            if (units.equals("metric")) {
                if (windUnit.equals(wiatrUnit)) {
                    windSpeed = WeatherConstants.decimalFormat.format(currentItem.getWind().speed);
                } else {
                    windSpeed = WeatherConstants.decimalFormat.format(currentItem.getWind().speed * 3.6);
                }
                wiatrUnit = windUnit;

            } else {
                windSpeed = WeatherConstants.decimalFormat.format(currentItem.getWind().speed);
                wiatrUnit = wiatrUnitMph;
            }


            // The else belongs to the inner length test. A pressure formatted shorter than four
            // characters, such as 998, gets two trailing spaces, while 1013 gets none; a null main
            // or pressure leaves the text unset.
            if (currentItem.getMain() != null && currentItem.getMain().pressure != null)
                if (WeatherConstants.integerFormat.format(currentItem.getMain().pressure).length() < 4)
                    pressure.setText(WeatherConstants.integerFormat.format(currentItem.getMain().pressure) + " " + cisnienieUnit + "  ");
                else
                    pressure.setText(WeatherConstants.integerFormat.format(currentItem.getMain().pressure) + " " + cisnienieUnit);

            if (currentItem.getWind() != null) {

                // Padding follows the formatted length: one character gets five trailing spaces,
                // two or three get two, and four or more get none.
                if (windSpeed.length() < 2)
                    wiatr.setText(windSpeed + " " + wiatrUnit + "     ");
                else if (windSpeed.length() < 4)
                    wiatr.setText(windSpeed + " " + wiatrUnit + "  ");
                else
                    wiatr.setText(windSpeed + " " + wiatrUnit);

                wiatr.setVisibility(View.VISIBLE);
            } else {
                wiatr.setVisibility(View.INVISIBLE);
            }
            if (currentItem.getMain() != null) {
                wilgotnosc.setText(WeatherConstants.integerFormat.format(currentItem.getMain().humidity) + " %");
                wilgotnosc.setVisibility(View.VISIBLE);
            } else {
                wilgotnosc.setVisibility(View.INVISIBLE);
            }
            if (currentItem.getClouds() != null) {
                chmury.setText(WeatherConstants.integerFormat.format(currentItem.getClouds().cloudiness) + " %");
                chmury.setVisibility(View.VISIBLE);
            } else {
                chmury.setVisibility(View.INVISIBLE);
            }

            // Rain is written only when main is present, while snow below is always written; a
            // missing rain or snow object shows 0 mm.
            if (currentItem.getMain() != null) {
                if (currentItem.getMain().tempMax < 0.5 && currentItem.getMain().tempMax > -0.5) {
                    temperatureMax.setText("0" + context.getString(R.string.symbol_znak_stopni));
                } else {
                    temperatureMax.setText(WeatherConstants.integerFormat.format(currentItem.getMain().tempMax) + context.getString(R.string.symbol_znak_stopni));
                }

                if (currentItem.getMain().tempMin < 0.5 && currentItem.getMain().tempMin > -0.5) {
                    temperatureMin.setText("0" + context.getString(R.string.symbol_znak_stopni));
                } else {
                    temperatureMin.setText(WeatherConstants.integerFormat.format(currentItem.getMain().tempMin) + context.getString(R.string.symbol_znak_stopni));
                }
                if (currentItem.getRain() == null) {
                    deszcz.setText("0 " + deszczUnit);
                } else {
                    deszcz.setText(WeatherConstants.decimalFormat.format(currentItem.getRain().volume) + " " + deszczUnit);
                }
            }
            if (currentItem.getSnow() == null) {
                snieg.setText("0 " + deszczUnit);
            } else {
                snieg.setText(WeatherConstants.decimalFormat.format(currentItem.getSnow().volume) + " " + deszczUnit);
            }
            // Codes longer than three characters are cut to their first three before the
            // iconResources lookup.
            String iconId = currentItem.getWeather().get(0).icon;
            if (iconId.length() > 3) {
                iconId = iconId.substring(0, 3);
            }
            weatherConditionIcon.setBackgroundResource(WeatherConstants.iconResources.get(iconId));
            // The first item is expanded by default, so its flag is inverted
            if (position == 0)
                llBottom.setVisibility(expanded.get(position) ? View.GONE : View.VISIBLE);
            else
                llBottom.setVisibility(expanded.get(position) ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            Logger.error(LOG_TAG, "Exception getView: " + e);
            e.printStackTrace();
            // The partly filled row is dropped, so the list still gets a view for this position.
            creationView = LayoutInflater.from(context).inflate(R.layout.empty_view, parent, false);
        }
        return creationView;
    }


    /**
     * position must be a valid index; notifyDataSetChanged makes the list call getView again,
     * which rebuilds visible rows and reloads the ad row if it is on screen.
     */
    public void toggleExpanded(int position) {
        expanded.set(position, !expanded.get(position));
        notifyDataSetChanged();
    }
}
