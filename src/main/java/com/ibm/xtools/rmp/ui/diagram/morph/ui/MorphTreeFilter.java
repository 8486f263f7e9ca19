package com.ibm.xtools.rmp.ui.diagram.morph.ui;

import org.eclipse.gmf.runtime.common.core.util.StringMatcher;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class MorphTreeFilter
		extends ViewerFilter {

	/** the StringMatch used to do filtering */
	protected StringMatcher matcher = new StringMatcher("*", true, false); //$NON-NLS-1$

	/** the label provider */
	protected final ILabelProvider labelProvider;

	/** the tree provider */
	protected final ITreeContentProvider treeProvider;

	public MorphTreeFilter(ILabelProvider labProvider, ITreeContentProvider tProvider) {
		labelProvider = labProvider;
		treeProvider = tProvider;
	}

	/*
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer,
	 *      java.lang.Object, java.lang.Object)
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// if no element types were found, don't show the drawer
		if (element instanceof MorphDrawer) {
			MorphDrawer container = (MorphDrawer) element;
			if (((container.getElementTypes() == null) || (container.getElementTypes().size() == 0))
				&& ((container.getSubDrawers() == null) || (container.getSubDrawers().size() == 0))) {
				return false;
			}
		}

		// get the element's name
		String text = labelProvider.getText(element);

		// if it was a match, show the element
		if (matcher.match(text)) {
			return true;
		}

		// if the string starts with a parenthesis and there was no match,
		// try the match again - the string might be qualified
		if ((text.length() > 1)
			&& (text.charAt(0) == '(')
			&& (matcher.match(text.substring(1)))) {
			return true;
		}

		// if there was no match, if one of my children is a match, show myself
		// strictly speaking we don't have to show ourselves, but it's nicer to
		// a user to be able to see a sub-drawer to get a context for the search
		if (atLeastOneChildReturnsTrue(viewer, element)) {
			return true;
		}

		return false;
	}

	/**
	 * For a given object, compute if one of its children returns true for
	 * the select() method.
	 * 
	 * @param viewer the viewer to pass to select
	 * @param obj the parent whose children are to be evaluated
	 * @return true if this object has at least one child for which select() returns true
	 */
	protected boolean atLeastOneChildReturnsTrue(Viewer viewer, Object obj) {
		
		Object[] children = treeProvider.getChildren(obj);
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				if (select(viewer, obj, children[i])) {
					return true;
				}
			}
		} else {
			return false;
		}

		return false;
	}

	/**
	 * Method used to set the string the tree uses for filtering. The string is
	 * wrapped in wildcards so that it matches anywhere in an element's name.
	 * 
	 * @param str the string to use for filtering
	 */
	public void setMatchString(String str) {

		if ((str.length() > 0) && (str.charAt(0) != '*')) {
			str = '*' + str;
		}

		matcher = new StringMatcher(str + '*', true, false);
	}
}
