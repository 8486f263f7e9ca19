/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.commands.SetBoundsCommand (the GMF
 * runtime is not served, see README): sets the location or the size of a node's bounds,
 * giving the node bounds where it has none.
 */
package org.eclipse.gmf.runtime.diagram.ui.commands;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;

public class SetBoundsCommand extends AbstractTransactionalCommand {

	private final IAdaptable adapter;

	private final Point location;

	private final Dimension size;

	public SetBoundsCommand(TransactionalEditingDomain domain, String label, IAdaptable adapter, Point location) {
		super(domain, label, null);
		this.adapter = adapter;
		this.location = location;
		this.size = null;
	}

	public SetBoundsCommand(TransactionalEditingDomain domain, String label, IAdaptable adapter, Dimension size) {
		super(domain, label, null);
		this.adapter = adapter;
		this.location = null;
		this.size = size;
	}

	@Override
	public boolean canExecute() {
		return adapter.getAdapter(View.class) instanceof Node && super.canExecute();
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
		Node node = (Node) adapter.getAdapter(View.class);
		if (!(node.getLayoutConstraint() instanceof Bounds)) {
			node.setLayoutConstraint(NotationFactory.eINSTANCE.createBounds());
		}
		Bounds bounds = (Bounds) node.getLayoutConstraint();
		if (location != null) {
			bounds.setX(location.x);
			bounds.setY(location.y);
		}
		if (size != null) {
			bounds.setWidth(size.width);
			bounds.setHeight(size.height);
		}
		return CommandResult.newOKCommandResult();
	}
}
