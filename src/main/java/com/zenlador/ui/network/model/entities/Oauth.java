/*
 * Holds the fields of an OAuth 2.0 authorization-code token request. Only the code differs between
 * instances. The grant type, client credentials and redirect URI are field defaults.
 */
package com.zenlador.ui.network.model.entities;

public class Oauth {
    public String code;
    public String grant_type="authorization_code";
    public String client_id = "YOUR_CLIENT_ID";
    public String client_secret = "YOUR_CLIENT_SECRET";
    public String redirect_uri = "https://api.weibo.com/oauth2/default.html";

    /**
     * The code is stored exactly as passed; null is accepted without any check.
     */
    public Oauth(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "Oauth{" +
                "code='" + code + '\'' +
                ", grant_type='" + grant_type + '\'' +
                ", client_id='" + client_id + '\'' +
                ", client_secret='" + client_secret + '\'' +
                ", redirect_uri='" + redirect_uri + '\'' +
                '}';
    }
}
