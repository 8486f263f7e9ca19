/*
 * An abstract base for diagram edit parts built on a shape's view. It installs no edit policies by
 * default and exposes the diagram that owns its view.
 */
package com.ibm.xtools.rmp.ui.diagram.editparts;

import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;

public abstract class ShapeContentDiagramEditPart extends DiagramEditPart {

	public ShapeContentDiagramEditPart(View shapeView)
	{
		super(shapeView);
	}
	
    // installs no default edit policies
    protected void createDefaultEditPolicies() {
    }
    
    public Diagram getDiagramView() {
        return getNotationView().getDiagram();
    }
}
