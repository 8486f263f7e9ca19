/*
 * Runs a graph layout on a diagram inside an EMF transaction so the result can be undone and
 * redone. Each constructor wraps the model of the grapher or layout source in an inner
 * transactional command, and the public execute, undo and redo only delegate to that inner
 * command. Its doExecuteWithResult changes some layout settings for the run, brackets the work
 * with preLayout and postLayout on a PersistentLayoutSource, and takes either a performance path
 * or a normal path. The normal path aligns link routing, calls the inherited layout through
 * layout(), then sets manual routing on some tree links. The changed settings are restored
 * afterwards, so the only shared state is the inner command and the layout objects it touches.
 */
package com.ibm.xtools.rmp.ui.diagram.ilvlayout;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.GraphLayout;

import ilog.views.IlvPoint;
import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.gmf.commands.GMFPerformLayoutCommand;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphModel;
import ilog.views.eclipse.graphlayout.runtime.grid.IlvGridLayout;
import ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvHierarchicalLayout;
import ilog.views.eclipse.graphlayout.runtime.link.longlink.IlvLongLinkLayout;
import ilog.views.eclipse.graphlayout.runtime.link.shortlink.IlvShortLinkLayout;
import ilog.views.eclipse.graphlayout.runtime.tree.IlvTreeLayout;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import java.util.Collections;
import java.util.Enumeration;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.requests.ChangePropertyValueRequest;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Routing;
import org.eclipse.gmf.runtime.notation.RoutingStyle;
import org.eclipse.gmf.runtime.notation.View;

/**
 * GEF command whose inherited layout only ever runs inside the inner transactional command, never
 * directly from execute.
 */
public class RMPPerformLayoutCommand extends GMFPerformLayoutCommand {

	/**
	 * The transactional delegate used to add the layout transactional command
	 * to the operation history.
	 */
	private LayoutTransactionalCommand layoutTransactionalCommand;

	/**
	 * Constructor for RMPPerformLayoutCommand.
	 * 
	 * @param grapher
	 *            the IGrapherEditPart to layout.
	 */
	public RMPPerformLayoutCommand(IGrapherEditPart grapher) {
		// A layout built from a grapher alone is never treated as a selection layout.
		this(grapher, false);
	}
	
	/**
	 * With isSelection true, the inner command switches off layout of connected components for the
	 * run and restores it afterwards.
	 */
	public RMPPerformLayoutCommand(IGrapherEditPart grapher, boolean isSelection) {
		super(grapher);
		// The inner command is created only for an EObject model; otherwise the field stays null,
		// canExecute returns false, and execute, undo and redo do nothing.
		if (grapher.getModel() instanceof EObject) {
			// getLabel is called after super has run, so it reads the label set up by the
			// superclass.
			layoutTransactionalCommand = new LayoutTransactionalCommand(
					(EObject) grapher.getModel(), getLabel(), isSelection);
		}
	}

	/**
	 * Constructor for RMPPerformLayoutCommand.
	 * 
	 * @param layoutSource
	 *            the ILayoutSource to layout.
	 * @param layoutType
	 *            the type of the layout to perform.
	 */
	public RMPPerformLayoutCommand(ILayoutSource layoutSource, int layoutType) {
		super(layoutSource, layoutType);

		// Same rule as the grapher constructor: no inner command unless the model is an EObject.
		if (layoutSource.getModel() instanceof EObject) {
			layoutTransactionalCommand = new LayoutTransactionalCommand(
					(EObject) layoutSource.getModel(), getLabel(), false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		// Executing the inner command opens the transaction that the layout code, including the
		// call to layout(), runs in.
		if (layoutTransactionalCommand != null) {
			try {
				layoutTransactionalCommand.execute(new NullProgressMonitor(),
						null);
			} catch (ExecutionException e) {
				// Command.execute cannot throw a checked exception, so a failed transactional run
				// surfaces as an unchecked exception.
				throw new RuntimeException();
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	@Override
	public boolean canExecute() {
		// The superclass canExecute is not consulted; only the presence of the inner command
		// counts.
		if(layoutTransactionalCommand != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Perform the layout operation. Lets the inner transactional command run
	 * the layout of the superclass.
	 */
	private void layout() {
		// Reaches GMFPerformLayoutCommand.execute, bypassing this class's execute override, which
		// would only re-enter the inner command. It must be called from inside the inner command
		// so its model changes belong to that transaction.
		super.execute();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	@Override
	public boolean canUndo() {
		// Undo also depends on the inner command's own state, so it is false until that command
		// has executed and been recorded as undoable.
		if (layoutTransactionalCommand != null
				&& layoutTransactionalCommand.canUndo()) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	@Override
	public void redo() {
		// Redo replays the recorded transaction instead of running the layout again.
		if (layoutTransactionalCommand != null) {
			try {
				layoutTransactionalCommand.redo(new NullProgressMonitor(),
						null);
			} catch (ExecutionException e) {
				// Redo failures are logged rather than thrown, so the caller sees no error.
				UIDiagramPlugin.getInstance().getLog().log(
						new Status(IStatus.ERROR, UIDiagramPlugin
								.getPluginId(), "Layout Redo failed", e)); //$NON-NLS-1$
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		// Undo reverts the changes recorded by the inner command's transaction.
		if (layoutTransactionalCommand != null) {
			try {
				layoutTransactionalCommand.undo(new NullProgressMonitor(),
						null);
			} catch (ExecutionException e) {
				// As with redo, an undo failure is only logged.
				UIDiagramPlugin.getInstance().getLog().log(
						new Status(IStatus.ERROR, UIDiagramPlugin
								.getPluginId(), "Layout Undo failed", e)); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Implementation for the required behavior for the layout command to be
	 * undoable in the operation history.
	 * 
	 */
	private class LayoutTransactionalCommand extends
			AbstractTransactionalCommand {

		/**
		 * Copied from the outer constructor; decides whether connected-components layout is
		 * switched off during the run.
		 */
		private boolean isSelection;
		
		/**
		 * Constructor for LayoutTransactionalCommand.
		 * 
		 * @param eObject
		 *            the model.
		 * @param label
		 *            the action label.
		 */
		public LayoutTransactionalCommand(EObject eObject, String label, boolean isSelection) {
			// The editing domain is looked up from the model object, and the workspace files
			// holding that object are passed as the affected files of the operation.
			super(TransactionUtil.getEditingDomain(eObject), label, eObject instanceof EObject ? getWorkspaceFiles(eObject) : Collections
					.emptyList());
			this.isSelection = isSelection;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand#doExecuteWithResult(org.eclipse.core.runtime.IProgressMonitor,
		 *      org.eclipse.core.runtime.IAdaptable)
		 */
		@Override
		protected CommandResult doExecuteWithResult(
				IProgressMonitor monitor, IAdaptable info)
				throws ExecutionException {
			// These locals record settings changed before the layout, so the same settings can be
			// put back after it.
			boolean fixFreeformLayout = false;
			FreeformLayout layout = null;
			boolean connectedComponentsLayoutEnabled = false;
			
			// When the layout source is not a PersistentLayoutSource, every source-specific step
			// below is skipped and only the normal path runs.
			PersistentLayoutSource pls = getLayoutSource() instanceof PersistentLayoutSource ? (PersistentLayoutSource)getLayoutSource() : null;
			
			// Disable the freeform layout positive coordinates option during
			// the layout.
			if (getLayoutSource().getEditPart().getContentPane()
					.getLayoutManager() instanceof FreeformLayout) {
				layout = (FreeformLayout) getLayoutSource().getEditPart()
						.getContentPane().getLayoutManager();
				// Records whether positive coordinates were on, so the restore at the end
				// re-enables them only if this method turned them off.
				fixFreeformLayout = layout.isPositiveCoordinates();
				if (fixFreeformLayout)
					layout.setPositiveCoordinates(false);
			}
			
			
			// Only for a selection layout whose graph layout supports it: the current
			// connected-components setting is saved, disabled here and restored after postLayout.
			if (pls != null && pls.getGraphLayout().supportsLayoutOfConnectedComponents()
					&& isSelection) {
				connectedComponentsLayoutEnabled =  pls.getGraphLayout()
						.isLayoutOfConnectedComponentsEnabled();
				pls.getGraphLayout()
						.setLayoutOfConnectedComponentsEnabled(
								false);
			}

			// inform the link layout that performLayout will be called
			if (pls != null) {
				// preLayout and postLayout bracket both the performance path and the normal path.
				pls.preLayout();
			}

            // True only when the graph layout's property, keyed by the literal's name, is that
            // same literal object, since the comparison is by reference.
            boolean perfromanceLayout = (pls != null && (pls.getGraphLayout().getProperty(GraphLayout.PERFORMANCE_ENHANCED_LITERAL.getName())) == GraphLayout.PERFORMANCE_ENHANCED_LITERAL ? true : false); 
            //Use performance mode if enabled in the preferences
            if (pls != null && getLayoutType() <= 0 && (UIDiagramPlugin.getInstance().getPreferenceStore().getBoolean("LayoutPerformance")|| perfromanceLayout)) //$NON-NLS-1$
			{ 
				// The performance path needs a PersistentLayoutSource and a layout type of zero or
				// less. Link styles are reset from the routing of each link only when the layout
				// property asks for it, not when the preference alone does.
				if(perfromanceLayout)
					initDefaultLayout(pls.getGraphLayout());
				// This path skips updateRouting and updateNonTreeLinksRouting.
				executeLayoutInPerformanceMode(pls
						.getGraphLayout());
			} 
            else {
                //Update the links routing style
				updateRouting();

				// do layout
				layout();

				// Set manual routing on straight tree links
				updateNonTreeLinksRouting();
			}

			// inform the link layout that performLayout has been executed
			if (pls != null) {
				// Called even when the performance layout swallowed an exception.
				pls.postLayout();
			}
			// Restores the value saved before the layout, under the same conditions that made it
			// change.
			if (pls != null && pls.getGraphLayout()
					.supportsLayoutOfConnectedComponents()
					&& isSelection) {
				pls.getGraphLayout()
						.setLayoutOfConnectedComponentsEnabled(
								connectedComponentsLayoutEnabled);
			}

			// Enable the Freeform layout positive coordinates.
			if (fixFreeformLayout)
				layout.setPositiveCoordinates(fixFreeformLayout);

			// Allow the Eclipse history to stack this command,
			// that is, allow this command to be undone.
			return new CommandResult(Status.OK_STATUS);
		}
		
		/**
		 * Perform the layout operation using a temporary GraphModel used only
		 * for performance.
		 * 
		 * @param layout
		 */
		private void executeLayoutInPerformanceMode(IlvGraphLayout layout) {
			// With a null layout nothing runs, not even the fallback layout().
			if (layout != null) {
				boolean connectedComponentLayout = false;
				boolean stairCaseElimination = false;
				boolean removeNonOrthogonalBends = false;
				Command performanceCommand = null;
				/*
				 * disable the layout of connected components during the
				 * temporary layout
				 */
				if (layout.supportsLayoutOfConnectedComponents()) {
					connectedComponentLayout = layout
							.isLayoutOfConnectedComponentsEnabled();
					layout.setLayoutOfConnectedComponentsEnabled(false);
				}
				/*
				 * disable the elimination of staircases and non
				 * orthogonal bendings before temporary layout and re-enable
				 * it after
				 */
				if (layout instanceof IlvHierarchicalLayout) {
					IlvHierarchicalLayout hl = (IlvHierarchicalLayout) layout;
					// The names are crossed: stairCaseElimination holds the nonorthogonal-bend
					// setting and removeNonOrthogonalBends holds the staircase setting. Each is
					// written back to the setter it was read from, so the values round-trip
					// correctly.
					stairCaseElimination = hl
							.isNonorthogonalBendEliminationEnabled();
					removeNonOrthogonalBends = hl
							.isOrthogonalStairCaseEliminationEnabled();
					hl.setNonorthogonalBendEliminationEnabled(false);
					hl.setOrthogonalStairCaseEliminationEnabled(false);
				}
				// Only an RMPGraphModel gets the temporary performance run; any other model falls
				// back to the normal inherited layout.
				if (layout.getGraphModel() instanceof RMPGraphModel) {
					RMPGraphModel graphModel = (RMPGraphModel) layout
							.getGraphModel();
					// The flag stays set while performLayout and createChangecommand run, which
					// turn the computed layout into a single command.
					graphModel.performance = true;
					try {
						// Any exception from the layout or from building the command is caught, so
						// performanceCommand stays null and no positions change.
						layout.performLayout(true, true,
								false);
						performanceCommand = graphModel
								.createChangecommand();
					} catch (Exception e) {
						// do nothing
					}
					// The flag is reset and the model cleaned whether or not the layout failed,
					// because the exception was caught above.
					graphModel.performance = false;
					graphModel.clean();
					if (performanceCommand != null) {
						// The collected changes are applied only after cleanup, inside the current
						// transaction.
						performanceCommand.execute();
					}
				} else {
					layout();
				}
				
				/*
				 * re-enable the layout of connected components
				 */
				if (layout.supportsLayoutOfConnectedComponents()) {
					// Restores the connected-components value saved before the temporary layout.
					layout.setLayoutOfConnectedComponentsEnabled(connectedComponentLayout);
				}
				/*
				 * re-enable the elimination of staircases and non orthogonal
				 * bendings
				 */
				if (layout instanceof IlvHierarchicalLayout) {
					IlvHierarchicalLayout hl = (IlvHierarchicalLayout) layout;
					hl
							.setNonorthogonalBendEliminationEnabled(stairCaseElimination);
					hl
							.setOrthogonalStairCaseEliminationEnabled(removeNonOrthogonalBends);
				}
			}
		}
		
		/**
		 * Initialize the layout using the default links styles
		 * 
		 * @param graphLayout
		 */
		private void initDefaultLayout(IlvGraphLayout graphLayout) {
			// The links enumeration is fetched once and consumed by whichever type branch applies.
			if (graphLayout != null) {
				Enumeration<ConnectionEditPart> links = graphLayout
						.getGraphModel().getLinks();
				// Hierarchical layout: a link with MANUAL routing gets link style 3, and any other
				// routing gets 2.
				if (graphLayout instanceof IlvHierarchicalLayout) {
					IlvHierarchicalLayout hierarchicalLayout = (IlvHierarchicalLayout) graphLayout;
					while (links.hasMoreElements()) {
						ConnectionEditPart link = links.nextElement();
						Object model = link.getModel();
						// Links whose model is not a View keep whatever style the layout already
						// had.
						if (model instanceof View) {
						hierarchicalLayout
								.setLinkStyle(
										link,
										Routing.MANUAL_LITERAL == ViewUtil
												.getStructuralFeatureValue(
														(View) model,
														NotationPackage.Literals.ROUTING_STYLE__ROUTING) ? 3
												: 2);
						}
					}
				}
				// Tree layout: a link with MANUAL routing gets link style 1, and any other routing
				// gets 2.
				if (graphLayout instanceof IlvTreeLayout) {
					IlvTreeLayout treeLayout = (IlvTreeLayout) graphLayout;
					while (links.hasMoreElements()) {
						ConnectionEditPart link = links.nextElement();
						Object model = link.getModel();
						if (model instanceof View) {
						treeLayout
								.setLinkStyle(
										link,
										Routing.MANUAL_LITERAL == ViewUtil
												.getStructuralFeatureValue(
														(View) model,
														NotationPackage.Literals.ROUTING_STYLE__ROUTING) ? 1
												: 2);
						}
					}
				}
			}
		}

		/**
		 * Update the routing style of all the links to match the link style
		 * of the layout, and turn off obstruction avoidance and closest
		 * distance routing.
		 */
		private void updateRouting() {
			// Without a PersistentLayoutSource, or with a grid graph layout, no routing changes
			// are made.
			PersistentLayoutSource pls = getLayoutSource() instanceof PersistentLayoutSource ? (PersistentLayoutSource)getLayoutSource() : null;
			if (pls != null
					&& !(pls.getGraphLayout() instanceof IlvGridLayout)) { // Grid
				// layout
				// moves
				// nodes
				// to
				// grid
				// positions
				// so
				// there
				// isn't
				// any
				// need
				Routing routing = Routing.MANUAL_LITERAL;

				// Routing starts as MANUAL and becomes RECTILINEAR only when the deciding layout's
				// global link style is 2. The link layout decides when one exists; otherwise the
				// graph layout decides. For example, a short-link layout with style 2 gives
				// RECTILINEAR, while a long-link layout with another style keeps MANUAL.
				if (pls.getLinkLayout() != null) {
					if (pls.getLinkLayout() instanceof IlvHierarchicalLayout) {
						int linkStyle = ((IlvHierarchicalLayout) pls
								.getLinkLayout()).getGlobalLinkStyle();
						if (linkStyle == 2)
							routing = Routing.RECTILINEAR_LITERAL;
					} else if (pls.getLinkLayout() instanceof IlvShortLinkLayout) {
						int linkStyle = ((IlvShortLinkLayout) pls
								.getLinkLayout()).getGlobalLinkStyle();
						if (linkStyle == 2) {
							routing = Routing.RECTILINEAR_LITERAL;
						}
					} else if (pls.getLinkLayout() instanceof IlvLongLinkLayout) {
						int linkStyle = ((IlvLongLinkLayout) pls.getLinkLayout())
								.getGlobalLinkStyle();
						if (linkStyle == 2) {
							routing = Routing.RECTILINEAR_LITERAL;
						}
					}
				} else {
					if (pls.getGraphLayout() instanceof IlvHierarchicalLayout) {
						int linkStyle = ((IlvHierarchicalLayout) pls
								.getGraphLayout()).getGlobalLinkStyle();
						if (linkStyle == 2)
							routing = Routing.RECTILINEAR_LITERAL;
					} else if (pls.getGraphLayout() instanceof IlvTreeLayout) {
						int linkStyle = ((IlvTreeLayout) pls.getGraphLayout())
								.getGlobalLinkStyle();
						// Besides choosing RECTILINEAR, this turns on link categorizing in the
						// tree layout, and that setting is not reverted afterwards.
						if (linkStyle == 2) {
							((IlvTreeLayout) pls.getGraphLayout())
									.setCategorizingLinks(true);
							routing = Routing.RECTILINEAR_LITERAL;
						}
					}
				}

				// Every link in the graph layout's model is compared with the chosen routing,
				// whether or not it is a tree link.
				Enumeration links = pls.getGraphLayout().getGraphModel()
						.getLinks();
				while (links.hasMoreElements()) {
					ConnectionEditPart connectionEP = (ConnectionEditPart) links
							.nextElement();
					// Get the structure of the link in order to check its
					// current routing style.
					if (connectionEP.getModel() instanceof View) {
					View view = (View) connectionEP.getModel();
					RoutingStyle routingStyle = (RoutingStyle) view
							.getStyle(NotationPackage.Literals.ROUTING_STYLE);

					// Skip if there is no style
					if (routingStyle == null) {
						// A link with no routing style is left as it is.
						continue;
					}

					// One compound command per link gathers up to three property changes: routing,
					// obstruction avoidance and closest distance.
					CompoundCommand cc = new CompoundCommand();

					// A routing change is requested only when the link's current routing differs
					// from the chosen value.
					if (routingStyle.getRouting() != routing) {
						ChangePropertyValueRequest request = new ChangePropertyValueRequest(
								PackageUtil
										.getDisplayName(NotationPackage.eINSTANCE
												.getRoutingStyle_Routing()),
								PackageUtil
										.getID(NotationPackage.eINSTANCE
												.getRoutingStyle_Routing()),
								routing);

						// A null or non-executable command is dropped silently, so that property
						// keeps its old value.
						Command cmd = connectionEP.getCommand(request);

						if (cmd != null && cmd.canExecute()) {
							cc.add(cmd);
						}
					}

					// Obstruction avoidance is switched off so it does not override the layout's
					// routing.
					if (routingStyle.isAvoidObstructions()) {
						ChangePropertyValueRequest request = new ChangePropertyValueRequest(
								PackageUtil
										.getDisplayName(NotationPackage.eINSTANCE
												.getRoutingStyle_AvoidObstructions()),
								PackageUtil
										.getID(NotationPackage.eINSTANCE
												.getRoutingStyle_AvoidObstructions()),
								Boolean.valueOf(false));

						Command cmd = connectionEP.getCommand(request);

						if (cmd != null && cmd.canExecute()) {
							cc.add(cmd);
						}
					}

					// Closest-distance routing is switched off the same way.
					if (routingStyle.isClosestDistance()) {
						ChangePropertyValueRequest request = new ChangePropertyValueRequest(
								PackageUtil
										.getDisplayName(NotationPackage.eINSTANCE
												.getRoutingStyle_ClosestDistance()),
								PackageUtil
										.getID(NotationPackage.eINSTANCE
												.getRoutingStyle_ClosestDistance()),
								Boolean.valueOf(false));

						Command cmd = connectionEP.getCommand(request);

						if (cmd != null && cmd.canExecute()) {
							cc.add(cmd);
						}
					}

					// Update the links styles
					if (!cc.isEmpty() && cc.canExecute()) {
						// Runs inside the current transaction, so undoing the layout also undoes
						// these style changes.
						cc.execute();
					}
					}
				}
			}
		}

		/**
		 * After an orthogonal tree layout without a link layout, set the
		 * routing of the links made of two distinct points to manual.
		 */
		private void updateNonTreeLinksRouting() {
			PersistentLayoutSource pls = getLayoutSource() instanceof PersistentLayoutSource ? (PersistentLayoutSource)getLayoutSource() : null;
			// Applies only to a tree graph layout with no separate link layout and global link
			// style 2, which is the case in which updateRouting chose RECTILINEAR.
			if (pls != null && pls.getGraphLayout() instanceof IlvTreeLayout) {
				if (pls.getLinkLayout() == null) {
					IlvTreeLayout treeLayout = (IlvTreeLayout) pls
							.getGraphLayout();
					if (treeLayout.getGlobalLinkStyle() == 2) {
						IlvGraphModel graphModel = treeLayout.getGraphModel();
						Enumeration treeLinks = graphModel.getLinks();
						while (treeLinks.hasMoreElements()) {	
							ConnectionEditPart connectionEP = (ConnectionEditPart) treeLinks
									.nextElement();
							IlvPoint[] points = graphModel
									.getLinkPoints(connectionEP);

							// Runs after the layout, so the points are the new ones. A link from
							// (0,0) to (0,50) becomes MANUAL; a link with two equal points, or
							// with three or more points, keeps its routing.
							if ((points.length == 2)
									&& ((points[0].x != points[1].x) || (points[0].y != points[1].y))) {
								ChangePropertyValueRequest request = new ChangePropertyValueRequest(
										PackageUtil
												.getDisplayName(NotationPackage.eINSTANCE
														.getRoutingStyle_Routing()),
										PackageUtil
												.getID(NotationPackage.eINSTANCE
														.getRoutingStyle_Routing()),
										Routing.MANUAL_LITERAL);

								Command cmd = connectionEP.getCommand(request);

								if (cmd != null && cmd.canExecute()) {
									// Executed directly, inside the transaction of the enclosing
									// command.
									cmd.execute();
								}
							}
						}
					}
				}
			}

		}
		
	}

}
