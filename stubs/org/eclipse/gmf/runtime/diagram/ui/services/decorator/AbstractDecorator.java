/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.services.decorator.AbstractDecorator
 * (the GMF runtime is not served, see README): a decorator of one target, keeping the
 * decoration it shows.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

public abstract class AbstractDecorator implements IDecorator {

	private final IDecoratorTarget decoratorTarget;

	private IDecoration decoration;

	public AbstractDecorator(IDecoratorTarget decoratorTarget) {
		this.decoratorTarget = decoratorTarget;
	}

	protected IDecoratorTarget getDecoratorTarget() {
		return decoratorTarget;
	}

	protected void setDecoration(IDecoration decoration) {
		this.decoration = decoration;
	}

	/** takes the decoration off the target */
	protected void removeDecoration() {
		if (decoration != null) {
			decoratorTarget.removeDecoration(decoration);
			decoration = null;
		}
	}

	public void deactivate() {
		removeDecoration();
	}
}
