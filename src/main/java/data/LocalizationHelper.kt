/*
 * Looks up string resources by name and builds contexts set to a chosen language. localize passes
 * a StringId's name to getStringByKey, which resolves it against the current activity. wrap and
 * getCurrentLocale both prefer a language saved under CHOSEN_LANGUAGE_KEY in the package-named
 * preferences, and otherwise fall back to the configuration's first locale.
 */
package data

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.LocaleList

import java.util.Locale

class LocalizationHelper(
    val activityContextHelper: ActivityContextHelper,
) {
    fun localize(stringId: StringId): String {
        return getStringByKey(activityContextHelper.getCurrentAppActivity(), stringId.name)
    }

    private fun getStringByKey(activityContext: Activity, key: String): String {
        val resources = activityContext.resources
        // getIdentifier returns 0 when no string resource has this name, so an unknown key gives
        // an empty string instead of an exception.
        val resourceId = resources.getIdentifier(key, "string", activityContext.packageName)
        return if (resourceId != 0) {
            activityContext.getString(resourceId)
        } else {
            ""
        }
    }

    companion object {

        fun wrap(context: Context?): ContextWrapper {
            val baseContext = context!!
            val preferences = baseContext.getSharedPreferences(baseContext.packageName, Context.MODE_PRIVATE)
            val currentLocale = getCurrentLocale(baseContext)
            // getCurrentLocale already returns the saved choice when one exists, so both branches
            // give the same language here.
            val language = if (preferences.contains(CHOSEN_LANGUAGE_KEY)) {
                preferences.getString(CHOSEN_LANGUAGE_KEY, "en").toString()
            } else {
                currentLocale
            }
            val locale = Locale(language)
            val configuration = baseContext.resources.configuration
            configuration.setLocales(LocaleList(locale))
            // createConfigurationContext returns a new context whose resources use the chosen
            // locale.
            return ContextWrapper(baseContext.createConfigurationContext(configuration))
        }

        fun getCurrentLocale(context: Context): String {
            val configuration: Configuration = context.resources.configuration
            // Index 0 is the highest-priority locale in the configuration's list.
            val locale = configuration.locales[0]!!
            // Two-letter language code, falling back to English when it can't be taken
            val currentLocale: String = try {
                locale.language.substring(0, 2)
            } catch (e: Exception) {
                "en"
            }
            val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            return if (preferences.contains(CHOSEN_LANGUAGE_KEY)) preferences.getString(CHOSEN_LANGUAGE_KEY, "en").toString() else currentLocale
        }

        val CHOSEN_LANGUAGE_KEY = "CHOSEN_LANGUAGE_KEY"
    }
}
