/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.services.parser.ParserService (the
 * GMF runtime is not served, see README): the text that shows an element, its name where
 * it has one, else the name of its class.
 */
package org.eclipse.gmf.runtime.common.ui.services.parser;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class ParserService {

	private static final ParserService INSTANCE = new ParserService();

	public static ParserService getInstance() {
		return INSTANCE;
	}

	public String getPrintString(IAdaptable hint) {
		EObject element = hint.getAdapter(EObject.class);
		if (element == null) {
			return ""; //$NON-NLS-1$
		}
		EStructuralFeature name = element.eClass().getEStructuralFeature("name"); //$NON-NLS-1$
		Object text = name == null ? null : element.eGet(name);
		return text != null ? text.toString() : element.eClass().getName();
	}
}
