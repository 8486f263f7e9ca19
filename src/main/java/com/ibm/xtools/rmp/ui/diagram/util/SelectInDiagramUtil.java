/*
 * Shows selection feedback for a diagram edit part. showSelectionFeedback adds a fading overlay
 * figure to the feedback layer; when the fade ends, the overlay is removed, its color is disposed,
 * and, if a preference asks for it and the part is still selected, the part goes to a shared
 * Highlighter. The Highlighter thickens and recolors point-list shapes, or swaps the border of
 * other figures, and saves the prior look by edit part. It listens to each highlighted part and
 * puts the saved look back when the part is deactivated or its selection changes while it lacks
 * focus.
 */
package com.ibm.xtools.rmp.ui.diagram.util;

import com.ibm.xtools.rmp.ui.diagram.figures.IAnimationListener;
import com.ibm.xtools.rmp.ui.diagram.figures.OverlayHighlightFigure;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.draw2d.AbstractPointListShape;
import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartListener;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;

/**
 * Utility class to perform selection in the diagram
 * 
 */
public class SelectInDiagramUtil
{
	/**
	 * Keeps what clear needs to undo a highlight: point-list shapes use foregroundColor and
	 * lineWidth, other figures use border, and the fields a kind does not use stay null or -1.
	 */
	private static final class HighlightInfo
	{
		private HighlightInfo(Color foreground, int width, Border border, Color highlightColor)
		{
			foregroundColor = foreground;
			lineWidth = width;
			this.border = border;
			this.highlightColor = highlightColor;
		}

		public HighlightInfo(Color foregroundColor, int width, Color highlightColor)
		{
			this(foregroundColor, width, null, highlightColor);

		}

		public HighlightInfo(Border border, Color highlightColor)
		{
			this(null, -1, border, highlightColor);
		}

		Color foregroundColor;
		int lineWidth;
		Border border;
		Color highlightColor;
	}

	private static final class Highlighter extends EditPartListener.Stub
	{
		/**
		 * Keyed weakly, so an edit part kept only here can be collected along with its entry.
		 */
		private Map<EditPart, HighlightInfo> highlighted = new WeakHashMap<EditPart, HighlightInfo>();

		public void highlight(EditPart editPart)
		{
			if (!(editPart instanceof IGraphicalEditPart))
				return;
			// A second highlight would record the already highlighted color and width as the
			// original, and clear could then never restore the real look.
			if (highlighted.containsKey(editPart))
			{
				return;
			}

			IFigure target = ((IGraphicalEditPart) editPart).getFigure();

			HighlightInfo info;
			IPreferenceStore store = UIDiagramPlugin.getDefault().getPreferenceStore();
			// Each highlight makes its own Color, which clear disposes when it removes the entry.
			Color highlightColor = new Color(null, PreferenceConverter.getColor(store,
					"DiagramSelectionFeedBack.highlightColor")); //$NON-NLS-1$

			if (target instanceof AbstractPointListShape)
			{
				int width = ((AbstractPointListShape) target).getLineWidth();
				info = new HighlightInfo(target.getForegroundColor(), width, highlightColor);

				// Example: a line width of 1 becomes 3; the original 1 is saved in info and set
				// back by clear.
				target.setForegroundColor(highlightColor);
				((AbstractPointListShape) target).setLineWidth(width * 3);
			}
			else
			{
				// The old border, possibly null, is saved so clear can put it back exactly.
				info = new HighlightInfo(target.getBorder(), highlightColor);
				target.setBorder(new LineBorder(highlightColor, 100));
			}
			highlighted.put(editPart, info);
			// This listener registration is what lets partDeactivated and selectedStateChanged
			// call clear.
			editPart.addEditPartListener(this);
		}

		public void partDeactivated(EditPart editpart)
		{
			clear(editpart);
		}

		public void selectedStateChanged(EditPart part)
		{
			if (!part.hasFocus())
				clear(part);
		}

		private void clear(EditPart part)
		{
			if (!highlighted.containsKey(part))
				return;

			// The cast holds because highlight only stores IGraphicalEditPart instances.
			IFigure target = ((IGraphicalEditPart) part).getFigure();
			HighlightInfo info = highlighted.get(part);
			if (target instanceof AbstractPointListShape)
			{
				target.setForegroundColor(info.foregroundColor);
				((AbstractPointListShape) target).setLineWidth(info.lineWidth);
			}
			else
			{
				target.setBorder(info.border);
			}

			// The figure's look is restored first, so the disposed color is no longer set on it.
			info.highlightColor.dispose();
			part.removeEditPartListener(this);
			highlighted.remove(part);
		}
	}

	/**
	 * One static instance, so every highlighted part in every diagram shares this map.
	 */
	private static Highlighter highlighter = new Highlighter();

	/**
	 * Show animation feedback to hightlight the selected element in the diagram or persist the
	 * selection feedback.
	 * 
	 * @param selected
	 *            the selected edit part
	 * 
	 */
	public static void showSelectionFeedback(final EditPart selected, final boolean tillFocusLost)
	{

		// The diagram itself is never highlighted.
		if (selected == null || selected instanceof DiagramEditPart)
		return;

		final IFigure feedbackLayer = LayerManager.Helper.find(selected).getLayer(
				LayerConstants.FEEDBACK_LAYER);
		if (feedbackLayer == null)
			return;

		IPreferenceStore store = UIDiagramPlugin.getDefault().getPreferenceStore();
		// Disposed in animationComplete once the overlay has been removed.
		final Color animationColor = new Color(null, PreferenceConverter.getColor(store,
				"SelectionFeedback.animationColor")); //$NON-NLS-1$
		final int duration = store.getInt("SelectionFeedback.animationDuration"); //$NON-NLS-1$
		final boolean tillSelectionChange = store
				.getBoolean("SelectionFeedback.tillFocusLost"); //$NON-NLS-1$

		OverlayHighlightFigure animation = new OverlayHighlightFigure(
				((GraphicalEditPart) selected).getFigure(), duration, animationColor);
		animation.initialize(feedbackLayer);

		animation.addFadeListener(new IAnimationListener()
		{
			@Override
			public void animationComplete(IFigure source)
			{
				feedbackLayer.remove(source);
				animationColor.dispose();
				// Example: with the preference on and the part still selected when the fade ends,
				// the highlight stays until focus or activation is lost.
				if (tillSelectionChange && isEditPartStillSelected(selected))
					addSelectionFeedbackFigure(selected, feedbackLayer);
			}
		});
		feedbackLayer.add(animation);
		animation.fadeOut();

	}

	private static boolean isEditPartStillSelected(EditPart editPart)
	{
		// Any state other than SELECTED_NONE counts, so both primary and secondary selection keep
		// the highlight.
		return !(editPart.getSelected() == EditPart.SELECTED_NONE);
	}

	private static void addSelectionFeedbackFigure(EditPart selected,
			final IFigure feedbackLayer)
	{
		highlighter.highlight(selected);
	}
}
