// Stand-in for ksoap2-android's HttpTransportSE: posts the envelope as SOAP 1.1 over HTTP and reads the result.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * Only a SoapSerializationEnvelope is accepted, as the cast shows; ksoap2 writes any
	 * SoapEnvelope.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] request = ((SoapSerializationEnvelope) envelope).toXml().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			byte[] reply = in == null ? new byte[0] : readAll(in);
			Element body = body(reply, status);
			Element answer = firstElement(body);
			if (answer == null) {
				throw new IOException("HTTP " + status + ": empty SOAP body");
			}
			// Here a fault ends call with an IOException; ksoap2 instead keeps it in bodyIn as a
			// SoapFault, which getResponse throws.
			if ("Fault".equals(answer.getLocalName())) {
				Element text = firstNamed(answer, "faultstring");
				throw new IOException("SOAP fault: " + (text == null ? answer.getTextContent() : text.getTextContent()));
			}
			if (status >= 400) {
				throw new IOException("HTTP " + status);
			}
			Element result = firstElement(answer);
			envelope.bodyIn = result == null ? null : new SoapPrimitive(result.getTextContent());
		} finally {
			connection.disconnect();
		}
	}

	private static Element body(byte[] reply, int status) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
		} catch (Exception e) {
			throw new IOException("HTTP " + status + ": no SOAP reply", e);
		}
		Element body = firstNamed(doc.getDocumentElement(), "Body");
		if (body == null) {
			throw new IOException("HTTP " + status + ": no SOAP body");
		}
		return body;
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Element firstNamed(Node parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
