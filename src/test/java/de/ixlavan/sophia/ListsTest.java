/*
 * Checks how ModelUtil turns list-cell attributes into a StyledListAdapter.ListItemTemplate and
 * how EntityAdapter and LanguageAdapter build ListItem rows from such a template. It also covers
 * how overlay configuration strings become an OverlayConfig, and the order the model comparators
 * give. Templates are built from alternating key and value strings. Rows show exhibit 111 of a
 * freshly installed sample in English. Anonymous subclasses of the model types override only the
 * getters that the code under test reads, so no document is needed for the overlay and comparator
 * tests.
 */
package de.ixlavan.sophia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.ixlavan.sophia.document.Document;
import de.ixlavan.sophia.drawable.GradientBackground;
import de.ixlavan.sophia.model.SACOContainer;
import de.ixlavan.sophia.model.SACOEntity;
import de.ixlavan.sophia.model.SACOExhibit;
import de.ixlavan.sophia.model.SACOLanguage;
import de.ixlavan.sophia.model.SACOStandardPresentation;
import de.ixlavan.sophia.util.ColorPair;
import de.ixlavan.sophia.util.ImageFrameSettings;
import de.ixlavan.sophia.util.ModelUtil;
import de.ixlavan.sophia.util.OverlayConfig;
import de.ixlavan.sophia.widget.ListItem;
import de.ixlavan.sophia.widget.ListItemSize;
import de.ixlavan.sophia.widget.ListItemStyle;
import de.ixlavan.sophia.widget.adapter.EntityAdapter;
import de.ixlavan.sophia.widget.adapter.LanguageAdapter;
import de.ixlavan.sophia.widget.adapter.StyledListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** List item templates and their rows, overlay configurations and the comparators. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * The Robolectric application serves as the context for the adapters and the parent layouts
     * they inflate into.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Arguments alternate key and value, so template("listCellSize", "large") gives the map
     * {listCellSize=large}. With no arguments the map is empty and the template has only defaults.
     * An odd count throws ArrayIndexOutOfBoundsException when the last key has no value.
     */
    private static StyledListAdapter.ListItemTemplate template(String... keysAndValues) {
        Map<String, String> attributes = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            attributes.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return ModelUtil.createListItemTemplate(attributes);
    }

    /**
     * Installs and opens the sample again on every call and builds a one-row adapter. Passing a
     * null convertView makes getView build a new row, and the FrameLayout parent gives it the
     * parent it needs.
     */
    private ListItem exhibitRow(StyledListAdapter.ListItemTemplate template) throws Exception {
        Document document = new Document(AppDriver.installSample());
        document.activateLanguageByCode("en");
        EntityAdapter<SACOExhibit> adapter = new EntityAdapter<>(context, List.of(document.findFirst(SACOExhibit.class, "id", 111)));
        adapter.setListItemTemplate(template);
        return (ListItem) adapter.getView(0, null, new FrameLayout(context));
    }

    /**
     * Takes the first view under the row whose shown text matches; it throws if none matches or if
     * that view is not a TextView.
     */
    private static TextView text(View row, String text) {
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    @Test
    public void templateKeysMatchInAnyCaseAndUnknownValuesKeepTheDefaults() {
        // Keys are recognised in any case, and "Jumbo" and "seg-button" are known values. A single
        // text colour sets only the first colour, and the second keeps the default.
        StyledListAdapter.ListItemTemplate template = template("LISTCELLSIZE", "Jumbo", "listcellstyle", "seg-button",
                "listCellTextColors", "#FF0000");
        assertSame(ListItemSize.JUMBO, template.size);
        assertSame(ListItemStyle.SEGMENTED_BUTTON, template.style);
        assertEquals(Color.RED, template.textColorsEnabled.first);
        assertEquals(ColorPair.DEFAULT_TEXT_COLORS.second, template.textColorsEnabled.second);

        // Unknown size and style values keep NORMAL and CLASSIC, and with no colour key the
        // template holds the shared default text colours instance.
        template = template("listCellSize", "huge", "listCellStyle", "fancy");
        assertSame(ListItemSize.NORMAL, template.size);
        assertSame(ListItemStyle.CLASSIC, template.style);
        assertSame(ColorPair.DEFAULT_TEXT_COLORS, template.textColorsEnabled);
    }

    @Test
    public void iconSettingsNeedThreePartsAndWinOverTheDeprecatedKeys() {
        // The three parts are border width, border colour and corner radius; they win over the
        // deprecated border width of 9. With only two parts, the shared default settings are
        // returned.
        ImageFrameSettings icon = template("listCellIconSettings", "2,#00FF00,4.5",
                "listCellClassicIconBorderWidth", "9").iconStyle;
        assertEquals(List.of(2, Color.GREEN, 4.5f), List.of(icon.borderWidth, icon.borderColor, icon.cornerRadius));
        assertSame(ImageFrameSettings.DEFAULT_SETTINGS, template("listCellIconSettings", "2,#00FF00").iconStyle);

        // The deprecated radius and colour keys apply while the width keeps its default, but the
        // deprecated colour key alone still gives the shared default settings.
        icon = template("listCellClassicIconCornerRadius", "6", "listCellClassicIconBorderColor", "#0000FF").iconStyle;
        assertEquals(List.of(ImageFrameSettings.DEFAULT_SETTINGS.borderWidth, Color.BLUE, 6f),
                List.of(icon.borderWidth, icon.borderColor, icon.cornerRadius));
        assertSame(ImageFrameSettings.DEFAULT_SETTINGS, template("listCellClassicIconBorderColor", "#0000FF").iconStyle);
    }

    @Test
    public void accessoryIsReadForClassicStylesOnly() {
        // The accessory key turns the decoration on for the classic-reverse style but is ignored
        // for the modern style.
        assertTrue(template("listCellStyle", "classic-reverse", "listCellShowsAccessory", "yes").enableDecoration);
        assertFalse(template("listCellStyle", "modern", "listCellShowsAccessory", "yes").enableDecoration);
    }

    @Test
    public void rowHasTheTemplatesHeightAndIconSide() throws Exception {
        // The large size sets the row's layout height, and the default style puts the icon first
        // among the row's children; modern-reverse moves it to index 1.
        ListItem row = exhibitRow(template("listCellSize", "large"));
        assertEquals(ListItemSize.LARGE.cellHeight, row.getLayoutParams().height);
        assertEquals(0, row.indexOfChild(row.getIcon()));
        assertEquals(View.VISIBLE, row.getIcon().getVisibility());

        row = exhibitRow(template("listCellStyle", "modern-reverse"));
        assertEquals(1, row.indexOfChild(row.getIcon()));
    }

    @Test
    public void rowBackgroundHasTheEnabledAndPressedGradients() throws Exception {
        // The background starts in its unpressed state, with the two given colours as gradient
        // stops. The single selected colour becomes both stops once the state is set to pressed.
        StateListDrawable background = (StateListDrawable) exhibitRow(template("listCellGradient", "#112233,#445566",
                "listCellSelectedGradient", "#FF0000")).getBackground();
        assertArrayEquals(new int[] {0xFF112233, 0xFF445566}, ((GradientDrawable) background.getCurrent()).getColors());
        background.setState(new int[] {android.R.attr.state_pressed});
        assertArrayEquals(new int[] {Color.RED, Color.RED}, ((GradientDrawable) background.getCurrent()).getColors());

        // The segmented-button style wraps its gradient in an InsetDrawable, and that gradient has
        // rounded corners.
        InsetDrawable segment = (InsetDrawable) exhibitRow(template("listCellStyle", "seg-button")).getBackground();
        assertTrue(((GradientDrawable) segment.getDrawable().getCurrent()).getCornerRadius() > 0);
    }

    @Test
    public void rowTextsAndIconFrameFollowTheTemplate() throws Exception {
        // The first text colour goes to the title and the second to the subtitle. The icon
        // settings give the frame a width of 3, red stroke and radius 5, and the icon is padded by
        // the border width.
        ListItem row = exhibitRow(template("listCellTextColors", "#0000FF,#00FF00", "listCellIconSettings", "3,#FF0000,5"));
        assertEquals(Color.BLUE, text(row, "Golden Mask").getCurrentTextColor());
        assertEquals(Color.GREEN, text(row, "Gold, around 1200 BC").getCurrentTextColor());
        GradientDrawable frame = (GradientDrawable) row.getIcon().getBackground();
        assertEquals(5f, frame.getCornerRadius(), 0f);
        assertEquals(3, shadowOf(frame).getStrokeWidth());
        assertEquals(Color.RED, shadowOf(frame).getStrokeColor());
        assertEquals(3, row.getIcon().getPaddingLeft());
    }

    @Test
    public void languageDecorationShowsWhenEnabledAndCarriesTheLanguageCode() throws Exception {
        // Position 1 of the sample's languages is English, whose code the decoration's tag should
        // carry; the default template leaves the decoration gone.
        Document document = new Document(AppDriver.installSample());
        LanguageAdapter adapter = new LanguageAdapter(context, document.getLanguages());
        List<Object> clicked = new ArrayList<>();
        adapter.setDecorationClickListener(view -> clicked.add(view.getTag()));
        ListItem row = (ListItem) adapter.getView(1, null, new FrameLayout(context));
        assertEquals(View.GONE, row.getDecoration().getVisibility());

        // Starts from an all-default template and switches on only the decoration. A click must
        // hand its view to the listener, whose tag is the row's language code.
        StyledListAdapter.ListItemTemplate template = template();
        template.enableDecoration = true;
        template.decorationResourceID = R.drawable.list_item_decoration_info;
        adapter.setListItemTemplate(template);
        row = (ListItem) adapter.getView(1, null, new FrameLayout(context));
        assertEquals(View.VISIBLE, row.getDecoration().getVisibility());
        row.getDecoration().performClick();
        assertEquals(List.of("en"), clicked);
    }

    /**
     * The presentation reports the configuration string in custom slot 0 under the name
     * "overlayConfiguration"; all other slots keep the base class's values.
     */
    private static OverlayConfig overlay(String configuration) {
        return ModelUtil.getOverlayConfig(new SACOStandardPresentation() {
            @Override
            public String getCustom0Name() {
                return "overlayConfiguration";
            }

            @Override
            public String getCustom0Value() {
                return configuration;
            }
        });
    }

    @Test
    public void overlayConfigHasThePartsThatItNames() {
        // A presentation without that slot gives no configuration at all. A part named bare or
        // with empty brackets gets the shared DEFAULTS instance, and each part left unnamed stays
        // null.
        assertNull(ModelUtil.getOverlayConfig(new SACOStandardPresentation()));
        OverlayConfig config = overlay("navigation;volume()");
        assertSame(OverlayConfig.NavigationOverlayConfig.DEFAULTS, config.navigation);
        assertSame(OverlayConfig.VolumeOverlayConfig.DEFAULTS, config.volume);
        assertNull(config.controls);
        assertNull(config.followUp);
        assertNull(config.labels);
    }

    @Test
    public void overlayConfigReadsPropertiesAndFallsBackOnUnknownValues() {
        // "no" turns autoHide off, and unknown values such as seekBar=odd, maxLines=x and
        // size=tiny keep the defaults. Each repeated label part adds one entry to the labels list,
        // in order.
        OverlayConfig config = overlay("navigation(autoHide=no,title=identifier);controls(buttons=skip-disabled,seekBar=odd);"
                + "followUp(type=simple,autoshow=0);label(attribute=artist,size=JUMBO,color=#00FF00,maxLines=x);label(size=tiny)");
        assertFalse(config.navigation.autoHide);
        assertEquals("identifier", config.navigation.titleProperty);
        assertSame(OverlayConfig.ControlsButtonSetting.SKIP_DISABLED, config.controls.buttonSetting);
        assertSame(OverlayConfig.ControlsOverlayConfig.DEFAULTS.seekbarSetting, config.controls.seekbarSetting);
        assertSame(OverlayConfig.FollowUpType.SIMPLE, config.followUp.type);
        assertFalse(config.followUp.autoShow);
        assertEquals(2, config.labels.size());
        OverlayConfig.OverlayLabelConfig label = config.labels.get(0);
        assertEquals(List.of("artist", OverlayConfig.OverlayLabelSize.JUMBO, Color.GREEN, OverlayConfig.OverlayLabelConfig.DEFAULTS.maxLines),
                List.of(label.attributeName, label.size, label.color, label.maxLines));
        assertSame(OverlayConfig.OverlayLabelConfig.DEFAULTS.size, config.labels.get(1).size);
    }

    /**
     * Only sort hint, access code, identifier and display name are overridden, enough for the
     * comparators; the int sort hint is boxed on return.
     */
    private static SACOEntity entity(int sortHint, String accessCode, String identifier, String name) {
        return new SACOContainer() {
            public Integer getSortHint() {
                return sortHint;
            }

            public String getAccessCode() {
                return accessCode;
            }

            public String getIdentifier() {
                return identifier;
            }

            public String getDisplayName() {
                return name;
            }
        };
    }

    /**
     * Sorts a copy so the argument order stays as given, then reports the result by display name.
     */
    private static List<String> sorted(java.util.Comparator<SACOEntity> comparator, SACOEntity... entities) {
        List<SACOEntity> list = new ArrayList<>(Arrays.asList(entities));
        list.sort(comparator);
        return DocumentTest.names(list);
    }

    @Test
    public void comparatorsOrderByTheirKeysWithNullsFirst() {
        // Traced from the expected lists: the default comparator orders by sort hint, then by
        // access code with null first ("1" before "2"), then by identifier. The tour comparator
        // orders by sort hint, then by identifier, then by access code, so byCode (a, 2) comes
        // before byIdentifier (b, 1). The entities are passed in shuffled order so that a stable
        // sort cannot pass by chance.
        SACOEntity first = entity(1, "9", "b", "first");
        SACOEntity second = entity(2, "1", "a", "second");
        SACOEntity byCode = entity(2, "2", "a", "byCode");
        SACOEntity byIdentifier = entity(2, "1", "b", "byIdentifier");
        SACOEntity noCode = entity(2, null, "z", "noCode");
        assertEquals(List.of("first", "noCode", "second", "byIdentifier", "byCode"),
                sorted(ModelUtil.DEFAULT_ENTITY_COMPARATOR, byCode, second, noCode, byIdentifier, first));
        assertEquals(List.of("first", "second", "byCode", "byIdentifier", "noCode"),
                sorted(ModelUtil.TOUR_COMPARATOR, byCode, second, noCode, byIdentifier, first));
    }

    @Test
    public void comparatorsGoOnToTheNextKeyWhenBothAreNull() {
        // With equal sort hints and all codes and identifiers null, both comparators fall back to
        // the display name.
        SACOEntity c = entity(0, null, null, "C");
        SACOEntity a = entity(0, null, null, "A");
        SACOEntity b = entity(0, null, null, "B");
        assertEquals(List.of("A", "B", "C"), sorted(ModelUtil.TOUR_COMPARATOR, c, a, b));
        assertEquals(List.of("A", "B", "C"), sorted(ModelUtil.DEFAULT_ENTITY_COMPARATOR, c, a, b));

        // A language that overrides only its code must still compare equal to itself, without
        // throwing.
        SACOLanguage noLocale = new SACOLanguage() {
            public String getLangCode() {
                return "en";
            }
        };
        assertEquals(0, ModelUtil.LANGUAGE_COMPARATOR.compare(noLocale, noLocale));
    }
}
