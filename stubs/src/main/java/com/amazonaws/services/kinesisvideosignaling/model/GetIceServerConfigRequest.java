// Stand-in for the Kinesis Video Signaling GetIceServerConfig request: which channel, which client.
package com.amazonaws.services.kinesisvideosignaling.model;

import com.amazonaws.AmazonWebServiceRequest;

/**
 * Unlike the SDK's generated request class, this one overrides none of equals, hashCode or
 * toString, so two requests with equal fields are not equal.
 */
public class GetIceServerConfigRequest extends AmazonWebServiceRequest {
    private String channelARN;
    private String clientId;
    private String service;
    private String username;

    public String getChannelARN() {
        return channelARN;
    }

    public void setChannelARN(String channelARN) {
        this.channelARN = channelARN;
    }

    public GetIceServerConfigRequest withChannelARN(String channelARN) {
        this.channelARN = channelARN;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public GetIceServerConfigRequest withClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public GetIceServerConfigRequest withService(String service) {
        this.service = service;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public GetIceServerConfigRequest withUsername(String username) {
        this.username = username;
        return this;
    }
}
