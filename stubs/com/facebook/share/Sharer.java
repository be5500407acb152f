/* Stand-in for the Facebook Android SDK 4.x interface com.facebook.share.Sharer (see com.facebook.FacebookSdk). */
package com.facebook.share;

public interface Sharer {

    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
