/*
 * Resolves what a viewer needs to join a Kinesis Video signaling channel. getServerInfo fetches
 * credentials for one doorbell and asks the Kinesis Video control API for the channel's HTTPS and
 * WSS viewer endpoints. It then calls the signaling API at the HTTPS endpoint for ICE servers and
 * SigV4-signs a WSS viewer URL. The two AWS clients are built fresh on each call from the same
 * credentials provider and region.
 */
package com.brabefen.luna.system.videostream.eagle.signaling

import com.brabefen.luna.cameras.livestream.LivestreamPerfTrace
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.system.videostream.eagle.credentials.CredentialsProvider
import com.brabefen.luna.system.videostream.eagle.util.AwsV4Signer
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.auth.AWSSessionCredentials
import com.amazonaws.regions.Region
import com.amazonaws.services.kinesisvideo.AWSKinesisVideoClient
import com.amazonaws.services.kinesisvideo.model.ChannelRole
import com.amazonaws.services.kinesisvideo.model.GetSignalingChannelEndpointRequest
import com.amazonaws.services.kinesisvideo.model.GetSignalingChannelEndpointResult
import com.amazonaws.services.kinesisvideo.model.SingleMasterChannelEndpointConfiguration
import com.amazonaws.services.kinesisvideosignaling.AWSKinesisVideoSignalingClient
import com.amazonaws.services.kinesisvideosignaling.model.GetIceServerConfigRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import java.net.URI
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class KinesisEndpointsResolver @Inject constructor(
	private val apiClientWrapper: BrabeFenAPIClientWrapper,
) {

	companion object {
		private val LOG = LoggerFactory.getLogger(KinesisEndpointsResolver::class.java)
	}

	/**
	 * Builds a control-plane client whose region and signer region both come from the credentials
	 * response, so request signatures match that region.
	 */
	private fun getAWSKinesisVideoClient(
		awsCredentials: AWSCredentialsProvider, region: String
	): AWSKinesisVideoClient {
		return AWSKinesisVideoClient(awsCredentials).apply {
			setRegion(Region.getRegion(region))
			setServiceNameIntern("kinesisvideo")
			setSignerRegionOverride(region)
		}
	}

	/**
	 * Same setup as the control-plane client, plus an explicit endpoint, because the signaling API
	 * is called at the channel-specific HTTPS endpoint returned by the endpoint lookup.
	 */
	private fun getAWSKinesisVideoSignalingClient(
		awsCredentialsProvider: AWSCredentialsProvider, endpoint: String, region: String
	): AWSKinesisVideoSignalingClient {

		return AWSKinesisVideoSignalingClient(awsCredentialsProvider).apply {
			setRegion(Region.getRegion(region))
			setServiceNameIntern("kinesisvideo")
			setSignerRegionOverride(region)
			setEndpoint(endpoint)
		}
	}

	/**
	 * Signs the full viewer URL, with its query, using the session key, secret and token;
	 * webSocketEndpoint is passed separately as the service URI.
	 */
	private fun getSignedUri(
		awsCredentials: AWSSessionCredentials,
		viewerEndpoint: String,
		webSocketEndpoint: String,
		region: String
	): URI {
		return AwsV4Signer.sign(
			uri = URI.create(viewerEndpoint),
			key = awsCredentials.awsAccessKeyId,
			secret = awsCredentials.awsSecretKey,
			sessionToken = awsCredentials.sessionToken,
			serviceUri = URI.create(webSocketEndpoint),
			region = region
		)
	}

	/**
	 * Runs on the IO dispatcher because every AWS call below is blocking. Returns the signed WSS
	 * URL, the channel's ICE servers and the STUN server from the credentials response.
	 */
	suspend fun getServerInfo(channelARN: String, doorbellId: String, clientId: String): SignalServerInfo {
		return withContext(Dispatchers.IO) {
			LivestreamPerfTrace.forCamera(doorbellId).onEvent("kvs getServerInfo")
			try {
				// A new provider is created and initialised per call; a null cached response after
				// init aborts with an exception.
				val credentialsProvider = CredentialsProvider(apiClientWrapper, doorbellId)
				credentialsProvider.init()
				// The same provider object is later passed as AWSSessionCredentials when signing,
				// so it serves as both provider and session credentials.
				val creds = credentialsProvider.cachedResponse() ?: throw Exception(
					"Credentialsprovider failed to provide credentials"
				)
				// Asks only for the VIEWER role, with both WSS and HTTPS protocols, so both
				// endpoints can be picked from one response.
				val result: GetSignalingChannelEndpointResult = getAWSKinesisVideoClient(credentialsProvider, creds.region).getSignalingChannelEndpoint(
					GetSignalingChannelEndpointRequest().withChannelARN(channelARN).withSingleMasterChannelEndpointConfiguration(
						SingleMasterChannelEndpointConfiguration().withProtocols("WSS", "HTTPS").withRole(ChannelRole.VIEWER)
					)
				)

				// first throws NoSuchElementException if no endpoint with this protocol is
				// returned; the catch below logs it and rethrows.
				val httpsEndpoint: String =
					result.resourceEndpointList.first { it.protocol == "HTTPS" }.resourceEndpoint

				val wssEndpoint: String = result.resourceEndpointList.first { it.protocol == "WSS" }.resourceEndpoint

				// The ICE configuration is requested with the same client ID that goes into the
				// signed viewer URL.
				val iceServerConfig = getAWSKinesisVideoSignalingClient(credentialsProvider, httpsEndpoint, creds.region).getIceServerConfig(
					GetIceServerConfigRequest().withChannelARN(channelARN).withClientId(clientId)
				)

				// Viewer URL before SigV4 signing
				val request = "$wssEndpoint?X-Amz-ChannelARN=$channelARN&X-Amz-ClientId=$clientId"

				// The signed URI's host and path come from wssEndpoint, while its query carries
				// the channel ARN and client ID.
				SignalServerInfo(
					host = getSignedUri(credentialsProvider, request, wssEndpoint, creds.region),
					iceServers = iceServerConfig.iceServerList,
					stunServer = creds.stunServer,
				)
			} catch (e: Throwable) {
				// Logs and rethrows the same Throwable, so callers still receive the original
				// failure.
				LOG.warn("getServerInfo threw", e)
				throw e
			}
		}
	}
}
