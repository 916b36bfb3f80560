package com.litesuits.android.async;

/**
 * The framework's AsyncTask; the static execute(Runnable) runs a job on its background executor.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
