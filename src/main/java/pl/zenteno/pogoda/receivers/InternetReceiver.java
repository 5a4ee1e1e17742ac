package pl.zenteno.pogoda.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.joda.time.DateTime;
import org.joda.time.Period;

import pl.zenteno.pogoda.AppUtils;
import pl.zenteno.pogoda.WeatherConstants;

/** Schedules automatical actualization of weather.
 *Weather should be actualized every 3 hours,
 *so if internet connection is available, it tries
 *to find out if refreshing should be done right now, or
 * later, (due to the refresh that was done as last)
 * and sets automatical refreshing.
 */
public class InternetReceiver extends BroadcastReceiver {

    /**
     * Planned time of the next refresh. scheduleActualization overwrites it with the alarm start.
     */
    public DateTime actualizationTime;
    public SharedPreferences sp;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.log("InternetReceiver->", "on Receive: " + intent.getAction());


        //sprawdzana jest dostępność internetu
        if (AppUtils.isInternetAvailable(context)) {
            sp = PreferenceManager.getDefaultSharedPreferences(context);


            try {

                // A missing or unparsable stored time falls back to now. That leads to a refresh
                // two hours out: now plus 3 hours gives a period of 2 h 59 min, of 2 whole hours.
                actualizationTime = WeatherConstants.dateTimeFormat.parseDateTime(
                        sp.getString("pl.zenteno.android.dieta.last_request_time", null));
            } catch (Exception  e) {
                AppUtils.logWithLevel("e","InternetReceiver->", "onReceive exception: " + e.toString());
                actualizationTime = new DateTime();
            }

            //od ostatniego uaktualnienia minęło tyle czasu, że aktualizacja powinna być wykonana
            //dlatego wykonujemy aktualizację i zaraz planujemy kolejną aktualizację (co 3 godziny)
            actualizationTime = actualizationTime.plusHours(3);
            if (actualizationTime.isBeforeNow()) {
                scheduleActualization(context, 0);

            } else {
                //jeśli nie powinna być od razu wykonana kolejna aktualizacja, to sprawdzamy
                //za ile powinna się wykonać i planujemy na ten czas kolejną aktualizację
                    Period period = new Period(DateTime.now(), actualizationTime);
                    // Only whole hours count. For example, a last refresh 30 minutes ago gives a
                    // period of 2 h 30 min; getHours() is 2, so the alarm starts 2 hours from now.
                    int hoursBeforeNextActualization = period.getHours();
                    AppUtils.log("InternetReceiver->", "period: "+ period.getHours()+ ", actualization in " + hoursBeforeNextActualization + " hour(s)");
                // Less than a whole hour left gives zero here. The alarm then starts immediately.
                if (hoursBeforeNextActualization > 0) {
                    scheduleActualization(context, hoursBeforeNextActualization);
                } else {
                    scheduleActualization(context, 0);
                }

            }

        }

    }

    /**
     * Starts one repeating alarm for ActualizationReceiver after the given delay in hours, then
     * every 3 hours after that.
     */
    public final void scheduleActualization(Context context, int actualizationsDelayInHours) {
        AppUtils.log("InternetReceiver->", "in setAlarmForActualization for every 3 hours");


        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentActualization = new Intent(context, ActualizationReceiver.class);
        // The same target and request code 0 yield the same PendingIntent every time, so the
        // cancel below removes any earlier alarm before the new one is set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentActualization, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.cancel(pendingIntent);

        //first broadcast after the given delay, then every 3 hours
        actualizationTime = new DateTime().plusHours(actualizationsDelayInHours);

        // 10800000 ms is 3 hours (3 × 60 × 60 × 1000). RTC_WAKEUP wakes the device at that
        // wall-clock time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,

                actualizationTime.getMillis(),
                10800000L,
                pendingIntent);
    }
}
