package com.ibm.xtools.rmp.ui.diagram.util;

import com.ibm.xtools.rmp.ui.diagram.editparts.ShapeContentEditPartRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.OffscreenEditPartFactory;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.widgets.Shell;

/**
 * An iterator for iterating across a list of the {@link DiagramEditPart}'s contained
 * within an {@link EditPartViewer}.  A DiagramEditPart:View relationship exits at
 * all container elements within an EditPartViewer.
 * 
 */
public class DiagramEditPartIterator
        implements Iterator<DiagramEditPart>
{
    /**
     * One viewer is shared by this iterator and all nested ones. Each nested diagram replaces its
     * contents, so an edit part returned earlier may no longer be displayed.
     */
    private EditPartViewer viewer;
    private Iterator<View> viewIterator;
    private EditPartViewer.Conditional condition;

    // Used to recurse in order to get contents of container diagram edit parts.
    private DiagramEditPartIterator nestedIterator = null;

    /**
     * Create a {@link DiagramEditPart} iterator from the contents of the top level Diagram object.
     * 
     * @param diagram
     *            the top level Diagram object
     * @param shell
     *            the Shell to which the underlying EditPartViewer is bound
     * @param preferenceHint
     *            the {@link PreferencesHint} for the diagram edit part
     * @param opaqueCondition
     *            {@link EditPartViewer.Conditional}. Only EditParts that pass this condition will be visited. May
     *            be null to specify no condition.
     */
    public DiagramEditPartIterator(Diagram diagram, Shell shell, PreferencesHint preferenceHint,
            EditPartViewer.Conditional opaqueCondition)
    {

        // Builds an offscreen viewer for the diagram. A null condition visits every candidate.
        viewer = OffscreenEditPartFactory.getInstance()
                .createDiagramEditPart(diagram, shell, preferenceHint)
                .getViewer();
        condition = opaqueCondition;
        init();

    }

    /**
     * Create a {@link DiagramEditPart} iterator for a the DiagramEditPart's that exist within the
     * contents of an existing EditPartViewer <em>required to have contents which are an
     * EditPart</em>. This iterator will result in a recursive query for all {@link DiagramEditPart}
     * contained within all {@link Diagram} objects contained (at any nesting level) within Shape
     * objects. The first {@link DiagramEditPart} edit part returned as a result of this iterator's
     * traversal will be the viewer's contents.
     * 
     * @param editPartViewer
     *            the viewer whose contents are traversed
     * @param conditional
     *            only EditParts that pass this condition will be visited
     */
    public DiagramEditPartIterator(EditPartViewer editPartViewer, EditPartViewer.Conditional conditional)
    {
        // The viewer's contents must be a DiagramEditPart or null. Null contents give an empty
        // iteration.
        Assert.isNotNull(editPartViewer);
        viewer = editPartViewer;
        condition = conditional;
        init();
    }

    /**
     * 
     * @see java.util.Iterator#hasNext()
     */
    @Override
    public boolean hasNext()
    {
        // A nested iterator is drained before the next view of this level, giving a depth-first
        // order.
        if ((nestedIterator != null && nestedIterator.hasNext()) || viewIterator.hasNext())
        {
            return true    ;
        }
        return false;
    }

    /**
     * 
     * @see java.util.Iterator#next()
     */
    @Override
    public DiagramEditPart next()
    {
        DiagramEditPart diagramEP = null;
        if (nestedIterator != null && nestedIterator.hasNext())
        {
            diagramEP = nestedIterator.next();
        }
        else
        {
            View view = viewIterator.next();
            // The first view is the contents' own view, so it is returned without reloading the
            // viewer.
            if (viewer.getContents().getModel() == view)
            {
                diagramEP = (DiagramEditPart)viewer.getContents();
            }
            else
            {
                // The nested diagram becomes the viewer's contents. flush builds its child edit
                // parts so the nested iterator's init can walk them.
                viewer.setContents(ShapeContentEditPartRegistry.getInstance().createDiagramEditPart(view));
                // The loop below pumps the display until its event queue is empty, so it must run
                // on the UI thread.
                viewer.flush();

                // Pump display to make sure that all events are dispatched before returning the
                // new editpart.
                while (viewer.getControl().getDisplay().readAndDispatch())
                {
                }

                // The nested iterator's first element is the newly set contents itself.
                nestedIterator = new DiagramEditPartIterator(viewer, condition);
                diagramEP = nestedIterator.next();
            }
        }
        return diagramEP;
    }

    /**
     * Removal is not supported.
     * 
     * @see java.util.Iterator#remove()
     * @throws UnsupportedOperationException
     */
    @Override
    public void remove()
    {
        throw new UnsupportedOperationException("Method not implemented"); //$NON-NLS-1$
    }

    /**
     * Initializes the View objects to traverse.
     */
    private void init()
    {
        List<View> views = new ArrayList<View>();
        DiagramEditPart diagramEP = (DiagramEditPart) (viewer.getContents());
        if (diagramEP != null)
        {
            views.add(diagramEP.getNotationView());
            populateDiagramEditPartViews(diagramEP, views);
        }
        viewIterator = views.iterator();
    }

    private void populateDiagramEditPartViews(EditPart ep, List<View> views)
    {
        // A child that can host a diagram and passes the condition is recorded, and its subtree is
        // skipped. Diagrams below it are found by a nested iterator once it is loaded. Other
        // children are searched recursively.
        for (EditPart child : (List<EditPart>) ep.getChildren())
        {
            Object model = child.getModel();
            if (model instanceof View)
            {
                View view = (View) model;
                if (ShapeContentEditPartRegistry.getInstance().canCreateDiagramEditPart(view)
                    && (condition == null || condition.evaluate(child)))
                {
                    views.add(view);
                    continue;
                }
            }
            populateDiagramEditPartViews(child, views);
        }
    }
}
