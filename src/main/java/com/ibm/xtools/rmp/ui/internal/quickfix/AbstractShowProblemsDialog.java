/*
 * Shows problem markers in a table, most severe first, with one Close button. The constructor
 * copies and sorts the markers once. createDialogArea then fills one row for each marker in that
 * order, and subclasses read the same sorted list through getMarkers.
 */
package com.ibm.xtools.rmp.ui.internal.quickfix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A dialog listing problem markers, the most severe first: each with its message and the
 * name of its resource. Subclasses add what can be done about them.
 */
public abstract class AbstractShowProblemsDialog extends Dialog {

	private final List<IMarker> markers;

	protected AbstractShowProblemsDialog(Shell parentShell, Collection<IMarker> markers) {
		super(parentShell);
		this.markers = new ArrayList<IMarker>(markers);
		// Sorts by descending severity, and a marker without a severity counts as 0; for example,
		// severities 1, 2, 0 become 2, 1, 0. List.sort is stable, so markers of equal severity
		// keep their input order.
		this.markers.sort((a, b) -> b.getAttribute(IMarker.SEVERITY, 0) - a.getAttribute(IMarker.SEVERITY, 0));
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Returns the sorted internal list itself, not a copy.
	 */
	protected List<IMarker> getMarkers() {
		return markers;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Problems"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		Table table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		table.setHeaderVisible(true);
		new TableColumn(table, SWT.NONE).setText("Description"); //$NON-NLS-1$
		new TableColumn(table, SWT.NONE).setText("Resource"); //$NON-NLS-1$
		for (IMarker marker : markers) {
			TableItem item = new TableItem(table, SWT.NONE);
			// A marker without a message gets an empty description.
			item.setText(0, marker.getAttribute(IMarker.MESSAGE, "")); //$NON-NLS-1$
			item.setText(1, marker.getResource().getName());
		}
		// Packs each column only after all rows exist, so the widths fit the longest text.
		for (TableColumn column : table.getColumns()) {
			column.pack();
		}
		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The Close button uses OK_ID, so pressing it closes the dialog with the OK return code.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
	}
}
