/*
 * Checks Security.verifyPurchase with a freshly generated 2048-bit RSA key pair. A SHA1withRSA
 * signature over a purchase JSON must verify, where the signature and the X.509 public key are
 * both Base64-encoded without line breaks. The same signature must fail over altered data, and
 * also with a key string that does not decode to a public key.
 */
package com.example.sorrentix.palmy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.example.sorrentix.palmy.util.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void onlyTheKeysOwnSignatureVerifies() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String data = "{\"productId\":\"one_week\",\"purchaseState\":1}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);

        assertTrue(Security.verifyPurchase(key, data, signature));
        assertFalse("bad signature", Security.verifyPurchase(key, data.replace("one_week", "one_year"), signature));
        // The call must return false rather than throw when the key text is not an encoded key.
        assertFalse("bad key", Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", data, signature));
    }
}
