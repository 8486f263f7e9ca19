package com.ibm.xtools.rmp.ui.diagram.morph.ui;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.morph.IMorphRules;

import java.util.List;

import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * A popup dialog that contains a tree viewer populated with possible
 * IElementTypes from an IMorphRules instance.
 * 
 * 
 */
public class MorphPopup extends PopupDialog implements IMorphUICompositeClient {
	// underlying helper composite
	protected MorphUIComposite morphComposite;

	// content interface
	protected IMorphRules morphRules;

	// the currently selected element type
	protected IElementType selectedElementType;

	// determines whether the dialog is used for shape morphing or semantic
	protected boolean shapeMorph;

	// the return value of this widget
	private int returnVal;

	// initial location for this widget
	private Point location;

	// the default dimensions for this widget's shell
	private static Point defaultSize = new Point(415, 280);

	/**
	 * Creates a new morph popup based on handling element morphing for diagram
	 * shapes.
	 * 
	 * @param parent
	 *            the parent shell
	 * @param shellStyle
	 *            unused; the popup always uses a resizable shell
	 * @param parents
	 * @param rootDrawer
	 * @param morphRules
	 *            the source of IElementTypes for the tree
	 * @param popupLocation
	 *            the absolute location for the popup to be placed
	 */
	public MorphPopup(Shell parent, int shellStyle, List<IGraphicalEditPart> parents, MorphDrawer rootDrawer, IMorphRules morphRules, Point popupLocation) {
		// The shellStyle argument is ignored and the shell is always resizable. Size and location
		// are not persisted, so getDefaultSize and getDefaultLocation decide them on every open.
		super(parent, SWT.RESIZE, true, false, false, true, false, "", UIDiagramMessages.MorphPopup_Info); //$NON-NLS-1$
		// This must be set before setMorphComposite, which picks the content provider from it. The
		// semantic constructor leaves it false.
		this.shapeMorph = true;
		this.morphRules = morphRules;

		location = popupLocation;

		// With no root drawer, morphComposite stays unset here. open and the create methods use
		// it, so it must be set before the popup opens.
		if (rootDrawer != null)
			setMorphComposite(rootDrawer, parents, null, null);
	}

	/**
	 * Creates a new morph popup based on handling element morphing for semantic
	 * elements.
	 * 
	 * @param parent
	 *            the parent shell
	 * @param shellStyle
	 *            unused; the popup always uses a resizable shell
	 * @param sourceEditParts
	 * @param targetEditParts
	 * @param rootDrawer
	 * @param morphRules
	 *            the source of IElementTypes for the tree
	 * @param popupLocation
	 *            the absolute location for the popup to be placed
	 */
	public MorphPopup(Shell parent, int shellStyle, List<IGraphicalEditPart> sourceEditParts, List<IGraphicalEditPart> targetEditParts,
			MorphDrawer rootDrawer, IMorphRules morphRules, Point popupLocation) {
		// Same fixed style and flags as the shape constructor.
		super(parent, SWT.RESIZE, true, false, false, true, false, "", UIDiagramMessages.MorphPopup_Info); //$NON-NLS-1$
		this.morphRules = morphRules;

		location = popupLocation;

		if (rootDrawer != null)
			setMorphComposite(rootDrawer, null, sourceEditParts, targetEditParts);
	}

	/**
	 * Creates and assigns an {@link ITreeContentProvider} and
	 * {@link ILabelProvider} to this tree dialog, depending on whether it is
	 * used for shape morphing
	 * 
	 * @param rootDrawer
	 *            the root drawer of the tree
	 */
	protected void setMorphComposite(MorphDrawer rootDrawer, List<IGraphicalEditPart> parentEditParts, List<IGraphicalEditPart> sourceEditParts, List<IGraphicalEditPart> targetEditParts) {
		ITreeContentProvider treeContentProvider;
		// Shape morphing feeds the provider the parent edit parts. Semantic morphing feeds it the
		// source and target edit parts instead.
		if (shapeMorph) {
			treeContentProvider = new MorphTreeContentProvider(null, morphRules, null, parentEditParts);
		} else {
			treeContentProvider = new MorphTreeContentProvider(null, morphRules, sourceEditParts, targetEditParts, true);
		}
		ILabelProvider treeLabelProvider = new MorphTreeLabelProvider();

		morphComposite = new MorphUIComposite(SWT.NONE, treeContentProvider, treeLabelProvider, new MorphTreeFilter(treeLabelProvider, treeContentProvider), rootDrawer, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.window.ApplicationWindow#open()
	 */
	@Override
	public int open() {
		// This builds the shell and its controls, so the text filter exists from here on.
		super.open();

		// put focus on the text entry field
		morphComposite.getTextFilter().setFocus();
		morphComposite.getTextFilter().selectAll();

		Shell shell = getShell();
		// PopupDialog.open does not block. This loop keeps open from returning until close
		// disposes the shell, so callers can read returnVal and the selected type right after it.
		if (shell != null) {
			Display display = shell.getDisplay();
			// blocking event loop for popup behavior
			// while shell is not disposed, continue looping through events
			while (!shell.isDisposed()) {
				try {
					if (!display.readAndDispatch())
						display.sleep();
				} catch (Throwable e) {
					// do nothing
				}
			}
			// update the display after closing the shell
			if (!display.isDisposed())
				display.update();
		}
		// This is SWT.OK only when a click, Enter in the tree, or Enter in the filter accepted a
		// selected element type. The Cancel link and any other close leave it at its default of 0.
		return returnVal;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.PopupDialog#getDefaultLocation(org.eclipse
	 * .swt.graphics.Point)
	 */
	@Override
	protected Point getDefaultLocation(Point initialSize) {
		if (location != null)
			return location;
		return super.getDefaultLocation(initialSize);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.PopupDialog#getDefaultSize()
	 */
	protected Point getDefaultSize() {
		return defaultSize;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.PopupDialog#createDialogArea(org.eclipse.swt
	 * .widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		// Use the composite to populate its controls (tree viewer, composites,
		// etc.)
		morphComposite.createDialogControls(parent);

		// add a mouse listener that accepts the selection on click
		morphComposite.getTree().addMouseListener(new MouseAdapter() {

			public void mouseUp(MouseEvent e) {

				// button 1 (left side) is for making selection
				if (e.button != 1)
					return;

				// A click accepts only when an element type is selected; a click on a drawer entry
				// does nothing.
				if (morphComposite.getTree().equals(e.getSource()) && selectedElementType != null) {
					returnVal = SWT.OK;
					close();
				}
			}
		});

		// add a key listener to tree for keyboard selection
		morphComposite.getTree().addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {
				// accept if 'enter' is pressed
				if (e.keyCode == SWT.CR && selectedElementType != null) {
					returnVal = SWT.OK;
					close();
				}
			}
		});

		// The tree is returned as the dialog-area control.
		return morphComposite.getTree();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.PopupDialog#createTitleControl(org.eclipse.
	 * swt.widgets.Composite)
	 */
	protected Control createTitleControl(Composite parent) {
		morphComposite.createTitleControl(parent);
		return morphComposite.getTextFilter();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.PopupDialog#createInfoTextArea(org.eclipse.
	 * swt.widgets.Composite)
	 */
	@Override
	protected Control createInfoTextArea(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setBackgroundMode(SWT.INHERIT_DEFAULT);

		// create a two column layout, one column for the info text and one for
		// the 'Cancel' link
		GridLayout gl = new GridLayout(2, false); // new margins and spacing
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.verticalSpacing = 0;
		comp.setLayout(gl);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		// The label and the link share one two-column row: the info text on the left, Cancel on
		// the right.
		Label infoLabel = (Label) super.createInfoTextArea(comp);
		infoLabel.setAlignment(SWT.LEFT);

		// add a 'Cancel' link to close the popup
		Hyperlink cancelLink = new Hyperlink(comp, SWT.NONE);
		GridDataFactory.fillDefaults().grab(false, false).align(SWT.RIGHT, SWT.BEGINNING).applyTo(cancelLink);
		cancelLink.setUnderlined(true);
		cancelLink.setText(UIDiagramMessages.Cancel);
		cancelLink.addHyperlinkListener(new IHyperlinkListener() {

			public void linkExited(HyperlinkEvent e) {
				// no action required here
			}

			public void linkEntered(HyperlinkEvent e) {
				// no action required here
			}

			public void linkActivated(HyperlinkEvent e) {
				// 'Cancel' hyper link was clicked, so close the dialog
				close();
			}
		});

		return infoLabel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.ui.
	 * IMorphUICompositeClient#handleEnterOnTextFilter()
	 */
	@Override
	public void handleEnterOnTextFilter() {
		// Enter in the filter text accepts only when the current selection is an element type.
		if (selectedElementType != null) {
			returnVal = SWT.OK;
			close();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.ui.
	 * IMorphUICompositeClient#selectFirstElement(org.eclipse.swt.widgets.
	 * TreeItem[])
	 */
	@Override
	public void selectFirstElement(TreeItem[] items) {
		selectFirstElementIn(items);
	}

	/**
	 * This is a depth-first, pre-order search that stops at the first IElementType at any depth.
	 * For [drawer A with child drawer B, type X], it walks A and then B, finds nothing, and
	 * selects X. It returns false when no element type exists, and then the selection is left as
	 * it was.
	 */
	private boolean selectFirstElementIn(TreeItem[] items) {
		for (TreeItem item : items) {
			if (item.getData() instanceof IElementType) {
				morphComposite.selectTreeElement(item);
				return true;
			} else if (item.getItems() != null && selectFirstElementIn(item.getItems())) {
				return true;
			}
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.ui.
	 * IMorphUICompositeClient#handleTreeSelectionChanged()
	 */
	@Override
	public void handleTreeSelectionChanged() {
		Object entry = morphComposite.getSelectedEntry();
		// Non-type entries such as drawers clear the selection, so the accept paths stay inactive
		// until a type is chosen.
		selectedElementType = entry instanceof IElementType ? (IElementType) entry : null;
	}

	/**
	 * @return the element type currently selected in the tree
	 */
	public IElementType getSelectedElementType() {
		return selectedElementType;
	}
}
