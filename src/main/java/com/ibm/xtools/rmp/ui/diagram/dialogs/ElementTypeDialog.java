/*
 * Shows a blocking SWT dialog that lists a theme's element types and returns SWT.OK or SWT.CANCEL
 * from open. Rows are dropped if their id is in the exclude list and, when filtering is on, if the
 * theme rejects them for the diagram. In single-select mode one row is picked and Apply stores its
 * id. In multi-select mode rows are checked, and Next swaps the table for a page where a shape
 * appearance and a connector appearance are picked from a popup; Finish then stores the checked
 * ids and both names. The sort column and direction are kept in static fields, so a later dialog
 * opens with the last sort.
 */
package com.ibm.xtools.rmp.ui.diagram.dialogs;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.themes.Appearance;
import com.ibm.xtools.rmp.ui.diagram.themes.ElementTypeDataForTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.util.TableSortListener;
import com.ibm.xtools.rmp.ui.diagram.util.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.gmf.runtime.common.ui.util.WindowUtil;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class ElementTypeDialog
{
	private Shell dialogShell;
	private IThemeInfo themeInfo;
	private boolean multiSelect;
	/**
	 * Ids in this list never become rows; createDialogControls calls contains on it for every
	 * element type, so it must not be null.
	 */
	ArrayList<String> excludeList;
	private DiagramEditPart diagramEP; //must not be null when doFilter is true
	/**
	 * False unless setFilterInfo turns it on, so by default every element type not in the exclude
	 * list is listed.
	 */
	private boolean doFilter;

	private Table elTypeTable;
	private Button btnApplyNext;
	private Button btnFinish;

	private String selectedElementTypeId; // for single selection
	private ArrayList<String> checkedElementTypes; //for multi selection

	private String selectedShapeApp;
	private String selectedConnectorApp;
	private Label lblShapeApp;
	private Text txtShapeAppearance;
	private Canvas cnvShape;
	private MouseAdapter dropDownListenerShape;
	private Label lblConnApp;
	private Text txtConnAppearance;
	private Canvas cnvConn;
	private MouseAdapter dropDownListenerConn;
	
	private TableSortListener sortListener;
	/**
	 * Static, so every instance shares it; closeDialog writes it back and the next dialog's table
	 * starts sorted the same way. Index 2 is the third column created in createDialogControls.
	 */
	private static int sortColumnIndex = 2;
	private static int sortDirection = SWT.UP ;
	/**
	 * Starts as CANCEL and only Apply or Finish set it to OK, so closing through the Close button
	 * or the window's close box returns CANCEL.
	 */
	private int returnVal;

	public ElementTypeDialog(Shell parent, IThemeInfo themeInfo, ArrayList<String> excludeList, boolean multiSelect)
	{
		super();
		this.themeInfo = themeInfo;
		this.dialogShell = new Shell(parent, 8455408);	
		this.excludeList = excludeList;
		this.multiSelect = multiSelect;
		returnVal = SWT.CANCEL;
	}
	
	public void setFilterInfo(boolean doFiltering, DiagramEditPart selectedDiagramEP) {
		assert (!doFiltering || selectedDiagramEP != null );
		this.doFilter = doFiltering;
		this.diagramEP = selectedDiagramEP;
	}
	
	public int open(Point location, int lowerY)
	{
		if(!doFilter) {
			dialogShell.setText(UIDiagramMessages.ElementTypeDialogTitle);			
		} else {
			// The filtered title names the diagram type, so setFilterInfo must have supplied a
			// diagram edit part before open is called.
			dialogShell.setText(NLS.bind(UIDiagramMessages.ElementTypeDialogTitle_WithFilter, themeInfo.getDiagramTypeName(diagramEP)));
		}
		Display display = dialogShell.getParent().getDisplay();
		dialogShell.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		dialogShell.setLayout(new FormLayout());

		createDialogControls(dialogShell);

		dialogShell.setDefaultButton(btnApplyNext);
		// The shell is packed to its natural size first, then its height is capped; a packed
		// height of 900 becomes 700, while 500 stays 500.
		dialogShell.pack();
		// limit dialog height
		dialogShell.setSize(dialogShell.getSize().x,
				Math.min(dialogShell.getSize().y, 700));
		dialogShell.setMinimumSize(10, 10);
		// remember the packed bounds to use as the minimum size
		Rectangle bounds= dialogShell.getBounds();	
		// With no location the dialog is centred on the parent shell; otherwise the requested
		// point is passed through WindowUtil, which may move it.
		if (location == null) {
			WindowUtil.centerDialog(dialogShell, dialogShell.getParent().getShell());
		} else {
			dialogShell.setLocation(location.x, location.y);
			// constrain the window location
			Point newLocation = WindowUtil.constrainWindowLocation(dialogShell,
					location, -1);
			dialogShell.setLocation(newLocation.x, newLocation.y); 
		}
		// The capped packed size, read before positioning, becomes the minimum, so the user can
		// enlarge the dialog but not shrink it below its first size.
		dialogShell.setMinimumSize(bounds.width, bounds.height);
		
		// Routes the window's close box through closeDialog, so the sort is saved and listeners
		// are removed just as with the Close button.
		dialogShell.addListener(SWT.Close, new Listener() {

			public void handleEvent(Event event) {
				closeDialog();
			}
		});

		dialogShell.open();
		// Nested event loop; open does not return until closeDialog disposes the shell.
		while (!dialogShell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return returnVal;
	}

	protected void createDialogControls(Composite parent)
	{
		// The table page and the appearance page use the same attachments (top 0, bottom at 94% of
		// the form), so they overlap and are switched by visibility and z-order.
		final Composite tableComposite = new Composite(parent, SWT.NONE);
		tableComposite.setBackground(parent.getBackground());
		tableComposite.setLayout(new FillLayout());
		FormData data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(94, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		tableComposite.setLayoutData(data);

		final Composite appComposite = new Composite(parent, SWT.NONE);
		// Hidden until Next is pressed in multi-select mode.
		appComposite.setVisible(false);
		appComposite.setBackground(parent.getBackground());
		FormLayout formLayout = new FormLayout();
		formLayout.spacing = 4;
		formLayout.marginWidth = 10;
		formLayout.marginHeight = 10;
		appComposite.setLayout(formLayout);
		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(94, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		appComposite.setLayoutData(data);

		// 1 = shape appearance, 2 = connector appearance
		createAppearanceControls(appComposite, Appearance.SHAPE);
		createAppearanceControls(appComposite, Appearance.EDGE);
		appComposite.layout();
		
		
		int style = SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL;
		if(multiSelect){
			// In multi-select mode the check boxes, not the row selection, decide which element
			// types are returned.
			style |= SWT.CHECK;
		}
		elTypeTable = new Table(tableComposite, style);

		elTypeTable.setLinesVisible(true);
		elTypeTable.setHeaderVisible(true);
		TableColumn tableColumn = new TableColumn(elTypeTable, SWT.NONE);
		tableColumn.setText(UIDiagramMessages.ElementType);
		tableColumn = new TableColumn(elTypeTable, SWT.NONE);
		tableColumn.setText(UIDiagramMessages.ShapeOrConnector);
		tableColumn = new TableColumn(elTypeTable, SWT.NONE);
		tableColumn.setText(UIDiagramMessages.PaletteDrawer);
		sortListener = new TableSortListener(0);
		// The listener is added to each column here and removed from every column again in
		// closeDialog.
		sortListener.addToTableColumns(elTypeTable);

		Map<String, ElementTypeDataForTheme> elementTypesMap = themeInfo
				.getElementTypes();		
		for (Iterator<String> iter = elementTypesMap.keySet().iterator(); iter
				.hasNext();) {
			String elTypeId = iter.next();
			ElementTypeDataForTheme info = elementTypesMap.get(elTypeId);
			if (!excludeList.contains(elTypeId)) {
				
				
				// With filtering off the theme is not asked, so diagramEP may be null in that
				// case.
				if(!doFilter || themeInfo.shouldShowInThemesTable(info.getDiagramKind(), elTypeId, diagramEP )) {
					TableItem item = new TableItem(elTypeTable, SWT.NONE);
					item.setText(0, info.getDisplayName());
					item.setText(1, info.isShape() ? UIDiagramMessages.Shape
							: UIDiagramMessages.Connector);
					item.setText(2, info.getDiagramKind());
					// The element type id is stored as item data; Apply and setCheckedElementTypes
					// read it back from the rows.
					item.setData(elTypeId);
				}
			}
		}
		
		// The remembered sort is applied once after all rows exist, and only then are the columns
		// packed to fit their contents.
		elTypeTable.setSortColumn(elTypeTable.getColumn(sortColumnIndex));
		elTypeTable.setSortDirection(sortDirection);
		TableSortListener.sort(sortColumnIndex, sortDirection, elTypeTable, 0);

		int columnCount = elTypeTable.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			elTypeTable.getColumn(i).pack();
		}
		
		
		elTypeTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectTableItem(e);
			}
		});

		Composite buttonComposite = new Composite(parent, SWT.NONE);
		buttonComposite.setBackground(parent.getBackground());
		formLayout = new FormLayout();
		formLayout.marginWidth = 10;
		buttonComposite.setLayout(formLayout);
		data = new FormData();
		// The button row sits 10 pixels below the table page.
		data.top = new FormAttachment(tableComposite, 10, SWT.BOTTOM);
		buttonComposite.setLayoutData(data);

		Button btnClose;
		// btnApplyNext serves as Next in multi-select mode and as Apply otherwise. It is also the
		// shell's default button. Everything but Close starts disabled until a row is checked or
		// selected.
		if (multiSelect) {
			final Button btnPrevious = new Button(buttonComposite, SWT.NONE);
			btnApplyNext = new Button(buttonComposite, SWT.PUSH);
			btnPrevious.setText(UIDiagramMessages.ButtonPrevious);
			btnPrevious.setEnabled(false);
			btnPrevious.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					selectButtonPrevious(event, tableComposite, appComposite,
							btnPrevious);
				}
			});
			btnApplyNext.setEnabled(false);
			btnApplyNext.setText(UIDiagramMessages.ButtonNext);
			btnApplyNext.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					selectButtonNext(event, tableComposite, appComposite,
							btnPrevious);
				}
			});
			data = new FormData();
			data.left = new FormAttachment(btnPrevious);
			btnApplyNext.setLayoutData(data);
			btnFinish = new Button(buttonComposite, SWT.PUSH);
			btnFinish.setEnabled(false);
			btnFinish.setText(UIDiagramMessages.Finish);
			btnFinish.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					selectButtonFinish(event);
				}
			});
			data = new FormData();
			data.left = new FormAttachment(btnApplyNext, 5, SWT.RIGHT);
			btnFinish.setLayoutData(data);
			btnClose = new Button(buttonComposite, SWT.PUSH);
			btnClose.setText(UIDiagramMessages.Close);
			data = new FormData();
			data.left = new FormAttachment(btnFinish, 5);
			btnClose.setLayoutData(data);
			UIUtil.equalizeControlWidth(new Control[] { btnPrevious,
					btnApplyNext, btnFinish, btnClose }, 5);
		} else {
			btnApplyNext = new Button(buttonComposite, SWT.PUSH);
			btnApplyNext.setEnabled(false);
			btnApplyNext.setText(UIDiagramMessages.Apply);
			btnApplyNext.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					selectApplyOnSingleItemSelection(event);
				}
			});
			
			btnClose = new Button(buttonComposite, SWT.PUSH);
			btnClose.setText(UIDiagramMessages.Close);
			data = new FormData();
			data.left = new FormAttachment(btnApplyNext, 5);
			btnClose.setLayoutData(data);
			UIUtil.equalizeControlWidth(new Control[] { btnApplyNext, btnClose }, 5);
		}


		btnClose.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				closeDialog();
			}
		});
	}

	/**
	 * In single mode any row selection enables Apply. In multi mode only check-box toggles count.
	 * Unchecking scans every row: if A and B are checked and A is unchecked, B keeps Next and
	 * Finish enabled; unchecking B as well disables both.
	 */
	protected void selectTableItem(SelectionEvent e) {
		if(!multiSelect){
			btnApplyNext.setEnabled(true);
		}else if(e.detail == SWT.CHECK){
			TableItem item = (TableItem)e.item;
			if(item.getChecked()){
				btnApplyNext.setEnabled(true);
				btnFinish.setEnabled(true);
			}else{
				for(int i=0; i < elTypeTable.getItemCount(); i++){
					if(elTypeTable.getItem(i).getChecked()) {
						btnApplyNext.setEnabled(true);
						btnFinish.setEnabled(true);
						return;
					}
				}					
				btnApplyNext.setEnabled(false);
				btnFinish.setEnabled(false);
			}
		}		
	}

	/**
	 * Handles the Previous button click event.
	 */
	protected void selectButtonPrevious(Event e, Composite tableComposite,
			Composite appComposite, Button btnPrevious) {
		// Undoes Next: the table is shown and raised above the appearance page. Next is enabled
		// again, and Finish keeps whatever state it had.
		tableComposite.setVisible(true);
		appComposite.setVisible(false);
		tableComposite.moveAbove(appComposite);
		btnPrevious.setEnabled(false);
		btnApplyNext.setEnabled(true);
	}

	/**
	 * Handles the Next button click event.
	 */
	protected void selectButtonNext(Event e, Composite tableComposite,
			Composite appComposite, Button btnPrevious) 
	{
		if (multiSelect) {
			// The checked ids must be captured first, because refreshAppearanceControls reads
			// checkedElementTypes to decide which appearance fields to enable.
			setCheckedElementTypes();
			tableComposite.setVisible(false);
			refreshAppearanceControls();
			appComposite.setVisible(true);
			appComposite.moveAbove(tableComposite);
			btnPrevious.setEnabled(true);
			btnApplyNext.setEnabled(false);
		}
	}


	protected void selectButtonFinish(Event e) {
		// The text fields are read-only and filled only by the popup; empty or blank text becomes
		// null, so the getters return null when no appearance was chosen.
		selectedShapeApp = txtShapeAppearance.getText();
		if (selectedShapeApp.trim().length() == 0)
			selectedShapeApp = null;
		
		selectedConnectorApp = txtConnAppearance.getText();
		if (selectedConnectorApp.trim().length() == 0)
			selectedConnectorApp = null;
		
		setCheckedElementTypes();
		returnVal = SWT.OK;

		closeDialog();
	}

	protected void selectApplyOnSingleItemSelection(Event e)
	{
		if(!multiSelect) {
			if(elTypeTable.getSelectionCount() > 0){
				// Takes the data of the first selected row; Apply is enabled only after a
				// selection, and if none exists the id stays null while the result is still OK.
				selectedElementTypeId = (String) elTypeTable.getSelection()[0].getData(); 
			}
		} else {
			setCheckedElementTypes();
		}
		returnVal = SWT.OK;
		closeDialog();
	}


	/**
	 * Builds a label, a read-only text field and a 17 by 17 drop-down canvas for one appearance
	 * kind. It must run for SHAPE before EDGE, because the connector label is attached below the
	 * shape text field's parent composite.
	 */
	private void createAppearanceControls(Composite appComposite, int type)
	{
		if(type == Appearance.SHAPE) {
			lblShapeApp = new Label(appComposite, SWT.NONE);
			lblShapeApp.setBackground(appComposite.getBackground());
			lblShapeApp.setText(UIDiagramMessages.ElementTypeDialog_SelectShapeAppearance);
		} else {
			lblConnApp = new Label(appComposite, SWT.NONE);
			lblConnApp.setBackground(appComposite.getBackground());
			lblConnApp.setText(UIDiagramMessages.ElementTypeDialog_SelectConnAppearance);
			FormData data = new FormData();
			data.top = new FormAttachment(txtShapeAppearance.getParent(), 10, SWT.BOTTOM);
			lblConnApp.setLayoutData(data);
		}

		Composite nameComposite = new Composite(appComposite, SWT.NONE);
		nameComposite.setBackground(appComposite.getBackground());
		FormLayout formLayout = new FormLayout();
		formLayout.spacing = 0;
		formLayout.marginWidth = 0;
		nameComposite.setLayout(formLayout);
		FormData formData = new FormData();
		if(type == Appearance.SHAPE) {
			formData.top = new FormAttachment(lblShapeApp, 4, SWT.BOTTOM);
		} else {
			formData.top = new FormAttachment(lblConnApp, 4, SWT.BOTTOM);
		}
		nameComposite.setLayoutData(formData);

		final Text txtAppearance;
		if(type == Appearance.SHAPE) {
			txtShapeAppearance = new Text(nameComposite, SWT.BORDER);
			txtAppearance = txtShapeAppearance;
		} else {
			txtConnAppearance = new Text(nameComposite, SWT.BORDER);
			txtAppearance = txtConnAppearance;
		}
		txtAppearance.setEditable(false);
		formData = new FormData();
		// The text field has a fixed width of 220 pixels, and the drop-down canvas is attached to
		// its right edge.
		formData.width = 220;
		txtAppearance.setLayoutData(formData);

		Canvas canvasDropDown = new Canvas(nameComposite, 8388608);
		canvasDropDown.addListener(SWT.Paint, new Listener() {
			public void handleEvent(Event e) {
				onDropDownCanvasPaint(e, type);
			}
		});
		formData = new FormData(17 , 17);
		formData.left = new FormAttachment(txtAppearance, 0, SWT.RIGHT);
		canvasDropDown.setLayoutData(formData);
		
		// The mouse listener is only created and stored here; refreshAppearanceControls adds it
		// when a matching element type is checked, so the drop-down does nothing before Next.
		MouseAdapter dropDownListener = new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				onDropDownMouseDown(e, type, txtAppearance);
			}
		};
		
		if (type == Appearance.SHAPE) {
			cnvShape = canvasDropDown;
			dropDownListenerShape = dropDownListener;
		} else {
			cnvConn = canvasDropDown;
			dropDownListenerConn = dropDownListener;
		}
	}


	protected void onDropDownCanvasPaint(Event e, int type) {
		Image colorImg = null;
		// The arrow icon follows the enabled state of the matching text field. The disabled
		// variant is a new Image built on each paint and disposed after drawing, while the shared
		// plugin image is left alone.
		boolean enabled = type == Appearance.SHAPE ? txtShapeAppearance.getEnabled() : txtConnAppearance.getEnabled();  
		
		if (enabled) {
			colorImg = UIDiagramPluginImages.get("icons/drop_down.gif");
		} else {
			colorImg = new Image(DisplayUtils.getDisplay(), UIDiagramPluginImages.get("icons/drop_down.gif"),
					SWT.IMAGE_DISABLE);
		}

		GC gc = new GC(colorImg);
		e.gc.drawImage(colorImg, 0, 0);
		gc.dispose();

		if (!enabled)
			colorImg.dispose();
	}

	protected void onDropDownMouseDown(MouseEvent e, int type , Text txtAppearance) {
		// The popup opens just below the text field; the field's bounds are turned into display
		// coordinates so the popup can be placed on screen.
		Rectangle r = txtAppearance.getBounds();
		Point location = txtAppearance.getParent().toDisplay(r.x, r.y);

		ThemeOrAppearanceListPopup popup = new ThemeOrAppearanceListPopup(
				dialogShell, type, themeInfo);
		popup.open(new Point(location.x, location.y + r.height), location.y,
				UIDiagramMessages.New, null);
		String newName = popup.getSelectedAppearanceName();
		// A null name leaves the field unchanged, so closing the popup without choosing keeps the
		// earlier appearance.
		if (newName != null) {
			txtAppearance.setText(newName);
		}
	}
	
	/**
	 * checks whether the current set of checked elementTypes include any shapes and/or connectors 
	 * and disables the appearance text boxes accordingly
	 */
	private void refreshAppearanceControls(){
		boolean isShapeTextEnabled = false;
		boolean isConnTextEnabled = false;
		
		Map<String, ElementTypeDataForTheme> elementTypesMap = themeInfo
				.getElementTypes();
		// The scan stops once both kinds are found; for checked types [shape, connector, shape]
		// both flags are true after two items and the third is never read.
		for(int i=0; i < checkedElementTypes.size(); i++){
			if(isShapeTextEnabled && isConnTextEnabled){
				break;
			}
			ElementTypeDataForTheme elData = elementTypesMap.get(checkedElementTypes.get(i));	
			if(elData.isShape()){
				isShapeTextEnabled = true;
			}else{
				isConnTextEnabled = true;
			}			
		}

		// A disabled field gets the system widget background and loses its drop-down listener; an
		// enabled field gets the container background and exactly one listener.
		txtShapeAppearance.setEnabled(isShapeTextEnabled);
		if( isShapeTextEnabled) {
			txtShapeAppearance.setBackground(txtShapeAppearance.getParent().getBackground());
			// avoid registering the same listener twice
			cnvShape.removeMouseListener(dropDownListenerShape);
			cnvShape.addMouseListener(dropDownListenerShape);
		} else {
			txtShapeAppearance.setBackground(dialogShell.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			cnvShape.removeMouseListener(dropDownListenerShape);
		}
		txtConnAppearance.setEnabled(isConnTextEnabled);
		if( isConnTextEnabled) {
			txtConnAppearance.setBackground(txtShapeAppearance.getParent().getBackground());
			cnvConn.removeMouseListener(dropDownListenerConn);
			cnvConn.addMouseListener(dropDownListenerConn);
		} else {
			txtConnAppearance.setBackground(dialogShell.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			cnvConn.removeMouseListener(dropDownListenerConn);
		}
	}
	
	private void setCheckedElementTypes(){
		// A new list is built on each call from the rows' check states, in the table's current
		// sort order.
		checkedElementTypes = new ArrayList<String>();
		for(int i=0; i < elTypeTable.getItemCount(); i++){
			if(elTypeTable.getItem(i).getChecked()){
				checkedElementTypes.add( (String) elTypeTable.getItem(i).getData());
			}
		}
	}
	
	/**
	 * @return the selected element type ID, or null if none
	 */
	public String getElementTypeId()
	{
		return selectedElementTypeId;
	}
	
	/**
	 * @return ArrayList<String> of elementTypeIDs only if multiselct is true, null otherwise.
	 */
	public ArrayList<String> getCheckedElementTypes(){
		return checkedElementTypes;
	}

	/**
	 * @return name of the shape appearance, or null if none
	 */
	public String getSelectedShapeApp() {
		return selectedShapeApp;
	}

	/**
	 * @return name of the Connector appearance, or null if none
	 */
	public String getSelectedConnectorApp() {
		return selectedConnectorApp;
	}

	/**
	 * Closes from every path (Close button, window close box, Apply, Finish). It removes the
	 * drop-down and sort listeners, saves the sort state, and disposes the shell, which ends the
	 * event loop in open.
	 */
	protected void closeDialog() {
		// The canvases are checked for null before their listeners are removed.
		if ( cnvShape != null) {
			cnvShape.removeMouseListener(dropDownListenerShape);		
		}
		if ( cnvConn != null) {
			cnvConn.removeMouseListener(dropDownListenerConn);
		}
		
		// preserve the last sort settings
		if (elTypeTable.getSortColumn() != null) {
			// If the user last sorted by the first column descending, the next dialog starts with
			// column 0 and SWT.DOWN.
			sortColumnIndex = elTypeTable.indexOf(elTypeTable.getSortColumn());
			sortDirection = elTypeTable.getSortDirection();
		}	
		for (int i = 0; i < elTypeTable.getColumnCount(); i++) {
			elTypeTable.getColumn(i).removeSelectionListener(sortListener);
		}
		dialogShell.dispose();
	}
}
