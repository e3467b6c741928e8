/*
 * Defines the preference key names as constants, so that the screens that write a setting and
 * those that read it use one spelling. The comment beside each key gives the form of the value
 * stored under it.
 */
package teltara.aajkimausam.globals;

/**
 * Keys of the "DailyWeatherPreferences" entries that more than one screen reads.
 */
public class AppConstants {
    // Wind speed unit: kph, mph, kmph, mps or beaufort.
    public static final String SPEED_MEASURE_KEY = "speedMeasure";
    // Pressure unit: mBar, inHg, psi, bar or mmHg.
    public static final String PRESSURE_MEASURE_KEY = "pressureMeasure";
    // Daily notification time, hour and minute stored as integer strings.
    public static final String sHour = "sHour";
    public static final String sMinute = "sMinute";
    // Refresh period of the main screen in milliseconds.
    public static final String FREQ_UPDATE_PERIOD = "freqUpdatePeriod";
}
