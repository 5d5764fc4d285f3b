/*
 * Checks a purchase's Base64 signature against its signed data using an RSA public key stored here
 * as a Base64 X.509 string. verifyPurchase rejects empty input, builds the key through
 * generatePublicKey, then hands it to verify. A bad key spec, an undecodable signature, or a key
 * or signature error each end in false, while a missing algorithm is rethrown as an unchecked
 * exception.
 */
package data.billing

import android.text.TextUtils
import android.util.Base64
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

object Security {
    private const val TAG = "IABUtil/Security"
    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"
    private val BASE_64_ENCODED_PUBLIC_KEY =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnacerWgjvBuX4UUQ4oYAKVrcmbCNHdlShfAQR19UJ7edCOGegbvcWqJioq+lWs3BQRr8b5ZsONFlRFDL71fHPGpAjlW1JtcNEyG41aBpTMMEDPAuRleXdvq32Hjjtkahi6xa3HbYFraenwOGJhpS0qAKes6TbZaag8PQ6Hni3d3i2dZbTN9Io23+9tSuDh73wzyuogMdIUzKxW15ZHMGlr2Oj5YwXItPjSoU31Lvaqlu0yKZM56tuemb6TqPqXe54pwCf+7vqoFTUM3VQaCJWkiDfAD5v5YzF1G5p0ACT4ORVeQLw9hbqCYifbWqUGSJFhK5HMpaqD8WxPM5biLagQIDAQAB"

    /**
     * Verifies the purchase signature using the public key.
     */
    fun verifyPurchase(signedData: String, signature: String?): Boolean {
        // A null or empty signature returns false here, which also keeps null away from the Base64
        // decode in verify.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(BASE_64_ENCODED_PUBLIC_KEY) || TextUtils.isEmpty(signature)) {
            return false
        }
        // Only the IOException raised for a bad key spec maps to false, and a RuntimeException
        // from a missing algorithm reaches the caller.
        return try {
            val key = generatePublicKey(BASE_64_ENCODED_PUBLIC_KEY)
            verify(key, signedData, signature)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Generates a PublicKey instance from a Base64-encoded key string.
     */
    @Throws(IOException::class)
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        return try {
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
            // X509EncodedKeySpec expects the DER SubjectPublicKeyInfo form, so the stored string
            // must be that structure encoded in Base64.
            keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            // Wrapped as IOException so that verifyPurchase can catch it and return false.
            throw IOException("Invalid key specification: $e")
        }
    }

    /**
     * Verifies that the provided signature corresponds to the signed data.
     */
    private fun verify(publicKey: PublicKey, signedData: String, signature: String?): Boolean {
        val signatureBytes: ByteArray
        try {
            // Base64.DEFAULT tolerates line breaks, and a signature that is not valid Base64
            // returns false instead of throwing.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return false
        }
        try {
            val signatureInstance = Signature.getInstance(SIGNATURE_ALGORITHM)
            signatureInstance.initVerify(publicKey)
            // Kotlin's toByteArray uses UTF-8, so the check passes only if the signature covers
            // exactly these bytes, and any change in whitespace or field order makes it fail.
            signatureInstance.update(signedData.toByteArray())
            if (!signatureInstance.verify(signatureBytes)) {
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
        } catch (e: SignatureException) {
        }
        // Reached only after an InvalidKeyException or SignatureException, which are swallowed so
        // that a bad key or malformed signature reads as not verified.
        return false
    }
}
