/*
 * An undoable command that writes a theme name under the "diagram.appliedtheme" key of a diagram
 * editor's workspace viewer preference store. The constructor finds that store from the given
 * editor, else from an editor already open on the given diagram, else from one it opens itself,
 * and registers the editor's undo context. Executing records the previous value, writes the new
 * one and closes any editor the constructor opened. Redo and undo write back the new or recorded
 * old value.
 */
package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.ui.services.editor.EditorService;
import org.eclipse.gmf.runtime.diagram.ui.DiagramUtil;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditorInput;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IEditorPart;

public class SetAppliedThemePreference extends AbstractCommand {

    private String oldValue;
    private String newValue;
    private IPreferenceStore workspacePref;
    /**
     * Set only when the constructor opened the editor itself, so execution can close it
     * afterwards.
     */
    private IDiagramWorkbenchPart editorToClose;
    
    
    public SetAppliedThemePreference(String themeName, IDiagramWorkbenchPart diagramEditor) {
        this(themeName, diagramEditor, null);
    }

    public SetAppliedThemePreference(String themeName, Diagram diagram) {
        this(themeName,null, diagram);
    }
    
    /**
     * Exactly one of diagramEditor and diagram is non-null, depending on which public constructor
     * delegates here.
     */
    private SetAppliedThemePreference(String themeName, IDiagramWorkbenchPart diagramEditor, Diagram diagram) {
        super(UIDiagramMessages.SetAppliedThemePreference_command);
        newValue = themeName;
        IDiagramWorkbenchPart editor = diagramEditor;
        if (editor == null) {
            editor = DiagramUtil.getOpenedDiagramEditor(diagram,null);
        }
        if (editor == null) {
            // Reached when no open editor shows the diagram; the editor is opened only so its
            // viewer's preference store can be read.
            editor = (IDiagramWorkbenchPart) EditorService.getInstance().openEditor(new DiagramEditorInput(diagram));
            editorToClose = editor;
        }
        if (editor != null) {
            // Adding the editor's undo context puts this command into that editor's undo history.
            IUndoContext undoContext = (IUndoContext) editor.getAdapter(IUndoContext.class);
            if (undoContext != null) {
                addContext(undoContext);
            }
            workspacePref = ((DiagramGraphicalViewer) editor.getDiagramEditPart().getViewer())
                    .getWorkspaceViewerPreferenceStore();
        }
    }

    protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
        throws ExecutionException {
        // Captured on each execution, so undo restores whatever theme was applied just before this
        // command ran.
        oldValue = workspacePref.getString("diagram.appliedtheme"); //$NON-NLS-1$
        workspacePref.setValue("diagram.appliedtheme", newValue); //$NON-NLS-1$
    // The false argument closes the editor without saving; the preference was already written
    // above.
    if (editorToClose != null)
            editorToClose.getSite().getPage().closeEditor((IEditorPart) editorToClose, false);

        return CommandResult.newOKCommandResult();
    }
    
    protected CommandResult doRedoWithResult(IProgressMonitor progressMonitor, IAdaptable info) throws ExecutionException {
        workspacePref.setValue("diagram.appliedtheme", newValue); //$NON-NLS-1$
        return CommandResult.newOKCommandResult();
    }

    protected CommandResult doUndoWithResult(IProgressMonitor progressMonitor, IAdaptable info) throws ExecutionException {
        workspacePref.setValue("diagram.appliedtheme", oldValue); //$NON-NLS-1$
        return CommandResult.newOKCommandResult();
    }
}
