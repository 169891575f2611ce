/*
 * Checks a purchase's signed JSON against a base64 X.509 RSA key. On any failure it returns false
 * rather than throwing.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks Play purchase data against the app's licence key (SHA1withRSA). No key is shipped, so
 * every purchase fails verification.
 */
public class SignatureVerifier {
    private static final String PUBLIC_KEY = "";

    public static String getPublicKey() {
        return PUBLIC_KEY;
    }

    /**
     * True only when signature is a valid signature of signedData under the base64 X.509 key.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Null or empty inputs fail before any crypto work.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The exact UTF-8 bytes of signedData are checked, so any change to the JSON text,
            // even whitespace, fails verification.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
