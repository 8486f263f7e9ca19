/*
 * Extends the rendered diagram root so that the view-headers preference is copied onto the viewer
 * as a header visibility property. On activation, one listener is registered with both the
 * workspace viewer preferences and the preferences-hint store, and on deactivation it is removed
 * from both. A change to that key sets the viewer property to the new value. The scaled layers
 * also get a feedback layer when the superclass did not create one.
 */
package com.ibm.xtools.rmp.ui.diagram.editparts;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.ScalableFreeformLayeredPane;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gmf.runtime.diagram.ui.render.editparts.RenderedDiagramRootEditPart;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class RenderedDiagramRootEditPartWithHeader extends
		RenderedDiagramRootEditPart {

	private class PreferenceStoreListener implements IPropertyChangeListener {

		/**
		 * Forwards every event to handlePreferenceStorePropertyChanged, which subclasses may
		 * override.
		 */
		public void propertyChange(PropertyChangeEvent event) {
			handlePreferenceStorePropertyChanged(event);
		}

	}

	protected void handlePreferenceStorePropertyChanged(PropertyChangeEvent event) {
		// Other keys are ignored, and the new value is passed to the viewer as it arrived, without
		// any conversion.
		if ("rulergrid.viewheaders".equals(event.getProperty())) { //$NON-NLS-1$
			getViewer().setProperty(
					"header$visibility", //$NON-NLS-1$
					event.getNewValue());
		}

	}

	/**
	 * Constructs this part with the default measurement unit
	 */
	public RenderedDiagramRootEditPartWithHeader() {
		super();
	}

	/**
	 * Constructs this edit part with the specified measurement unit value
	 * 
	 * @param mu
	 *            MeasurementUnit value for this part
	 * @see MeasurementUnit
	 */
	public RenderedDiagramRootEditPartWithHeader(MeasurementUnit mu) {
		super(mu);
	}

	/**
	 * A single instance is shared by both stores, so the removals in deactivate match the
	 * additions in activate.
	 */
	private PreferenceStoreListener listener = new PreferenceStoreListener();

	protected void initPreferenceStoreListener() {
		IPreferenceStore store = getPreferencesHint()
				.getPreferenceStore();
		store.addPropertyChangeListener(listener);
	}

	protected void removePreferenceStoreListener() {
		IPreferenceStore store = getPreferencesHint()
				.getPreferenceStore();
		store.removePropertyChangeListener(listener);
	}

	public void activate() {
		super.activate();
		// The workspace preferences may be absent, in which case only the preferences-hint store
		// is watched.
		if (getWorkspaceViewerPreferences() != null) {
			getWorkspaceViewerPreferences().addPropertyChangeListener(listener);
		}
		initPreferenceStoreListener();
	}

	public void deactivate() {
		if (getWorkspaceViewerPreferences() != null) {
			getWorkspaceViewerPreferences().removePropertyChangeListener(
					listener);
		}
		removePreferenceStoreListener();
		super.deactivate();
	}

	protected ScalableFreeformLayeredPane createScaledLayers() {
		ScalableFreeformLayeredPane layers = super.createScaledLayers();

		// The layer is added only when it is missing, so looking it up by this key returns a layer
		// afterwards.
		if (layers.getLayer(LayerConstants.SCALED_FEEDBACK_LAYER) == null) {
			layers.add(new FreeformLayer(),
					LayerConstants.SCALED_FEEDBACK_LAYER);
		}

		return layers;
	}

}
