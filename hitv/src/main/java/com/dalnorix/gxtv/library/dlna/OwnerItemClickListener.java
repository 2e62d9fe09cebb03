/*
 * Handles a tap in the owner fragment's channel list by finding the tapped text in channelNames
 * and playing the channel item at that index. The adapter position is only logged. An unmatched
 * name falls back to index 0, so the first channel plays.
 */
package com.dalnorix.gxtv.library.dlna;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalnorix.gxtv.library.dlna.util.DebugLog;

class OwnerItemClickListener implements AdapterView.OnItemClickListener {

	final KeyGestureFragment owner;

	OwnerItemClickListener(KeyGestureFragment ownerFragment) {
		owner = ownerFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Assumes every list row is a TextView; the cast fails otherwise.
		String name = ((TextView) view).getText().toString();
		int j = 0;
		for (; j < owner.channelNames.length; j++) {
			if (owner.channelNames[j].equals(name)) {
				break;
			}
		}
		if (j >= owner.channelNames.length) {
			j = 0;
		}

		DebugLog.log("Test", "onItemClick: name=" + name + ", position=" + i + ", corPosition" + j);

		// Relies on channelNames and items sharing order, e.g. tapping the second name plays
		// items.get(1).
		owner.playLiveChannel(owner.channelData.channelData.items.get(j));
		owner.channelInput.setVisibility(View.GONE);
		owner.channelText.setVisibility(View.VISIBLE);
		owner.channelText.setText(name);
	}
}
