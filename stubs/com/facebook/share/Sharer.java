package com.facebook.share;

/** Stand-in for the Facebook SDK's sharer: its result names the post. */
public interface Sharer {
    class Result {
        public final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        @Override
        public String toString() {
            return "Result{postId=" + postId + "}";
        }
    }
}
