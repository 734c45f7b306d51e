// Stand-in for Fast Android Networking's entry point: only post(url). The request runs on OkHttp (see ANRequest).
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
