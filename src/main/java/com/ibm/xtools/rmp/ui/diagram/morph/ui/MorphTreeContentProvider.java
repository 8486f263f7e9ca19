package com.ibm.xtools.rmp.ui.diagram.morph.ui;

import com.ibm.xtools.rmp.ui.diagram.morph.IMorphFromDiagramRules;
import com.ibm.xtools.rmp.ui.diagram.morph.IMorphRules;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class MorphTreeContentProvider
		implements ITreeContentProvider {

	/** are we doing a shape or connection morph? */
	protected boolean shapeMorph;

	/** a reference to the refactoring rules object */
	protected IMorphRules morphRules;

	/** the element type of the object we are swapping */
	private IElementType oldElementType;

	/** possible containers to do morph in (if shape morph) */
	protected List<EObject> containers;

	/** possible parent edit parts in which to do morph in (if shape morph) */
	protected List<IGraphicalEditPart> parentEditParts;

	/** the possible relationship we might want to morph (if link morph) */
	protected List<EObject> connections;

	/** the source edit parts for the connections (if link morph) */
	private List<IGraphicalEditPart> sourceEditParts;

	/** the target edit parts for the connectors (if link morph) */
	private List<IGraphicalEditPart> targetEditParts;

	/**
	 * Creates an MorphTreeContentProvider for shapes.
	 */
	public MorphTreeContentProvider(IElementType oldElementType, IMorphRules morphRules,
			List<EObject> containers, List<IGraphicalEditPart> parentEditParts) {
		assert (parentEditParts == null) || (morphRules instanceof IMorphFromDiagramRules);
		shapeMorph = true;
		this.oldElementType = oldElementType;
		this.morphRules = morphRules;
		this.containers = containers;
		this.parentEditParts = parentEditParts;
	}

	/**
	 * Creates an MorphTreeContentProvider for connections.
	 */
	public MorphTreeContentProvider(IElementType oldElementType, IMorphRules morphRules,
			List<EObject> connections) {
		shapeMorph = false;
		this.oldElementType = oldElementType;
		this.morphRules = morphRules;
		this.connections = connections;
	}

	/**
	 * Creates an MorphTreeContentProvider for connectors.
	 */
	public MorphTreeContentProvider(IElementType oldElementType, IMorphRules morphRules,
			List<IGraphicalEditPart> sourceEditParts, List<IGraphicalEditPart> targetEditParts, boolean lines) {
		shapeMorph = false;
		this.morphRules = morphRules;
		this.sourceEditParts = sourceEditParts;
		this.targetEditParts = targetEditParts;
	}

	/**
	 * Returns the element types of the given drawer that the old element type can be morphed
	 * into, followed by its sub drawers that have such children, or null if there are none.
	 * 
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement) {
		// should always be a MorphDrawer
		if (parentElement instanceof MorphDrawer) {
			
			List<IElementType> elTypes = ((MorphDrawer)parentElement).getElementTypes();
			List<MorphDrawer> subDrawers = ((MorphDrawer)parentElement).getSubDrawers();
			
			// compute the total number of children
			int size = 0;
			if (elTypes != null) {
				size = elTypes.size();
			}
			if (subDrawers != null) {
				size += subDrawers.size();
			}

			if (size > 0) {
				List<Object> resultChildren = new ArrayList<Object>(size);
				
				// maybe add any element types
				if (elTypes != null) {
					for (int i=0; i<elTypes.size(); i++) {
						if (canMorphInto(elTypes.get(i))) {
							resultChildren.add(elTypes.get(i));
						}
					}
				}
				
				// maybe add any sub drawers that have children
				if (subDrawers != null) {
					for (int i=0; i<subDrawers.size(); i++) {
						if (((shapeMorph && subDrawers.get(i).isShapeRelated()) || (!shapeMorph)) && hasChildren(subDrawers.get(i))) {
							resultChildren.add(subDrawers.get(i));
		}
	}
				}
				
				return resultChildren.isEmpty() ? null : resultChildren.toArray();
			}
		}

		return null;
	}
	
	protected boolean canMorphInto(IElementType elementType) {
		
		// check to see if the element type is valid
		if ((elementType == null) || (elementType == oldElementType)) {
			return false;
		}
		
		if (!filterOutBasedOnIsShape(shapeMorph, elementType)) {
			return false;
		}

		// check that the morph is allowed in every container
		if (shapeMorph) {
			if (containers != null) {
				Iterator iterator = containers.iterator();
				while (iterator.hasNext()) {
					EObject container = (EObject) iterator.next();
					if (!morphRules.isShapeMorphAllowedInContainer(container, oldElementType, elementType)) {
						return false;
					}
				}
			} else {
				Iterator iterator = parentEditParts.iterator();
				while (iterator.hasNext()) {
					IGraphicalEditPart targetEP = (IGraphicalEditPart) iterator.next();
					if (!((IMorphFromDiagramRules) morphRules).isShapeMorphAllowedInEditPart(targetEP, oldElementType, elementType)) {
						return false;
					}
				}
			}
		} else {
			
			// check to see if we can morph all of the connections
			if (connections != null) {
				Iterator iterator = connections.iterator();
				EObject oldConn;
				EObject connSource, connTarget;
				while (iterator.hasNext()) {
					oldConn = (EObject) iterator.next();

					EObject[] sourceAndTarget = morphRules.getMorphUtil().getRelationshipSourceAndTarget(oldConn);
					connSource = sourceAndTarget[0];
					connTarget = sourceAndTarget[1];

					if (!morphRules.isConnectionMorphAllowedInto(oldElementType, elementType, 
							connSource, connTarget)) {

						return false;
					}
				}
			} else {
				for (int i = 0; i < sourceEditParts.size(); i++) {
					IGraphicalEditPart sourceEP = sourceEditParts.get(i);
					IGraphicalEditPart targetEP = targetEditParts.get(i);

					if (!((IMorphFromDiagramRules) morphRules).isConnectorMorphAllowedInEditPart((IGraphicalEditPart) sourceEP.getParent(),
						null,
						elementType, sourceEP.resolveSemanticElement(),
						targetEP.resolveSemanticElement())) {
						return false;
					}
				}
			}
		}
		
		return true;
	}

	/**
	 * Override in subclasses to return false if the candidate for element type must be filtered out
	 * based on isShape status.
	 * @param shapeMorph
	 * @param elementType
	 * @return false if the element type must be filtered out
	 */
	protected boolean filterOutBasedOnIsShape(boolean shapeMorph, IElementType elementType) {
		return true;
	}

	/*
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element) {
		if (getChildren(element) != null) {
			return true;
		}
		return false;
	}

	/*
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) {
		Object[] elements = getChildren(inputElement);
		if (elements == null) {
			elements = new Object[0];
		}
		return elements;
	}

	/**
	 * Parents are not tracked by this provider.
	 */
	public Object getParent(Object element) {
		return null;
	}

	/*
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
	 *      java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// do nothing
	}

	/*
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
		// do nothing
	}
}
