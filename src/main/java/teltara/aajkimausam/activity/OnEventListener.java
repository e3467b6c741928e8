/*
 * Single-method callback that receives one String per event.
 */
package teltara.aajkimausam.activity;

public interface OnEventListener {
    void onEvent(String string);
}
