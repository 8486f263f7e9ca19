package com.ibm.xtools.rmp.ui.diagram.morph.ui;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Wraps a single-selection tree viewer with a filter text and expand/collapse toolbar. Tree
 * selection changes, Enter in the filter and filter edits are all handed to the host.
 */
public class MorphUIComposite {

	/** The OK button */
	private Button btnOK;

	/** The tree */
	private Tree tree;

	/** The filter text */
	private Text textFilter;

	/** The tree viewer */
	private TreeViewer treeviewer;

	/** The filter */
	private MorphTreeFilter filter;

	protected ITreeContentProvider treeViewerContentProvider;

	protected ILabelProvider treeViewerLabelProvider;

	private Object rootInput;

	private IMorphUICompositeClient host;

	/**
	 * Extra style bits only; createTreeViewer always ORs in SWT.SINGLE and both scroll bars.
	 */
	private int treeStyle;

	/**
	 * Create the composite
	 */
	public MorphUIComposite(int treeStyle, ITreeContentProvider treeViewerContentProvider,
			ILabelProvider treeViewerLabelProvider, MorphTreeFilter filter, Object rootInput,
			IMorphUICompositeClient host) {
		super();

		this.treeStyle = treeStyle;
		this.treeViewerContentProvider = treeViewerContentProvider;
		this.treeViewerLabelProvider = treeViewerLabelProvider;
		this.filter = filter;
		this.rootInput = rootInput;
		this.host = host;
	}

	/**
	 * Create contents of the dialog
	 * 
	 * @param parent
	 */
	public void createDialogControls(Composite parent) {

		// Tree Viewer
		treeviewer = createTreeViewer(parent);

		// Get the tree and update the layout, the tree is the compoenent that is
		// the best size.
		tree = treeviewer.getTree();
		// This replaces the layout data set in createTreeViewer, so the 255 width hint is dropped
		// and the tree grabs space in both directions.
		GridData treeData = new GridData();

		treeData.grabExcessVerticalSpace = true;
		treeData.verticalAlignment = SWT.FILL;

		treeData.grabExcessHorizontalSpace = true;
		treeData.horizontalAlignment = SWT.FILL;

		// Spans two columns of the parent's grid layout.
		treeData.horizontalSpan = 2;

		treeData.heightHint = 200;
		tree.setLayoutData(treeData);
	}

	/**
	 * Create the control for the title area: the filter text and the expand/collapse buttons.
	 * 
	 * @param parent
	 * @return the filter text control
	 */
	protected Control createTitleControl(Composite parent) {

		Composite titleComposite = new Composite(parent, SWT.NONE);

		GridLayout titleLayout = new GridLayout(2, false);
		titleLayout.marginHeight = 0;
		titleLayout.marginWidth = 0;
		titleLayout.verticalSpacing = 1;
		titleLayout.horizontalSpacing = 1;

		titleComposite.setLayout(titleLayout);
		GridData titleData = new GridData(GridData.FILL_HORIZONTAL);
		titleComposite.setLayoutData(titleData);

		// Text area for filter
		textFilter = new Text(titleComposite, SWT.BORDER);
		GridData textFilterData = new GridData(GridData.FILL_HORIZONTAL);
		textFilter.setLayoutData(textFilterData);

		// The default text is set before the modify listener is added, so it never becomes the
		// filter's match string.
		textFilter.setText(UIDiagramMessages.MorphUIComposite_FilterText);

		textFilter.addModifyListener(new ModifyListener() {

			// Order matters: the filter gets the new string before the refresh, and the tree is
			// fully expanded before the host picks the first element, so matching children exist
			// as items.
			public void modifyText(ModifyEvent e) {

				// Update filter
				filter.setMatchString(textFilter.getText());

				// Refresh view
				treeviewer.refresh();

				// Make sure elements are fully expanded
				treeviewer.expandToLevel(AbstractTreeViewer.ALL_LEVELS);

				// Let the host select the first element
				host.selectFirstElement(treeviewer.getTree().getItems());
			}
		});

		textFilter.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {

				// Down arrow moves focus into the tree so the results can be browsed from the
				// keyboard.
				if (e.keyCode == SWT.CR) {

					host.handleEnterOnTextFilter();
				} else if (e.keyCode == SWT.ARROW_DOWN) {

					// Put focus to the tree
					treeviewer.getTree().setFocus();
				}
			}
		});

		// Select the text contents when the filter gains focus while still
		// showing the default text
		textFilter.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent e) {

				Display display = textFilter.getDisplay();
				// Deferred so selectAll runs after the focus event has been processed. The widget
				// may be disposed by the time the runnable runs, hence the check.
				display.asyncExec(new Runnable() {

					public void run() {

						// Only the untouched default text (ignoring surrounding spaces) is
						// selected, so a typed filter is left as is.
						if (!textFilter.isDisposed() &&
								UIDiagramMessages.MorphUIComposite_FilterText.equals(textFilter
										.getText().trim())) {
							textFilter.selectAll();
						}
					}
				});
			}
		});

		// Create Collapse/Expand tree buttons
		ToolBar toolBar = new ToolBar(titleComposite, SWT.FLAT);
		toolBar.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		ToolItem expandItem = new ToolItem(toolBar, SWT.PUSH);
		expandItem.setImage(UIDiagramPluginImages.getDescriptor("icons/elcl16/expand_all.gif").createImage()); //$NON-NLS-1$
		expandItem.setToolTipText(""); //$NON-NLS-1$
		expandItem.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				treeviewer.expandAll();
			}
		});

		ToolItem collapseItem = new ToolItem(toolBar, SWT.PUSH);
		collapseItem.setImage(UIDiagramPluginImages.getDescriptor("icons/elcl16/collapse_all.gif").createImage()); //$NON-NLS-1$
		collapseItem.setToolTipText(""); //$NON-NLS-1$
		collapseItem.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				treeviewer.collapseAll();
			}
		});

		// Returning the control created
		return textFilter;
	}

	/**
	 * Create the tree and an instance of the tree viewer on it.
	 * 
	 * @param composite
	 * @return the configured tree viewer
	 */
	protected TreeViewer createTreeViewer(Composite composite) {

		// SWT.SINGLE keeps at most one selected item; getSelectedEntry only reads the first.
		Tree tree = new Tree(composite, treeStyle | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);

		tree.setFont(composite.getFont());
		GridData data = new GridData(GridData.GRAB_VERTICAL
				| GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);

		data.widthHint = 255;
		data.heightHint = 200;

		tree.setLayoutData(data);

		// Create the viewer
		TreeViewer viewer = new TreeViewer(tree);
		configureViewer(viewer);

		// Return the viewer
		return viewer;
	}

	/**
	 * Configures the viewer: adds the selection listener, sets the providers, the filter and the
	 * input.
	 * 
	 * @param viewer
	 *          The viewer to use
	 */
	protected void configureViewer(TreeViewer viewer) {

		// Every selection change reaches the host, including programmatic ones from
		// selectTreeElement.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {

				host.handleTreeSelectionChanged();
			}
		});

		// Set the tree viewer content and label providers
		viewer.setContentProvider(treeViewerContentProvider);
		viewer.setLabelProvider(treeViewerLabelProvider);

		// The filter is added before the input, so the first population is already filtered.
		// setInput needs the content provider set first.
		viewer.addFilter(filter);
		viewer.setInput(rootInput);
	}

	/**
	 * The data in the selected entry.
	 * 
	 * @return the selected entry data, or null if nothing is selected
	 */
	public Object getSelectedEntry() {

		// Requires createDialogControls to have run, since the tree field is assigned there.
		// Returns null when nothing is selected.
		TreeItem selectedItem = null;

		TreeItem[] items = tree.getSelection();
		if (items.length > 0) {
			selectedItem = items[0];
		}
		// If there is a valid item selected, get its data
		if (selectedItem != null) {
			return selectedItem.getData();
		} else {
			return null;
		}
	}

	/**
	 * Select the tree item
	 * 
	 * @param dataElement
	 *          the element to select
	 */
	public void selectTreeElement(TreeItem dataElement) {

		// Selects by the item's data element rather than the widget, and reveals it. The item must
		// carry data.
		treeviewer.setSelection(new StructuredSelection(dataElement.getData()), true);
	}

	// Getters for required controls

	public Text getTextFilter() {

		return textFilter;
	}

	public Button getBtnOK() {

		return btnOK;
	}

	public Tree getTree() {

		return tree;
	}

	/**
	 * Only stores the value. The viewer reads it once, in configureViewer, so calling this after
	 * the viewer exists does not change the tree.
	 */
	public void setRootInput(Object rootInput) {

		this.rootInput = rootInput;
	}
}
