package com.ibm.xtools.rmp.ui.diagram.editparts;

import com.ibm.xtools.rmp.ui.diagram.editpolicies.DiagramPopupBarEditPolicyWithAnimation;
import com.ibm.xtools.rmp.ui.diagram.ilvlayout.PersistentLayoutSource;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.diagram.ui.figures.LabelLocator;
import org.eclipse.gmf.runtime.diagram.ui.layout.FreeFormLayoutEx;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Edit part for diagram views (and diagrams), the default edit part is replaced by this one to
 * specify the behavior of a diagram with regards to animation and layout.
 */
public class DiagramEditPart extends org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart
		implements IGrapherEditPart
{

	/** the layout source, associated to one graphical element */
	private ILayoutSource layoutSource;

	/**
	 * Creates a diagram edit part for view.
	 * 
	 * @param view
	 *            the diagram view
	 */
	public DiagramEditPart(View view)
	{
		super(view);
	}

	/**
	 * Creates the layout source for this diagram.
	 * 
	 * @return the layout source
	 */
	protected ILayoutSource createLayoutSource()
	{
		return new PersistentLayoutSource(this);
	}

	/**
	 * Activates this edit part. First, creates the associated layout source. Layout sources are
	 * responsible for defining how a graphical element should be laid out by graph layout
	 * algorithms. Then, calls {@link org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart
	 * #activate()}.
	 * 
	 */
	@Override
	public void activate()
	{
		layoutSource = createLayoutSource();
		super.activate();
	}

	/**
	 * Deactivates this edit part. First calls {@link org.eclipse.gmf.runtime.diagram.ui.editparts.
	 * GraphicalEditPart#deactivate()}, then disposes the layout source.
	 */
	@Override
	public void deactivate()
	{
		super.deactivate();
		if (layoutSource != null)
		{
			layoutSource.dispose();
			layoutSource = null;
		};
	}

	@Override
	protected void createDefaultEditPolicies()
	{
		super.createDefaultEditPolicies();
		installEditPolicy("PopupBarEditPolicy", new DiagramPopupBarEditPolicyWithAnimation()); //$NON-NLS-1$
	}

	@Override
	protected void addNotationalListeners()
	{
		super.addNotationalListeners();
		if(layoutSource instanceof PersistentLayoutSource)
		{
			PersistentLayoutSource layoutSource = (PersistentLayoutSource) this.layoutSource;
			addListenerFilter(
				"graphLayout", layoutSource, getDiagramView(), RMPNotationPackage.eINSTANCE.getLayoutStyle_GraphLayout()); //$NON-NLS-1$
			addListenerFilter(
				"linkLayout", layoutSource, getDiagramView(), RMPNotationPackage.eINSTANCE.getLayoutStyle_LinkLayout()); //$NON-NLS-1$
			addListenerFilter(
				"labelLayout", layoutSource, getDiagramView(), RMPNotationPackage.eINSTANCE.getLayoutStyle_LabelLayout()); //$NON-NLS-1$
		}

	}

	@Override
	protected void removeNotationalListeners()
	{
		if(layoutSource instanceof PersistentLayoutSource)
		{
			removeListenerFilter("graphLayout"); //$NON-NLS-1$
			removeListenerFilter("linkLayout"); //$NON-NLS-1$
			removeListenerFilter("labelLayout"); //$NON-NLS-1$
		}
		super.removeNotationalListeners();
	}

	@Override
	public Object getAdapter(Class adapter)
	{
		if(adapter == ILayoutSource.class)
		{
			return layoutSource;
		}
		return super.getAdapter(adapter);
	}

	/**
	 * Return {@code true} indicating this is the element for which this algorithm has been invoked.
	 * 
	 * @return true
	 */
	@Override
	public boolean isTopLevel()
	{
		return true;
	}

	@Override
	protected IFigure createFigure()
	{
		IFigure figure = super.createFigure();
		figure.setLayoutManager(new FreeFormLayoutEx()
		{

			/**
			 * @see org.eclipse.gmf.runtime.diagram.ui.layout.FreeFormLayoutEx#getConstraint(org.eclipse.draw2d.IFigure)
			 */
			@Override
			public Object getConstraint(IFigure figure)
			{
				Object constraint = super.getConstraint(figure);
				if(constraint instanceof LabelLocator)
				{
					LabelLocator labelLocator = (LabelLocator) constraint;
					return new Rectangle(labelLocator.getOffset(), labelLocator.getSize());
				}
				return super.getConstraint(figure);
			}
		});
		return figure;
	}
}
