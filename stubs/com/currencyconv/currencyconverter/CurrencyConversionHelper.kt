// Stand-in for the currency converter library (not served): converts an amount to US dollars with
// a small fixed table of rates; an amount in a currency it doesn't know is left as it is.
package com.currencyconv.currencyconverter

class CurrencyConversionHelper {
    private val usdPerUnit = mapOf(
        "USD" to 1.0,
        "EUR" to 1.08,
        "GBP" to 1.27,
        "CAD" to 0.73,
        "AUD" to 0.66,
        "JPY" to 0.0067,
        "INR" to 0.012,
        "BRL" to 0.18,
        "TRY" to 0.029,
        "RUB" to 0.011
    )

    fun GetRevenueInUSD(currency: String, revenue: Double): Double =
        revenue * (usdPerUnit[currency.uppercase()] ?: 1.0)
}
