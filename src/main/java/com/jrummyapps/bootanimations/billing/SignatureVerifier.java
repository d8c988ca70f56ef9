package com.jrummyapps.bootanimations.billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies purchase signatures on the device with the app's Base64-encoded public key.
 */
public class SignatureVerifier {

  /**
   * Generates a PublicKey instance from a string containing the
   * Base64-encoded public key.
   *
   * @param encodedPublicKey Base64-encoded public key
   * @throws IOException if the key specification is invalid
   */
  public static PublicKey decodePublicKey(String encodedPublicKey) throws IOException {
    try {
      // Malformed Base64 throws IllegalArgumentException, which is not converted to IOException.
      byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
    } catch (NoSuchAlgorithmException e) {
      // "RSA" is guaranteed to be available.
      throw new RuntimeException(e);
    } catch (InvalidKeySpecException e) {
      String msg = "Invalid key specification: " + e;
      Log.d("Security", msg);
      // A bad key spec becomes IOException, which BillingManager treats as an unverified purchase.
      throw new IOException(msg);
    }
  }

  /**
   * Verifies that the signature from the server matches the computed
   * signature on the data.  Returns true if the data is correctly signed.
   *
   * @param publicKey    public key associated with the developer account
   * @param signedData   signed data from server
   * @param signature    server signature
   * @return true if the data and signature match
   */
  public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
    Signature sig;
    byte[] signatureBytes;
    try {
      signatureBytes = Base64.decode(signature, Base64.DEFAULT);
    } catch (IllegalArgumentException e) {
      Log.d("Security", "Base64 decoding failed.");
      return false;
    }
    try {
      // Requires an X.509-encoded RSA public key matching the signer.
      sig = Signature.getInstance("SHA1withRSA");
      sig.initVerify(publicKey);
      // Uses the platform default charset, which is UTF-8 on Android, so the bytes match the
      // signed JSON.
      sig.update(signedData.getBytes());
      if (!sig.verify(signatureBytes)) {
        Log.d("Security", "Signature verification failed.");
        return false;
      }
      return true;
    } catch (NoSuchAlgorithmException e) {
      // "RSA" is guaranteed to be available.
      throw new RuntimeException(e);
    } catch (InvalidKeyException e) {
      Log.d("Security", "Invalid key specification.");
    } catch (SignatureException e) {
      Log.d("Security", "Signature exception.");
    }
    // An invalid key or a signature error returns false instead of throwing.
    return false;
  }

  /**
   * Verifies a purchase's signed data against its signature with the given developer key.
   *
   * @param developerKey Base64-encoded public key
   * @param signedData   original JSON of the purchase
   * @param signature    signature of the purchase
   * @return true if the signature is valid
   */
  public static boolean verifyPurchase(String developerKey, String signedData, String signature) throws IOException {
    // Any empty input is rejected before the key is decoded.
    if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(developerKey) || TextUtils.isEmpty(signature)) {
      Log.d("Security", "Purchase verification failed: missing data.");
      return false;
    }
    PublicKey key = SignatureVerifier.decodePublicKey(developerKey);
    return SignatureVerifier.verifySignature(key, signedData, signature);
  }
}
