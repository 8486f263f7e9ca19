/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.image.PartPositionInfo (the GMF
 * runtime is not served, see README): where a part is in an exported image; nothing here
 * reads or writes that, so it holds nothing.
 */
package org.eclipse.gmf.runtime.diagram.ui.image;

public class PartPositionInfo {
}
