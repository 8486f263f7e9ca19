/*
 * Stand-in for GMF's ChangePropertyValueRequest (the GMF runtime is not served, see
 * README): asks to set a property, named by its id, to a value.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.gef.Request;

public class ChangePropertyValueRequest extends Request {

	private final String propertyName;

	private final String propertyID;

	private Object value;

	public ChangePropertyValueRequest(String propertyName, String propertyID) {
		super(RequestConstants.REQ_PROPERTY_CHANGE);
		this.propertyName = propertyName;
		this.propertyID = propertyID;
	}

	public ChangePropertyValueRequest(String propertyName, String propertyID, Object value) {
		this(propertyName, propertyID);
		this.value = value;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getPropertyID() {
		return propertyID;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
