package com.ibm.xtools.rmp.ui.diagram.ilvlayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.IGrapherEditPart;

public class TranslatedGraphModel extends RMPGraphModel {

	private IlvPoint translate = new IlvPoint();

	/**
	 * Constructor for TranslatedGraphModel.
	 * 
	 * @param grapher
	 *            the IGrapherEditPart associated to this model.
	 */
	public TranslatedGraphModel(IGrapherEditPart grapher) {
		super(grapher);
	}

	/**
	 * Sets the translate parameter.
	 * 
	 * @param dx
	 *            the x parameter.
	 * @param dy
	 *            the y parameter.
	 */
	public void setTranslate(float dx, float dy) {
		translate = new IlvPoint(dx, dy);
	}

	/**
	 * Returns the translate parameter.
	 * 
	 * @return the translate parameter.
	 */
	protected IlvPoint getTranslate() {
		return translate;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ilog.views.eclipse.graphlayout.runtime.IlvGraphModel#getLinkPoints(java.lang.Object)
	 */
	public IlvPoint[] getLinkPoints(Object link) {
		IlvPoint[] points = super.getLinkPoints(link);
		for (int i = 0; i < points.length; i++) {
			points[i].translate(-getTranslate().x, -getTranslate().y);
		}
		return points;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see RMPGraphModel#boundingBoxOfNode(java.lang.Object)
	 */
	protected IlvRect boundingBoxOfNode(Object node) {
		IlvRect rect = super.boundingBoxOfNode(node);
		rect.translate(-getTranslate().x, -getTranslate().y);
		return rect;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ilog.views.eclipse.graphlayout.runtime.IlvGraphModel#moveNode(java.lang.Object,
	 *      float, float, boolean)
	 */
	public void moveNode(Object node, float x, float y, boolean fixed) {
		super.moveNode(node, x + getTranslate().x, y + getTranslate().y, fixed);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ilog.views.eclipse.graphlayout.runtime.IlvGraphModel#reshapeLink(java.lang.Object,
	 *      ilog.views.IlvPoint, ilog.views.IlvPoint[], int, int,
	 *      ilog.views.IlvPoint, boolean)
	 */
	public void reshapeLink(Object link, IlvPoint fromPoint,
			IlvPoint[] points, int fromIndex, int toIndex, IlvPoint toPoint,
			boolean update) {
		IlvPoint pt1 = fromPoint != null ? new IlvPoint(fromPoint) : null;
		if (pt1 != null)
			pt1.translate(getTranslate().x, getTranslate().y);
		IlvPoint[] newPoints = points != null ? new IlvPoint[points.length]
				: null;
		if (newPoints != null) {
			for (int i = 0; i < points.length; i++) {
				if (points[i] != null) {
					IlvPoint pt = new IlvPoint(points[i]);
					pt.translate(getTranslate().x, getTranslate().y);
					newPoints[i] = pt;
				} else {
					newPoints[i] = null;
				}
			}
		}
		IlvPoint pt2 = toPoint != null ? new IlvPoint(toPoint) : null;
		if (pt2 != null)
			pt2.translate(getTranslate().x, getTranslate().y);
		super.reshapeLink(link, pt1, newPoints, fromIndex, toIndex, pt2, update);
	}

}
