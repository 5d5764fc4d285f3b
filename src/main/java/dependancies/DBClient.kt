/*
 * Holds an Android Context passed in at construction and declares no other members.
 */
package dependancies

import android.content.Context

class DBClient(private val context: Context)
