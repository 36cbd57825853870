// Stand-in for the AWS Kinesis Video Signaling client, which the served aws-android-sdk-kinesisvideo
// does not include. The real service cannot be reached from here, so nothing is sent:
// getIceServerConfig checks the request and answers with an empty ICE server list (peers then
// connect with the STUN server the caller adds). Region, endpoint and signer settings come from
// the served AmazonWebServiceClient.
package com.amazonaws.services.kinesisvideosignaling;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.services.kinesisvideosignaling.model.GetIceServerConfigRequest;
import com.amazonaws.services.kinesisvideosignaling.model.GetIceServerConfigResult;
import com.amazonaws.services.kinesisvideosignaling.model.IceServer;

import java.util.ArrayList;

public class AWSKinesisVideoSignalingClient extends AmazonWebServiceClient {
    private final AWSCredentialsProvider credentialsProvider;

    public AWSKinesisVideoSignalingClient(AWSCredentialsProvider credentialsProvider) {
        this(credentialsProvider, new ClientConfiguration());
    }

    public AWSKinesisVideoSignalingClient(AWSCredentialsProvider credentialsProvider,
            ClientConfiguration clientConfiguration) {
        super(clientConfiguration);
        this.credentialsProvider = credentialsProvider;
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    /** Answers locally: the channel has no TURN servers to offer, so the list is empty. */
    public GetIceServerConfigResult getIceServerConfig(GetIceServerConfigRequest request) {
        if (request == null || request.getChannelARN() == null || request.getChannelARN().isEmpty()) {
            throw new AmazonClientException("GetIceServerConfig needs a ChannelARN");
        }
        return new GetIceServerConfigResult().withIceServerList(new ArrayList<IceServer>());
    }
}
