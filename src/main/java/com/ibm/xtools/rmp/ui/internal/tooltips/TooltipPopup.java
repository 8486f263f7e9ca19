package com.ibm.xtools.rmp.ui.internal.tooltips;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The window of a rich tooltip: a title tool bar and the header of the tooltip's provider
 * above the body the provider fills.
 */
class TooltipPopup {

	private final Shell shell;

	private final ITooltipHeader header;

	/**
	 * Opens the tooltip of the provider with its top left corner at the point, in display
	 * coordinates.
	 */
	TooltipPopup(Shell parent, ITooltipProvider provider, int style, int x, int y) {
		shell = new Shell(parent, SWT.ON_TOP | SWT.TOOL | SWT.BORDER | style);
		shell.setLayout(new GridLayout());
		header = provider.getHeader();
		if (header != null) {
			ToolBarManager toolBar = new ToolBarManager(SWT.FLAT);
			header.configureTitleToolbar(toolBar);
			toolBar.createControl(shell).setLayoutData(new GridData(SWT.END, SWT.TOP, true, false));
			if (header.contributesToHeader()) {
				Composite headerArea = new Composite(shell, SWT.NONE);
				headerArea.setLayout(new FillLayout());
				headerArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				header.addToHeader(headerArea);
			}
		}
		Composite body = new Composite(shell, SWT.NONE);
		body.setLayout(new FillLayout());
		body.setLayoutData(new GridData(GridData.FILL_BOTH));
		provider.createContents(body);
		shell.pack();
		shell.setLocation(x, y);
		shell.addDisposeListener(e -> {
			if (header != null) {
				header.dispose();
			}
		});
		shell.setVisible(true);
	}

	Shell getShell() {
		return shell;
	}

	boolean isOpen() {
		return !shell.isDisposed();
	}

	/**
	 * @return whether the point, in display coordinates, is on the tooltip
	 */
	boolean contains(int x, int y) {
		return isOpen() && shell.getBounds().contains(x, y);
	}

	void close() {
		if (isOpen()) {
			shell.dispose();
		}
	}

	/**
	 * @return the tooltip of the first factory that supports the element, or <code>null</code>
	 */
	static ITooltipProvider providerOf(Object element) {
		for (AbstractTooltipProviderFactory factory : AbstractTooltipProviderFactory.getFactories()) {
			if (factory.supportsElement(element)) {
				return factory.createTooltipProvider(element);
			}
		}
		return null;
	}

	static Shell parentShell() {
		Display display = Display.getDefault();
		return display.getActiveShell() != null ? display.getActiveShell() : display.getShells()[0];
	}
}
