// Stand-in for ksoap2-android's SoapSerializationEnvelope: writes the request as SOAP 1.1 XML and holds the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The result that HttpTransportSE.call read from the reply. */
	public Object getResponse() {
		return bodyIn;
	}

	/** The request: the method element in its namespace, each property a child element holding its value. */
	public String toXml() {
		SoapObject request = (SoapObject) bodyOut;
		String childNs = dotNet ? "" : " xmlns=\"\"";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		xml.append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
		for (PropertyInfo p : request.properties) {
			xml.append('<').append(p.name).append(childNs).append('>');
			if (p.value != null) {
				xml.append(escape(p.value.toString()));
			}
			xml.append("</").append(p.name).append('>');
		}
		xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
