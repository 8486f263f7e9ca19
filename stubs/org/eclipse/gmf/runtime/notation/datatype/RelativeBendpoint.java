/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.notation.datatype.RelativeBendpoint (the GMF
 * notation model is not served, see README): a point of an edge, as its offsets from the
 * reference points of the edge's source and target anchors.
 */
package org.eclipse.gmf.runtime.notation.datatype;

public final class RelativeBendpoint {

	private final int sourceX;

	private final int sourceY;

	private final int targetX;

	private final int targetY;

	public RelativeBendpoint(int sourceX, int sourceY, int targetX, int targetY) {
		this.sourceX = sourceX;
		this.sourceY = sourceY;
		this.targetX = targetX;
		this.targetY = targetY;
	}

	public int getSourceX() {
		return sourceX;
	}

	public int getSourceY() {
		return sourceY;
	}

	public int getTargetX() {
		return targetX;
	}

	public int getTargetY() {
		return targetY;
	}
}
