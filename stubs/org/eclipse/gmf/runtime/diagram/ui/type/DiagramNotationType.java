/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.type.DiagramNotationType (the GMF
 * runtime is not served, see README): the note and text types.
 */
package org.eclipse.gmf.runtime.diagram.ui.type;

import org.eclipse.gmf.runtime.diagram.ui.internal.type.NotationType;
import org.eclipse.gmf.runtime.diagram.ui.util.INotationType;

public final class DiagramNotationType {

	private DiagramNotationType() {
	}

	/**
	 * Unlike GMF, there is no NOTE_ATTACHMENT type here.
	 */
	public static final INotationType NOTE = new NotationType("org.eclipse.gmf.runtime.diagram.ui.note", "Note", "Note"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public static final INotationType TEXT = new NotationType("org.eclipse.gmf.runtime.diagram.ui.text", "Text", "Text"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
}
