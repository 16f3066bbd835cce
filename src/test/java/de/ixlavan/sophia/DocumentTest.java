/*
 * Checks, on the sample document that AppDriver installs, that Document lookups return the rows of
 * the active language and that ModelUtil reads settings, custom slots and deprecated keys from
 * those rows as the sample data expects. Each test opens a freshly installed sample in openSample
 * and closes it in closeSample. The english helper switches the document to English before looking
 * up by identifier, and that language stays active for any later lookup in the same test. The
 * expected names, colours and numbers are values held in the sample's data.
 */
package de.ixlavan.sophia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import de.ixlavan.sophia.document.Document;
import de.ixlavan.sophia.model.Filter;
import de.ixlavan.sophia.model.SACOAStandardImage;
import de.ixlavan.sophia.model.SACOContainer;
import de.ixlavan.sophia.model.SACOEntity;
import de.ixlavan.sophia.model.SACOExhibit;
import de.ixlavan.sophia.model.SACOPSingleImage;
import de.ixlavan.sophia.model.SACOStandardPresentation;
import de.ixlavan.sophia.util.ModelUtil;
import de.ixlavan.sophia.widget.Keypad;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The document's lookups and the ModelUtil rules that rest on them, on the sample document. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {
    /**
     * Matches containers whose parent container column is null; before any language is activated
     * this gives four rows, and with German active it gives two.
     */
    private static final Filter TOURS = new Filter("sacocontainer_parentcontainer_id", null);

    private Document document;

    @Before
    public void openSample() throws Exception {
        // installSample copies the sample files over the installed folder and rebuilds
        // content.sqlite from the SQL scripts, so every test starts from the same data.
        document = new Document(AppDriver.installSample());
    }

    @After
    public void closeSample() {
        // Runs after every test, including failed ones, so no open document carries over into the
        // next test.
        document.close();
    }

    /**
     * Keeps the list's order, so assertions on the result also check the order of the lookup or
     * sort; ListsTest reuses it through its sorted helper.
     */
    static List<String> names(List<? extends SACOEntity> entities) {
        List<String> names = new ArrayList<>();
        for (SACOEntity entity : entities) {
            names.add(entity.getDisplayName());
        }
        return names;
    }

    /**
     * Activation changes the shared document, so later lookups in the same test, even by id, also
     * see English rows.
     */
    private <T extends SACOEntity> T english(Class<T> type, String identifier) {
        document.activateLanguageByCode("en");
        return document.findFirst(type, "identifier", identifier);
    }

    @Test
    public void lookupsGiveTheActiveLanguagesRows() {
        // With no language activated, the lookup still returns rows, but the UI strings map is
        // empty.
        assertEquals(4, document.find(SACOContainer.class, TOURS).size());
        assertTrue(document.getUIStrings().isEmpty());

        document.activateLanguageByCode("de");
        assertEquals(List.of("Höhepunkte", "Gartenweg"), names(document.find(SACOContainer.class, TOURS)));
        assertEquals("classic", document.getUIStrings().get("listCellStyle"));
        assertFalse(document.hasString("imprint.content.html"));

        // The imprint string is found only after English is activated, so hasString follows the
        // active language.
        document.activateLanguageByCode("en");
        assertTrue(document.hasString("imprint.content.html"));
        SACOExhibit mask = document.findFirst(SACOExhibit.class, "id", 111);
        assertEquals(List.of("Introduction", "The Story", "Details"), names(mask.getPresentations()));
        assertTrue(mask.getAutoStartFirstPresentation());
        assertTrue(document.getPath(mask.getImage()).isFile());
        SACOAStandardImage banner = document.findFirst(SACOAStandardImage.class, "identifier", "enToursBanner");
        assertEquals("banner_tours_en.png", document.getPath(banner).getName());
        // A lookup that matches nothing returns null rather than throwing.
        assertNull(document.findFirst(SACOExhibit.class, "identifier", "nothing"));
    }

    @Test
    public void customAttributesMatchInAnyCaseAndTheFirstSlotWins() {
        SACOExhibit map = english(SACOExhibit.class, "map");
        // The map exhibit yields a location of "Room 2" and does not hide its first presentation,
        // while the mask exhibit has no location and does hide it.
        assertEquals("Room 2", ModelUtil.getLocationDescription(map));
        assertFalse(ModelUtil.getHideFirstPresentation(map));
        SACOExhibit mask = english(SACOExhibit.class, "mask");
        assertNull(ModelUtil.getLocationDescription(mask));
        assertTrue(ModelUtil.getHideFirstPresentation(mask));
    }

    @Test
    public void keypadSettingsAndColorsWithTheirDeprecatedForms() {
        SACOContainer highlights = english(SACOContainer.class, "highlights");
        SACOContainer garden = english(SACOContainer.class, "garden");
        SACOContainer upper = english(SACOContainer.class, "upper");

        // Highlights sets all three keypad colours; garden sets only the valid colour, so its
        // normal colour keeps the default. Upper and a null container both get the shared
        // DEFAULT_COLORS instance itself.
        Keypad.KeypadColors combined = ModelUtil.getKeypadColors(highlights);
        assertEquals(List.of(Color.WHITE, 0xFF00AA00, 0xFFCC0000), List.of(combined.normal, combined.valid, combined.invalid));
        Keypad.KeypadColors deprecated = ModelUtil.getKeypadColors(garden);
        assertEquals(Keypad.KeypadColors.DEFAULT_COLORS.normal, deprecated.normal);
        assertEquals(0xFF008800, deprecated.valid);
        assertSame(Keypad.KeypadColors.DEFAULT_COLORS, ModelUtil.getKeypadColors(upper));
        assertSame(Keypad.KeypadColors.DEFAULT_COLORS, ModelUtil.getKeypadColors(null));

        // Garden's own setting gives false although true is passed, and a null container gives
        // true although false is passed. The latency 250 comes from highlights despite the 0
        // passed, while for garden the passed 100 comes back.
        assertFalse(ModelUtil.getKeypadIsGlobal(garden, true));
        assertTrue(ModelUtil.getKeypadIsGlobal(null, false));
        assertEquals(250, ModelUtil.getKeypadLookupLatency(highlights, 0));
        assertEquals(100, ModelUtil.getKeypadLookupLatency(garden, 100));
        assertTrue(ModelUtil.getKeypadDisplaysItemTitle(upper, true));
        assertEquals("keypad", ModelUtil.getSecondaryAccessModule(highlights));
    }

    @Test
    public void getAttributeResolvesBuiltInNamesBeforeCustomSlots() {
        SACOStandardPresentation story = english(SACOStandardPresentation.class, "story");
        // A built-in attribute name is matched even in another case, "Artist" is read from a
        // custom slot, and an empty name gives null.
        assertEquals("The Story", ModelUtil.getAttribute("DISPLAYNAME", story));
        assertEquals("Who wore the mask", ModelUtil.getAttribute("shortDescriptionText", story));
        assertEquals("Court goldsmith", ModelUtil.getAttribute("Artist", story));
        assertNull(ModelUtil.getAttribute("", story));
    }

    @Test
    public void presentationAndImageFlagsDefaultToOff() {
        SACOStandardPresentation details = english(SACOStandardPresentation.class, "details");
        // For details only forced landscape is on. The single image with id 1 has swipe on and
        // both zoom and decoration off.
        assertTrue(ModelUtil.isLandscapeOrientationForced(details));
        assertFalse(ModelUtil.isAutoRotationEnabled(details));
        SACOPSingleImage image = document.findFirst(SACOPSingleImage.class, "id", 1);
        assertTrue(ModelUtil.isSwipeEnabled(image));
        assertFalse(ModelUtil.isZoomEnabled(image));
        assertFalse(ModelUtil.isDecorationEnabled(image));
    }
}
