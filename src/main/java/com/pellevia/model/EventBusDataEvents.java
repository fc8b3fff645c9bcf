/*
 * Groups small event objects, each a static nested class wrapping one value that is set in its
 * constructor and can be read or replaced through a getter and setter. A sender creates an
 * instance carrying the flag or text it wants to pass along. Some classes share the same shape:
 * onSendPost and onSendPostProfile carry identical boolean fields, and so do onNotification and
 * onMessageNotification. Because of this, code consuming them must tell them apart by class rather
 * than by content. The setters are plain field writes with no synchronization, so an instance
 * shared between threads should not be changed after it is handed off.
 */
package com.pellevia.model;

public class EventBusDataEvents {

    public static class onSendPost {

        boolean onSendPost;

        public onSendPost(boolean onSendPost) {

            this.onSendPost = onSendPost;

        }

        public boolean isSendPost() {
            return onSendPost;
        }

        public void setSendPost(boolean onSendPost) {
            this.onSendPost = onSendPost;
        }
    }

    public static class onNetworkError {

        boolean isRefreshed;

        public onNetworkError(boolean isRefreshed) {

            this.isRefreshed = isRefreshed;

        }

        public boolean isRefreshed() {
            return isRefreshed;
        }

        public void setRefreshed(boolean refreshed) {
            isRefreshed = refreshed;
        }
    }

    public static class onFailedLogin {

        /**
         * Unlike the other events' fields, this one is public, so it can be read or changed
         * directly without the accessors.
         */
        public boolean onFailed;

        public onFailedLogin(boolean onFailed) {

            this.onFailed = onFailed;
        }

        public boolean isOnFailed() {
            return onFailed;
        }

        public void setOnFailed(boolean onFailed) {
            this.onFailed = onFailed;
        }
    }

    public static class onNotification {

        boolean onNotification;

        public onNotification(boolean onNotification) {

            this.onNotification = onNotification;

        }

        public boolean isOnNotification() {
            return onNotification;
        }

        public void setOnNotification(boolean onNotification) {
            this.onNotification = onNotification;
        }
    }

    public static class onMessageNotification {

        boolean onNotification;

        public onMessageNotification(boolean onNotification) {

            this.onNotification = onNotification;

        }

        public boolean isOnNotification() {
            return onNotification;
        }

        public void setOnNotification(boolean onNotification) {
            this.onNotification = onNotification;
        }
    }

    public static class onSendPostProfile {

        boolean onSendPost;

        public onSendPostProfile(boolean onSendPost) {

            this.onSendPost = onSendPost;

        }

        public boolean isSendPost() {
            return onSendPost;
        }

        public void setSendPost(boolean onSendPost) {
            this.onSendPost = onSendPost;
        }
    }

    public static class onDeletePost {

        boolean onDeletePost;

        public onDeletePost(boolean onDeletePost) {

            this.onDeletePost = onDeletePost;

        }

        public boolean isOnDeletePost() {
            return onDeletePost;
        }

        public void setOnDeletePost(boolean onDeletePost) {
            this.onDeletePost = onDeletePost;
        }
    }


    public static class onSearchButtonClick {

        /**
         * This is the only event carrying text. It may be null or empty, since the constructor
         * stores whatever it is given unchanged.
         */
        String query;

        public onSearchButtonClick(String query) {
            this.query = query;
        }

        public String getQuery() {

            return query;
        }

        public void setQuery(String query) {

            this.query = query;
        }
    }

    public static class onChatEvent {

        boolean onChatEvent;

        public onChatEvent(boolean onChatEvent) {

            this.onChatEvent = onChatEvent;

        }

        public boolean isOnChatEvent() {
            return onChatEvent;
        }

        public void setOnChatEvent(boolean onChatEvent) {
            this.onChatEvent = onChatEvent;
        }
    }
}
