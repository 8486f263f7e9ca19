package com.ibm.xtools.rmp.ui.diagram.dialogs;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.internal.themes.EdgeAppearanceContainerContext;
import com.ibm.xtools.rmp.ui.diagram.internal.themes.ShapeAppearanceContainerContext;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyAppearanceToViewCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.gmf.runtime.common.ui.util.WindowUtil;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Abstract class for a details dialog.
 *
 */
public abstract class AbstractDetailsDialog
	extends Dialog {

	/** details dialog shell. */
	protected Shell dialogShell;

	/** text control for the name. */
	protected Text txtName;

	/** check button. */
	protected Button btnCheck;

	/** Save, save as, delete, restore and apply buttons. */
	protected Button btnSave,
			btnSaveAs,
			btnRestore,
			btnDelete,
			btnApply;

	/** name of the selected theme. */
	protected String name;

	/** theme or transition info. */
	protected IThemeInfo themeInfo;

	private boolean isNameEditable;

	/** The current state of the dialog. Set to true is a change went unsaved. */
	private boolean updateInProgress;

	/** selected edit parts. */
	private IStructuredSelection selectedEditParts;

	/** operation history. */
	private IOperationHistory operationHistory;
	
	/** The return value. */
	private int returnVal;

	/**
	 * Constructor.
	 * 
	 * @param parent
	 * @param style
	 * @param themeInfo
	 */
	public AbstractDetailsDialog(Shell parent, int style,
			IThemeInfo themeInfo) {
		super(parent, style);
		this.themeInfo = themeInfo;
		returnVal = SWT.CANCEL;
		themeInfo.getPredefinedThemes().initPredefinedThemes(themeInfo.getScopeContext());
	}

	/**
	 * Opens the shell to display the details dialog of a predefined theme.
	 * 
	 * @param name
	 * 
	 * @return the dialog return value
	 */
	public int open(Point location, String name) {
		return open(location, name, true, null, null);
	}

	/**
	 * 
	 * Opens the shell to display the details dialog of a theme or transition.
	 * 
	 * @param location
	 * @param name
	 * @param isNameTextEditable
	 * @param editParts
	 * @param opHistory
	 * 
	 * @return the dialog return value
	 */
	public int open(Point location, String name, boolean isNameTextEditable,
			IStructuredSelection editParts, IOperationHistory opHistory) {

		// save name and other data
		this.name = name;
		this.isNameEditable = isNameTextEditable;
		this.selectedEditParts = editParts;
		this.operationHistory = opHistory;

		// create dialog shell
		dialogShell = new Shell(getParent(), 0x10013 | getStyle());
		dialogShell.setText(getTitle());
		dialogShell.setImage(UIDiagramPluginImages.get("icons/elcl16/themes.gif"));
		Display display = getParent().getDisplay();

		// set dialog's background
		dialogShell.setBackground(display.getSystemColor(SWT.COLOR_WHITE));

		// create dialog's layout
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginWidth = 5;
		gridLayout.marginHeight = 5;
		gridLayout.verticalSpacing = 6;
		gridLayout.horizontalSpacing = 6;
		dialogShell.setLayout(gridLayout);

		createDialogControls(dialogShell);
		
		dialogShell.setDefaultButton(btnApply);

		setDialogSize();

		// saves dialog's pack size
		Rectangle bounds = dialogShell.getBounds();

		if (location == null) {
			// centers dialog
			WindowUtil.centerDialog(dialogShell, getParent());

			Point currentLoc = dialogShell.getLocation();
			Point newLocation = WindowUtil.constrainWindowLocation(dialogShell,
					currentLoc, SWT.DEFAULT);
			dialogShell.setLocation(newLocation.x, newLocation.y);
		} else {
			// sets location
			Point newLocation = WindowUtil.constrainWindowLocation(dialogShell,
					location, SWT.DEFAULT);
			dialogShell.setLocation(newLocation.x, newLocation.y);
		}

		// sets the dialog size
		dialogShell.setMinimumSize(bounds.width, bounds.height);

		dialogShell.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				closeDialog(event);
			}
		});
		
		dialogShell.open();

		// waits for the user interaction with the message dialog
		while (!dialogShell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		return returnVal;
	}

	/**
	 * Creates the dialog controls.
	 * 
	 * @param parent
	 *            The parent composite.
	 */
	protected void createDialogControls(Shell parent) {

		// create the composite that holds name and its related controls
		Composite nameComposite = getWidgetFactory().createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.horizontalSpacing = 1;
		gridLayout.marginWidth = 0;
		// one more column when the check button is on top
		gridLayout.numColumns = hasCheckboxOnTop() ? 4 : 3;
		nameComposite.setLayout(gridLayout);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		nameComposite.setLayoutData(gridData);

		// create only the Name label and text control
		getWidgetFactory().createLabel(nameComposite, UIDiagramMessages.Name);
		txtName = getWidgetFactory().createText(nameComposite, name);
		gridData = new GridData();
		gridData.widthHint = getTxtNameWidth();
		txtName.setLayoutData(gridData);

		txtName.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				setInUpdateState();
			}

		});

		createNameDropDownIcon(nameComposite);

		// create the check button on top
		if (hasCheckboxOnTop()) {
			btnCheck = getWidgetFactory().createButton(nameComposite, getCheckboxMessage(), SWT.CHECK);
			btnCheck.setSelection(true);
			btnCheck.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					onCheckButtonSelected(e);
				}
			});

			btnCheck.setEnabled(isCheckboxEnabled());

			gridData = new GridData();
			gridData.horizontalIndent = 10;
			btnCheck.setLayoutData(gridData);
		}

		// create a composite (between the right and bottom) containing the
		// controls on top
		Control detailsControl = createDetailsControls(parent);

		Control controlOnRight = createControlRightOfDetails(parent);

		createButtons(parent, detailsControl, controlOnRight);

		setSavedState();
	}

	/**
	 * Creates the drop down icon that overlays the name text control. Call the changeNameSelection method.
	 */
	protected void createNameDropDownIcon(Composite nameComposite) {

		Canvas canvasDropDown = new Canvas(nameComposite, 8388608);
		GridData gridData = new GridData(17, 17);
		canvasDropDown.setLayoutData(gridData);

		canvasDropDown.addListener(SWT.Paint, new Listener() {
			public void handleEvent(Event e) {
				Image colorImg = UIDiagramPluginImages.get("icons/drop_down.gif");
				GC gc = new GC(colorImg);

				// draws the color image on the drop down icon
				e.gc.drawImage(colorImg, 0, 0);

				gc.dispose();
			}
		});

		canvasDropDown.addMouseListener(new MouseAdapter() {

			public void mouseDown(MouseEvent e) {
				onNameDropDownMouseDown(e);
			}
		});
	}

	protected void onNameDropDownMouseDown(MouseEvent e) {

		boolean proceed = true;
		String newName = changeNameSelection();

		if(newName != null && !newName.equals(name)) {

			if (updateInProgress) {

				// 0 is the index of the Yes button
				if (confirm(UIDiagramMessages.ConfirmLoosingUpdates_question, name) != 0) {
					proceed = false;
				}
			}

			if (proceed) {
				changeName(newName);
			}
		}
	}

	/**
	 * Creates the details controls.
	 */
	protected abstract Control createDetailsControls(Composite parent);

	/**
	 * Refreshes the dialog's controls.
	 */
	protected abstract void refresh();

	/**
	 * Create a control to the right of the details area.
	 */
	protected abstract Control createControlRightOfDetails(Shell parent);

	/**
	 * Creates the dialog's buttons.
	 * 
	 * @param parent
	 */
	protected void createButtons(Composite parent, Control controlOnTop, Control controlOnRight) {

		// create the composite that holds the buttons
		Composite buttonComposite = getWidgetFactory().createComposite(parent);
		GridLayout gridLayout = new GridLayout(6, false);

		// The margins and spacing are adjusted based on whether the dialog has a check box on bottom or not.
		if(hasCheckboxOnBottom()) {
			gridLayout.marginTop = 0;
			gridLayout.verticalSpacing = 5;
		} else {
			gridLayout.marginTop = 8;
		}
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 3;
		buttonComposite.setLayout(gridLayout);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		buttonComposite.setLayoutData(gridData);

		// create the check button on bottom
		if(hasCheckboxOnBottom()) {
			btnCheck = getWidgetFactory().createButton(buttonComposite, getCheckboxMessage(), SWT.CHECK);
			btnCheck.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					onCheckButtonSelected(e);
				}
			});

			btnCheck.setEnabled(isCheckboxEnabled());

			gridData = new GridData();
			gridData.horizontalSpan = 6;
			btnCheck.setLayoutData(gridData);
		}
		
		btnSave = getWidgetFactory().createButton(buttonComposite, UIDiagramMessages.Save, SWT.PUSH);
		btnSave.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				handleSave();
			}
		});

		btnSaveAs = getWidgetFactory().createButton(buttonComposite, UIDiagramMessages.SaveAs, SWT.PUSH);
		btnSaveAs.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				handleSaveAs();
			}
		});

		btnRestore = getWidgetFactory().createButton(buttonComposite, UIDiagramMessages.Restore, SWT.PUSH);
		btnRestore.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				handleRestore();
			}
		});

		btnDelete = getWidgetFactory().createButton(buttonComposite, UIDiagramMessages.Delete, SWT.PUSH);
		btnDelete.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				handleDelete();
			}
		});

		btnApply = getWidgetFactory().createButton(buttonComposite, UIDiagramMessages.Apply, SWT.PUSH);
		btnApply.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				handleApply();
			}
		});

		Button btnClose = getWidgetFactory().createButton(buttonComposite, UIDiagramMessages.Close, SWT.PUSH);
		btnClose.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				dialogShell.close();
			}
		});
	}

	/**
	 * Sets the dialog's size based on the preferred size of the dialog's child controls. Called by
	 * AbstractDetailsDialog's open method.
	 */
	protected void setDialogSize() {

		dialogShell.pack();
	}

	/**
	 * Handles the click on the save button.
	 */
	protected void handleSave() {

		name = txtName.getText();
		setSavedState();
	}

	/**
	 * Handles the click on the save as button.
	 */
	protected void handleSaveAs() {

		txtName.setText(name);
		setSavedState();
	}

	/**
	 * Handles the click on the restore button.
	 */
	protected void handleRestore() {

		txtName.setText(name);
		refresh();
		setSavedState();
	}

	/**
	 * Handles the click on the delete button.
	 */
	protected void handleDelete() {
	}

	protected void handleApply() {
		// If no edit parts were selected, the Apply button is used to close the dialog
		if(selectedEditParts == null) {
			name = txtName.getText();
			returnVal = SWT.OK;
			dialogShell.close();
		} else {
			btnApply.setEnabled(false);
		}
	}

	protected void applyAppearance(boolean applyOnShapes) {

		if (selectedEditParts != null) {
			List<ICommand> commands = new ArrayList<ICommand>();
			CompositeCommand command;

			if (!updateInProgress) {
				IEclipsePreferences appearance;

				if (applyOnShapes) {
					appearance = new ShapeAppearanceContainerContext(
							themeInfo.getScopeContext()).getNode(name);
				} else {
					appearance = new EdgeAppearanceContainerContext(
							themeInfo.getScopeContext()).getNode(name);
				}

				Iterator<IGraphicalEditPart> iter = selectedEditParts
						.iterator();
				while (iter.hasNext()) {
					IGraphicalEditPart editPart = iter.next();
					ICommand cmd = getApplyAppearanceCommand(editPart,
							appearance, applyOnShapes);
					commands.add(cmd);
				}

				command = new CompositeCommand(NLS.bind(
						UIDiagramMessages.ApplyAppearance_CommandText, name),
						commands);
			} else { // there are unsaved changes

				Iterator<IGraphicalEditPart> iter = selectedEditParts
						.iterator();
				while (iter.hasNext()) {
					IGraphicalEditPart editPart = iter.next();
					ICommand cmd = getApplyTestAppearanceCommand(editPart);
					commands.add(cmd);
				}

				command = new CompositeCommand(
						UIDiagramMessages.ApplyTestAppearance_CommandText,
						commands);
			}

			try {
				operationHistory.execute(command, new NullProgressMonitor(),
						null);
			} catch (ExecutionException e) {
				Log.error(UIDiagramPlugin.getInstance(), IStatus.ERROR, e
						.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Applies an appearance to a diagram view.
	 * 
	 * @param editPart
	 * @param appearance
	 * @param applyOnShapes
	 *            true to apply the appearance on all shapes, false on all edges
	 * @return an apply appearance command
	 */
	protected ICommand getApplyAppearanceCommand(IGraphicalEditPart editPart,
			IEclipsePreferences appearance, boolean applyOnShapes) {

		return new ApplyAppearanceToViewCommand(editPart.getEditingDomain(),
				editPart.getNotationView(), appearance, applyOnShapes);
	}

	/**
	 * Applies temporary appearance to a diagram view.
	 * 
	 * @param editPart
	 * 
	 * @return a command to apply the temporary appearance
	 */
	protected abstract ICommand getApplyTestAppearanceCommand(
			IGraphicalEditPart editPart);

	/**
	 * Applies the specified name to the details dialog only.
	 * 
	 * @param newName
	 */
	protected void changeName(String newName) {

		txtName.setText(newName);
		name = newName;
		refresh();
		setSavedState();
	}

	/**
	 * Sets the default state of the dialog.
	 */
	protected void setSavedState() {

		btnSave.setEnabled(false);
		btnRestore.setEnabled(false);

		if(selectedEditParts == null) {
			btnApply.setEnabled(true);
		}

		if (isReadOnly()) {
			btnDelete.setEnabled(false);
		} else {
			btnDelete.setEnabled(true);
		}

		if (isNameReadOnly()) {
			txtName.setEditable(false);
			txtName.setForeground(DisplayUtils.getDisplay().getSystemColor(
					SWT.COLOR_GRAY));
		} else {
			txtName.setEditable(true);
			txtName.setForeground(DisplayUtils.getDisplay().getSystemColor(
					SWT.COLOR_BLACK));
		}

		updateInProgress = false;
	}

	/**
	 * Called when a change is made to the theme or transition.
	 */
	protected void setInUpdateState() {

		if (!updateInProgress && btnSave != null) {
			if (isReadOnly()) {
				btnSave.setEnabled(false);
			} else {
				btnSave.setEnabled(true);
			}
			btnDelete.setEnabled(false);
			btnRestore.setEnabled(true);
			updateInProgress = true;
		}

		if(btnApply != null) {
			if(selectedEditParts != null) {
				btnApply.setEnabled(true);
			} else {
				btnApply.setEnabled(false);
			}
		}
	}

	public void valueChanged() {

		setInUpdateState();
	}

	/**
	 * @return the dialog's title.
	 */
	protected abstract String getTitle();

	/**
	 * @return the newly selected name, or null if none was selected.
	 */
	protected abstract String changeNameSelection();

	/**
	 * @return true if the theme or transition is read-only.
	 */
	protected abstract boolean isReadOnly();

	/**
	 * @return true if the name is read-only.
	 */
	protected boolean isNameReadOnly() {

		if (!isReadOnly() && isNameEditable) {
			return false;
		}

		return true;
	}

	/**
	 * Gets the width of the text field used for the theme or transition name.
	 * 
	 * @return the width of the text field used for the theme or transition name.
	 */
	protected int getTxtNameWidth() {

		return 220;
	}

	/**
	 * Gets the widget factory to use.
	 * 
	 * @return the widget factory to use.
	 */
	protected abstract TabbedPropertySheetWidgetFactory getWidgetFactory();

	/**
	 * @return the current name of the selected theme.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the update in progress state.
	 */
	protected boolean isUpdateInProgress() {
		return updateInProgress;
	}

	/**
	 * Set update in progress state.
	 * 
	 * @param value
	 *            the new state
	 */
	protected void setUpdateInProgress(boolean value) {
		updateInProgress = value;
	}

	/**
	 * Gets the selected edit parts.
	 * 
	 * @return the selected edit parts
	 */
	protected IStructuredSelection getSelectedEditParts() {
		return selectedEditParts;
	}

	/**
	 * Sets the selected edit parts.
	 * 
	 * @param value
	 *            the new selected edit parts
	 */
	protected void setSelectedEditParts(IStructuredSelection value) {
		selectedEditParts = value;
	}

	/**
	 * Gets the operation history.
	 * 
	 * @return the operation history
	 */
	protected IOperationHistory getOperationHistory() {
		return operationHistory;
	}
	
	protected void closeDialog(Event event) {
		dialogShell.dispose();
	}

	/**
	 * Asks for the user's validation to leave the dialog.
	 * 
	 * @return true if user wants to leave the dialog.
	 */
	protected boolean confirmClose(Event event) {

		if (updateInProgress) {
			
			// 0 is the index of the Yes button
			if (confirm(UIDiagramMessages.ConfirmLoosingUpdates_question,
					name) != 0) {
				event.doit = false;
				return false;
			}

			name = null;
			
		} else if(returnVal != SWT.OK && btnApply.getEnabled()) {
			// does not reset the name if no changes were applied or if the edit parts themselves were changed
			// cannot use updateInProgress since creating a new predefined edit part sets it to false
			name = null;
		}

		return true;
	}

	protected void showError(String msg) {

		MessageDialog error = new MessageDialog(dialogShell,
				UIDiagramMessages.Error, null, msg, MessageDialog.ERROR,
				new String[] { UIDiagramMessages.Ok }, 0);
		error.open();
	}

	/**
	 * Shows a confirmation dialog. The message box used includes a text field to customize the message.
	 * 
	 * @param msg
	 * @param param
	 * @return the dialog's return value
	 */
	protected int confirm(String msg, String param) {

		MessageDialog confirm = new MessageDialog(dialogShell,
				UIDiagramMessages.Confirm, null, NLS.bind(msg, param),
				MessageDialog.QUESTION,
				new String[] { UIDiagramMessages.Yes,
						UIDiagramMessages.No }, 0);
		return confirm.open();
	}

	protected boolean hasCheckboxOnTop() {

		return false;
	}

	protected boolean hasCheckboxOnBottom() {

		return false;
	}

	protected boolean isCheckboxEnabled() {

		return true;
	}

	protected String getCheckboxMessage() {

		return "";
	}

	protected void onCheckButtonSelected(SelectionEvent e) {

	}
}
