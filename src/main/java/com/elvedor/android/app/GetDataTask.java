/*
 * Refresh step for the list's pull gesture: it sleeps four seconds on a worker thread, then on the
 * UI thread asks the activity for the next page and ends the refresh animation.
 */
package com.elvedor.android.app;

import android.os.AsyncTask;

import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.ProtocolData.PushServiceEntity;

import java.util.ArrayList;

class GetDataTask extends AsyncTask<Void, Void, ArrayList<ProtocolData.PushServiceEntity>> {
		final i91PayPreferentialCenterActivity activity;
		
		
		GetDataTask(i91PayPreferentialCenterActivity activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList<ProtocolData.PushServiceEntity> doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}
			return activity.mListItems;
		}

		@Override
		protected void onPostExecute(ArrayList<ProtocolData.PushServiceEntity> result) {
			// loadData only sends the next page request; rows are appended when the activity's
			// listener gets the reply, and that path notifies the adapter again.
			activity.loadData();
			// Call onRefreshComplete when the list has been refreshed.
			activity.mAdapter.notifyDataSetChanged();
			activity.mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
