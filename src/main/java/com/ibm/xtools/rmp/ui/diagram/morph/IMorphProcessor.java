package com.ibm.xtools.rmp.ui.diagram.morph;

import com.ibm.xtools.emf.index.search.IndexException;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public interface IMorphProcessor
{
    /**
     * The main interface hook that will allow the morph to be performed in both the model explorer
     * and diagram cases. This will only work with EObjects. So it won't be suitable for the case
     * where we are dealing with View EObjects and we need to change the viewType - that probably
     * has to be done outside the processor,
     * 
     * There is no dependency on how we got here - we just know what we have to work with - namely
     * we need to get a Selection, all Related items, affected files. and the morph can be done.
     * This will always be a transactionally save implementation. That is all incoming commands will
     * be nested.
     * 
     * @param newElementType
     * @param affectedURIs
     * @param monitor
     * 
     * @return true if successful
     */
    public boolean doMorph(IElementType newElementType, List<URI> affectedURIs,
            IProgressMonitor monitor);

    /**
     * @return a list of EObjects that we are going to morph - i.e. what the user selected in the
     *         Model Explorer or Diagram. In some cases we may add elements to this list through the
     *         advise.preMorph hook. But those will get put on the UI during the second pass of the
     *         wizard. This first pass collect the initial data and gets, launches the advisor, and
     *         then allows the user to confirm requested to be updated. The second pass calls
     *         doMorph just above.
     */
    public List<?> getSelectionToMorph();

    /**
     * Search for files affect by the morph.
     * 
     * @param scope
     * @param monitor
     * @return list of resource file paths.
     * 
     * @throws IndexException
     */
    public List<URI> searchForReferencingFiles(int scope, IProgressMonitor monitor)
            throws IndexException;

    /**
     * @param affectedURIs
     *            the current list of affectedURIs which were gathered by any advisor plugins. Thus, we
     *            get all URI here _AFTER_ the advisor hook has been called.
     * @return the URIs that must be accepted for the morph
     */
    public List<URI> getMandatoryURIs(List<URI> affectedURIs);

    /**
     * Get the EObjects that may loss data during the morph.
     * 
     * @return List<MorphDataLoss>
     */
    public List<MorphDataLoss> getDataLossInfo();

    /**
     * This will be set if something happened while doMorph was processing.
     * 
     * @return String describing the error if one happened.
     */
    public String getErrorMessage();

    /**
     * This will undo the operation
     * 
     * @throws ExecutionException
     */
    public boolean undoOperation()
            throws ExecutionException;
}
