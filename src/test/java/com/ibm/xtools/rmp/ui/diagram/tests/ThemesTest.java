/*
 * Tests the diagram theme preferences: shape and edge appearances, themes that map element type
 * ids to appearance names, the default theme, the predefined catalogue and preview images. Every
 * test writes through the appearance and theme classes. It then reads back either through fresh
 * instances built on the same context, or straight from the preference nodes through stored(), so
 * both the getters and what is persisted are checked. The plugin host starts once before all
 * tests, and themeInfo.clear() runs before each one.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.PredefinedAppearances;
import com.ibm.xtools.rmp.ui.diagram.themes.PredefinedThemes;
import com.ibm.xtools.rmp.ui.diagram.themes.SampleImage;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;

import java.util.Arrays;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;
import org.eclipse.gmf.runtime.notation.ArrowType;
import org.eclipse.gmf.runtime.notation.JumpLinkStatus;
import org.eclipse.gmf.runtime.notation.JumpLinkType;
import org.eclipse.gmf.runtime.notation.LineType;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Routing;
import org.eclipse.gmf.runtime.notation.Smoothness;
import org.eclipse.gmf.runtime.notation.TextAlignment;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.osgi.service.prefs.Preferences;

class ThemesTest {

	/**
	 * Preference node name passed to themeInfo; stored() opens the instance-scope node of the same
	 * name, so its key checks assume the context's appearances are written under it.
	 */
	private static final String SCOPE = "com.ibm.xtools.rmp.ui.diagram.tests.themes"; //$NON-NLS-1$

	private final SampleThemeInfo themeInfo = new SampleThemeInfo(SCOPE);

	/**
	 * Field initializers run in textual order, so themeInfo must be declared above this line or it
	 * would still be null here.
	 */
	private final IScopeContext context = themeInfo.getScopeContext();

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void clearThemes() throws Exception {
		themeInfo.clear();
	}

	/**
	 * Gives the node holding one appearance's keys, for example stored("ShapeApps", "Loud") for
	 * the shape appearance Loud.
	 */
	private static Preferences stored(String container, String name) {
		return InstanceScope.INSTANCE.getNode(SCOPE).node(container).node(name);
	}

	@Test
	void shapeAppearanceIsStoredReadBackAndKeepsOnlyValuesOffTheDefaults() throws Exception {
		ShapeAppearance appearance = new ShapeAppearance("Loud", context); //$NON-NLS-1$
		// Each of the thirteen values passed here is off the defaults, so thirteen keys are
		// expected in the node afterwards.
		appearance.store("Courier", 12, true, true, new RGB(1, 2, 3), TextAlignment.CENTER_LITERAL.getName(), //$NON-NLS-1$
			new RGB(200, 0, 0), new GradientData(0x0000FF, 0x00FF00, 1), 40, new RGB(0, 0, 255), 3,
			LineType.DASH_LITERAL.getName(), 8);

		ShapeAppearance read = new ShapeAppearance("Loud", context); //$NON-NLS-1$
		assertEquals("Courier", read.getFontName()); //$NON-NLS-1$
		assertEquals(12, read.getFontHeight());
		assertTrue(read.getBold() && read.getItalic());
		assertEquals(new RGB(1, 2, 3), read.getFontColor());
		assertEquals(TextAlignment.CENTER_LITERAL.getName(), read.getTextAlignment());
		assertEquals(new GradientData(0x0000FF, 0x00FF00, 1), read.getGradient());
		// a gradient's first colour is the fill colour
		assertEquals(new RGB(255, 0, 0), read.getFillColor());
		assertEquals(40, read.getTransparency());
		assertEquals(new RGB(0, 0, 255), read.getLineColor());
		assertEquals(3, read.getLineWidth());
		assertEquals(LineType.DASH_LITERAL.getName(), read.getLineType());
		assertEquals(8, read.getRoundedCornersRadius());
		assertEquals(13, stored("ShapeApps", "Loud").keys().length); //$NON-NLS-1$ //$NON-NLS-2$

		// Looks up the default font by the font-name feature's id, so the second store passes
		// exactly the default and its key is dropped.
		String defaultFont = ShapeAppearance.defaultValues.get(PackageUtil.getID(NotationPackage.eINSTANCE.getFontStyle_FontName()));
		// Only the fill and line colours survive as keys, so every other value passed here matches
		// its default; the gradient's key goes too, because it is passed as null.
		appearance.store(defaultFont, 8, false, false, new RGB(0, 0, 0), TextAlignment.LEFT_LITERAL.getName(),
			new RGB(255, 255, 255), null, 0, new RGB(0, 0, 0), 1, LineType.SOLID_LITERAL.getName(), 0);
		String[] keys = stored("ShapeApps", "Loud").keys(); //$NON-NLS-1$ //$NON-NLS-2$
		Arrays.sort(keys);
		assertArrayEquals(new String[] {"notation.FillStyle.fillColor", "notation.LineStyle.lineColor"}, keys); //$NON-NLS-1$ //$NON-NLS-2$
		// Although read was built before the second store, it now sees no gradient and the default
		// line type.
		assertNull(read.getGradient());
		assertEquals(LineType.SOLID_LITERAL.getName(), read.getLineType());
	}

	@Test
	void edgeAppearanceIsStoredReadBackAndKeepsOnlyValuesOffTheDefaults() throws Exception {
		EdgeAppearance appearance = new EdgeAppearance("Routed", context); //$NON-NLS-1$
		appearance.store(new RGB(9, 8, 7), 2, LineType.DOT_LITERAL.getName(), ArrowType.OPEN_ARROW_LITERAL.getName(),
			ArrowType.SOLID_ARROW_LITERAL.getName(), JumpLinkStatus.ALL_LITERAL.getName(),
			JumpLinkType.SQUARE_LITERAL.getName(), true, Routing.RECTILINEAR_LITERAL.getName(), 6, true, true,
			Smoothness.MORE_LITERAL.getName());

		EdgeAppearance read = new EdgeAppearance("Routed", context); //$NON-NLS-1$
		assertEquals(new RGB(9, 8, 7), read.getLineColor());
		assertEquals(2, read.getLineWidth());
		assertEquals(LineType.DOT_LITERAL.getName(), read.getLineType());
		assertEquals(ArrowType.OPEN_ARROW_LITERAL.getName(), read.getSourceArrowType());
		assertEquals(ArrowType.SOLID_ARROW_LITERAL.getName(), read.getTargetArrowType());
		assertEquals(JumpLinkStatus.ALL_LITERAL.getName(), read.getJumpLinkStatus());
		assertEquals(JumpLinkType.SQUARE_LITERAL.getName(), read.getJumpLinkType());
		assertTrue(read.getReverseJumpLinks() && read.getAvoidObstacles() && read.getClosestDistance());
		assertEquals(Routing.RECTILINEAR_LITERAL.getName(), read.getRouting());
		assertEquals(6, read.getRoundedCornersRadius());
		assertEquals(Smoothness.MORE_LITERAL.getName(), read.getSmoothness());

		// After this shorter store only the line colour key remains, so manual routing and a
		// radius of 0 match the defaults, and the earlier non-default keys are gone from the node.
		appearance.store(new RGB(9, 8, 7), Routing.MANUAL_LITERAL.getName(), 0);
		assertArrayEquals(new String[] {"notation.LineStyle.lineColor"}, stored("EdgeApps", "Routed").keys()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The cleared context holds only this one edge appearance.
		assertArrayEquals(new String[] {"Routed"}, EdgeAppearance.getEdgeAppearanceNames(context)); //$NON-NLS-1$
	}

	@Test
	void appearancesAreCopiedRenamedInThemesAndRemoved() {
		ShapeAppearance appearance = new ShapeAppearance("Blue", context); //$NON-NLS-1$
		appearance.store(new RGB(0, 0, 200), 10, new RGB(0, 0, 100));
		// The theme Cool refers to Blue as its shape appearance.
		new Theme("Cool", context).addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Blue"); //$NON-NLS-1$ //$NON-NLS-2$

		// Copying leaves the themes pointing at Blue, as the next check of the referencing theme
		// shows.
		appearance.copyAppearance("Navy"); //$NON-NLS-1$
		ShapeAppearance copy = new ShapeAppearance("Navy", context); //$NON-NLS-1$
		assertEquals(new RGB(0, 0, 200), copy.getFillColor());
		assertEquals(10, copy.getFontHeight());
		assertEquals("Cool", Theme.appearanceNameReferencedByAnyTheme(context, "Blue")); //$NON-NLS-1$ //$NON-NLS-2$

		// a rename is a copy, the themes pointed at it, and the old one removed
		Theme.updateAppearanceName(context, "Blue", "Navy"); //$NON-NLS-1$ //$NON-NLS-2$
		// The themes are re-pointed before Blue is removed, so after this no theme is left
		// referring to a missing appearance.
		appearance.removeItselfAndStore();
		assertFalse(ShapeAppearance.appearanceExists(context, "Blue")); //$NON-NLS-1$
		assertNull(Theme.appearanceNameReferencedByAnyTheme(context, "Blue")); //$NON-NLS-1$
		assertEquals("Navy", new Theme("Cool", context).getAppearanceName(Theme.SHAPE_APPEARANCE_NAME)); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(new Theme("Cool", context).referencesAppearance("Navy")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void themeGivesViewsTheAppearanceOfTheirElementTypeOrTheShapeAndEdgeOnes() {
		// The sample's order view is a class shape, shop is a shape of another type, reference is
		// an edge and note is a note.
		SampleDiagram sample = new SampleDiagram();
		Theme theme = new Theme("Mine", context); //$NON-NLS-1$
		theme.addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Any shape"); //$NON-NLS-1$
		theme.addAppearanceName(Theme.EDGE_APPEARANCE_NAME, "Any edge"); //$NON-NLS-1$
		theme.addAppearanceName(SampleThemeInfo.CLASS.getId(), "Class shape"); //$NON-NLS-1$

		// order matches the theme's own entry for the class type; shop has no entry of its own and
		// falls back to the shape appearance, while passing false sends reference to the edge
		// appearance.
		assertEquals("Class shape", theme.findAppearanceForElement(sample.order, themeInfo, true)); //$NON-NLS-1$
		assertEquals("Any shape", theme.findAppearanceForElement(sample.shop, themeInfo, true)); //$NON-NLS-1$
		assertEquals("Any edge", theme.findAppearanceForElement(sample.reference, themeInfo, false)); //$NON-NLS-1$
		assertEquals("org.eclipse.gmf.runtime.diagram.ui.note", themeInfo.findElementTypeId(sample.note)); //$NON-NLS-1$

		// The copy is made before the class entry is removed, so it keeps all three entries and
		// still maps order to Class shape.
		theme.copyTheme("Mine too"); //$NON-NLS-1$
		theme.removeElementAndStore(SampleThemeInfo.CLASS.getId());
		assertEquals("Any shape", theme.findAppearanceForElement(sample.order, themeInfo, true)); //$NON-NLS-1$
		assertEquals("Class shape", new Theme("Mine too", context).findAppearanceForElement(sample.order, themeInfo, true)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(3, new Theme("Mine too", context).getElementTypeIds().length); //$NON-NLS-1$

		// Emptying removes the entries but not the theme itself; it still exists until
		// removeItselfAndStore.
		theme.emptyContents();
		assertEquals(0, theme.getElementTypeIds().length);
		theme.removeItselfAndStore();
		assertFalse(Theme.themeExists(context, "Mine")); //$NON-NLS-1$
		// Only the copy is left as a theme in the context.
		assertArrayEquals(new String[] {"Mine too"}, Theme.getThemeNames(context)); //$NON-NLS-1$
	}

	@Test
	void defaultThemeIsThePredefinedOneUntilSetAndAnAppliedThemeThatIsGoneIsCleared() {
		PredefinedThemes predefined = PredefinedThemes.getInstance();
		// The predefined themes must be set up in the context before the default lookups below.
		predefined.initPredefinedThemes(context);
		SampleDiagram sample = new SampleDiagram();
		// With nothing set, the default theme is the predefined default, and its shape appearance
		// is RSx_76_APP_SHAPE.
		assertEquals(predefined.getDefaultDefaultThemeName(), DefaultTheme.getDefaultThemeName(context));
		assertEquals(PredefinedAppearances.getInstance().RSx_76_APP_SHAPE, DefaultTheme.getDefaultShapeAppearanceName(context));

		new ShapeAppearance("Green", context).store(new RGB(0, 200, 0), new RGB(0, 90, 0)); //$NON-NLS-1$
		new Theme("Garden", context).addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Green"); //$NON-NLS-1$ //$NON-NLS-2$
		DefaultTheme.setDefaultThemeName(context, "Garden"); //$NON-NLS-1$
		assertEquals("Garden", DefaultTheme.getDefaultThemeName(context)); //$NON-NLS-1$
		// With Garden as the default, order's fill colour comes from Garden's shape appearance
		// Green; the line colour below comes from it in the same way.
		assertEquals(new RGB(0, 200, 0),
			DefaultTheme.getDefaultValue(sample.order, NotationPackage.eINSTANCE.getFillStyle_FillColor(), themeInfo));
		assertEquals(new RGB(0, 90, 0),
			DefaultTheme.getDefaultValue(sample.order, NotationPackage.eINSTANCE.getLineStyle_LineColor(), themeInfo));

		// A plain preference store holds the applied theme under the key diagram.appliedtheme.
		PreferenceStore workspaceViewer = new PreferenceStore();
		workspaceViewer.setValue("diagram.appliedtheme", predefined.ROSE_CLASSIC_THEME); //$NON-NLS-1$
		// An applied theme that exists wins over the default theme Garden.
		assertEquals(predefined.ROSE_CLASSIC_THEME, DefaultTheme.getDefaultThemeName(context, workspaceViewer, true));
		workspaceViewer.setValue("diagram.appliedtheme", "Gone"); //$NON-NLS-1$ //$NON-NLS-2$
		// An applied theme that no longer exists gives way to the default, and the key is reset to
		// an empty string, as the next check shows.
		assertEquals("Garden", DefaultTheme.getDefaultThemeName(context, workspaceViewer, true)); //$NON-NLS-1$
		assertEquals("", workspaceViewer.getString("diagram.appliedtheme")); //$NON-NLS-1$ //$NON-NLS-2$
		// With the key now empty and the last argument false, no name comes back, whereas true
		// gave the default.
		assertNull(DefaultTheme.getDefaultThemeName(context, workspaceViewer, false));
	}

	@Test
	void predefinedThemesBringTheCatalogueOfAppearances() {
		// In the cleared context, initialising the predefined themes yields 44 shape appearances,
		// 12 edge appearances and 3 themes, and every shape appearance is a predefined one.
		PredefinedThemes.getInstance().initPredefinedThemes(context);
		PredefinedAppearances predefined = PredefinedAppearances.getInstance();
		assertEquals(44, ShapeAppearance.getShapeAppearanceNames(context).length);
		assertEquals(12, EdgeAppearance.getEdgeAppearanceNames(context).length);
		for (String name : ShapeAppearance.getShapeAppearanceNames(context)) {
			assertTrue(predefined.isPredefinedShapeAppearance(name), name);
		}
		assertEquals(3, Theme.getThemeNames(context).length);
		// The predefined GREEN_RECT_CONN edge appearance routes rectilinearly.
		assertEquals(Routing.RECTILINEAR_LITERAL.getName(), new EdgeAppearance(predefined.GREEN_RECT_CONN, context).getRouting());
		assertFalse(predefined.isPredefinedShapeAppearance("Mine")); //$NON-NLS-1$
	}

	@Test
	void previewsAreDrawnInTheirSizesAndColours() {
		new ShapeAppearance("Red", context).store(new RGB(255, 0, 0), new RGB(0, 0, 0)); //$NON-NLS-1$
		new EdgeAppearance("Line", context).store(new RGB(0, 0, 255)); //$NON-NLS-1$
		new Theme("Warm", context).addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Red"); //$NON-NLS-1$ //$NON-NLS-2$
		// The previews need a shell as parent; the finally block disposes it even when an
		// assertion fails.
		Shell shell = new Shell(Display.getDefault());
		try {
			// Kind 1 draws a shape preview, kind 2 an edge preview and THEME a whole theme.
			Image shape = new SampleImage(1).getImage(shell, "Red", context); //$NON-NLS-1$
			Image edge = new SampleImage(2).getImage(shell, "Line", context); //$NON-NLS-1$
			Image theme = new SampleImage(SampleImage.THEME).getImage(shell, "Warm", context); //$NON-NLS-1$
			assertEquals(41, shape.getBounds().width);
			assertEquals(35, shape.getBounds().height);
			assertEquals(41, edge.getBounds().width);
			assertEquals(44, theme.getBounds().width);
			assertEquals(43, theme.getBounds().height);
			ImageData data = shape.getImageData();
			// The pixel at (4, 4) lies inside the drawn shape, so it carries Red's fill colour.
			assertEquals(new RGB(255, 0, 0), data.palette.getRGB(data.getPixel(4, 4)));
			// A theme that does not exist gives no image.
			assertNull(new SampleImage(SampleImage.THEME).getImage(shell, "Missing", context)); //$NON-NLS-1$
			// a theme whose shape appearance is gone is drawn in the default colours
			new Theme("Bare", context).addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Gone"); //$NON-NLS-1$ //$NON-NLS-2$
			// Unlike a missing theme, a theme whose appearance is missing still gives an image,
			// which is disposed at once.
			new SampleImage(SampleImage.THEME).getImage(shell, "Bare", context).dispose(); //$NON-NLS-1$
			shape.dispose();
			edge.dispose();
			theme.dispose();
		} finally {
			shell.dispose();
		}
	}
}
