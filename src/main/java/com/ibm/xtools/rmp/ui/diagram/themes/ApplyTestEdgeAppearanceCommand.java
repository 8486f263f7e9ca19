/*
 * Gives ApplyAppearanceToViewCommand an anonymous EdgeAppearance that has no preference node
 * behind it. Its getters read the dialog's connection and border composites. Because the base
 * command calls these getters during execution, the edit part's notation view takes the values the
 * composites hold at that moment, not when the command was built. The trailing false, null, null
 * turn off the theme font step, so the edge's label font is left untouched.
 */
package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance.BorderPropertyComposite;
import com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance.ConnectionPropertyComposite;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.swt.graphics.RGB;

/**
 * Applies the values of an edge appearance that is being edited and not yet saved: the
 * values shown by the dialog's connection composite and its border composite.
 */
public class ApplyTestEdgeAppearanceCommand
	extends ApplyAppearanceToViewCommand {

	public ApplyTestEdgeAppearanceCommand(IGraphicalEditPart editPart, final ConnectionPropertyComposite connection,
			final BorderPropertyComposite border) {
		// The label is the fixed test-appearance text, since there is no saved appearance name to
		// bind into it.
		super(editPart.getEditingDomain(), UIDiagramMessages.ApplyTestAppearance_CommandText, editPart
			.getNotationView(), new EdgeAppearance((IScopeContext) null) {

			// The arrow types, line colour, width and type come from the border composite; the
			// routing, smoothness, obstacle, distance and jump-link values come from the
			// connection composite.
			@Override
			public String getSourceArrowType() {
				return border.getArrowTypeSource();
			}

			@Override
			public String getTargetArrowType() {
				return border.getArrowTypeTarget();
			}

			@Override
			public String getRouting() {
				return connection.getRouting();
			}

			@Override
			public String getSmoothness() {
				return connection.getSmoothness();
			}

			@Override
			public boolean getAvoidObstacles() {
				return connection.getAvoidObstacles();
			}

			@Override
			public boolean getClosestDistance() {
				return connection.getClosestDistance();
			}

			@Override
			public String getJumpLinkStatus() {
				return connection.getJumpLinkStatus();
			}

			@Override
			public String getJumpLinkType() {
				return connection.getJumpLinkType();
			}

			@Override
			public boolean getReverseJumpLinks() {
				return connection.getReverseJumpLinks();
			}

			@Override
			public RGB getLineColor() {
				return border.getLineColor();
			}

			@Override
			public int getLineWidth() {
				return border.getLineWidth();
			}

			@Override
			public String getLineType() {
				return border.getLineType();
			}

			// The radius is the connection composite's rounded bendpoints radius, unlike the shape
			// command, which takes its radius from the border composite.
			@Override
			public int getRoundedCornersRadius() {
				return connection.getRoundedBendpointsRadius();
			}
		}, false, null, null);
	}
}
