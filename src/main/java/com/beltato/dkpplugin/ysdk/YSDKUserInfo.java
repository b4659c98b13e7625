/*
 * Plain holder for the five strings parsed from the user-info JSON. Each field starts as an empty
 * string, so a getter returns null only after a setter stored null. toString prints every field,
 * token values included.
 */
package com.beltato.dkpplugin.ysdk;

public class YSDKUserInfo {
    private String openid = "";
    private String accessToken = "";
    private String pf = "";
    private String pfkey = "";
    private String payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getPf() {
        return pf;
    }

    public String getPfkey() {
        return pfkey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public void setPfkey(String pfkey) {
        this.pfkey = pfkey;
    }

    @Override
    public String toString() {
        return "YSDKUserInfo{" +
                "openid='" + openid + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", pf='" + pf + '\'' +
                ", pfkey='" + pfkey + '\'' +
                ", payToken='" + payToken + '\'' +
                '}';
    }
}
