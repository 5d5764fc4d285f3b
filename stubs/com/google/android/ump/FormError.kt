// Stand-in for UMP's FormError: the error that the consent stand-in hands to failure callbacks.
package com.google.android.ump

class FormError(val message: String)
