/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.services.editor.EditorService
 * (the GMF runtime is not served, see README): keeps the editor parts that are open.
 * There is no workbench here to open an editor in, so openEditor opens none.
 */
package org.eclipse.gmf.runtime.common.ui.services.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

public class EditorService {

	private static final EditorService INSTANCE = new EditorService();

	private final List<IEditorPart> editors = new ArrayList<IEditorPart>();

	public static EditorService getInstance() {
		return INSTANCE;
	}

	public void registerEditor(IEditorPart editor) {
		editors.add(editor);
	}

	public void unregisterEditor(IEditorPart editor) {
		editors.remove(editor);
	}

	public List<IEditorPart> getRegisteredEditorParts() {
		return new ArrayList<IEditorPart>(editors);
	}

	/** @return <code>null</code>: no workbench runs here to open the editor in */
	public IEditorPart openEditor(IEditorInput input) {
		return null;
	}
}
