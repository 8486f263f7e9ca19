/*
 * Moves one layer to another index in the diagram's layer style by editing the style's layer list
 * directly, instead of calling a layers manager method. Both positions are fixed at construction
 * and used as they are at execution.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers.commands;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.DiagramLayerStyle;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.notation.Diagram;

/**
 * Moves the layer at the old position to the new position in the layer style, like
 * <code>Move[Up/Down]LayerCommand</code>.
 * @see MoveLayerUpCommand
 * @see MoveLayerDownCommand
 */
public class ReorderLayerCommand
        extends AbstractLayerCommand {

    private int oldPos;

    private int newPos;

    public ReorderLayerCommand(Diagram diagram, int oldPos, int newPos) {
        super(diagram, UIDiagramMessages.ReorderLayerCommand_Label);
        this.oldPos = oldPos;
        this.newPos = newPos;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected CommandResult doExecuteWithResult(
            IProgressMonitor progressMonitor, IAdaptable info)
            throws ExecutionException {
        DiagramLayerStyle layerStyle = (DiagramLayerStyle) getLayersManager().getDiagram()
                .getStyle(RMPNotationPackage.eINSTANCE.getDiagramLayerStyle());
        // A diagram without a layer style has nothing to reorder, and the command still reports
        // OK.
        if (layerStyle != null) {
            EList<Layer> layers = layerStyle.getLayers();
            // EList.move takes the target index first and the source second, so the layer at
            // oldPos ends up at newPos. For example, [A, B, C] with oldPos 0 and newPos 2 becomes
            // [B, C, A]. Both indexes must lie within the list.
            layers.move(newPos, oldPos);
        }
        return CommandResult.newOKCommandResult();
    }
}
