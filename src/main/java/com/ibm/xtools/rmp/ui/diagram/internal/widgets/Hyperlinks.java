/*
 * A horizontal row of hyperlinks, one per EObject added, separated by comma labels. Each link's
 * text is the EObject's print string from the GMF parser service. The link is made through the
 * form toolkit when one was given, or as plain SWT widgets coloured like this composite otherwise.
 * Each link is then wired to NavigationUtil for navigation.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.widgets;

import com.ibm.xtools.rmp.ui.diagram.internal.util.NavigationUtil;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.ui.services.parser.ParserService;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class Hyperlinks extends Composite {

	FormToolkit toolkit = null;
	/**
	 * Number of links added so far; when it is above zero, a comma label is placed before the next
	 * link.
	 */
	int hyperlinksCount = 0;

	public Hyperlinks(Composite parent, int style, FormToolkit toolkit) {
		super(parent, style);
		this.toolkit = toolkit;
		// Zero margins so the row of links sits flush inside the composite's bounds.
		RowLayout rowLayout = new RowLayout();
		rowLayout.marginBottom = 0;
		rowLayout.marginTop = 0;
		rowLayout.marginLeft = 0;
		rowLayout.marginRight = 0;
		
		setLayout(rowLayout);
	}

	public void addEObjectHyperlink(EObject eObject, Object source) {
		Hyperlink hyperlink = null;

		String text = ParserService.getInstance().getPrintString(new EObjectAdapter(eObject));
		if (toolkit != null) {
			if (hyperlinksCount > 0)
				toolkit.createLabel(this, ","); //$NON-NLS-1$
			hyperlink = toolkit.createHyperlink(this, text, SWT.NONE);
		} else {
			// Without a toolkit the separator and link take this composite's colours by hand, and
			// only these links forward mouse-exit to mouseExitedHyperlink.
			if (hyperlinksCount > 0) {
				Label seperator = new Label(this, SWT.NONE);
				seperator.setText(","); //$NON-NLS-1$
				seperator.setBackground(getBackground());
			}
			hyperlink = new Hyperlink(this, SWT.NONE);
			hyperlink.setText(text);

			hyperlink.setBackground(getBackground());
			hyperlink.setForeground(getForeground());

			hyperlink.addMouseTrackListener(new MouseTrackAdapter() {
				public void mouseExit(MouseEvent e) {
					mouseExitedHyperlink(e);
				}
			});
		}

		hyperlinksCount++;

		// Navigation is registered for both branches, binding the link to the EObject and the
		// given source.
		NavigationUtil.getInstance().addHyperlinkListener(hyperlink, eObject, source);
		redraw();
	}

	/**
	 * Empty hook, called only for links built without a toolkit when the pointer leaves one;
	 * subclasses can override it.
	 */
	protected void mouseExitedHyperlink(MouseEvent e) {

	}
}
