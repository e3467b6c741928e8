/*
 * Gson target for the daily forecast response; the list is null when "DailyForecasts" is absent.
 */
package teltara.aajkimausam.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The 15-day forecast response: one DailyForecast per day.
 */
public class WeatherDailymodel implements Serializable {

    @SerializedName("DailyForecasts")
    private List<DailyForecast> dailyForecasts;

    public List<DailyForecast> getDailyForecasts() {
        return dailyForecasts;
    }
}
