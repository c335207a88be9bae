// Stand-in for com.google.firebase.functions.HttpsCallableResult (Cloud Functions for Firebase is not served here).
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
