/*
 * Stand-in for GMF's DiagramUIActionsPluginImages (the GMF runtime is not served, see
 * README): the images of the colour tool items. The art is GMF's and is not here: each
 * is a blank 16 by 16 image.
 */
package org.eclipse.gmf.runtime.diagram.ui.actions.internal.l10n;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

public final class DiagramUIActionsPluginImages {

	private DiagramUIActionsPluginImages() {
	}

	public static final ImageDescriptor DESC_FONT_COLOR = blank();

	public static final ImageDescriptor DESC_FONT_COLOR_DISABLED = blank();

	public static final ImageDescriptor DESC_LINE_COLOR = blank();

	public static final ImageDescriptor DESC_LINE_COLOR_DISABLED = blank();

	public static final ImageDescriptor DESC_FILL_COLOR = blank();

	public static final ImageDescriptor DESC_FILL_COLOR_DISABLED = blank();

	private static ImageDescriptor blank() {
		ImageData data = new ImageData(16, 16, 1, new PaletteData(new RGB[] {new RGB(255, 255, 255), new RGB(0, 0, 0)}));
		data.transparentPixel = 0;
		return ImageDescriptor.createFromImageDataProvider(zoom -> zoom == 100 ? data : null);
	}
}
