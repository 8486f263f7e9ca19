/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry (the GMF
 * runtime is not served, see README): the element types by id. It starts with the
 * notation types of GMF's diagram plug-in (note, text, geoshapes), which specialize the
 * null type; a client registers its own. A model element matches the types of its
 * class and its class's supertypes, its own class first, and the default type when no
 * other matches.
 */
package org.eclipse.gmf.runtime.emf.type.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.gmf.runtime.diagram.ui.geoshapes.type.GeoshapeType;
import org.eclipse.gmf.runtime.diagram.ui.type.DiagramNotationType;

public class ElementTypeRegistry {

	private static final ElementTypeRegistry INSTANCE = new ElementTypeRegistry();

	private static final IElementType DEFAULT = new MetamodelType("org.eclipse.gmf.runtime.emf.type.core.default", //$NON-NLS-1$
		null, "Default", EcorePackage.Literals.EOBJECT); //$NON-NLS-1$

	private final Map<String, IElementType> types = new LinkedHashMap<String, IElementType>();

	private ElementTypeRegistry() {
		register(DiagramNotationType.NOTE);
		register(DiagramNotationType.TEXT);
		register(GeoshapeType.LINE);
		for (Object shapeType : GeoshapeType.getShapeTypes()) {
			register((IElementType) shapeType);
		}
	}

	public static ElementTypeRegistry getInstance() {
		return INSTANCE;
	}

	/** @return <code>false</code> when a type of that id is registered already */
	public boolean register(IElementType type) {
		if (types.containsKey(type.getId())) {
			return false;
		}
		types.put(type.getId(), type);
		return true;
	}

	public IElementType getType(String id) {
		return types.get(id);
	}

	/** @return the type of the model element that fits it best */
	public IElementType getElementType(Object object) {
		return object instanceof EObject ? getAllTypesMatching((EObject) object, null)[0] : null;
	}

	public ISpecializationType[] getSpecializationsOf(String id) {
		List<ISpecializationType> specializations = new ArrayList<ISpecializationType>();
		for (IElementType type : types.values()) {
			if (type instanceof ISpecializationType
				&& Arrays.asList(((ISpecializationType) type).getSpecializedTypeIds()).contains(id)) {
				specializations.add((ISpecializationType) type);
			}
		}
		return specializations.toArray(new ISpecializationType[specializations.size()]);
	}

	public IElementType[] getAllTypesMatching(EObject eObject, IClientContext context) {
		List<IElementType> ownClass = new ArrayList<IElementType>();
		List<IElementType> superClasses = new ArrayList<IElementType>();
		for (IElementType type : types.values()) {
			if (type.getEClass() != null && type.getEClass().isInstance(eObject)
				&& (context == null || context.includes(type))) {
				(type.getEClass() == eObject.eClass() ? ownClass : superClasses).add(type);
			}
		}
		ownClass.addAll(superClasses);
		if (ownClass.isEmpty()) {
			ownClass.add(DEFAULT);
		}
		return ownClass.toArray(new IElementType[ownClass.size()]);
	}

	/** @return the metamodel type of exactly the class, of the context, or <code>null</code> */
	public IElementType getElementType(EClass eClass, IClientContext context) {
		for (IMetamodelType type : getMetamodelTypes(context)) {
			if (type.getEClass() == eClass) {
				return type;
			}
		}
		return null;
	}

	/** @return the metamodel types of the context: all of them without one */
	public IMetamodelType[] getMetamodelTypes(IClientContext context) {
		return ofContext(IMetamodelType.class, context).toArray(new IMetamodelType[0]);
	}

	/** @return the specialization types of the context: all of them without one */
	public ISpecializationType[] getSpecializationTypes(IClientContext context) {
		return ofContext(ISpecializationType.class, context).toArray(new ISpecializationType[0]);
	}

	private <T extends IElementType> List<T> ofContext(Class<T> kind, IClientContext context) {
		List<T> found = new ArrayList<T>();
		for (IElementType type : types.values()) {
			if (kind.isInstance(type) && (context == null || context.includes(type))) {
				found.add(kind.cast(type));
			}
		}
		return found;
	}
}
