package com.ibm.xtools.rmp.ui.diagram.util;

import org.eclipse.gmf.runtime.diagram.ui.image.PartPositionInfo;

/**
 * Extension of PartPositionInfo (image export) to contain the particular
 * part's type.
 *
 */
public class TypedPartPositionInfo extends PartPositionInfo {

	public enum Type {
		SHAPE,
		CONNECTOR,
		LABEL,
		GRAPH
	};

	private Type partType;

	public Type getPartType() {
		return partType;
	}

	public void setPartType(Type partType) {
		this.partType = partType;
	}
}
