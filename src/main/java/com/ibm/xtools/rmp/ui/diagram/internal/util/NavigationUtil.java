package com.ibm.xtools.rmp.ui.diagram.internal.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Navigation to model elements from links: following a link to an element selects the
 * views of the element in the diagram viewer of the link's source (an edit part or a
 * viewer).
 */
public class NavigationUtil {

	private static final NavigationUtil INSTANCE = new NavigationUtil();

	public static NavigationUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Lets the hyperlink, when followed, navigate to the element.
	 * 
	 * @param hyperlink the link
	 * @param eObject the element the link names
	 * @param source the edit part or viewer the link is shown for
	 */
	public void addHyperlinkListener(Hyperlink hyperlink, final EObject eObject, final Object source) {
		hyperlink.addHyperlinkListener(new HyperlinkAdapter() {

			@Override
			public void linkActivated(HyperlinkEvent e) {
				navigate(eObject, source);
			}
		});
	}

	private void navigate(EObject eObject, Object source) {
		EditPartViewer viewer = source instanceof EditPart ? ((EditPart) source).getViewer()
			: source instanceof EditPartViewer ? (EditPartViewer) source : null;
		if (viewer == null) {
			return;
		}
		List<EditPart> parts = new ArrayList<EditPart>();
		for (EditPart part : viewer.getEditPartRegistry().values()) {
			if (part.getModel() instanceof View && ((View) part.getModel()).getElement() == eObject) {
				parts.add(part);
			}
		}
		if (!parts.isEmpty()) {
			viewer.setSelection(new StructuredSelection(parts));
		}
	}
}
