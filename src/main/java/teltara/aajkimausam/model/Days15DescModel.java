/*
 * Holds one row of the 15-day list, filled through setters by whoever builds the list and read
 * back by the list's view code. Temperatures and dates are kept as ready-to-show strings, so no
 * number formatting happens here.
 */
package teltara.aajkimausam.model;

import java.io.Serializable;

/**
 * One row of the 15-day list. isDay stays null until the day or night icon has been chosen.
 */
public class Days15DescModel implements Serializable {

    /**
     * Boxed on purpose: null, true and false are three distinct states, so test for null before
     * unboxing.
     */
    private Boolean isDay;
    /**
     * Reads as 0 until setWeatherIcon is called.
     */
    private int weatherIcon;
    private String date;
    private String dayDesc;
    private String nightDesc;
    /**
     * Stored as text, already formatted, so no conversion or rounding happens here.
     */
    private String minDegree;
    private String maxDegree;

    public Boolean getIsDay() {
        return isDay;
    }

    public void setIsDay(Boolean isDay) {
        this.isDay = isDay;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDayDesc() {
        return dayDesc;
    }

    public void setDayDesc(String dayDesc) {
        this.dayDesc = dayDesc;
    }

    public String getNightDesc() {
        return nightDesc;
    }

    public void setNightDesc(String nightDesc) {
        this.nightDesc = nightDesc;
    }

    public String getMinDegree() {
        return minDegree;
    }

    public void setMinDegree(String minDegree) {
        this.minDegree = minDegree;
    }

    public String getMaxDegree() {
        return maxDegree;
    }

    public void setMaxDegree(String maxDegree) {
        this.maxDegree = maxDegree;
    }
}
