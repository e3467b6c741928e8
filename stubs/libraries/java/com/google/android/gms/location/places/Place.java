// Stand-in for Google Play services' Place: a place picked in the place search, known by its name.
package com.google.android.gms.location.places;

public class Place {

    private final CharSequence name;

    public Place(CharSequence name) {
        this.name = name;
    }

    public CharSequence getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Place{name=" + name + "}";
    }
}
