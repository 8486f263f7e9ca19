package com.ibm.xtools.rmp.ui.diagram.morph.ui;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.morph.MorphDataLoss;
import com.ibm.xtools.rmp.ui.diagram.util.TableSortListener;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A wizard page whose purpose is to alert the user regarding any possible data
 * loss that may occur from an element morph operation. The information presented
 * in this page is based on an {@link IElementMorphHandler} execution which captures
 * any data loss that occurs for a given morph.
 * 
 * 
 */
public class MorphDataLossWizardPage extends WizardPage {
	private List<MorphDataLoss> dataLossInfo;
	private Table dataLossTable;
	private TableSortListener sortListener;
	public static String PAGE_NAME = "DataLossPage"; //$NON-NLS-1$

	protected MorphDataLossWizardPage() {
		super(PAGE_NAME);
	}

	@Override
	public void createControl(Composite parent) {
		Composite tableComp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 10;
		layout.marginTop = 3;
		layout.marginLeft = 5;
		layout.marginRight = 5;

		tableComp.setLayout(layout);
		tableComp.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite labelComp = new Composite(tableComp, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		labelComp.setLayout(layout);
		labelComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label lblWarningImage = new Label(labelComp, SWT.NONE);
		GridData gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		lblWarningImage.setLayoutData(gd);

		lblWarningImage.setImage(UIDiagramPluginImages.get("icons/message_warning.gif")); //$NON-NLS-1$

		Label lblWarning = new Label(labelComp, SWT.WRAP);
		lblWarning.setLayoutData(new GridData(GridData.FILL_BOTH));
		lblWarning.setText(UIDiagramMessages.MorphDataLossWizardPage_DataLossWarning);

		dataLossTable = new Table(tableComp, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		dataLossTable.setLinesVisible(true);
		dataLossTable.setHeaderVisible(true);
		dataLossTable.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Add 3 columns - lost data, converted element, affected resource
		TableColumn tableColumn = new TableColumn(dataLossTable, SWT.NONE);
		tableColumn.setText(UIDiagramMessages.MorphDataLossWizardPage_LostData);

		tableColumn = new TableColumn(dataLossTable, SWT.NONE);
		tableColumn.setText(UIDiagramMessages.MorphDataLossWizardPage_ConvertedElement);

		tableColumn = new TableColumn(dataLossTable, SWT.NONE);
		tableColumn.setText(UIDiagramMessages.MorphDataLossWizardPage_AffectedResource);

		// set the table with data loss info
		if (dataLossInfo != null) {
			for (MorphDataLoss dataLoss : dataLossInfo) {

				TableItem item = new TableItem(dataLossTable, SWT.WRAP);
				item.setText(0, dataLoss.getMessage());
				item.setText(1, dataLoss.getConvertedElementName());
				item.setText(2, dataLoss.getAffectedResourceLocation());
			}

			// set default sort to first column name
			dataLossTable.setSortColumn(dataLossTable.getColumn(0));
			TableSortListener.sort(0, SWT.UP, dataLossTable, 0);
		}

		sortListener = new TableSortListener(0);
		sortListener.addToTableColumns(dataLossTable);

		// allow copying of each row to clipboard
		dataLossTable.addListener(SWT.MenuDetect, new Listener() {

			public void handleEvent(Event event) {
				// Keep a reference to the menu that must be disposed
				Menu menu = dataLossTable.getMenu();
				if (menu != null) {
					menu.dispose();
					menu = null;
				}

				// Create a new pop-up menu with a single Copy item
				menu = new Menu(parent.getShell(), SWT.NONE | SWT.POP_UP | SWT.POP_UP);
				MenuItem item = new MenuItem(menu, SWT.PUSH | SWT.POP_UP);
				item.setText(UIDiagramMessages.MorphDataLossWizardPage_Copy);

				// get the x,y coordinates in the table coordinate system
				final Point menuMouseCoords = dataLossTable.toControl(new Point(event.x, event.y));

				// Add a selection listener to act on the menu commands
				item.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent e) {
						TableItem item = dataLossTable.getItem(menuMouseCoords);
						if (item != null) {
							StringBuilder strToCopy = new StringBuilder(item.getText(0));
							strToCopy.append(" "); //$NON-NLS-1$
							strToCopy.append(item.getText(1));
							strToCopy.append(" "); //$NON-NLS-1$
							strToCopy.append(item.getText(2));

							Clipboard clipboard = new Clipboard(parent.getShell().getDisplay());
							try {
								// Set the clipboard contents
								clipboard.setContents(new String[] { strToCopy.toString() }, new Transfer[] { TextTransfer.getInstance()});
							} finally {
								// Dispose the clipboard
								clipboard.dispose();
							}
						}
					}
				});

				// Update the menu for the table
				dataLossTable.setMenu(menu);
			}
		});

		// resize columns to fit their contents
		int columnCount = dataLossTable.getColumnCount();

		for (int i = 0; i < columnCount; i++)
			dataLossTable.getColumn(i).pack();

		setControl(tableComp);

		setPageComplete(true);
	}

	public void setDataLossInfo(List<MorphDataLoss> dataLossInfo) {
		this.dataLossInfo = dataLossInfo;
	}

	/**
	 * Removes the SelectionListeners applied to the root column of the table
	 */
	public void dispose() {

		// remove the sort listener from the column headers
		if (dataLossTable != null && sortListener != null) {
			dataLossTable.getColumn(0).removeSelectionListener(sortListener);
		}
	}
}
