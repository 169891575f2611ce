package com.zenvonia.pro.ads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import unnamed.SignatureVerifier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The purchase licence check: only data signed with the key passes, and the app ships no key.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {

    @Test
    public void onlyDataSignedWithTheKeyPassesAndTheShippedKeyPassesNothing() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String data = "{\"productId\":\"remove_ad\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

        assertTrue(SignatureVerifier.verifyPurchase(key, data, signature));
        assertFalse(SignatureVerifier.verifyPurchase(key, data.replace("remove_ad", "monthly"), signature));
        assertFalse(SignatureVerifier.verifyPurchase(SignatureVerifier.getPublicKey(), data, signature));
    }
}
