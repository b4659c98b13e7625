/*
 * Holds a request URL, a GET or POST type that defaults to GET, and three parameter maps that
 * callers fill through the getters or replace with the setters. doGetUrl joins the URL and all
 * three maps into one query string. getPostParams merges the same maps into a single new map
 * instead.
 */
package com.beltato.dkpplugin.beltato.http;

import java.net.URLEncoder;
import java.util.HashMap;

public class HttpRequestModel {
    private String url;
    private HttpType requestType = HttpType.HTTP_GET;
    /**
     * The getters hand out these live maps, so a caller's put changes the request directly. The
     * setters swap in the caller's map as-is.
     */
    private HashMap<String, Object> noSignParams = new HashMap<>();
    private HashMap<String, Object> signParams = new HashMap<>();
    private HashMap<String, Object> extendParams = new HashMap<>();

    public enum HttpType {
        HTTP_GET, HTTP_POST
    }

    public HttpRequestModel() {
    }

    //Get的完整Url
    public String doGetUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        // The "?" is added only when at least one map has entries, so with all maps empty the bare
        // URL comes back; a null url appends the text "null".
        if (this.signParams.size() > 0 || this.noSignParams.size() > 0 || extendParams.size() > 0) {
            stringBuilder.append("?");
        }
        for (String k : this.noSignParams.keySet()
        ) {
            // Keys go in unencoded. Values are stringified with + "" (so null becomes "null") and
            // then URL-encoded. Order within each map follows HashMap iteration, not insertion.
            stringBuilder.append(k + "=" + URLEncoder.encode(this.noSignParams.get(k) + "") + "&");
        }
        for (String k : this.signParams.keySet()
        ) {
            stringBuilder.append(k + "=" + URLEncoder.encode(this.signParams.get(k) + "") + "&");
        }
        for (String k : this.extendParams.keySet()
        ) {
            stringBuilder.append(k + "=" + URLEncoder.encode(this.extendParams.get(k) + "") + "&");
        }

        // Each pair ends with "&", so one trailing "&" is dropped: url "a" with noSign {x=1}
        // builds "a?x=1&" and returns "a?x=1".
        if (stringBuilder.lastIndexOf("&") == stringBuilder.length() - 1) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    public HashMap<String, Object> getExtendParams() {
        return extendParams;
    }

    public HashMap<String, Object> getNoSignParams() {
        return noSignParams;
    }

    /**
     * Later putAll calls win on duplicate keys, so extendParams overrides signParams, which
     * overrides noSignParams; the returned map is a fresh one, but the values are shared.
     */
    public HashMap<String, Object> getPostParams() {
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.putAll(noSignParams);
        postParams.putAll(signParams);
        postParams.putAll(extendParams);
        return postParams;
    }

    public HttpType getRequestType() {
        return requestType;
    }

    public HashMap<String, Object> getSignParams() {
        return signParams;
    }

    public String getUrl() {
        return url;
    }

    public void setExtendParams(HashMap<String, Object> extendParams) {
        this.extendParams = extendParams;
    }

    public void setNoSignParams(HashMap<String, Object> noSignParams) {
        this.noSignParams = noSignParams;
    }

    public void setRequestType(HttpType requestType) {
        this.requestType = requestType;
    }

    public void setSignParams(HashMap<String, Object> signParams) {
        this.signParams = signParams;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
