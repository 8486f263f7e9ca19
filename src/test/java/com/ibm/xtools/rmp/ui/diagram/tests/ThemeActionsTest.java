/*
 * checks the four theme actions against one sample diagram open in a shell. Each test makes a
 * small action subclass bound to this test's page and theme info, then drives it through refresh,
 * isEnabled and run, or through the navigator calls. It then reads the notation views' colours and
 * the viewer's applied-theme preference. openDiagram stores one shape appearance and one edge
 * appearance, ties both to theme "Office" and makes it the default, so a themed shape ends with
 * fill (250, 250, 210). Steps inside dialogs are queued with Robot.later before the call that
 * opens the dialog, and closeWindows runs Robot.closeAll after each test
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.actions.AbstractAddToAppearancesAction;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyAppearanceAction;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyThemeAction;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractNavigatorApplyThemeAction;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;
import com.ibm.xtools.rmp.ui.diagram.util.RGBIntegerConverter;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ThemeActionsTest {

	/**
	 * the qualifier differs from the ones the other theme test classes use, so these tests keep
	 * their themes under their own name
	 */
	private final SampleThemeInfo themeInfo = new SampleThemeInfo("com.ibm.xtools.rmp.ui.diagram.tests.actions"); //$NON-NLS-1$

	/**
	 * every appearance, theme and default-theme call below goes through this one context, taken
	 * once from themeInfo
	 */
	private final IScopeContext context = themeInfo.getScopeContext();

	/**
	 * sample, shell, editor and page are rebuilt in openDiagram before each test, so no test sees
	 * another's diagram
	 */
	private SampleDiagram sample;

	private Shell shell;

	private DiagramEditor editor;

	private IWorkbenchPage page;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void openDiagram() throws Exception {
		// clear runs before anything is stored, so the stores that follow are the only entries
		// this setup adds; the second test adds an extra mapping to "Office" that this keeps out
		// of the later tests
		themeInfo.clear();
		// the first RGB is the fill; (250, 250, 210) is the value each themed-shape assertion
		// checks
		new ShapeAppearance("Plain", context).store(new RGB(250, 250, 210), new RGB(90, 90, 90)); //$NON-NLS-1$
		new EdgeAppearance("Thin", context).store(new RGB(7, 8, 9)); //$NON-NLS-1$
		Theme office = new Theme("Office", context); //$NON-NLS-1$
		office.addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Plain"); //$NON-NLS-1$
		office.addAppearanceName(Theme.EDGE_APPEARANCE_NAME, "Thin"); //$NON-NLS-1$
		// ApplyTheme(true) and the navigator action rely on "Office" being the default named here
		DefaultTheme.setDefaultThemeName(context, "Office"); //$NON-NLS-1$
		sample = new SampleDiagram();
		shell = new Shell(Display.getDefault());
		editor = sample.open(shell);
		// the actions take the page, not the editor, so HostPage.of binds the page to this editor
		// and shell
		page = HostPage.of(editor, shell);
	}

	@AfterEach
	void closeWindows() {
		Robot.closeAll();
	}

	/**
	 * with applyDefaultTheme true, run restyles at once with the default theme; with false it
	 * opens the theme details dialog, as the first two tests show
	 */
	private class ApplyTheme extends AbstractApplyThemeAction {

		ApplyTheme(boolean applyDefaultTheme) {
			super(page, applyDefaultTheme);
		}

		@Override
		protected IThemeInfo getThemeInfo() {
			return themeInfo;
		}
	}

	/**
	 * works on the current selection of the page's editor and opens the shape or edge appearance
	 * details, depending on what is selected
	 */
	private class ApplyAppearance extends AbstractApplyAppearanceAction {

		ApplyAppearance() {
			super(page);
		}

		@Override
		public IThemeInfo getThemeInfo() {
			return themeInfo;
		}
	}

	/**
	 * saves the look of one selected shape as a named appearance
	 */
	private class AddToAppearances extends AbstractAddToAppearancesAction {

		AddToAppearances() {
			super(page);
		}

		@Override
		public IThemeInfo getThemeInfo() {
			return themeInfo;
		}
	}

	/** the navigator's action; the user names the theme in the theme details */
	private class NavigatorApplyTheme extends AbstractNavigatorApplyThemeAction {

		@Override
		protected IThemeInfo getThemeInfo() {
			return themeInfo;
		}

		@Override
		protected TransactionalEditingDomain getEditingDomain() {
			return sample.domain;
		}

		/**
		 * assigning the inherited themeName field here lets the navigator test run without any
		 * dialog step queued
		 */
		@Override
		protected void setThemeName() {
			themeName = "Office"; //$NON-NLS-1$
		}
	}

	/**
	 * turns an RGB into the int form that the notation styles return, so assertions compare like
	 * with like; color(250, 250, 210) is the Plain fill
	 */
	private static int color(int red, int green, int blue) {
		return RGBIntegerConverter.RGBToInteger(new RGB(red, green, blue));
	}

	/**
	 * the applied theme's name is read back from the viewer's workspace preference store under the
	 * key "diagram.appliedtheme"
	 */
	private String appliedTheme() {
		return ((DiagramGraphicalViewer) editor.getDiagramGraphicalViewer()).getWorkspaceViewerPreferenceStore()
			.getString("diagram.appliedtheme"); //$NON-NLS-1$
	}

	@Test
	void applyDefaultThemeActionRestylesTheDiagram() {
		ApplyTheme action = new ApplyTheme(true);
		// refresh computes the enabled state from the current page, so it must come before
		// isEnabled
		action.refresh();
		assertTrue(action.isEnabled());
		action.run();
		// the shop shape takes the Plain fill because Plain is the shape appearance of the default
		// theme "Office"
		assertEquals(color(250, 250, 210), sample.shop.getFillColor());
		assertEquals("Office", appliedTheme()); //$NON-NLS-1$
	}

	@Test
	void applyThemeActionOpensTheThemeDetailsOfTheDiagramWhoseApplyRestylesIt() {
		// a theme naming an element type that the theme info does not know opens too
		new Theme("Office", context).addAppearanceName("other.Type", "Plain"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// a one-element array lets the queued lambda hand a value back, since a lambda can only
		// capture effectively final locals
		String[] shown = new String[1];
		Robot.later(() -> {
			// the details dialog must be parented to the test's shell
			assertSame(shell, Robot.top().getParent());
			// the first Text in the dialog shows the theme's name, which the assertion below
			// expects to be "Office"
			shown[0] = Robot.first(Text.class).getText();
			// Apply restyles the diagram while the dialog is still open; Close then ends the
			// dialog so run can return
			Robot.click(UIDiagramMessages.Apply);
			Robot.click(UIDiagramMessages.Close);
		});
		// the dialog opens inside run, which returns only after the queued Close
		new ApplyTheme(false).run();
		assertEquals("Office", shown[0]); //$NON-NLS-1$
		assertEquals(color(250, 250, 210), sample.shop.getFillColor());
		assertEquals("Office", appliedTheme()); //$NON-NLS-1$
	}

	@Test
	void applyAppearanceActionOpensTheDetailsOfTheSelectedKindAndAppliesToTheSelection() {
		ApplyAppearance action = new ApplyAppearance();
		// a shape together with a connector gives no single appearance kind, so the action stays
		// disabled
		SampleDiagram.select(editor, sample.order, sample.reference);
		action.refresh();
		assertFalse(action.isEnabled());

		// two shapes form one kind, so the action is enabled and opens the shape appearance
		// details
		SampleDiagram.select(editor, sample.order, sample.customer);
		action.refresh();
		assertTrue(action.isEnabled());
		String[] title = new String[1];
		Robot.later(() -> {
			title[0] = Robot.top().getText();
			Robot.click(UIDiagramMessages.Apply);
			Robot.click(UIDiagramMessages.Close);
		});
		action.run();
		assertEquals(UIDiagramMessages.ShapeAppearanceDetails, title[0]);
		assertEquals(color(250, 250, 210), sample.order.getFillColor());
		assertEquals(color(250, 250, 210), sample.customer.getFillColor());
		// shop was not selected and keeps its white fill, so Apply reached only the selection
		assertEquals(0xFFFFFF, sample.shop.getFillColor());

		// a lone connector opens the edge appearance details instead; only Close is clicked, so
		// nothing is applied
		SampleDiagram.select(editor, sample.reference);
		action.refresh();
		Robot.later(() -> {
			title[0] = Robot.top().getText();
			Robot.click(UIDiagramMessages.Close);
		});
		action.run();
		assertEquals(UIDiagramMessages.EdgeAppearanceDetails, title[0]);
	}

	@Test
	void addToAppearancesActionSavesTheShapesLookAndGivesItToTheShapesOfItsType() {
		AddToAppearances action = new AddToAppearances();
		// with two shapes selected the action is disabled; with the single shape below it is
		// enabled
		SampleDiagram.select(editor, sample.order, sample.customer);
		action.refresh();
		assertFalse(action.isEnabled());

		// a distinctive fill is set first so the saved appearance can be told from Plain
		sample.order.setFillColor(color(1, 2, 3));
		SampleDiagram.select(editor, sample.order);
		action.refresh();
		assertTrue(action.isEnabled());
		Robot.later(() -> {
			// the name entered becomes the appearance's key, read back below as "Orders"
			Robot.first(Text.class).setText("Orders"); //$NON-NLS-1$
			Robot.click(UIDiagramMessages.Ok);
		});
		action.run();
		// a fresh ShapeAppearance for "Orders" reads the stored fill, proving the save reached the
		// context
		assertEquals(new RGB(1, 2, 3), new ShapeAppearance("Orders", context).getFillColor()); //$NON-NLS-1$
		// the customer is a class too
		assertEquals(color(1, 2, 3), sample.customer.getFillColor());
		// shop is of another type and keeps white
		assertEquals(0xFFFFFF, sample.shop.getFillColor());
	}

	@Test
	void navigatorActionAppliesTheThemeToEveryDiagramInTheSelectedModelButEmptyOnes() {
		// the model keeps its diagrams in an annotation of its package, an empty one first
		EPackage model = (EPackage) sample.diagram.getElement();
		// the copy is never opened in an editor, so its restyling shows the action reaches closed
		// diagrams too
		Diagram copy = EcoreUtil.copy(sample.diagram);
		EAnnotation diagrams = EcoreFactory.eINSTANCE.createEAnnotation();
		// a new diagram with no children, placed first so the action meets an empty diagram before
		// the real ones
		diagrams.getContents().add(NotationFactory.eINSTANCE.create(NotationPackage.Literals.DIAGRAM));
		// adding to an EAnnotation's contents, a containment list, moves sample.diagram out of any
		// container it had
		diagrams.getContents().add(sample.diagram);
		diagrams.getContents().add(copy);
		model.getEAnnotations().add(diagrams);

		NavigatorApplyTheme action = new NavigatorApplyTheme();
		// an anonymous Action stands for the menu item; the calls below run in the order a
		// navigator menu makes them: active part, selection, run
		Action menuItem = new Action() {
			// the navigator's menu item
		};
		action.setActivePart(menuItem, null);
		// the selection is the model package itself, not a diagram
		action.selectionChanged(menuItem, new StructuredSelection(model));
		action.run(menuItem);

		assertEquals(color(250, 250, 210), sample.shop.getFillColor());
		// the copy was not open in an editor
		assertEquals(color(250, 250, 210), ((Shape) copy.getChildren().get(0)).getFillColor());
		assertEquals("Office", appliedTheme()); //$NON-NLS-1$
	}
}
