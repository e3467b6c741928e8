/*
 * Bundles what one location's page needs into an object that is built once and then only read. The
 * constructor takes every value, and there are no setters. The lists and the daily model are
 * stored as given, with no copying, so changes made through a getter's result show up here too.
 */
package teltara.aajkimausam.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Everything one page shows for one location: the lookup's names and time zone, the large image
 * and the three forecasts.
 */
public class MainHourlyDailyCurrModel implements Serializable {

    private String cityName;
    private String mainCity;
    private String timeZoneCode;
    private String timwZoneName;
    private String image;
    private ArrayList<WeatherHourlyModel> weatherHourlyModels;
    private WeatherDailymodel weatherDailymodel;
    private ArrayList<CurrentConditionModel> currentConditionModels;

    /**
     * Five String parameters come first, so swapping any two still compiles; keep the call sites
     * in this exact order.
     */
    public MainHourlyDailyCurrModel(String cityName, String mainCity, String timeZoneCode, String timwZoneName, String image,
                                    ArrayList<WeatherHourlyModel> weatherHourlyModels, WeatherDailymodel weatherDailymodel,
                                    ArrayList<CurrentConditionModel> currentConditionModels) {
        this.cityName = cityName;
        this.mainCity = mainCity;
        this.timeZoneCode = timeZoneCode;
        this.timwZoneName = timwZoneName;
        this.image = image;
        // The list references are kept as passed, not copied.
        this.weatherHourlyModels = weatherHourlyModels;
        this.weatherDailymodel = weatherDailymodel;
        this.currentConditionModels = currentConditionModels;
    }

    public String getCityName() {
        return cityName;
    }

    public String getMainCity() {
        return mainCity;
    }

    public String getTimwZoneName() {
        return timwZoneName;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<WeatherHourlyModel> getWeatherHourlyModels() {
        return weatherHourlyModels;
    }

    public WeatherDailymodel getWeatherDailymodel() {
        return weatherDailymodel;
    }

    public ArrayList<CurrentConditionModel> getCurrentConditionModels() {
        return currentConditionModels;
    }
}
