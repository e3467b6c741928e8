/*
 * Holds one hourly card, set by the code that builds the strip and read by the strip's view code.
 */
package teltara.aajkimausam.model;

import java.io.Serializable;

/**
 * One card of the 24-hour strip.
 */
public class Hour24Model implements Serializable {

    /**
     * Boxed: a card whose temperature was never set returns null, and unboxing it then throws.
     */
    private Integer hourDegree;
    private String time;
    private int weatherIcon;
    /**
     * Also boxed and null until set; check before showing or unboxing.
     */
    private Integer precipitation;

    public Integer getHourDegree() {
        return hourDegree;
    }

    public void setHourDegree(Integer hourDegree) {
        this.hourDegree = hourDegree;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public Integer getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(Integer precipitation) {
        this.precipitation = precipitation;
    }
}
