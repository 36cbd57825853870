// Stand-in for the Kinesis Video Signaling GetIceServerConfig result: the ICE servers offered.
package com.amazonaws.services.kinesisvideosignaling.model;

import java.util.ArrayList;
import java.util.List;

public class GetIceServerConfigResult {
    private List<IceServer> iceServerList = new ArrayList<>();

    public List<IceServer> getIceServerList() {
        return iceServerList;
    }

    public void setIceServerList(List<IceServer> iceServerList) {
        // Null gives an empty list; the SDK class stores null.
        this.iceServerList = iceServerList != null ? new ArrayList<>(iceServerList) : new ArrayList<>();
    }

    public GetIceServerConfigResult withIceServerList(List<IceServer> iceServerList) {
        setIceServerList(iceServerList);
        return this;
    }
}
