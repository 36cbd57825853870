// Stand-in for the Kinesis Video Signaling IceServer: a TURN server's URIs and credentials.
package com.amazonaws.services.kinesisvideosignaling.model;

import java.util.ArrayList;
import java.util.List;

public class IceServer {
    private List<String> uris = new ArrayList<>();
    private String username;
    private String password;
    private Integer ttl;

    public List<String> getUris() {
        return uris;
    }

    public void setUris(List<String> uris) {
        // Null gives an empty list, and the field starts out empty; the SDK class starts with null
        // and stores null.
        this.uris = uris != null ? new ArrayList<>(uris) : new ArrayList<>();
    }

    public IceServer withUris(List<String> uris) {
        setUris(uris);
        return this;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public IceServer withUsername(String username) {
        this.username = username;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public IceServer withPassword(String password) {
        this.password = password;
        return this;
    }

    /** How long, in seconds, the credentials stay valid. */
    public Integer getTtl() {
        return ttl;
    }

    public void setTtl(Integer ttl) {
        this.ttl = ttl;
    }

    public IceServer withTtl(Integer ttl) {
        this.ttl = ttl;
        return this;
    }

    @Override
    public String toString() {
        return "IceServer{uris=" + uris + ", ttl=" + ttl + "}";
    }
}
