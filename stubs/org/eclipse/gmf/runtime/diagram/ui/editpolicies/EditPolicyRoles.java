/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles (the
 * GMF runtime is not served, see README): the roles of GMF's edit policies.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

public interface EditPolicyRoles {

	String PROPERTY_HANDLER_ROLE = "PropertyHandlerPolicy"; //$NON-NLS-1$

	String CREATION_ROLE = "CreationPolicy"; //$NON-NLS-1$

	String POPUPBAR_ROLE = "PopupBarEditPolicy"; //$NON-NLS-1$

	String DECORATION_ROLE = "DecorationPolicy"; //$NON-NLS-1$

	String SEMANTIC_ROLE = "SemanticPolicy"; //$NON-NLS-1$

	String GRAPHICAL_NODE_ROLE = "GraphicalNodeEditPolicy"; //$NON-NLS-1$
}
