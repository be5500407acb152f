/*
 * Registers an in-memory JCA provider named AndroidKeyStore, so code that asks for that keystore
 * and for AES key generation by name works under Robolectric. The AES generator makes random
 * 256-bit keys and files them in the static KEYS map under the alias taken from the
 * KeyGenParameterSpec. The keystore reads, replaces and deletes entries in that same map. install
 * must run before the code under test asks for the provider.
 */
package testsupport;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test-only "AndroidKeyStore" provider: Robolectric has no Android Keystore, so this one keeps its
 * AES keys in memory for the app's code to ask for by the same names as on a device.
 */
public final class FakeAndroidKeyStore extends Provider {

    /**
     * The map is static and shared by every Store and Generator, so a key generated through one
     * instance is found by any later KeyStore, and keys stay until they are deleted or the class
     * is unloaded.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<String, Key>();

    private FakeAndroidKeyStore() {
        super("AndroidKeyStore", 1.0, "in-memory keystore for tests");
        // The JCA builds these SPIs by reflection from their class names, so both must be public
        // static classes with default constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Puts this provider in place of any earlier one (each Robolectric sandbox has its own classes). */
    public static void install() {
        // addProvider does nothing when a provider with that name is already registered, so any
        // earlier one is removed first.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new FakeAndroidKeyStore());
    }

    public static class Generator extends KeyGeneratorSpi {
        private String alias;

        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            // Only the alias is taken from the spec, and its key size and purposes are ignored.
            alias = ((android.security.keystore.KeyGenParameterSpec) spec).getKeystoreAlias();
        }

        protected SecretKey engineGenerateKey() {
            // The key is always 32 random bytes, a 256-bit AES key.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }

    public static class Store extends KeyStoreSpi {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        public Date engineGetCreationDate(String alias) {
            return null;
        }

        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, key);
        }

        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        public int engineSize() {
            return KEYS.size();
        }

        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }

        /**
         * There is nothing to read: KeyStore.load only has to be called so the store counts as
         * loaded, and the entries live in KEYS.
         */
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
