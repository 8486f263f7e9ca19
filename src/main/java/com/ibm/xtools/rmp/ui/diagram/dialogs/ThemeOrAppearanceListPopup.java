package com.ibm.xtools.rmp.ui.diagram.dialogs;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.themes.Appearance;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.SampleImage;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.util.WindowUtil;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * This class displays a scrollable list of themes and appearances for a given type
 */
public class ThemeOrAppearanceListPopup {

    /**
     * Shell for the popup
     */
    private Shell shell;

    /**
     * Label for the appearance or theme that is currently selected
     */
    private CLabel selectedItem;

    /**
     * The name of the appearance or theme that was selected
     */
    private String selectedName;

    /**
     * Selection color for the rows of the list
     */
    private static Color selectionColor = new Color(null, 207, 227, 250);

    /**
     * Pre-selection color for the rows of the list
     */
    private static Color preselectionColor = new Color(null, 234, 241, 249);

    /**
     * The theme information for showing themes
     */
    private IThemeInfo themeInfo;

    /**
     * The type of popup to launch, one of Appearance.SHAPE, Appearance.EDGE or SampleImage.THEME
     */
    private int type;

    /**
     * Width of the shell
     */
    private int shellWidth;

    /**
     * Height of the shell
     */
    private int shellHeight;

    /**
     * List of the themes and/or appearances in the list
     */
    private ArrayList<CLabel> nameLabels;

    /**
     * Starts as the widest preferred label width, then is raised to at least shellWidth - 20 so
     * every row spans the same width.
     */
    private int maxLabelWidth = 0;

    /**
     * Passed on to the details dialogs; when it is non-null the dialogs are opened with their
     * apply flag set.
     */
    private IStructuredSelection selectedEditParts;

    private IOperationHistory operationHistory;

    /**
     * Becomes true only after a details dialog has been opened from the "new" option.
     */
    private boolean detailsDialogOpened;

    /**
     * Font for predefined appearances or themes
     */
    private Font boldFont;

    /**
     * Command for applying a theme, used to set this command on the ThemeDetailsDialog that is created as a result
     * of user selecting the "New theme" option
     */
    private ICommand applyThemeCommand;

    /**
     * Command for applying a test theme, used to set this command on the ThemeDetailsDialog that is created as a result
     * of user selecting the "New theme" option
     */
    private ICommand applyTestThemeCommand;

    /**
     * Name of the preselected item (preselection is visually indicated)
     */
    private String preselectedName;

    /**
     * flag indicating whether only already user-defined themes should be shown--this prevents the horizontal lines from
     * being shown to separate user-defined from predefined themes
     */
    private boolean showOnlyUserDefined;

    /**
     * When set, this theme gets no row and its name replaces the default name given to the theme
     * details dialog.
     */
    private Theme givenTheme;

    /**
     * True when the last click was on the option row, false when it was on a named entry.
     */
    private boolean newOptionSelected;

    /**
     * Constructor
     * 
     * @param type
     *            the type of popup to launch, one of Appearance.SHAPE, Appearance.EDGE or SampleImage.THEME
     */
    public ThemeOrAppearanceListPopup(Shell parent, int type, IThemeInfo themeInfo, int width, int height) {
        this.themeInfo = themeInfo;
        this.type = type;
        shellWidth = width;
        shellHeight = height;
        // The shell exists from construction, but it gets no layout or content until open() is
        // called.
        shell = new Shell(parent, 8388608);
    }

    /**
     * Creates a popup with the default size.
     */
    public ThemeOrAppearanceListPopup(Shell parent, int type, IThemeInfo themeInfo) {
        // The default size is 250 wide by 400 high. open() may shrink the height to fit short
        // lists.
        this(parent, type, themeInfo, 250, 400);
    }

    /**
     * Opens the Shell for the popup.
     * 
     * @param location
     *            the initial location of the shell
     * @param lowerY
     *            the location in which the lower edge of the shell should not be located
     */
    public void open(Point location, int lowerY, String detailsOptionText, String defaultName) {
        // With no selection and no history, the details dialogs get a false apply flag, unless a
        // given theme is set for the theme popup.
        open(location, lowerY, detailsOptionText, defaultName, null, null);
    }

    /**
     * Opens the Shell for the popup.
     * 
     * @param location
     *            the initial location of the shell
     * @param lowerY
     *            the location in which the lower edge of the shell should not be located
     */
    public void open(Point location, int lowerY, String detailsOptionText, String defaultName, IStructuredSelection selection,
            IOperationHistory opHistory) {
        selectedEditParts = selection;
        operationHistory = opHistory;
        shell.setLayout(new FillLayout());

        ScrolledComposite sc = new ScrolledComposite(shell, SWT.H_SCROLL | SWT.V_SCROLL);

        Composite parentComposite = new Composite(sc, SWT.NULL);
        sc.setContent(parentComposite);

        sc.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        GridLayout layout = new GridLayout(1, true);
        layout.marginWidth = 0; // removing the left right and right margin
        layout.marginHeight = 0; // removing the top and bottom margin
        layout.marginTop = 3; // keeping the top margin as for the top row
        // of boxes
        parentComposite.setLayout(layout);
        parentComposite.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));

        String[] names = null;
        SampleImage appSample;
        if (type == Appearance.SHAPE) {
            names = ShapeAppearance.getShapeAppearanceNames(themeInfo.getScopeContext());
            appSample = new SampleImage(Appearance.SHAPE);
        } else if (type == Appearance.EDGE) {
            names = EdgeAppearance.getEdgeAppearanceNames(themeInfo.getScopeContext());
            appSample = new SampleImage(Appearance.EDGE);
        } else {
            names = Theme.getThemeNames(themeInfo.getScopeContext());
            appSample = new SampleImage(SampleImage.THEME);
        }

        // Orders names ignoring case, so "b" and "B" sort together. Both passes below walk this
        // one sorted array, so each group comes out alphabetical.
        Comparator<String> comparator = new Comparator<String>() {
            public int compare(String name1, String name2) {
                return name1.toLowerCase().compareTo(name2.toLowerCase());
            }
        };
        Arrays.sort(names, 0, names.length, comparator);

        if (names != null) {
            int length = names.length;

            nameLabels = new ArrayList<CLabel>();
            boolean userDefined = false;

            // First pass adds only user-defined names, so they appear above the predefined ones.
            for (int i = 0; i < names.length; i++) {
                if ((type == Appearance.SHAPE && !themeInfo.getPredefinedAppearances().isPredefinedShapeAppearance(
                        names[i]))
                        || (type == Appearance.EDGE && !themeInfo.getPredefinedAppearances().isPredefinedEdgeAppearance(
                                names[i]))
                        || (type == SampleImage.THEME && !themeInfo.getPredefinedThemes().isPredefinedTheme(names[i]))) {

                    addAppearanceToList(parentComposite, names[i], false, appSample, null);
                    userDefined = true;
                }
            }

            // add a line separating user defined from pre-defined themes only if
            // there are predefined themes as well
            if (userDefined && !showOnlyUserDefined) {
                // The separator depends only on the flag set in the first pass. It can appear even
                // when no predefined entries follow, or when the only user-defined name was the
                // given theme, which gets no row.
                Label lbl = new Label(parentComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
                GridData data = new GridData();
                data.grabExcessHorizontalSpace = true;
                data.horizontalAlignment = GridData.FILL;
                lbl.setLayoutData(data);
            }

            // iterate again and this time add only system appearances or themes (labeled in a bold font)
            if (!showOnlyUserDefined) {

                for (int i = 0; i < names.length; i++) {
                    if ((type == Appearance.SHAPE && themeInfo.getPredefinedAppearances().isPredefinedShapeAppearance(
                            names[i]))
                            || (type == Appearance.EDGE && themeInfo.getPredefinedAppearances().isPredefinedEdgeAppearance(
                                    names[i]))
                            || (type == SampleImage.THEME && themeInfo.getPredefinedThemes().isPredefinedTheme(names[i]))) {
                        addAppearanceToList(parentComposite, names[i], true, appSample, null);
                    }
                }
            }
        }

        if (detailsOptionText != null) {
            // The option row gets no sample image. itemSelected relies on that missing image to
            // tell this row apart from a named entry.
            addAppearanceToList(parentComposite, detailsOptionText, false, null, defaultName);
        }

        // keep the labels at least as wide as the shell
        if (maxLabelWidth < shellWidth - 20) {
            // With the default width of 250, every label is at least 230 wide.
            maxLabelWidth = shellWidth - 20;
        }

        // Row height comes from the first label's image and is applied to every row, including the
        // imageless option row. If the first label has no image, no row gets layout data.
        if (!nameLabels.isEmpty() && nameLabels.get(0).getImage() != null) {
            int labelHeight = nameLabels.get(0).getImage().getBounds().height;

            for (int i = 0; i < nameLabels.size(); i++) {
                nameLabels.get(i).setLayoutData(new GridData(maxLabelWidth, labelHeight));
            }
        }

        Point contentSize = parentComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        parentComposite.setSize(contentSize);

        // A short list shrinks the shell. For example, content 120 high with a requested height of
        // 400 gives a shell 125 high.
        if (contentSize.y < shellHeight - 5) {
            shellHeight = contentSize.y + 5;
        }

        // shrink the shell to the content if it is smaller than the given height
        shell.setSize(shellWidth, shellHeight);

        // The sample images and the bold font belong to this popup. They are disposed here, before
        // the shell itself.
        shell.addListener(SWT.Close, new Listener() {
            public void handleEvent(Event event) {
                // cleanup any resources created for this shell

                for (int i = 0; i < nameLabels.size(); i++) {
                    Image image = (nameLabels.get(i)).getImage();

                    if (image != null) {
                        image.dispose();
                    }
                }

                if (boldFont != null) {
                    boldFont.dispose();
                }

                shell.dispose();
            }
        });

        // hide the shell when it loses focus
        shell.addListener(SWT.Deactivate, new Listener() {
            public void handleEvent(Event e) {
                // Hiding ends the event loop below, and open() then closes the shell.
                shell.setVisible(false);
            }
        });

        if (location == null) {
            // center the shell on the active shell/editor
            WindowUtil.centerDialog(shell, shell.getParent().getShell());
        } else {
            // The shell is placed at the requested point first, then moved to the point WindowUtil
            // returns for the lowerY limit.
            shell.setLocation(location.x, location.y);
            Point newLocation = WindowUtil.constrainWindowLocation(shell, location, lowerY);
            shell.setLocation(newLocation.x, newLocation.y);
        }

        shell.open();
        shell.setFocus();

        Display display = shell.getDisplay();
        // Blocks open() until the shell is hidden or disposed. Callers read
        // getSelectedAppearanceName() and the flags only after open() returns.
        while (!shell.isDisposed() && shell.isVisible()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }

        if (!shell.isDisposed()) {
            // A shell that was only hidden is closed here, so the Close listener still frees the
            // images and the font.
            shell.close();
        }
    }

    /**
     * Adds a new label to the list that either selects an appearance or theme or opens a details dialog
     * 
     * @param parentComposite
     *            the composite holding the list
     * @param appName
     *            the text of the label
     * @param sample
     *            the sample image provider, or null for the details option
     * @param defaultName
     *            the default name passed to the details dialog
     */
    private void addAppearanceToList(Composite parentComposite, String appName, boolean isPredefined, SampleImage sample,
            String defaultName) {
        // The given theme never gets a row, so it can't be picked from the list.
        if ((givenTheme != null) && givenTheme.getName().equals(appName)) {
            return;
        }
        final CLabel label = new CLabel(parentComposite, SWT.NONE);
        if (sample != null) {
            Image sampleImage = sample.getImage(parentComposite, appName, themeInfo.getScopeContext());

            if (sampleImage != null) {
                label.setImage(sampleImage);
            }
        }

        if (isPredefined) {
            // One bold font is made lazily from the first predefined label's font. Only its first
            // FontData entry is changed, and all predefined rows share it.
            if (boldFont == null) {
                FontData[] fontData = label.getFont().getFontData();
                fontData[0].setStyle(SWT.BOLD);
                boldFont = new Font(shell.getDisplay(), fontData);
            }

            label.setFont(boldFont);
        }
        label.setText(appName);
        label.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        Point size = label.computeSize(SWT.DEFAULT, SWT.DEFAULT);

        if (size.x > maxLabelWidth) {
            maxLabelWidth = size.x;
        }

        // preselect the preselected item
        if ((preselectedName != null) && appName.equals(preselectedName)) {
            // itemEntered puts this color back when the mouse moves off this row, so the
            // preselection mark survives hovering.
            label.setBackground(preselectionColor);

            if (type == SampleImage.THEME) {
                label.setToolTipText(UIDiagramMessages.PreselectedThemeTooltip);
            }
        }
        label.addMouseTrackListener(new MouseTrackAdapter() {
            public void mouseEnter(MouseEvent e) {
                itemEntered(label);
            }
        });

        label.addMouseListener(new MouseAdapter() {
            public void mouseUp(MouseEvent e) {
                // The click acts on the last hovered label (selectedItem), not on the label that
                // sent the event. The captured defaultName is null for every row except the option
                // row.
                itemSelected(defaultName);
            }
        });

        nameLabels.add(label);
    }

    /**
     * Processes the selected item in the popup. This selection can cause new appearances or themes to be created using
     * a detail dialog, or the closing of the popup with the selected appearance or theme.
     * 
     * @param defaultName
     *            the default name for newly created appearances or themes
     */
    protected void itemSelected(String defaultName) {
        // A row with an image counts as a named entry. An entry whose sample image came back null
        // is handled like the option row and opens a details dialog.
        if (selectedItem != null) {
            if (selectedItem.getImage() != null) {
                selectedName = selectedItem.getText();
                newOptionSelected = false;
                shell.close();
                return;
            } else if (selectedItem.getImage() == null)

            {
                // Set before the type checks, so it stays true even if no dialog matches the type.
                newOptionSelected = true;

                if (type == Appearance.SHAPE) {
                    ShapeAppearanceDetailsDialog appearanceDialog = (ShapeAppearanceDetailsDialog) themeInfo.getDetailsDialog(
                            shell.getParent().getShell(), 0, true);
                    appearanceDialog.open(null, defaultName, (selectedEditParts != null), selectedEditParts, operationHistory);
                    selectedName = appearanceDialog.getName();
                    detailsDialogOpened = true;
                } else if (type == Appearance.EDGE) {
                    EdgeAppearanceDetailsDialog appearanceDialog = (EdgeAppearanceDetailsDialog) themeInfo.getDetailsDialog(shell
                            .getParent().getShell(), 0, false);
                    appearanceDialog.open(null, defaultName, (selectedEditParts != null), selectedEditParts, operationHistory);
                    selectedName = appearanceDialog.getName();
                    detailsDialogOpened = true;
                } else if (type == SampleImage.THEME) {
                    ThemeDetailsDialog dialog = new ThemeDetailsDialog(shell.getParent().getShell(), themeInfo);
                    dialog.setApplyThemeCommand(applyThemeCommand);
                    dialog.setApplyTestThemeCommand(applyTestThemeCommand);
                    dialog.setGivenTheme(givenTheme);
                    // The given theme's name takes precedence over defaultName. A given theme
                    // alone also turns on the apply flag.
                    dialog.open(null, (givenTheme != null) ? givenTheme.getName() : defaultName,
                            (selectedEditParts != null) || (givenTheme != null), selectedEditParts, operationHistory);
                    selectedName = dialog.getName();
                    detailsDialogOpened = true;
                }
            }
        }

        // Reached after a details dialog returns, or with no hovered row. In the second case
        // selectedName keeps its earlier value, null on first use.
        shell.close();
    }

    /**
     * Processes the hovering of the mouse over a label within the popup. This causes the selection color to be applied
     * to the label.
     * 
     * @param label
     *            the label the mouse entered
     */
    protected void itemEntered(CLabel label) {
        if (selectedItem != null) {
            // Restores the previously hovered row to its preselection color or to white before the
            // new row is highlighted.
            if ((preselectedName != null) && (selectedItem.getText().equals(preselectedName))) {
                selectedItem.setBackground(preselectionColor);
            } else {
                selectedItem.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
            }
        }

        selectedItem = label;
        selectedItem.setBackground(selectionColor);
    }

    /**
     * Returns the name of the appearance or theme selected from the popup
     * 
     * @return the selected name
     */
    public String getSelectedAppearanceName() {
        return selectedName;
    }

    /**
     * returns the detailsDialogOpened field
     * 
     * @return the detailsDialogOpened field
     */
    public boolean isDetailsDialogOpened() {
        return detailsDialogOpened;
    }

    /**
     * sets the applyThemeCommand field
     * 
     * @param command
     *            the applyThemeCommand
     */
    public void setApplyThemeCommand(ICommand command) {
        applyThemeCommand = command;
    }

    /**
     * sets the applyTestThemeCommand field
     * 
     * @param command
     *            the applyTestThemeCommand
     */
    public void setApplyTestThemeCommand(ICommand command) {
        applyTestThemeCommand = command;
    }

    /**
     * sets the preselectedName field
     * 
     * @param preselectedName
     *            the preselectedName field
     */
    public void setPreselectedName(String preselectedName) {
        this.preselectedName = preselectedName;
    }

    /*
     * Allows setting of flag, thus preventing display of horizontal lines separating
     * user-defined from predefined themes
     */
    public void setShowOnlyUserDefined(boolean showOnlyUserDefined) {
        this.showOnlyUserDefined = showOnlyUserDefined;
    }

    /**
     * set the given theme field: if !=null, this theme is left out of the list and its name is used as the default
     * name for a new theme
     * 
     * @param givenTheme
     *            the givenTheme field
     */
    public void setGivenTheme(Theme givenTheme) {
        this.givenTheme = givenTheme;
    }

    // get the newOptionSelected field
    public boolean isNewOptionSelected() {
        return newOptionSelected;
    }
}
