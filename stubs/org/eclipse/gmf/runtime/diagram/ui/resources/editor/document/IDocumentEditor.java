/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocumentEditor
 * (the GMF runtime is not served, see README): an editor of a document.
 */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

public interface IDocumentEditor {

	IDocumentProvider getDocumentProvider();
}
