/*
 * The host activity's lifecycle, as MiGameSdk forwards it to the plugins that registered.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

import android.content.Intent;
import android.os.Bundle;

public interface MIActivityListener {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);
}
