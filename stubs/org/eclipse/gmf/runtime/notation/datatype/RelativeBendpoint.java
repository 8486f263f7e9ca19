/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.notation.datatype.RelativeBendpoint (the GMF
 * notation model is not served, see README): a bend point as its offsets from the edge's
 * source and from its target.
 */
package org.eclipse.gmf.runtime.notation.datatype;

public class RelativeBendpoint {

	private final int sourceX;

	private final int sourceY;

	private final int targetX;

	private final int targetY;

	/** a bend point at the source and the target */
	public RelativeBendpoint() {
		this(0, 0, 0, 0);
	}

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
