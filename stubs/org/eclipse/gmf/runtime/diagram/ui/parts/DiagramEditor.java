/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor (the GMF
 * runtime is not served, see README): the host's diagram editor, reduced to what lets
 * this plug-in's code run without a workbench. Its part control is a diagram viewer of
 * the input's diagram; while that control lives the editor is registered with the
 * editor service. Its undo context is its diagram's editing domain's, and its command
 * stack runs commands in it. Its edit domain's tools get the viewer's mouse events. In a
 * workbench page, its site's selection provider is the viewer, and the Properties view
 * shows a tabbed page of the sections contributed for the editor's id.
 */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.gmf.runtime.common.ui.services.editor.EditorService;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class DiagramEditor extends EditorPart implements IDiagramWorkbenchPart, ITabbedPropertySheetPageContributor {

	private DiagramCommandStack commandStack;

	private DiagramGraphicalViewer viewer;

	public void init(IEditorSite site, IEditorInput input) {
		if (site != null) {
			setSite(site);
		}
		setInput(input);
		commandStack = new DiagramCommandStack(
			((TransactionalEditingDomainImpl) TransactionUtil.getEditingDomain(getDiagram())).getUndoContext());
		editDomain.setCommandStack(commandStack);
	}

	public IDiagramEditDomain getDiagramEditDomain() {
		return editDomain;
	}

	@Override
	public void createPartControl(Composite parent) {
		viewer = (DiagramGraphicalViewer) createScrollingGraphicalViewer();
		viewer.createControl(parent).addDisposeListener(e -> EditorService.getInstance().unregisterEditor(this));
		configureGraphicalViewer();
		viewer.setContents(getDiagram());
		if (getSite() != null) {
			getSite().setSelectionProvider(viewer);
		}
		EditorService.getInstance().registerEditor(this);
	}

	public Diagram getDiagram() {
		return ((DiagramEditorInput) getEditorInput()).getDiagram();
	}

	public DiagramEditPart getDiagramEditPart() {
		return (DiagramEditPart) viewer.getContents();
	}

	public IDiagramGraphicalViewer getDiagramGraphicalViewer() {
		return viewer;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IUndoContext.class) {
			return adapter.cast(commandStack.getUndoContext());
		}
		if (adapter == CommandStack.class) {
			return adapter.cast(commandStack);
		}
		if (adapter == GraphicalViewer.class || adapter == ISelectionProvider.class) {
			return adapter.cast(viewer);
		}
		if (adapter == IPropertySheetPage.class) {
			return adapter.cast(new TabbedPropertySheetPage(this));
		}
		return super.getAdapter(adapter);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	private final DiagramEditDomain editDomain = new DiagramEditDomain();

	/**
	 * gives the viewer its edit domain, whose tools get the viewer's mouse events, and the
	 * diagram's preferences hint; a subclass may set more up before the viewer shows the
	 * diagram
	 */
	protected void configureGraphicalViewer() {
		editDomain.addViewer(viewer);
		((DiagramRootEditPart) viewer.getRootEditPart()).setPreferencesHint(getPreferencesHint());
	}

	/** @return the hint of the calling plug-in's preferences; by default, the defaults' */
	protected PreferencesHint getPreferencesHint() {
		return PreferencesHint.USE_DEFAULTS;
	}
	/** @return the viewer to show the diagram in */
	protected ScrollingGraphicalViewer createScrollingGraphicalViewer() {
		return new DiagramGraphicalViewer();
	}

	/** @return the edit domain of the editor's viewer, whose command stack is the editor's */
	public EditDomain getEditDomain() {
		return editDomain;
	}

	/** @return the editor's id, under which the sections of its Properties view are contributed */
	public String getContributorId() {
		return getSite().getId();
	}

	/** @return whether the diagram's editing domain lets its resource be changed */
	public boolean isWritable() {
		return !TransactionUtil.getEditingDomain(getDiagram()).isReadOnly(getDiagram().eResource());
	}
}
