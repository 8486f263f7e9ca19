package com.ibm.xtools.rmp.ui.diagram.editparts;

import ilog.views.eclipse.graphlayout.labellayout.ILabelEditPart;
import ilog.views.eclipse.graphlayout.labellayout.IObstacleEditPart;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.gmf.runtime.notation.View;

public abstract class ShapeNodeEditPart
	extends org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart
	implements IObstacleEditPart
{
	/**
	 * Constructor
	 * @param view View that corresponds to the object model element for which the edit part
	 * is created.
	 */
	public ShapeNodeEditPart(View view)
	{
		super(view);
	}
	
	public Collection<ILabelEditPart> getLabels()
	{
		return Collections.emptyList();
	}
}
