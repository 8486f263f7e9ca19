/*
 * Provides a toolbar drop-down item that applies a named shape or edge appearance to the selected
 * diagram parts. The selection decides the mode: calculateEnabled enables the item only when every
 * selected part is a shape or every one is a connector. It also sets applyOnShapes and swaps the
 * tool item icon to match. A plain click reapplies the last appearance for the current mode, and
 * the arrow opens a popup whose choice becomes the new last name. doRun builds one command per
 * selected part and runs them as a single composite, then refreshes the thumbnail only when
 * changeImage says the chosen name changed.
 */
package com.ibm.xtools.rmp.ui.diagram.actions;

import com.ibm.xtools.rmp.ui.diagram.dialogs.ThemeOrAppearanceListPopup;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.internal.themes.EdgeAppearanceContainerContext;
import com.ibm.xtools.rmp.ui.diagram.internal.themes.ShapeAppearanceContainerContext;
import com.ibm.xtools.rmp.ui.diagram.themes.Appearance;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyAppearanceToViewCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.SampleImage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPage;

public abstract class AbstractApplyAppearanceContributionItem
	extends AbstractApplyThemeContributionItem {

	/**
	 * The last appearance chosen for each mode. Both are seeded from the scope's defaults in the
	 * constructor and replaced by each popup choice; they serve as the button's target and as the
	 * popup's preselected name.
	 */
	private String lastShapeAppearanceName;
	private String lastEdgeAppearanceName;
	/**
	 * True while the item targets shapes and false for connectors; calculateEnabled recomputes it
	 * from the selection, and the image, popup and command code all read it.
	 */
	private boolean applyOnShapes = true;
	/**
	 * Only the two click handlers set this, and changeIconImage reads it, so the icon is
	 * regenerated only when the popup picked a name different from the previous one.
	 */
	private boolean changeImage;

	/**
	 * Only the width is used, as the sample width; the thumbnail height is fixed at 12 in
	 * getAppearanceImage.
	 */
	final static Point ICON_SIZE = new Point(16, 16);

	public AbstractApplyAppearanceContributionItem(IWorkbenchPage workbenchPage, String id) {
		super(workbenchPage, id);

		setLabel(UIDiagramMessages.Appearances);

		/*
		 * Initialize the predefined themes and prepare the sample images based
		 * on a default shape appearance
		 */
		getThemeInfo().getPredefinedThemes().initPredefinedThemes(getThemeInfo().getScopeContext());

		// These defaults are read after the predefined themes have been initialized for the same
		// scope.
		lastShapeAppearanceName = DefaultTheme.getDefaultShapeAppearanceName(getThemeInfo().getScopeContext());
		lastEdgeAppearanceName = DefaultTheme.getDefaultEdgeAppearanceName(getThemeInfo().getScopeContext());
	}

	protected ToolItem createToolItem(ToolBar parent, int index) {
		ToolItem predefinedThemesItem = new ToolItem(parent, SWT.DROP_DOWN);
		// The first icon is a shape thumbnail because applyOnShapes starts out true.
		predefinedThemesItem.setImage(getAppearanceImage(parent,lastShapeAppearanceName));
		predefinedThemesItem.setDisabledImage(UIDiagramPluginImages.get("icons/dlcl16/shapeAppearance.gif"));
		predefinedThemesItem.setToolTipText(UIDiagramMessages.Appearances);
		predefinedThemesItem.addListener(SWT.Selection, getItemListener());

		return predefinedThemesItem;
	}

	/**
	 * Get an Image object for the currently selected thumbnail Image given a
	 * Shape Appearance name.
	 * Caller must dispose of the Image when disposing the item.
	 * 
	 * @return the appearance thumbnail Image
	 */
	protected Image getAppearanceImage(Composite parent,String appearanceName) {

		// A null name yields a null image instead of a thumbnail.
		if (appearanceName != null) {

			SampleImage appearanceSample;
			// The sample kind follows the current mode, and text drawing is turned off so only the
			// styled figure fills the 16 by 12 pixel icon.
			if (applyOnShapes)
				appearanceSample = new SampleImage(Appearance.SHAPE, 0, 1, 0, 1);
			else
				appearanceSample = new SampleImage(Appearance.EDGE, 0, 0, 0, 0);
			appearanceSample.setSampleWidth(ICON_SIZE.x);
			appearanceSample.setSampleHeight(12);
			appearanceSample.setDrawText(false);
			return appearanceSample.getImage(parent,appearanceName, getThemeInfo().getScopeContext());
		}

		return null;
	}

	protected void handleWidgetEvent(Event e) {
		switch (e.type) {
			case SWT.Selection:
				// A detail of SWT.ARROW marks a click on the drop-down arrow of the DROP_DOWN tool
				// item, and any other selection is the main button; non-selection events go to the
				// superclass.
				if (e.detail == SWT.ARROW) {
					if (getItem() instanceof ToolItem) {
						onToolItemArrowClick(e);
					}
				} else {
					onToolItemButtonClick(e);
				}
				break;
			default:
				super.handleWidgetEvent(e);
				break;
		}
	}

	protected void onToolItemButtonClick(Event e) {
		// Reapplying the same appearance never changes the icon, so the flag is cleared before
		// running.
		changeImage = false;
		runWithEvent(e);
	}

	protected void onToolItemArrowClick(Event e) {
		ToolItem themesItem = getToolItem();
		Rectangle bounds = themesItem.getParent().getBounds();
		// The popup is anchored below the toolbar: x is the toolbar's x plus the item's offset and
		// y is the toolbar's bottom plus 4. For example, bounds (10, 20, 200, 24) with item x 48
		// give (58, 48) before conversion to display coordinates.
		Point topLeft =
			new Point(bounds.x + themesItem.getBounds().x, bounds.y
				+ bounds.height + 4);
		topLeft = themesItem.getParent().getShell().toDisplay(topLeft);

		int type = applyOnShapes ? Appearance.SHAPE : Appearance.EDGE;
		ThemeOrAppearanceListPopup popup =
			new ThemeOrAppearanceListPopup(
				themesItem.getParent().getShell(), type, getThemeInfo());


		// open list of appearances
		popup.open(new Point(topLeft.x, topLeft.y), bounds.y, UIDiagramMessages.AppearanceDetailsOption,
			 applyOnShapes ? lastShapeAppearanceName : lastEdgeAppearanceName, 
					getStructuredSelection(), getOperationHistory());

		// A null name means nothing was chosen, so neither the last name nor the icon is touched.
		String appName = popup.getSelectedAppearanceName();
		if (appName != null) {

			if (applyOnShapes) {
				// changeImage becomes true only when the choice differs from the previous name for
				// the active mode.
				changeImage = !lastShapeAppearanceName.equals(appName);
				lastShapeAppearanceName = appName;
			} else {
				changeImage = !lastEdgeAppearanceName.equals(appName);
				lastEdgeAppearanceName = appName;
			}

			/**
			 * If a dialog was opened,changes were made so there is no need
			 * to run the command again
			 */
			if (!popup.isDetailsDialogOpened()) {
				// Without the details dialog, the chosen appearance still has to be applied to the
				// selection.
				runWithEvent(e);
			} else {
				changeIconImage(appName);
			}
		}
	}

	protected void doRun(IProgressMonitor progressMonitor) {

		String lastAppearanceName;

		// Picks the last name for the active mode; if that name is null, the method returns
		// without building or running anything.
		if (applyOnShapes && lastShapeAppearanceName != null)
			lastAppearanceName = lastShapeAppearanceName;
		else if (applyOnShapes || lastEdgeAppearanceName == null)
			return;
		else
			lastAppearanceName = lastEdgeAppearanceName;

		List<ICommand> commands = new ArrayList<ICommand>();

		IEclipsePreferences appearance;
		// The appearance is looked up as a preferences node under the shape or edge container of
		// the theme scope, and that single node is shared by every per-part command.
		if (applyOnShapes)
			appearance = new ShapeAppearanceContainerContext(
				getThemeInfo().getScopeContext()).getNode(lastAppearanceName);
		else
			appearance = new EdgeAppearanceContainerContext(
				getThemeInfo().getScopeContext()).getNode(lastAppearanceName);

		// Every selected element is treated as an IGraphicalEditPart; calculateEnabled admits only
		// shape node and connection edit parts.
		Iterator<IGraphicalEditPart> iter = getStructuredSelection().iterator();
		IGraphicalEditPart editPart;
		while (iter.hasNext()) {
			editPart = iter.next();
			ICommand cmd = getApplyAppearanceCommand(editPart, appearance);
			commands.add(cmd);

		}

		// All per-part commands run as one composite labelled with the appearance name, so they
		// form a single operation in the history.
		CompositeCommand command =
			new CompositeCommand(NLS.bind(UIDiagramMessages.ApplyAppearance_CommandText,
				lastAppearanceName), commands);
		try {
			getOperationHistory().execute(command, new NullProgressMonitor(), null);
			// The icon is updated only after successful execution; on failure the error is logged
			// and the old icon stays.
			changeIconImage(lastAppearanceName);
		} catch (ExecutionException e) {
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.COMMAND_FAILURE,
				e.getLocalizedMessage(), e);
		}
	}

	private void changeIconImage(String appearanceName) {
		// No icon work is done unless the last click chose a different name.
		if (changeImage) {

			if (applyOnShapes) {
				getToolItem().setImage(getAppearanceImage(getToolItem().getParent(), appearanceName));
			} else
				setEdgeImage();
		}
	}

	/**
	 * Gets the command for applying the specified appearance to the specified
	 * view.
	 * 
	 * @param ep
	 *            the edit part
	 * @param appearance
	 *            The appearance
	 * @return the command
	 */
	protected ICommand getApplyAppearanceCommand(IGraphicalEditPart ep,
			 IEclipsePreferences appearance) {
		// Subclasses can override this to supply another command; by default it passes the part's
		// editing domain, its notation view, the appearance node and the current mode.
		return new ApplyAppearanceToViewCommand(ep.getEditingDomain(),
			ep.getNotationView(), appearance, applyOnShapes);
	}

	protected boolean calculateEnabled() {

		// The item is enabled only for a non-empty selection that is all shapes or all connectors;
		// a diagram, any other type or a mix disables it. For example, [shape, shape] enables in
		// shape mode, while [shape, connection] returns false at the connection.
		if (getStructuredSelection().isEmpty())
			return false;

		List<?> parts =
			getStructuredSelection().toList();
		boolean shapes = false;
		boolean connectors = false;

		for (int i = 0; i < parts.size(); i++) {
			Object o = parts.get(i);
			if (o instanceof DiagramEditPart)
				return false;
			if (o instanceof ShapeNodeEditPart) {
				if (connectors)
					return false;
				shapes = true;
			} else if (o instanceof ConnectionEditPart) {
				if (shapes)
					return false;
				connectors = true;
			} else
				return false;
		}

		/**
		 * This section of code sets the type of appearance (shape and/or edge)
		 * and sets the appropriate icon in the toolbar
		 */
		if (!applyOnShapes && shapes) {
			// Switching from edge to shape mode restores the shape thumbnail and its disabled
			// icon; the reverse switch goes through setEdgeImage.
			applyOnShapes = true;
			getToolItem().setImage(getAppearanceImage(getToolItem().getParent(),lastShapeAppearanceName));
			getToolItem().setDisabledImage(UIDiagramPluginImages.get("icons/dlcl16/shapeAppearance.gif"));
		} else if (applyOnShapes && connectors) {
			applyOnShapes = false;
			setEdgeImage();
		}
		// This final assignment makes the mode match the selection even when neither branch ran;
		// for a connector-only selection, shapes is false.
		applyOnShapes = shapes;

		return true;
	}

	protected void setEdgeImage() {
		Image image = getAppearanceImage(getToolItem().getParent(), lastEdgeAppearanceName);
		// White in the edge thumbnail is made transparent, and a new Image is built from the
		// changed data. The original thumbnail is then disposed, since only the copy is shown.
		ImageData imageData = image.getImageData();
		imageData.transparentPixel =
			imageData.palette.getPixel(new RGB(255, 255, 255));
		getToolItem().setImage(new Image(null, imageData));
		image.dispose();

		getToolItem().setDisabledImage(UIDiagramPluginImages.get("icons/dlcl16/edgeAppearance.gif"));
	}

	/**
	 * Supplies the predefined themes and preference scope for every lookup. The constructor calls
	 * it, so an implementation runs before the subclass's own constructor body and field
	 * initializers.
	 */
	public abstract IThemeInfo getThemeInfo();
}
