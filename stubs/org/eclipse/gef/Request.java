/*
 * Stand-in for GEF's org.eclipse.gef.Request (the GEF jar that is served is too old for
 * this plug-in, see README): what is asked of edit parts, by type.
 */
package org.eclipse.gef;

public class Request {

	private Object type;

	public Request() {
	}

	public Request(Object type) {
		this.type = type;
	}

	public Object getType() {
		return type;
	}

	public void setType(Object type) {
		this.type = type;
	}

	@SuppressWarnings("rawtypes")
	private java.util.Map extendedData = new java.util.HashMap();

	@SuppressWarnings("rawtypes")
	public void setExtendedData(java.util.Map map) {
		extendedData = map;
	}
}
