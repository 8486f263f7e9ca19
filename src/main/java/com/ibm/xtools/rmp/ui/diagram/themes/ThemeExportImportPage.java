package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IExportedPreferences;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.WizardDataTransferPage;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Page for export/import of theme(s), shape and edge appearance(s)
 */
public class ThemeExportImportPage extends WizardDataTransferPage {
	
	/**
	 * List of theme names existing in the project preference store
	 */
	private Table themesTable;
	
	/**
	 * List of shape appearance and edge appearances names existing in the project preference store
	 */
	private Table appearancesTable;
	
	/**
	 * The destination file browse button
	 */
	private Button browseButton;

	/**
	 * File name text field
	 */
	private Text fileText;
	/**
	 * Whether export or not
	 */
	private boolean isExport;
	
	/**
	 * Comparator to sort the item names
	 */
	private Comparator<String> comparator;
	
	/**
	 * Set when it is known that the page cannot be finished in its current state.
	 * Even though this value is false, the page might still not be finishable.
	 */
	boolean cannotFinishForSure;

	/**
	 * Preference scope used for import.
	 */
	private IScopeContext scopeForImport;
	
	/**
	 * The interface for getting names of themes and appearances and their themeInfo
	 */
	IThemeInfo themeInfo;
	
	/**
	 * Property file extension
	 */
	private static final String fileExtension = ".epf";

	/**
	 * Preferences from the file which the import source file stores
	 */
	private IExportedPreferences exportedPref;

	/**
	 * Constructor
	 * 
	 * @param pageName
	 * @param isExport
	 * @param themeInfo
	 */
	protected ThemeExportImportPage(String pageName, boolean isExport, IThemeInfo themeInfo) {
		super(pageName);
		this.isExport = isExport;
		this.themeInfo = themeInfo;
	}

	/**
	 * Required by the Listener interface of the superclass. This page reacts through its own
	 * widget listeners instead.
	 */
	public void handleEvent(Event event) {
	}
	
	/**
	 * Creates the page's controls
	 */
	@SuppressWarnings("synthetic-access")
	public void createControl(Composite parent)
	{
		Composite topComposite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 6;
		gridLayout.horizontalSpacing = 6;
		topComposite.setLayout(gridLayout);
		
		// Export lists the items before the destination field, while import asks for the source
		// file first because the tables are filled from that file.
		if (isExport)
		{
			createSelectionPanes(topComposite);
			createFileSelectionControl(topComposite);
		}
		else
		{
			createFileSelectionControl(topComposite);
			createSelectionPanes(topComposite);
		}

		setControl(topComposite);
		// Validation reads both tables and the file field, so this must come after all of them
		// have been created.
		updatePageCompletion();
	}
	
	/**
	 * Creates GUIs' pane for selecting themes and appearances
	 * @param topComposite
	 */
	@SuppressWarnings("synthetic-access")
	protected void createSelectionPanes(Composite topComposite)
	{
		Composite tableComposite = new Composite(topComposite, SWT.NONE);
		tableComposite.setLayout(new GridLayout(2, true));
		
		// Spreads the table out to cover over the area
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessVerticalSpace = true;
		gridData.verticalAlignment = SWT.FILL;
		tableComposite.setLayoutData(gridData);
		
		// Themes header
		Label label = new Label(tableComposite, SWT.NONE);
		label.setText(getSelectThemesText());

		// Appearances header
		label = new Label(tableComposite, SWT.NONE);
		label.setText(getSelectAppearancesText());
		
		comparator = new Comparator<String>() {
			public int compare(String name1, String name2) {
				// Sorting ignores case. Arrays.sort is stable for objects, so names that differ
				// only in case keep the order in which they were returned.
				return name1.toLowerCase().compareTo(name2.toLowerCase());
			}
		};

		// Themes list
		themesTable = new Table(tableComposite, SWT.MULTI | SWT.BORDER
				| SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
		themesTable.setLinesVisible(false);
		themesTable.setHeaderVisible(false);
		themesTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				cannotFinishForSure = false;
				updatePageCompletion();
			}
		});
		TableColumn tableColumn = new TableColumn(themesTable, SWT.NONE);
		tableColumn.setText(UIDiagramMessages.ThemeName);
		
		refreshThemeNames();

		// Spreads the table out to cover over the area
		gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.verticalAlignment = SWT.FILL;
		themesTable.setLayoutData(gridData);
		
		// Appearances list
		appearancesTable = new Table(tableComposite, SWT.MULTI | SWT.BORDER
				| SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
		appearancesTable.setLinesVisible(false);
		appearancesTable.setHeaderVisible(false);
		appearancesTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				cannotFinishForSure = false;
				updatePageCompletion();
			}
		});
		tableColumn = new TableColumn(appearancesTable, SWT.NONE);
		tableColumn.setText(UIDiagramMessages.AppearanceName);
		
		refreshAppearanceNames();

		// Spreads the table out to cover over the area
		gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.verticalAlignment = SWT.FILL;
		appearancesTable.setLayoutData(gridData);
		
		// Adjustment of the table's height
		int rowHeight = themesTable.getItemHeight();
		((GridData) tableComposite.getLayoutData()).heightHint = rowHeight * 7;
	}
	
	/**
	 * Retrieves the theme names and add them to the theme names list
	 */
	private void refreshThemeNames() {
		cleanUpTable(themesTable);
		// On import, scopeForImport stays null until a valid file has been read, so the table is
		// left empty until then.
		IScopeContext scopeContext = isExport ? themeInfo.getScopeContext() : scopeForImport;
		String[] names = null;
		if (scopeContext == null) {
			return;
		}
		names = Theme.getThemeNames(scopeContext);
		if (names != null && names.length > 0) {
			SampleImage appSample = new SampleImage(SampleImage.THEME, 0, 2, 1, 2);
			// Only on import, and only for themes, is the sample also given the page's own scope.
			if (!isExport) {
				appSample.setAlternativeContext(themeInfo.getScopeContext());
			}
			Arrays.sort(names, 0, names.length, comparator);
			addTableItems(themesTable, SampleImage.THEME, names, appSample, scopeContext);
			themesTable.getColumn(0).pack();
		}
	}

	/**
	 * Retrieves the appearance names and add them to the appearance names list
	 */
	private void refreshAppearanceNames() {
		cleanUpTable(appearancesTable);
		IScopeContext scopeContext = isExport ? themeInfo.getScopeContext() : scopeForImport;
		String[] names = null;
		if (scopeContext == null) {
			return;
		}
		names = ShapeAppearance.getShapeAppearanceNames(scopeContext);
		if (names != null && names.length > 0) {
			SampleImage appSample = new SampleImage(Appearance.SHAPE, 0, 2, 1, 2);
			Arrays.sort(names, 0, names.length, comparator);
			// The literals 1 and 2 must equal Appearance.SHAPE and Appearance.EDGE, because
			// addTableItems filters by comparing against those constants.
			addTableItems(appearancesTable, 1, names, appSample, scopeContext);
		}

		names = EdgeAppearance.getEdgeAppearanceNames(scopeContext);
		if (names != null && names.length > 0) {
			SampleImage appSample = new SampleImage(Appearance.EDGE);
			Arrays.sort(names, 0, names.length, comparator);
			addTableItems(appearancesTable, 2, names, appSample, scopeContext);
		}
		appearancesTable.getColumn(0).pack();
	}
	
	/**
	 * Adds TableItems to Table
	 * 
	 * @param table one of themesTable or appearancesTable
	 * @param type 1 for shape appearances, 2 for edge appearances or SampleImage.THEME
	 * @param names array of theme/appearances names to be displayed
	 * @param sample Sample diagram for a preview
	 * @param scopeContext The scope context to retrieve preference values.
	 */
	protected void addTableItems(Table table, int type, String[] names, SampleImage sample,
			IScopeContext scopeContext) {
		for (int i = 0; i < names.length; i++) {
			// Import lists every name. Export skips predefined items, so only user-defined ones
			// can be exported. A type that matches none of the three cases adds nothing.
			boolean add = !isExport ? true :
				(type == Appearance.SHAPE && !themeInfo.getPredefinedAppearances().isPredefinedShapeAppearance(names[i])) ||
				(type == Appearance.EDGE && !themeInfo.getPredefinedAppearances().isPredefinedEdgeAppearance(names[i])) ||
				(type == SampleImage.THEME && !themeInfo.getPredefinedThemes().isPredefinedTheme(names[i]));
			if (add) {
				TableItem item = new TableItem(table, SWT.NONE);
				// Each item owns its sample image, which cleanUpTable disposes.
				Image image = sample.getImage(table, names[i], scopeContext);
				if (image != null) {
					item.setImage(0, image);
				}
				item.setText(0, names[i]);
			}
		}		
	}

	/**
	 * Create file selection controls
	 * @param topComposite
	 */
	@SuppressWarnings("synthetic-access")
	protected void createFileSelectionControl(Composite topComposite)
	{
		Composite fileComposite = new Composite(topComposite, SWT.NONE);
		GridLayout fileCompositeLayout = new GridLayout();
		fileCompositeLayout.numColumns = 3;
		fileCompositeLayout.marginHeight = 0;
		fileCompositeLayout.marginWidth = 0;
		fileComposite.setLayout(fileCompositeLayout);
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.horizontalSpan = 2;
		fileComposite.setLayoutData(gridData);
		
		Label lbl = new Label(fileComposite, SWT.NONE);
		lbl.setText(getFileSelectionText());

		// File selection control
		fileText = new Text(fileComposite, SWT.SINGLE | SWT.BORDER);
		fileText.setText("");//$NON-NLS-1$
		gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = SWT.FILL;
		fileText.setLayoutData(gridData);

		fileText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				filePathModified();
			}
		}
		);

		browseButton = new Button(fileComposite, SWT.PUSH);
		browseButton.setText(UIDiagramMessages.Browse);

		// Listeners
		browseButton.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent event)
				{
					browseForFile();
				}
			}
			);
	}

	/**
	 * File selection dialog
	 */
	void browseForFile() {
		FileDialog dlg = new FileDialog(getShell(), SWT.OPEN);
		dlg.setFilterExtensions(new String[] { "*" + fileExtension }); //$NON-NLS-1$
		String filePath = dlg.open();
		if (filePath != null)
		{
			// The whole path is searched for '.', so a dot in a directory name, such as
			// /a.b/themes, also stops .epf from being added.
			if (isExport && filePath.indexOf('.') == -1) {
				// add .epf file extension unless an extension is already specified by a user
				filePath = filePath.concat(fileExtension);
			}
			// Setting the text fires the modify listener, so filePathModified runs before the call
			// below.
			fileText.setText(filePath);
			updatePageCompletion();
		}
	}

	/**
	 * This method is called when the file path changes. For import, the file is read and
	 * the themeNames and appearanceNames are updated.
	 */
	@SuppressWarnings("serial")
	void filePathModified() {
		 // Any path change clears the flag so that validation runs in full again.
		 cannotFinishForSure = false;
		if (!isExport) {
			// The previous file's preferences are dropped before reading, so a failed read leaves
			// none behind. They are cleared again below if the tables are cleaned up.
			exportedPref = null;
			String path = fileText.getText();
			boolean cleanUpTables = false;
			if (path != null && path.length() > 0 && path.endsWith(fileExtension)) {
				File file = new File(path);
				if (file.isFile()) {
					IPreferencesService prefService = Platform.getPreferencesService();
					InputStream input = null;
					boolean validFile = true;
					try {
						input = new BufferedInputStream(new FileInputStream(new File(path)));
						exportedPref = prefService.readPreferences(input);
						if (exportedPref.nodeExists(InstanceScope.SCOPE)) {
							final Preferences pref = exportedPref.node(InstanceScope.SCOPE);
							// The file must hold an instance node with a child named after the
							// page's scope. The scope built here resolves each qualifier under
							// that child, so Theme and the appearance classes read names from the
							// file instead of the workspace. It has no location.
							if (pref.nodeExists(themeInfo.getScopeContext().getName())) {
								scopeForImport = new IScopeContext() {

									public IPath getLocation() {
										return null;
									}

									public String getName() {
										return themeInfo.getScopeContext().getName();
									}

									public IEclipsePreferences getNode(String qualifier) {
										return (IEclipsePreferences) pref.node(getName()).node(qualifier);
									}
								};
							}
							else {
								validFile = false;
							}
						}
						else {
							validFile = false;
						}
					} catch (CoreException e) {
						validFile = false;
					} catch (FileNotFoundException e) {
						validFile = false;
					} catch (BackingStoreException e) {
						validFile = false;
					} finally {
						if (input != null) {
							try {
								input.close();
							} catch (IOException e) {
							}
						}
						if (!validFile) {
							setErrorMessage(UIDiagramMessages.InvalidFile);
							cleanUpTables = true;
						}
						else {
							refreshThemeNames();
							refreshAppearanceNames();
							setErrorMessage(null);
							if (themesTable.getItemCount() == 0 && appearancesTable.getItemCount() == 0) {
								setMessage(UIDiagramMessages.NoThemesOrAppearances);
							}
						}
						// This is set even after a successful read. Validation then stops early
						// and keeps the message set here, until a table selection clears the flag.
						// The freshly filled tables have no selection anyway.
						cannotFinishForSure = true;
					}
				}
				else {
					cleanUpTables = true;
				}
			}
			else {
				cleanUpTables = true;
			}
			if (cleanUpTables) {
				exportedPref = null;
				cleanUpTable(themesTable);
				cleanUpTable(appearancesTable);
			}
		}
		updatePageCompletion();
	}
	
	/**
	 * Returns a label to select themes
	 * @return
	 */
	private String getSelectThemesText() {
		return isExport ? UIDiagramMessages.SelectThemesToBeExported : UIDiagramMessages.SelectThemesToBeImported;
	}
	
	/**
	 * Returns a label to select appearances
	 * @return
	 */
	private String getSelectAppearancesText() {
		return isExport ? UIDiagramMessages.SelectAppearancesToBeExported : UIDiagramMessages.SelectAppearancesToBeImported;
	}
	
	/**
	 * Returns a label to browse
	 * @return
	 */
	private String getFileSelectionText() {
		return isExport ? UIDiagramMessages.Destination : UIDiagramMessages.Source;
	}
		
	/**
	 * Performs validation of inputs
	 */
	protected boolean validateDestinationGroup() {
		// This returns before any message is touched, so an error or note set while reading the
		// file stays visible.
		if (cannotFinishForSure) {
			return false;
		}
		// With no user-defined items there is nothing to export. The browse button is disabled and
		// the path checks are skipped.
		if (isExport && themesTable.getItemCount() == 0 && appearancesTable.getItemCount() == 0) {
			setMessage(UIDiagramMessages.NoUserDefinedThemesOrAppearances);
			browseButton.setEnabled(false);
			return false;
		}
		String path = fileText.getText();
		if (path == null || path.length() == 0) {
			setMessage(null);
			setErrorMessage(null);
			return false;
		} else if (!path.endsWith(fileExtension)) {
			setErrorMessage(UIDiagramMessages.HasToBeEpfFile);
			setMessage(null);
			return false;
		} else {
			// Determine if the file exists
			File file = new File(path);
			// Only import requires the file to exist already.
			if (!isExport && !file.isFile()) {
				setErrorMessage(UIDiagramMessages.FileDoesNotExist);
				setMessage(null);
				return false;
			}
			// Determine if the path is well defined
			File parentFile = file.getParentFile();
			// A bare name such as themes.epf has no parent, so a full path is required.
			if (parentFile == null) {
				setErrorMessage(UIDiagramMessages.FullPathMustBeSpecified);
				setMessage(null);
				return false;
			}
			if (!isExport && themesTable.getItemCount() == 0 && appearancesTable.getItemCount() == 0) {
				// The source file holds no themes or appearances to import
				setMessage(UIDiagramMessages.NoThemesOrAppearances);
				return false;
			}
			// At least one item must be selected in either table.
			if (themesTable.getSelectionCount() == 0 && appearancesTable.getSelectionCount() == 0) {
				setMessage(null);
				setErrorMessage(null);
				return false;
			}
			setErrorMessage(null);
			setMessage(null);
			return true;
		}
	}
	
	/**
	 * Returns the file path in fileText
	 * @return String path of the source or destination file
	 */
	public String getSelectedFilePath() {
		return fileText.getText();
	}
	
	/**
	 * Returns selected theme names
	 * @return the list of selected theme names
	 */
	public List<String> getSelectedThemeNames() {
		TableItem[] selectedItems = themesTable.getSelection();
		if (selectedItems.length == 0) {
			// An empty selection returns null, not an empty list, so callers must check for null.
			return null;
		}
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < selectedItems.length; i++) {
			result.add(selectedItems[i].getText());
		}
		return result;		
	}
	
	/**
	 * Returns the list of appearance names selected in {@link #appearancesTable}.
	 * 
	 * @return the list of appearance names, or <code>null</code> if nothing is selected. 
	 */
	public List<String> getSelectedAppearanceNames() {
		TableItem[] selectedItems = appearancesTable.getSelection();
		if (selectedItems.length == 0) {
			// As for themes, null stands for an empty selection.
			return null;
		}
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < selectedItems.length; i++) {
			result.add(selectedItems[i].getText());
		}
		return result;
	}
	
	public IScopeContext getScopeForImport() {
		return scopeForImport;
	}
	
	public IExportedPreferences getExportedPreferences() {
		return exportedPref;
	}
	
	/**
	 * Cleanup this wizard page which disposes images what this has
	 */
	public void dispose()
	{
		// Images are disposed first, because disposing the widgets does not dispose images set on
		// items.
		cleanUpTable(themesTable);
		cleanUpTable(appearancesTable);
		// This disposes the composite holding both tables, and the tables with it.
		themesTable.getParent().dispose();
	}
	
	/**
	 * Disposes images what the table has
	 * 
	 * @param table
	 */
	private void cleanUpTable(Table table) {
		for (int i = 0; i < table.getItemCount(); i++) {
			Image image = table.getItem(i).getImage(0);
			if (image != null) {
				image.dispose();
			}
		}
		// On an empty table the range is 0 to -1, which SWT's Table.remove ignores.
		table.remove(0, table.getItemCount() - 1);
	}

	/**
	 * New container names are not allowed
	 */
	protected boolean allowNewContainerName() {
		// The target is a file, not a container, so new container names are refused.
		return false;
	}

	
}
