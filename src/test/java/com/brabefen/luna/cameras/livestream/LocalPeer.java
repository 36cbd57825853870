/*
 * Replaces the native WebRTC engine with Robolectric shadows that keep the call state in Java.
 * Every native handle comes from one shared counter. The factory shadows wrap those handles into
 * connections, streams, sources and tracks, and track() stores each track's id and kind on its
 * shadow. A connection records the tracks added before createOffer and builds the offer text from
 * them and the constraints. It emits one host candidate after setLocalDescription and turns each
 * sending section of the answer into onAddTrack. Once local, remote and a remote candidate are all
 * present, it moves ICE from NEW through CHECKING to CONNECTED. Sinks, sources and codec factories
 * become no-ops.
 */
package com.brabefen.luna.cameras.livestream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaSource;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the WebRTC engine, whose native library can't load on the JVM: the few
 * {@code org.webrtc} entry points the app calls, as shadows listed in a test's {@code @Config}.
 * A peer connection makes its offer from the media it was asked for, gathers one host candidate,
 * takes the camera's answer (adding a remote track for each media section the camera sends) and
 * reports ICE connected once it has the answer and a candidate of the camera's. No media flows.
 */
public final class LocalPeer {
    /**
     * Starts at 1 and only increments, so every wrapper gets a distinct nonzero handle. AtomicLong
     * keeps the values distinct across threads.
     */
    private static final AtomicLong handles = new AtomicLong(1);

    private LocalPeer() {
    }

    @Implements(value = PeerConnectionFactory.class, isInAndroidSdk = false)
    public static class Factory {
        /**
         * A no-op: nothing native is initialised.
         */
        @Implementation
        protected static void initialize(PeerConnectionFactory.InitializationOptions options) {
        }

        /**
         * Does nothing, so a factory can be built around a counter value.
         */
        @Implementation
        protected void __constructor__(long nativeFactory) {
        }

        @Implementation
        protected PeerConnection createPeerConnection(PeerConnection.RTCConfiguration config, PeerConnection.Observer observer) {
            // The connection is constructed reflectively with a fresh handle. Every later callback
            // goes through its shadow's observer, so the observer is stored before the connection
            // is returned.
            PeerConnection connection = ReflectionHelpers.callConstructor(PeerConnection.class,
                    ClassParameter.from(long.class, handles.getAndIncrement()));
            ((Connection) Shadow.extract(connection)).observer = observer;
            return connection;
        }

        @Implementation
        protected MediaStream createLocalMediaStream(String label) {
            // The label becomes the id on the stream's shadow, which getId returns.
            MediaStream stream = new MediaStream(handles.getAndIncrement());
            ((Stream) Shadow.extract(stream)).id = label;
            return stream;
        }

        @Implementation
        protected AudioSource createAudioSource(MediaConstraints constraints) {
            return new AudioSource(handles.getAndIncrement());
        }

        @Implementation
        protected AudioTrack createAudioTrack(String id, AudioSource source) {
            // The kind must be on the shadow, because createOffer reads it there to decide whether
            // audio is sent.
            return track(new AudioTrack(handles.getAndIncrement()), id, MediaStreamTrack.AUDIO_TRACK_KIND);
        }
    }

    /**
     * Builder is a nested class, so it is named by its binary class name.
     */
    @Implements(className = "org.webrtc.PeerConnectionFactory$Builder", isInAndroidSdk = false)
    public static class FactoryBuilder {
        @Implementation
        protected PeerConnectionFactory createPeerConnectionFactory() {
            // Builds the factory around a fresh counter handle instead of a native one.
            return ReflectionHelpers.callConstructor(PeerConnectionFactory.class,
                    ClassParameter.from(long.class, handles.getAndIncrement()));
        }
    }

    @Implements(value = PeerConnection.class, isInAndroidSdk = false)
    public static class Connection {
        /**
         * Package-private, so the factory can set it right after constructing the connection.
         */
        PeerConnection.Observer observer;
        /**
         * Tracks the app added; only createOffer reads them.
         */
        private final List<MediaStreamTrack> sending = new ArrayList<>();
        private final List<IceCandidate> remoteCandidates = new ArrayList<>();
        private SessionDescription local;
        private SessionDescription remote;
        private PeerConnection.IceGatheringState gathering = PeerConnection.IceGatheringState.NEW;
        private PeerConnection.IceConnectionState ice = PeerConnection.IceConnectionState.NEW;

        /**
         * Only records the track. No sender is made, so callers get null.
         */
        @Implementation
        protected RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
            sending.add(track);
            return null;
        }

        /** An offer with an audio and a video section, each received as the constraints ask and sent if a track of its kind was added. */
        @Implementation
        protected void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
            // The session id is a fresh counter value. BUNDLE groups mids 0 and 1, the two
            // sections written below.
            StringBuilder sdp = new StringBuilder("v=0\r\no=- " + handles.getAndIncrement() + " 2 IN IP4 0.0.0.0\r\ns=-\r\nt=0 0\r\n"
                    + "a=group:BUNDLE 0 1\r\n");
            // Each row holds a media kind and its rtpmap value; the payload number before the
            // space also goes on the m= line.
            String[][] media = {{"audio", "111 opus/48000/2"}, {"video", "96 H264/90000"}};
            for (int mid = 0; mid < media.length; mid++) {
                String kind = media[mid][0];
                // Sent if any added track's shadow has this kind. A track must therefore have
                // passed through track(), or its kind is null.
                boolean send = sending.stream().anyMatch(t -> ((Track) Shadow.extract(t)).kind.equals(kind));
                // Received only if the mandatory constraints hold exactly this key with the value
                // "true". For example, kind video gives the key OfferToReceiveVideo. Optional
                // constraints are not read.
                boolean receive = constraints.mandatory.contains(new MediaConstraints.KeyValuePair(
                        "OfferToReceive" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1), "true"));
                // For example, with an audio track added and only OfferToReceiveVideo true, audio
                // gets sendonly and video gets recvonly; with neither, inactive. The m= line takes
                // just the payload type, so 111 comes from "111 opus/48000/2".
                sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(media[mid][1], 0, media[mid][1].indexOf(' '))
                        .append("\r\nc=IN IP4 0.0.0.0\r\na=mid:").append(mid)
                        .append("\r\na=ice-ufrag:").append(UUID.randomUUID().toString(), 0, 8)
                        .append("\r\na=setup:actpass\r\na=")
                        .append(send ? (receive ? "sendrecv" : "sendonly") : (receive ? "recvonly" : "inactive"))
                        .append("\r\na=rtpmap:").append(media[mid][1]).append("\r\n");
            }
            // The offer is delivered on the caller's thread before createOffer returns.
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
        }

        /** Sets the offer, then gathers this host's candidate (named by mDNS, as WebRTC does). */
        @Implementation
        protected void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
            // Stored first, since connectIfReady needs a local description.
            local = sdp;
            sdpObserver.onSetSuccess();
            // Gathering reaches GATHERING and never COMPLETE.
            gathering = PeerConnection.IceGatheringState.GATHERING;
            observer.onIceGatheringChange(gathering);
            // One host candidate for mid 0, index 0, port 50000, with a random UUID under .local
            // as its address.
            observer.onIceCandidate(new IceCandidate("0", 0,
                    "candidate:1 1 udp 2122260223 " + UUID.randomUUID() + ".local 50000 typ host"));
        }

        /** Takes the answer: each section the camera sends to us brings a remote track. */
        @Implementation
        protected void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
            // Stored before the sections are walked, so the connectIfReady call at the end sees
            // it.
            remote = sdp;
            sdpObserver.onSetSuccess();
            // Splitting on m= leaves the session header as the first piece, which has no direction
            // attribute. Each other piece starts with its media kind.
            for (String section : sdp.description.split("m=")) {
                // Only a section the camera marks sendonly or sendrecv brings a track.
                if (section.contains("a=sendonly") || section.contains("a=sendrecv")) {
                    // Any sending section that does not start with video is taken as audio.
                    MediaStreamTrack track = section.startsWith("video")
                            ? track(new VideoTrack(handles.getAndIncrement()), "camera-video", MediaStreamTrack.VIDEO_TRACK_KIND)
                            : track(new AudioTrack(handles.getAndIncrement()), "camera-audio", MediaStreamTrack.AUDIO_TRACK_KIND);
                    // Each remote track gets its own receiver and a stream with id camera, handed
                    // to the app through onAddTrack.
                    RtpReceiver receiver = ReflectionHelpers.callConstructor(RtpReceiver.class,
                            ClassParameter.from(long.class, handles.getAndIncrement()));
                    ((Receiver) Shadow.extract(receiver)).track = track;
                    MediaStream stream = new MediaStream(handles.getAndIncrement());
                    ((Stream) Shadow.extract(stream)).id = "camera";
                    observer.onAddTrack(receiver, new MediaStream[] {stream});
                }
            }
            // The camera's candidate may arrive before or after the answer, so both paths check
            // readiness.
            connectIfReady();
        }

        @Implementation
        protected boolean addIceCandidate(IceCandidate candidate) {
            // Candidates are only counted for readiness; their content is never read.
            remoteCandidates.add(candidate);
            connectIfReady();
            return true;
        }

        private void connectIfReady() {
            // Runs at most once. The NEW check stops a second answer or later candidates from
            // repeating the change, and after close the state is CLOSED, so nothing reconnects.
            if (local != null && remote != null && !remoteCandidates.isEmpty() && ice == PeerConnection.IceConnectionState.NEW) {
                // The observer sees CHECKING and then CONNECTED, both within this same call.
                ice = PeerConnection.IceConnectionState.CHECKING;
                observer.onIceConnectionChange(ice);
                ice = PeerConnection.IceConnectionState.CONNECTED;
                observer.onIceConnectionChange(ice);
            }
        }

        @Implementation
        protected SessionDescription getLocalDescription() {
            return local;
        }

        @Implementation
        protected SessionDescription getRemoteDescription() {
            return remote;
        }

        @Implementation
        protected PeerConnection.IceGatheringState iceGatheringState() {
            return gathering;
        }

        @Implementation
        protected PeerConnection.IceConnectionState iceConnectionState() {
            return ice;
        }

        @Implementation
        protected void close() {
            // Only the ICE state changes; descriptions and candidates are kept.
            ice = PeerConnection.IceConnectionState.CLOSED;
        }

        @Implementation
        protected void dispose() {
            // Disposing does the same as closing.
            close();
        }
    }

    /** A media source (the microphone's) is released when the call ends; it holds nothing here. */
    @Implements(value = MediaSource.class, isInAndroidSdk = false)
    public static class Source {
        /**
         * Releasing the source touches nothing.
         */
        @Implementation
        protected void dispose() {
        }
    }

    @Implements(value = MediaStream.class, isInAndroidSdk = false)
    public static class Stream {
        /**
         * The real stream, whose public audioTracks list addTrack fills.
         */
        @RealObject private MediaStream real;
        /**
         * Set by the factory or by setRemoteDescription; getId returns it.
         */
        String id;

        @Implementation
        protected boolean addTrack(AudioTrack track) {
            // Only the audio overload is shadowed; it appends to the real object's audioTracks.
            return real.audioTracks.add(track);
        }

        @Implementation
        protected String getId() {
            return id;
        }
    }

    @Implements(value = MediaStreamTrack.class, isInAndroidSdk = false)
    public static class Track {
        /**
         * Both stay null unless set through track().
         */
        String id;
        String kind;
        /**
         * Tracks start enabled, and setEnabled always reports success.
         */
        private boolean enabled = true;

        @Implementation
        protected String id() {
            return id;
        }

        @Implementation
        protected String kind() {
            return kind;
        }

        @Implementation
        protected boolean enabled() {
            return enabled;
        }

        @Implementation
        protected boolean setEnabled(boolean enable) {
            enabled = enable;
            return true;
        }
    }

    @Implements(value = RtpReceiver.class, isInAndroidSdk = false)
    public static class Receiver {
        /**
         * Set by setRemoteDescription; track() returns it.
         */
        MediaStreamTrack track;

        /**
         * Empty, so a receiver can be built around a counter handle.
         */
        @Implementation
        protected void __constructor__(long nativeReceiver) {
        }

        @Implementation
        protected MediaStreamTrack track() {
            return track;
        }
    }

    /** A video track takes and lets go the app's sinks (their native wrappers); no frames reach them. */
    @Implements(value = VideoTrack.class, isInAndroidSdk = false)
    public static class VideoSinks extends Track {
        /**
         * Every wrapped sink gets a fresh handle from the shared counter.
         */
        @Implementation
        protected static long nativeWrapSink(VideoSink sink) {
            return handles.getAndIncrement();
        }

        /**
         * Adding, removing and freeing sinks do nothing.
         */
        @Implementation
        protected static void nativeAddSink(long track, long sink) {
        }

        @Implementation
        protected static void nativeRemoveSink(long track, long sink) {
        }

        @Implementation
        protected static void nativeFreeSink(long sink) {
        }
    }

    /** The software codecs are native; no frames are coded here. */
    @Implements(className = "org.webrtc.SoftwareVideoEncoderFactory", isInAndroidSdk = false)
    public static class SoftwareEncoders {
        /**
         * Empty, so building the codec factory needs no native code.
         */
        @Implementation
        protected void __constructor__() {
        }
    }

    @Implements(className = "org.webrtc.SoftwareVideoDecoderFactory", isInAndroidSdk = false)
    public static class SoftwareDecoders {
        @Implementation
        protected void __constructor__() {
        }
    }

    /**
     * Writes id and kind on the track's shadow and returns the same track, so a call can wrap a
     * new track inline.
     */
    private static <T extends MediaStreamTrack> T track(T track, String id, String kind) {
        Track shadow = Shadow.extract(track);
        shadow.id = id;
        shadow.kind = kind;
        return track;
    }
}
