package com.ibm.xtools.rmp.ui.diagram.dialogs;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.themes.Appearance;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyAppearanceToElementsCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.ElementTypeDataForTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.SampleImage;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.common.core.util.StringStatics;
import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.gmf.runtime.common.ui.util.WindowUtil;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** Dialog for Apply to same type of element */
public class ApplyToSameElementTypeDialog extends Dialog {

	protected IThemeInfo themeInfo;

	protected Shell dialogShell;

	protected Button chkApplyToAllOfSameType;

	protected Text txtThemeName;

	protected Text txtAppearanceName;

	protected IGraphicalEditPart editPart;

	protected Appearance appearance;

	protected Theme tempTheme;

	protected Theme theme;

	private IOperationHistory operationHistory;

	private Button btnOK;

	protected DiagramEditPart diagramEP;

	private Text txtErrorMessage;

	private boolean themeDropDownEnabled;

	private Canvas canvasDropDown;

	private boolean isShape = true;

	/**
	 * The edited appearance and the temp theme carry this name until the user names them.
	 */
	public static String tempName = "tempNameqwertyuiop1234"; //$NON-NLS-1$

	private int returnVal;

	public ApplyToSameElementTypeDialog(Shell parent, int style, IThemeInfo themeInfo, IGraphicalEditPart ep, DiagramEditPart diagramEP,
			IOperationHistory operationHistory) {
		super(parent, style);
		this.themeInfo = themeInfo;
		this.editPart = ep;
		this.diagramEP = diagramEP;
		this.operationHistory = operationHistory;
		this.returnVal = SWT.CANCEL;
	}

	public int open(Point location) {

		dialogShell = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | getStyle());
		dialogShell.setText(UIDiagramMessages.ApplyToSameElTypeDialog_title);
		dialogShell.setImage(UIDiagramPluginImages.get("icons/elcl16/themes.gif")); //$NON-NLS-1$
		Display display = getParent().getDisplay();
		GridLayout layout = new GridLayout(1, false);
		dialogShell.setLayout(layout);

		createDialogControls(dialogShell);

		// set OK as Default button
		dialogShell.setDefaultButton(btnOK);

		dialogShell.pack();
		Rectangle bounds = dialogShell.getBounds();
		// Height comes from pack; the width is fixed at 320 whatever the content.
		dialogShell.setSize(320, bounds.height); // width must be constant

		// place dialog at x,y location
		if (location == null) {
			WindowUtil.centerDialog(dialogShell, getParent());
		} else {
			dialogShell.setLocation(location.x, location.y);
			Point newLocation = WindowUtil.constrainWindowLocation(dialogShell, location, -1);
			dialogShell.setLocation(newLocation.x, newLocation.y);
		}

		// clean up when the shell is closed
		dialogShell.addListener(SWT.Close, new Listener() {

			public void handleEvent(Event event) {
				closeDialog();
			}

		});

		// show dialog
		dialogShell.open();

		// standard dialog handling loop
		while (!dialogShell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		// SWT.CANCEL unless applyAndSave completed.
		return returnVal;
	}

	protected void createDialogControls(Shell parent) {

		Composite sampleComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		sampleComposite.setLayout(layout);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		sampleComposite.setLayoutData(data);

		String typeDisplay = getTypeDisplayName();
		chkApplyToAllOfSameType = new Button(sampleComposite, SWT.CHECK);
		if (editPart instanceof ConnectionEditPart)
			chkApplyToAllOfSameType.setText(NLS.bind(UIDiagramMessages.ApplyToSameElTypeDialog_conn_chkBox, typeDisplay));
		else
			chkApplyToAllOfSameType.setText(NLS.bind(UIDiagramMessages.ApplyToSameElTypeDialog_shape_chkBox, typeDisplay));
		chkApplyToAllOfSameType.setSelection(true);
		data = new GridData();
		data.verticalAlignment = SWT.CENTER;
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		chkApplyToAllOfSameType.setLayoutData(data);

		SampleImage appearanceSample;
		if (editPart instanceof ConnectionEditPart) {
			// connection appearance
			appearance = getEdgeAppearance();
			appearanceSample = new SampleImage(Appearance.EDGE);
			isShape = false;
		} else {
			// shape appearance
			appearance = getShapeAppearance();
			appearanceSample = new SampleImage(Appearance.SHAPE);
		}
		// Nothing is written while editing; applyAndSave calls storeToFile explicitly.
		appearance.setStoreToFile(false);
		// Copies the selected element's current style so the sample and the saved appearance start
		// from its look.
		appearance.addAppearanceStyleValues(editPart);

		Image sampleImage;
		// isShape was set in the branch above, so the cast matches the appearance that was
		// created.
		if (isShape) {
			sampleImage = appearanceSample.getShapeImage(sampleComposite, (ShapeAppearance) appearance);
		} else {
			sampleImage = appearanceSample.getEdgeImage(sampleComposite, (EdgeAppearance) appearance);
		}

		CLabel lblSampleImage = new CLabel(sampleComposite, SWT.NONE);
		lblSampleImage.setImage(sampleImage);

		// grouping area for appearance and themes
		Group themeGroup = new Group(parent, SWT.NONE);
		themeGroup.setText(UIDiagramMessages.ApplyToSameElTypeDialog_group_title);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 5;
		themeGroup.setLayout(layout);
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		themeGroup.setLayoutData(data);

		// create label and text control for appearance
		Label lbl = new Label(themeGroup, SWT.NONE);
		lbl.setText(UIDiagramMessages.ApplyToSameElTypeDialog_appearance);

		txtAppearanceName = new Text(themeGroup, SWT.BORDER);
		txtAppearanceName.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// validate input
				validateInput();
			}

		});
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		txtAppearanceName.setLayoutData(data);

		// create label and text control for themes
		lbl = new Label(themeGroup, SWT.NONE);
		lbl.setText(UIDiagramMessages.ApplyToSameElTypeDialog_theme);

		Composite nameComposite = new Composite(themeGroup, SWT.NONE);
		layout = new GridLayout(2, false);
		layout.horizontalSpacing = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.marginHeight = 0;
		nameComposite.setLayout(layout);
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		nameComposite.setLayoutData(data);

		txtThemeName = new Text(nameComposite, SWT.BORDER);
		// Disabled until validateInput accepts a non-empty appearance name.
		enableThemeEntry(false);

		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		txtThemeName.setLayoutData(data);

		canvasDropDown = new Canvas(nameComposite, 8388608);
		// Fixed 17 by 17 area for the drop-down icon.
		data = new GridData(17, 17);
		canvasDropDown.setLayoutData(data);

		canvasDropDown.addListener(SWT.Paint, new Listener() {

			public void handleEvent(Event e) {
				// paint the drop down
				onDropDownCanvasPaint(e);

			}

		});
		canvasDropDown.addMouseListener(new MouseAdapter() {

			public void mouseDown(MouseEvent e) {
				// show list of names
				changeThemeNameSelection();
			}
		});

		// add widget for displaying error message
		txtErrorMessage = new Text(parent, SWT.READ_ONLY);
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		txtErrorMessage.setLayoutData(data);
		txtErrorMessage.setBackground(dialogShell.getBackground());
		txtErrorMessage.setForeground(DisplayUtils.getDisplay().getSystemColor(SWT.COLOR_DARK_RED));
		setErrorMessage(null);

		// OK and Cancel button
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 0;
		layout.marginTop = 0;
		buttonComposite.setLayout(layout);
		data = new GridData();
		data.horizontalAlignment = SWT.END;
		buttonComposite.setLayoutData(data);

		// create OK button
		btnOK = new Button(buttonComposite, SWT.PUSH);
		btnOK.setText(UIDiagramMessages.Ok);
		btnOK.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				applyAndSave();
			}

		});

		// create Cancel button
		Button btnCancel = new Button(buttonComposite, SWT.PUSH);
		btnCancel.setText(UIDiagramMessages.Cancel);
		btnCancel.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				closeDialog();
			}

		});

		// set width of OK and Cancel button
		int width = btnCancel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x + 15;
		data = new GridData();
		data.widthHint = width;
		btnOK.setLayoutData(data);

		data = new GridData();
		data.widthHint = width;
		btnCancel.setLayoutData(data);

	}

	/**
	 * Called when canvas is to be painted
	 * 
	 * @param e
	 */
	protected void onDropDownCanvasPaint(Event e) {
		Image colorImg;
		// get the relative image
		if (themeDropDownEnabled) {
			colorImg = UIDiagramPluginImages.get("icons/drop_down.gif"); //$NON-NLS-1$
		} else {
			colorImg = UIDiagramPluginImages.get("icons/dlcl16/drop_down.gif"); //$NON-NLS-1$
		}
		GC gc = new GC(colorImg);
		e.gc.drawImage(colorImg, 0, 0);
		gc.dispose();
	}

	/**
	 * Returns the name of element type as shown in diagram context menus
	 * 
	 * @return string
	 */
	protected String getTypeDisplayName() {
		// get menu display name
		String type = getElementTypeId();
		ElementTypeDataForTheme data = null;
		if (type != null) {
			// Falls back to the raw type id when no display data exists; returns null when no id
			// is found.
			data = themeInfo.getElementTypes().get(type);
		}
		if (data != null) {
			type = data.getDisplayName();
		}

		return type;
	}

	/**
	 * Returns the id of element type
	 * 
	 * @return id of the element type
	 */
	protected String getElementTypeId() {
		return themeInfo.findElementTypeId(editPart.getNotationView());
	}

	/**
	 * Called when the theme drop down is clicked; shows the list of themes with the currently applied one preselected
	 */
	protected void changeThemeNameSelection() {

		// Clicks are ignored until a valid appearance name has been entered.
		if (!themeDropDownEnabled)
			return;

		String appliedThemeName = null;

		// set applied theme
		if (diagramEP != null) {
			// Stays null when there is no diagram edit part.
			appliedThemeName = DefaultTheme.getDefaultThemeName(themeInfo.getScopeContext(), ((DiagramGraphicalViewer) diagramEP.getViewer())
					.getWorkspaceViewerPreferenceStore(), true);
		}

		// The temp theme is created once per dialog and seeded with the shape and edge appearance
		// names of the applied theme, so a new theme starts from the current settings. Later
		// clicks reuse it.
		if (tempTheme == null) {
			tempTheme = new Theme(tempName, themeInfo.getScopeContext());
			Theme appliedTheme = new Theme(appliedThemeName, themeInfo.getScopeContext());
			tempTheme.storeAppearanceName(Theme.SHAPE_APPEARANCE_NAME, appliedTheme.getAppearanceName(Theme.SHAPE_APPEARANCE_NAME));
			tempTheme.storeAppearanceName(Theme.EDGE_APPEARANCE_NAME, appliedTheme.getAppearanceName(Theme.EDGE_APPEARANCE_NAME));
		}

		// set the appearance name in temp theme
		String appearanceName = txtAppearanceName.getText();
		// Renames the in-memory appearance to the typed name by copying it under the new name,
		// removing the old entry, then renaming the object. The copy must come first or the values
		// would be lost. This keeps the temp theme pointing at the name that OK will save.
		if (!appearance.getName().equals(appearanceName)) {
			appearance.copyAppearance(appearanceName);
			appearance.removeItself();
			appearance.setName(appearanceName);
		}
		tempTheme.storeAppearanceName(getElementTypeId(), appearanceName);

		// create popup for displaying list of names
		ThemeOrAppearanceListPopup popup = new ThemeOrAppearanceListPopup(dialogShell, SampleImage.THEME, themeInfo);
		// Opens with the theme currently applied to the diagram preselected.
		popup.setPreselectedName(appliedThemeName);
		popup.setShowOnlyUserDefined(true);
		// Lets the popup show the temp theme's unsaved appearance names.
		popup.setGivenTheme(tempTheme); // give the temp theme so that the info there can be used

		// get position just below the text control
		Rectangle r = txtThemeName.getBounds();
		Point location = txtThemeName.getParent().toDisplay(r.x, r.y);

		// show popup and make selection
		popup.open(new Point(location.x, location.y + r.height), location.y, UIDiagramMessages.New, txtThemeName.getText());

		// check if selection was made
		if (popup.getSelectedAppearanceName() != null) {

			String newName = popup.getSelectedAppearanceName();

			// For "new", the temp theme is renamed to the chosen name and becomes the theme to
			// save. Otherwise the named theme is loaded and its entry for this element type is
			// replaced in memory, to be written on OK.
			if (popup.isNewOptionSelected()) {
				// rename temp theme
				if (!tempTheme.getName().equals(newName)) {
					tempTheme.copyTheme(newName);
					tempTheme.removeItself();
					tempTheme.setName(newName);
				}
				theme = tempTheme;
			} else {

				// create a theme and store the saved appearance name so that the saved version can be used
				theme = new Theme(newName, themeInfo.getScopeContext());
				theme.storeAppearanceName(getElementTypeId(), appearanceName);
			}

			// set selection
			txtThemeName.setText(newName);
		}
	}

	/** Called when a modify event occurs for the appearance name */
	protected void validateInput() {

		String errorMsg = null;
		String newText = txtAppearanceName.getText().trim();

		// check to see if an appearance with the same name exists
		if (newText.length() > 0
				&& (ShapeAppearance.appearanceExists(themeInfo.getScopeContext(), newText) || EdgeAppearance.appearanceExists(themeInfo
						.getScopeContext(), newText))) {
			errorMsg = UIDiagramMessages.ApplyToSameElTypeDialog_error;
		}

		// set error message
		setErrorMessage(errorMsg);

		// enable the theme entry field
		enableThemeEntry(errorMsg == null && newText.length() > 0);
	}

	/** Sets an error message */
	public void setErrorMessage(String errorMsg) {

		if (txtErrorMessage != null && !txtErrorMessage.isDisposed()) {

			// set message
			txtErrorMessage.setText(errorMsg == null ? StringStatics.PLATFORM_NEWLINE : errorMsg);

			// if text not null, then show the error message
			boolean hasError = errorMsg != null && StringConverter.removeWhiteSpaces(errorMsg).length() > 0;

			// The message is shown only when it has non-whitespace text, but OK is disabled for
			// any non-null message, even a blank one.
			txtErrorMessage.setEnabled(hasError);
			txtErrorMessage.setVisible(hasError);

			// repaint the parent
			txtErrorMessage.getParent().update();

			// The first call comes from createDialogControls before the OK button exists.
			if (btnOK != null) {
				// disable OK button if error is present
				btnOK.setEnabled(errorMsg == null);
			}
		}

	}

	private void enableThemeEntry(boolean enable) {

		// the theme name is only set through the drop down
		txtThemeName.setEditable(false);
		if (enable) {
			txtThemeName.setBackground(DisplayUtils.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		} else
			txtThemeName.setBackground(dialogShell.getBackground());
		themeDropDownEnabled = enable;

		// Null on the first call, which runs before the canvas is built. The redraw makes the
		// paint handler pick the enabled or disabled icon.
		if (canvasDropDown != null)
			canvasDropDown.redraw();
	}

	/** Closes the dialog */
	protected void closeDialog() {

		// remove appearance from memory
		if (returnVal != SWT.OK) {
			// Anything but OK, including the window close button, discards the unsaved appearance
			// and temp theme.
			appearance.removeItself();

			// remove temp theme from memory
			if (tempTheme != null)
				tempTheme.removeItself();
		}
		dialogShell.dispose();
	}

	/** Called when OK is pressed */
	protected void applyAndSave() {
		if (chkApplyToAllOfSameType.getSelection()) {
			// apply the appearance to all elements of the given type
			ICommand command = getApplyAppearanceToElementsCommand();
			try {
				// A failed execution is only logged; saving the appearance and theme still goes
				// ahead.
				operationHistory.execute(command, new NullProgressMonitor(), null);
			} catch (ExecutionException e) {

				Log.error(UIDiagramPlugin.getInstance(), IStatus.ERROR, e.getLocalizedMessage(), e);
			}
		}

		// save the appearance, theme to file
		String enteredAppearanceName = txtAppearanceName.getText().trim();

		if (enteredAppearanceName.length() > 0) {

			if (!enteredAppearanceName.equals(appearance.getName())) {
				appearance.copyAppearance(enteredAppearanceName);
				appearance.removeItself();
				appearance.setName(enteredAppearanceName);
			}
			appearance.storeToFile();

			// The theme field is only filled by the drop-down, at the same time theme is assigned,
			// so a non-empty text here means theme is set.
			if (txtThemeName.getText().trim().length() > 0) {
				// set the appearance name in theme
				theme.storeAppearanceName(getElementTypeId(), enteredAppearanceName);

				// save theme
				theme.storeToFile();
			}

			// remove tempTheme from memory if not used in as one of the physical theme
			if (tempTheme != null && tempTheme != theme)
				tempTheme.removeItselfAndStore();

		} else {
			// remove appearance from memory
			appearance.removeItself();

			// remove temp theme from memory
			if (tempTheme != null)
				tempTheme.removeItself();
		}
		// Set before closeDialog so that closeDialog keeps the appearance and temp theme instead
		// of discarding them; open then returns SWT.OK. This holds even when a blank name meant
		// nothing was saved.
		returnVal = SWT.OK;
		closeDialog();
	}

	/**
	 * Returns a command that can be used to apply appearance to elements of the given type
	 * @return an <code>ICommand</code> instance
	 */
	protected ICommand getApplyAppearanceToElementsCommand() {
		// Uses the appearance's name as it is at this moment, before applyAndSave renames it.
		return new ApplyAppearanceToElementsCommand(editPart.getEditingDomain(), themeInfo, appearance.getName(), diagramEP.getDiagramView(),
				getElementTypeId(), editPart instanceof ShapeEditPart);
	}

	/**
	 * Created under the placeholder name; subclasses may supply a different appearance.
	 */
	protected EdgeAppearance getEdgeAppearance() {
		return new EdgeAppearance(tempName, themeInfo.getScopeContext());
	}

	/**
	 * Created under the placeholder name; subclasses may supply a different appearance.
	 */
	protected ShapeAppearance getShapeAppearance() {
		return new ShapeAppearance(tempName, themeInfo.getScopeContext());
	}
}
