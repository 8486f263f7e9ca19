/*
 * A GMF shape compartment edit part that also acts as an IGrapherEditPart and owns an
 * ILayoutSource, which it creates on activation and disposes on deactivation. getAdapter exposes
 * that source. When the source is a PersistentLayoutSource, listener filters on the notation
 * view's graph, link and label layout style features are tied to the source. The nested container
 * edit policy wraps arrange-selection requests in a command that installs a new
 * PersistentLayoutSource for the inherited arrange, then disposes it and restores the previous
 * source.
 */
package com.ibm.xtools.rmp.ui.diagram.editparts;

import com.ibm.xtools.rmp.ui.diagram.ilvlayout.PersistentLayoutSource;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ContainerEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.requests.ArrangeRequest;
import org.eclipse.gmf.runtime.notation.View;

public class ShapeCompartmentEditPart extends org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart
	implements IGrapherEditPart {
	
	/**
	 * Null while the part is inactive, so getAdapter returns null for ILayoutSource then.
	 */
	private ILayoutSource layoutSource;
	
	public static class SwimLaneCompartmentContainerEditPolicy extends ContainerEditPolicy {

		protected Command getArrangeCommand(ArrangeRequest request) {
	        final ShapeCompartmentEditPart ep = (ShapeCompartmentEditPart) getHost();
			final ArrangeRequest req = request;
			// Only these three arrange request types get the temporary source; every other type
			// goes straight to the inherited arrange command.
			if ("arrangeSelectionAction".equals(request.getType()) //$NON-NLS-1$
					|| "toolbarArrangeSelectionAction".equals(request.getType()) //$NON-NLS-1$
					|| "arrange_deferred" == request.getType()) { //$NON-NLS-1$
				
				// arrange with a temporary layout source installed on the compartment
				return new Command() {
					public void execute() {
						// Saved so the compartment's own source can be reinstalled once the
						// temporary one is disposed.
						ILayoutSource original = ep.getLayoutSource();
						ILayoutSource ls = createFakeLayoutSource(ep);
						ep.setLayoutSource(ls);
						ls.initialize();
						// Built only after the temporary source is installed and initialized, so
						// the inherited arrange command is created while that source is in place.
						Command cmd = SwimLaneCompartmentContainerEditPolicy.super.getArrangeCommand(req);
						if (cmd != null && cmd.canExecute()) {
							cmd.execute();
						}
						// Runs even when the inherited command was null or not executable, so the
						// temporary source is never left installed in those cases.
						ls.dispose();
						ep.setLayoutSource(original);
					};
					
					public boolean canExecute() {
						// Builds a separate inherited command without installing the temporary
						// source.
						Command cmd = SwimLaneCompartmentContainerEditPolicy.super.getArrangeCommand(req);
						return cmd != null && cmd.canExecute();
					}
				};
			}
			
			return super.getArrangeCommand(request);
		}

		protected ILayoutSource createFakeLayoutSource(ShapeCompartmentEditPart ep) {
			return new PersistentLayoutSource(ep);
		}
		
	}

	public ShapeCompartmentEditPart(View view) {
		super(view);
	}
	
	protected ILayoutSource createLayoutSource() {
		return new PersistentLayoutSource(this);
	}
	
	@Override
	public void activate() {
		// Created before super.activate() so the source already exists when activation registers
		// notational listeners.
		if (layoutSource == null) {
			layoutSource = createLayoutSource();
		}
		super.activate();
	}
	
	@Override
	public void deactivate() {
		// Super runs first so removeNotationalListeners still finds a PersistentLayoutSource and
		// drops its filters before the source is disposed and nulled.
		super.deactivate();
		if (layoutSource != null) {
			layoutSource.dispose();
			layoutSource = null;
		}
	}
		
	@Override
	protected void addNotationalListeners() {
		super.addNotationalListeners();
		
		addLayoutSourceListeners();
	}

	protected void addLayoutSourceListeners() {
			// A null source or any other source type gets no filters.
			if (! (layoutSource instanceof PersistentLayoutSource)) {
				return;
			}
			
			PersistentLayoutSource layoutSource = (PersistentLayoutSource) this.layoutSource;
			EObject notation = getNotationView();
			
			// These keys must match the ones removed in removeLayoutSourceListeners.
			addListenerFilter("graphLayout", layoutSource, //$NON-NLS-1$
					notation, RMPNotationPackage.eINSTANCE.getLayoutStyle_GraphLayout());
			addListenerFilter("linkLayout", layoutSource, //$NON-NLS-1$
					notation, RMPNotationPackage.eINSTANCE.getLayoutStyle_LinkLayout());
			addListenerFilter("labelLayout", layoutSource, //$NON-NLS-1$
					notation, RMPNotationPackage.eINSTANCE.getLayoutStyle_LabelLayout());
	}
	
	@Override
	protected void removeNotationalListeners() {
		// Removed before super while layoutSource is still set, so the type check below passes.
		removeLayoutSourceListeners();
		super.removeNotationalListeners();
	}
	
	protected void removeLayoutSourceListeners() {
			if (!(layoutSource instanceof PersistentLayoutSource)) {
				return;
			}
			
			removeListenerFilter("graphLayout"); //$NON-NLS-1$
			removeListenerFilter("linkLayout"); //$NON-NLS-1$
			removeListenerFilter("labelLayout"); //$NON-NLS-1$
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Object getAdapter(Class adapter) {
		if (adapter == ILayoutSource.class) {
			return layoutSource;
		}
		
		return super.getAdapter(adapter);
	}
	
	@Override
	public boolean isTopLevel() {
		return false;
	}

	protected ILayoutSource getLayoutSource() {
		return layoutSource;
	}
	
	/**
	 * Swaps the reference only; the previous source is not disposed here.
	 */
	protected void setLayoutSource(ILayoutSource layoutSource) {
		this.layoutSource = layoutSource;
	}
}
