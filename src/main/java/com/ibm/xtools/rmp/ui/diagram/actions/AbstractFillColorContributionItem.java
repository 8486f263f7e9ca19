/*
 * Adds fill-color behaviour to a diagram toolbar color item, so that a selected shape can be given
 * a solid fill, a gradient, and a transparency. The drop-down popup and the menu's gradient dialog
 * record the user's choice in shared state: a solid color in the new property value, or the
 * lastGradient and lastTransparency fields. The update methods turn that state into
 * ChangePropertyValueRequest commands, merge them into one CompoundCommand and execute it. A plain
 * button click reapplies whichever choice was stored last, and a solid color takes precedence over
 * a gradient.
 */
package com.ibm.xtools.rmp.ui.diagram.actions;

import com.ibm.xtools.rmp.ui.diagram.dialogs.GradientAndTransparencyDialog;
import com.ibm.xtools.rmp.ui.diagram.figures.RMPDiagramColorConstants;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance.ButtonImageChangeHandler;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.ColorPickerPopup;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.util.ColorDifferenceUtil;

import java.util.Iterator;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gmf.runtime.diagram.ui.actions.internal.l10n.DiagramUIActionsPluginImages;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.figures.DiagramColorConstants;
import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramUIMessages;
import org.eclipse.gmf.runtime.diagram.ui.requests.ChangePropertyValueRequest;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPage;

abstract public class AbstractFillColorContributionItem extends AbstractColorContributionItem {
	/**
	 * Tag stored as the gradient menu item's data, so that handleMenuItemSelection can tell that
	 * item apart from the color items.
	 */
	private static final String GRADIENT = "Gradient";
	/**
	 * Gradient last applied, or null when none has been chosen or a solid color replaced it.
	 */
	private GradientData lastGradient;
	/**
	 * Transparency last applied; -1 means none has been chosen, and no transparency request is
	 * then built.
	 */
	private int lastTransparency = -1;
	private MenuItem gradientMenuItem;
	
	/**
	 * Binds the item to the notation FillStyle fill-color feature, with the fill-color labels and
	 * the enabled and disabled images.
	 */
	public AbstractFillColorContributionItem(IWorkbenchPage workbenchPage) {
		super(workbenchPage, "fillColorContributionItem", //$NON-NLS-1$
				PackageUtil.getID(NotationPackage.eINSTANCE.getFillStyle_FillColor()), 
				DiagramUIMessages.PropertyDescriptorFactory_FillColor, 
				DiagramUIMessages.ColorChangeActionMenu_fillColor, 
				DiagramUIActionsPluginImages.DESC_FILL_COLOR.getImageData(), 
				DiagramUIActionsPluginImages.DESC_FILL_COLOR_DISABLED.getImageData());
	}
	
	protected void createTextMenuOptions() {
		super.createTextMenuOptions();
		// Extra menu entry that opens the gradient dialog; calculateEnabled toggles it.
		gradientMenuItem = createMenuItem(UIDiagramMessages.ColorPickerPopup_gradient, null);
		gradientMenuItem.setData(GRADIENT);
	}
	
	protected void createColorMenuOptions() {
		// Both arrays are read with the same indices, so each color stays paired with its name;
		// only sixteen entries, from index 9 to 26, are offered here.
		Color[] colors = ColorPickerPopup.getAllColors();
		String[] colorNames = ColorPickerPopup.getAllColorNames();

		//Display fill colors
		createInventoryColorMenuItem(colors[9], colorNames[9]);
		createInventoryColorMenuItem(colors[10], colorNames[10]);
		createInventoryColorMenuItem(colors[12], colorNames[12]);
		createInventoryColorMenuItem(colors[13], colorNames[13]);
		createInventoryColorMenuItem(colors[14], colorNames[14]);
		createInventoryColorMenuItem(colors[15], colorNames[15]);
		createInventoryColorMenuItem(colors[16], colorNames[16]);
		createInventoryColorMenuItem(colors[17], colorNames[17]);
		createInventoryColorMenuItem(colors[18], colorNames[18]);
		createInventoryColorMenuItem(colors[19], colorNames[19]);
		createInventoryColorMenuItem(colors[21], colorNames[21]);
		createInventoryColorMenuItem(colors[22], colorNames[22]);
		createInventoryColorMenuItem(colors[23], colorNames[23]);
		createInventoryColorMenuItem(colors[24], colorNames[24]);
		createInventoryColorMenuItem(colors[25], colorNames[25]);
		createInventoryColorMenuItem(colors[26], colorNames[26]);
	}
	
	protected void handleMenuItemSelection(Object data) {
		// Throws if data is null, because equals is called on it.
		if(data.equals(GRADIENT)) {
			GradientData gradient = lastGradient != null ? lastGradient : GradientData.getDefaultGradientData();
			// -1 hides transparency in the dialog. For example, with lastTransparency at -1 and a
			// selection that supports transparency, the dialog opens at 0 with its transparency
			// control enabled, because transp > -1.
			int transp = -1;
			if(isTransparencySupported()) {
				transp = lastTransparency > -1 ? lastTransparency : 0;
			}
			GradientAndTransparencyDialog dialog = new GradientAndTransparencyDialog(getMenu().getShell(), SWT.APPLICATION_MODAL, 
					FigureUtilities.integerToRGB(gradient.getGradientColor1()), FigureUtilities.integerToRGB(gradient.getGradientColor2()), 
					gradient.getGradientStyle(), transp, transp > -1);
				// Nothing is changed if the dialog is cancelled.
				if (dialog.open(null) == SWT.OK) {
					GradientData gradientData = new GradientData(FigureUtilities.RGBToInteger(dialog.getGradientColor1()).intValue(), 
							FigureUtilities.RGBToInteger(dialog.getGradientColor2()).intValue(), dialog.getGradientStyle());
					int transparency = dialog.getTransparency();
					init();
					updateOnGradientSelection(gradientData, transparency);
				}
		} else {
			super.handleMenuItemSelection(data);
		}
	}
	
	protected void onToolItemDropDown() {
		final ToolItem toolItem = (ToolItem) getItem();
		Rectangle bounds = toolItem.getBounds();
		// Converts the bottom-left corner of the tool item into display coordinates, so that the
		// popup opens just below the button.
		Point location = toolItem.getParent().toDisplay(new Point(bounds.x, bounds.y + bounds.height));
		// Retrieve the last gradient data selected
		GradientData gradientData = null;
		// The popup receives null gradient data when no selected shape supports gradients.
		if(isGradientSupported()) {
			gradientData = lastGradient != null ? lastGradient : GradientData.getDefaultGradientData();
		}
		// Retrieve the last transparency value selected
		int transp = -1;
		if(isTransparencySupported()) {
			transp = lastTransparency > -1 ? lastTransparency : 0;
		}
		// Retrieve the last color selected
		RGB lastColorRGB = null;
		if(getNewPropertyValue() != null) {
			lastColorRGB = FigureUtilities.integerToRGB(getNewPropertyValue());
		}
		// Create the color picker
		ColorPickerPopup popup = new ColorPickerPopup(toolItem.getParent().getShell(), lastColorRGB, gradientData, 
				transp, true, true);
		if (popup.open(new Point(location.x, location.y), -1) == SWT.OK) {
			RGB selectedFillRGB = null;
			// User selected the default color button
			if (popup.useDefaultColor()) {
				selectedFillRGB = getDefaultColor();
			}
            // User selected a color in the inventory section
			else if (popup.getSelectedColor() != null) {
				selectedFillRGB = popup.getSelectedColor();
			}
            // User selected a gradient; apply it together with the transparency value
            else if(popup.getGradientData() != null) {
            	// A gradient sets no selectedFillRGB, so the line-color matching below is skipped
            	// for it.
            	updateOnGradientSelection(popup.getGradientData(), popup.getTransparency());
            }
			
            // User selected a new fill color or default color button
			if (selectedFillRGB != null) {
				updateOnColorSelection(selectedFillRGB);
				// Update line color
				if (popup.isMatchColorChecked()) {
					ChangePropertyValueRequest req = new ChangePropertyValueRequest(DiagramUIMessages.PropertyDescriptorFactory_LineColor,
							PackageUtil.getID(NotationPackage.eINSTANCE.getLineStyle_LineColor()));

					RGB newLineColor = null;
					// Certain colors should select a pre-determined line color
					if (selectedFillRGB.equals(DiagramColorConstants.white.getRGB()) ||
							selectedFillRGB.equals(RMPDiagramColorConstants.diagramLightBlue.getRGB())) {
						newLineColor = RMPDiagramColorConstants.diagramBlueOutline.getRGB();
					}
					// Otherwise select line color that matches the fill color
					else {
						// Revert to default line color
						if (popup.useDefaultColor()) {
							// Reads the theme default from the first edit part in the operation
							// set only, so the set must not be empty here.
							IGraphicalEditPart ep = (IGraphicalEditPart) getOperationSet().get(0);
							Object preferredValue = DefaultTheme.getDefaultValue(ep.getNotationView(), 
									NotationPackage.eINSTANCE.getLineStyle_LineColor(), getThemeInfo());
							// If the theme gives no RGB, newLineColor stays null and the line
							// color is left unchanged.
							if (preferredValue instanceof RGB) {
								newLineColor = (RGB) preferredValue;
							}
						} 
						// Match fill color
						else {
							// Measures how the chosen fill differs, then shifts the fixed base
							// line color by the same amount to get a matching outline.
							float[] colorDiff = ColorDifferenceUtil.getRGBColorDifference(selectedFillRGB);
							newLineColor = ColorDifferenceUtil.applyColorDifference(new RGB(60,132,204), colorDiff);
						}
					}
					if(newLineColor != null) {
						req.setValue(FigureUtilities.RGBToInteger(newLineColor));
						execute(getCommand(req), new NullProgressMonitor());
					}
				}
			}
		}
	}

	protected void onToolItemButtonClick(Event event) {
		// A stored solid color wins. A gradient or transparency is reapplied only when no color is
		// pending.
		if(getNewPropertyValue() != null) {
			updateFillColorAndTransparency();
		} else if (lastGradient != null || lastTransparency > -1) {
			updateGradientAndTransparency();
		}
	}	
	
	private boolean isGradientSupported() {
		boolean supported = false;
		Iterator editParts =  getOperationSet().iterator();
		// Stops at the first ShapeNodeEditPart that reports gradient support, so one such part in
		// the selection is enough.
		for (; editParts.hasNext() && !supported;) {
			EditPart ep = (EditPart) editParts.next();
			if (ep instanceof ShapeNodeEditPart &&
					((ShapeNodeEditPart)ep).supportsGradient()) {
				supported = true;
			}
		}
		return supported;
	}
	
	private boolean isTransparencySupported() {
		Iterator editParts =  getOperationSet().iterator();
		boolean supported = false;
		for (; editParts.hasNext() && !supported;) {
			EditPart ep = (EditPart) editParts.next();
			// Edit parts that are not graphical cannot carry a FillStyle value and are skipped.
			if (!(ep instanceof IGraphicalEditPart)) {
				continue;
			}
			Object transp = ((IGraphicalEditPart)ep).getStructuralFeatureValue(NotationPackage.eINSTANCE.getFillStyle_Transparency());
			// The loop continues until one part has a transparency value above -1, so support
			// means at least one selected part uses transparency.
			supported = ((Integer)transp).intValue() > -1;
		}
		return supported;
	}
	
	protected void updateOnColorSelection(RGB rgb) {
		if (getToolItem() != null) {
			// Dispose of old image
			if (getOverlyedImage() != null) {
				// The old overlay image is disposed before it is replaced, so that repeated
				// selections do not leak SWT images.
				getOverlyedImage().dispose();
			}
			// Create new color overlay image
			setOverlyedImage(new ButtonImageChangeHandler.ColorOverlayImageDescriptor(getBasicImageData(), false, rgb).createImage());
			getItem().setImage(getOverlyedImage());
		}
		setNewPropertyValue(FigureUtilities.RGBToInteger(rgb));
		// Clearing the gradient makes a later button click reapply this color. lastTransparency is
		// kept, so it is reapplied with the color.
		lastGradient = null;
		updateFillColorAndTransparency();
	}	
	
	protected void updateOnGradientSelection(GradientData gradient, int transp) {
		if(getToolItem() != null) {
			// Dispose of old image
			if (getOverlyedImage() != null) {
				getOverlyedImage().dispose();
			}
			// Create new color overlay image
			setOverlyedImage(new ButtonImageChangeHandler.ColorOverlayImageDescriptor(getBasicImageData(), false, 
					FigureUtilities.integerToRGB(Integer.valueOf(gradient.getGradientColor1())), 
					FigureUtilities.integerToRGB(Integer.valueOf(gradient.getGradientColor2()))).createImage());
			getItem().setImage(getOverlyedImage());
		}
		lastGradient = gradient;
		lastTransparency = transp;
		// Clearing the pending color sends a later button click to updateGradientAndTransparency
		// instead of the solid-fill path.
		setNewPropertyValue(null);
		updateGradientAndTransparency();
	}	
	
	private void updateFillColorAndTransparency() {
		// Call to update target request here to take into account targetting for primary selection
		CompoundCommand command = null;
		updateTargetRequest();
		Command itemCommand = getCommand();
		// An unexecutable result is treated like no command, so it never enters the compound
		// command.
		if(itemCommand != null && itemCommand != UnexecutableCommand.INSTANCE) {
			// Assumes the superclass builds its commands as CompoundCommands. The first usable
			// command becomes the container that later ones are added to.
			command = (CompoundCommand) itemCommand;
		}
		// Always reset gradient to null 
		ChangePropertyValueRequest req = new ChangePropertyValueRequest(UIDiagramMessages.ColorPickerPopup_gradient, PackageUtil.getID(NotationPackage.eINSTANCE.getFillStyle_Gradient()));
		// Setting the gradient to null is what makes the solid fill show on shapes that had a
		// gradient before.
		req.setValue(null);
		itemCommand = getCommand(req);
		if(itemCommand != null && itemCommand != UnexecutableCommand.INSTANCE) {
			if(command != null) {
				command.add(itemCommand);
			} else {
				command = (CompoundCommand) itemCommand;
			}
		}
		command = addTransparencyCommand(command);
		// Executes only if at least one of the color, gradient or transparency requests produced
		// an executable command.
		if(command != null) {
			execute(command, new NullProgressMonitor());
		}
	}
	
	private void updateGradientAndTransparency() {
		CompoundCommand command = null;
		// With no stored gradient, only transparency may be applied.
		if(lastGradient != null) {
			ChangePropertyValueRequest req = new ChangePropertyValueRequest(UIDiagramMessages.ColorPickerPopup_gradient, PackageUtil.getID(NotationPackage.eINSTANCE.getFillStyle_Gradient()));
			req.setValue(lastGradient);
			Command c = getCommand(req);
			if(c != null && c != UnexecutableCommand.INSTANCE) {
				command = (CompoundCommand) c;
			}
		}
		command = addTransparencyCommand(command);
		if(command != null) {
			execute(command, new NullProgressMonitor());
		}
	}
	
	/**
	 * Returns the given command with a transparency command appended, or the transparency command
	 * alone if none was passed in. Returns the input unchanged when lastTransparency is -1 or the
	 * request yields no executable command.
	 */
	private CompoundCommand addTransparencyCommand(CompoundCommand command) {
		if(lastTransparency > -1) {
			ChangePropertyValueRequest req = new ChangePropertyValueRequest(UIDiagramMessages.Transparency, PackageUtil.getID(NotationPackage.eINSTANCE.getFillStyle_Transparency()));
			req.setValue(Integer.valueOf(lastTransparency));
			Command c = getCommand(req);
			if(c != null && c != UnexecutableCommand.INSTANCE) {
				if(command != null) {
					command.add(c);
				} else {
					command = (CompoundCommand) c;
				}
			}
		}
		return command;
	}
	
	protected boolean calculateEnabled() {
		boolean parentEnabled = super.calculateEnabled();
		// The gradient entry is refreshed only when the menu exists and the item as a whole is
		// enabled. The returned state comes from the superclass and is never changed here.
		if(getMenuItem() != null && parentEnabled) {
			gradientMenuItem.setEnabled(isGradientSupported());
		}
		return parentEnabled;
	}
}
