/*
 * Stand-in for the NoHttp library, which no registry serves. execute() really sends the request
 * over HTTP. When the system property "nohttp.baseUrl" names a base address (such as
 * http://127.0.0.1:8080), every request goes there in place of its URL's scheme and host,
 * keeping the path: this is how runs and tests reach the stand-in server.
 */
package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private InputStream body;
    private String contentType;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setDefineRequestBody(String body, String contentType) {
        setDefineRequestBody(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), contentType);
    }

    public void setDefineRequestBody(InputStream body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    protected abstract T parse(byte[] body);

    /**
     * Sends the request on the calling thread and returns the answer, whatever its status.
     */
    public Response<T> execute() throws IOException {
        String target = url;
        String baseUrl = System.getProperty("nohttp.baseUrl");
        if (baseUrl != null && !baseUrl.isEmpty()) {
            target = baseUrl + new URL(url).getFile();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.readAllBytes());
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = in == null ? new byte[0] : in.readAllBytes();
            return new Response<>(code, parse(data));
        } finally {
            connection.disconnect();
        }
    }
}
