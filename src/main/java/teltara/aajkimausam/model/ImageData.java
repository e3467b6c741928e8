/*
 * Gson target for one image entry, mapped from the keys "stock" and "stockSmall"; either is null
 * if absent.
 */
package teltara.aajkimausam.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of an image set: paths of the large and the small picture.
 */
public class ImageData implements Serializable {

    @SerializedName("stock")
    private String stock;
    @SerializedName("stockSmall")
    private String stockSmall;

    public String getStock() {
        return stock;
    }

    public String getStockSmall() {
        return stockSmall;
    }
}
