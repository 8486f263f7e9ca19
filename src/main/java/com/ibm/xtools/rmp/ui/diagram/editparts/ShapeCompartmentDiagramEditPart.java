/*
 * An edit part for a compartment view nested inside a shape. It installs its own edit policies in
 * place of the parent's empty set and treats the view that contains the compartment as its primary
 * view. Listening on that primary view is paired: it is added after the superclass listeners and
 * removed before them.
 */
package com.ibm.xtools.rmp.ui.diagram.editparts;

import org.eclipse.gef.editpolicies.SnapFeedbackPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ContainerEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ContainerNodeEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.CreationEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.DecorationEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.PopupBarEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.PropertyHandlerEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.SemanticEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ShapeCompartmentDropEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.internal.editpolicies.DiagramLinkDragDropEditPolicy;
import org.eclipse.gmf.runtime.notation.View;

public class ShapeCompartmentDiagramEditPart extends ShapeContentDiagramEditPart {
	
	public ShapeCompartmentDiagramEditPart(View compartmentView) {
		super(compartmentView);
	}

	/**
	 * Policies are keyed by role string, and installing a second policy under a role already in
	 * use replaces the first, so the order of these calls matters.
	 */
	protected void createDefaultEditPolicies() {
		installEditPolicy("SemanticPolicy", new SemanticEditPolicy()); //$NON-NLS-1$
		installEditPolicy("PropertyHandlerPolicy", new PropertyHandlerEditPolicy()); //$NON-NLS-1$
		installEditPolicy("DecorationPolicy", new DecorationEditPolicy()); //$NON-NLS-1$
		installEditPolicy("CreationPolicy", new CreationEditPolicy()); //$NON-NLS-1$
		installEditPolicy("LayoutEditPolicy", new XYLayoutEditPolicy()); //$NON-NLS-1$
		installEditPolicy("ContainerEditPolicy", new ContainerEditPolicy()); //$NON-NLS-1$
		// This link drag-drop policy is overwritten further down by ShapeCompartmentDropEditPolicy
		// under the same "DragDropPolicy" key, so only the later one stays installed.
		installEditPolicy("DragDropPolicy", new DiagramLinkDragDropEditPolicy()); //$NON-NLS-1$
		installEditPolicy("GraphicalNodeEditPolicy", new ContainerNodeEditPolicy()); //$NON-NLS-1$
		// create the snap feedback policy
		installEditPolicy("Snap Feedback", new SnapFeedbackPolicy()); //$NON-NLS-1$

        // replace the drop edit policy with the compartment drop policy
        installEditPolicy("DragDropPolicy", new ShapeCompartmentDropEditPolicy()); //$NON-NLS-1$
        
        installEditPolicy("PopupBarEditPolicy", //$NON-NLS-1$
                new PopupBarEditPolicy());
	}

    /**
     * The compartment's notation view sits inside the owning shape's view, so its eContainer is
     * that shape view. This yields null if the view has no container and throws ClassCastException
     * if the container is not a View.
     */
    public View getPrimaryView() {
        return (View) getNotationView().eContainer();
    }

    protected void addNotationalListeners() {
        super.addNotationalListeners();
        // Changes to the owning shape view now also notify this edit part. The "PrimaryView" key
        // must match the one used in removeNotationalListeners.
        addListenerFilter("PrimaryView", this, getPrimaryView()); //$NON-NLS-1$
    }

    protected void removeNotationalListeners() {
        // The filter is removed before the superclass teardown, reversing the order used in
        // addNotationalListeners.
        removeListenerFilter("PrimaryView"); //$NON-NLS-1$
        super.removeNotationalListeners();
    }

}
