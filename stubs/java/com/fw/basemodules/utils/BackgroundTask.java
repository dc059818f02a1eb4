/*
 * Stand-in for the ad SDK (com.fw.basemodules): work run off the main thread.
 */
package com.fw.basemodules.utils;

import android.os.AsyncTask;

public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected abstract Result runInBackground(Params... params);

    @Override
    protected final Result doInBackground(Params... params) {
        return runInBackground(params);
    }
}
