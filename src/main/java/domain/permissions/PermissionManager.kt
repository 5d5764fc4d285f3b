/*
 * Tracks and requests Android runtime and special permissions for an attached Activity, and keeps
 * request bookkeeping in the "user_prefs" SharedPreferences. setActivity must run before the
 * checks and requests that use the stored activity. Requests go out through requestPermissions or
 * startActivityForResult with the companion request codes. The host passes that code back into
 * onActivityResult, which re-checks the permission and publishes grants through the three
 * MutableStateFlow fields. Per-code preference flags decide whether a later request opens system
 * settings instead of the dialog.
 */
package domain.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.core.app.ActivityCompat

import kotlinx.coroutines.flow.MutableStateFlow

class PermissionManager(
    private val context: Context) {

    /**
     * Null until setActivity runs; the !! in the contacts and storage checks throws if it is still
     * null.
     */
    private var  activityInstance: Activity? = null;
    fun setActivity(_activity: Activity){
        if(activityInstance != _activity){
            activityInstance = _activity;
        }
    }

    /**
     * Request codes for requestPermissions and startActivityForResult, also appended to preference
     * keys so each permission group has its own counter and flag.
     */
    companion object{
         const val sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST  = 2000;
         const val sPERMISSIONS_READ_WRITE_CONTACTS_CONST  = 2001;
         const val sPERMISSIONS_WRITE_SETTINGS_CONST  = 2002;
         const val sPERMISSIONS_POST_NOTIFICATIONS_CONST  = 2006;
    }

    private val sharedPreferences: SharedPreferences =  context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);

    // Getters renamed on the JVM so they don't clash with the boolean check functions of the same name
    @get:JvmName("isWriteSettingsGranted_2")
    val isWriteSettingsGranted = MutableStateFlow(false)
    /**
     * These start false and only onActivityResult sets them, and only to true; nothing here resets
     * them when a permission is revoked.
     */
    @get:JvmName("isReadWriteContactsGranted_2")
    val isReadWriteContactsGranted = MutableStateFlow(false);
    @get:JvmName("isExternalStoragePermissionGranted_2")
    val isExternalStoragePermissionGranted = MutableStateFlow(false);

    private val  permission_req_num_prefix_key = "permission_req_num_prefix_key";
    /**
     * Prefix for the flags set by markSettingsDialogRequired; for contacts the key is this string
     * followed by 2001.
     */
    private var  permmision_prefix_key = "permission_settings_dialog_required_prefsKey";

    /**
     * Reads live system state on each call, unlike the same-named flow, which changes only in
     * onActivityResult.
     */
    fun isWriteSettingsGranted(): Boolean {
       return Settings.System.canWrite(context);
    }
    /**
     * Only WRITE_CONTACTS is checked, although requestReadContactPermission also asks for
     * READ_CONTACTS.
     */
    fun isReadWriteContactsGranted(): Boolean {
        return   ActivityCompat.checkSelfPermission(activityInstance!!,
            android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }
    fun isExternalStoragePermissionGranted(): Boolean {
        // From Q on this reports granted without a check, so shouldGoToSettingsBeFired is false
        // for the storage code there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true
        }else{
            return ActivityCompat.checkSelfPermission(activityInstance!!,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }


    /**
     * Per-instance guard that is never cleared here, so each PermissionManager prompts for
     * notifications at most once.
     */
    var notifRequestInSessionAlredyInvoked = false;
    fun requestNotificationPermissionIfRequired(activity: Activity){
        val t = 2;
        val lastRequestedPermissionConst = sPERMISSIONS_POST_NOTIFICATIONS_CONST;
        // Make an API check
        if (isPostNotificationAllowed(activity)) return

        // Tested after the grant check, so an already granted permission neither sets the guard
        // nor bumps the counter.
        if(notifRequestInSessionAlredyInvoked) return;

        notifRequestInSessionAlredyInvoked = true;
        // Return if maximum number of requests for this permission has been reached
        if (maxNumberForPermissionRequestsReached(lastRequestedPermissionConst, t)) return

        // Request post nofifications permission
        requestSystemPermissionForNotif(activity);
    }

    /**
     * Unknown codes, including the notification code, are ignored, and a denial leaves the flow
     * unchanged.
     */
    fun onActivityResult(lastRequestedPermissionConst:Int){
        when (lastRequestedPermissionConst) {
            sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST -> {
                // Handle Storage permission
                if(isExternalStoragePermissionGranted()){
                    isExternalStoragePermissionGranted.value = true;
                }
            }

            sPERMISSIONS_READ_WRITE_CONTACTS_CONST -> {
                // Handle read/write contact permission
                if(isReadWriteContactsGranted()){
                    isReadWriteContactsGranted.value = true;
                }
            }
            sPERMISSIONS_WRITE_SETTINGS_CONST -> {
                Log.v("permission_tag", "onActivityResult ");
                if(isWriteSettingsGranted()){

                    Log.v("permission_tag", "onActivityResult 1");
                    isWriteSettingsGranted.value = true;
                }
            }
        }
    }

    /**
     * Later requests for this code then open the app details settings instead of the dialog, for
     * as long as the permission is still missing.
     */
    fun markSettingsDialogRequired(permissionRequestCode:Int){
        sharedPreferences.edit().putBoolean(permmision_prefix_key + permissionRequestCode, true).apply()
    }

    fun requestSystemPermissionForNotif(activity:Activity){
        // POST_NOTIFICATIONS is a runtime permission only from Tiramisu, so older versions return
        // without requesting.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        val permissionString = mutableListOf<String>()

        val lastRequestedPermissionConst = sPERMISSIONS_POST_NOTIFICATIONS_CONST;
        permissionString.add(android.Manifest.permission.POST_NOTIFICATIONS)

        // Show the default post notification permission dialog
        activity.requestPermissions(permissionString.toTypedArray(), lastRequestedPermissionConst);
    }

    /**
     * Below Tiramisu this returns true, so requestNotificationPermissionIfRequired exits before
     * touching the guard or counter.
     */
    private fun isPostNotificationAllowed(activity:Activity): Boolean {
        // Make an API check
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true

        return ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The stored count defaults to 0. Below the limit it stores count + 1 through apply and
     * returns false, so each false result counts as one request.
     */
    private fun maxNumberForPermissionRequestsReached(permissionRequestCode:Int, maxNumberOfRequests:Int): Boolean {
        val requestCount = sharedPreferences.getInt(permission_req_num_prefix_key + permissionRequestCode, 0)
        if (requestCount >= maxNumberOfRequests) return true
        sharedPreferences.edit().putInt(permission_req_num_prefix_key + permissionRequestCode, requestCount + 1).apply()
        return false
    }

    /**
     * Uses the write-settings code so onActivityResult can re-check Settings.System.canWrite. If
     * starting the intent throws, the app details screen opens with the same code. Nothing starts
     * when no activity is set.
     */
    fun goToSystemSettings(){
        try{
            val lastRequestedPermissionConst = sPERMISSIONS_WRITE_SETTINGS_CONST;
            val intent =  Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.data = Uri.fromParts("package", activityInstance?.packageName, null)
            activityInstance?.startActivityForResult(intent,lastRequestedPermissionConst);
        }catch (e:Exception){
            goToSystemSettingsForPermission(sPERMISSIONS_WRITE_SETTINGS_CONST)
        }
    }

    /**
     * Exceptions are swallowed, so a failure produces no screen and no result callback.
     */
    private fun goToSystemSettingsForPermission(permissionRequestCode:Int){
        try{
            val intent =  Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + (context.packageName)));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
          activityInstance?.startActivityForResult(intent,permissionRequestCode);
        }catch (e:Exception){
        }
    }

    /**
     * The settings redirect takes precedence over both dialog paths; the rationale test uses only
     * WRITE_CONTACTS, the first list entry.
     */
    fun requestReadContactPermission(){
        val permissionsToRequest = mutableListOf<String>()
        permissionsToRequest.add(android.Manifest.permission.WRITE_CONTACTS)
        permissionsToRequest.add(android.Manifest.permission.READ_CONTACTS)
        if(shouldGoToSettingsBeFired(sPERMISSIONS_READ_WRITE_CONTACTS_CONST)){
            goToSystemSettingsForPermission(sPERMISSIONS_READ_WRITE_CONTACTS_CONST);
        }else if (activityInstance?.shouldShowRequestPermissionRationale(permissionsToRequest[0]) == true){
            // showSystemRationaleForPermission issues the same requestPermissions call as the last
            // branch, so both paths show the system dialog.
            showSystemRationaleForPermission(permissionsToRequest.toTypedArray(),sPERMISSIONS_READ_WRITE_CONTACTS_CONST);
        } else {
            if (permissionsToRequest.isNotEmpty()) {
                activityInstance?.requestPermissions(permissionsToRequest.toTypedArray(),sPERMISSIONS_READ_WRITE_CONTACTS_CONST);
            }
        }
    }

    fun requestWriteExternalStoragePermission(){
        val permissionsToRequest = mutableListOf<String>()
        permissionsToRequest.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissionsToRequest.add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        if(shouldGoToSettingsBeFired(sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)){
            goToSystemSettingsForPermission(sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST);
        } else if (activityInstance?.shouldShowRequestPermissionRationale(permissionsToRequest[0]) == true) {
            showSystemRationaleForPermission(permissionsToRequest.toTypedArray(),sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST);
        } else {
            // Request the permission
            if (permissionsToRequest.isNotEmpty()) {
                activityInstance?.requestPermissions(permissionsToRequest.toTypedArray(),sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST);
            }
        }
    }

    fun shouldGoToSettingsBeFired(permissionRequestCode:Int): Boolean {
        return sharedPreferences.getBoolean(permmision_prefix_key + permissionRequestCode, false)
                && !checkIfPermissionIsAlreadyAllowed(permissionRequestCode) }

    /**
     * Codes without a case, such as 2002 or 2006, count as allowed, so shouldGoToSettingsBeFired
     * is false for them.
     */
    private fun checkIfPermissionIsAlreadyAllowed(permissionRequestCode:Int): Boolean {
        when (permissionRequestCode) {
            sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST -> {
                // Handle Storage permission
                return isExternalStoragePermissionGranted();
            }
            sPERMISSIONS_READ_WRITE_CONTACTS_CONST -> {
                // Handle read/write contact permission
                return isReadWriteContactsGranted();
            }else -> {
                return true;
            }
        }
    }

    private fun showSystemRationaleForPermission(userPermission:Array<String>, requestQode:Int){
        activityInstance?.requestPermissions(userPermission,requestQode);

    }

}
