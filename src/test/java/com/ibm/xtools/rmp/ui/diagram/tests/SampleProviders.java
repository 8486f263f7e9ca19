package com.ibm.xtools.rmp.ui.diagram.tests;

import com.ibm.xtools.rmp.ui.diagram.internal.decorators.ProblemMarkerDecorator;
import com.ibm.xtools.rmp.ui.diagram.internal.tooltips.AbstractTooltipDiagramProviderFactory;
import com.ibm.xtools.rmp.ui.diagram.internal.tooltips.AbstractTooltipHeader;
import com.ibm.xtools.rmp.ui.internal.tooltips.AbstractTooltipProviderFactory;
import com.ibm.xtools.rmp.ui.internal.tooltips.ITooltipHeader;
import com.ibm.xtools.rmp.ui.internal.tooltips.ITooltipProvider;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecorator;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorProvider;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * What a calling diagram plug-in hands to the host for the plug-in's tooltips and problem
 * decorations: its tooltip factory and its problem decorator provider.
 */
final class SampleProviders {

	private SampleProviders() {
	}

	/**
	 * the calling plug-in's tooltips of named elements: the element's name under a header
	 * that links to its container
	 */
	static AbstractTooltipProviderFactory tooltips(TransactionalEditingDomain domain) {
		return new AbstractTooltipDiagramProviderFactory() {

			@Override
			public boolean supportsElement(Object element) {
				// createTooltipProvider casts without checking, so it relies on this test
				return element instanceof ENamedElement;
			}

			@Override
			public ITooltipProvider createTooltipProvider(Object element) {
				ENamedElement named = (ENamedElement) element;
				return new ITooltipProvider() {

					public ITooltipHeader getHeader() {
						return new AbstractTooltipHeader() {

							protected IStructuredSelection getSelectionForPropertiesDialog() {
								return new StructuredSelection(named);
							}

							protected EObject getElement() {
								return named;
							}

							protected TransactionalEditingDomain getEditingDomain() {
								return domain;
							}

							protected String getLinkText() {
								EObject container = named.eContainer();
								// no container gives empty link text; otherwise a link to the
								// container's EMF URI named after it, so Order's tooltip links to
								// "shop"
								return container == null ? "" : "<a href=\"" + EcoreUtil.getURI(container) + "\">" //$NON-NLS-1$ //$NON-NLS-2$
									+ ((ENamedElement) container).getName() + "</a>"; //$NON-NLS-1$
							}
						};
					}

					public void createContents(Composite parent) {
						// a null name shows as an empty label
						new org.eclipse.swt.widgets.Label(parent, SWT.NONE).setText(named.getName() == null ? "" : named.getName()); //$NON-NLS-1$
					}
				};
			}
		};
	}

	/**
	 * the calling plug-in's problem decorators, with images of its own where no workbench
	 * runs, installed on every target and kept in the list
	 */
	static IDecoratorProvider problemDecorators(List<IDecorator> installed) {
		return target -> {
			IDecorator decorator = new ProblemMarkerDecorator(target) {

				@Override
				protected Image getDecorationImage(int severity) {
					// errors get the error image; every other severity gets the warning image
					return JFaceResources.getImage(severity == IMarker.SEVERITY_ERROR ? Dialog.DLG_IMG_MESSAGE_ERROR
						: Dialog.DLG_IMG_MESSAGE_WARNING);
				}
			};
			// kept before it is installed, so the test can reach every decorator made
			installed.add(decorator);
			target.installDecorator("problems", decorator); //$NON-NLS-1$
		};
	}
}
