// Stand-in for AdMob's ResponseInfo: which adapter served an ad stand-in.
package com.google.android.gms.ads

class ResponseInfo(val mediationAdapterClassName: String?)
