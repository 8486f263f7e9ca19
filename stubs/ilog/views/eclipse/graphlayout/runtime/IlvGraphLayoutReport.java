/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.IlvGraphLayoutReport
 * (ILOG JViews is not served, see README): how a run of a layout ended.
 */
package ilog.views.eclipse.graphlayout.runtime;

public class IlvGraphLayoutReport {

	/** the layout was done */
	public static final int LAYOUT_DONE = 1;

	/** nothing was done: no graph, or the graph model said no layout is needed */
	public static final int NOT_NEEDED = 2;

	private int code;

	public int getCode() {
		return code;
	}

	void setCode(int code) {
		this.code = code;
	}
}
