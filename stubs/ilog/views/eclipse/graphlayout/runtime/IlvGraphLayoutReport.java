/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.IlvGraphLayoutReport
 * (ILOG JViews is not served, see README): the report of a run of a layout, which the
 * graph model is handed after the layout; nothing here reads what it holds.
 */
package ilog.views.eclipse.graphlayout.runtime;

public class IlvGraphLayoutReport {
}
