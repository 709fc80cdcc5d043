/*
 * Runs a subclass's onProcess on the AsyncTask worker thread, with optional onStart and onFinish
 * hooks called on the UI thread before and after it; no result is passed along.
 */
package com.prinorex.adapter;

import android.os.AsyncTask;

import com.umeng.message.proguard.T;

import java.util.List;

public abstract class PrinorexTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {
		onProcess();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		onFinish();
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		onStart();
		super.onPreExecute();
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	public abstract void onProcess();
	
	public abstract void onSuccess(List<T> result);
}
