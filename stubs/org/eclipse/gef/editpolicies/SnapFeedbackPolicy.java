/*
 * Stand-in for GEF's org.eclipse.gef.editpolicies.SnapFeedbackPolicy (the GEF jar that is
 * served is too old for this plug-in, see README): the feedback of snapping to guides,
 * which the stand-in viewer has none of; it answers no request.
 */
package org.eclipse.gef.editpolicies;

/**
 * Shows no feedback in this stub, unlike GEF's, which draws snap guide lines.
 */
public class SnapFeedbackPolicy extends AbstractEditPolicy {
}
