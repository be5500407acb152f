/*
 * Stand-in for the Facebook Android SDK 4.x class com.facebook.share.model.GameRequestContent (see
 * com.facebook.FacebookSdk): the message and recipient filter of a game request.
 */
package com.facebook.share.model;

public final class GameRequestContent {

    public enum Filters {
        APP_USERS,
        APP_NON_USERS
    }

    private final String message;
    private final Filters filters;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        filters = builder.filters;
    }

    public static final class Builder {
        private String message;
        private Filters filters;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
