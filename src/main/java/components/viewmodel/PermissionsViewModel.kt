/*
 * Gives the UI permission status from PermissionManager in two forms: the manager's own state
 * flows, for observing, and same-named methods that ask the manager each time they are called. The
 * request and settings methods only forward to the manager and return nothing. Callers that need
 * the new status afterwards can read the flows or call the check methods again.
 */
package components.viewmodel

import androidx.lifecycle.ViewModel
import domain.permissions.PermissionManager
import kotlinx.coroutines.flow.MutableStateFlow

class PermissionsViewModel(private val permissionManager: PermissionManager) : ViewModel() {

    /**
     * Each property has the same name as a check method below; Kotlin allows this, because a
     * property and a function with the same name do not clash.
     */
    val isWriteSettingsGranted: MutableStateFlow<Boolean> = permissionManager.isWriteSettingsGranted
    val isReadWriteContactsGranted: MutableStateFlow<Boolean> = permissionManager.isReadWriteContactsGranted
    val isExternalStoragePermissionGranted: MutableStateFlow<Boolean> = permissionManager.isExternalStoragePermissionGranted

    fun isWriteSettingsGranted(): Boolean{
       return permissionManager.isWriteSettingsGranted()
    }

    fun isReadWriteContactsGranted(): Boolean{
        return permissionManager.isReadWriteContactsGranted()
    }

    fun isExternalStoragePermissionGranted(): Boolean {
        return permissionManager.isExternalStoragePermissionGranted()
    }

    fun goToSystemSettings() {
        permissionManager.goToSystemSettings()
    }

    fun requestContactsPermission() {
        // Forwards to the manager's read-contacts request, while the matching status check above
        // covers read and write.
        permissionManager.requestReadContactPermission()
    }

    fun requestExternalStoragePermission() {
        permissionManager.requestWriteExternalStoragePermission()
    }

}
