/*
 * Part of the stand-ins for GMF's notation element types (the GMF runtime is not served,
 * see README): a type of views with no model element, which specializes the null type.
 */
package org.eclipse.gmf.runtime.diagram.ui.internal.type;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.util.INotationType;
import org.eclipse.gmf.runtime.emf.type.core.ISpecializationType;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

public class NotationType implements INotationType, ISpecializationType {

	private static final String NULL_TYPE = "org.eclipse.gmf.runtime.emf.type.core.null"; //$NON-NLS-1$

	private final String id;

	private final String displayName;

	private final String semanticHint;

	public NotationType(String id, String displayName, String semanticHint) {
		this.id = id;
		this.displayName = displayName;
		this.semanticHint = semanticHint;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public EClass getEClass() {
		return null;
	}

	/** @return <code>null</code>: views of this type have no element to edit */
	public ICommand getEditCommand(IEditCommandRequest request) {
		return null;
	}

	public String getSemanticHint() {
		return semanticHint;
	}

	public String[] getSpecializedTypeIds() {
		return new String[] {NULL_TYPE};
	}
}
