/*
 * Lets a caller be told when the sync-completed dialog is dismissed.
 */
package com.belmerix.gp920beta.dialog

interface SyncCompletedDialogCallback {

    fun onSyncCompletedDialogDismiss()

}
