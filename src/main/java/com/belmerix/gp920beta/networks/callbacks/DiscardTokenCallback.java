/*
 * Signals the end of a token-discard request. Success is only logged. A reply of any status and a
 * transport failure both broadcast discard_token_finish, so receivers learn that the call ended
 * but not whether it worked.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DiscardTokenCallback implements Callback {

    private final static String TAG = "DiscardTokenCallback";
    private Context context;

    public DiscardTokenCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {

        Intent finishCallApiEvent = new Intent("com.belmerix.gp920.discard_token_finish");
        context.sendBroadcast(finishCallApiEvent);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        if (response.isSuccessful()) {
            Log.d(TAG, "onResponse: discard token success.");
        }
        // The body is never read, so the response is closed here to release its connection.
        response.close();
        Intent finishCallApiEvent = new Intent("com.belmerix.gp920.discard_token_finish");
        context.sendBroadcast(finishCallApiEvent);
    }
}
