/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart
 * (the GMF runtime is not served, see README): the root of a diagram viewer. Its figure
 * is a viewport over its layers: the scaled layers, shown at the zoom of its zoom manager,
 * whose printable layers' primary layer holds the contents' figure and, above it, the
 * connection layer, then the scaled feedback layer; and above them the handle and
 * feedback layers. It is the viewer's layer manager, found in the viewer's registry. It
 * keeps the diagram's preferences hint, and reads the workspace viewer preferences of its
 * viewer.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayeredPane;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ScalableFreeformLayeredPane;
import org.eclipse.draw2d.Viewport;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.jface.preference.IPreferenceStore;

public class DiagramRootEditPart extends AbstractGraphicalEditPart implements RootEditPart, LayerManager,
		IDiagramPreferenceSupport {

	private EditPartViewer viewer;

	private EditPart contents;

	private PreferencesHint preferencesHint = PreferencesHint.USE_DEFAULTS;

	@Override
	protected IFigure createFigure() {
		Viewport viewport = new Viewport();
		layers = new FreeformLayeredPane();
		ScalableFreeformLayeredPane scaledLayers = createScaledLayers();
		layers.add(scaledLayers, LayerConstants.SCALABLE_LAYERS);
		layers.add(new FreeformLayer(), LayerConstants.HANDLE_LAYER);
		layers.add(new FreeformLayer(), LayerConstants.FEEDBACK_LAYER);
		viewport.add(layers);
		zoomManager = new ZoomManager(scaledLayers);
		return viewport;
	}

	@Override
	public RootEditPart getRoot() {
		return this;
	}

	@Override
	public EditPartViewer getViewer() {
		return viewer;
	}

	/** also registers the root as the viewer's layer manager */
	public void setViewer(EditPartViewer viewer) {
		this.viewer = viewer;
		viewer.getEditPartRegistry().put(LayerManager.ID, this);
	}

	public EditPart getContents() {
		return contents;
	}

	public void setContents(EditPart newContents) {
		if (contents != null) {
			contents.deactivate();
			removeChild(contents);
		}
		contents = newContents;
		if (contents != null) {
			addChild(contents, 0);
		}
	}

	private FreeformLayeredPane layers;

	private ZoomManager zoomManager;

	/**
	 * @return the layers shown at the zoom: the printable layers, which hold the primary and
	 *         connection layers, and the scaled feedback layer
	 */
	protected ScalableFreeformLayeredPane createScaledLayers() {
		ScalableFreeformLayeredPane scaledLayers = new ScalableFreeformLayeredPane();
		FreeformLayeredPane printableLayers = new FreeformLayeredPane();
		printableLayers.add(new FreeformLayer(), LayerConstants.PRIMARY_LAYER);
		printableLayers.add(new FreeformLayer(), LayerConstants.CONNECTION_LAYER);
		scaledLayers.add(printableLayers, LayerConstants.PRINTABLE_LAYERS);
		scaledLayers.add(new FreeformLayer(), LayerConstants.SCALED_FEEDBACK_LAYER);
		return scaledLayers;
	}

	public IFigure getLayer(Object key) {
		getFigure();
		return layers.getLayer(key);
	}

	@Override
	public IFigure getContentPane() {
		return getLayer(LayerConstants.PRIMARY_LAYER);
	}

	public ZoomManager getZoomManager() {
		getFigure();
		return zoomManager;
	}

	public PreferencesHint getPreferencesHint() {
		return preferencesHint;
	}

	public void setPreferencesHint(PreferencesHint hint) {
		preferencesHint = hint;
	}

	/** @return the workspace viewer preferences of the viewer's diagram, or <code>null</code> */
	public IPreferenceStore getWorkspaceViewerPreferences() {
		return viewer instanceof DiagramGraphicalViewer ? ((DiagramGraphicalViewer) viewer).getWorkspaceViewerPreferenceStore()
			: null;
	}
}
