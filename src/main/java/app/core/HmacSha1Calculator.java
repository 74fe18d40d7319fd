/*
 * Gives a CryptoHelper a random UUID label and an HMAC-SHA1 digest of data under a key. An empty
 * array stands in for null input or any failure from the JCA calls.
 */
package app.core;

import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import unnamed.CryptoHelper;

/**
 * Applies HMAC-SHA1 algorithm.
 */
public final class HmacSha1Calculator extends CryptoHelper {

    @Override
    protected final String buildLabel() {
        // A new random UUID on each call, so each label differs from the previous ones.
        return UUID.randomUUID().toString();
    }

    @Override
    protected final byte[] doTransform(byte[] key, byte[] data) {
        // Null key or data gives an empty array instead of an exception, so callers must treat
        // length 0 as no result.
        if (key == null || data == null) {
            return new byte[0];
        } else {
            // Any exception here also yields an empty array, for example the
            // IllegalArgumentException that SecretKeySpec throws for a zero-length key.
            try {
                SecretKeySpec sks = new SecretKeySpec(key, "HmacSHA1");
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(sks);
                // An HMAC-SHA1 result is 20 bytes, the SHA-1 digest length.
                return mac.doFinal(data);
            } catch (Exception e) {
                return new byte[0];
            }
        }
    }
}
