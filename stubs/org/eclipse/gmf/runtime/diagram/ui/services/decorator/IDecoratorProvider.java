/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorProvider
 * (the GMF runtime is not served, see README): installs decorators on the targets it
 * decorates.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

public interface IDecoratorProvider {

	void createDecorators(IDecoratorTarget decoratorTarget);
}
