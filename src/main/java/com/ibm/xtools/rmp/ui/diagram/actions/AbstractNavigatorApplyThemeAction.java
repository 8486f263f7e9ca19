package com.ibm.xtools.rmp.ui.diagram.actions;

import com.ibm.xtools.rmp.ui.diagram.dialogs.ThemeDetailsDialog;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.ui.action.AbstractModelActionDelegate;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.PlatformUI;

/**
 * Action definition for applying a theme in the Navigator
 *
 */
public abstract class AbstractNavigatorApplyThemeAction 
		extends AbstractModelActionDelegate implements IObjectActionDelegate {
	
	/** 
	 * Cached diagrams visited during invocation, for any nested elements 
	 */
	private List<Diagram> visitedDiagrams;
	
	/** 
	 * List for ICommand results 
	 */
	private List<ICommand> commands;
	
	/** 
	 * The new theme name
	 */
	protected String themeName;

	/**
	 * Performs the actual work of the action.
	 * 
	 * @param progressMonitor
	 *            A progress monitor that can be used while performing the work.
	 */
	@Override
	protected void doRun(final IProgressMonitor progressMonitor) {
		if (getStructuredSelection() != null) {
			
			// Get user input from dialog
			setThemeName();
			
			if (themeName != null) {
				BusyIndicator.showWhile(null, new Runnable() {
					public void run() {
						getAndExecuteCommands(progressMonitor);
					}
				});
			}		
		}
	}
	
	/**
	 * Gets and executes the commands
	 * 
	 * @param progressMonitor the progress monitor
	 */
	protected void getAndExecuteCommands(IProgressMonitor progressMonitor) {
		
		commands = new ArrayList<ICommand>();
		visitedDiagrams = new ArrayList<Diagram>();
		
		// Check each model element for Diagrams
		Iterator<Object> iter = getStructuredSelection().iterator();		
		while (iter.hasNext())	{
			Object selectedElement = iter.next();
			
			// Search
			searchAndUpdateDiagrams(selectedElement);
		}
		
		visitedDiagrams.clear();
		visitedDiagrams = null;
		
		// Create theme commands & execute
		CompositeCommand compositeCommand = new CompositeCommand("", commands); //$NON-NLS-1$
		execute(compositeCommand, progressMonitor, getWorkbenchPart());
	}

	/**
	 * Searches for diagrams and gets ApplyThemeCommand
	 * 
	 * @param selectedElement the selected element
	 */
	protected void searchAndUpdateDiagrams(Object selectedElement) {			
		if (selectedElement instanceof Diagram) {
			Diagram diagram = (Diagram)selectedElement;
			
			if (!visitedDiagrams.contains(diagram)) {
				visitedDiagrams.add(diagram);			
				
				if (!diagram.getChildren().isEmpty()) {
					commands.add(getApplyThemeCommand(diagram));
				}					
			}
			
		} else if (selectedElement instanceof EObject){
			// search all nested elements
			Iterator eobjects = ((EObject)selectedElement).eContents().iterator();
			while (eobjects.hasNext()) {
				Object object = eobjects.next();
				searchAndUpdateDiagrams(object);	
			}										 	
		}
	}
	
	
	/**
	 * Returns the ApplyThemeCommand from the diagram
	 * 
	 * @return the apply theme command
	 */
	protected ICommand getApplyThemeCommand(Diagram diagram) {	
		return new ApplyThemeCommand(getEditingDomain(), diagram, getThemeInfo(), themeName);
	}

	
	/**
	 * Displays the 'details' dialog for the theme name, and retrieves user input
	 */
	protected void setThemeName() {
		
		ThemeDetailsDialog dialog = new ThemeDetailsDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
				getThemeInfo());

		if (dialog.open(null, null) == SWT.OK) {
			themeName = dialog.getName();
		} else {
			themeName = null;
		}		
	}

	public String getLabel() {
		return UIDiagramMessages.ApplyTheme_CommandText_Navigator;
	}

	@Override
	public void selectionChanged(IAction act, ISelection sel) {
		super.selectionChanged(act, sel);
		setImageDescriptor();
	}
	
	/**
	 * Sets the theme elcl16/themes.gif image 
	 */
	protected void setImageDescriptor() {
		if (getAction().getImageDescriptor() == null) {
			getAction().setImageDescriptor(UIDiagramPluginImages.getDescriptor("icons/elcl16/themes.gif")); //$NON-NLS-1$
		}		
	}

	/**
	 * Returns the specific model theme info, e.g. UML
	 * 
	 * @return the IThemeInfo
	 */
	abstract protected IThemeInfo getThemeInfo();

}
