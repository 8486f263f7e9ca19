package com.ibm.xtools.rmp.ui.diagram.actions;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance.ButtonImageChangeHandler;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.ColorPickerPopup;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gmf.runtime.common.ui.action.AbstractContributionItem;
import org.eclipse.gmf.runtime.common.ui.util.WindowUtil;
import org.eclipse.gmf.runtime.diagram.ui.actions.internal.l10n.DiagramUIActionsPluginImages;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GroupEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramUIMessages;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramCommandStack;
import org.eclipse.gmf.runtime.diagram.ui.requests.ChangePropertyValueRequest;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Provides a toolbar contribution action for setting color.
 * 
 */
public abstract class AbstractColorContributionItem extends
		AbstractContributionItem implements Listener {

	private String propertyId = null;

	private String propertyName = null;

	private ImageData basicImageData;

	private ImageData disabledBasicImageData;

	private Image disabledBasicImage;

	/**
	 * the image with the color overlay
	 */
	private Image overlyedImage;

	/**
	 * the color of the last item selected
	 */
	private Integer lastColor; // Integer of the color selected (from the
								// FigureUtilities)

	/**
	 * cache of image descriptors for colors.
	 */
	private HashMap<RGB, Image> colorImageMap = new HashMap<RGB, Image>();

	private Menu menu;

	private static final String DEFAULT = "Default"; //$NON-NLS-N$

	private static final String CHOOSE = "Choose"; //$NON-NLS-N$

	private Request targetRequest;

	private List<?> operationSet;

	/**
	 * size of the icons used to represent colors
	 */
	static final Point ICON_SIZE = new Point(16, 16);

	/**
	 * outline color of the icons
	 */
	static final RGB OUTLINE_COLOR = new RGB(192, 192, 192);

	/**
	 * Creates image descriptor for images with colored squares.
	 */
	private static class ColorBoxImageDescriptor
		extends ImageDescriptor {

		private RGB rgb;

		/**
		 * Constructor
		 * 
		 * @param rgb
		 *            specific color
		 */
		public ColorBoxImageDescriptor(RGB rgb) {
			this.rgb = rgb;
		}

		/**
		 * Creates the image data of a specific color.
		 * 
		 * @see org.eclipse.jface.resource.ImageDescriptor#getImageData()
		 */
		@Override
		public ImageData getImageData() {

			ImageData data = new ImageData(ICON_SIZE.x, ICON_SIZE.y, 1,
					new PaletteData(new RGB[] {rgb, OUTLINE_COLOR}));
			for (int i = 0; i < ICON_SIZE.y; i++) {
				data.setPixel(0, i, 1);
			}
			for (int i = 0; i < ICON_SIZE.y; i++) {
				data.setPixel(ICON_SIZE.x - 1, i, 1);
			}
			for (int i = 0; i < ICON_SIZE.x; i++) {
				data.setPixel(i, 0, 1);
			}
			for (int i = 0; i < ICON_SIZE.x; i++) {
				data.setPixel(i, ICON_SIZE.y - 1, 1);
			}
			return data;
		}
	}

	@Override
	protected void init() {
		super.init();
		overlyedImage = new ButtonImageChangeHandler.ColorOverlayImageDescriptor(
				basicImageData, false, null).createImage();

		disabledBasicImage = new ButtonImageChangeHandler.ColorOverlayImageDescriptor(
				disabledBasicImageData, false, null).createImage();
	}

	/*
	 * @see org.eclipse.jface.action.IContributionItem#dispose() (non-Javadoc)
	 */
	@Override
	public void dispose() {

		// dispose the original image
		//
		if (overlyedImage != null && !overlyedImage.isDisposed()) {
			overlyedImage.dispose();
			overlyedImage = null;
		}

		// dispose the drop down menu
		//
		if (menu != null && !menu.isDisposed()) {
			menu.dispose();
			menu = null;
		}

		// dispose all the different colored images.
		//
		for (Iterator<Image> i = colorImageMap.values().iterator(); i
			.hasNext();) {
			Image image = i.next();
			if (!image.isDisposed()) {
				image.dispose();
			}
		}
		colorImageMap.clear();

		// dispose the disabled image
		if (disabledBasicImage != null && !disabledBasicImage.isDisposed()) {
			disabledBasicImage.dispose();
			disabledBasicImage = null;
		}

		targetRequest = null;
		operationSet = null;
		super.dispose();
	}

	/**
	 * constructor
	 * 
	 * @param workbenchPage
	 * @param id
	 */
	public AbstractColorContributionItem(IWorkbenchPage workbenchPage, String id) {
		super(workbenchPage, id);
		//
		// Assumes an id that's either a "fontColorContributionItem" or other.
		//
		if (id.equals("fontColorContributionItem")) { //$NON-NLS-N$
			propertyId = PackageUtil.getID(NotationPackage.eINSTANCE
				.getFontStyle_FontColor());
			propertyName = DiagramUIMessages.PropertyDescriptorFactory_FontColor;
			basicImageData = DiagramUIActionsPluginImages.DESC_FONT_COLOR
				.getImageData();
			disabledBasicImageData = DiagramUIActionsPluginImages.DESC_FONT_COLOR_DISABLED
				.getImageData();
			setLabel(DiagramUIMessages.ColorChangeActionMenu_fontColor);
		} else {
			propertyId = PackageUtil.getID(NotationPackage.eINSTANCE
				.getLineStyle_LineColor());
			propertyName = DiagramUIMessages.PropertyDescriptorFactory_LineColor;
			basicImageData = DiagramUIActionsPluginImages.DESC_LINE_COLOR
				.getImageData();
			disabledBasicImageData = DiagramUIActionsPluginImages.DESC_LINE_COLOR_DISABLED
				.getImageData();
			setLabel(DiagramUIMessages.ColorChangeActionMenu_lineColor);
		}

	}

	/**
	 * constructor
	 * 
	 * @param workbenchPage
	 *            the workbench page
	 * @param id
	 *            the id of this item
	 * @param propertyId
	 *            the id of the property to be changed
	 * @param propertyName
	 *            the name of the property to be changed
	 * @param toolTipText
	 *            the label of this item
	 * @param basicImageData
	 *            the image data of the enabled item
	 * @param disabledBasicImageData
	 *            the image data of the disabled item
	 */
	public AbstractColorContributionItem(IWorkbenchPage workbenchPage,
			String id, String propertyId, String propertyName,
			String toolTipText, ImageData basicImageData,
			ImageData disabledBasicImageData) {
		super(workbenchPage, id);
		Assert.isNotNull(propertyId);
		Assert.isNotNull(propertyName);
		Assert.isNotNull(toolTipText);
		Assert.isNotNull(basicImageData);
		this.propertyId = propertyId;
		this.propertyName = propertyName;
		this.basicImageData = basicImageData;
		this.disabledBasicImageData = disabledBasicImageData;
		setLabel(toolTipText);
	}

	/*
	 * @see org.eclipse.gmf.runtime.common.ui.action.AbstractContributionItem#createToolItem(org.eclipse.swt.widgets.ToolBar,
	 *      int)
	 */
	protected ToolItem createToolItem(ToolBar parent, int index) {

		ToolItem ti = new ToolItem(parent, SWT.DROP_DOWN, index);
		ti.addListener(SWT.Selection, getItemListener());
		ti.setImage(overlyedImage);
		ti.setDisabledImage(disabledBasicImage);
		return ti;
	}

	/*
	 * @see org.eclipse.gmf.runtime.common.ui.action.AbstractContributionItem#handleWidgetEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	protected void handleWidgetEvent(Event e) {

		switch (e.type) {
		case SWT.Selection:
			if (e.detail == SWT.ARROW) {
				if (getItem() instanceof ToolItem) onToolItemDropDown();
			} else {
				onToolItemButtonClick(e);
			}
			break;

		default:
			super.handleWidgetEvent(e);
			break;
		}
	}

	/**
	 * Called when the item's pull-down menu needs to be displayed. Default
	 * implementation brings up the color picker popup.
	 */
	protected void onToolItemDropDown() {

		ToolItem toolItem = (ToolItem) getItem();
		Rectangle b = toolItem.getBounds();
		Point p = toolItem.getParent().toDisplay(
			new Point(b.x, b.y + b.height));
		RGB lastColorRGB = null;
		if (lastColor != null) {
			lastColorRGB = FigureUtilities.integerToRGB(lastColor);
		}
		ColorPickerPopup popup = new ColorPickerPopup(toolItem.getParent()
			.getShell(), lastColorRGB, null, -1, true, false);
		if (popup.open(new Point(p.x, p.y), -1) == SWT.OK) {
			RGB selectedRGB = null;
			if (popup.useDefaultColor()) {
				selectedRGB = getDefaultColor();
			} else if (popup.getSelectedColor() != null) {
				selectedRGB = popup.getSelectedColor();
			}
			if (selectedRGB != null) {
				updateOnColorSelection(selectedRGB);
			}
		}
	}

	/**
	 * Called when the button portion of the dual tool is clicked. Runs the
	 * action with the last selected color, if one was selected.
	 * 
	 * @param e
	 *            SWT.Selection event
	 */
	protected void onToolItemButtonClick(Event e) {

		if (lastColor != null) {
			runWithEvent(e);
		}
	}

	/*
	 * @see org.eclipse.gmf.runtime.common.ui.action.AbstractContributionItem#createMenuItem(org.eclipse.swt.widgets.Menu,
	 *      int)
	 */
	protected MenuItem createMenuItem(Menu parent, int index) {

		MenuItem mi = index >= 0 ? new MenuItem(parent, SWT.CASCADE, index)
			: new MenuItem(parent, SWT.CASCADE);
		createMenu(mi);
		mi.setImage(overlyedImage);
		return mi;
	}

	private void createMenu(Item item) {

		// dispose the old menu
		//
		if (menu != null && !menu.isDisposed()) {
			menu.dispose();
		}

		// create a new menu. For a tool item the menu is shown right away,
		// for a menu item it is set as the cascading menu of that item.
		//
		if (item instanceof ToolItem) {
			ToolItem toolItem = (ToolItem) item;
			menu = new Menu(toolItem.getParent());
			Rectangle b = toolItem.getBounds();
			Point p = toolItem.getParent().toDisplay(
				new Point(b.x, b.y + b.height));
			menu.setLocation(p.x, p.y);
			menu.setVisible(true);
		} else if (item instanceof MenuItem) {
			MenuItem menuItem = (MenuItem) item;
			menu = new Menu(menuItem.getParent());
			menuItem.setMenu(menu);
		}
		assert menu != null : "failed to create menu"; //$NON-NLS-N$

		// create menu options.
		//
		createColorMenuOptions();
		createTextMenuOptions();
	}

	/**
	 * create the color menu options via static methods
	 */
	protected void createColorMenuOptions() {

		Color[] colors = ColorPickerPopup.getAllColors();
		String[] colorNames = ColorPickerPopup.getAllColorNames();

		if (PackageUtil.getID(NotationPackage.eINSTANCE.getLineStyle_LineColor())
			.equals(getPropertyId())) {
			createInventoryColorMenuItem(colors[27], colorNames[27]);
			createInventoryColorMenuItem(colors[28], colorNames[28]);

			createInventoryColorMenuItem(colors[30], colorNames[30]);
			createInventoryColorMenuItem(colors[31], colorNames[31]);
			createInventoryColorMenuItem(colors[32], colorNames[32]);

			createInventoryColorMenuItem(colors[33], colorNames[33]);

			createInventoryColorMenuItem(colors[34], colorNames[34]);
			createInventoryColorMenuItem(colors[35], colorNames[35]);
			createInventoryColorMenuItem(colors[36], colorNames[36]);

			createInventoryColorMenuItem(colors[37], colorNames[37]);
			createInventoryColorMenuItem(colors[39], colorNames[39]);

			createInventoryColorMenuItem(colors[40], colorNames[40]);

			createInventoryColorMenuItem(colors[41], colorNames[41]);
			createInventoryColorMenuItem(colors[42], colorNames[42]);
			createInventoryColorMenuItem(colors[43], colorNames[43]);

			createInventoryColorMenuItem(colors[44], colorNames[44]);
		} else {
			createInventoryColorMenuItem(colors[9], colorNames[9]);
			createInventoryColorMenuItem(colors[10], colorNames[10]);
			createInventoryColorMenuItem(colors[12], colorNames[12]);
			createInventoryColorMenuItem(colors[13], colorNames[13]);
			createInventoryColorMenuItem(colors[14], colorNames[14]);

			createInventoryColorMenuItem(colors[15], colorNames[15]);
			createInventoryColorMenuItem(colors[16], colorNames[16]);
			createInventoryColorMenuItem(colors[17], colorNames[17]);

			createInventoryColorMenuItem(colors[36], colorNames[36]);
			createInventoryColorMenuItem(colors[37], colorNames[37]);
			createInventoryColorMenuItem(colors[39], colorNames[39]);

			createInventoryColorMenuItem(colors[40], colorNames[40]);
			createInventoryColorMenuItem(colors[41], colorNames[41]);
			createInventoryColorMenuItem(colors[42], colorNames[42]);

			createInventoryColorMenuItem(colors[43], colorNames[43]);
			createInventoryColorMenuItem(colors[44], colorNames[44]);
		}
	}

	/**
	 * create the text menu options (e.g. Default, Choose)
	 */
	protected void createTextMenuOptions() {

		// separator
		new MenuItem(menu, SWT.SEPARATOR);

		String text = UIDiagramMessages.ColorPickerPopup_default;
		MenuItem mi = createMenuItem(text, null);
		mi.setData(DEFAULT);

		// add custom option
		text = UIDiagramMessages.ColorPickerPopup_custom;
		mi = createMenuItem(text, null);
		mi.setData(CHOOSE);
	}

	/**
	 * creates a menu item with a colored square image for a given SWT Color.
	 * 
	 * @param color
	 *            SWT color of the menu item
	 * @param colorName
	 *            text of the menu item
	 */
	protected void createInventoryColorMenuItem(Color color, String colorName) {

		RGB rgb = color.getRGB();
		Image image = colorImageMap.get(rgb);
		if (image == null) {
			image = new ColorBoxImageDescriptor(rgb).createImage();
			colorImageMap.put(rgb, image);
		}
		MenuItem mi = createMenuItem(colorName, image);
		mi.setData(rgb);
	}

	/**
	 * the SelectionListener entry point for menu item selection
	 * 
	 * @param event
	 */
	public void handleEvent(Event event) {

		MenuItem menuItem = (MenuItem) event.widget;
		Object data = menuItem.getData();
		handleMenuItemSelection(data);
	}

	/**
	 * handle menu item selection. Updates the last color selected and does the
	 * run.
	 * 
	 * @param data
	 */
	protected void handleMenuItemSelection(Object data) {

		RGB rgb = null;
		if (data instanceof RGB) {
			rgb = (RGB) data;
		} else if (data.equals(CHOOSE)) {
			rgb = getCustomColor();
			init();
		} else if (data.equals(DEFAULT)) {
			rgb = getDefaultColor();
		}
		if (rgb != null) {
			updateOnColorSelection(rgb);
		}
	}
	
	/**
	 * Run this action after an color selection is made.
	 * 
	 * @param rgb RGB color selected
	 */
	protected void updateOnColorSelection(RGB rgb) {
		if (getToolItem() != null) {
			// update the toolbar button with the new color
			//
			if (overlyedImage != null) {
				overlyedImage.dispose();
			}
			overlyedImage = new ButtonImageChangeHandler.ColorOverlayImageDescriptor(
					basicImageData, false, rgb).createImage();
			getItem().setImage(overlyedImage);
		}
		lastColor = FigureUtilities.RGBToInteger(rgb);
		getActionManager().run(this);
	}

	/**
	 * create menu item
	 * 
	 * @param text
	 *            returned with menu item click
	 * @param image
	 *            placed in menu item
	 * @return MenuItem
	 */
	protected MenuItem createMenuItem(String text, Image image) {

		MenuItem mi = new MenuItem(menu, SWT.PUSH);
		if (text != null) {
			mi.setText(text);
		}
		if (image != null) {
			mi.setImage(image);
		}
		mi.addListener(SWT.Selection, this);
		return mi;
	}

	/**
	 * @return RGB instance from a color chooser (can return null)
	 */
	protected RGB getCustomColor() {

		ColorDialog dialog = new ColorDialog(Display.getCurrent()
			.getActiveShell());
		WindowUtil.centerDialog(dialog.getParent(), Display.getCurrent()
			.getActiveShell());
		if (lastColor != null) {
			dialog.setRGB(FigureUtilities.integerToRGB(lastColor));
		}
		dialog.open();

		return dialog.getRGB();
	}

	/**
	 * @return RGB instance of default color
	 */
	protected RGB getDefaultColor() {
		return getDefaultColor((EStructuralFeature) PackageUtil
			.getElement(getPropertyId()));
	}

	/**
	 * @return RGB instance of default color for the given feature
	 */
	protected RGB getDefaultColor(EStructuralFeature feature) {
		for (Iterator<?> iter = getOperationSet().iterator(); iter.hasNext();) {
			EditPart editpart = (EditPart) iter.next();
			if (editpart instanceof IGraphicalEditPart) {
				Object preferredValue = DefaultTheme.getDefaultValue(
					((IGraphicalEditPart) editpart).getNotationView(), feature,
					getThemeInfo());
				if (preferredValue instanceof RGB) {
					return (RGB) preferredValue;
				}
			}
		}
		return new RGB(0, 0, 0);
	}

	protected String getPropertyId() {
		return propertyId;
	}

	protected void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	protected String getPropertyName() {
		return propertyName;
	}

	protected void setPropertyName(String name) {
		this.propertyName = name;
	}

	protected final List<?> getOperationSet() {
		if (operationSet == null) {
			operationSet = createOperationSet(getTargetRequest());
			if (operationSet == null) {
				operationSet = Collections.EMPTY_LIST;
			}
		}
		return operationSet;
	}

	/**
	 * check the selection - remove submisions of empty lists or not
	 * IGraphicalEditPart's
	 * 
	 * @return the target editparts, or an empty list
	 */
	protected List<?> createOperationSet(Request request) {

		List<?> selection = getStructuredSelection().toList();
		if (!selection.isEmpty()
			&& selection.get(0) instanceof IGraphicalEditPart) {
			Iterator<?> selectedEPs = selection.iterator();
			// Cons up a list of editparts which are target editparts for these
			// selected editparts
			List<EditPart> targetedEPs = new ArrayList<EditPart>();
			while (selectedEPs.hasNext()) {
				EditPart selectedEP = (EditPart) selectedEPs.next();
				// Find the target editparts for the selected editpart
				List<EditPart> editParts = getTargetEditParts(selectedEP,
					request);
				if (editParts != null) {
					targetedEPs.addAll(editParts);
				}
			}
			return (targetedEPs.isEmpty()) ? Collections.EMPTY_LIST
				: targetedEPs;
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * Get the target editparts for the specific request.
	 * 
	 * @param editpart
	 *            the editpart
	 * @param request
	 *            the request
	 * @return the list of target editparts or null.
	 */
	protected List<EditPart> getTargetEditParts(EditPart editpart,
			Request request) {

		// Must dig into the groups to find which child of the group responds
		// to the request.
		if (digIntoGroups() && editpart instanceof GroupEditPart) {
			List<EditPart> targetEPs = new ArrayList<EditPart>();
			Iterator<?> iterator = ((GroupEditPart) editpart).getShapeChildren()
				.iterator();
			while (iterator.hasNext()) {
				EditPart childEP = (EditPart) iterator.next();
				EditPart targetEP = childEP.getTargetEditPart(request);
				if (targetEP != null) {
					targetEPs.add(targetEP);
				}
			}
			return targetEPs;
		} else {
			EditPart targetEP = editpart.getTargetEditPart(request);
			if (targetEP != null) {
				List<EditPart> targetEPs = new ArrayList<EditPart>(1);
				targetEPs.add(targetEP);
				return targetEPs;
			} else // Not a group and doesn't respond to the request
				return null;
		}
	}

	/**
	 * the request sent to the editparts
	 * 
	 * @return a ChangePropertyValueRequest
	 */
	protected Request getTargetRequest() {
		if (targetRequest == null) {
			targetRequest = createTargetRequest();
		}
		return targetRequest;
	}

	/**
	 * create and initialize the target request.
	 * 
	 * @return a ChangePropertyValueRequest
	 */
	protected Request createTargetRequest() {
		return new ChangePropertyValueRequest(getPropertyName(),
			getPropertyId());
	}

	/**
	 * update the target request with the value changes
	 */
	protected void updateTargetRequest() {
		ChangePropertyValueRequest request = (ChangePropertyValueRequest) getTargetRequest();
		request.setValue(getNewPropertyValue());
	}

	/**
	 * @return the value to be applied, which is the last selected color.
	 */
	protected Integer getNewPropertyValue() {
		return lastColor;
	}

	protected void setNewPropertyValue(Integer color) {
		lastColor = color;
	}

	protected void doRun(IProgressMonitor progressMonitor) {
		updateTargetRequest();
		execute(getCommand(), progressMonitor);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.gmf.runtime.common.ui.action.AbstractContributionItem#refresh()
	 */
	@Override
	public void refresh() {
		operationSet = null;
		updateTargetRequest();
		super.refresh();
	}

	protected boolean calculateEnabled() {
		Command command = getCommand();
		if (command == null || !command.canExecute()) {
			return false;
		}
		return true;
	}

	protected final void execute(Command command,
			IProgressMonitor progressMonitor) {
		if (command == null || !command.canExecute()) {
			return;
		}
		if (getDiagramCommandStack() != null) {
			getDiagramCommandStack().execute(command, progressMonitor);
		}
	}

	protected abstract IThemeInfo getThemeInfo();

	/**
	 * Obtains the diagram command stack from the workbench part, if it has
	 * one.
	 * 
	 * @return diagram command stack of the editor
	 */
	protected DiagramCommandStack getDiagramCommandStack() {
		Object stack = getWorkbenchPart().getAdapter(CommandStack.class);
		return stack instanceof DiagramCommandStack
			? (DiagramCommandStack) stack
			: null;
	}

	/**
	 * @return command for this item which can be executed.
	 */
	protected Command getCommand() {
		return getCommand(getTargetRequest());
	}

	/**
	 * @return command for this item.
	 */
	protected Command getCommand(Request request) {

		List<?> opSet = getOperationSet();
		Iterator<?> editParts = opSet.iterator();
		CompoundCommand command = new CompoundCommand();

		while (editParts.hasNext()) {
			EditPart editPart = (EditPart) editParts.next();
			Command curCommand = editPart.getCommand(request);
			if (curCommand != null) {
				command.add(curCommand);
			}
		}

		// If any editpart provided no command, return an unexecutable command
		return (command.isEmpty() || (command.size() != opSet.size()))
			? (Command) UnexecutableCommand.INSTANCE
			: command;
	}

	/**
	 * @return true if this item is a selection listener
	 */
	protected boolean isSelectionListener() {
		return true;
	}

	/**
	 * @return true if the editparts within groups should be selected based on
	 *         the request, otherwise, the request should be directly sent to
	 *         the group.
	 */
	protected boolean digIntoGroups() {
		return true;
	}

	protected ImageData getBasicImageData() {
		return basicImageData;
	}

	protected void setBasicImageData(ImageData basicImageData) {
		this.basicImageData = basicImageData;
	}

	protected Image getOverlyedImage() {
		return overlyedImage;
	}

	protected void setOverlyedImage(Image overlyedImage) {
		this.overlyedImage = overlyedImage;
	}

	protected Menu getMenu() {
		return menu;
	}

}
