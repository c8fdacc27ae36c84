// Stand-in for ksoap2-android's SoapFault: a SOAP fault answered by the server, thrown by HttpTransportSE.call.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public final String faultstring;

	public SoapFault(String faultstring) {
		super(faultstring);
		this.faultstring = faultstring;
	}
}
