/* Stand-in for the Easemob Kefu (helpdesk) visitor SDK (com.hyphenate / kefu-sdk 1.1.x, not served by any registry reachable here): the Easemob chat service cannot be reached, so nothing is sent or received; this keeps the app's customer-service client compiling and running. */
package com.hyphenate.helpdesk.callback;

public interface Callback {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
