/*
 * Builds its children only when it runs: doExecuteWithResult reads the named shape or edge
 * appearance node from the theme info's scope context, then walks the diagram's views. For each
 * view whose element type id, found by the theme info, equals the given id, it adds one
 * ApplyAppearanceToViewCommand, then runs the children as a composite. If no view matches, it
 * returns a cancelled result.
 */
package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.themes.EdgeAppearanceContainerContext;
import com.ibm.xtools.rmp.ui.diagram.internal.themes.ShapeAppearanceContainerContext;

import java.util.Iterator;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.osgi.util.NLS;

/**
 * Applies an appearance to every view of a diagram whose element type is the given
 * one: to its shapes, at any depth, or to its edges.
 */
public class ApplyAppearanceToElementsCommand
	extends CompositeCommand {

	private final TransactionalEditingDomain editingDomain;

	private final IThemeInfo themeInfo;

	private final String appearanceName;

	private final Diagram diagram;

	private final String elementTypeId;

	private final boolean isShape;

	public ApplyAppearanceToElementsCommand(TransactionalEditingDomain domain, IThemeInfo themeInfo,
			String appearanceName, Diagram diagram, String elementTypeId, boolean isShape) {
		super(NLS.bind(UIDiagramMessages.ApplyAppearance_CommandText, appearanceName));
		this.editingDomain = domain;
		this.themeInfo = themeInfo;
		this.appearanceName = appearanceName;
		this.diagram = diagram;
		this.elementTypeId = elementTypeId;
		this.isShape = isShape;
	}

	@Override
	public boolean canExecute() {
		// The children are added only inside doExecuteWithResult, so before execution there are
		// none for a check to rest on.
		return true;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException {
		IEclipsePreferences appearance;
		if (isShape) {
			appearance = new ShapeAppearanceContainerContext(themeInfo.getScopeContext()).getNode(appearanceName);
			// Shapes are searched from the diagram's top-level children downward, while edges come
			// only from the diagram's edge list, with no recursion.
			addCommands(diagram.getChildren().iterator(), appearance, true);
		} else {
			appearance = new EdgeAppearanceContainerContext(themeInfo.getScopeContext()).getNode(appearanceName);
			addCommands(diagram.getEdges().iterator(), appearance, false);
		}
		// If no view matched, nothing runs and the result is cancelled instead of OK.
		if (isEmpty()) {
			return CommandResult.newCancelledCommandResult();
		}
		return super.doExecuteWithResult(progressMonitor, info);
	}

	private void addCommands(Iterator<?> views, IEclipsePreferences appearance, boolean recurse) {
		while (views.hasNext()) {
			View view = (View) views.next();
			// A view whose element type id is null never matches; elementTypeId itself must be
			// non-null here.
			if (elementTypeId.equals(themeInfo.findElementTypeId(view))) {
				add(new ApplyAppearanceToViewCommand(editingDomain, view, appearance, isShape));
			}
			if (recurse) {
				// The descent goes into the children of non-matching views too, so a matching
				// shape nested in an unmatched one is still found.
				addCommands(view.getChildren().iterator(), appearance, true);
			}
		}
	}
}
