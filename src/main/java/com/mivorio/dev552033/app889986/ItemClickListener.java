package com.mivorio.dev552033.app889986;

/**
 * Receives taps on a list entry by its adapter position.
 */
public interface ItemClickListener {
	void onItemClick(int position);
}
