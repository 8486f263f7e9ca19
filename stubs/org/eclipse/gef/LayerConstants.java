/*
 * Stand-in for GEF's org.eclipse.gef.LayerConstants (the GEF jar that is served is too
 * old for this plug-in, see README): the keys of a viewer's layers.
 */
package org.eclipse.gef;

public interface LayerConstants {

	String PRIMARY_LAYER = "Primary Layer"; //$NON-NLS-1$

	String CONNECTION_LAYER = "Connection Layer"; //$NON-NLS-1$

	String SCALABLE_LAYERS = "Scalable Layers"; //$NON-NLS-1$

	String PRINTABLE_LAYERS = "Printable Layers"; //$NON-NLS-1$

	String SCALED_FEEDBACK_LAYER = "Scaled Feedback Layer"; //$NON-NLS-1$

	String HANDLE_LAYER = "Handle Layer"; //$NON-NLS-1$

	String FEEDBACK_LAYER = "Feedback Layer"; //$NON-NLS-1$
}
