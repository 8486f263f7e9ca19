/*
 * Part of the stand-ins for GMF's appearance popups (the GMF runtime is not served, see
 * README): a popup of buttons, one a choice, that closes on a choice or when it loses
 * the focus.
 */
package org.eclipse.gmf.runtime.diagram.ui.properties.sections.appearance;

import org.eclipse.gmf.runtime.common.ui.util.WindowUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

abstract class ChoicePopup {

	private final Shell shell;

	private Object choice;

	ChoicePopup(Shell parent, int columns, String[] labels, Object[] choices) {
		shell = new Shell(parent, SWT.ON_TOP | SWT.NO_TRIM);
		shell.setLayout(new GridLayout(columns, true));
		for (int i = 0; i < labels.length; i++) {
			final Object value = choices[i];
			Button button = new Button(shell, SWT.PUSH);
			button.setText(labels[i]);
			button.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					choice = value;
					shell.dispose();
				}
			});
		}
		shell.addListener(SWT.Deactivate, e -> shell.setVisible(false));
	}

	/** opens the popup at the location, above lowerY where it does not fit below, until it closes */
	public void open(Point location, int lowerY) {
		Point size = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		shell.setBounds(location.x, location.y, size.x, size.y);
		Point constrained = WindowUtil.constrainWindowLocation(shell, location, lowerY);
		shell.setLocation(constrained);
		shell.open();
		Display display = shell.getDisplay();
		while (!shell.isDisposed() && shell.isVisible()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		if (!shell.isDisposed()) {
			shell.dispose();
		}
	}

	/** @return the chosen value, or <code>null</code> when the popup closed without a choice */
	Object getChoice() {
		return choice;
	}
}
