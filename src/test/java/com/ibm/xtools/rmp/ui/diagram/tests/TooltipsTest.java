/*
 * Tests rich tooltips on a sample diagram by firing synthetic mouse and key events at real widgets
 * and inspecting the shells that appear. Each test opens a fresh diagram in a 500x400 shell, with
 * the sample's tooltip factory registered first and removed afterwards. The opened helper diffs
 * the display's shells around an action, and hover sends a move then a hover through it. The tests
 * cover automatic tooltips with their header, link and properties button, manual activation, a
 * decoration that keeps its own draw2d tooltip, and keyboard navigation through hyperlinks.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.internal.tooltips.DomainEventDispatcherWithEnhancedTooltips;
import com.ibm.xtools.rmp.ui.diagram.internal.widgets.Hyperlinks;
import com.ibm.xtools.rmp.ui.internal.tooltips.AbstractTooltipProviderFactory;
import com.ibm.xtools.rmp.ui.internal.tooltips.AbstractTooltipSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.Decoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TooltipsTest {

	private SampleDiagram sample;

	private Shell shell;

	private AbstractTooltipProviderFactory factory;

	@BeforeAll
	static void startHost() throws Exception {
		// Started once for the whole class, before any test opens a diagram.
		PluginHost.start();
	}

	@BeforeEach
	void openDiagram() {
		sample = new SampleDiagram();
		factory = SampleProviders.tooltips(sample.domain);
		// Added to the static factory list that AbstractTooltipSupport.show walks, so closeDiagram
		// must remove it or registrations would pile up across tests.
		AbstractTooltipProviderFactory.addFactory(factory);
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		shell.setSize(500, 400);
		shell.open();
	}

	@AfterEach
	void closeDiagram() {
		AbstractTooltipProviderFactory.removeFactory(factory);
		Robot.closeAll();
	}

	/** the shells that the action opens */
	private static List<Shell> opened(Runnable action) {
		List<Shell> before = Arrays.asList(Display.getDefault().getShells());
		action.run();
		List<Shell> opened = new ArrayList<>(Arrays.asList(Display.getDefault().getShells()));
		// Shells that existed before the action are dropped, leaving only new ones; a shell that
		// the action closes does not appear in the result.
		opened.removeAll(before);
		return opened;
	}

	/** moves the mouse to the point of the control and lets it rest there */
	private static List<Shell> hover(Control control, int x, int y) {
		return opened(() -> {
			// MouseMove comes first so a support hides any tooltip for a different object, then
			// MouseHover lets a support without manual activation show the one under the point.
			for (int type : new int[] {SWT.MouseMove, SWT.MouseHover}) {
				Event event = new Event();
				event.x = x;
				event.y = y;
				control.notifyListeners(type, event);
			}
		});
	}

	private DiagramEditor openWithEnhancedTooltips() {
		DiagramEditor editor = sample.open(shell);
		shell.layout();
		FigureCanvas canvas = (FigureCanvas) editor.getDiagramGraphicalViewer().getControl();
		// Replacing the canvas's event dispatcher routes the events sent by hover through the
		// enhanced tooltip handling.
		canvas.getLightweightSystem().setEventDispatcher(
			new DomainEventDispatcherWithEnhancedTooltips(editor.getEditDomain(), editor.getDiagramGraphicalViewer()));
		return editor;
	}

	@Test
	void elementUnderTheMouseShowsItsProvidersTooltipWithHeaderLinkAndPropertiesButton() {
		DiagramEditor editor = openWithEnhancedTooltips();
		Control canvas = editor.getDiagramGraphicalViewer().getControl();

		// The point 60,140 lies on the Order element, so exactly one shell opens, and its first
		// label is the element's name.
		List<Shell> opened = hover(canvas, 60, 140);
		assertEquals(1, opened.size());
		Shell tooltip = opened.get(0);
		assertEquals("Order", Widgets.all(tooltip, org.eclipse.swt.widgets.Label.class).get(0).getText()); //$NON-NLS-1$
		assertEquals("Show Properties", Widgets.all(tooltip, ToolBar.class).get(0).getItem(0).getToolTipText()); //$NON-NLS-1$
		Link link = Widgets.all(tooltip, Link.class).get(0);
		assertTrue(link.getText().contains(">shop</a>")); //$NON-NLS-1$

		// following the link shows the container's tooltip on its own
		Event follow = new Event();
		// The selection event's text carries the container's URI, which the link resolves to open
		// the shop tooltip in a new shell.
		follow.text = EcoreUtil.getURI(sample.diagram.getElement()).toString();
		List<Shell> linked = opened(() -> link.notifyListeners(SWT.Selection, follow));
		assertEquals("shop", Widgets.all(linked.get(0), org.eclipse.swt.widgets.Label.class).get(0).getText()); //$NON-NLS-1$

		// the mouse on another element closes the tooltip; the diagram has none
		hover(canvas, 330, 140);
		// Moving to an object other than the current input takes the MouseMove branch, which hides
		// and disposes the first tooltip.
		assertTrue(tooltip.isDisposed());
		assertTrue(hover(canvas, 450, 350).isEmpty());
	}

	@Test
	void manualActivationShowsTheTooltipOnlyWhenAsked() {
		DiagramEditor editor = sample.open(shell);
		Control canvas = editor.getDiagramGraphicalViewer().getControl();
		// canCreateTooltip always answers true and the focus-key hooks do nothing, so only the
		// manual flag decides whether hovering shows anything.
		AbstractTooltipSupport support = new AbstractTooltipSupport(canvas, SWT.NONE, true) {

			protected Object extractInputObject(Event event) {
				return editor.getDiagramGraphicalViewer().findObjectAt(new Point(event.x, event.y));
			}

			protected boolean canCreateTooltip(Event event) {
				return true;
			}

			protected void hookFocusKey(Runnable runnable) {
			}

			protected void unhookFocusKey() {
			}
		};

		// With manual activation the MouseHover branch skips show, so nothing opens until show is
		// called with the same point.
		assertTrue(hover(canvas, 60, 140).isEmpty());
		Event at = new Event();
		at.x = 60;
		at.y = 140;
		List<Shell> opened = opened(() -> support.show(at));
		assertEquals("Order", Widgets.all(opened.get(0), org.eclipse.swt.widgets.Label.class).get(0).getText()); //$NON-NLS-1$
	}

	@Test
	void decorationKeepsItsOwnTooltip() {
		DiagramEditor editor = openWithEnhancedTooltips();
		Decoration decoration = new Decoration(null);
		decoration.setBounds(new Rectangle(300, 300, 16, 16));
		decoration.setToolTip(new Label("Order has no key")); //$NON-NLS-1$
		((GraphicalEditPart) editor.getDiagramGraphicalViewer().getRootEditPart()).getFigure().add(decoration);

		// The point falls inside the decoration's 16x16 bounds at 300,300, and the shell shows the
		// decoration's own Label figure instead of a provider tooltip, hence no Link.
		List<Shell> opened = hover(editor.getDiagramGraphicalViewer().getControl(), 305, 305);
		assertEquals(decoration.getToolTip(),
			Widgets.all(opened.get(0), FigureCanvas.class).get(0).getContents());
		assertTrue(Widgets.all(opened.get(0), Link.class).isEmpty());
	}

	@Test
	void hyperlinkNavigatesToTheElementsViews() {
		DiagramEditor editor = sample.open(shell);
		Hyperlinks links = new Hyperlinks(shell, SWT.NONE, null);
		links.addEObjectHyperlink(sample.customer.getElement(), editor.getDiagramGraphicalViewer());
		links.addEObjectHyperlink(sample.order.getElement(), editor.getDiagramGraphicalViewer());

		// Index 1 because the hyperlinks were added in order, customer first and then order.
		Hyperlink order = Widgets.all(links, Hyperlink.class).get(1);
		assertEquals("Order", order.getText()); //$NON-NLS-1$
		Event enter = new Event();
		enter.character = SWT.CR;
		// Enter on the hyperlink should select Order's edit part, looked up through the viewer's
		// edit part registry.
		order.notifyListeners(SWT.KeyDown, enter);
		assertEquals(List.of(editor.getDiagramGraphicalViewer().getEditPartRegistry().get(sample.order)),
			editor.getDiagramGraphicalViewer().getSelectedEditParts());
	}
}
