package com.ibm.xtools.rmp.ui.diagram.morph.ui;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.morph.IMorphRules;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Wizard page for choosing the element type a shape or a set of connections is morphed into, plus
 * the scope of the morph; it is complete only while an element type is selected in the tree.
 */
public class MorphSelectionWizardPage
		extends WizardPage
		implements IMorphUICompositeClient {

	// is this for a shape or link morph
	protected boolean shapeMorph = true;

	// rules for determining what can be morphed into what
	protected IMorphRules morphRules;

	// the container in which the morph occurs
	// only used with shape relationships
	protected List<EObject> containers;
	protected List<IGraphicalEditPart> parentEditParts;

	// the original relationship we might morph
	protected List<EObject> connections;

	// the element type we selected
	protected IElementType selectedElementType;

	// the element type of the elements being morphed
	protected IElementType oldElementType;

	// the morph UI composite
	protected MorphUIComposite morphComposite;

	// the button used to change the scope
	private Button workspaceButton;
	private Button projectButton;
	private Button modelButton;

	/** The page name */
	public static final String PAGE_NAME = "MorphSelectionPage"; //$NON-NLS-1$

	/**
	 * Creates a MorphSelectionWizardPage for a shape morph.
	 * 
	 * @param oldElementType
	 * @param rootDrawer
	 * @param morphRules
	 * @param parents the containing elements or parent edit parts
	 */
	protected MorphSelectionWizardPage(IElementType oldElementType,
			MorphDrawer rootDrawer,
			IMorphRules morphRules,
			List<?> parents) {
		super(PAGE_NAME);

		shapeMorph = true;

		this.oldElementType = oldElementType;
		this.morphRules = morphRules;

		// Only the first element is inspected to decide which kind of parent list this is, so a
		// mixed list is cast wholesale by that element, an empty list throws, and a list of
		// neither kind leaves both containers and parentEditParts null.
		if (parents.get(0) instanceof EObject) {
			this.containers = (List<EObject>) parents;
		} else if (parents.get(0) instanceof IGraphicalEditPart) {
			this.parentEditParts = (List<IGraphicalEditPart>) parents;
		}
		if (rootDrawer != null) {
			setMorphComposite(rootDrawer);
		}
	}

	/**
	 * Creates a MorphSelectionWizardPage for a list of connections.
	 * 
	 * @param oldRelationships
	 * @param oldElementType
	 * @param rootDrawer
	 * @param morphRules
	 */
	protected MorphSelectionWizardPage(List<EObject> oldRelationships,
			IElementType oldElementType,
			MorphDrawer rootDrawer,
			IMorphRules morphRules) {
		super(PAGE_NAME);

		// make sure the list isn't empty
		assert (oldRelationships != null) && (!oldRelationships.isEmpty());

		shapeMorph = false;
		this.morphRules = morphRules;
		if (oldElementType == null) {
			// With no element type given, it is taken from the first connection only, relying on
			// all connections sharing one type.
			this.oldElementType = morphRules.getMorphUtil().getElementType(oldRelationships.get(0));
		} else {
			this.oldElementType = oldElementType;
		}

		// just save the origin list of connections
		// they are all assumed to have the same element type
		this.connections = oldRelationships;

		if (rootDrawer != null) {
			setMorphComposite(rootDrawer);
		}

	}

	/**
	 * Reads shapeMorph, oldElementType and the parent or connection lists, so it must run after
	 * the constructor has set them, which is why both constructors call it last.
	 */
	protected void setMorphComposite(MorphDrawer rootDrawer) {

		ITreeContentProvider treeContentProvider;
		if (shapeMorph) {
			treeContentProvider = new MorphTreeContentProvider(oldElementType, morphRules, containers, parentEditParts);
		} else {
			treeContentProvider = new MorphTreeContentProvider(oldElementType, morphRules, connections);
		}

		ILabelProvider treeLabelProvider = new MorphTreeLabelProvider();
		morphComposite = new MorphUIComposite(
			SWT.BORDER,
			treeContentProvider,
			treeLabelProvider,
			new MorphTreeFilter(treeLabelProvider, treeContentProvider),
			rootDrawer,
			this);
	}

	/*
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// create the top level composite for the page
		Composite topComposite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 3;
		topComposite.setLayout(gridLayout);

		// create the label that goes at the top of the page
		Label label = new Label(topComposite, SWT.NONE);
		label.setText(UIDiagramMessages.Morph_SelectElementType);

		// create the UI for selecting the target element type
		createElementSelectionComposite(topComposite);

		// Initialize the selection in the filter text field
		morphComposite.getTextFilter().setFocus();
		// The filter text only exists after createElementSelectionComposite, and morphComposite is
		// only set when a non-null rootDrawer reached setMorphComposite, so createControl depends
		// on both.
		morphComposite.getTextFilter().selectAll();

		// show the UI for modifying the scope
		createScopeComposite(topComposite);

		// set the composite as the control for the page
		setControl(topComposite);

		// No element type is selected when the controls are first built, so the page starts
		// incomplete.
		updatePageCompletion();
	}

	/*
	 * Create the title and tree for selecting the target element type.
	 */
	protected void createElementSelectionComposite(Composite topComposite) {
		morphComposite.createTitleControl(topComposite);
		morphComposite.createDialogControls(topComposite);
	}

	/*
	 * Create the radio button area for selecting the "scope" of the morph.
	 */
	protected void createScopeComposite(Composite topComposite) {

		// create the composite that contains the button group
		Composite scopeComp = new Composite(topComposite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.numColumns = 1;
		scopeComp.setLayout(layout);
		scopeComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// create a group to hold the radio buttons
		Group group = new Group(scopeComp, SWT.SHADOW_ETCHED_IN);
		group.setText(UIDiagramMessages.Morph_ChangeScope);
		GridLayout groupLayout = new GridLayout();
		layout.numColumns = 1;
		group.setLayout(groupLayout);
		GridData groupLayoutData = new GridData(GridData.FILL_BOTH);
		group.setLayoutData(groupLayoutData);

		// create the listener notified when the scope changes
		Listener listener = new Listener() {

			public void handleEvent(Event event) {
				// SWT sends Selection to the radio button being cleared as well as the one being
				// set, so handleScopeChange can run twice per user change with the same scope.
				handleScopeChange(getScope());
			}
		};

		int scopePreference = getScopePreference();

		// the radio button for the workspace option (scope 2)
		workspaceButton = new Button(group, SWT.RADIO);
		workspaceButton.setText(UIDiagramMessages.Morph_Workspace);
		workspaceButton.addListener(SWT.Selection, listener);
		// If the preference matches none of the three constants, no button starts selected and
		// getScope still reports WORKSPACE.
		workspaceButton.setSelection(scopePreference == IScopeableProcessor.WORKSPACE);

		// the radio button for the project option (scope 1)
		projectButton = new Button(group, SWT.RADIO);
		projectButton.setText(UIDiagramMessages.Morph_Project);
		projectButton.addListener(SWT.Selection, listener);
		projectButton.setSelection(scopePreference == IScopeableProcessor.PROJECT);

		// the radio button for the model option (scope 0)
		modelButton = new Button(group, SWT.RADIO);
		modelButton.setText(UIDiagramMessages.Morph_Model);
		modelButton.addListener(SWT.Selection, listener);
		modelButton.setSelection(scopePreference == IScopeableProcessor.MODEL);
	}

	/**
	 * @return whether to run at workspace scope (2), project scope (1), or model scope (0)
	 */
	public int getScope() {
		// Only valid after createScopeComposite has built the buttons; with neither model nor
		// project selected it falls back to WORKSPACE.
		if (modelButton.getSelection()) {
			return IScopeableProcessor.MODEL;
		} else if (projectButton.getSelection()) {
			return IScopeableProcessor.PROJECT;
		} else {
			return IScopeableProcessor.WORKSPACE;
		}
	}

	/**
	 * Gets the preferred scope which the model morph page should be launched for, if applicable.
	 * The default is the workspace scope.
	 * 
	 * @return 2 for workspace, 1 for project, or 0 for model scope
	 */
	protected int getScopePreference() {
		// Subclasses override this to start the page at a narrower scope.
		return IScopeableProcessor.WORKSPACE;
	}

	/**
	 * Utility method that gets called when the user modifies the scope.
	 */
	protected void handleScopeChange(int scope) {
		// don't do anything by default
	}

	/*
	 * Calculate if the page is complete.
	 */
	protected void updatePageCompletion() {
		if (selectedElementType != null) {
			setPageComplete(true);
		} else {
			setPageComplete(false);
		}
	}

	/*
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.ui.IMorphUICompositeClient#handleEnterOnTextFilter()
	 */
	public void handleEnterOnTextFilter() {

		// there is no action/button for validation the dialog, so do nothing
	}

	/*
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.ui.IMorphUICompositeClient#selectFirstElement(org.eclipse.swt.widgets.TreeItem[])
	 */
	public void selectFirstElement(TreeItem[] items) {
		selectFirstElementIn(items);
	}

	/*
	 * Selects the first IElementType found in the items; returns true if one was selected.
	 */
	private boolean selectFirstElementIn(TreeItem[] items) {
		// loop over the list of items to find an IElementType
		for (TreeItem item : items) {
			// Depth-first, pre-order search: an element type at a shallower position earlier in
			// the list wins over one nested deeper in a previous item's children.
			if (item.getData() instanceof IElementType) {
				morphComposite.selectTreeElement(item);
				return true;
			}
			// if the item has children, we need to try selecting those
			if (item.getItems() != null && selectFirstElementIn(item.getItems())) {
				return true;
			}
		}
		return false;
	}

	/*
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.ui.IMorphUICompositeClient#handleTreeSelectionChanged()
	 */
	public void handleTreeSelectionChanged() {

		// get the selected element (or null) from the tree composite
		Object selectedEntry = morphComposite.getSelectedEntry();

		IElementType current = selectedElementType;
		if (selectedEntry instanceof IElementType) {
			selectedElementType = (IElementType) selectedEntry;
		} else {
			selectedElementType = null;
		}

		// Identity comparison: page completion is only recomputed when the selection moves to a
		// different type or to or from none.
		if (current != selectedElementType) {
			updatePageCompletion();
		}
	}

	/*
	 * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
	 */
	public boolean isPageComplete() {
		if (selectedElementType != null) {
			return true;
		}

		return false;
	}

	/*
	 * @see org.eclipse.jface.wizard.IWizardPage#canFlipToNextPage()
	 */
	public boolean canFlipToNextPage() {
		// The wizard can only move on once an element type has been chosen.
		return isPageComplete();
	}

	public IElementType getSelectedElementType() {
		return this.selectedElementType;
	}
}
