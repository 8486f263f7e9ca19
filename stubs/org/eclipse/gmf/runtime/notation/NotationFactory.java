/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.notation.NotationFactory (the GMF notation
 * model is not served, see README): EMF's create(EClass) for every class of the
 * package, and the one typed creation this plug-in calls.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EFactory;

public interface NotationFactory extends EFactory {

	NotationFactory eINSTANCE = (NotationFactory) NotationPackage.eINSTANCE.getEFactoryInstance();

	Bounds createBounds();

	RelativeBendpoints createRelativeBendpoints();
}
