/*
 * Stand-in for the Fast Android Networking library (not served by the registries here): only the
 * multipart upload the app calls, handed on to OkHttp.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }
}
