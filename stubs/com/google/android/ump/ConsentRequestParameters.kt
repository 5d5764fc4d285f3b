// Stand-in for UMP's ConsentRequestParameters: the settings of a consent info request.
package com.google.android.ump

class ConsentRequestParameters private constructor(val isTagForUnderAgeOfConsent: Boolean) {

    class Builder {
        private var tagForUnderAgeOfConsent = false

        fun setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent: Boolean): Builder {
            this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent
            return this
        }

        fun build() = ConsentRequestParameters(tagForUnderAgeOfConsent)
    }
}
