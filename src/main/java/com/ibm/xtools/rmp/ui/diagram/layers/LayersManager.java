package com.ibm.xtools.rmp.ui.diagram.layers;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.InternalLayersManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.notation.Diagram;

public class LayersManager {

	/**
	 * One manager per diagram, shared by every editor open on that diagram. An entry leaves this
	 * map only through disposeInstance.
	 */
	static private Map<Diagram, LayersManager> layersManagers = new HashMap<Diagram, LayersManager>(4);

	private InternalLayersManager internalLayersManager;

	private LayersManager(Diagram diagram) {
		internalLayersManager = new InternalLayersManager(diagram);
	}
	public void initializeOptionalDiagramEditor(DiagramEditor diagramEditor){
		internalLayersManager.initializeOptionalDiagramEditor(diagramEditor);
	}
	/**
	 * Create an instance of the layers manager for the provided diagram
	 * 
	 * @param diagram
	 * @return a layers manager
	 */
	public static LayersManager createInstance(Diagram diagram) {
		// A null diagram is logged and nothing is registered.
		if (diagram == null) {
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.LAYER_GENERAL_FAILURE, "Cannot create a layers manager for a null diagram."); //$NON-NLS-1$
			return null;
		}

		LayersManager lm = layersManagers.get(diagram);
		// A repeated create is logged as an error but still returns the existing manager, without
		// running firstInit again.
		if (lm != null) {
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.LAYER_GENERAL_FAILURE,
					"The layer manager for " + diagram.getName() + " has already been created.  Returning the existing instance."); //$NON-NLS-1$ //$NON-NLS-2$
			return lm;
		}

		lm = new LayersManager(diagram);
        // The manager is registered before firstInit runs, so the map already holds it while it
        // initializes.
        layersManagers.put(diagram, lm);

		lm.internalLayersManager.firstInit();
        return lm;
	}

	/**
	 * Checks whether an instance of the layers manager exists for the supplied
	 * diagram. Returns <code>true</code> if the instance exists,
	 * <code>false</code> otherwise.
	 * 
	 * @param diagram
	 * @return true if the instance exists
	 */
	public static boolean hasInstance(Diagram diagram) {
		if (diagram == null) {
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.LAYER_GENERAL_FAILURE, "No layers manager instance exists for a null diagram."); //$NON-NLS-1$
			return false;
		}
		if (layersManagers.get(diagram) != null) {
			return true;
		}
		return false;
	}

	/**
	 * If the layers manager has already been created for the diagram then the
	 * instance will be returned, otherwise <code>null</code>.
	 * 
	 * @param diagram
	 * 
	 * @return an instance of the layers manager
	 */
	public static LayersManager getInstance(Diagram diagram) {
		if (diagram == null) {
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.LAYER_GENERAL_FAILURE, "Cannot obtain the layers manager instance exists for a null diagram."); //$NON-NLS-1$
			return null;
		}
		LayersManager lm = layersManagers.get(diagram);
		// The miss is logged and null is returned, so callers must check for null before use.
		if (lm == null) {
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.LAYER_GENERAL_FAILURE,
					"Cannot obtain the layers manager instance exists for " + diagram.getName() + ".  It has either been disposed or not yet been created."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return lm;
	}

	/**
	 * Dispose the instance of the layers manager. If multiple diagram editors
	 * are sharing the same layers manager, then only the diagram editor hint
	 * will be dereferenced from the layers manager. Once all diagram editors
	 * have been disposed, the layers manager will also be disposed.
	 * 
	 * 
	 * @param diagram
	 *            the diagram associated with the layers manager
	 * @param diagramEditorHint
	 *            the diagram editor that is being disposed
	 */
	public static void disposeInstance(Diagram diagram,
			DiagramEditor diagramEditorHint) {
		if (diagram == null) {
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.LAYER_GENERAL_FAILURE, "Cannot dispose a layers manager for a null diagram."); //$NON-NLS-1$
			return;
		}
		LayersManager lm = layersManagers.get(diagram);
		if (lm == null) {
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.LAYER_GENERAL_FAILURE,
					"The layer manager for " + diagram.getName() + " does not exist and does not need to be disposed."); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		Set<DiagramEditor> diagramEditors = lm.internalLayersManager.getDiagramEditors();
		// With more than one editor sharing this manager, only the hint editor is detached and the
		// manager stays registered. With one editor, none, or a null set, the manager is cleaned
		// up and dropped from the map, whatever editor the hint names.
		if(diagramEditors != null && diagramEditors .size() > 1){
			lm.internalLayersManager.removeDiagramEditor(diagramEditorHint);
			return;
		}
		// Cleanup runs before the map entry is removed. After that, a later createInstance for the
		// same diagram builds a new manager.
		lm.internalLayersManager.cleanup();
		layersManagers.remove(diagram);
	}

	/**
	 * Add a listener to layer changes
	 * 
	 * @param layerListener
	 *            a layer listener
	 */
	public void addListener(ILayerListener layerListener) {
		internalLayersManager.addListener(layerListener);
	}

	/**
	 * Remove the provided listener from the listener list
	 * 
	 * @param layerListener
	 *            a layer listener
	 */
	public void removeListener(ILayerListener layerListener) {
		internalLayersManager.removeListener(layerListener);
	}

	/**
	 * Returns the layers view
	 * 
	 * @return the layers view
	 */
	public ILayersView getLayersView() {
		if (internalLayersManager != null) {
			return internalLayersManager.getLayersView();
		}
		return null;
	}
}
