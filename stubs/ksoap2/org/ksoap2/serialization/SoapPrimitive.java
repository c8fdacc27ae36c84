// Stand-in for ksoap2-android's SoapPrimitive: the text of a method's result element.
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String value;

	/**
	 * ksoap2's constructor also takes a namespace and a name.
	 */
	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
