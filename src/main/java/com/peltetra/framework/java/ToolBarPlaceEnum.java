package com.peltetra.framework.java;

/**
 * Where a user plugin shows its tool bar.
 */
public enum ToolBarPlaceEnum {
    kToolBarTopBottomLeft(1);

    private final int place;

    ToolBarPlaceEnum(int place) {
        this.place = place;
    }

    public int getPlace() {
        return place;
    }
}
