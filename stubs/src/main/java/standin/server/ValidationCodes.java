package standin.server;

import java.io.PrintStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server: the SMS, voice-call, WhatsApp and e-mail gateway that
 * delivers validation codes. A "sent" code is kept here, for StandInServer.lastCode(identifier)
 * to hand to a test, and printed for whoever runs the server by hand. A code is six digits,
 * holds for ten minutes and is good for one successful validation.
 */
final class ValidationCodes {

    static final long LIFETIME_MILLIS = 10 * 60 * 1000L;

    static final class Sent {
        final String identifier;
        final String code;
        final String channel;
        final long sentAt;

        Sent(String identifier, String code, String channel, long sentAt) {
            this.identifier = identifier;
            this.code = code;
            this.channel = channel;
            this.sentAt = sentAt;
        }
    }

    private final SecureRandom random;
    private final PrintStream out;
    /** The live code of each identifier ("phone:+1555…" or "email:a@b"). */
    private final Map<String, Sent> live = new HashMap<>();
    /** Every code sent, newest last; what lastCode reads. */
    private final List<Sent> outbox = new ArrayList<>();

    ValidationCodes(SecureRandom random, PrintStream out) {
        this.random = random;
        this.out = out;
    }

    /** Makes a new code for the identifier, replacing any earlier one, and "sends" it. */
    String send(String identifier, String channel) {
        String key = Store.normalizeIdentifier(identifier);
        String code = String.format("%06d", random.nextInt(1_000_000));
        Sent sent = new Sent(key, code, channel == null ? "sms" : channel, System.currentTimeMillis());
        live.put(key, sent);
        outbox.add(sent);
        if (out != null) {
            out.println("[stand-in API server] validation code for " + key + " by " + sent.channel + ": " + code);
        }
        return code;
    }

    /** True, and the code used up, when it is the live code of the identifier. */
    boolean check(String identifier, String code) {
        String key = Store.normalizeIdentifier(identifier);
        Sent sent = live.get(key);
        if (sent == null || code == null || !sent.code.equals(code.trim())) {
            return false;
        }
        if (System.currentTimeMillis() - sent.sentAt > LIFETIME_MILLIS) {
            live.remove(key);
            return false;
        }
        live.remove(key);
        return true;
    }

    /** The code most recently sent to the identifier, used or not, or null. */
    String last(String identifier) {
        String key = Store.normalizeIdentifier(identifier);
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).identifier.equals(key)) {
                return outbox.get(i).code;
            }
        }
        return null;
    }
}
