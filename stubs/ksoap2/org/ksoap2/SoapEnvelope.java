// Stand-in for ksoap2-android's SoapEnvelope, which no registry reachable here serves: only what the app calls.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	public Object bodyOut;
	public Object bodyIn;

	/**
	 * ksoap2's constructor also picks the envelope namespaces from the version; this one keeps
	 * only the version.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}
}
