/*
 * Shows and edits one diagram theme as a three-column table: each row pairs an appearance name and
 * its sample image with an element type and its diagram kind. Rows 0 and 1 hold the general shape
 * and edge appearances. Further rows are per element type, and their data holds the element type
 * id. refresh loads the rows from a stored Theme or from a theme handed in through setGivenTheme.
 * Clicking a cell places a "..." button that opens a picker popup, and side buttons add or delete
 * rows. Save, Save As and Apply copy the rows back into a Theme or into an apply command. The sort
 * column and direction are static, so they carry over from one dialog to the next.
 */
package com.ibm.xtools.rmp.ui.diagram.dialogs;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.themes.Appearance;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyTestThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.ElementTypeDataForTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.SampleImage;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;
import com.ibm.xtools.rmp.ui.diagram.util.TableSortListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Named theme details dialog; the name, the name text field, the filter checkbox and the Save,
 * Save As, Delete and Apply buttons come from the superclass and are used here.
 */
public class ThemeDetailsDialog extends AbstractDetailsDialog {

	private Table themesTable;
	private TabbedPropertySheetWidgetFactory widgetFactory;
	/**
	 * Label of the in-cell editor button that opens a picker popup.
	 */
	private static String THREE_DOTS = "..."; //$NON-NLS-1$
	private Button btnDeleteTableItem;
	/**
	 * True only while a popup opened from the "..." button runs, so that the button's focus loss
	 * during the popup does not dispose it.
	 */
	boolean isEditorButtonClicked = false;
	private TableSortListener sortListener;
	/**
	 * Static, so the sort chosen in one dialog is restored when the next one opens; closeDialog
	 * writes it back.
	 */
	private static int sortColumnIndex = 2;
	private static int sortDirection = SWT.UP; // sorts by Diagram type alphabetically
	/**
	 * Built once in refresh from the first row's font and disposed in closeDialog.
	 */
	private Font boldFont;
	/**
	 * Only the class of this command matters: handleApply creates a fresh instance of it by
	 * reflection on each apply.
	 */
	private ICommand applyThemeCommand;
	private ICommand applyTestThemeCommand;
	/**
	 * When set, the table shows this in-memory theme instead of loading one by name, Save, Save As
	 * and Delete stay disabled, and Apply writes the rows into it.
	 */
	private Theme givenTheme;

	/**
	 * The asserts run only when assertions are enabled; themeInfo must supply a scope context and
	 * an element type map.
	 */
	public ThemeDetailsDialog(Shell parent, IThemeInfo themeInfo) {
		super(parent, SWT.CLOSE | SWT.TITLE | SWT.RESIZE, themeInfo);
		assert themeInfo != null;
		assert themeInfo.getScopeContext() != null;
		assert themeInfo.getElementTypes() != null;
		this.themeInfo = themeInfo;
	}

	/**
	 * A null or empty theme name opens the default theme of the scope context. A null selection
	 * gives no filter checkbox, because hasCheckboxOnTop tests only the selection.
	 */
	public int open(Point location, String themeName, boolean isNameTextEditable, 
			IStructuredSelection editParts, IOperationHistory operationHistory) {
		return super.open(location, 
				(themeName == null) || (themeName.length() == 0) ? DefaultTheme.getDefaultThemeName(themeInfo.getScopeContext())
						: themeName, isNameTextEditable, editParts, operationHistory);
	}

	/**
	 * Opens without selected edit parts or operation history, so Apply has nothing to run a
	 * command against.
	 */
	public int open(Point location, String themeName, boolean isNameTextEditable) {
		return open(location, themeName, isNameTextEditable, null, null);
	}

	public int open(Point location, String themeName) {
		return open(location, themeName, true);
	}

	/**
	 * Builds the table and its sort listener, connects the click handler and the cell editor,
	 * fills the rows, and then restores the stored sort.
	 */
	protected Control createDetailsControls(final Composite parent) {
		themesTable = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		themesTable.setLinesVisible(true);
		themesTable.setHeaderVisible(true);
		TableColumn tableColumn = new TableColumn(themesTable, SWT.NONE);
		tableColumn.setText(UIDiagramMessages.Appearance);
		tableColumn = new TableColumn(themesTable, SWT.NONE);
		tableColumn.setText(UIDiagramMessages.ElementType);
		tableColumn = new TableColumn(themesTable, SWT.NONE);
		tableColumn.setText(UIDiagramMessages.PaletteDrawer);
		sortListener = new TableSortListener(2);
		sortListener.addToTableColumns(themesTable);

		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		themesTable.setLayoutData(gridData);

		// The editor is right-aligned and does not take the full cell width, so the "..." button
		// sits at the cell's right edge and the cell text stays visible.
		final TableEditor editor = new TableEditor(themesTable);
		editor.horizontalAlignment = SWT.RIGHT;
		editor.grabHorizontal = false;
		editor.minimumWidth = 20;

		// Mouse-down events carry the click coordinates that handleTableItemSelected uses to find
		// the cell.
		themesTable.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {
				handleTableItemSelected(event, editor);
			}
		});
		// Rows must exist before the stored sort order below is applied to them.
		refresh();

		themesTable.setSortColumn(themesTable.getColumn(sortColumnIndex));
		themesTable.setSortDirection(sortDirection);
		TableSortListener.sort(sortColumnIndex, sortDirection, themesTable, 2);

		return themesTable;
	}

	/**
	 * Adds up to four row heights to the height set by the superclass, with a cap of 700, and sets
	 * a width of at least 590. For example, a height of 500 and rows of 20 give 580. A height of
	 * 690 takes one step to 710, which the cap cuts to 700.
	 */
	@Override
	protected void setDialogSize() {
		super.setDialogSize();
		Rectangle bounds = dialogShell.getBounds();
		int newHeight = bounds.height;
		int i = 0;
		int rowHeight = themesTable.getItemHeight();
		while (newHeight < 700 && i < 4) {
			newHeight += rowHeight;
			i++;
		}
		dialogShell.setSize(Math.max(bounds.width, 590), Math.min(newHeight, 700));
	}

	/**
	 * Rebuilds every row. It disposes the old images first, then adds the bold shape row, the bold
	 * edge row and one row per remaining element type id, packs the columns and re-sorts. Any
	 * edits not yet written back are lost.
	 */
	protected void refresh() {
		cleanUpTable(false);

		Theme theme;
		if (givenTheme == null) {
			// Without a given theme, the theme is read again by the current name, so stored
			// contents replace the table.
			theme = new Theme(name, themeInfo.getScopeContext());
		} else {
			theme = givenTheme;
		}

		TableItem item = new TableItem(themesTable, SWT.NONE);
		if (boldFont == null) {
			FontData[] fontData = item.getFont().getFontData();
			fontData[0].setStyle(SWT.BOLD);
			boldFont = new Font(dialogShell.getDisplay(), fontData);
		}
		item.setFont(boldFont);
		item.setText(0, theme.getAppearanceName(Theme.SHAPE_APPEARANCE_NAME));
		// One SampleImage is reused for every row; only its type changes between rows.
		SampleImage sample = new SampleImage(Appearance.SHAPE, 0, 2, 1, 2);
		Image sampleImage = sample.getImage(themesTable, item.getText(0), themeInfo.getScopeContext());
		if (sampleImage != null) {
			item.setImage(0, sampleImage);
		}
		item.setText(1, Theme.SHAPE_APPEARANCE_NAME);
		// For the shape and edge rows, the data is the appearance constant itself rather than an
		// element type id.
		item.setData(Theme.SHAPE_APPEARANCE_NAME);
		item.setText(2, UIDiagramMessages.All);

		item = new TableItem(themesTable, SWT.NONE);
		item.setFont(boldFont);
		item.setText(0, theme.getAppearanceName(Theme.EDGE_APPEARANCE_NAME));
		sample.setType(Appearance.EDGE);
		sampleImage = sample.getImage(themesTable, item.getText(0), themeInfo.getScopeContext());
		if (sampleImage != null) {
			item.setImage(0, sampleImage);
		}
		item.setText(1, Theme.EDGE_APPEARANCE_NAME);
		item.setData(Theme.EDGE_APPEARANCE_NAME);
		item.setText(2, UIDiagramMessages.All);

		String[] elementTypeIds = theme.getElementTypeIds();
		if (elementTypeIds != null) {
			ElementTypeDataForTheme elTypeData;
			DiagramEditPart selectedDiagramEP = null;
			// The filter diagram is the first selected element, cast to a DiagramEditPart; it is
			// looked up only when a selection exists.
			if (hasCheckboxOnTop()) {
				selectedDiagramEP = (DiagramEditPart) getSelectedEditParts().getFirstElement();
			}
			for (int i = 0; i < elementTypeIds.length; i++) {
				if (!Theme.SHAPE_APPEARANCE_NAME.equals(elementTypeIds[i])
						&& !Theme.EDGE_APPEARANCE_NAME.equals(elementTypeIds[i])) {
					elTypeData = themeInfo.getElementTypes().get(elementTypeIds[i]);
					// With the checkbox absent or unchecked, every id is listed. With it checked,
					// an id is listed only if its type is known and shouldShowInThemesTable
					// accepts it for the selected diagram, so ids of unknown type are hidden.
					if (!hasCheckboxOnTop() 
							|| !btnCheck.getSelection()
							|| (elTypeData != null && themeInfo.shouldShowInThemesTable(elTypeData.getDiagramKind(), 
									elementTypeIds[i], selectedDiagramEP))) {

						item = new TableItem(themesTable, SWT.NONE);
						String appearanceName = theme.getAppearanceName(elementTypeIds[i]);
						// Type -1 is used for the per-element-type rows, as in
						// setNewAppearanceName.
						sample.setType(-1);
						sampleImage = sample.getImage(themesTable, appearanceName, themeInfo.getScopeContext());
						if (sampleImage != null) {
							item.setImage(0, sampleImage);
						}
						item.setText(0, appearanceName);

						// A row whose id has no type data gets empty columns and no data. As a
						// result, saving skips it, and changeAppearance does nothing for it
						// because its appearance type is -1.
						if (elTypeData != null) {
							item.setText(1, elTypeData.getDisplayName());
							item.setData(elementTypeIds[i]);
							item.setText(2, elTypeData.getDiagramKind());
						} else {
							item.setText(1, ""); //$NON-NLS-1$
							item.setText(2, ""); //$NON-NLS-1$
						}
					}
				}
			}
		}
		int columnCount = themesTable.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			TableColumn tableColumn = themesTable.getColumn(i);
			tableColumn.pack();
		}
		// The new rows are sorted again by the column and direction already shown in the header.
		TableColumn sortColumn = themesTable.getSortColumn();
		if (sortColumn != null) {
			TableSortListener.sort(themesTable.indexOf(sortColumn), themesTable.getSortDirection(), 
					themesTable, 2);
		}
	}

	/**
	 * Searches rows from the top visible one for the cell under the click. The search stops at the
	 * first row that has no cell inside the client area, because rows below it are scrolled out of
	 * view. Delete is enabled only for rows past the first two. Column 2, and column 1 of the
	 * first two rows, get no editor; any other cell gets a "..." button.
	 */
	protected void handleTableItemSelected(Event event, final TableEditor editor) {
		Rectangle clientArea = themesTable.getClientArea();
		Point pt = new Point(event.x, event.y);
		int index = themesTable.getTopIndex();
		while (index < themesTable.getItemCount()) {
			boolean visible = false;
			final TableItem item = themesTable.getItem(index);
			// The first and second rows are found by their current position in the table, not by
			// the row's data.
			boolean isFirstOrSecondItem = (item == themesTable.getItem(0) || item == themesTable
					.getItem(1));
			for (int i = 0; i < themesTable.getColumnCount(); i++) {
				Rectangle rect = item.getBounds(i);
				if (rect.contains(pt)) {
					if (isFirstOrSecondItem) {
						btnDeleteTableItem.setEnabled(false);
					} else {
						btnDeleteTableItem.setEnabled(true);
					}
					if (i == 2 || (isFirstOrSecondItem && i == 1)) {
						return;
					}
					final int column = i;

					Button button = new Button(themesTable, SWT.NONE);
					button.setText(THREE_DOTS);
					button.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							threeDotsButtonSelected(e, column, item);
						}
					});

					// When the button loses focus outside a popup, the active editor control is
					// disposed, which removes the button.
					button.addFocusListener(new FocusAdapter() {
						public void focusLost(FocusEvent e) {
							if (!isEditorButtonClicked) {
								Control currentEditor = editor.getEditor();
								if (currentEditor != null) {
									currentEditor.dispose();
								}
							}
						}
					});
					editor.setEditor(button, item, i);
					button.setFocus();
					return;
				}
				if (!visible && rect.intersects(clientArea)) {
					visible = true;
				}
			}
			if (!visible) {
				return;
			}
			index++;
		}
	}

	/**
	 * The flag stays true for the whole modal popup, so the focus listener keeps the button alive.
	 * Column 0 picks an appearance; column 1 picks an element type.
	 */
	protected void threeDotsButtonSelected(SelectionEvent e, int column, TableItem item) {
		isEditorButtonClicked = true;
		if (column == 0) {
			changeAppearance(item);
		} else {
			changeElementType(item);
		}
		isEditorButtonClicked = false;
	}

	/**
	 * Opens an appearance list below the clicked cell, filtered to the clicked row's kind. The
	 * chosen name then goes to every selected row of that same kind whose name differs. Row 0
	 * accepts only shape names, row 1 only edge names, and other rows follow isShape of their
	 * type. For example, with a shape chosen and rows 1 and 4 (a shape type) selected, only row 4
	 * changes.
	 */
	private void changeAppearance(TableItem item) {
		int appType = getAppearanceTypeForItem(item);
		if (appType > -1) {
			ThemeOrAppearanceListPopup popup = new ThemeOrAppearanceListPopup(dialogShell, appType, themeInfo);
			Rectangle r = item.getBounds(0);
			// Converts the cell corner to display coordinates so the popup can be placed just
			// below the cell.
			Point location = item.getParent().toDisplay(r.x, r.y);
			popup.open(new Point(location.x, location.y + r.height), location.y, 
					UIDiagramMessages.AppearanceDetailsOption, item.getText(0));
			String newAppName = popup.getSelectedAppearanceName();
			if (newAppName != null) {
				TableItem[] selectedItems = themesTable.getSelection();
				boolean somethingChanged = false;
				TableItem selItem;
				for (int i = 0; i < selectedItems.length; i++) {
					selItem = selectedItems[i];
					boolean applicable = false;
					if (themesTable.indexOf(selItem) == 0) {
						applicable = (appType == Appearance.SHAPE && !newAppName.equals(selItem.getText(0)));
					} else if (themesTable.indexOf(selItem) == 1) {
						applicable = (appType == Appearance.EDGE && !newAppName.equals(selItem.getText(0)));
					} else {
						ElementTypeDataForTheme data = 
								(selItem.getData() != null) 
								? themeInfo.getElementTypes().get(selItem.getData())
								: null;
						if (data != null
								&& (data.isShape() == (appType == Appearance.SHAPE))
								&& !newAppName.equals(selItem.getText(0))) {
							applicable = true;
						}
					}
					if (applicable) {
						setNewAppearanceName(selItem, newAppName);
						somethingChanged = true;
					}
				}
				if (somethingChanged) {
					valueChanged();
					// The header sort indicator is cleared when sorting was on the appearance
					// column, since renamed rows may no longer be in that order.
					if (themesTable.getSortColumn() == themesTable.getColumn(0)) {
						themesTable.setSortDirection(SWT.NONE);
						themesTable.setSortColumn(null);
					}
				}
			}
		}
	}

	/**
	 * The old sample image is disposed before it is replaced; table items do not dispose images
	 * themselves.
	 */
	private void setNewAppearanceName(TableItem item, String newAppName) {
		item.setText(0, newAppName);
		SampleImage sample = new SampleImage(-1, 0, 2, 1, 2);
		Image sampleImage = item.getImage(0);
		if (sampleImage != null) {
			sampleImage.dispose();
		}
		sampleImage = sample.getImage(themesTable, newAppName, themeInfo.getScopeContext());
		if (sampleImage != null) {
			item.setImage(0, sampleImage);
		}
	}

	/**
	 * Lets the user pick one element type for the row. A different id then replaces the row's type
	 * name, diagram kind and data. The header sort is cleared when it was on either column that
	 * changed.
	 */
	private void changeElementType(TableItem item) {
		ElementTypeDialog popup = 
				new ElementTypeDialog(dialogShell, themeInfo, getAddedElementTypes(), false);
		if (hasCheckboxOnTop() && btnCheck.getSelection()) {
			// With the filter on, the picker is limited to types for the selected diagram.
			popup.setFilterInfo(true, (DiagramEditPart) getSelectedEditParts().getFirstElement());
		}
		popup.open(null, -1);
		String newElementTypeId = popup.getElementTypeId();
		if (newElementTypeId != null && !newElementTypeId.equals(item.getData())) {
			ElementTypeDataForTheme elTypeData = 
					themeInfo.getElementTypes().get(newElementTypeId);
			item.setText(1, elTypeData.getDisplayName());
			item.setData(newElementTypeId);
			item.setText(2, elTypeData.getDiagramKind());
			valueChanged();
			
			TableColumn sortColumn = themesTable.getSortColumn();
			if (sortColumn == themesTable.getColumn(1) ||
					sortColumn == themesTable.getColumn(2)) {
				themesTable.setSortDirection(SWT.NONE);
				themesTable.setSortColumn(null);
			}
		}
	}

	/**
	 * Gives Appearance.SHAPE for row 0 and Appearance.EDGE for row 1. For other rows the type's
	 * isShape decides, and -1 is returned when the row has no data or its id has no type data.
	 */
	private int getAppearanceTypeForItem(TableItem item) {
		int appType = -1;
		if (item == themesTable.getItem(0)) {
			appType = Appearance.SHAPE;
		} else if (item == themesTable.getItem(1)) {
			appType = Appearance.EDGE;
		} else {
			ElementTypeDataForTheme data = 
					(item.getData() != null) 
					? themeInfo.getElementTypes().get(item.getData())
					: null;
			if (data != null) {
				if (data.isShape()) {
					appType = Appearance.SHAPE;
				} else {
					appType = Appearance.EDGE;
				}
			}
		}
		return appType;
	}

	/**
	 * Disposes the images of all rows from index j on and then removes those rows. For example,
	 * with five rows and keepFirstTwoItems set, rows 2 to 4 go. If there are no rows past j,
	 * remove gets an end before its start and removes nothing.
	 */
	private void cleanUpTable(boolean keepFirstTwoItems) {
		int j = 0;
		if (keepFirstTwoItems) {
			j = 2;
		}
		for (int i = j; i < themesTable.getItemCount(); i++) {
			Image image = themesTable.getItem(i).getImage(0);
			if (image != null) {
				image.dispose();
			}
		}
		themesTable.remove(j, themesTable.getItemCount() - 1);
	}

	/**
	 * Shows the list of themes below the name field and returns the chosen name, or null if none
	 * was chosen.
	 */
	protected String changeNameSelection() {
		ThemeOrAppearanceListPopup popup = new ThemeOrAppearanceListPopup(dialogShell, SampleImage.THEME, themeInfo);
		Rectangle r = txtName.getBounds();
		Point location = txtName.getParent().toDisplay(r.x, r.y);
		popup.open(new Point(location.x, location.y + r.height), location.y, null, null);
		return popup.getSelectedAppearanceName();
	}

	/**
	 * Lays out the Add, Delete and Delete All buttons in one column to the right of the table.
	 * Delete starts disabled until a row is clicked or selected.
	 */
	protected Control createControlRightOfDetails(Shell parent) {
		Composite comp = getWidgetFactory().createComposite(parent);
		GridLayout gridLayout = new GridLayout(1, false);
		comp.setLayout(gridLayout);

		GridData gridData = new GridData();
		gridData.verticalAlignment = SWT.TOP;
		comp.setLayoutData(gridData);

		Button btnAddTableItem = getWidgetFactory().createButton(comp, UIDiagramMessages.Add,
				SWT.NONE);
		btnAddTableItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				addTableItems();
			}
		});
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		btnAddTableItem.setLayoutData(gridData);

		btnDeleteTableItem = getWidgetFactory().createButton(comp, UIDiagramMessages.Delete, SWT.NONE);
		btnDeleteTableItem.setEnabled(false);
		btnDeleteTableItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				deleteTableItem();
			}
		});
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		btnDeleteTableItem.setLayoutData(gridData);

		Button btnDeleteAllTableItems = getWidgetFactory().createButton(comp, UIDiagramMessages.DeleteAll,
				SWT.NONE);
		btnDeleteAllTableItems.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				deleteAllTableItems();
			}
		});
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		btnDeleteAllTableItems.setLayoutData(gridData);

		return btnDeleteAllTableItems;
	}

	/**
	 * Created on first use and kept for all buttons.
	 */
	protected TabbedPropertySheetWidgetFactory getWidgetFactory() {
		if (widgetFactory == null) {
			widgetFactory = new TabbedPropertySheetWidgetFactory();
		}
		return widgetFactory;
	}

	/**
	 * Saves the table under a new name that must be neither blank nor an existing theme. Under the
	 * diagram filter the table lacks the hidden entries, so those are copied from the old theme
	 * before the rows are written and stored.
	 */
	protected void handleSaveAs() {
		String msg = checkIfAppearancesExist();
		if (msg != null) {
			showError(msg);
			return;
		}
		
		InputDialog dialog = new InputDialog(dialogShell, UIDiagramMessages.ThemeName, UIDiagramMessages.EnterThemeName, "", new IInputValidator() { //$NON-NLS-1$
					public String isValid(String newText) {
						if (newText.trim().equals("")) {//$NON-NLS-1$
							return UIDiagramMessages.BlankThemeName_Error;
						} else if (Theme.themeExists(themeInfo.getScopeContext(), newText)) {
							return NLS.bind(UIDiagramMessages.ThemeExists_Error, newText);
						}
						return null;
					}
				});
		if (dialog.open() == IDialogConstants.OK_ID) {
			// The old theme is read before name is switched to the new one, since it is loaded by
			// name.
			Theme oldTheme = new Theme(name, themeInfo.getScopeContext());
			name = dialog.getValue();
			Theme newTheme = new Theme(name, themeInfo.getScopeContext());
			// copy not displayed entries
			if (hasCheckboxOnTop() && btnCheck.getSelection()) {
				String[] elementTypeIds = oldTheme.getElementTypeIds();
				if (elementTypeIds != null) {
					DiagramEditPart selectedDiagramEP = (DiagramEditPart) getSelectedEditParts().getFirstElement();
					ElementTypeDataForTheme elTypeData;
					for (int i = 0; i < elementTypeIds.length; i++) {
						elTypeData = themeInfo.getElementTypes().get(elementTypeIds[i]);
						if (!Theme.SHAPE_APPEARANCE_NAME.equals(elementTypeIds[i])
								&& !Theme.EDGE_APPEARANCE_NAME.equals(elementTypeIds[i])
								&& !themeInfo.shouldShowInThemesTable(elTypeData.getDiagramKind(), 
										elementTypeIds[i], selectedDiagramEP)) {
							newTheme.storeAppearanceName(elementTypeIds[i], oldTheme.getAppearanceName(elementTypeIds[i]));
						}
					}
				}
			}
			addThemeTableItemsToTheme(newTheme);
			newTheme.storeToFile();
			super.handleSaveAs();
		}
	}

	/**
	 * Writes the table into the theme loaded by name, asking first when that theme is the default.
	 * Under the diagram filter, only the shape entry, the edge entry and visible entries are
	 * removed, so hidden entries survive. Otherwise the whole theme is emptied. If the name field
	 * was edited, the stored theme is then copied to the new name and the old one removed, and the
	 * default pointer follows when the default theme was renamed.
	 */
	protected void handleSave() {
		if (!checkIfValid()) {
			return;
		}
		boolean updatingDefaultTheme = name.equals(DefaultTheme.getDefaultThemeName(themeInfo.getScopeContext()));
		boolean proceed = true;
		if (updatingDefaultTheme) {
			// confirm returning 0 is taken as the user agreeing to overwrite.
			proceed = (confirm(UIDiagramMessages.ThemeUpdate_Warning, txtName.getText()) == 0);
		}
		if (proceed) {
			Theme theme = new Theme(themeInfo.getScopeContext());
			theme.setName(name);
			if (hasCheckboxOnTop() && btnCheck.getSelection()) {
				String[] elementTypeIds = theme.getElementTypeIds();
				if (elementTypeIds != null) {
					DiagramEditPart selectedDiagramEP = (DiagramEditPart) getSelectedEditParts().getFirstElement();
					ElementTypeDataForTheme elTypeData;
					for (int i = 0; i < elementTypeIds.length; i++) {
						elTypeData = themeInfo.getElementTypes().get(elementTypeIds[i]);
						if (Theme.SHAPE_APPEARANCE_NAME.equals(elementTypeIds[i])
								|| Theme.EDGE_APPEARANCE_NAME.equals(elementTypeIds[i])
								|| themeInfo.shouldShowInThemesTable(elTypeData.getDiagramKind(), 
												elementTypeIds[i], selectedDiagramEP)) {
							theme.removeElement(elementTypeIds[i]);
						}
					}
				}
			} else {
				theme.emptyContents();
			}
			addThemeTableItemsToTheme(theme);
			theme.storeToFile();
			if (!name.equals(txtName.getText())) {
				if (updatingDefaultTheme) {
					DefaultTheme.setDefaultThemeName(themeInfo.getScopeContext(), txtName.getText());
				}
				theme.copyTheme(txtName.getText());
				theme.removeItselfAndStore();
			}		
			super.handleSave();
		}
	}
	
	/**
	 * Checks for a blank name first, then for a clash with another theme when the name was
	 * changed, then that every appearance in the table exists. The first failure is shown and
	 * yields false.
	 */
	protected boolean checkIfValid() {
		String msg = null;
		if (txtName.getText().trim().length() == 0) {
			msg = UIDiagramMessages.BlankThemeName_Error;
		} else if (!name.equals(txtName.getText())
				&& Theme.themeExists(themeInfo.getScopeContext(), txtName.getText())) {
			msg = NLS.bind(UIDiagramMessages.ThemeExists_Error, txtName.getText());
		} else {
			msg = checkIfAppearancesExist();
		}

		if (msg != null) {
			showError(msg);
			return false;
		}
		return true;
	}

	/**
	 * Stops at the first appearance that does not exist. A row of type -1 is checked against edge
	 * appearances.
	 */
	private String checkIfAppearancesExist() {
		String message = null;
		String appearanceName = null;
		int appType;
		for (int i = 0; i < themesTable.getItemCount() && message == null; i++) {
			appearanceName = themesTable.getItem(i).getText(0);
			appType = getAppearanceTypeForItem(themesTable.getItem(i));
			if (appType == Appearance.SHAPE) {
				if (!ShapeAppearance.appearanceExists(themeInfo.getScopeContext(), appearanceName)) {
					message = NLS.bind(UIDiagramMessages.ShapeAppearanceDoesnotExist_Error, appearanceName);
				}
			} else {
				if (!EdgeAppearance.appearanceExists(themeInfo.getScopeContext(), appearanceName)) {
					message = NLS.bind(UIDiagramMessages.EdgeAppearanceDoesnotExist_Error, appearanceName);
				}
			}
		}
		return message;
	}

	/**
	 * Copies each row into the theme as element type id to appearance name. The shape and edge
	 * rows are keyed by their column-1 constant, and the other rows by their data; rows without an
	 * id are skipped. Placeholder rows with no image and the "select appearance" text are removed
	 * from the table, and the index does not advance after a removal.
	 */
	private void addThemeTableItemsToTheme(Theme theme) {
		TableItem item;
		for (int i = 0; i < themesTable.getItemCount();) {
			item = themesTable.getItem(i);
			if (item.getImage(0) == null && UIDiagramMessages.SelectAppearance.equals(item.getText(0))) {
				themesTable.remove(i);
				continue;
			}
			String elementTypeId = null;
			if (Theme.SHAPE_APPEARANCE_NAME.equals(item.getText(1))) {
				elementTypeId = Theme.SHAPE_APPEARANCE_NAME;
			} else if (Theme.EDGE_APPEARANCE_NAME.equals(item.getText(1))) {
				elementTypeId = Theme.EDGE_APPEARANCE_NAME;
			} else {
				elementTypeId = (String) item.getData();
			}
			if (elementTypeId != null && item.getText(0) != null) {
				theme.storeAppearanceName(elementTypeId, item.getText(0));
			}
			i++;
		}
	}

	/**
	 * With selected edit parts and unsaved edits, the rows go into a test-theme map, built like
	 * addThemeTableItemsToTheme does, for a fresh test command. With selected edit parts and no
	 * edits, a fresh apply command uses the name in the text field. Either command runs through
	 * the operation history. Without edit parts, the rows go into the given theme after
	 * validation.
	 */
	protected void handleApply() {
		if (getSelectedEditParts() != null) {
			ICommand command = null;
			if (isUpdateInProgress()) {
				Map<String, String> testTheme = new HashMap<String, String>(themesTable.getItemCount());
				TableItem item;
				for (int i = 0; i < themesTable.getItemCount();) {
					item = themesTable.getItem(i);
					if (item.getImage(0) == null && UIDiagramMessages.SelectAppearance.equals(item.getText(0))) {
						themesTable.remove(i);
						continue;
					}
					String elementTypeId = null;
					if (Theme.SHAPE_APPEARANCE_NAME.equals(item.getText(1))) {
						elementTypeId = Theme.SHAPE_APPEARANCE_NAME;
					} else if (Theme.EDGE_APPEARANCE_NAME.equals(item.getText(1))) {
						elementTypeId = Theme.EDGE_APPEARANCE_NAME;
					} else {
						elementTypeId = (String) item.getData();
					}
					if (elementTypeId != null && item.getText(0) != null) {
						testTheme.put(elementTypeId, item.getText(0));
					}
					i++;
				}
				try {
					// newInstance needs an accessible no-argument constructor. If that fails,
					// command stays null, and the null check below skips execution.
					command = (ICommand)applyTestThemeCommand.getClass().newInstance();
				} catch (IllegalAccessException e) {
				} catch (InstantiationException e) {
				} 
				if (command instanceof ApplyTestThemeCommand) {
					((ApplyTestThemeCommand)command).setThemeName(name);
					((ApplyTestThemeCommand)command).setThemeInfo(themeInfo);
					((ApplyTestThemeCommand)command).setDiagramEditPart((DiagramEditPart) getSelectedEditParts().getFirstElement());
					((ApplyTestThemeCommand)command).setTestTheme(testTheme);
				}
			} else {
				
				try {
					command = (ICommand)applyThemeCommand.getClass().newInstance();
				} catch (IllegalAccessException e) {
				} catch (InstantiationException e) {
				} 
				if (command instanceof ApplyThemeCommand) {
					((ApplyThemeCommand)command).setThemeName(txtName.getText());
					((ApplyThemeCommand)command).setThemeInfo(themeInfo);
					((ApplyThemeCommand)command).setDiagramEditPart((DiagramEditPart) getSelectedEditParts().getFirstElement());
				}
			}
			if (command != null) {
				try {
					getOperationHistory().execute(command, new NullProgressMonitor(), null);
				} catch (ExecutionException e) {
					// A failed execution is only logged; the dialog carries on to the superclass
					// apply.
					Log.error(UIDiagramPlugin.getInstance(), IStatus.ERROR, e.getLocalizedMessage(), e);
				}
			}
		} else if (givenTheme != null) {
			if (!checkIfValid()) {
				return;
			}			
			addThemeTableItemsToTheme(givenTheme);
			setUpdateInProgress(false);
		}
		super.handleApply();
	}

	/**
	 * Only the class of this command is used; see handleApply.
	 */
	public void setApplyThemeCommand(ICommand command) {
		this.applyThemeCommand = command;
	}
	
	public void setApplyTestThemeCommand(ICommand command) {
		this.applyTestThemeCommand = command;
	}

	/**
	 * The default theme cannot be deleted. After confirmation, the theme is removed from storage
	 * and the dialog switches to the predefined default theme name.
	 */
	protected void handleDelete() {
		if (txtName.getText().equals(DefaultTheme.getDefaultThemeName(themeInfo.getScopeContext()))) {
			showError(NLS.bind(UIDiagramMessages.ThemeRemove_Error, txtName.getText()));
			return;
		}
		if (confirm(UIDiagramMessages.ConfirmRemoveTheme_question, txtName.getText()) == 0) {
			Theme theme = new Theme(txtName.getText(), themeInfo.getScopeContext());
			theme.removeItselfAndStore();
			changeName(themeInfo.getPredefinedThemes().getDefaultDefaultThemeName());
			super.handleDelete();
		}
	}

	/**
	 * Collects the data of every row after the first two, which is the list of element type ids
	 * already in the table, with null for rows whose type is unknown.
	 */
	private ArrayList<String> getAddedElementTypes() {
		ArrayList<String> addedElementTypes = new ArrayList<String>(themesTable.getItemCount() - 2);
		for (int i = 2; i < themesTable.getItemCount(); i++) {
			addedElementTypes.add((String) themesTable.getItem(i).getData());
		}
		return addedElementTypes;
	}

	/**
	 * Adds the element types checked in the picker. They go right after the selected row when
	 * exactly one row other than row 0 is selected, and at the end otherwise. For example, a
	 * selection of [3] with three types inserts at 4, 5 and 6. Each row gets the picker's shape or
	 * connector appearance for its kind; if there is none, it gets a placeholder that save and
	 * apply later drop.
	 */
	protected void addTableItems() {
		ElementTypeDialog popup = 
				new ElementTypeDialog(dialogShell, themeInfo, getAddedElementTypes(), true);
		if (hasCheckboxOnTop() && btnCheck.getSelection()) {
			popup.setFilterInfo(true, (DiagramEditPart) getSelectedEditParts().getFirstElement());
		}
		if (popup.open(null, -1) != SWT.OK) {
			return;
		}
		ArrayList<String> newElementTypeIds = popup.getCheckedElementTypes();
		String shapeAppearance = popup.getSelectedShapeApp();
		String connectorAppearance = popup.getSelectedConnectorApp();
		if (newElementTypeIds != null && newElementTypeIds.size() > 0) {
			int[] selectionInd = themesTable.getSelectionIndices();
			int insertIndex;
			if (selectionInd != null && selectionInd.length == 1 && selectionInd[0] > 0) {
				insertIndex = selectionInd[0] + 1;
			} else {
				insertIndex = themesTable.getItemCount();
			}
			TableItem item;
			ElementTypeDataForTheme elTypeData;
			for (int i = 0; i < newElementTypeIds.size(); i++) {
				item = new TableItem(themesTable, SWT.NONE, insertIndex + i);
				elTypeData = themeInfo.getElementTypes().get(newElementTypeIds.get(i));
				if (shapeAppearance != null && elTypeData.isShape()) {
					setNewAppearanceName(item, shapeAppearance);
				} else if (connectorAppearance != null && !elTypeData.isShape()) {
					setNewAppearanceName(item, connectorAppearance);
				} else {
					item.setText(0, UIDiagramMessages.SelectAppearance);
				}
				item.setData(newElementTypeIds.get(i));
				if (elTypeData != null) {
					item.setText(1, elTypeData.getDisplayName());
					item.setText(2, elTypeData.getDiagramKind());
				}
			}
			valueChanged();
			
			// The header sort is cleared because the new rows sit where they were inserted, not in
			// sorted order.
			themesTable.setSortDirection(SWT.NONE);
			themesTable.setSortColumn(null);
		}
	}

	/**
	 * Removes the selected rows except rows 0 and 1. For example, a selection of [0, 3, 5] removes
	 * rows 3 and 5. A selection holding only those two rows changes nothing.
	 */
	protected void deleteTableItem() {
		ArrayList<Integer> list;
		int[] selectionIndOrig = themesTable.getSelectionIndices();
		list = new ArrayList<Integer>();
		for (int i = 0; i < selectionIndOrig.length; i++) {
			if (selectionIndOrig[i] != 0 && selectionIndOrig[i] != 1) {
				list.add(new Integer(selectionIndOrig[i]));
			}
		}
		if (list.size() > 0) {
			if (list.size() < selectionIndOrig.length) {
				int[] selectionInd = new int[list.size()];
				for (int i = 0; i < list.size(); i++) {
					selectionInd[i] = list.get(i).intValue();
				}
				themesTable.remove(selectionInd);
			} else {
				themesTable.remove(selectionIndOrig);
			}
			valueChanged();
		}
	}

	/**
	 * Keeps the shape and edge rows and removes all the others.
	 */
	protected void deleteAllTableItems() {
		cleanUpTable(true);
		valueChanged();
	}

	/**
	 * Predefined themes are read-only.
	 */
	protected boolean isReadOnly() {
		return themeInfo.getPredefinedThemes().isPredefinedTheme(name);
	}

	protected String getTitle() {
		return UIDiagramMessages.ThemeDetails;
	}

	/**
	 * Delete follows whether any row is selected. For a given theme, Save, Save As and Delete stay
	 * disabled even after the superclass state update.
	 */
	protected void setSavedState() {
		if (themesTable.getSelectionCount() > 0) {
			btnDeleteTableItem.setEnabled(true);
		} else {
			btnDeleteTableItem.setEnabled(false);
		}
		super.setSavedState();
		if (givenTheme != null) {
			btnSave.setEnabled(false);
			btnSaveAs.setEnabled(false);
			btnDelete.setEnabled(false);
		}
	}

	/**
	 * Only when closing is confirmed: it records the sort for the next dialog, detaches the sort
	 * listener, and disposes the row images and the bold font.
	 */
	protected void closeDialog(Event event) {
		if (confirmClose(event)) {
			if (themesTable.getSortColumn() != null) {
				sortColumnIndex = themesTable.indexOf(themesTable.getSortColumn());
				sortDirection = themesTable.getSortDirection();
			}
			for (int i = 0; i < themesTable.getColumnCount(); i++) {
				themesTable.getColumn(i).removeSelectionListener(sortListener);
			}
			cleanUpTable(false);
			if (boldFont != null) {
				boldFont.dispose();
			}
			super.closeDialog(event);
		}
	}

	protected ICommand getApplyTestAppearanceCommand(IGraphicalEditPart editPart) {
		return null;
	}

	/**
	 * The filter checkbox exists exactly when selected edit parts were passed to open.
	 */
	protected boolean hasCheckboxOnTop() {
		if (getSelectedEditParts() != null) {
			return true;
		} 
		return false;

	}

	/**
	 * Names the diagram type of the first selected element, which is the diagram the filter uses.
	 */
	protected String getCheckboxMessage() {
		return NLS.bind(UIDiagramMessages.ThemesDialog_FilterText, 
				themeInfo.getDiagramTypeName((DiagramEditPart) getSelectedEditParts().getFirstElement()));
	}

	/**
	 * Toggling the filter reloads the table and drops edits, so unsaved edits need confirmation
	 * first. If that is refused, the checkbox is set back to its previous state. After a reload,
	 * the name field is reset to the loaded name.
	 */
	protected void onCheckButtonSelected(SelectionEvent e) {
		if (!isUpdateInProgress() 
				|| (confirm(UIDiagramMessages.ConfirmLoosingUpdates_question, name) == 0)) {
			refresh();
			if (isUpdateInProgress()) {
				txtName.setText(name);
				setUpdateInProgress(false);
			}
		} else {
			btnCheck.setSelection(!btnCheck.getSelection());
		}
	}

	/**
	 * A given theme with the temporary name starts with an empty name. The update flag is set for
	 * the change and cleared afterwards, so the dialog does not open in the update state.
	 */
	protected void createDialogControls(Shell parent) {
		super.createDialogControls(parent);
		if (givenTheme != null && givenTheme.getName().equals(ApplyToSameElementTypeDialog.tempName)) {
			setUpdateInProgress(true);
			txtName.setText(""); //$NON-NLS-1$
			name = ""; //$NON-NLS-1$
			setUpdateInProgress(false);
		}
	}
	
	/**
	 * For a given theme, Apply is the only action, so the save and delete buttons stay off even
	 * while edits are pending.
	 */
	protected void setInUpdateState() {
		super.setInUpdateState();
		if (givenTheme != null) {
			btnSave.setEnabled(false);
			btnSaveAs.setEnabled(false);
			btnDelete.setEnabled(false);
			btnApply.setEnabled(true);
		}		
	}
	
	/**
	 * A given theme is not chosen from the stored themes, so it gets no drop-down of names.
	 */
	protected void createNameDropDownIcon(Composite nameComposite) {
		if (givenTheme == null) {
			super.createNameDropDownIcon(nameComposite);
		}
	}
	
	/**
	 * Read by refresh, createDialogControls and the button-state methods, so it has to be set
	 * before the dialog's controls are built.
	 */
	public void setGivenTheme(Theme theme) {
		this.givenTheme = theme;
	}

}
