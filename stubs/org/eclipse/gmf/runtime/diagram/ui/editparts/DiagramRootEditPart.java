/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart
 * (the GMF runtime is not served, see README): the root of a diagram viewer, the layer
 * manager found in the viewer's registry. Its figure holds the scalable layers (the
 * printable layers, with the contents' figure on the primary layer and the connections
 * above it, then the scaled feedback), then the handle and feedback layers. It keeps the
 * diagram's preferences hint.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ScalableFreeformLayeredPane;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;

public class DiagramRootEditPart extends AbstractGraphicalEditPart implements RootEditPart, LayerManager,
		IDiagramPreferenceSupport {

	private EditPartViewer viewer;

	private EditPart contents;

	private final Map<Object, IFigure> layers = new HashMap<Object, IFigure>();

	private PreferencesHint preferencesHint = PreferencesHint.USE_DEFAULTS;

	@Override
	protected IFigure createFigure() {
		IFigure root = new Figure();
		IFigure scalable = layer(root, LayerConstants.SCALABLE_LAYERS, new ScalableFreeformLayeredPane());
		IFigure printable = layer(scalable, "Printable Layers", new Figure()); //$NON-NLS-1$
		layer(printable, LayerConstants.PRIMARY_LAYER, new Figure());
		layer(printable, LayerConstants.CONNECTION_LAYER, new Figure());
		layer(scalable, LayerConstants.SCALED_FEEDBACK_LAYER, new Figure());
		layer(root, LayerConstants.HANDLE_LAYER, new Figure());
		layer(root, LayerConstants.FEEDBACK_LAYER, new Figure());
		return root;
	}

	private IFigure layer(IFigure parent, Object key, IFigure layer) {
		layer.setBounds(new Rectangle(0, 0, 4000, 4000));
		parent.add(layer);
		layers.put(key, layer);
		return layer;
	}

	public IFigure getLayer(Object key) {
		getFigure();
		return layers.get(key);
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
			contents.activate();
		}
	}

	@Override
	protected void addChildVisual(EditPart child, int index) {
		getLayer(LayerConstants.PRIMARY_LAYER).add(((AbstractGraphicalEditPart) child).getFigure());
	}

	@Override
	protected void removeChildVisual(EditPart child) {
		getLayer(LayerConstants.PRIMARY_LAYER).remove(((AbstractGraphicalEditPart) child).getFigure());
	}

	public PreferencesHint getPreferencesHint() {
		return preferencesHint;
	}

	public void setPreferencesHint(PreferencesHint hint) {
		preferencesHint = hint;
	}
}
