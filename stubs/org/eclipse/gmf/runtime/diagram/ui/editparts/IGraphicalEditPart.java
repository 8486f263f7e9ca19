/*
 * Stand-in for GMF's IGraphicalEditPart (the GMF runtime is not served, see README): an
 * edit part of a notation view.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.notation.View;

public interface IGraphicalEditPart extends GraphicalEditPart {

	View getNotationView();

	TransactionalEditingDomain getEditingDomain();

	Object getStructuralFeatureValue(EStructuralFeature feature);

	void setStructuralFeatureValue(EStructuralFeature feature, Object value);

	List<? extends ConnectionEditPart> getSourceConnections();

	List<? extends ConnectionEditPart> getTargetConnections();

	/** @return the first child part, or <code>null</code> */
	EditPart getPrimaryChildEditPart();

	/** @return the model element of the view, or <code>null</code> if it has none or it is gone */
	EObject resolveSemanticElement();
}
