/*
 * Gives the theme support three metamodel element types built over Ecore's EClass, EPackage and
 * EReference, and keeps themes in preferences under an instance-scope node named by the
 * constructor's argument. getScopeContext wraps that node so each qualifier asked for becomes a
 * child of it, and clear removes the whole node, so infos with different scope names do not share
 * stored themes. The element types are created and added to the global registry once, when the
 * class initializes, and the client context includes exactly those three instances.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import com.ibm.xtools.rmp.ui.diagram.themes.AbstractThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.ElementTypeDataForTheme;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IClientContext;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.MetamodelType;
import org.eclipse.gmf.runtime.notation.Shape;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The theme info a calling diagram plug-in hands in: its themes live in a node of the
 * instance scope, and its element types are classes, packages and references (Ecore's
 * own classes serve as its model).
 */
public class SampleThemeInfo extends AbstractThemeInfo {

	/**
	 * Building these constants registers them as a side effect, so loading the class is enough for
	 * the registry to know all three types.
	 */
	public static final IElementType CLASS = type("sample.class", "Class", EcorePackage.Literals.ECLASS); //$NON-NLS-1$ //$NON-NLS-2$

	public static final IElementType PACKAGE = type("sample.package", "Package", EcorePackage.Literals.EPACKAGE); //$NON-NLS-1$ //$NON-NLS-2$

	public static final IElementType REFERENCE = type("sample.reference", "Reference", EcorePackage.Literals.EREFERENCE); //$NON-NLS-1$ //$NON-NLS-2$

	private static final IClientContext CONTEXT = new IClientContext() {

		public String getId() {
			return "sample.context"; //$NON-NLS-1$
		}

		public boolean includes(IElementType type) {
			// Identity comparison, so another element type over the same EClass is not part of
			// this context.
			return type == CLASS || type == PACKAGE || type == REFERENCE;
		}
	};

	private final String scopeName;

	/**
	 * @param scopeName the instance-scope qualifier the themes are kept under
	 */
	public SampleThemeInfo(String scopeName) {
		this.scopeName = scopeName;
	}

	private static IElementType type(String id, String name, EClass eClass) {
		// The null argument is the icon URL, so these types carry no icon.
		IElementType type = new MetamodelType(id, null, name, eClass);
		ElementTypeRegistry.getInstance().register(type);
		return type;
	}

	/** removes every theme and appearance kept so far */
	public void clear() throws BackingStoreException {
		// Removing the node drops every qualifier child that getScopeContext handed out as well.
		InstanceScope.INSTANCE.getNode(scopeName).removeNode();
	}

	public IScopeContext getScopeContext() {
		return new IScopeContext() {

			public IPath getLocation() {
				// The scope has no file location of its own; storage is left to the instance scope
				// it wraps.
				return null;
			}

			public String getName() {
				return scopeName;
			}

			public IEclipsePreferences getNode(String qualifier) {
				// node creates the qualifier child where missing, so any qualifier is accepted;
				// the cast holds because instance-scope nodes are Eclipse preference nodes.
				return (IEclipsePreferences) InstanceScope.INSTANCE.getNode(scopeName).node(qualifier);
			}
		};
	}

	public Map<String, ElementTypeDataForTheme> getElementTypes() {
		Map<String, ElementTypeDataForTheme> types = new LinkedHashMap<String, ElementTypeDataForTheme>();
		// The linked map keeps the order class, package, reference for whoever lists the types;
		// only the reference entry is built with the extra false argument.
		for (IElementType type : new IElementType[] {CLASS, PACKAGE}) {
			types.put(type.getId(), new ElementTypeDataForTheme(type.getDisplayName(), "Sample")); //$NON-NLS-1$
		}
		types.put(REFERENCE.getId(), new ElementTypeDataForTheme(REFERENCE.getDisplayName(), "Sample", false)); //$NON-NLS-1$
		return types;
	}

	public IClientContext getElementTypeClientContext() {
		return CONTEXT;
	}

	public Class<?> getShapeClass() {
		return Shape.class;
	}

	public boolean shouldShowInThemesTable(String elementName, String elementKind, DiagramEditPart diagramDep) {
		// Every element is listed, whatever its name, kind or diagram.
		return true;
	}

	public String getDiagramTypeName(DiagramEditPart diagramDep) {
		// The same type name is given for any diagram edit part, including null.
		return "sample"; //$NON-NLS-1$
	}
}
