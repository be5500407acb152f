package com.peltetra.framework.java;

/**
 * The one argument of a plugin function called by name: a string or an int.
 */
public class RSDKParam {

    private final Object value;

    public RSDKParam(String value) {
        this.value = value;
    }

    public RSDKParam(int value) {
        this.value = Integer.valueOf(value);
    }

    /** The argument for a parameter of the given type, or null when the value does not fit it. */
    Object argumentFor(Class<?> type) {
        if (type == RSDKParam.class) {
            return this;
        }
        if (type == String.class) {
            return value == null ? null : value.toString();
        }
        if (type == int.class || type == Integer.class) {
            if (value instanceof Integer) {
                return value;
            }
            try {
                return Integer.valueOf(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
