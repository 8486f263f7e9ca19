package com.ibm.xtools.rmp.ui.diagram.util;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IViewSite;

/**
 * A cell editor that edits a text in place with a styled text widget: Enter applies the
 * text, Escape cancels, and leaving the widget applies it.
 */
public class StyledTextCellEditor
	extends CellEditor {

	/** the widget that edits the text */
	protected StyledText styledText;

	/**
	 * @param parent
	 *            the control the editor edits in, such as a table
	 * @param site
	 *            the view the control belongs to
	 * @param style
	 *            the style of the styled text widget
	 */
	public StyledTextCellEditor(Composite parent, IViewSite site, int style) {
		super(parent, style);
	}

	@Override
	protected Control createControl(Composite parent) {
		styledText = new StyledText(parent, getStyle());
		styledText.addTraverseListener(e -> {
			if (e.detail == SWT.TRAVERSE_ESCAPE || e.detail == SWT.TRAVERSE_RETURN) {
				e.doit = false;
			}
		});
		styledText.addListener(SWT.KeyDown, e -> {
			if (e.character == SWT.CR) {
				fireApplyEditorValue();
				deactivate();
			} else if (e.character == SWT.ESC) {
				fireCancelEditor();
			}
		});
		styledText.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				if (isActivated()) {
					fireApplyEditorValue();
					deactivate();
				}
			}
		});
		return styledText;
	}

	@Override
	protected Object doGetValue() {
		return styledText.getText();
	}

	@Override
	protected void doSetFocus() {
		styledText.selectAll();
		styledText.setFocus();
	}

	@Override
	protected void doSetValue(Object value) {
		styledText.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
	}
}
