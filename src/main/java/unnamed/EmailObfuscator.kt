/*
 * Converts email text to single-line Base64 and back; decoding throws IllegalArgumentException on
 * malformed input.
 */
package unnamed

import android.util.Base64

object EmailObfuscator {
    fun obfuscateEmail(email: String): String {
        return Base64.encodeToString(email.toByteArray(), Base64.NO_WRAP)
    }

    fun deobfuscateEmail(obfuscatedEmail: String): String {
        return String(Base64.decode(obfuscatedEmail, Base64.NO_WRAP))
    }
}
