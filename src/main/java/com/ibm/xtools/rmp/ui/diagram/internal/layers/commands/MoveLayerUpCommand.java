package com.ibm.xtools.rmp.ui.diagram.internal.layers.commands;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.DiagramLayerStyle;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;

/**
 * Moves the layers in the given collection up by one place. The <code>DiagramLayerStyle</code>
 * stores all the layers in their order. When this command is executed only the contents of the
 * style are updated; the views on the diagram are not reordered by this command.
 */
public class MoveLayerUpCommand extends AbstractLayerCommand {

    private Collection<Layer> layersToMove;

    public MoveLayerUpCommand(Collection<Layer> layersToMove) {
        super(getDiagram(layersToMove.iterator().next()), (layersToMove.size() > 1 ? MessageFormat
                .format(UIDiagramMessages.MoveLayerUpCommandMultiple_Label, Integer
                        .valueOf(layersToMove.size())) : MessageFormat.format(
                UIDiagramMessages.MoveLayerUpCommandSingle_Label, layersToMove.iterator().next()
                        .getName())));
        this.layersToMove = layersToMove;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected CommandResult doExecuteWithResult(
            IProgressMonitor progressMonitor, IAdaptable info)
            throws ExecutionException {
        // get the diagram layer style
        DiagramLayerStyle layerStyle = (DiagramLayerStyle) getLayersManager().getDiagram()
                .getStyle(RMPNotationPackage.eINSTANCE.getDiagramLayerStyle());
        // reorder the layers in the layer style
        if (layerStyle != null) {
            EList<Layer> layers = layerStyle.getLayers();
            List<Layer> layersToMoveArray = new ArrayList<Layer>(layersToMove.size());
            for (Layer nextLayer : layers) {
                if (layersToMove.contains(nextLayer)) {
                    layersToMoveArray.add(0, nextLayer);
                }
            }
            for (int i = layers.size() - 2; i >= 0; i--) {
                for (Layer layerToMove : layersToMoveArray) {
                    if (layers.get(i).equals(layerToMove)) {
                        layers.move(i + 1, i);
                    }
                }
            }
        }
        return CommandResult.newOKCommandResult();
    }
}
