/*
 * Stand-in for the NoHttp library, which no registry serves: only the members that this SDK
 * calls, sending requests for real over HttpURLConnection (see rest/Request.java).
 */
package com.drateno.nohttp;

import com.drateno.nohttp.rest.StringRequest;

public class NoHttp {

    public static StringRequest createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }
}
