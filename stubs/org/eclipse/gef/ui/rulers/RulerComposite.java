/*
 * Stand-in for GEF's org.eclipse.gef.ui.rulers.RulerComposite (the GEF jar that is served
 * is too old for this plug-in, see README): the composite of a graphical viewer's control,
 * which it lays over its whole area; there are no rulers here.
 */
package org.eclipse.gef.ui.rulers;

import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

public class RulerComposite extends Composite {

	private ScrollingGraphicalViewer viewer;

	public RulerComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new Layout() {

			@Override
			protected org.eclipse.swt.graphics.Point computeSize(Composite composite, int wHint, int hHint, boolean flush) {
				return new org.eclipse.swt.graphics.Point(Math.max(wHint, 1), Math.max(hHint, 1));
			}

			@Override
			protected void layout(Composite composite, boolean flush) {
				doLayout();
			}
		});
	}

	public void setGraphicalViewer(ScrollingGraphicalViewer viewer) {
		this.viewer = viewer;
		layout(true);
	}

	protected ScrollingGraphicalViewer getGraphicalViewer() {
		return viewer;
	}

	/** lays the viewer's control over the whole area */
	protected void doLayout() {
		if (viewer != null && viewer.getControl() != null) {
			viewer.getControl().setBounds(getClientArea());
		}
	}
}
