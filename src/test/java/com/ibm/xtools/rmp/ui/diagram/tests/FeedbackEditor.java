/*
 * Builds a test diagram editor whose edit parts carry this plug-in's overlay-highlight and
 * message-feedback policies. The static block loads the feedback defaults into an instance-scoped
 * store and registers that store under the hint that getPreferencesHint returns. open first adds a
 * label node under the sample's connector, then initializes the editor and builds its controls.
 * configureGraphicalViewer wraps the viewer's own factory: views typed with the sample's name go
 * to that factory, and all other views go to createEditPart, which picks a part by the kind of
 * view.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import com.ibm.xtools.rmp.ui.diagram.editparts.AnnealingLabelEditPart;
import com.ibm.xtools.rmp.ui.diagram.editparts.ConnectionNodeEditPart;
import com.ibm.xtools.rmp.ui.diagram.editparts.DiagramEditPart;
import com.ibm.xtools.rmp.ui.diagram.editpolicies.DiagramPopupBarEditPolicyWithAnimation;
import com.ibm.xtools.rmp.ui.diagram.editpolicies.MessageFeedbackConnectionEndpointEditPolicy;
import com.ibm.xtools.rmp.ui.diagram.editpolicies.OverlayHighlightConnectorSelectionEditPolicy;
import com.ibm.xtools.rmp.ui.diagram.editpolicies.OverlayHighlightCreationEditPolicy;
import com.ibm.xtools.rmp.ui.diagram.editpolicies.OverlayHighlightGraphicalNodeEditPolicy;
import com.ibm.xtools.rmp.ui.diagram.editpolicies.OverlayHighlightLabelSelectionEditPolicy;
import com.ibm.xtools.rmp.ui.diagram.editpolicies.OverlayHighlightNonResizableEditPolicy;
import com.ibm.xtools.rmp.ui.diagram.editpolicies.OverlayHighlightResizableEditPolicy;
import com.ibm.xtools.rmp.ui.diagram.editpolicies.OverlayHighlightTreeGraphicalNodeEditPolicy;
import com.ibm.xtools.rmp.ui.diagram.editpolicies.PopupBarEditPolicyWithAnimation;
import com.ibm.xtools.rmp.ui.diagram.preferences.MessageFeedbackPreferencePage;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.common.core.command.UnexecutableCommand;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditorInput;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.MetamodelType;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The calling diagram plug-in's editor, as such a plug-in makes it: the parts of its
 * viewer carry this plug-in's feedback policies, the diagram's preferences are the
 * calling plug-in's store with the connector feedback defaults, and its own rule has a
 * note refuse connectors (saying why) and shapes inside it (without a reason). A package
 * draws its connectors as a tree, and a connector and its label are this plug-in's, which
 * its label layout places.
 */
public class FeedbackEditor extends DiagramEditor {

	/**
	 * Plug-in id that scopes the preference store, names the hint and tags the refusal status.
	 */
	static final String PLUGIN = "com.ibm.xtools.rmp.ui.diagram.example"; //$NON-NLS-1$

	/**
	 * The one element type offered by both the diagram's popup bar and each shape's popup bar.
	 */
	static final IElementType CLASS = new MetamodelType("Class", null, "Class", EcorePackage.Literals.ECLASS); //$NON-NLS-1$ //$NON-NLS-2$

	static final IElementType REFERENCE = new MetamodelType("Reference", null, "Reference", //$NON-NLS-1$ //$NON-NLS-2$
		EcorePackage.Literals.EREFERENCE);

	/**
	 * Message of the error status a note's rule returns when a connector end or a reconnection
	 * targets it.
	 */
	static final String REFUSAL = "A note takes no connectors"; //$NON-NLS-1$

	/** the calling plug-in's preferences, which its diagrams' hint names */
	static final IPreferenceStore STORE = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN);

	private static final PreferencesHint HINT = new PreferencesHint(PLUGIN);

	static {
		// Defaults are set before the store is registered, so any diagram that reads through the
		// hint already sees them.
		MessageFeedbackPreferencePage.initDefaults(STORE);
		PreferencesHint.registerPreferenceStore(HINT, STORE);
	}

	/** opens the editor on the sample's diagram, whose connector gets a label */
	static <E extends FeedbackEditor> E open(E editor, SampleDiagram sample, Composite parent) {
		// The label is added before init, so the label view is already in the diagram when the
		// editor's parts are made from its input.
		labelConnector(sample);
		editor.init(null, new DiagramEditorInput(sample.diagram));
		editor.createPartControl(parent);
		return editor;
	}

	/** gives the sample's connector a label */
	static void labelConnector(SampleDiagram sample) {
		Node label = (Node) NotationFactory.eINSTANCE.create(NotationPackage.Literals.NODE);
		Bounds offset = NotationFactory.eINSTANCE.createBounds();
		// Only the y offset is set, to -18; x keeps the value that createBounds gives it.
		offset.setY(-18);
		label.setLayoutConstraint(offset);
		// Putting the label under the edge makes the edge its eContainer, which is the test
		// createEditPart uses to give it a label part.
		sample.reference.getChildren().add(label);
	}

	@Override
	protected PreferencesHint getPreferencesHint() {
		return HINT;
	}

	/** its parts carry the feedback policies; name views keep the viewer's own parts */
	@Override
	protected void configureGraphicalViewer() {
		// super runs first so the viewer already has the factory that is captured on the next
		// line.
		super.configureGraphicalViewer();
		EditPartFactory views = getDiagramGraphicalViewer().getEditPartFactory();
		// The captured factory is kept for name views; the lambda casts every model to View, so a
		// model that is not a View fails with a ClassCastException.
		getDiagramGraphicalViewer().setEditPartFactory((context, model) -> SampleDiagram.NAME.equals(((View) model).getType())
			? views.createEditPart(context, model) : createEditPart((View) model));
	}

	/**
	 * Checks run in order: diagram, then edge, then any view held by an edge (a connector label),
	 * and every remaining view becomes a shape.
	 */
	private static EditPart createEditPart(View view) {
		if (view instanceof Diagram) {
			return new DiagramEditPart(view) {

				@Override
				protected void createEditPolicies() {
					super.createEditPolicies();
					installEditPolicy(EditPolicyRoles.CREATION_ROLE, new OverlayHighlightCreationEditPolicy());
					installEditPolicy(EditPolicyRoles.POPUPBAR_ROLE, new DiagramPopupBarEditPolicyWithAnimation() {

						@Override
						protected void populatePopupBars() {
							addPopupBarDescriptor(CLASS, null);
						}
					});
				}
			};
		}
		if (view instanceof Edge) {
			return new ConnectionNodeEditPart(view) {

				@Override
				protected void createEditPolicies() {
					super.createEditPolicies();
					installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new MessageFeedbackConnectionEndpointEditPolicy());
					installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new OverlayHighlightConnectorSelectionEditPolicy());
				}
			};
		}
		if (view.eContainer() instanceof Edge) {
			return new AnnealingLabelEditPart(view) {

				@Override
				protected void createEditPolicies() {
					super.createEditPolicies();
					installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new OverlayHighlightLabelSelectionEditPolicy());
				}
			};
		}
		// Both flags are computed once, outside the anonymous part, so its createEditPolicies can
		// read them as effectively final locals.
		final boolean note = "Note".equals(view.getType()); //$NON-NLS-1$
		final boolean tree = view.getElement() instanceof EPackage;
		return new ShapeNodeEditPart(view) {

			@Override
			protected void createEditPolicies() {
				super.createEditPolicies();
				// Notes get the non-resizable drag policy; every other shape can be resized.
				installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, note ? new OverlayHighlightNonResizableEditPolicy()
					: new OverlayHighlightResizableEditPolicy());
				// Shapes whose element is an EPackage use the tree node policy, so their
				// connectors are drawn as a tree.
				installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, tree ? new OverlayHighlightTreeGraphicalNodeEditPolicy()
					: new OverlayHighlightGraphicalNodeEditPolicy());
				installEditPolicy(EditPolicyRoles.CREATION_ROLE, new OverlayHighlightCreationEditPolicy());
				installEditPolicy(EditPolicyRoles.POPUPBAR_ROLE, new PopupBarEditPolicyWithAnimation() {

					@Override
					protected void populatePopupBars() {
						addPopupBarDescriptor(CLASS, null);
					}
				});
				if (note) {
					// The rule sits under its own role key, so it is added next to the standard
					// policies and replaces none of them.
					installEditPolicy("NoteRule", new AbstractEditPolicy() { //$NON-NLS-1$

						@Override
						public Command getCommand(Request request) {
							// Ending a new connector on the note, or moving either end of an
							// existing one onto it, is refused with an error status carrying
							// REFUSAL, so the reason can be shown.
							if (REQ_CONNECTION_END.equals(request.getType()) || REQ_RECONNECT_SOURCE.equals(request.getType())
								|| REQ_RECONNECT_TARGET.equals(request.getType())) {
								return new ICommandProxy(new UnexecutableCommand(new Status(IStatus.ERROR, PLUGIN, REFUSAL)));
							}
							// Creating a shape inside a note gets the plain unexecutable command,
							// which gives no reason; for every other request the rule returns null
							// and adds no command.
							return REQ_CREATE.equals(request.getType()) ? new ICommandProxy(UnexecutableCommand.INSTANCE) : null;
						}
					});
				}
			}
		};
	}
}
