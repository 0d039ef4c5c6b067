/*
 * Application subclass that installs MultiDex while attaching its base context, before other
 * startup.
 */
package com.lorlatec.image.compressor;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class MyApp extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

    }

}
