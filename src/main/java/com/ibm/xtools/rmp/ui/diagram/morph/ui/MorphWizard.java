package com.ibm.xtools.rmp.ui.diagram.morph.ui;

import com.ibm.xtools.emf.index.search.IndexException;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.morph.IMorphProcessor;
import com.ibm.xtools.rmp.ui.diagram.morph.IMorphRules;
import com.ibm.xtools.rmp.ui.diagram.morph.MorphDataLoss;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;

/**
 * Runs a selection page, then a preview page. The data loss page is never added as a page; it is
 * shown only after a morph that lost data, and cancelling there undoes the morph.
 */
public class MorphWizard
		extends Wizard {

	/**
	 * The first selection page displayed, where the new element type and the scope are chosen
	 */
	private MorphSelectionWizardPage elementScopeSelectionPage;

	/**
	 * The preview page, updated when a different scope is selected
	 */
	private MorphPreviewWizardPage previewPage;

	/**
	 * Shown after morph done, if any data loss occured
	 */
	private MorphDataLossWizardPage dataLossPage;

	/**
	 * Page title used for all pages except the scope selection page.
	 */
	private String defaultPageTitle;

	/**
	 * Used to do morph and query for affected and mandatory URI lists
	 */
	private IMorphProcessor processor;

	/**
	 * Progress monitor passed to the processor
	 */
	private ProgressMonitorPart progressMonitorPart;

	/**
	 * Constructor for non-list selection. Uses MorphSelectionWizardPage by default.
	 * 
	 * @param oldElementType original element type for the selected element
	 * @param processor processor that knows how to search and morph the selected scope of elements
	 * @see MorphSelectionWizardPage
	 */
	public MorphWizard(IElementType oldElementType, MorphDrawer rootDrawer, IMorphRules morphRules,
			List<?> parents, IMorphProcessor processor) {

		super();
		// createSelectionPage is overridable and runs during construction, before any subclass
		// field initializers.
		elementScopeSelectionPage = createSelectionPage(oldElementType, rootDrawer, morphRules,
				parents);
		init(processor);
	}

	/**
	 * Constructor for connections. Uses MorphSelectionWizardPage by default.
	 * 
	 * @param oldConnections the connections we are morphing
	 * @param processor processor that knows how to search and morph the selected scope of elements
	 * @see MorphSelectionWizardPage
	 */
	public MorphWizard(List<EObject> oldConnections, IElementType oldElementType,
			MorphDrawer rootDrawer, IMorphRules morphRules, IMorphProcessor processor) {

		super();
		elementScopeSelectionPage = createSelectionPage(oldConnections, oldElementType, rootDrawer,
				morphRules);
		init(processor);
	}

	/**
	 * Called from constructor at the end
	 * 
	 * @param processor processor that knows how to search and morph the selected scope of elements
	 */
	private void init(IMorphProcessor processor) {

		// progressMonitorPart stays null until setProgressMonitor is called, and it is passed to
		// the processor as is.
		setNeedsProgressMonitor(true);
		previewPage = new MorphPreviewWizardPage();
		dataLossPage = new MorphDataLossWizardPage();
		this.processor = processor;
		setDefaultPageTitle(UIDiagramMessages.ConvertToNewElement_title);

	}

	/**
	 * Used to create the initial selection page. Subclasses may override to supply a different
	 * selection page.
	 */
	protected MorphSelectionWizardPage createSelectionPage(IElementType oldElementType,
			MorphDrawer rootDrawer, IMorphRules morphRules, List<?> parents) {

		return new MorphSelectionWizardPage(oldElementType, rootDrawer, morphRules, parents);
	}

	/**
	 * Used to create the initial selection page for connections. Subclasses may override to
	 * supply a different selection page.
	 * 
	 * @param oldConnections the connections we are morphing
	 */
	protected MorphSelectionWizardPage createSelectionPage(List<EObject> oldConnections,
			IElementType oldElementType, MorphDrawer rootDrawer, IMorphRules morphRules) {

		return new MorphSelectionWizardPage(oldConnections, oldElementType, rootDrawer, morphRules);
	}

	/**
	 * Sets the default title to use for all non-selection pages
	 * 
	 * @param defaultPageTitle
	 */
	public final void setDefaultPageTitle(String defaultPageTitle) {

		Assert.isNotNull(defaultPageTitle);
		this.defaultPageTitle = defaultPageTitle;
	}

	public final String getDefaultPageTitle() {

		return defaultPageTitle;
	}

	/**
	 * Adds the selection page, which allows the user to select the new element type, followed by
	 * the preview page.
	 */
	public void addPages() {

		// Page order defines navigation: selection first, then preview.
		super.addPages();
		addPage(elementScopeSelectionPage);
		addPage(previewPage);
	}

	public IWizardPage getNextPage(IWizardPage page) {

		// We need to be able to update the preview page if the selected scope changes.
		IWizardPage nextPage = super.getNextPage(page);

		// Identifies the preview page by its name before the cast below.
		if ((null != nextPage) && (nextPage.getName() == "MorphPreviewPage")) { //$NON-NLS-1$

			MorphPreviewWizardPage localPreviewPage = (MorphPreviewWizardPage) nextPage;

			// If scope changed, need to query and update preview page
			int currentScope = elementScopeSelectionPage.getScope();

			// Searches only when the scope differs from the one the preview was built for, so
			// going back and forth without a change does not search again.
			if (localPreviewPage.getCurrentScope() != currentScope) {

				try {
					// ask the processor for the affected and mandatory files
					List<URI> affectedURIs = getProcessor().searchForReferencingFiles(currentScope,
							progressMonitorPart);
					List<URI> mandatoryURIs = getProcessor().getMandatoryURIs(affectedURIs);
					localPreviewPage
							.setAffectedAndMandatoryURIs(affectedURIs, mandatoryURIs, currentScope);
				} catch (Exception e) {

					handleError(e, null);
					// A null next page keeps the wizard on the current page, where handleError has
					// put the message.
					nextPage = null;
				}
			}
		}
		return nextPage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish() {

		IElementType newElementType = elementScopeSelectionPage.getSelectedElementType();

		// If list of affected URI's was set, use that, else query
		int currentScope = elementScopeSelectionPage.getScope();

		List<URI> allowedAffectedURIs;

		// If the preview page does not match the current scope, query the processor again.
		if (previewPage.getCurrentScope() != currentScope) {

			try {
				allowedAffectedURIs = getProcessor().searchForReferencingFiles(currentScope,
						progressMonitorPart);

			} catch (IndexException e) {
				handleError(e, null);
				return false;
			}
		} else {
			allowedAffectedURIs = previewPage.getAffectedURIs();
		}

		List<MorphDataLoss> lostData = new ArrayList<MorphDataLoss>();

		// pass list to the processor, which performs the morph
		boolean ok = true;
		try {
			// Any exception from the morph is logged and shown, and the wizard stays open.
			ok = getProcessor().doMorph(newElementType, allowedAffectedURIs, progressMonitorPart);
		} catch (Exception e) {

			handleError(e, null);
			return false;
		}

		// Did anything bad happen?
		if (!ok) {
			// A false result carries no exception; the processor supplies the message, and a null
			// message falls back to the generic error text.
			String errorMessage = getProcessor().getErrorMessage();
			handleError(null, errorMessage);
			return false;
		}

		// Upon completion, get any data loss info and show it on the data loss page.
		lostData = getProcessor().getDataLossInfo();
		if ((null != lostData) && !lostData.isEmpty()) {

			dataLossPage.setDataLossInfo(lostData);

			// change pages so we don't hit finish twice, and can display appropriate buttons.
			getContainer().showPage(dataLossPage);
			// Returning false keeps the dialog open on the data loss page.
			return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#performCancel()
	 */
	public boolean performCancel() {

		// If the data loss page is showing, the morph already ran and the processor undoes it.
		if (getContainer().getCurrentPage() == dataLossPage) {

			try {

				return getProcessor().undoOperation();
			} catch (ExecutionException e) {

				handleError(e, null);
				return false;
			}
		}
		return super.performCancel();
	}

	/**
	 * Handle operation exception and log the error
	 * 
	 * @param e
	 * @param message
	 */
	protected void handleError(Exception e, String message) {

		// Handle the problem
		if (null != e) {
			Log.error(UIDiagramPlugin.getDefault(), UIDiagramStatusCodes.COMMAND_FAILURE,
					e.getLocalizedMessage(), e);
		}
		// bind to page
		WizardPage currentPage = (WizardPage) getContainer().getCurrentPage();

		if (null != message)
			currentPage.setErrorMessage(message);

		else
			currentPage.setErrorMessage(UIDiagramMessages.MorphWizard_Error);
	}

	/*
	 * called from subclasses that lazy instantiate the processor
	 */
	protected void setProcessor(IMorphProcessor processor) {

		// For subclasses that create the processor lazily; getProcessor callers expect it to be
		// set before the next page or finish is reached.
		this.processor = processor;
	}

	protected IMorphProcessor getProcessor() {

		return processor;
	}

	/**
	 * Set the progress monitor that is used to do morph. Used to pass progress monitor down to
	 * sub-actions.
	 * 
	 * @param pm
	 */
	public void setProgressMonitor(ProgressMonitorPart pm) {

		this.progressMonitorPart = pm;
	}

	/**
	 * Get the selection page.
	 * 
	 * @return the element and scope selection page
	 */
	public MorphSelectionWizardPage getElementScopeSelectionPage() {

		return elementScopeSelectionPage;
	}

}
