package com.ibm.xtools.rmp.ui.diagram.editparts;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.View;

/**
 * 
 * Registry for (IGraphicalEditPart) implementations of shape content object editparts. The editparts are registered
 * using the EXT_PT__SHAPE_CONTENT_EDITPART extension point. The registry uses the view type together with the element
 * type id as keys; a descriptor without an element type applies to any element type of its view type. <br>
 * <br>
 * The descriptor attributes read are: id, class, viewType, elementType and override. <br>
 * <br>
 * In a descriptor located in the plugin xml for the editpart class there could be a enablement child. This node permits
 * editpart to restrict its range of applicability just to the element that satisfy this conditions expressed using a
 * core expression object.
 * 
 */
public class ShapeContentEditPartRegistry {

	private static final String ATTR__CLASS = "class"; //$NON-NLS-1$
	private static final String ELEM__ENABLEMENT = "enablement"; //$NON-NLS-1$
	private static final String ATTR__OVERRIDE = "override"; //$NON-NLS-1$
	private static final String ATTR__ID = "id"; //$NON-NLS-1$
	private static final String ATTR__VIEW_TYPE = "viewType"; //$NON-NLS-1$
	private static final String ATTR__ELEMENT_TYPE = "elementType"; //$NON-NLS-1$

	/** The name of the shape content editpart extension point. */
	private static final String EXT_PT__SHAPE_CONTENT_EDITPART = "shapeContentEditPart"; //$NON-NLS-1$

	/**
	 * Inverse index existing between viewType / ElementType pair (see RegistryKey class) and an array of
	 * EditPartClassDescriptor objects. This array contains all the descriptors present in the registry for that pair.
	 * The point is that this array is <b>ordered</b>: its elements are ordered considering the existing ID-override
	 * relation. This ordering guarantees that an editpart that override another always precede on the list the
	 * descriptor that is overrided. This is important otherwise getEditPartClass method will return the wrong
	 * descriptor on the list.
	 */
	private Map<Object, List<EditPartClassDescriptor>> registry = null;

	private static ShapeContentEditPartRegistry instance = null;

	/**
	 * Private constructor.
	 */
	private ShapeContentEditPartRegistry() {
		IConfigurationElement[] elements =
				Platform.getExtensionRegistry().getConfigurationElementsFor(UIDiagramPlugin.getDefault().getBundle()
						.getSymbolicName(), EXT_PT__SHAPE_CONTENT_EDITPART);

		// With no contributions the registry stays null, and every lookup returns null.
		if (elements.length > 0) {
			// Build the registry
			registry = new HashMap<Object, List<EditPartClassDescriptor>>();

			for (int i = 0; i < elements.length; i++) {
				EditPartClassDescriptor descriptor = new EditPartClassDescriptor(elements[i]);

				// build the registry key
				RegistryKey key = new RegistryKey(descriptor.getViewType(), descriptor.getElementTypeId());

				// retrieve the list of descriptors for that key. If the list is not present create a new empty one
				// and add it to the registry map.
				List<EditPartClassDescriptor> descriptors = registry.get(key);
				if (descriptors == null) {
					// Most keys hold a single descriptor.
					descriptors = new ArrayList<EditPartClassDescriptor>(1);
					registry.put(key, descriptors);

				}

				// Add teh current descriptor to the list concerning its position respect to the ID-override relation.
				descriptors.add(findDescriptorIndex(descriptors, descriptor), descriptor);
			}
		}
	}

	/**
	 * This method calculates on the basis of the override/id relation the right position, on the editparts descritors
	 * list, where the new descriptor has to be inserted.
	 */
	private static int findDescriptorIndex(List<EditPartClassDescriptor> descriptorsList,
			EditPartClassDescriptor descriptor) {

		String overrideID = descriptor.getOverrideID();
		String id = descriptor.getID();
		Expression expression = descriptor.getExpression();

		int index;

		// Only descriptors already in the list are compared, so the order depends on the order in
		// which the extensions are read.
		for (index = 0; index < descriptorsList.size(); index++) {
			EditPartClassDescriptor existingDescriptor = descriptorsList.get(index);

			// The new descriptor goes before the first existing one that it overrides, or that has
			// no expression while it has one. It never goes before a descriptor that overrides it.
			// If neither case is met, the loop ends at size() and the descriptor is appended.
			if (// unless this descriptor overrides the new one, since then the new one cannot be inserted before it
			!(id.equals(existingDescriptor.getOverrideID())) &&
			// the new descriptor overrides this one: insert here
				(existingDescriptor.getID().equals(overrideID) ||
				// or the new descriptor has an expression: so it restrict the validity of a element that otherwise
				// could be selected from existingDescriptor and so is enphatically must be inserted on the list before
					(expression != null && existingDescriptor.getExpression() == null)))
				break;

		}
		return index;
	}

	/**
	 * Retrieves the editPartClass from the table by the view type and element type id of the view.
	 * 
	 * @param view
	 *            the view
	 * @return a IGraphicalEditPart class that should be used in the Diagram, or null if editPartClass was not found in
	 *         registry or no descriptor accepts the view
	 */
	private Class<? extends IGraphicalEditPart> getEditPartClass(View view) {
		// get the Element's type for comparison.
		String viewType = view.getType();
		EObject element = view.getElement();

		// A view without a semantic element has no element type, so only the entry registered with
		// no element type is looked up.
		IElementType elementType =
				(element != null ? ElementTypeRegistry.getInstance().getElementType(element) : null);

		String elementTypeID = elementType != null ? elementType.getId() : null;

		if (registry != null) {
			List<EditPartClassDescriptor> descriptors = getDescriptors(viewType, elementTypeID);

			if (descriptors != null) {
				// The first descriptor that accepts the view wins, so the order of the list
				// decides which editpart is used.
				for (EditPartClassDescriptor descriptor : descriptors) {
					// If the expression (if there is one) accepts the diagram object, the corresponding editpart
					// class is returned.
					if (descriptor.accepts(view)) {
						return descriptor.getEditPartClass();
					}
				}
			}
		}
		return null;
	}

	/**
	 * @return the list of descriptors for the view type and element type id, followed by the descriptors
	 *         registered for the view type without an element type
	 */
	private List<EditPartClassDescriptor> getDescriptors(String viewType, String elementTypeId) {
		RegistryKey key = new RegistryKey(viewType, elementTypeId);
		List<EditPartClassDescriptor> descriptors = registry.get(key);

		// When elementTypeId is null, the first lookup already used the generic key, so no
		// fallback is needed. Specific descriptors always come before generic ones, so an element
		// type match wins whatever the override relation says.
		if (viewType != null && elementTypeId != null) {
			// Changing the key after the get is harmless because this key object was never stored
			// in the map.
			key.elementTypeId = null;
			List<EditPartClassDescriptor> generic = registry.get(key);
			if (descriptors == null) {
				descriptors = generic;
			} else if (generic != null) {
				// Copy before appending so the list stored in the registry is never changed by a
				// lookup.
				descriptors = new ArrayList<EditPartClassDescriptor>(descriptors);
				descriptors.addAll(generic);
			}
		}
		return descriptors;
	}

	/**
	 * Checks if the Registry can create a diagram editpart for the indicated view. This method
	 * should be used together with createDiagramEditPart.
	 * 
	 * @param view
	 *            the view
	 * @return true if it is possible to execute a call to createDiagramEditPart method passing the same view.(This
	 *         method does not create the editpart itself).
	 * 
	 */
	public boolean canCreateDiagramEditPart(View view) {
		Class<? extends IGraphicalEditPart> clazz = getEditPartClass(view);
		if (clazz != null)
			return true;
		return false;

	}

	/**
	 * Creates the diagram edit part.
	 * 
	 * @param view
	 *            the view
	 * 
	 * @return the graphical edit part, or null if it cannot be created
	 */
	public IGraphicalEditPart createDiagramEditPart(View view) {
		Class<? extends IGraphicalEditPart> clazz = getEditPartClass(view);
		if (clazz != null)
			try {
				// The class must have a public constructor taking a View. If it does not, the
				// exception is caught below, logged, and null is returned.
				Constructor<? extends IGraphicalEditPart> constructor =
						clazz.getConstructor(new Class[] {View.class});
				if (constructor == null)
					return null;
				return constructor.newInstance(new Object[] {view});

			} catch (Exception e) {
				Log.error(UIDiagramPlugin.getDefault(), UIDiagramStatusCodes.COMMAND_FAILURE,
						"ShapeContentEditPartRegistry: Cannot create editpart", e); //$NON-NLS-1$
				return null;
			}
		return null;
	}

	/**
	 * The registry key is composed by a viewType string and a elementtype string. Either of them could be null.
	 */
	private class RegistryKey {

		/** The view type. */
		String viewType;

		/** The element type id. */
		String elementTypeId;

		/**
		 * Instantiates a new registry key.
		 * 
		 * @param viewType
		 *            the view type
		 * @param semanticEClassName
		 *            the element type id
		 */
		public RegistryKey(String viewType, String semanticEClassName) {
			this.viewType = viewType;
			this.elementTypeId = semanticEClassName;
		}

		/**
		 * Overridden to make this key to be used as the key in the registry map.
		 * 
		 * @param obj
		 *            the obj
		 * 
		 * @return true, if equals
		 */
		@Override
		public boolean equals(Object obj) {

			if (obj instanceof RegistryKey) {
				RegistryKey key = (RegistryKey) obj;
				if ((viewType == key.viewType || (viewType != null && viewType.equals(key.viewType)))
						&& (elementTypeId == key.elementTypeId || (elementTypeId != null && elementTypeId
								.equals(key.elementTypeId))))
					return true;
			}
			return false;
		}

		/**
		 * Overridden to make this key to be used as the key in the registry map.
		 * 
		 * @return the int
		 */
		@Override
		public int hashCode() {
			// A null field contributes 0. This matches equals, which treats two nulls as equal;
			// for example ("a", null) hashes to "a".hashCode().
			return (viewType != null ? viewType.hashCode() : 0) ^ (elementTypeId != null ? elementTypeId.hashCode() : 0);
		}
	}

	/**
	 * This class holds the data contained in the plugin xml's descriptor for an extension of the shapeContentEditPart
	 * extension point.
	 */
	private class EditPartClassDescriptor {

		/** The config element. */
		private IConfigurationElement configElement;

		/** The editpart class. */
		private Class<? extends IGraphicalEditPart> editpartClass;

		/** The failed init class. */
		private boolean failedInitializeClass;

		/** The failed expression init. */
		private boolean failedExpressionInit;

		/** The expression. */
		private Expression expression;

		/**
		 * Instantiates a new edit part class descriptor.
		 * 
		 * @param configElement
		 *            the config element
		 */
		public EditPartClassDescriptor(IConfigurationElement configElement) {
			this.configElement = configElement;
		}

		/**
		 * Gets the edit part class.
		 * 
		 * 
		 * @return the edit part class
		 */
		public Class<? extends IGraphicalEditPart> getEditPartClass() {

			// The class is loaded from the contributing bundle on first use. A failure is
			// remembered, so it is logged once and null is returned from then on.
			if (editpartClass == null && failedInitializeClass == false) {
				try {
					String contributorName = configElement.getContributor().getName();
					String className = configElement.getAttribute(ATTR__CLASS);

					// The cast is unchecked. A class that is not an IGraphicalEditPart loads here
					// without error and fails only in createDiagramEditPart, where the exception
					// is logged and null is returned.
					editpartClass = (Class<? extends IGraphicalEditPart>) Platform.getBundle(contributorName).loadClass(className);
				} catch (Exception e) {
					Log.error(UIDiagramPlugin.getDefault(), UIDiagramStatusCodes.COMMAND_FAILURE,
							"ShapeContentEditPartRegistry: Failed to initialize editpart class", e); //$NON-NLS-1$
					failedInitializeClass = true;
					editpartClass = null;
				}
			}
			return editpartClass;
		}

		/**
		 * Gets the id.
		 * 
		 * @return the iD
		 */
		public String getID() {
			return configElement.getAttribute(ATTR__ID);
		}

		/**
		 * Gets the overrided editpart id.
		 * 
		 * @return the id
		 */
		public String getOverrideID() {
			return configElement.getAttribute(ATTR__OVERRIDE);
		}

		/**
		 * Gets the expression.
		 * 
		 * @return the expression
		 */
		public Expression getExpression() {
			if (expression == null && failedExpressionInit == false) {
				try {

					// With no enablement child, the failure flag is set so later calls skip the
					// lookup; it marks the expression as resolved, not as an error. Only the first
					// enablement child is used.
					if (configElement.getChildren(ELEM__ENABLEMENT).length > 0)
						expression =
								ExpressionConverter.getDefault().perform(
										configElement.getChildren(ELEM__ENABLEMENT)[0]);
					else
						failedExpressionInit = true;

				} catch (CoreException e) {
					Log.error(UIDiagramPlugin.getDefault(), UIDiagramStatusCodes.COMMAND_FAILURE,
							"ShapeContentEditPartRegistry: Failed to initialize expression object ", e); //$NON-NLS-1$
					failedExpressionInit = true;

					expression = null;
				}
			}
			return expression;
		}

		/**
		 * Gets the element type id.
		 * 
		 * @return the element type id
		 */
		public String getElementTypeId() {
			return configElement.getAttribute(ATTR__ELEMENT_TYPE);
		}

		/**
		 * Gets the view type.
		 * 
		 * @return the view type
		 */
		public String getViewType() {
			String type = configElement.getAttribute(ATTR__VIEW_TYPE);
			// A missing viewType is stored as "", so registry keys never have a null view type.
			return type != null ? type : ""; //$NON-NLS-1$
		}

		/**
		 * Decides if this descriptor could be used to create an editpart for the view by checking the expression.
		 * 
		 * @param view
		 *            the view to be used to verify if this descriptor could be used for it.
		 * @return true if there is no expression or the specified view passes the expression.
		 */
		public boolean accepts(View view) {
			// check the expression.
			Expression expression = getExpression();
			if (expression != null) {
				try {
					// Only TRUE accepts; FALSE and NOT_LOADED both reject. The view is the default
					// variable, and the context has no parent.
					if (expression.evaluate(new EvaluationContext(null, view)) == EvaluationResult.TRUE)
						return true;
					else
						return false;
				} catch (CoreException e) {
					// A failing expression is logged on every evaluation and the view is rejected.
					Log.error(UIDiagramPlugin.getDefault(), UIDiagramStatusCodes.COMMAND_FAILURE,
							"ShapeContentEditPartRegistry: Expression evaluation has thrown an exception", e); //$NON-NLS-1$
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Gets the single instance of ShapeContentEditPartRegistry.
	 * 
	 * 
	 * @return single instance of ShapeContentEditPartRegistry
	 */
	public static ShapeContentEditPartRegistry getInstance() {
		// The extension registry is read only once, on the first call.
		if (instance == null)
			instance = new ShapeContentEditPartRegistry();
		return instance;
	}

}
