package com.facebook;

/** Stand-in for the Facebook SDK's callback (the Facebook channel is disabled; only its types are named). */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
