/*
 * One drawer row, filled through setters and read by the drawer list; the temperature is kept as
 * display text.
 */
package teltara.aajkimausam.model;

import java.io.Serializable;

/**
 * One row of the drawer's city list.
 */
public class NavigationDataModel implements Serializable {

    private String cityName;
    private String imageUrl;
    private String temprature;
    /**
     * An int, so it reads 0 until set.
     */
    private int weatherIcon;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTemprature() {
        return temprature;
    }

    public void setTemprature(String temprature) {
        this.temprature = temprature;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }
}
