/*
 * Supplies a localization provider for diagram layer names. The provider reports interest only in
 * the Layer class and in the property name held in LAYERS_PROPERTY. externalize turns one layer
 * into a single key/value entry: the key is the layer's URI fragment, the hint is built from the
 * diagram and layer names, and the value is the layer name. localize writes a translated string
 * back as the layer name. The provider keeps no state between calls.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.providers;

import com.ibm.xtools.common.ui.wizards.internal.localization.Il10nPropertyProvider;
import com.ibm.xtools.common.ui.wizards.internal.localization.l10nKey;
import com.ibm.xtools.common.ui.wizards.internal.localization.l10nProviderFactoryStub;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.DiagramLayerStyle;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.notation.Diagram;

/**
 * l10nProviderFactory for Layers
 */
public class Layersl10nProviderFactory
	extends l10nProviderFactoryStub
{
	/**
	 * Provider of Layers l10n service
	 * <p>
	 */
	private static class Layersl10nProvider
		implements Il10nPropertyProvider
	{

		/**
		 * @see com.ibm.xtools.common.ui.wizards.internal.localization.Il10nPropertyProvider
		 * #cleanUp()
		 */
		public void cleanUp ()
		{
			// currently not being used
		}

		/**
		 * @see com.ibm.xtools.common.ui.wizards.internal.localization.Il10nPropertyProvider
		 * #externalize(EObject)
		 */
		public Map<l10nKey, String> externalize (EObject eObject)
		{
			// Input that is not a Layer yields null, not an empty map, and so does every later
			// failed check.
			if (!(eObject instanceof Layer))
			{
				return null;
			}
			final Layer oLayer = (Layer) eObject;
			final Resource res = oLayer.eResource();
			if (res == null)
			{
				return null;
			}
			// The URI fragment identifies the layer inside its resource, so a detached layer or
			// one with a blank fragment cannot be keyed.
			final String layerKeyId = res.getURIFragment(oLayer);
			if (layerKeyId == null || "".equals(layerKeyId.trim())) //$NON-NLS-1$
			{
				return null;
			}
			// the layer is held by the diagram's layer style
			final EObject style = eObject.eContainer();
			// A layer is expected two containers below a Diagram, layer to layer style to diagram;
			// any other nesting is skipped.
			final EObject parent = style == null ? null : style.eContainer();
			if (!(parent instanceof Diagram))
			{
				return null;
			}
			final Diagram diagram = (Diagram) parent;
			final DiagramLayerStyle diagramStyle = (DiagramLayerStyle) diagram
				.getStyle(RMPNotationPackage.eINSTANCE.getDiagramLayerStyle());

			if (diagramStyle == null)
			{
				return null;
			}
			final EList<? extends Layer> layers = diagramStyle.getLayers();

			// Only the presence of some layers is checked here; whether this layer is in the list
			// is not tested.
			if (layers == null || layers.isEmpty())
			{
				return null;
			}
			final Map<l10nKey, String> resultMap = new HashMap<l10nKey, String>(1);
			final StringBuffer transHint = new StringBuffer();
			// The separator is appended twice, so diagram "Main" with layer "Core" gives the hint
			// "Main__Core"; a null name is appended as the text "null".
			transHint.append(diagram.getName()).append("_") //$NON-NLS-1$
				.append("_").append(oLayer.getName()); //$NON-NLS-1$

			final l10nKey layerKey = new l10nKey(layerKeyId, LAYERS_PROPERTY, transHint
				.toString(), false);

			// The untranslated layer name is the value stored under the key.
			resultMap.put(layerKey, oLayer.getName());
			return resultMap;
		}

		/**
		 * @see com.ibm.xtools.common.ui.wizards.internal.localization.Il10nPropertyProvider
		 * #getClassesInterestedIn()
		 */
		public Collection<EClass> getClassesInterestedIn ()
		{
			// Limits the provider to Layer objects.
			return Collections.singleton(RMPNotationPackage.eINSTANCE.getLayer());
		}

		/**
		 * @see com.ibm.xtools.common.ui.wizards.internal.localization.Il10nPropertyProvider
		 * #getEditingDomain(IResource)
		 */
		public TransactionalEditingDomain getEditingDomain (IResource file)
		{
			return null;
		}

		/**
		 * @see com.ibm.xtools.common.ui.wizards.internal.localization.Il10nPropertyProvider
		 * #isInterestedInProperty(String)
		 */
		public boolean isInterestedInProperty (String propertyName)
		{
			// Null or very short names are rejected first; only an exact match on "rmp.layers"
			// returns true.
			if (propertyName == null || propertyName.length() < 6)
			{
				return false;
			}
			if (LAYERS_PROPERTY.equals(propertyName))
			{
				return true;
			}
			return false;
		}

		/**
		 * @see com.ibm.xtools.common.ui.wizards.internal.localization.Il10nPropertyProvider
		 * #localize(EObject, l10nKey, String)
		 */
		public boolean localize (
				EObject element,
				l10nKey key,
				String translatedValue)
		{
			if (!(element instanceof Layer))
			{
				return false;
			}
			final Layer oLayer = (Layer) element;
			// The key is not consulted; any Layer is renamed and true returned, even when
			// translatedValue is null.
			oLayer.setName(translatedValue);
			return true;
		}

		/**
		 * @see com.ibm.xtools.common.ui.wizards.internal.localization.Il10nPropertyProvider
		 * #prepare(boolean)
		 */
		public void prepare (boolean externalize)
		{
			// nothing to do
		}

	}

	/**
	 * Shared by key creation in externalize and by the check in isInterestedInProperty.
	 */
	private static final String LAYERS_PROPERTY = "rmp.layers"; //$NON-NLS-1$

	public Layersl10nProviderFactory()
	{
		super();
	}

	/**
	 * @see com.ibm.xtools.common.ui.wizards.internal.localization.l10nProviderFactoryStub
	 * #getModelFileExtensions()
	 */
	public String[] getModelFileExtensions ()
	{
		// Returns null rather than an empty array.
		return null; // no extensions
	}

	/**
	 * @see com.ibm.xtools.common.ui.wizards.internal.localization.l10nProviderFactoryStub
	 * #createPropertyProvider()
	 */
	public Il10nPropertyProvider createPropertyProvider ()
	{
		// A new provider is built on each call; it holds no fields, so instances are
		// interchangeable.
		return new Layersl10nProvider();
	}

}
