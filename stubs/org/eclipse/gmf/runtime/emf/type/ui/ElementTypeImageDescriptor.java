/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.ui.ElementTypeImageDescriptor (the
 * GMF runtime is not served, see README): the icon of an element type. The element types
 * here have no icons, so it gives JFace's image for missing data.
 */
package org.eclipse.gmf.runtime.emf.type.ui;

import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;

public class ElementTypeImageDescriptor extends ImageDescriptor {

	private final IElementType elementType;

	public ElementTypeImageDescriptor(IElementType elementType) {
		this.elementType = elementType;
	}

	@Override
	public ImageData getImageData(int zoom) {
		return getMissingImageDescriptor().getImageData(zoom);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ElementTypeImageDescriptor
			&& ((ElementTypeImageDescriptor) other).elementType == elementType;
	}

	@Override
	public int hashCode() {
		return elementType.hashCode();
	}
}
