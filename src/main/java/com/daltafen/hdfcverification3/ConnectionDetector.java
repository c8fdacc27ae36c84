/*
 * Keeps the context it was built with and hands it to main.isConnected on every call, so each
 * answer reflects the network at that moment.
 */
package com.daltafen.hdfcverification3;

import android.content.Context;

/** Tells whether the phone has an active, connected network. */
public class ConnectionDetector {
	private final Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		return main.isConnected(_context);
	}
}
