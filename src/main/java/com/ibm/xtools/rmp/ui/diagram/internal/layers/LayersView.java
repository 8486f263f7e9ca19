/*
 * Shows the layers of the active layer-capable diagram editor as a five-column table with a hidden
 * buffer column, visibility, locking, selection icons and the layer name. Workbench post-selection
 * and part events go through handleSelectionEvent and handlePartChanged, which bind the view to
 * the editor's InternalLayersManager and register the content provider as its layer listener.
 * Layer change callbacks are re-run on the UI thread and refresh only the affected table cells.
 * The selected and active layers are stored per editor in the manager's EditorTransientState, not
 * in the view. Clicks, keys, the context menu and the toolbar drive the layer actions, and
 * handleActionEnablement recomputes which actions are enabled after every selection or state
 * change.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.actions.AbstractLayerAction;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.actions.AddLayerAction;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.actions.AddToLayerAction;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.actions.MoveDownAction;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.actions.MoveUpAction;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.actions.RemoveFromLayerAction;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.actions.RemoveLayerAction;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.actions.RenameAction;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.actions.ReplaceLayerContentsAction;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.actions.SelectAction;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.RenameLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayerListener;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayeredDiagramEditor;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayersView;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;
import com.ibm.xtools.rmp.ui.diagram.util.StyledTextCellEditor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.common.core.util.StringStatics;
import org.eclipse.gmf.runtime.common.ui.action.ide.actions.global.IDEGlobalActionManager;
import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The active diagram's layers will be displayed in this view
 */
public class LayersView
	extends ViewPart
	implements ILayersView {

	/**
	 * System colours for the gradient selection painted by CustomPainter and the rename editor.
	 * They are fetched once per class load from the default display.
	 */
	private static final Color COLOR_LIST_BACKGROUND = DisplayUtils.getDisplay()
		.getSystemColor(SWT.COLOR_LIST_BACKGROUND);

	private static final Color COLOR_LIST_SELECTION_BACKGROUND = DisplayUtils.getDisplay()
		.getSystemColor(SWT.COLOR_LIST_SELECTION);

	/**
	 * Table column indices. They must match the order in which createViewer creates the columns
	 * and the order of the array passed to setColumnProperties, because mouse hit-testing indexes
	 * columnXPositions with them.
	 */
	private static final int COLUMN_BUFFER = 0;

	private static final int COLUMN_VISIBILITY = 1;

	private static final int COLUMN_LOCKING = 2;

	private static final int COLUMN_SELECTION = 3;

	private static final int COLUMN_NAME = 4;

	/**
	 * Column property keys. Apart from the buffer key these are localized messages that also serve
	 * as header tooltips, and viewer.update calls pass them to say which cells need refreshing.
	 */
	private static final String PROPERTY_BUFFER = "buffer"; //$NON-NLS-1$

	private static final String PROPERTY_NAME = UIDiagramMessages.LayersView_Column_Name;

	private static final String PROPERTY_SELECTION = UIDiagramMessages.LayersView_Column_Selection;

	private static final String PROPERTY_LOCKING = UIDiagramMessages.LayersView_Column_Locking;

	private static final String PROPERTY_VISIBILITY = UIDiagramMessages.LayersView_Column_Visibility;

	/**
	 * Plug-in relative icon paths. They double as image registry keys in getImage.
	 */
	private static final String ICON_SELECTION_KEY = "icons/obj16/shapes_selected.gif"; //$NON-NLS-1$

	private static final String ICON_LOCKED_KEY = "icons/obj16/locked.gif"; //$NON-NLS-1$

	private static final String ICON_EMPTY_KEY = "icons/obj16/noicon.gif"; //$NON-NLS-1$

	private static final String ICON_VISIBLE_KEY = "icons/obj16/visible.gif"; //$NON-NLS-1$

	private static final String HEADER_VISIBLE_KEY = "icons/obj16/visible_header.gif"; //$NON-NLS-1$

	private static final String HEADER_LOCKED_KEY = "icons/obj16/locked_header.gif"; //$NON-NLS-1$

	private static final String HEADER_SELECTION_KEY = "icons/obj16/shapes_selected_header.gif"; //$NON-NLS-1$

	private static final String HEADER_NAME_KEY = "icons/obj16/name_header.gif"; //$NON-NLS-1$

	/**
	 * Pixels of padding added to each icon column. The same amount is subtracted from column edges
	 * when hit-testing clicks and is used as the rename editor's left margin.
	 */
	private static final int IMG_BUFFER_SPACE = 6;

	/**
	 * Minimum row height shared by all instances. A value of -1 means not yet computed, and
	 * RowHeightProvider fills it in on the first measure event.
	 */
	private static int ROW_HEIGHT = -1;

	/**
	 * Width of each icon column, set in createPartControl before createViewer reads it: the empty
	 * icon width plus IMG_BUFFER_SPACE.
	 */
	private static int ICON_COLUMN_WIDTH;

	/**
	 * Shared empty selection, returned whenever no editor, manager or stored state is available
	 * and used to clear the table selection.
	 */
	private static final IStructuredSelection NULL_SELECTION = new StructuredSelection(Collections.EMPTY_LIST);

	/**
	 * Label provider bound to a single column. The name column is drawn as styled text, bolded for
	 * the active layer, while the icon columns are painted by hand through a GC so each icon can
	 * be centred in its cell.
	 */
	private class LayersCellLabelProvider
		extends StyledCellLabelProvider {

		/**
		 * Only meaningful for the name column, where the constructor receives the bold font. For
		 * the other columns it applies a null font.
		 */
		private final StyledString.Styler boldStyler;

		private int column;

		public LayersCellLabelProvider(int columnIndex) {
			this(columnIndex, null);
		}

		/**
		 * @param columnIndex
		 * @param boldFont 
		 */
		public LayersCellLabelProvider(int columnIndex, final Font boldFont) {
			// COLORS_ON_SELECTION keeps the styled colours on selected rows, and NO_FOCUS
			// suppresses the native focus rectangle, which CustomPainter draws instead.
			super(StyledCellLabelProvider.COLORS_ON_SELECTION | StyledCellLabelProvider.NO_FOCUS);

			boldStyler = new StyledString.Styler() {

				public void applyStyles(TextStyle textStyle) {
					textStyle.font = boldFont;
				}
			};
			column = columnIndex;
		}

		/**
		 * @see org.eclipse.jface.viewers.CellLabelProvider#getToolTipDisplayDelayTime(java.lang.Object)
		 */
		public int getToolTipDisplayDelayTime(Object object) {
			// Tooltips appear after 100 ms and 30 pixels below the pointer, so they do not cover
			// the row being hovered.
			return 100;
		}

		/**
		 * @see org.eclipse.jface.viewers.CellLabelProvider#getToolTipShift(java.lang.Object)
		 */
		public Point getToolTipShift(Object object) {
			return new Point(0, 30);
		}

		/**
		 * @see org.eclipse.jface.viewers.CellLabelProvider#getToolTipText(java.lang.Object)
		 */
		public String getToolTipText(Object element) {
			if (!(element instanceof Layer)) {
				return null;
			}

			Layer layer = (Layer) element;

			// The tooltip depends on the column this provider was created for, not on the cell
			// being hovered.
			switch (column) {
				case COLUMN_SELECTION:
					// Selection column tooltip. It says the layer contains diagram-selected
					// shapes, or that it can be selected, or that it cannot be selected when the
					// layer holds no views. The extra click hint is added only for layers the
					// manager reports as visible.
					if (getDiagramSelectionLayers().contains(layer)) {
						return UIDiagramMessages.LayersView_Tooltip_Selection_selected;
					} else if (!layer.getViews().isEmpty()) {
						boolean isVisible = layer.isVisible();

						// The manager's visibility takes precedence over the layer's own flag
						// whenever the view is bound to a manager.
						if (layersManager != null) {
							isVisible = layersManager.isVisible(layer);
						}

						if (isVisible) {
							return UIDiagramMessages.LayersView_Tooltip_Selection_unselected
								+ StringStatics.PLATFORM_NEWLINE
								+ StringStatics.PLATFORM_NEWLINE
								+ UIDiagramMessages.LayersView_Tooltip_Selection_unselected_click;
						} else {
							return UIDiagramMessages.LayersView_Tooltip_Selection_unselected;
						}
					} else {
						return UIDiagramMessages.LayersView_Tooltip_Selection_cannotSelect;
					}
				case COLUMN_LOCKING:
					StringBuffer str = new StringBuffer();
					if (layer.isLocked()) {
						str.append(UIDiagramMessages.LayersView_Tooltip_Locking_locked);
						str.append(StringStatics.PLATFORM_NEWLINE + StringStatics.PLATFORM_NEWLINE);
						str.append(UIDiagramMessages.LayersView_Tooltip_Locking_locked_click);
					} else {
						str.append(UIDiagramMessages.LayersView_Tooltip_Locking_unlocked);
						str.append(StringStatics.PLATFORM_NEWLINE + StringStatics.PLATFORM_NEWLINE);
						str.append(UIDiagramMessages.LayersView_Tooltip_Locking_unlocked_click);
					}
					return str.toString();
				case COLUMN_VISIBILITY:
					if (layer.isVisible()) {
						return UIDiagramMessages.LayersView_Tooltip_Visibility_visible;
					} else {
						return UIDiagramMessages.LayersView_Tooltip_Visibility_invisible;
					}
				// Name column tooltip: the name, then visibility, locking and view count on
				// separate lines, followed by optional notes when the layer contains the diagram
				// selection or is the active layer.
				case COLUMN_NAME:
					String message = MessageFormat.format(UIDiagramMessages.LayersView_Tooltip_Layer, layer.getName())
						+ StringStatics.PLATFORM_NEWLINE
						+ StringStatics.PLATFORM_NEWLINE
						+ MessageFormat.format(UIDiagramMessages.LayersView_Tooltip_Message1, layer.isVisible())
						+ StringStatics.PLATFORM_NEWLINE
						+ MessageFormat.format(UIDiagramMessages.LayersView_Tooltip_Message2, layer.isLocked())
						+ StringStatics.PLATFORM_NEWLINE
						+ MessageFormat.format(UIDiagramMessages.LayersView_Tooltip_Message3, layer.getViews().size());

					if (getDiagramSelectionLayers().contains(layer)) {
						message += UIDiagramMessages.LayersView_Tooltip_Message_ContainsSelection;
					}

					if (isLayerActive(layer)) {
						message += UIDiagramMessages.LayersView_Tooltip_Message_Active;
					}

					return message;
			}
			return null;
		}

		/**
		 * @see org.eclipse.jface.viewers.CellLabelProvider#update(org.eclipse.jface.viewers.ViewerCell)
		 */
		public void update(ViewerCell cell) {
			if (!(cell.getElement() instanceof Layer)) {
				return;
			}

			Layer layer = (Layer) cell.getElement();
			int columnIndex = cell.getColumnIndex();
			switch (columnIndex) {
				// The active layer is shown as its name in bold followed by a qualifier-styled
				// active marker. Other rows get plain text, and their style ranges are reset to
				// null so that stale bold does not linger after deactivation.
				case COLUMN_NAME:
					if (isLayerActive(layer)) {
						StyledString styledString = new StyledString(layer.getName(), boldStyler);

						styledString.append(" "); //$NON-NLS-1$
						styledString.append(UIDiagramMessages.LayersView_ActiveLayer, StyledString.QUALIFIER_STYLER);

						cell.setText(styledString.getString());
						cell.setStyleRanges(styledString.getStyleRanges());
					} else {
						cell.setText(layer.getName());
						cell.setStyleRanges(null);
					}
					break;
				default:
					// Icon cells are repainted immediately on a temporary GC, which must be
					// disposed here because it wraps a native resource.
					GC gc = new GC(cell.getControl());
					repaint((TableItem) cell.getItem(), gc, layer, columnIndex);
					gc.dispose();
			}
		}

		/**
		 * Picks the icon for the column and draws it centred in the cell. For example, a cell 22
		 * pixels wide holding a 16-pixel icon gets x = bounds.x + 3. The icon rectangle is filled
		 * with the row background first so that an icon that changed to the empty one erases the
		 * old image.
		 */
		protected void repaint(TableItem tableItem, GC gc, Layer layer, int theColumn) {
			Image img = null;
			switch (theColumn) {
				case COLUMN_VISIBILITY:
					// Visibility follows the manager when one is bound and falls back to the
					// layer's own flag otherwise, the same rule canLayerBeActivated uses.
					if ((layersManager != null && layersManager.isVisible(layer))
						|| (layersManager == null && layer.isVisible())) {
						img = getImage(ICON_VISIBLE_KEY, false);
					} else {
						img = getImage(ICON_EMPTY_KEY, false);
					}
					break;
				case COLUMN_LOCKING:
					if (layer.isLocked()) {
						img = getImage(ICON_LOCKED_KEY, false);
					} else {
						img = getImage(ICON_EMPTY_KEY, false);
					}
					break;
				case COLUMN_SELECTION:
					if (getDiagramSelectionLayers().contains(layer)) {
						img = getImage(ICON_SELECTION_KEY, false);
					} else {
						img = getImage(ICON_EMPTY_KEY, false);
					}
					break;
			}

			if (img != null) {
				Rectangle bounds = tableItem.getBounds(column);
				Rectangle imgBounds = img.getBounds();

				int x = bounds.x + (bounds.width - imgBounds.width) / 2;
				int y = bounds.y + (bounds.height - imgBounds.height) / 2;

				gc.setBackground(tableItem.getBackground());
				gc.fillRectangle(x, y, imgBounds.width, imgBounds.height);
				gc.drawImage(img, x, y);
			}
		}

		/**
		 * Owner-draw hook. Only the name column uses the default styled painting, and the icon
		 * columns reuse repaint with the event's GC.
		 */
		protected void paint(Event event, Object element) {
			if (column == COLUMN_NAME) {
				super.paint(event, element);
			} else {
				repaint((TableItem) event.item, event.gc, (Layer) element, column);
				// click handling is done in the mouse listener
			}
		}
	}

	/**
	 * Supplies the table rows from the bound manager and listens for layer events. It keeps its
	 * own manager reference, assigned in inputChanged, separate from the view's layersManager
	 * field.
	 */
	private class LayersContentProvider
		implements IStructuredContentProvider, ILayerListener {

		private InternalLayersManager layersManager;

		/**
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose() {
			// Do nothing
		}

		/**
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement) {
			// With no manager input the table is empty, and handleLayerRemoved relies on that to
			// decide which page to show.
			if (layersManager != null) {
				return layersManager.getLayers().toArray();
			} else {
				return new Object[0];
			}
		}

		/**
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// Any input that is not an InternalLayersManager, including null from
			// handlePartChanged, detaches the provider.
			if (newInput instanceof InternalLayersManager) {
				if (newInput != layersManager) {
					layersManager = (InternalLayersManager) newInput;
				}
			} else {
				layersManager = null;
			}
		}

		/**
		 * @see com.ibm.xtools.rmp.ui.diagram.layers.ILayerListener#layerAdded(org.eclipse.gmf.runtime.notation.Diagram, com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer)
		 */
		public void layerAdded(final Diagram diagram, final Layer layer) {
			// Every listener callback is re-posted to the UI thread through asynchExec, because
			// the events may arrive on another thread and the handlers touch SWT widgets.
			asynchExec(new Runnable() {

				public void run() {
					handleLayerAdded(diagram, layer);
				}
			});
		}

		/**
		 * Shows the table page, adds the new row, and if this view's window is the active one,
		 * selects the new layer and opens the inline rename editor on it. Events for another
		 * editor's diagram are ignored.
		 */
		private void handleLayerAdded(final Diagram diagram, final Layer layer) {
			DiagramEditor dgmEditor = getDiagramEditor();

			if (dgmEditor != null && dgmEditor.getDiagram().equals(diagram)) {
				switchPage(true, null, null);

				LinkedList<Layer> selection = new LinkedList<Layer>();
				selection.add(layer);

				viewer.add(layer);

				IWorkbenchPartSite site = LayersView.this.getSite();
				IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				// If the Layer Successfully added is in the same window of this View (it makes sense only if activate rename editor)
				if (site != null && activeWorkbenchWindow != null
					&& activeWorkbenchWindow.equals(site.getWorkbenchWindow())) {
					LayersView.this.setSelectedLayers(selection);
					LayersView.this.activateRenamingEditor();
				}
			}
		}

		/**
		 * @see com.ibm.xtools.rmp.ui.diagram.layers.ILayerListener#layerChanged(org.eclipse.gmf.runtime.notation.Diagram, com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer)
		 */
		public void layerChanged(final Diagram diagram, final Layer layer) {
			asynchExec(new Runnable() {

				public void run() {
					handleLayerChanged(diagram, layer);
				}
			});
		}

		/**
		 * A changed layer can alter which layers contain the current diagram selection, so the
		 * selection column is recomputed from the diagram's edit parts before the name cell is
		 * refreshed.
		 */
		private void handleLayerChanged(Diagram diagram, Layer layer) {
			DiagramEditor dgmEditor = getDiagramEditor();

			if (dgmEditor != null && dgmEditor.getDiagram().equals(diagram)) {
				Collection<EditPart> editParts = InternalLayersManager.getEditParts(dgmEditor, getDiagramSelection());
				handleSelectionChanged(editParts);
				viewer.update(layer, new String[] { PROPERTY_NAME });
			}
		}

		/**
		 * @see com.ibm.xtools.rmp.ui.diagram.layers.ILayerListener#layerHidden(org.eclipse.gmf.runtime.notation.Diagram, com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer)
		 */
		public void layerHidden(final Diagram diagram, final Layer layer) {
			asynchExec(new Runnable() {

				public void run() {
					handleLayerHidden(diagram, layer);
				}
			});
		}

		/**
		 * A hidden layer cannot stay active or stay marked as holding the diagram selection. Each
		 * cleared state adds its property to the update list, so only the affected cells are
		 * refreshed.
		 */
		private void handleLayerHidden(Diagram diagram, final Layer layer) {
			DiagramEditor dgmEditor = getDiagramEditor();

			if (dgmEditor != null && dgmEditor.getDiagram().equals(diagram)) {
				ArrayList<String> propertiesToUpdate = new ArrayList<String>(3);
				propertiesToUpdate.add(PROPERTY_VISIBILITY);

				if (isLayerActive(layer)) {
					setActiveLayer(null);
					propertiesToUpdate.add(PROPERTY_NAME);
				}

				Collection<Layer> selectionLayers = getDiagramSelectionLayers();

				// Removes the layer in place from the collection held by diagramSelectionLayers,
				// then stores it back.
				if (selectionLayers.contains(layer)) {
					selectionLayers.remove(layer);
					setDiagramSelectionLayers(selectionLayers);
					propertiesToUpdate.add(PROPERTY_SELECTION);
				}

				viewer.update(layer, propertiesToUpdate.toArray(new String[propertiesToUpdate.size()]));
			}
		}

		/**
		 * @see com.ibm.xtools.rmp.ui.diagram.layers.ILayerListener#layerLocked(org.eclipse.gmf.runtime.notation.Diagram, com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer)
		 */
		public void layerLocked(final Diagram diagram, final Layer layer) {
			asynchExec(new Runnable() {

				public void run() {
					handleLayerLocked(diagram, layer);
				}
			});
		}

		/**
		 * A locked layer cannot be active, so locking the active layer deactivates it and also
		 * refreshes the name cell to drop the bold marker.
		 */
		private void handleLayerLocked(Diagram diagram, Layer layer) {
			DiagramEditor dgmEditor = getDiagramEditor();

			if (dgmEditor != null && dgmEditor.getDiagram().equals(diagram)) {
				if (isLayerActive(layer)) {
					setActiveLayer(null);
					viewer.update(layer, new String[] { PROPERTY_LOCKING, PROPERTY_NAME });
				} else {
					viewer.update(layer, new String[] { PROPERTY_LOCKING });
				}
			}
		}

		/**
		 * @see com.ibm.xtools.rmp.ui.diagram.layers.ILayerListener#layerRemoved(org.eclipse.gmf.runtime.notation.Diagram, com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer)
		 */
		public void layerRemoved(final Diagram diagram, final Layer layer) {
			asynchExec(new Runnable() {

				public void run() {
					handleLayerRemoved(diagram, layer);
				}
			});
		}

		/**
		 * Unlike the other handlers this one does not check which diagram the event belongs to.
		 * When the last row goes, the view switches to a message page whose anchor runs the
		 * add-layer action through handleMessageClicked.
		 */
		private void handleLayerRemoved(Diagram diagram, Layer layer) {
			LayersView.this.viewer.remove(layer);

			if (getElements(layersManager).length == 0) {
				switchPage(false, UIDiagramMessages.LayersView_Message_NoLayersAdded + " <A>" + UIDiagramMessages.LayersView_Message_ClickHere + "</A>", COLOR_LIST_BACKGROUND); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				switchPage(true, null, null);
			}
		}

		/**
		 * @see com.ibm.xtools.rmp.ui.diagram.layers.ILayerListener#layerRenamed(org.eclipse.gmf.runtime.notation.Diagram, com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer, java.lang.String, java.lang.String)
		 */
		public void layerRenamed(final Diagram diagram, final Layer layer, final String oldLayerId, final String newLayerId) {
			asynchExec(new Runnable() {

				public void run() {
					handleLayerRenamed(diagram, layer, oldLayerId, newLayerId);
				}
			});
		}

		private void handleLayerRenamed(Diagram diagram, Layer layer, String oldLayerId, String newLayerId) {
			DiagramEditor dgmEditor = getDiagramEditor();

			if (dgmEditor != null && dgmEditor.getDiagram().equals(diagram)) {
				viewer.update(layer, new String[] { PROPERTY_NAME });
			}
		}

		/**
		 * @see com.ibm.xtools.rmp.ui.diagram.layers.ILayerListener#layerReordered(org.eclipse.gmf.runtime.notation.Diagram, com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer)
		 */
		public void layerReordered(final Diagram diagram, final Layer layer) {
			asynchExec(new Runnable() {

				public void run() {
					handleLayerReordered(diagram, layer);
				}
			});
		}

		/**
		 * Reordering changes the sorter's result for every row, so the whole table is refreshed
		 * instead of a single element.
		 */
		private void handleLayerReordered(Diagram diagram, Layer layer) {
			DiagramEditor dgmEditor = getDiagramEditor();

			if (dgmEditor != null && dgmEditor.getDiagram().equals(diagram)) {
				viewer.refresh();
			}
		}

		/**
		 * @see com.ibm.xtools.rmp.ui.diagram.layers.ILayerListener#layerShown(org.eclipse.gmf.runtime.notation.Diagram, com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer)
		 */
		public void layerShown(final Diagram diagram, final Layer layer) {
			asynchExec(new Runnable() {

				public void run() {
					handleLayerShown(diagram, layer);
				}
			});
		}

		/**
		 * Showing a layer re-activates it only when nothing is active, the layer is unlocked and
		 * visible, and it is the single selected layer. The same rule is used in
		 * handleLayerUnlocked.
		 */
		private void handleLayerShown(Diagram diagram, final Layer layer) {
			DiagramEditor dgmEditor = getDiagramEditor();

			if (dgmEditor != null && dgmEditor.getDiagram().equals(diagram)) {
				if (getActiveLayer() == null && canLayerBeActivated(layer)
					&& getSelectedLayers().size() == 1
					&& getSelectedLayers().iterator().next().equals(layer)) {
					setActiveLayer(layer);
					viewer.update(layer, new String[] { PROPERTY_VISIBILITY, PROPERTY_NAME });
				} else {
					viewer.update(layer, new String[] { PROPERTY_VISIBILITY });
				}
			}
		}

		/**
		 * @see com.ibm.xtools.rmp.ui.diagram.layers.ILayerListener#layerUnlocked(org.eclipse.gmf.runtime.notation.Diagram, com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer)
		 */
		public void layerUnlocked(final Diagram diagram, final Layer layer) {
			asynchExec(new Runnable() {

				public void run() {
					handleLayerUnlocked(diagram, layer);
				}
			});
		}

		private void handleLayerUnlocked(Diagram diagram, Layer layer) {
			DiagramEditor dgmEditor = getDiagramEditor();

			if (dgmEditor != null && dgmEditor.getDiagram().equals(diagram)) {
				if (getActiveLayer() == null
					&& canLayerBeActivated(layer)
					&& getSelectedLayers().size() == 1
					&& getSelectedLayers().iterator().next().equals(layer)) {
					setActiveLayer(layer);
					viewer.update(layer, new String[] { PROPERTY_LOCKING, PROPERTY_NAME });
				} else {
					viewer.update(layer, new String[] { PROPERTY_LOCKING });
				}
			}
		}

		/**
		 * @see com.ibm.xtools.rmp.ui.diagram.layers.ILayerListener#resourceUnloaded(org.eclipse.gmf.runtime.notation.Diagram)
		 */
		public void resourceUnloaded(final Diagram diagram) {
			asynchExec(new Runnable() {

				public void run() {
					handleResourceUnloaded(diagram);
				}
			});
		}

		/**
		 * An unloaded resource is treated as if no editor were active, which unbinds the manager
		 * and shows the no-diagram message.
		 */
		private void handleResourceUnloaded(Diagram diagram) {
			handlePartChanged(null);
		}

		/**
		 * Events that arrive before the viewer exists, or after its control has gone, are dropped
		 * rather than queued.
		 */
		private synchronized void asynchExec(Runnable runnable) {
			if (viewer != null && viewer.getControl() != null && viewer.getControl().getDisplay() != null) {
				Display display = viewer.getControl().getDisplay();
				display.asyncExec(runnable);
			}
		}
	}

	/**
	 * Orders rows by the manager's layer list, scanning it from the start and letting the first
	 * match decide. For a list [A, B, C], compare(A, C) returns 1, so A sorts after C and the
	 * table shows C, B, A, which is the reverse of the list.
	 */
	private class LayerSorter
		extends ViewerSorter {

		/**
		 * Orders layers as they are defined in the diagram notation instead
		 * of ordering them alphabetically like the default behavior.
		 * 
		 * @see ViewerSorter#compare(Viewer, Object, Object)
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			if (e1 == e2) {
				return 0;
			}

			for (Iterator iterator = layersManager.getLayers().iterator(); iterator.hasNext();) {
				Layer layer = (Layer) iterator.next();

				if (layer.equals(e1)) {
					return 1;
				}

				if (layer.equals(e2)) {
					return -1;
				}
			}

			return 0;
		}
	}

	/**
	 * Inline rename support for the name column only. The renamingAllowed flag acts as a one-shot
	 * permit, so clicks alone never open the editor.
	 */
	private class LayerRenamingModifier
		implements ICellModifier {

		/**
		 * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object, java.lang.String)
		 */
		public boolean canModify(Object element, String property) {
			// Consumes the permit: only the first canModify call after editLayerName or
			// activateRenamingEditor returns true.
			if (renamingAllowed && element instanceof Layer) {
				if (PROPERTY_NAME.equals(property)) {
					renamingAllowed = false;
					return true;
				}
			}

			return false;
		}

		/**
		 * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object, java.lang.String)
		 */
		public Object getValue(Object element, String property) {
			if (element instanceof Layer) {
				Layer layer = (Layer) element;

				if (PROPERTY_NAME.equals(property)) {
					return layer.getName();
				}
			}

			return null;
		}

		/**
		 * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object, java.lang.String, java.lang.Object)
		 */
		public void modify(Object element, String property, Object value) {
			Layer layer = null;

			if (element instanceof Item) {
				Item item = (Item) element;
				Object obj = item.getData();

				if (obj instanceof Layer) {
					layer = (Layer) obj;
				}
			}

			// Nothing happens when the name is unchanged. A blank or duplicate name shows an error
			// and reopens the editor on the same layer. A valid name is applied as a
			// RenameLayerCommand through the diagram editor, so the rename can be undone.
			if (layer != null && PROPERTY_NAME.equals(property) && value instanceof String
				&& !layer.getName().equals(value)) {
				String strValue = (String) value;

				if (strValue == null || "".equals(value)) { //$NON-NLS-1$
					MessageDialog.openError(DisplayUtils.getDisplay().getActiveShell(),
						UIDiagramMessages.LayersAction_RenameLayerTitle,
						UIDiagramMessages.LayersAction_RenameLayerBlankWarning);
					editLayerName(layer);
					return;
				}

				if (layersManager != null && layersManager.layerExists(strValue)) {
					MessageDialog.openError(DisplayUtils.getDisplay().getActiveShell(),
						UIDiagramMessages.LayersAction_RenameLayerTitle,
						UIDiagramMessages.LayersAction_RenameLayerDuplicateWarning);
					editLayerName(layer);
					return;
				}

				DiagramEditor dgmEditor = getDiagramEditor();

				if (dgmEditor != null) {
					AbstractLayerAction.execute(new RenameLayerCommand(layer, strValue), dgmEditor);
				}
			}
		}

		/**
		 * Grants the permit and opens the editor on the next UI cycle, cancelling any edit already
		 * in progress so that reopening after an error starts fresh.
		 */
		public void editLayerName(final Layer layer) {
			renamingAllowed = true;

			DisplayUtils.getDisplay().asyncExec(new Runnable() {

				public void run() {
					viewer.cancelEditing();
					LayersView.this.viewer.editElement(layer, COLUMN_NAME);
				}
			});
		}
	}

	/**
	 * EraseItem hook that draws selection and focus itself: a gradient box from the start of the
	 * name column to the right edge of the table's client area. It then clears the native
	 * selected, focused and hot bits so the icon columns are not highlighted.
	 */
	private class CustomPainter
		implements Listener {

		/**
		 * Paints selection background, make sure selection is painted beyond the column bounds.
		 * 
		 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
		 */
		public void handleEvent(Event event) {
			if (columnXPositions == null) {
				return;
			}

			// columnXPositions[i] is the right edge of column i, so index COLUMN_NAME - 1 gives
			// the left edge of the name column. With widths [0, 22, 22, 22, 200] that value is 66.
			int xPos = columnXPositions[COLUMN_NAME - 1];
			int width = viewer.getTable().getClientArea().width - xPos;

			GC gc = event.gc;
			boolean focusDrawn = false;
			Color oldForegroundColor = gc.getForeground();
			Color oldBackgroundColor = gc.getBackground();

			IStructuredSelection selectedLayersSelection = getSelectedLayersSelection();

			if ((event.detail & SWT.SELECTED) != 0) {
				// When the table marks a row as selected but the stored selection for this editor
				// is empty, the table selection is reset to match the stored state, and no
				// highlight is drawn.
				if (selectedLayersSelection.size() == 0) {
					viewer.setSelection(selectedLayersSelection);
				} else {
					gc.setForeground(COLOR_LIST_BACKGROUND);
					gc.setBackground(COLOR_LIST_SELECTION_BACKGROUND);
					gc.fillGradientRectangle(xPos, event.y, width, event.height, false);

					gc.setForeground(COLOR_LIST_SELECTION_BACKGROUND);
					gc.drawRectangle(xPos, event.y, width - 1, event.height - 1);
					focusDrawn = true;
				}
			}

			// A focused row gets only an outline, and only when something is selected and the
			// gradient was not already drawn.
			if (!focusDrawn && (event.detail & SWT.FOCUSED) != 0) {
				if (selectedLayersSelection.size() != 0) {
					gc.setForeground(COLOR_LIST_SELECTION_BACKGROUND);
					gc.drawRectangle(xPos, event.y, width - 1, event.height - 1);
				}
			}

			gc.setForeground(oldForegroundColor);
			gc.setBackground(oldBackgroundColor);

			// Turn off selection, focus and hot drawing
			event.detail &= ~(SWT.SELECTED | SWT.FOCUSED | SWT.HOT);
		}
	}

	/**
	 * Routes clicks by x position against the column edges. The visibility, locking and selection
	 * icons act directly without changing the row selection. Only clicks in the name area let the
	 * table select rows, and a single click on the active layer is delayed to see whether it
	 * becomes a double click.
	 */
	private class ClickListener
		implements MouseListener {

		/**
		 * singleClick marks a pending timed click on the active layer. inactivateItem records that
		 * this click landed in the name area.
		 */
		private boolean singleClick = false;

		private boolean inactivateItem = false;

		/**
		 * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseDoubleClick(MouseEvent event) {
			// This listener is only checking for mouse double clicks when done on the Name column
			if (event.button != 1) {
				return;
			}

			// A double click cancels the pending single-click deactivation. A double click from
			// the selection column's right edge (less the padding) onward runs SelectAction on
			// that layer with a true flag.
			singleClick = false;
			TableItem item = viewer.getTable().getItem(new Point(event.x, event.y));

			DiagramEditor dgmEditor = getDiagramEditor();

			// Mouse double click select ALL shapes inside the layer (override single click selection)
			if (event.x >= columnXPositions[COLUMN_SELECTION] - IMG_BUFFER_SPACE
				&& item != null
				&& item.getData() instanceof Layer
				&& dgmEditor != null) {
				new SelectAction(dgmEditor, (Layer) item.getData(), true).run();
			}
		}

		/**
		 * @see org.eclipse.swt.events.MouseListener#mouseDown(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseDown(MouseEvent event) {
			Layer selectedLayer = null;

			ISelection viewerSelection = viewer.getSelection();
			if (viewerSelection instanceof IStructuredSelection) {
				IStructuredSelection selection = (IStructuredSelection) viewerSelection;

				if (selection.size() == 1) {
					selectedLayer = (Layer) selection.getFirstElement();
				}
			}

			// A first left click while the table's sole selected row is the active layer starts a
			// timer of the double-click time plus 5 ms. If no double click clears singleClick by
			// then, and the click was in the name area, the selection is cleared and the layer is
			// deactivated.
			if (!singleClick && event.button == 1 && isLayerActive(selectedLayer)) {
				singleClick = true;

				Display display = DisplayUtils.getDisplay();

				final Runnable clickProc = new Runnable() {

					public void run() {
						IStructuredSelection selectedLayersSelection = getSelectedLayersSelection();

						// Single click inside the Name column set Active Layer status to Inactive
						if (singleClick && inactivateItem && selectedLayersSelection.size() == 1) {
							Layer layer = (Layer) selectedLayersSelection.getFirstElement();

							viewer.setSelection(NULL_SELECTION);

							setActiveLayer(null);
							viewer.update(layer, new String[] { PROPERTY_NAME });
						}

						singleClick = false;
						inactivateItem = false;
					}
				};

				display.timerExec(display.getDoubleClickTime() + 5, clickProc);
			} else {
				singleClick = false;
			}

			// The context menu is blocked by default and allowed again only for clicks in the name
			// area.
			canShowMenu = false;
			TableItem item = viewer.getTable().getItem(new Point(event.x, event.y));

			// This listener is only checking for mouse down events on top of an item
			// so that only a proper item is selected in the viewer (workaround).
			if (item == null) {
				// A click on empty space below the rows clears the selection.
				viewer.setSelection(NULL_SELECTION);
				return;
			}
			Layer layer = (Layer) item.getData();

			// Handle clicking on the icon columns
			if (event.x >= columnXPositions[COLUMN_BUFFER]
				&& event.x < columnXPositions[COLUMN_VISIBILITY] - IMG_BUFFER_SPACE) {
				if (event.button == 1 && item != null && item.getData() instanceof Layer) {
					handleVisibilityClick(layer);
				}
				viewer.setSelection(getSelectedLayersSelection());
			} else if (event.x >= columnXPositions[COLUMN_VISIBILITY]
				&& event.x < columnXPositions[COLUMN_LOCKING] - IMG_BUFFER_SPACE) {
				if (event.button == 1 && item != null && item.getData() instanceof Layer) {
					handleLockingClick(layer);
				}
				viewer.setSelection(getSelectedLayersSelection());
			} else if (event.x >= columnXPositions[COLUMN_LOCKING]
				&& event.x < columnXPositions[COLUMN_SELECTION] - IMG_BUFFER_SPACE) {
				viewer.setSelection(getSelectedLayersSelection());

				boolean isVisible = layer.isVisible();
				if (layersManager != null) {
					isVisible = layersManager.isVisible(layer);
				}

				// Shapes are selected only for a visible layer with views. With neither MOD1 nor
				// MOD2 held the flag is true; holding either passes false.
				if (getDiagramEditor() != null && isVisible && !layer.getViews().isEmpty()) {
					new SelectAction(getDiagramEditor(),
						layer,
						((event.stateMask & (SWT.MOD1 | SWT.MOD2)) == 0)).run();
				}
			} else if (event.x >= columnXPositions[COLUMN_SELECTION] - IMG_BUFFER_SPACE) {
				// Decide what to do in a timed single click mouse event
				if (isLayerActive(selectedLayer)) {
					inactivateItem = true;
				}
				canShowMenu = true; // Selection is done in SelectionChanged event
			} else {
				viewer.setSelection(getSelectedLayersSelection()); // Selection is done in SelectionChanged event
			}
		}

		/**
		 * @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseUp(MouseEvent event) {
			// No op
		}
	}

	/**
	 * Enter without modifiers runs the select action. With MOD1 it toggles visibility of every
	 * selected layer, and with MOD2 it toggles locking; holding both applies both. The keys are
	 * ignored while the rename editor is open.
	 */
	private class KeyActionListener
		implements KeyListener {

		/**
		 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
		 */
		public void keyPressed(KeyEvent e) {
			if (!viewer.isCellEditorActive() && (e.character == '\r' || e.character == '\n')) {
				if ((e.stateMask & SWT.MODIFIER_MASK) == 0) {
					// SELECT ACTION
					selectAction.run();
				} else {
					// MULTILAYER VISIBILITY TOGGLE
					if ((e.stateMask & SWT.MOD1) != 0) {
						Collection<Layer> selectedLayers = getSelectedLayers();

						for (Layer l : selectedLayers) {
							handleVisibilityClick(l);
						}
					}
					// MULTILAYER LOCKING TOGGLE
					if ((e.stateMask & SWT.MOD2) != 0) {
						Collection<Layer> selectedLayers = getSelectedLayers();

						for (Layer l : selectedLayers) {
							handleLockingClick(l);
						}
						return;
					}
				}
			}
		}

		/**
		 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
		 */
		public void keyReleased(KeyEvent e) {
			// Arrow keys with nothing selected select the first layer of the manager's list, so
			// keyboard navigation has a starting row.
			switch (e.keyCode) {
				case SWT.ARROW_DOWN:
				case SWT.ARROW_UP:
					if (getSelectedLayers().isEmpty() && layersManager != null
						&& !layersManager.getLayers().isEmpty()) {
						setSelectedLayers(Collections.singletonList(layersManager.getLayers().get(0)));
					}
					break;
			}
		}
	}

	/**
	 * Mirrors table selection changes into the per-editor stored selection and recomputes the
	 * active layer: a single activatable layer becomes active, and any other selection leaves
	 * none. Name cells of both the old and new selections are refreshed so the bold active marker
	 * moves.
	 */
	private class TableSelectionListener
		implements ISelectionChangedListener {

		/**
		 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
		 */
		public void selectionChanged(SelectionChangedEvent event) {
			IStructuredSelection selectedLayersSelection = getSelectedLayersSelection();
			// Selections written back from stored state end here, which stops a set-then-notify
			// loop.
			if (selectedLayersSelection.equals(event.getSelection())) {
				return;
			}
			List itemsToUpdate = new LinkedList();

			itemsToUpdate.addAll(selectedLayersSelection.toList());

			ISelection selection = viewer.getSelection();
			if (selection instanceof IStructuredSelection) {
				selectedLayersSelection = (IStructuredSelection) selection;

				itemsToUpdate.addAll(selectedLayersSelection.toList());

				if (selectedLayersSelection.size() == 1
					&& canLayerBeActivated((Layer) selectedLayersSelection.getFirstElement())) {
					setActiveLayer((Layer) selectedLayersSelection.getFirstElement());
				} else {
					setActiveLayer(null);
				}

				setSelectedLayersSelection(selectedLayersSelection);
			}

			viewer.update(itemsToUpdate.toArray(), new String[] { PROPERTY_NAME });
		}
	}

	/**
	 * Only partClosed matters: after any part closes, the view re-resolves the active editor from
	 * the page.
	 */
	private IPartListener2 partListener = new IPartListener2() {

		public void partActivated(IWorkbenchPartReference partRef) {
			// Nothing
		}

		public void partBroughtToTop(IWorkbenchPartReference partRef) {
			// Nothing
		}

		public void partClosed(IWorkbenchPartReference partRef) {
			handleSelectionEvent(null, null);
		}

		public void partDeactivated(IWorkbenchPartReference partRef) {
			// Nothing
		}

		public void partHidden(IWorkbenchPartReference partRef) {
			// Nothing
		}

		public void partInputChanged(IWorkbenchPartReference partRef) {
			// Nothing
		}

		public void partOpened(IWorkbenchPartReference partRef) {
			// Nothing
		}

		public void partVisible(IWorkbenchPartReference partRef) {
			// Nothing
		}
	};

	private CustomPainter customPainter;

	private MouseListener mouseListener;

	private KeyActionListener keyListener;

	private TableSelectionListener tableSelectionListener;

	private RowHeightProvider rowHeightListener;

	/**
	 * Measure handler that gives every row at least the height of the empty icon or the bold font,
	 * whichever is taller, so the active layer's bold name is not clipped.
	 */
	private class RowHeightProvider
		implements Listener {

		/**
		 * Adjusts the row to display all content.
		 * 
		 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
		 */
		public void handleEvent(Event event) {
			if (ROW_HEIGHT == -1) {
				int maxImageHeight = getImage(ICON_EMPTY_KEY, false).getBounds().height;
				int maxFontHeight = FigureUtilities.getFontMetrics(getBoldFont()).getHeight();
				ROW_HEIGHT = Math.max(maxImageHeight, maxFontHeight);
			}

			// Taller native heights are kept, and shorter ones are raised to ROW_HEIGHT.
			event.height = event.height > ROW_HEIGHT ? event.height : ROW_HEIGHT;
		}
	}

	/**
	 * Rename editor that paints the same gradient selection box behind its text and matches the
	 * row's font and vertical centring.
	 */
	private class StyledTextCellEditorEx
		extends StyledTextCellEditor {

		private Image cellEditorBackground;

		private ControlListener controlListener;

		private DisposeListener disposeListener;

		/**
		 * @param parent
		 * @param site
		 * @param style
		 */
		public StyledTextCellEditorEx(Composite parent, IViewSite site, int style) {
			super(parent, site, style);
		}

		/**
		 * @see com.ibm.xtools.rmp.ui.diagram.util.StyledTextCellEditor#createControl(org.eclipse.swt.widgets.Composite)
		 */
		protected Control createControl(Composite parent) {
			final Control control = super.createControl(parent);

			// Adds the background image
			controlListener = new ControlListener() {

				public void controlMoved(ControlEvent e) {
					// Nothing
				}

				// Image sizes must be positive, so bounds are clamped to at least 1. The previous
				// background image is disposed before a new one is built for the new size.
				public void controlResized(ControlEvent e) {
					if (cellEditorBackground != null && !cellEditorBackground.isDisposed()) {
						cellEditorBackground.dispose();
					}

					Rectangle bounds = ((Control) e.widget).getBounds();
					bounds.width = Math.max(1, bounds.width);
					bounds.height = Math.max(1, bounds.height);

					cellEditorBackground = new Image(e.display, new Rectangle(0, 0, bounds.width, bounds.height));

					GC gc = new GC(cellEditorBackground);

					gc.setForeground(COLOR_LIST_BACKGROUND);
					gc.setBackground(COLOR_LIST_SELECTION_BACKGROUND);
					gc.fillGradientRectangle(0, 0, bounds.width, bounds.height, false);

					gc.setForeground(COLOR_LIST_SELECTION_BACKGROUND);
					gc.drawRectangle(0, 0, bounds.width - 1, bounds.height - 1);

					((Control) e.widget).setBackgroundImage(cellEditorBackground);

					gc.dispose();
				}
			};
			control.addControlListener(controlListener);
			disposeListener = new DisposeListener() {

				// Releases the last background image when the editor control goes away.
				public void widgetDisposed(DisposeEvent e) {
					if (cellEditorBackground != null && !cellEditorBackground.isDisposed()) {
						cellEditorBackground.dispose();
					}
				}
			};

			control.addDisposeListener(disposeListener);

			return control;
		}

		/**
		 * Uses the bold font when a layer is active, so the edited text matches the name cell. The
		 * top margin centres the text in the row; for example, a 20-pixel row with 14-pixel text
		 * gives marginTop 3. The first item's bounds are used because every row has the same
		 * height.
		 */
		protected void doSetFocus() {
			super.doSetFocus();

			if (styledText != null) {
				if (getActiveLayer() != null) {
					styledText.setFont(getBoldFont());
				} else {
					styledText.setFont(styledText.getParent().getFont());
				}

				Dimension dimension = FigureUtilities.getStringExtents(styledText.getText(), styledText.getFont());
				Rectangle area = viewer.getTable().getItem(0).getBounds();
				int marginTop = (area.height - dimension.height) / 2;

				// Need to overwrite the Left Margin, since the hidden buffer column is 0 pixels
				styledText.setMargins(IMG_BUFFER_SPACE, marginTop, 0, 0);
			}
		}

		/**
		 * @see org.eclipse.jface.viewers.CellEditor#dispose()
		 */
		public void dispose() {
			// Listeners are removed only while the control still exists, since removing them from
			// a disposed widget would throw.
			if (controlListener != null && styledText != null && !styledText.isDisposed()) {
				styledText.removeControlListener(controlListener);
			}

			if (disposeListener != null && styledText != null && !styledText.isDisposed()) {
				styledText.removeDisposeListener(disposeListener);
			}

			super.dispose();
		}
	}

	/**
	 * Actions are created once per view and shared between the toolbar, the context menu and the
	 * global handlers, so enabling one affects every place it appears.
	 */
	private RenameAction renameAction = new RenameAction(this);

	private AddLayerAction addLayerAction = new AddLayerAction(this);

	private RemoveLayerAction removeLayerAction = new RemoveLayerAction(this);

	private RemoveFromLayerAction removeFromLayerAction = new RemoveFromLayerAction(this);

	private AddToLayerAction addToLayerAction = new AddToLayerAction(this);

	private ReplaceLayerContentsAction replaceLayerContentsAction = new ReplaceLayerContentsAction(this);

	private MoveUpAction moveUpAction = new MoveUpAction(this);

	private MoveDownAction moveDownAction = new MoveDownAction(this);

	private SelectAction selectAction = new SelectAction(this, true);

	private ISelectionListener postSelectionListener;

	private LayersContentProvider contentProvider = new LayersContentProvider();

	private TableViewer viewer;

	private Composite tableParent;

	private Link layersNotAvailableLabel;

	private Composite layersNotAvailableParent;

	private PageBook pageBook;

	private MenuManager menuManager;

	/**
	 * Only show the context menu if this is set to true.
	 */
	private boolean canShowMenu = true;

	private DiagramEditor diagramEditor;

	/**
	 * Right edge of each column, recomputed by the column layout on every resize. It stays null
	 * until the first layout.
	 */
	private int[] columnXPositions;

	/**
	 * Layerable views selected in the diagram, as computed by the manager in
	 * handleSelectionChanged. Never null once assigned through the setter.
	 */
	private Collection<View> diagramSelection = Collections.emptyList();

	/**
	 * Layers that contain at least one of the selected diagram views. The selection column icon
	 * and tooltips read it.
	 */
	private Collection<Layer> diagramSelectionLayers = Collections.emptyList();

	/**
	 * Manager of the bound editor's diagram, or null when no layer-capable editor is bound.
	 */
	private InternalLayersManager layersManager;

	private boolean renamingAllowed = false;

	private LayerRenamingModifier renamingModifier;

	/**
	 * Builds a page book that switches between the table and a message link, hooks workbench
	 * selection and part events, and fills the toolbar and context menu. The icon width must be
	 * computed before createViewer sizes the icon columns.
	 */
	public void createPartControl(Composite parent) {
		ICON_COLUMN_WIDTH = getImage(ICON_EMPTY_KEY, false).getBounds().width + IMG_BUFFER_SPACE;

		parent.setLayout(new FillLayout());
		pageBook = new PageBook(parent, SWT.NONE);
		tableParent = new Composite(pageBook, SWT.NONE);
		createViewer(tableParent);

		layersNotAvailableParent = new Composite(pageBook, SWT.NONE);
		FillLayout layout = new FillLayout(SWT.HORIZONTAL);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layersNotAvailableParent.setLayout(layout);
		layersNotAvailableLabel = new Link(layersNotAvailableParent, SWT.NONE);
		// The Link reports the clicked anchor text, which handleMessageClicked compares against
		// the click-here message.
		layersNotAvailableLabel.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				handleMessageClicked(event.text);
			}
		});

		// Set up listener for selection change on workbench windows
		postSelectionListener = new ISelectionListener() {

			public void selectionChanged(IWorkbenchPart part, ISelection selection) {
				handleSelectionEvent(part, selection);
			}
		};

		IWorkbenchPartSite site = getSite();
		if (site != null) {
			IWorkbenchWindow workbenchWindow = site.getWorkbenchWindow();

			IWorkbenchPage activePage = workbenchWindow.getActivePage();
			if (activePage != null) {
				IEditorPart editor = activePage.getActiveEditor();
				// Binds to the editor that is already active, so the view is populated without
				// waiting for the next selection event.
				handleSelectionEvent(editor, null);
			}

			workbenchWindow.getSelectionService().addPostSelectionListener(postSelectionListener);
			workbenchWindow.getPartService().addPartListener(partListener);
		}

		// Set up the table's toolbar
		IActionBars actionBars = getViewSite().getActionBars();

		actionBars.getToolBarManager().add(addToLayerAction);
		actionBars.getToolBarManager().add(removeFromLayerAction);
		actionBars.getToolBarManager().add(replaceLayerContentsAction);
		actionBars.getToolBarManager().add(new Separator());
		actionBars.getToolBarManager().add(addLayerAction);
		actionBars.getToolBarManager().add(removeLayerAction);
		actionBars.getToolBarManager().add(moveUpAction);
		actionBars.getToolBarManager().add(moveDownAction);
		actionBars.getToolBarManager().add(new Separator());
		actionBars.getToolBarManager().add(selectAction);

		// Set up the contextual menu
		menuManager = new MenuManager();
		// The menu is rebuilt each time it opens. It stays empty when the last click was outside
		// the name area or no layer is selected, and rename is offered only for a single layer.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {

			public void menuAboutToShow(IMenuManager manager) {
				Collection<Layer> selectedLayers = getSelectedLayers();
				if (canShowMenu && selectedLayers != null && !selectedLayers.isEmpty()) {
					menuManager.add(selectAction);
					menuManager.add(new Separator());
					menuManager.add(moveUpAction);
					menuManager.add(moveDownAction);
					menuManager.add(new Separator());
					if (selectedLayers.size() == 1) {
						menuManager.add(renameAction);
					}
					menuManager.add(removeLayerAction);
				}
			}
		});
		viewer.getControl().setMenu(menuManager.createContextMenu(viewer.getControl()));
	}

	/**
	 * @param parent
	 */
	private void createViewer(Composite parent) {
		viewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);

		// Overrides the column layout to record cumulative right edges after each width
		// assignment. For widths [0, 22, 22, 22, 200] it stores [0, 22, 44, 66, 266], which the
		// painter and click listener use for hit-testing.
		TableColumnLayout layout = new TableColumnLayout() {

			protected void setColumnWidths(Scrollable tableTree, int[] widths) {
				super.setColumnWidths(tableTree, widths);
				int columnWidth = 0;
				columnXPositions = new int[widths.length];
				for (int i = 0; i < widths.length; i++) {
					columnWidth += widths[i];
					columnXPositions[i] = columnWidth;
				}
			}
		};

		parent.setLayout(layout);

		Font boldFont = getBoldFont();

		LayersCellLabelProvider bufferLabelProvider = new LayersCellLabelProvider(COLUMN_BUFFER);
		LayersCellLabelProvider visibilityLabelProvider = new LayersCellLabelProvider(COLUMN_VISIBILITY);
		LayersCellLabelProvider lockingLabelProvider = new LayersCellLabelProvider(COLUMN_LOCKING);
		LayersCellLabelProvider selectionLabelProvider = new LayersCellLabelProvider(COLUMN_SELECTION);
		LayersCellLabelProvider nameLabelProvider = new LayersCellLabelProvider(COLUMN_NAME, boldFont);

		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(false); // Selection is drawn by the custom painter

		// Create the table column structure
		TableColumn bufferColumn = new TableColumn(table, SWT.NULL);
		bufferColumn.setText(""); //$NON-NLS-1$
		bufferColumn.setResizable(false);
		// The zero-width buffer column is the table's first column. The icons start in column 1,
		// and the rename editor compensates with a manual left margin.
		layout.setColumnData(bufferColumn, new ColumnPixelData(0, false)); // buffer column

		// Bind labelProvider to column
		TableViewerColumn bufferColumnViewer = new TableViewerColumn(viewer, bufferColumn);
		bufferColumnViewer.setLabelProvider(bufferLabelProvider);

		TableColumn visibilityColumn = new TableColumn(table, SWT.CENTER);
		visibilityColumn.setImage(getImage(HEADER_VISIBLE_KEY, false));
		visibilityColumn.setToolTipText(PROPERTY_VISIBILITY);
		visibilityColumn.setResizable(false);
		layout.setColumnData(visibilityColumn, new ColumnPixelData(ICON_COLUMN_WIDTH, false)); // visible column

		// Bind visibilityLabelProvider to column
		TableViewerColumn visibilityColumnViewer = new TableViewerColumn(viewer, visibilityColumn);
		visibilityColumnViewer.setLabelProvider(visibilityLabelProvider);

		TableColumn lockingColumn = new TableColumn(table, SWT.CENTER);
		lockingColumn.setImage(getImage(HEADER_LOCKED_KEY, false));
		lockingColumn.setToolTipText(PROPERTY_LOCKING);
		lockingColumn.setResizable(false);
		layout.setColumnData(lockingColumn, new ColumnPixelData(ICON_COLUMN_WIDTH, false)); // locked column

		// Bind lockingLabelProvider to column
		TableViewerColumn lockingColumnViewer = new TableViewerColumn(viewer, lockingColumn);
		lockingColumnViewer.setLabelProvider(lockingLabelProvider);

		TableColumn selectionColumn = new TableColumn(table, SWT.CENTER);
		selectionColumn.setImage(getImage(HEADER_SELECTION_KEY, false));
		selectionColumn.setToolTipText(PROPERTY_SELECTION);
		selectionColumn.setResizable(false);
		layout.setColumnData(selectionColumn, new ColumnPixelData(ICON_COLUMN_WIDTH, false)); // selection column

		// Bind selectionLabelProvider to column
		TableViewerColumn selectionColumnViewer = new TableViewerColumn(viewer, selectionColumn);
		selectionColumnViewer.setLabelProvider(selectionLabelProvider);

		TableColumn textColumn = new TableColumn(table, SWT.NONE);
		textColumn.setImage(getImage(HEADER_NAME_KEY, false));
		textColumn.setToolTipText(PROPERTY_NAME);
		textColumn.setResizable(false);
		// Only the name column takes the remaining width; the icon columns are fixed in pixels and
		// cannot be resized.
		layout.setColumnData(textColumn, new ColumnWeightData(100)); // text column

		// Bind nameLabelProvider to column
		TableViewerColumn textColumnViewer = new TableViewerColumn(viewer, textColumn);
		textColumnViewer.setLabelProvider(nameLabelProvider);

		// Perform the binding
		viewer.setColumnProperties(new String[] { PROPERTY_BUFFER, PROPERTY_VISIBILITY, PROPERTY_LOCKING,
			PROPERTY_SELECTION, PROPERTY_NAME });

		// NO_RECREATE reuses the tooltip while the pointer stays over the same cell.
		ColumnViewerToolTipSupport.enableFor(viewer, ToolTip.NO_RECREATE);

		// Set up the different listeners
		rowHeightListener = new RowHeightProvider();
		customPainter = new CustomPainter();
		mouseListener = new ClickListener();
		keyListener = new KeyActionListener();
		tableSelectionListener = new TableSelectionListener();

		table.addListener(SWT.MeasureItem, rowHeightListener);
		table.addListener(SWT.EraseItem, customPainter);
		table.addMouseListener(mouseListener);
		table.addKeyListener(keyListener);
		viewer.addSelectionChangedListener(tableSelectionListener);

		// Configure the viewer
		viewer.setContentProvider(contentProvider);
		// Only the name column, index 4, has a cell editor. Whether it opens is decided by
		// LayerRenamingModifier.canModify.
		viewer.setCellEditors(new CellEditor[] { null, null, null, null, new StyledTextCellEditorEx(table, getViewSite(), SWT.SINGLE) });
		renamingModifier = new LayerRenamingModifier();
		viewer.setCellModifier(renamingModifier);
		viewer.setSorter(new LayerSorter());
	}

	/**
	 * @see org.eclipse.ui.part.ViewPart#dispose()
	 */
	public void dispose() {
		IWorkbenchPartSite site = getSite();
		if (site != null) {
			IWorkbenchWindow workbenchWindow = site.getWorkbenchWindow();
			if (workbenchWindow != null) {
				ISelectionService selectionService = workbenchWindow.getSelectionService();
				if (selectionService != null) {
					selectionService.removePostSelectionListener(postSelectionListener);
				}
				workbenchWindow.getPartService().removePartListener(partListener);
			}
		}

		if (menuManager != null) {
			menuManager.dispose();
		}

		if (viewer != null) {
			if (viewer.getTable() != null && !viewer.getTable().isDisposed()) {
				Table table = viewer.getTable();

				if (rowHeightListener != null) {
					table.removeListener(SWT.MeasureItem, rowHeightListener);
				}

				if (customPainter != null) {
					table.removeListener(SWT.EraseItem, customPainter);
				}

				if (mouseListener != null) {
					table.removeMouseListener(mouseListener);
				}

				if (keyListener != null) {
					table.removeKeyListener(keyListener);
				}

				if (tableSelectionListener != null) {
					viewer.removeSelectionChangedListener(tableSelectionListener);
				}
				viewer.getTable().dispose();
			}
		}

		if (layersNotAvailableParent != null && !layersNotAvailableParent.isDisposed()) {
			layersNotAvailableParent.dispose();
		}

		if (pageBook != null && !pageBook.isDisposed()) {
			pageBook.dispose();
		}

		if (layersManager != null) {
			layersManager.removeListener(contentProvider);
			layersManager.setLayersView(null);
		}

		super.dispose();
	}

	/**
	 * @return bold font
	 */
	private Font getBoldFont() {
		// Looks up a bold variant of the table font's first face in the JFace registry, falling
		// back to the other faces in order. Returns null if none of them yields a bold font.
		FontData[] fontDatas = viewer.getTable().getFont().getFontData();
		Font boldFont = JFaceResources.getFontRegistry().getBold(fontDatas[0].getName());

		if (boldFont == null) {
			for (FontData fontData : fontDatas) {
				boldFont = JFaceResources.getFontRegistry().getBold(fontData.getName());

				if (boldFont != null) {
					return boldFont;
				}
			}
		}

		return boldFont;
	}

	/**
	 * Gets the diagram to which this view is listening.
	 * @return The diagram to which this view is listening, or null if none.
	 */
	public DiagramEditor getDiagramEditor() {
		return diagramEditor;
	}

	/**
	 * Sets the diagram to which this view is listening.
	 * @param diagramEditor The diagram to which this view is listening.
	 */
	protected void setDiagramEditor(DiagramEditor diagramEditor) {
		// Changing the editor also retargets undo and redo at the new editor, or clears them when
		// it is null.
		this.diagramEditor = diagramEditor;

		setGlobalActionHandlers();
	}

	/**
	 * Read-only view of the stored selection for the current editor. It is empty when no state
	 * exists.
	 */
	public Collection<Layer> getSelectedLayers() {
		return Collections.unmodifiableCollection(getSelectedLayersSelection().toList());
	}

	/**
	 * @return structured selection
	 */
	private IStructuredSelection getSelectedLayersSelection() {
		DiagramEditor dgEditor = getDiagramEditor();

		if (dgEditor == null) {
			return NULL_SELECTION;
		}

		InternalLayersManager layersManager = InternalLayersManager.getInstance(dgEditor.getDiagram());

		if (layersManager == null) {
			return NULL_SELECTION;
		}

		EditorTransientState diagramState = layersManager.getDiagramState(getDiagramEditor());

		if (diagramState == null) {
			return NULL_SELECTION;
		}

		IStructuredSelection selectedLayers = diagramState.getSelectedLayers();

		if (selectedLayers == null) {
			return NULL_SELECTION;
		}

		return selectedLayers;
	}

	/**
	 * @param layersToSelect
	 */
	public void setSelectedLayers(final Collection<Layer> layersToSelect) {
		IStructuredSelection selection = NULL_SELECTION;

		if (layersToSelect != null && !layersToSelect.isEmpty()) {
			selection = new StructuredSelection(layersToSelect.toArray());
		}

		viewer.setSelection(selection, true);
	}

	/**
	 * @param structuredSelection
	 */
	private void setSelectedLayersSelection(IStructuredSelection structuredSelection) {
		DiagramEditor dgEditor = getDiagramEditor();

		if (dgEditor == null) {
			return;
		}

		InternalLayersManager layersManager = InternalLayersManager.getInstance(dgEditor.getDiagram());

		if (layersManager == null) {
			return;
		}

		EditorTransientState diagramState = layersManager.getDiagramState(getDiagramEditor());

		if (diagramState != null) {
			diagramState.setSelectedLayers(structuredSelection);
		}

		handleActionEnablement();

		if (structuredSelection == null) {
			return;
		}

		int size = structuredSelection.size();
		String message = null;

		if (size == 0) {
			message = ""; //$NON-NLS-1$
		} else if (size == 1) {
			Layer layer = (Layer) structuredSelection.getFirstElement();
			message = MessageFormat.format(UIDiagramMessages.LayersView_Tooltip_Layer, layer.getName())
				+ "\t[ " //$NON-NLS-1$
				+ MessageFormat.format(UIDiagramMessages.LayersView_Tooltip_Message1, layer.isVisible())
				+ ", " //$NON-NLS-1$
				+ MessageFormat.format(UIDiagramMessages.LayersView_Tooltip_Message2, layer.isLocked())
				+ ", " //$NON-NLS-1$
				+ MessageFormat.format(UIDiagramMessages.LayersView_Tooltip_Message3, layer.getViews().size())
				+ " ]"; //$NON-NLS-1$
		} else {
			message = MessageFormat.format(UIDiagramMessages.LayersView_StatusMessage_LayersSelected, size);
		}

		updateStatusBar(message);
	}

	/**
	 * Reads the active layer from the current editor's state, returning null when any link in the
	 * chain is missing.
	 */
	public Layer getActiveLayer() {
		DiagramEditor dgEditor = getDiagramEditor();

		if (dgEditor == null) {
			return null;
		}

		InternalLayersManager layersManager = InternalLayersManager.getInstance(dgEditor.getDiagram());

		if (layersManager == null) {
			return null;
		}

		EditorTransientState diagramState = layersManager.getDiagramState(getDiagramEditor());

		if (diagramState != null) {
			return diagramState.getActiveLayer();
		}

		return null;
	}

	/**
	 * @param layer
	 */
	private void setActiveLayer(Layer layer) {
		DiagramEditor dgEditor = getDiagramEditor();

		if (dgEditor == null) {
			return;
		}

		InternalLayersManager layersManager = InternalLayersManager.getInstance(dgEditor.getDiagram());

		if (layersManager == null) {
			return;
		}

		EditorTransientState diagramState = layersManager.getDiagramState(getDiagramEditor());

		if (diagramState != null) {
			diagramState.setActiveLayer(layer);
		}
	}

	/**
	 * @param layer
	 * @return true if active, false otherwise
	 */
	private boolean isLayerActive(Layer layer) {
		if (layer == null) {
			return false;
		}

		return layer.equals(getActiveLayer());
	}

	/**
	 * @param layer
	 * @return true if it can be activated, false otherwise
	 */
	protected boolean canLayerBeActivated(Layer layer) {
		if (layer == null) {
			return false;
		}

		boolean isLayerVisible = (layersManager != null && layersManager.isVisible(layer))
			|| (layersManager == null && layer.isVisible());

		if (isLayerVisible && !layer.isLocked()) {
			return true;
		}

		return false;
	}

	/**
	 * @see org.eclipse.jface.viewers.IPostSelectionProvider#getSelection()
	 */
	public IStructuredSelection getSelection() {
		// Exposes the current diagram selection's views, not the table rows, as this part's
		// selection.
		return new StructuredSelection(getDiagramSelection().toArray());
	}

	/**
	 * Handles workspace selection events.
	 * @param part
	 * @param selection
	 */
	private void handleSelectionEvent(final IWorkbenchPart part, final ISelection selection) {
		if (part instanceof IEditorPart) {
			handlePartChanged((IEditorPart) part);
			handleActionEnablement();
		} else {
			IWorkbenchWindow workbenchWindow = getSite().getWorkbenchWindow();
			if (workbenchWindow == null) {
				handlePartChanged(null);
				handleSelectionChanged(Collections.<EditPart> emptyList());
				return;
			}

			IWorkbenchPage activePage = workbenchWindow.getActivePage();
			if (activePage == null) {
				handlePartChanged(null);
				handleSelectionChanged(Collections.<EditPart> emptyList());
				return;
			}

			IEditorPart activeEditor = activePage.getActiveEditor();
			if (activeEditor == null) {
				handlePartChanged(null);
				handleSelectionChanged(Collections.<EditPart> emptyList());
				return;
			}

			handlePartChanged(activeEditor);
			handleActionEnablement();
		}

		if (!(selection instanceof IStructuredSelection)) {
			handleSelectionChanged(Collections.<EditPart> emptyList());
			return;
		}

		List<?> selectionList = ((IStructuredSelection) selection).toList();

		if (selectionList.equals(getDiagramSelection())) {
			// nothing to do
			return;
		}

		handleSelectionChanged(selectionList);
	}

	/**
	 * Handles active part change.
	 * @param part
	 */
	protected void handlePartChanged(IEditorPart part) {
		DiagramEditor editor = getDiagramEditor();

		if (part != null && part.equals(editor)) {
			// nothing to do
			return;
		}

		if (layersManager != null) {
			layersManager.removeListener(contentProvider);
			layersManager.setLayersView(null);
		}

		if (part instanceof ILayeredDiagramEditor && ((ILayeredDiagramEditor) part).supportsLayers()) {
			editor = (DiagramEditor) part;
			setDiagramEditor(editor);
			layersManager = InternalLayersManager.getInstance(editor.getDiagram());

			if (layersManager == null) {
				return;
			}

			layersManager.addListener(contentProvider);
			layersManager.setLayersView(this);

			EditorTransientState diagramState = layersManager.getDiagramState(editor);
			// The preserve flag is raised only while setInput runs, during which the viewer may
			// report selection changes. The stored selection is then pushed back into the rebuilt
			// table.
			diagramState.setPreserveSelection(true);
			viewer.setInput(layersManager);
			diagramState.setPreserveSelection(false);

			if (layersManager.getLayers().size() != 0) {
				switchPage(true, null, null);
				setSelectedLayers(getSelectedLayers());
			} else {
				switchPage(false, UIDiagramMessages.LayersView_Message_NoLayersAdded + " <A>" + UIDiagramMessages.LayersView_Message_ClickHere + "</A>", COLOR_LIST_BACKGROUND); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			setDiagramEditor(null);
			layersManager = null;
			viewer.setInput(null);

			if (part instanceof DiagramEditor) {
				switchPage(false,
					UIDiagramMessages.LayersView_Message_LayersNotAvailable,
					DisplayUtils.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			} else {
				switchPage(false,
					UIDiagramMessages.LayersView_Message_NoDiagramOpen,
					DisplayUtils.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			}
		}

		layersNotAvailableLabel.getParent().layout();
	}

	/**
	 * Handles diagram element selection changes.
	 * @param selection
	 */
	protected void handleSelectionChanged(Collection<?> selection) {
		Object[] previouslySelected = getDiagramSelectionLayers().toArray();

		// An empty selection clears the stored state up front. The rest of the method still runs
		// and finds no layers.
		if (selection.isEmpty()) {
			setDiagramSelection(new ArrayList<View>(0));
			setDiagramSelectionLayers(null);

			viewer.update(previouslySelected, new String[] { PROPERTY_SELECTION });
		}

		List<EditPart> selectedEditParts = new ArrayList<EditPart>(selection.size());

		for (Object object : selection) {
			if (object instanceof EditPart) {
				selectedEditParts.add((EditPart) object);
			}
		}

		Set<View> selectedViews = new HashSet<View>(selectedEditParts.size());
		for (EditPart editPart : selectedEditParts) {
			Object model = editPart.getModel();
			if (model instanceof View) {
				selectedViews.add((View) model);
			}
		}

		Collection<View> topLevelViews = null;

		if (layersManager != null) {
			topLevelViews = layersManager.collectLayerableViews(getDiagramEditor(), selectedViews);

			setDiagramSelection(topLevelViews);
		}

		// Without a manager no layer can match, so only the previously marked rows are refreshed.
		if (layersManager == null || topLevelViews == null) {
			setDiagramSelectionLayers(null);
			viewer.update(previouslySelected, new String[] { PROPERTY_SELECTION });
			return; // A selection has been made in a diagram, but no layers editor present.
		}

		List<Layer> allLayers = layersManager.getLayers();
		List<Layer> newSelectedLayers = new ArrayList<Layer>(2);

		for (Layer layer : allLayers) {
			boolean found = false;
			EList views = layer.getViews();

			for (View view : topLevelViews) {
				if (views.contains(view)) {
					newSelectedLayers.add(layer);
					found = true;
					break;
				}
			}
		}

		HashSet<Layer> layersToUpdate = new HashSet<Layer>();

		layersToUpdate.addAll(newSelectedLayers);
		layersToUpdate.addAll(getDiagramSelectionLayers());

		setDiagramSelectionLayers(newSelectedLayers);

		viewer.update(layersToUpdate.toArray(), new String[] { PROPERTY_SELECTION });
	}

	/**
	 * Enablement rules: with no editor everything is off. Add layer needs only an editor. Remove,
	 * move and select need a selected layer, and rename needs exactly one. Remove-from-layer also
	 * needs diagram views selected, while add-to and replace additionally need exactly one
	 * selected layer and an active layer.
	 */
	private void handleActionEnablement() {
		if (getDiagramEditor() == null) {
			addLayerAction.setEnabled(false);
			removeLayerAction.setEnabled(false);
			moveDownAction.setEnabled(false);
			moveUpAction.setEnabled(false);
			selectAction.setEnabled(false);
			addToLayerAction.setEnabled(false);
			replaceLayerContentsAction.setEnabled(false);
			removeFromLayerAction.setEnabled(false);
			selectAction.setEnabled(false);
			renameAction.setEnabled(false);
			return;
		}

		Collection<Layer> selectedLayers = getSelectedLayers();
		Collection<View> selectedViews = getDiagramSelection();

		addLayerAction.setEnabled(true);

		if (selectedLayers == null || selectedLayers.isEmpty()) {
			removeLayerAction.setEnabled(false);
			moveDownAction.setEnabled(false);
			moveUpAction.setEnabled(false);
			selectAction.setEnabled(false);
			addToLayerAction.setEnabled(false);
			replaceLayerContentsAction.setEnabled(false);
			removeFromLayerAction.setEnabled(false);
			renameAction.setEnabled(false);

			if (selectedLayers != null && !selectedLayers.isEmpty()) {
				selectAction.setEnabled(true);
			} else {
				selectAction.setEnabled(false);
			}
			return;
		}

		removeLayerAction.setEnabled(true);
		moveDownAction.setEnabled(true);
		moveUpAction.setEnabled(true);
		selectAction.setEnabled(true);

		if (selectedLayers.size() == 1) {
			renameAction.setEnabled(true);
		} else {
			renameAction.setEnabled(false);
		}

		if (selectedViews == null || selectedViews.isEmpty()) {
			addToLayerAction.setEnabled(false);
			replaceLayerContentsAction.setEnabled(false);
			removeFromLayerAction.setEnabled(false);
			return;
		}

		removeFromLayerAction.setEnabled(true);

		if (selectedLayers.size() == 1 && getActiveLayer() != null) {
			addToLayerAction.setEnabled(true);
			replaceLayerContentsAction.setEnabled(true);
		} else {
			addToLayerAction.setEnabled(false);
			replaceLayerContentsAction.setEnabled(false);
		}
	}

	/**
	 * @return table viewer
	 */
	protected final TableViewer getViewer() {
		return viewer;
	}

	/**
	 * @param showLayers
	 * @param message
	 * @param messsageBackgroundColor
	 */
	protected final void switchPage(boolean showLayers, String message, Color messsageBackgroundColor) {
		if (pageBook != null && !pageBook.isDisposed()) {
			if (showLayers) {
				pageBook.showPage(tableParent);
			} else {
				layersNotAvailableLabel.setText(message == null ? "" : message); //$NON-NLS-1$
				layersNotAvailableParent.setBackground(messsageBackgroundColor);
				layersNotAvailableLabel.setBackground(messsageBackgroundColor);
				pageBook.showPage(layersNotAvailableParent);
			}
		}
	}

	/**
	 * Handles when the user clicks on the layers message.
	 * @param clickedMessage
	 */
	protected void handleMessageClicked(String clickedMessage) {
		// See if the user clicked on the "Click here to add a layer" link.
		// If so, run the add layer action.
		if (UIDiagramMessages.LayersView_Message_ClickHere.equals(clickedMessage)) {
			addLayerAction.run();
		}
	}

	/**
	 * @return current diagram selection
	 */
	protected Collection<View> getDiagramSelection() {
		return diagramSelection;
	}

	/**
	 * @param diagramSelection
	 */
	protected void setDiagramSelection(Collection<View> diagramSelection) {
		// Null is normalised to an empty list, so readers never see null. Every change also
		// recomputes action enablement.
		if (diagramSelection == null) {
			this.diagramSelection = new ArrayList<View>(0);
		} else {
			this.diagramSelection = diagramSelection;
		}

		handleActionEnablement();
	}

	/**
	 * @return current diagram selection layers
	 */
	protected Collection<Layer> getDiagramSelectionLayers() {
		return diagramSelectionLayers;
	}

	/**
	 * @param diagramSelectionLayers
	 */
	protected void setDiagramSelectionLayers(Collection<Layer> diagramSelectionLayers) {
		// Null is normalised to an empty list. The collection is stored as given, so later
		// in-place edits affect what the view reads.
		if (diagramSelectionLayers == null) {
			this.diagramSelectionLayers = new ArrayList<Layer>(0);
		} else {
			this.diagramSelectionLayers = diagramSelectionLayers;
		}
	}

	/**
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus() {
		viewer.getTable().setFocus();
		setGlobalActionHandlers();
	}

	/**
	 * Undo and redo follow the bound editor's handlers and are cleared without one. Rename and
	 * delete always map to this view's rename and remove-layer actions.
	 */
	private void setGlobalActionHandlers() {
		DiagramEditor dgmEditor = getDiagramEditor();
		IActionBars actionBars = getViewSite().getActionBars();

		if (actionBars == null) {
			return;
		}

		if (dgmEditor != null) {
			// use the Undo and Redo actions found in the diagram editor.
			actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(),
				IDEGlobalActionManager.getInstance().getGlobalActionHandler(dgmEditor, ActionFactory.UNDO.getId()));
			actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(),
				IDEGlobalActionManager.getInstance().getGlobalActionHandler(dgmEditor, ActionFactory.REDO.getId()));
		} else {
			actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), null);
			actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), null);
		}

		/* Edit menu */
		actionBars.setGlobalActionHandler(ActionFactory.RENAME.getId(), renameAction);
		actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), removeLayerAction);
	}

	/**
	 * Handles when the user clicks on visibility in the list.
	 * @param layer
	 */
	protected void handleVisibilityClick(Layer layer) {
		DiagramEditor dgmEditor = getDiagramEditor();

		if (dgmEditor == null) {
			return;
		}

		InternalLayersManager layersManager = InternalLayersManager.getInstance(dgmEditor.getDiagram());

		if (layersManager == null) {
			return;
		}

		boolean oldVisible = layersManager.isVisible(layer);

		layersManager.setVisible(!oldVisible, layer, dgmEditor);
		handleActionEnablement();
	}

	/**
	 * Handles when the user clicks on the locking in the list.
	 * @param layer
	 */
	protected void handleLockingClick(Layer layer) {
		DiagramEditor dgmEditor = getDiagramEditor();

		if (dgmEditor == null) {
			return;
		}

		boolean oldLocked = layer.isLocked();

		InternalLayersManager.getInstance(dgmEditor.getDiagram()).setLocked(!oldLocked, layer, dgmEditor);
		handleActionEnablement();
	}

	/**
	 * @see com.ibm.xtools.rmp.ui.diagram.layers.ILayersView#activateRenamingEditor()
	 */
	public void activateRenamingEditor() {
		IStructuredSelection selectedLayers = getSelectedLayersSelection();
		if (selectedLayers.size() == 1) {
			renamingAllowed = true;
			renamingModifier.editLayerName((Layer) selectedLayers.getFirstElement());
		}
	}

	/**
	 * @param message
	 */
	private void updateStatusBar(String message) {
		IActionBars actionBars = getViewSite().getActionBars();

		if (actionBars == null) {
			return;
		}

		IStatusLineManager statusLineManager = actionBars.getStatusLineManager();

		if (statusLineManager == null) {
			return;
		}

		statusLineManager.setMessage(message);
	}

	/**
	 * Adds the image to the image registry. 
	 * @param filepath image file path
	 * @param key image name key
	 * @param disabled true if it is a disabled icon, false otherwise
	 * @return image
	 */
	private static Image putImage(String filepath, String key, boolean disabled) {
		ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(UIDiagramPlugin.getPluginId(),
			filepath);

		if (descriptor == null) {
			return null;
		}

		ImageData imageData = descriptor.getImageData();
		imageData.transparentPixel = imageData.palette.getPixel(new RGB(0xFF, 0xFF, 0xFF));

		Image image = new Image(DisplayUtils.getDisplay(), imageData);
		Image actualImage = image;
		if (disabled) {
			actualImage = new Image(DisplayUtils.getDisplay(), image, SWT.IMAGE_DISABLE);
			image.dispose();
		}
		UIDiagramPlugin.getInstance().getImageRegistry().put(key, actualImage);
		return actualImage;
	}

	/**
	 * Obtains the specified image. <p>
	 * If the specified image has been loaded before, reuse that image;
	 * otherwise, load the image from the plug-in. <p> If the loading
	 * of the image has failed, or if the image doesn't exist, return null.
	 * 
	 * @param filepath
	 * @param disabled
	 * @return image
	 */
	private static Image getImage(String filepath, boolean disabled) {
		String key = filepath;
		if (disabled) {
			key += ".disabled"; //$NON-NLS-1$
		}
		Image image = UIDiagramPlugin.getInstance().getImageRegistry().get(key);
		if (image == null) {
			image = putImage(filepath, key, disabled);
		}

		if (image == null) {
			Log.error(UIDiagramPlugin.getDefault(), UIDiagramStatusCodes.LAYER_GENERAL_FAILURE, "Unable to obtain the image " + filepath); //$NON-NLS-1$
		}

		return image;
	}
}
