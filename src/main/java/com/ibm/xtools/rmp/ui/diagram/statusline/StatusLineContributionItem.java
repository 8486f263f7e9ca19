/*
 * Base status line item that shows a single text label, with a separator before it, in the status
 * line. The text is kept in contentText, so update can be called before createControl builds the
 * label, and createControl then sizes the label from that text. Visibility and minimum width are
 * plain state held on the instance, and doRun does nothing. Subclasses drive the item by
 * overriding refreshItem and calculateEnabled and by calling update.
 */
package com.ibm.xtools.rmp.ui.diagram.statusline;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.ui.action.AbstractContributionItem;
import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPage;

/**
 * A diagram workbench status line contribution item.
 */
public class StatusLineContributionItem
	extends AbstractContributionItem {

	private static final int MARGIN_WIDTH = 2;

	private int minWidth = 9;

	private static final int MARGIN_TOP = 5;

	protected Label textLabel;

	protected String contentText = ""; //$NON-NLS-1$

	protected boolean isVisible;

	protected boolean isLabelEnabled = true;

	protected boolean isOpHistoryListener = false;

	public StatusLineContributionItem(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
		setVisible(true);
	}

	/**
	 * Builds the separator and a row-layout composite that holds the label. The label's RowData
	 * size is computed from the contentText present at this moment, and update later changes only
	 * the text, not this size. Returns the parent, not the new composite.
	 */
	protected Control createControl(Composite parent) {
		Label labelWithSeparator = new Label(parent, SWT.SEPARATOR);
		labelWithSeparator.setText(""); //$NON-NLS-1$

		Composite composite = new Composite(parent, SWT.NONE);
		RowLayout layout = new RowLayout();
		layout.marginHeight = MARGIN_TOP;
		layout.marginWidth = MARGIN_WIDTH;
		layout.spacing = 0;
		layout.marginRight = 0;
		layout.marginTop = 0;
		layout.marginLeft = 0;
		layout.marginBottom = 0;
		layout.fill = false;
		layout.pack = false;
		layout.wrap = false;
		layout.justify = true;
		composite.setLayout(layout);

		textLabel = new Label(composite, SWT.LEFT);
		textLabel.setText(contentText);
		Point size = textLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		textLabel.setLayoutData(new RowData(size.x, size.y));

		// The separator's height hint is set to the label's computed height.
		StatusLineLayoutData labelLayoutData = new StatusLineLayoutData();
		labelLayoutData.heightHint = size.y;
		labelWithSeparator.setLayoutData(labelLayoutData);

		// A newly created label starts enabled, so the flag is reset to match it.
		isLabelEnabled = true;

		return parent;
	}

	protected boolean calculateEnabled() {
		return true;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	protected void doRun(IProgressMonitor progressMonitor) {

	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * Stores the text even when the label is absent or disposed, so a later createControl still
	 * shows it.
	 */
	public void update(String text) {
		if (textLabel != null && false == textLabel.isDisposed()) {
			textLabel.setText(text);
		}
		contentText = text;
	}

	/**
	 * The flag changes only when a live label was updated. A call made before createControl is
	 * therefore not remembered and has no effect.
	 */
	public void setLabelEnabled(boolean enable) {
		if (enable == isLabelEnabled) {
			return;
		}
		if (textLabel != null && false == textLabel.isDisposed()) {
			textLabel.setEnabled(enable);
			isLabelEnabled = enable;
		}
	}
}
