/*
 * Deletes one or more layers through the layers manager, either alone or together with a given set
 * of views. The diagram and label are fixed at construction from the first layer. Execution walks
 * the layers in collection order and picks the removal mode for each one.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers.commands;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.InternalLayersManager;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import java.text.MessageFormat;
import java.util.Collection;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Removes the layers in the given collection of layers along with views/diagram elements if the
 * boolean flag is set.
 * @see InternalLayersManager#removeLayerWithContents(Layer, Collection)
 */
public class RemoveLayerCommand
        extends AbstractLayerCommand {

    private Collection<Layer> layersToRemove;

    private boolean deleteLayerContents = false;

    private Collection<View> layerContentsToDelete;

    /**
     * Needs a non-empty layer collection, since the first layer gives the diagram. Two or more
     * layers put their count into the plural label, so 3 layers give 3. A single layer puts its
     * name into the singular label.
     */
    public RemoveLayerCommand(Collection<Layer> layersToRemove, boolean deleteLayerContents,
            Collection<View> layerContentsToDelete) {
        super(getDiagram(layersToRemove.iterator().next()), layersToRemove.size() > 1 ? MessageFormat
                .format(UIDiagramMessages.RemoveLayerCommandMultiple_Label, Integer
                        .valueOf(layersToRemove.size())) : MessageFormat.format(
                UIDiagramMessages.RemoveLayerCommandSingle_Label, layersToRemove.iterator().next()
                        .getName()));
        this.layersToRemove = layersToRemove;
        this.deleteLayerContents = deleteLayerContents;
        this.layerContentsToDelete = layerContentsToDelete;
    }

    @Override
    protected CommandResult doExecuteWithResult(
            IProgressMonitor progressMonitor, IAdaptable info)
            throws ExecutionException {
        InternalLayersManager layersManager = getLayersManager();
        for (Layer layer : layersToRemove) {
            // Contents are removed only when the flag is set and a view collection was given. With
            // the flag on but no collection, the layer alone is removed. The same view collection
            // is passed for every layer.
            if (deleteLayerContents && layerContentsToDelete != null) {
                layersManager.removeLayerWithContents(layer, layerContentsToDelete);
            } else {
                layersManager.removeLayerOnly(layer);
            }
        }
        return CommandResult.newOKCommandResult();
    }

}
