/*
 * Stand-in for the Adobe Pass AccessEnabler SDK's receiver, which is not served: GlobalStorageProvider
 * registers it for the global database URI inquiry and election broadcasts. It answers an ordered
 * broadcast of either kind with this application's database URI.
 */
package com.adobe.adobepass.accessenabler.services.storage.android.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GlobalStorageBroadcastRequestReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isOrderedBroadcast() && GlobalStorageProvider.localDatabaseURI != null) {
            setResultData(GlobalStorageProvider.localDatabaseURI.toString());
        }
    }
}
