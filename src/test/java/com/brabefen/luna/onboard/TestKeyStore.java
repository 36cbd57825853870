/*
 * Registers a security provider named "AndroidKeyStore" whose key store keeps keys in one static
 * in-memory map. Looking up an alias makes a random 32-byte AES key the first time and returns the
 * same key afterwards; setting a key replaces it and deleting removes it. Every alias reads as
 * present and as a key entry, no certificates exist, and load and store do nothing, so keys last
 * only while the JVM runs.
 */
package com.brabefen.luna.onboard;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.Security;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.spec.SecretKeySpec;

/**
 * The device's "AndroidKeyStore", which the JVM under Robolectric lacks and the app's encrypted
 * preferences (androidx.security MasterKeys) need: an in-memory key store in which every alias
 * holds an AES-256 key, made at its first use.
 */
public final class TestKeyStore extends Provider {

    /**
     * Static, so keys stay the same across KeyStore instances and across reinstalls in one class
     * loader.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private TestKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests");
        // Maps the KeyStore type "AndroidKeyStore" to Spi by class name, so KeyStore.getInstance
        // creates Spi through its public no-argument constructor.
        put("KeyStore.AndroidKeyStore", Spi.class.getName());
    }

    /** Puts the key store among the JVM's providers (again, for this test's class loader). */
    public static void install() {
        // addProvider ignores a provider whose name is already registered, so the old one is
        // removed first.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new TestKeyStore());
    }

    public static final class Spi extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            // computeIfAbsent on a ConcurrentHashMap runs at most once per alias, so concurrent
            // first lookups get one shared key.
            return KEYS.computeIfAbsent(alias, a -> {
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                return new SecretKeySpec(bytes, "AES");
            });
        }
        /**
         * True even before the alias has a key, since engineGetKey creates one on demand.
         */
        @Override public boolean engineContainsAlias(String alias) { return true; }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return true; }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Load and store ignore the stream and password, so KeyStore.load(null, null) succeeds and
         * nothing is written.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
