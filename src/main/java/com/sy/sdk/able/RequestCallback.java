package com.sy.sdk.able;

import com.sy.sdk.model.ResultItem;

/** Answers of an order server request; both run on the main thread. */
public interface RequestCallback {
    /**
     * what is the code the request was started with, passed back unchanged so one callback can
     * serve several requests.
     */
    void onSuccess(int what, ResultItem resultItem);

    void onError(int what, String error);
}
