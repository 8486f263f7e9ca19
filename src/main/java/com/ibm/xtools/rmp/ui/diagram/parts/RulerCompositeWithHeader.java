package com.ibm.xtools.rmp.ui.diagram.parts;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gef.ui.rulers.RulerComposite;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * The composite of a {@link DiagramGraphicalViewerWithHeader}: it holds the diagram
 * viewer's control and, while the viewer's "header$visibility" property is true, the
 * controls of a column header viewer above it and a row header viewer to its left, each as
 * thick as its strip of header items was when a header layout was last needed. The header
 * viewers share the diagram viewer's edit domain.
 */
public class RulerCompositeWithHeader extends RulerComposite {

	private static final String HEADER_VISIBILITY = "header$visibility"; //$NON-NLS-1$

	private DiagramGraphicalViewerWithHeader columnHeader;

	private DiagramGraphicalViewerWithHeader rowHeader;

	private boolean headerLayoutNeeded;

	private int columnHeaderHeight;

	private int rowHeaderWidth;

	public RulerCompositeWithHeader(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Holds the viewer's control, and shows or hides the headers as the viewer's
	 * "header$visibility" property says
	 */
	public void setGraphicalViewer(ScrollingGraphicalViewer viewer) {
		super.setGraphicalViewer(viewer);
		viewer.addPropertyChangeListener(event -> {
			if (HEADER_VISIBILITY.equals(event.getPropertyName())) {
				setHeaderVisibility(Boolean.TRUE.equals(event.getNewValue()));
			}
		});
		setHeaderVisibility(Boolean.TRUE.equals(viewer.getProperty(HEADER_VISIBILITY)));
	}

	/**
	 * @param needed
	 *            whether the next layout measures the header strips again
	 */
	public void setHeaderLayoutNeeded(boolean needed) {
		headerLayoutNeeded = needed;
	}

	private void setHeaderVisibility(boolean visible) {
		if (isDisposed() || visible == (columnHeader != null)) {
			return;
		}
		if (visible) {
			columnHeader = createHeader(true);
			rowHeader = createHeader(false);
		} else {
			columnHeader.getControl().dispose();
			rowHeader.getControl().dispose();
			columnHeader = null;
			rowHeader = null;
		}
		headerLayoutNeeded = true;
		layout(true);
	}

	private DiagramGraphicalViewerWithHeader createHeader(boolean isHorizontal) {
		DiagramGraphicalViewer diagramViewer = (DiagramGraphicalViewer) getGraphicalViewer();
		DiagramGraphicalViewerWithHeader header = new DiagramGraphicalViewerWithHeader(diagramViewer, isHorizontal);
		header.setEditDomain(diagramViewer.getEditDomain());
		header.createControl(this);
		((FigureCanvas) header.getControl()).setScrollBarVisibility(FigureCanvas.NEVER);
		header.setContents(diagramViewer.getContents().getModel());
		return header;
	}

	/** lays the column header above the diagram and the row header to its left */
	protected void doLayout() {
		if (headerLayoutNeeded) {
			columnHeaderHeight = columnHeader == null ? 0 : getStripSize(columnHeader).height;
			rowHeaderWidth = rowHeader == null ? 0 : getStripSize(rowHeader).width;
			headerLayoutNeeded = false;
		}
		Rectangle area = getClientArea();
		int top = columnHeader == null ? 0 : columnHeaderHeight;
		int left = rowHeader == null ? 0 : rowHeaderWidth;
		if (columnHeader != null) {
			columnHeader.getControl().setBounds(area.x + left, area.y, area.width - left, top);
			rowHeader.getControl().setBounds(area.x, area.y + top, left, area.height - top);
		}
		if (getGraphicalViewer() != null && getGraphicalViewer().getControl() != null) {
			getGraphicalViewer().getControl().setBounds(area.x + left, area.y + top, area.width - left,
				area.height - top);
		}
	}

	/** @return the size the header viewer's strip of items asks for */
	private static Dimension getStripSize(DiagramGraphicalViewerWithHeader header) {
		return ((GraphicalEditPart) header.getContents()).getContentPane().getPreferredSize();
	}

	/**
	 * @return the column header viewer, or <code>null</code> while the headers are hidden
	 */
	public DiagramGraphicalViewerWithHeader getColumnHeader() {
		return columnHeader;
	}

	/**
	 * @return the row header viewer, or <code>null</code> while the headers are hidden
	 */
	public DiagramGraphicalViewerWithHeader getRowHeader() {
		return rowHeader;
	}
}
