package com.ibm.xtools.rmp.ui.diagram.morph.ui;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.util.TableSortListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class MorphPreviewWizardPage
		extends WizardPage {

	// the list of URIs (possibly empty) that might be affected by the morph
	private List<URI> affectedURIs = new ArrayList<URI>();

	// a list of URIs that are mandatory
	private List<URI> mandatoryURIs = new ArrayList<URI>();

	// the table to use for showing the affected URIs
	private Table affectedURIsTable;

	// remember the current refactoring scope
	// -1 means it hasn't been initialized yet
	private int currentScope = -1;

	// listener used for sorting the table columns
	private TableSortListener sortListener;

	/** The page name */
	public static final String PAGE_NAME = "MorphPreviewPage"; //$NON-NLS-1$

	protected MorphPreviewWizardPage() {
		super(PAGE_NAME);
	}

	/*
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// create the top level composite for the page
		Composite tableComp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		tableComp.setLayout(layout);
		tableComp.setLayoutData(new GridData(GridData.FILL_BOTH));

		// create the checkable table of affected resources
		affectedURIsTable = new Table(tableComp, SWT.CHECK | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);

		affectedURIsTable.setLinesVisible(false);
		affectedURIsTable.setHeaderVisible(true);
		affectedURIsTable.setLayoutData(new GridData(GridData.FILL_BOTH));

		// first column is for the resource name
		TableColumn tableColumn = new TableColumn(affectedURIsTable, SWT.NONE);
		tableColumn.setText(UIDiagramMessages.Morph_AffResources);

		refreshTableContent();

		affectedURIsTable.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				selectTableItem(e);
			}
		});

		// add the sort listener
		sortListener = new TableSortListener(0);
		sortListener.addToTableColumns(affectedURIsTable);
		// Pack the columns
		int columnCount = affectedURIsTable.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			affectedURIsTable.getColumn(i).pack();
		}

		// Set the composite as the control for the page
		setControl(tableComp);

		// the page starts out complete
		setPageComplete(true);
	}

	protected void refreshTableContent() {
		// clear out any old content
		affectedURIsTable.removeAll();

		// set the table content to our list of URIs
		Iterator<URI> iter = affectedURIs.iterator();
		while (iter.hasNext()) {
			URI uri = iter.next();

			TableItem item = new TableItem(affectedURIsTable, SWT.NONE);
			if (mandatoryURIs.contains(uri)) {
				item.setText(0, NLS.bind(UIDiagramMessages.Morph_Mandatory, getLocationString(uri)));
			} else {
				item.setText(0, getLocationString(uri));
			}
			item.setChecked(true);
			item.setData(uri);
		}

		// sort by name
		affectedURIsTable.setSortColumn(affectedURIsTable.getColumn(0));
		TableSortListener.sort(0, SWT.UP, affectedURIsTable, 0);
	}

	/**
	 * Returns a string containing the platform path of the given resource URI. If the URI is not
	 * for a platform resource, then an "unknown resource" message is returned.
	 */
	protected String getLocationString(URI uri) {
		if (uri.isPlatformResource()) {
			return TextProcessor.process(uri.toPlatformString(true));
		}

		return UIDiagramMessages.UnknownResource;
	}

	protected void selectTableItem(SelectionEvent e) {

		if (e.detail == SWT.CHECK) {
			// Get the TableItem (row) that was selected
			TableItem item = (TableItem) e.item;
			URI uri = (URI) item.getData();
			if (item.getChecked()) {
				if ((!isPageComplete())
					&& (mandatoryURIs.contains(uri))) {
					calculatePageCompletion();
			}
			} else {
				if ((isPageComplete())
					&& (mandatoryURIs.contains(uri))) {

					// mandatory element was unchecked, make the whole thing incomplete
					setPageComplete(false);
		}
	}
		}
	}

	protected void calculatePageCompletion() {
		boolean complete = true;
		for (int i = 0; (i < affectedURIsTable.getItemCount()); i++) {
			if ((!affectedURIsTable.getItem(i).getChecked()) && (mandatoryURIs.contains(affectedURIsTable.getItem(i).getData()))) {
				complete = false;
				break;
		}
		}

		setPageComplete(complete);
	}

	/**
	 * Accessor method for the tables list of checked references.
	 */
	public List<URI> getAffectedURIs() {
		if (affectedURIsTable != null) {
			List<URI> result = new ArrayList<URI>(affectedURIs.size());
			for (int i = 0; i < affectedURIsTable.getItemCount(); i++) {
				if (affectedURIsTable.getItem(i).getChecked()) {
					result.add((URI) affectedURIsTable.getItem(i).getData());
				}
			}

			return result;
		}

		return affectedURIs;
	}

	/**
	 * Sets the URIs to display in the table.
	 */
	public void setAffectedAndMandatoryURIs(List<URI> affectedURIs, List<URI> mandatoryURIs, int scope) {

		if (this.affectedURIs != null) {
			this.affectedURIs.clear();
		}
		if (this.mandatoryURIs != null) {
			this.mandatoryURIs.clear();
		}
		this.affectedURIs = affectedURIs;
		this.mandatoryURIs = mandatoryURIs;
		currentScope = scope;

		// refresh the table if it's been created
		if (affectedURIsTable != null) {
			refreshTableContent();
		}
	}

	/**
	 * Accessor method for the scope.
	 * 
	 * @return -1 if the scope hasn't been set yet, otherwise the scope passed to
	 * setAffectedAndMandatoryURIs.
	 */
	public int getCurrentScope() {
		return currentScope;
	}

	/*
	 * @see org.eclipse.jface.dialogs.IDialogPage#dispose()
	 */
	public void dispose() {
		if ((affectedURIsTable != null) && (sortListener != null)) {
			affectedURIsTable.getColumn(0).removeSelectionListener(sortListener);
		}
	}
}
