/*
 * Stand-in for the ad SDK (com.fw.basemodules): the base of the app's background tasks.
 */
package com.fw.basemodules.task;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
