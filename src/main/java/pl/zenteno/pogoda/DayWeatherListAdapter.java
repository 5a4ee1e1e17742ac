/*
 * Feeds a list of daily forecasts into an Android list view, inflating a new row for every
 * position and filling it from one DayForecast. When more than twelve forecasts are given, the
 * constructor inserts two blank entries at indexes 5 and 12, and getView turns those positions
 * into ad rows that request a targeted ad and reveal their container once it loads. The expanded
 * flags run parallel to items and are sized after that insertion, so toggleExpanded indexes match
 * list positions. Any failure while binding a day row yields an empty view instead.
 */
package pl.zenteno.pogoda;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class DayWeatherListAdapter extends BaseAdapter {

    public static final String LOG_TAG = Logger.makeLogTag("DayWeatherListAdapter");
    /**
     * The adapter keeps its own list: the constructor clears it and copies the caller's entries
     * in, so later adds or removals on the caller's list do not change what is shown.
     */
    public ArrayList<DayForecast> items = new ArrayList<>();
    public Context context;
    public String unitSystem;
    public String speedUnit;
    /**
     * Overwritten on every bindDayView call, so it only reflects the row bound most recently.
     */
    public DayForecast currentItem;
    public List<Boolean> expanded;
    public ResourceHelper helper;
    public DayWeatherListAdapter(Context context, ArrayList<DayForecast> _items, String unitSys, String speedUnit) {
        super();
        this.context = context;
        items.clear();
        items.addAll(_items);
        this.unitSystem = unitSys;
        this.speedUnit = speedUnit;
        // Placeholders for the ad rows shown at positions 5 and 12
        if (items.size() > 12) {
            // The second insert counts indexes after the first has shifted the list. With 13
            // forecasts the list grows to 15 entries, and the last forecast ends at index 14.
            items.add(5, new DayForecast());
            items.add(12, new DayForecast());
        }

        // Built after the insertions, so it has one false flag per entry, placeholders included,
        // and its size equals getCount.
        expanded = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            expanded.add(false);
        }
        helper = new ResourceHelper(context);
    }

    /**
     * Binds content of a single list item.
     */
    public final View bindDayView(int position, ViewGroup parent) {
        // Each call inflates a new row from the layout, and all fields are filled on that row
        // before it is returned.
        currentItem = items.get(position);
        TextView nameOfDay, dateTV, mainTemp,
                descr, pressure, humidity, clouds, tempMorn, tempNight,
                wind, rainTV, snowTV;
        View weatherIcon;
        View rain;
        View snieg;
        View ll_bottom;
        View view;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_day, parent, false);
            nameOfDay = view.findViewById(R.id.tv_name_of_day);
            dateTV = view.findViewById(R.id.tv_date);
            mainTemp = view.findViewById(R.id.tv_temp_day);
            descr = view.findViewById(R.id.tv_descr);
            pressure = view.findViewById(R.id.tv_pressure);
            humidity = view.findViewById(R.id.tv_humidity);
            clouds = view.findViewById(R.id.tv_clouds);
            tempMorn = view.findViewById(R.id.tv_temp_motning);
            tempNight = view.findViewById(R.id.tv_temp_night);
            wind = view.findViewById(R.id.tv_wind);
            rainTV = view.findViewById(R.id.tv_rain);
            snowTV = view.findViewById(R.id.tv_snieg);
            weatherIcon = view.findViewById(R.id.iv_weather);
            rain = view.findViewById(R.id.rl_rain);
            snieg = view.findViewById(R.id.rl_snieg);
            ll_bottom = view.findViewById(R.id.ll_bottom);

            if (currentItem.timestamp != null) {
                // The timestamp is treated as seconds and scaled to the milliseconds DateTime
                // takes.
                DateTime day = new DateTime(currentItem.timestamp * 1000);
                String dateAsString = day.toString(WeatherConstants.dateFormatLong);
                nameOfDay.setText(day.toString(WeatherConstants.weekdayFormat) + ",");
                dateTV.setText(dateAsString);
            }
            if (currentItem.temp != null)
                if (currentItem.temp.day != null) {
                    mainTemp.setText(WeatherConstants.integerFormat.format(currentItem.temp.day) + context.getString(R.string.symbol_znak_stopni));
                }
            if (currentItem.weather != null) {
                // Only the first weather entry supplies the description and, further down, the
                // icon.
                String descrText = currentItem.weather.get(0).description;
                // A description of 30 or more characters has its first space replaced by a line
                // break, which splits the text after its first word.
                if (descrText.length() >= 30) {
                    descrText = descrText.replaceFirst(" ", "\n");
                }
                descr.setText(descrText);
            }
            String ms = context.getString(R.string.ms);
            String mph = context.getString(R.string.mph);
            String hpa = context.getString(R.string.hPa);
            String mm = context.getString(R.string.mm);
            String wiatrValue = null;

            // Without a wind speed there is no wind text (see the null check below).
            if (currentItem.windSpeed != null)
                if (unitSystem.equals("metric")) {
                    // In the metric system the configured speed unit becomes the label. The value
                    // stays as stored when that unit equals the m/s string; otherwise it is
                    // multiplied by 3.6, the m/s to km/h factor, so 5 becomes 18.
                    mph = speedUnit;
                    if (speedUnit.equals(ms)) {
                        wiatrValue = WeatherConstants.decimalFormat.format(currentItem.windSpeed);
                    } else {
                        wiatrValue = WeatherConstants.decimalFormat.format(currentItem.windSpeed * 3.6);
                    }
                } else {
                    // In any other unit system the stored speed is shown unchanged with the mph
                    // label.
                    wiatrValue = WeatherConstants.decimalFormat.format(currentItem.windSpeed);
                }
            // Values strictly between -0.5 and 0.5 are written as a plain "0", so a small negative
            // reading never shows as minus zero. This overwrites the text set above, when there is a
            // day temperature.
            if (currentItem.temp != null && currentItem.temp.day != null)
                if (currentItem.temp.day < 0.5 && currentItem.temp.day > -0.5)
                    mainTemp.setText("0" + context.getString(R.string.symbol_znak_stopni));
                else {
                    mainTemp.setText(WeatherConstants.integerFormat.format(currentItem.temp.day) + context.getString(R.string.symbol_znak_stopni));
                }
            if (currentItem.pressure != null) {
                // When the formatted reading is under four characters, two trailing spaces are
                // appended to pad the shorter text.
                if (WeatherConstants.integerFormat.format(currentItem.pressure).length() < 4) {
                    pressure.setText(WeatherConstants.integerFormat.format(currentItem.pressure) + " " + hpa + "  ");
                } else {
                    pressure.setText(WeatherConstants.integerFormat.format(currentItem.pressure) + " " + hpa);
                }
                pressure.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the pressure's space in the layout, whereas the rain and snow
                // blocks below use GONE and collapse.
                pressure.setVisibility(View.INVISIBLE);
            }
            if (currentItem.windSpeed != null) {
                // Shorter values get more padding: one character gets five trailing spaces, two or
                // three characters get two, and longer values get none. For example "5" becomes "5
                // " plus the unit plus five spaces.
                if (wiatrValue.length() < 2) {
                    wind.setText(wiatrValue + " " + mph + "     ");
                } else if (wiatrValue.length() < 4) {
                    wind.setText(wiatrValue + " " + mph + "  ");
                } else {
                    wind.setText(wiatrValue + " " + mph);
                }
            }

            if (currentItem.humidity != null) {
                humidity.setText(WeatherConstants.integerFormat.format(currentItem.humidity) + " " + "%");
            }
            if (currentItem.clouds != null) {
                clouds.setText(WeatherConstants.integerFormat.format(currentItem.clouds) + " " + "%");
            }
            if (currentItem.temp != null) {
                // The same near-zero rule as for the day temperature gives a plain "0" for the
                // morning and night values.
                if (currentItem.temp.morning < 0.5 && currentItem.temp.morning > -0.5)
                    tempMorn.setText("0" + context.getString(R.string.symbol_znak_stopni));
                else {
                    tempMorn.setText(WeatherConstants.integerFormat.format(currentItem.temp.morning) + context.getString(R.string.symbol_znak_stopni));
                }
                if (currentItem.temp.night < 0.5 && currentItem.temp.night > -0.5)
                    tempNight.setText("0" + context.getString(R.string.symbol_znak_stopni));
                else {
                    tempNight.setText(WeatherConstants.integerFormat.format(currentItem.temp.night) + context.getString(R.string.symbol_znak_stopni));
                }
            }
            if (currentItem.rain != null) {
                rain.setVisibility(View.VISIBLE);
                rainTV.setText(WeatherConstants.decimalFormat.format(currentItem.rain) + " " + mm);
            } else {
                rain.setVisibility(View.GONE);
            }
            if (currentItem.snow != null) {
                snieg.setVisibility(View.VISIBLE);
                snowTV.setText(WeatherConstants.decimalFormat.format(currentItem.snow) + " " + mm);
            } else {
                snieg.setVisibility(View.GONE);
            }
            String icon = currentItem.weather.get(0).icon;
            String iconName;
            // Icon codes longer than three characters are cut to their first three before the
            // resource lookup.
            if (icon.length() > 3) {
                iconName = icon.substring(0, 3);
            } else {
                iconName = icon;
            }
            weatherIcon.setBackgroundResource(WeatherConstants.iconResources.get(iconName));
            // The first item is expanded by default, so its flag is inverted
            if (position == 0) {
                ll_bottom.setVisibility(!expanded.get(position) ? View.VISIBLE : View.GONE);
            } else {
                ll_bottom.setVisibility(expanded.get(position) ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            // The failure is logged and the row is replaced by the empty layout, so one bad
            // forecast does not stop the rest of the list from drawing.
            Logger.error(LOG_TAG, "Exception getView: " + e);
            e.printStackTrace();
            view = LayoutInflater.from(context).inflate(R.layout.empty_view, parent, false);
        }

        return view;
    }

    /**
     * Flips one position's flag and asks the list to redraw, so bindDayView shows or hides that
     * row's details. For position 0 a single toggle hides its details, because its flag is read
     * inverted. The position must be within items.
     */
    public void toggleExpanded(int position) {
        expanded.set(position, !expanded.get(position));
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Where the placeholders were inserted, both positions always get an ad row and a new ad
        // request, and convertView is never reused.
        if (items.size() > 12 && (position == 5 || position == 12)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rectangle_ad, parent, false);
            AdManagerAdView fluidView = convertView.findViewById(R.id.fluid_view);
            LinearLayout rectangleView = convertView.findViewById(R.id.rectangle_view);
            // The key/value pair returned by RodoAppConnector.getDFPKeyword is added to the ad
            // request as custom targeting.
            Pair<String, String> dfpKeyword = RodoAppConnector.INSTANCE.getDFPKeyword();
            fluidView.loadAd(new AdManagerAdRequest.Builder().addCustomTargeting(dfpKeyword.first, dfpKeyword.second).build());
            // The rectangle container is made visible only when an ad loads; on failure the
            // listener changes nothing, so the container keeps whatever visibility the layout
            // gives it.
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
        } else {
            // This agrees with the constructor: when no placeholders were inserted, the list has
            // at most 12 entries, so every position is bound as a day row here.
            convertView = bindDayView(position, parent);
        }
        return convertView;
    }
}
