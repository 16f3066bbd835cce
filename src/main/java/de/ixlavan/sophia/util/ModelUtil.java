/*
 * Reads display and behaviour settings for model entities out of their ten custom name/value
 * slots, and provides comparators that sort entities and languages. Most public getters look up
 * one key through getCustomAttribute, which scans the slots and ignores case. They then convert
 * the text with parseInt, parseBoolean, parseFloat or parseColor, which fall back to a
 * caller-supplied default on a missing or malformed value. List item templates take a separate
 * path: getAttributeMap copies all slots into a CaseInsensitiveMap, which createListItemTemplate
 * then reads key by key. Overlay settings are a semicolon-separated list of components, each with
 * optional parenthesised key=value properties. UI strings come from a JSON object.
 */
package de.ixlavan.sophia.util;

import android.annotation.SuppressLint;
import android.graphics.Color;

import de.ixlavan.sophia.drawable.GradientBackground;
import de.ixlavan.sophia.model.SACOContainer;
import de.ixlavan.sophia.model.SACOEntity;
import de.ixlavan.sophia.model.SACOExhibit;
import de.ixlavan.sophia.model.SACOLanguage;
import de.ixlavan.sophia.model.SACOPSingleImage;
import de.ixlavan.sophia.model.SACOPresentation;
import de.ixlavan.sophia.widget.Keypad;
import de.ixlavan.sophia.widget.ListItemSize;
import de.ixlavan.sophia.widget.ListItemStyle;
import de.ixlavan.sophia.widget.adapter.StyledListAdapter;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds only static members, so every helper can be called without an instance.
 */
public class ModelUtil {

    /**
     * Default entity comparator. Orders entities by sort hint, access code, identifier and display name.
     */
    public static final Comparator<SACOEntity> DEFAULT_ENTITY_COMPARATOR
            = (SACOEntity lhs, SACOEntity rhs) -> {
        // Compares the sort hints first; getSortHint() must not return null for either side. For
        // each later string key, a null is ordered first; when both sides are null on a key they
        // compare equal there and the next key decides.
        int rv = lhs.getSortHint().compareTo(rhs.getSortHint());
        // Sort hints tie, so the access code decides next. For example, if the hints are equal and
        // lhs has no access code while rhs has "12", the result is LESS_THAN and lhs sorts first.
        if (rv == ModelUtil.VALUES_EQUAL) {
            String s1 = lhs.getAccessCode();
            if (s1 == null && rhs.getAccessCode() != null) {
                rv = ModelUtil.LESS_THAN;
            } else {
                String s2 = rhs.getAccessCode();
                if (s2 == null && s1 != null) {
                    rv = ModelUtil.GREATER_THAN;
                } else {
                    // Reached only when both codes are null or both are non-null. A null s1 here
                    // therefore implies a null s2, and the pair counts as equal so the identifier
                    // can decide.
                    rv = (s1 == null) ? ModelUtil.VALUES_EQUAL : s1.compareTo(s2);
                    if (rv == ModelUtil.VALUES_EQUAL) {
                        s1 = lhs.getIdentifier();
                        if (s1 == null && rhs.getIdentifier() != null) {
                            rv = ModelUtil.LESS_THAN;
                        } else {
                            s2 = rhs.getIdentifier();
                            if (s2 == null && s1 != null) {
                                rv = ModelUtil.GREATER_THAN;
                            } else {
                                // Same null-pair rule for identifiers. Only when these also tie
                                // does the display name, the last key, decide the order.
                                rv = (s1 == null) ? ModelUtil.VALUES_EQUAL : s1.compareTo(s2);
                                if (rv == ModelUtil.VALUES_EQUAL) {
                                    s1 = lhs.getDisplayName();
                                    if (s1 == null && rhs.getDisplayName() != null) {
                                        rv = ModelUtil.LESS_THAN;
                                    } else {
                                        s2 = rhs.getDisplayName();
                                        if (s2 == null && s1 != null) {
                                            rv = ModelUtil.GREATER_THAN;
                                        } else {
                                            rv = (s1 == null) ? ModelUtil.VALUES_EQUAL : s1.compareTo(s2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return rv;
    };

    /**
     * Tour comparator. Orders entities by sort hint, identifier, access code and display name.
     */
    public static final Comparator<SACOEntity> TOUR_COMPARATOR
            = (SACOEntity lhs, SACOEntity rhs) -> {
        // Same shape as DEFAULT_ENTITY_COMPARATOR, but the identifier is checked before the access
        // code, and getSortHint() must again be non-null on both sides. Take equal hints,
        // identifiers "A" and "B", and access codes "9" and "1": this comparator puts A first,
        // while the default one puts B first.
        int rv = lhs.getSortHint().compareTo(rhs.getSortHint());
        if (rv == ModelUtil.VALUES_EQUAL) {
            String s1 = lhs.getIdentifier();
            if (s1 == null && rhs.getIdentifier() != null) {
                rv = ModelUtil.LESS_THAN;
            } else {
                String s2 = rhs.getIdentifier();
                if (s2 == null && s1 != null) {
                    rv = ModelUtil.GREATER_THAN;
                } else {
                    // Both identifiers are null or both are non-null here; a null pair compares
                    // equal and leaves the decision to the access code.
                    rv = (s1 == null) ? ModelUtil.VALUES_EQUAL : s1.compareTo(s2);
                    if (rv == ModelUtil.VALUES_EQUAL) {
                        s1 = lhs.getAccessCode();
                        if (s1 == null && rhs.getAccessCode() != null) {
                            rv = ModelUtil.LESS_THAN;
                        } else {
                            s2 = rhs.getAccessCode();
                            if (s2 == null && s1 != null) {
                                rv = ModelUtil.GREATER_THAN;
                            } else {
                                // Access codes break ties between equal identifiers, with null
                                // codes ordered first.
                                rv = (s1 == null) ? ModelUtil.VALUES_EQUAL : s1.compareTo(s2);
                                if (rv == ModelUtil.VALUES_EQUAL) {
                                    s1 = lhs.getDisplayName();
                                    if (s1 == null && rhs.getDisplayName() != null) {
                                        rv = ModelUtil.LESS_THAN;
                                    } else {
                                        s2 = rhs.getDisplayName();
                                        if (s2 == null && s1 != null) {
                                            rv = ModelUtil.GREATER_THAN;
                                        } else {
                                            rv = (s1 == null) ? ModelUtil.VALUES_EQUAL : s1.compareTo(s2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return rv;
    };

    /**
     * Default language comparator. Orders languages by language code and locale identifier.
     */
    public static final Comparator<SACOLanguage> LANGUAGE_COMPARATOR
            = (lhs, rhs) -> {
        // The language code must be non-null on both sides. Null locale identifiers are ordered
        // first, and two null ones compare equal, as in the entity comparators.
        int result = lhs.getLangCode().compareTo(rhs.getLangCode());
        // Codes tie, so the locale identifier decides. A language with a null locale identifier
        // sorts before one with a non-null identifier and the same code.
        if (result == ModelUtil.VALUES_EQUAL) {
            String s1 = lhs.getLocaleIdentifier();
            if (s1 == null && rhs.getLocaleIdentifier() != null) {
                result = ModelUtil.LESS_THAN;
            } else {
                String s2 = rhs.getLocaleIdentifier();
                if (s2 == null && s1 != null) {
                    result = ModelUtil.GREATER_THAN;
                } else {
                    result = (s1 == null) ? ModelUtil.VALUES_EQUAL : s1.compareTo(s2);
                }
            }
        }
        return result;
    };

    /**
     * Names of custom attributes. getCustomAttribute and CaseInsensitiveMap both ignore case when
     * matching them against the slot names.
     */
    private static final String ATTR_LOCATION_DESCRIPTION = "locationDescription";

    private static final String ATTR_DISPLAY_NAME_LONG = "displayNameLong";

    /**
     * Read only by the deprecated getArtistName.
     */
    @Deprecated
    private static final String ATTR_ARTIST_NAME = "artistName";

    /**
     * Value is one or two comma-separated colors, parsed by parseColorPair.
     */
    private static final String ATTR_TEXT_COLORS = "textColors";

    private static final String ATTR_HIDE_FIRST_PRESENTATION = "hideFirstPresentation";

    /**
     * Integer row count, read through getIntAttribute for containers and exhibits.
     */
    private static final String ATTR_LIST_MIN_ROWS = "listMinimumVisibleRows";

    private static final String ATTR_LIST_CELL_SIZE = "listCellSize";

    /**
     * Value is one of the STYLE_ constants; any other value leaves the template's style unchanged.
     */
    private static final String ATTR_LIST_CELL_STYLE = "listCellStyle";

    private static final String ATTR_LIST_CELL_GRADIENT = "listCellGradient";

    private static final String ATTR_LIST_CELL_SELECTED_GRADIENT = "listCellSelectedGradient";

    private static final String ATTR_LIST_CELL_TEXT_COLORS = "listCellTextColors";

    /**
     * Value is "borderWidth,borderColor,cornerRadius" as three comma-separated parts.
     */
    private static final String ATTR_LIST_CELL_ICON_SETTINGS = "listCellIconSettings";

    private static final String ATTR_LIST_CELL_SHOWS_ACCESSORY = "listCellShowsAccessory";

    /**
     * These three legacy icon keys are consulted only when listCellIconSettings is absent, and
     * only if the width or radius key is present.
     */
    @Deprecated
    private static final String ATTR_LIST_CELL_CLASSIC_ICON_BORDER_WIDTH = "listCellClassicIconBorderWidth";

    @Deprecated
    private static final String ATTR_LIST_CELL_CLASSIC_ICON_BORDER_COLOR = "listCellClassicIconBorderColor";

    @Deprecated
    private static final String ATTR_LIST_CELL_CLASSIC_ICON_CORNER_RADIUS = "listCellClassicIconCornerRadius";

    /**
     * Values accepted for listCellSize, compared ignoring case.
     */
    private static final String SIZE_MINI = "mini";

    private static final String SIZE_NORMAL = "normal";

    private static final String SIZE_LARGE = "large";

    private static final String SIZE_JUMBO = "jumbo";

    /**
     * Values accepted for listCellStyle, compared ignoring case.
     */
    private static final String STYLE_CLASSIC = "classic";

    private static final String STYLE_CLASSIC_REVERSE = "classic-reverse";

    private static final String STYLE_MODERN = "modern";

    private static final String STYLE_MODERN_REVERSE = "modern-reverse";

    private static final String STYLE_SEGMENTED = "seg-button";

    /**
     * Boolean keypad flags, parsed by parseBoolean, so "yes", "1" and "true" count as true.
     */
    private static final String ATTR_KEYPAD_IS_GLOBAL = "keypadIsGlobal";

    private static final String ATTR_KEYPAD_SHOULD_DISPLAY_ITEM_TITLE = "keypadShouldDisplayItemTitle";

    private static final String ATTR_KEYPAD_SHOULD_INDICATE_ACTIVITY = "keypadShouldIndicateActivity";

    private static final String ATTR_KEYPAD_SHOULD_PLAY_KEY_SOUND = "keypadShouldPlayKeySound";

    private static final String ATTR_KEYPAD_LOOKUP_LATENCY = "keypadLookupLatency";

    /**
     * Legacy single-color keypad keys. getKeypadColors reads them only when keypadColors is
     * absent, and each falls back to its own default.
     */
    @Deprecated
    private static final String ATTR_KEYPAD_COLOR_NORMAL = "keypadColorNormal";

    @Deprecated
    private static final String ATTR_KEYPAD_COLOR_VALID = "keypadColorValid";

    @Deprecated
    private static final String ATTR_KEYPAD_COLOR_INVALID = "keypadColorInvalid";

    /**
     * Value is "normal,valid,invalid" as three comma-separated colors; any other part count yields
     * the default colors.
     */
    private static final String ATTR_KEYPAD_COLORS = "keypadColors";

    public static final String ATTR_BANNER_IMAGE_ID = "bannerImageIdentifier";

    /**
     * Value is a semicolon-separated component list parsed by parseOverlayConfig.
     */
    private static final String ATTR_OVERLAY_CONFIG = "overlayConfiguration";

    private static final String ATTR_SECONDARY_ACCESS_MODULE = "secondaryAccessModule";

    /**
     * Component names. findFirstComponent matches them as case-sensitive prefixes of each
     * component.
     */
    private static final String OVERLAY_NAVIGATION = "navigation";

    private static final String OVERLAY_VOLUME = "volume";

    private static final String OVERLAY_CONTROLS = "controls";

    private static final String OVERLAY_FOLLOW_UP = "followUp";

    /**
     * Unlike the other components, label may appear any number of times, and each occurrence
     * yields its own label config.
     */
    private static final String OVERLAY_LABEL = "label";

    /**
     * Property names inside a component's parentheses. They are stored in a CaseInsensitiveMap, so
     * their case in the configuration text does not matter.
     */
    private static final String PROP_ATTRIBUTE = "attribute";

    private static final String PROP_BUTTONS = "buttons";

    private static final String PROP_SEEK_BAR = "seekBar";

    private static final String PROP_AUTO_HIDE = "autoHide";

    private static final String PROP_SIZE = "size";

    private static final String PROP_AUTO_SHOW = "autoshow";

    private static final String PROP_COLOR = "color";

    private static final String PROP_TITLE = "title";

    private static final String PROP_TYPE = "type";

    private static final String PROP_MAX_LINES = "maxLines";

    /**
     * Property values, compared ignoring case. An unrecognised value falls back to the component's
     * default.
     */
    private static final String VAL_HIDDEN = "hidden";

    private static final String VAL_SKIP_DISABLED = "skip-disabled";

    private static final String VAL_ENABLED = "enabled";

    private static final String VAL_DISABLED = "disabled";

    private static final String VAL_SIMPLE = "simple";

    private static final String VAL_POPUP = "popup";

    /**
     * Label size values for the size property.
     */
    private static final String VAL_MINI = "mini";

    private static final String VAL_NORMAL = "normal";

    private static final String VAL_LARGE = "large";

    private static final String VAL_JUMBO = "jumbo";

    /**
     * Separators. Configuration text is split on them literally, and the parts are not trimmed.
     */
    private static final String SEMICOLON = ";";

    private static final String COMMA = ",";

    private static final String OPENING_PARENTHESIS = "(";

    private static final String CLOSING_PARENTHESIS = ")";

    private static final String EQUAL_SIGN = "=";

    public static final String ACCESS_KEYPAD = "keypad";

    public static final String ACCESS_LIST = "list";

    /**
     * Boolean presentation flags that default to false when absent.
     */
    private static final String ATTR_FORCE_LANDSCAPE = "forceLandscape";

    private static final String ATTR_ENABLE_AUTO_ROTATION = "enableAutoRotation";

    private static final String ATTR_IMAGE_SWIPE_ENABLED = "imageSwipe";

    private static final String ATTR_IMAGE_ZOOM_ENABLED = "imageZoom";

    /**
     * The key text is "imageCount", but it is read by isDecorationEnabled.
     */
    private static final String ATTR_IMAGE_DECORATION_ENABLED = "imageCount";

    /**
     * Results returned by the comparators; they are compared against VALUES_EQUAL to decide
     * whether the next key is needed.
     */
    private static int LESS_THAN = -1;
    private static int VALUES_EQUAL = 0;
    private static int GREATER_THAN = 1;

    /**
     * HashMap that lower-cases String keys on put, get, containsKey and remove, so "listCellSize"
     * and "LISTCELLSIZE" address one entry. Two keys differing only in case collapse into one, and
     * the later put wins. A null key stays null. Other inherited methods such as putAll and
     * putIfAbsent are not overridden here, and HashMap does not route them through put, so they
     * keep the keys' case.
     */
    @SuppressLint("DefaultLocale")
    private static class CaseInsensitiveMap extends HashMap<String, String> {

        /**
         * Copies through the overridden put so that every key taken from the other map is
         * lower-cased; inserting through the super constructor or putAll instead would keep the
         * keys in their original case.
         */
        public CaseInsensitiveMap(Map<? extends String, ? extends String> another) {
            // Presizes to the source map's size; the loop below then lower-cases each key through
            // put.
            super(another.size());
            for (Map.Entry<? extends String, ? extends String> entry : another.entrySet())
                put(entry.getKey(), entry.getValue());
        }

        public CaseInsensitiveMap(int capacity) {
            super(capacity);
        }

        @Override
        public String put(String key, String value) {
            // Lower-cases with the default locale. Reads and writes must therefore both pass
            // through these overrides to land on the same key.
            return super.put(key == null ? null : key.toLowerCase(), value);
        }

        @Override
        public String get(Object key) {
            // Accepts any Object key by lower-casing its toString() form, so a non-String key can
            // still find a String entry.
            return super.get(key == null ? null : key.toString().toLowerCase());
        }

        @Override
        public boolean containsKey(Object key) {
            return super.containsKey(key == null ? null : key.toString().toLowerCase());
        }

        @Override
        public String remove(Object key) {
            return super.remove(key == null ? null : key.toString().toLowerCase());
        }
    }

    /**
     * Scans slots 0 to 9 in order, and the first slot whose name equals key ignoring case wins. If
     * slots 2 and 5 are both named "textColors", slot 2's value is returned, even when it is null.
     * A slot with a null name never matches, because equalsIgnoreCase returns false for null. A
     * null key gives null. The entity itself must be non-null.
     */
    private static String getCustomAttribute(String key, SACOEntity entity) {
        String result = null;
        if (key != null) {
            if (key.equalsIgnoreCase(entity.getCustom0Name()))
                result = entity.getCustom0Value();
            else if (key.equalsIgnoreCase(entity.getCustom1Name()))
                result = entity.getCustom1Value();
            else if (key.equalsIgnoreCase(entity.getCustom2Name()))
                result = entity.getCustom2Value();
            else if (key.equalsIgnoreCase(entity.getCustom3Name()))
                result = entity.getCustom3Value();
            else if (key.equalsIgnoreCase(entity.getCustom4Name()))
                result = entity.getCustom4Value();
            else if (key.equalsIgnoreCase(entity.getCustom5Name()))
                result = entity.getCustom5Value();
            else if (key.equalsIgnoreCase(entity.getCustom6Name()))
                result = entity.getCustom6Value();
            else if (key.equalsIgnoreCase(entity.getCustom7Name()))
                result = entity.getCustom7Value();
            else if (key.equalsIgnoreCase(entity.getCustom8Name()))
                result = entity.getCustom8Value();
            else if (key.equalsIgnoreCase(entity.getCustom9Name()))
                result = entity.getCustom9Value();
        }
        return result;
    }

    /**
     * Collects every slot with a non-null value, skipping empty ones. When two slot names differ
     * only in case, the higher-numbered slot overwrites the lower one, which is the opposite of
     * getCustomAttribute's first-match rule. A slot with a value but a null name is stored under
     * the null key.
     */
    private static CaseInsensitiveMap getAttributeMap(SACOEntity entity) {
        CaseInsensitiveMap rv = new CaseInsensitiveMap(10);
        String value;
        value = entity.getCustom0Value();
        if (value != null)
            rv.put(entity.getCustom0Name(), value);
        value = entity.getCustom1Value();
        if (value != null)
            rv.put(entity.getCustom1Name(), value);
        value = entity.getCustom2Value();
        if (value != null)
            rv.put(entity.getCustom2Name(), value);
        value = entity.getCustom3Value();
        if (value != null)
            rv.put(entity.getCustom3Name(), value);
        value = entity.getCustom4Value();
        if (value != null)
            rv.put(entity.getCustom4Name(), value);
        value = entity.getCustom5Value();
        if (value != null)
            rv.put(entity.getCustom5Name(), value);
        value = entity.getCustom6Value();
        if (value != null)
            rv.put(entity.getCustom6Name(), value);
        value = entity.getCustom7Value();
        if (value != null)
            rv.put(entity.getCustom7Name(), value);
        value = entity.getCustom8Value();
        if (value != null)
            rv.put(entity.getCustom8Name(), value);
        value = entity.getCustom9Value();
        if (value != null)
            rv.put(entity.getCustom9Name(), value);
        return rv;
    }

    /**
     * Integer.parseInt does not trim, so "12" gives 12 but " 12" or "abc" gives defaultValue. Only
     * a null or unparsable string yields the default.
     */
    private static int parseInt(String stringValue, int defaultValue) {
        int intValue = defaultValue;
        if (stringValue != null)
            try {
                intValue = Integer.parseInt(stringValue);
            } catch (NumberFormatException e) {
                // consume exception and return default value.
            }
        return intValue;
    }

    private static int getIntAttribute(String key, SACOEntity entity, int defaultValue) {
        // A null entity returns defaultValue without reading any slot.
        return (entity == null) ? defaultValue : parseInt(getCustomAttribute(key, entity), defaultValue);
    }

    private static int getIntAttribute(String key,
                                       Map<String, String> attributeMap,
                                       int defaultValue) {
        // Looks up the key through the map's own get, which ignores case only when the map is a
        // CaseInsensitiveMap.
        return (attributeMap == null) ? defaultValue : parseInt(attributeMap.get(key), defaultValue);
    }

    /**
     * Only null yields defaultValue. Any non-null text other than "yes" (any case), "1" or "true"
     * (any case) is false, so "no", "0" and "" all give false even when the default is true.
     */
    private static boolean parseBoolean(String stringValue, boolean defaultValue) {
        return (stringValue == null) ? defaultValue : ("yes".equalsIgnoreCase(stringValue) ||
                "1".equals(stringValue) ||
                Boolean.parseBoolean(stringValue));
    }

    private static boolean getBooleanAttribute(String key, SACOEntity entity, boolean defaultValue) {
        return (entity == null) ? defaultValue : parseBoolean(getCustomAttribute(key, entity), defaultValue);
    }

    private static boolean getBooleanAttribute(String key,
                                               Map<String, String> attributeMap,
                                               boolean defaultValue) {
        return (attributeMap == null) ? defaultValue : parseBoolean(attributeMap.get(key), defaultValue);
    }

    /**
     * Float.parseFloat ignores surrounding whitespace, so " 4.5" gives 4.5f; unparsable text gives
     * defaultValue.
     */
    private static float parseFloat(String stringValue, float defaultValue) {
        float floatValue = defaultValue;
        if (stringValue != null)
            try {
                floatValue = Float.parseFloat(stringValue);
            } catch (NumberFormatException e) {
                // consume exception and return default value.
            }
        return floatValue;
    }

    private static int getColorAttribute(String key, SACOEntity entity, int defaultValue) {
        return (entity == null) ? defaultValue : parseColor(getCustomAttribute(key, entity), defaultValue);
    }

    /**
     * Trims before parsing, so " #000000 " is accepted. Text that Color.parseColor rejects with
     * IllegalArgumentException yields defaultValue.
     */
    private static int parseColor(String colorString, int defaultValue) {
        int result = defaultValue;
        if (colorString != null)
            try {
                result = Color.parseColor(colorString.trim());
            } catch (IllegalArgumentException e) {
                // consume exception and return default value.
            }
        return result;
    }

    /**
     * Null text gives DEFAULT_TEXT_COLORS. "a" parses the first color and keeps the default second
     * color, while "a,b" parses both and ignores any further parts. Text of only commas splits
     * into an empty array, which also leaves the default pair. An unparsable color keeps the
     * default for its position only.
     */
    private static ColorPair parseColorPair(String value) {
        ColorPair rv = ColorPair.DEFAULT_TEXT_COLORS;
        if (value != null) {
            String[] stringColors = value.split(COMMA);
            if (stringColors.length > 0) {
                if (stringColors.length == 1) {
                    rv = new ColorPair(
                            parseColor(stringColors[0], ColorPair.DEFAULT_TEXT_COLORS.first),
                            ColorPair.DEFAULT_TEXT_COLORS.second);
                } else {
                    rv = new ColorPair(
                            parseColor(stringColors[0], ColorPair.DEFAULT_TEXT_COLORS.first),
                            parseColor(stringColors[1], ColorPair.DEFAULT_TEXT_COLORS.second));
                }
            }
        }
        return rv;
    }

    /**
     * The five built-in names are matched ignoring case before the custom slots. A custom slot
     * named "identifier" is therefore never reachable here. A null or empty name returns null.
     */
    public static String getAttribute(String name, SACOPresentation presentation) {
        String rv = null;
        if (name != null && name.length() != 0) {
            if ("displayname".equalsIgnoreCase(name)) {
                rv = presentation.getDisplayName();
            } else if ("identifier".equalsIgnoreCase(name)) {
                rv = presentation.getIdentifier();
            } else if ("accesscode".equalsIgnoreCase(name)) {
                rv = presentation.getAccessCode();
            } else if ("shortdescriptiontext".equalsIgnoreCase(name)) {
                rv = presentation.getShortDescriptionText();
            } else if ("longdescriptiontext".equalsIgnoreCase(name)) {
                rv = presentation.getLongDescriptionText();
            } else {
                rv = getCustomAttribute(name, presentation);
            }
        }
        return rv;
    }

    /**
     * Without a textColors slot this returns DEFAULT_TEXT_COLORS.
     */
    public static ColorPair getTextColors(SACOEntity entity) {
        return parseColorPair(getCustomAttribute(ATTR_TEXT_COLORS, entity));
    }

    public static String getLocationDescription(SACOEntity entity) {
        return getCustomAttribute(ATTR_LOCATION_DESCRIPTION, entity);
    }

    public static String getLongDisplayName(SACOEntity entity) {
        return getCustomAttribute(ATTR_DISPLAY_NAME_LONG, entity);
    }

    @Deprecated
    public static String getArtistName(SACOEntity entity) {
        return getCustomAttribute(ATTR_ARTIST_NAME, entity);
    }

    /**
     * Both overloads read the same key and return defaultValue when it is missing or not an
     * integer.
     */
    public static int getMinimumListRows(SACOContainer container, int defaultValue) {
        return getIntAttribute(ATTR_LIST_MIN_ROWS, container, defaultValue);
    }

    public static int getMinimumListRows(SACOExhibit exhibit, int defaultValue) {
        return getIntAttribute(ATTR_LIST_MIN_ROWS, exhibit, defaultValue);
    }

    public static String getSecondaryAccessModule(SACOContainer container) {
        return getCustomAttribute(ATTR_SECONDARY_ACCESS_MODULE, container);
    }

    /**
     * Returns the shared DEFAULT_SETTINGS instance when all three values equal the defaults, with
     * the radius compared by exact float equality; otherwise it builds a new instance.
     */
    private static ImageFrameSettings getIconStyle(int borderWidth,
                                                   int borderColor,
                                                   float cornerRadius) {
        if ((ImageFrameSettings.DEFAULT_SETTINGS.borderWidth == borderWidth) &&
                (ImageFrameSettings.DEFAULT_SETTINGS.borderColor == borderColor) &&
                (ImageFrameSettings.DEFAULT_SETTINGS.cornerRadius == cornerRadius)) {
            return ImageFrameSettings.DEFAULT_SETTINGS;
        } else {
            return new ImageFrameSettings(borderWidth, borderColor, cornerRadius);
        }
    }

    /**
     * The map must be non-null, since the copy constructor calls size() on it. Every key is
     * optional, and a missing or unrecognised value leaves the template's own initial field value,
     * except for the text colors and icon style, which are always assigned.
     */
    @SuppressLint("DefaultLocale")
    public static StyledListAdapter.ListItemTemplate createListItemTemplate(Map<String, String> attributeMap) {
        // The lookups below use camelCase constants. Copying into a CaseInsensitiveMap lower-cases
        // the caller's keys so that they match whatever case they were written in.
        if (!(attributeMap instanceof CaseInsensitiveMap))
            attributeMap = new CaseInsensitiveMap(attributeMap);
        StyledListAdapter.ListItemTemplate rv = new StyledListAdapter.ListItemTemplate();
        String value;
        value = attributeMap.get(ATTR_LIST_CELL_SIZE);
        // An unrecognised size such as "huge" leaves rv.size as the template set it.
        if (value != null) {
            if (SIZE_MINI.equalsIgnoreCase(value)) {
                rv.size = ListItemSize.MINI;
            } else if (SIZE_NORMAL.equalsIgnoreCase(value)) {
                rv.size = ListItemSize.NORMAL;
            } else if (SIZE_LARGE.equalsIgnoreCase(value)) {
                rv.size = ListItemSize.LARGE;
            } else if (SIZE_JUMBO.equalsIgnoreCase(value)) {
                rv.size = ListItemSize.JUMBO;
            }
        }
        value = attributeMap.get(ATTR_LIST_CELL_STYLE);
        if (value != null) {
            if (STYLE_CLASSIC.equalsIgnoreCase(value)) {
                rv.style = ListItemStyle.CLASSIC;
            } else if (STYLE_CLASSIC_REVERSE.equalsIgnoreCase(value)) {
                rv.style = ListItemStyle.CLASSIC_REVERSE;
            } else if (STYLE_MODERN.equalsIgnoreCase(value)) {
                rv.style = ListItemStyle.MODERN;
            } else if (STYLE_MODERN_REVERSE.equalsIgnoreCase(value)) {
                rv.style = ListItemStyle.MODERN_REVERSE;
            } else if (STYLE_SEGMENTED.equalsIgnoreCase(value)) {
                rv.style = ListItemStyle.SEGMENTED_BUTTON;
            }
        }
        value = attributeMap.get(ATTR_LIST_CELL_GRADIENT);
        if (value != null) {
            // The gradient is applied only when the key exists; otherwise enabledStyle keeps the
            // template's value.
            rv.enabledStyle = GradientBackground.DEFAULT_STYLE.mutate(value);
        }
        value = attributeMap.get(ATTR_LIST_CELL_SELECTED_GRADIENT);
        if (value != null) {
            rv.pressedStyle = GradientBackground.PRESSED_STYLE.mutate(value);
        }
        // Always assigned: a missing key yields DEFAULT_TEXT_COLORS, replacing whatever the
        // template held.
        rv.textColorsEnabled = parseColorPair(attributeMap.get(ATTR_LIST_CELL_TEXT_COLORS));
        value = attributeMap.get(ATTR_LIST_CELL_ICON_SETTINGS);
        if (value != null) {
            String[] parts = value.split(COMMA);
            // Requires exactly three parts. "2,#000000,4.5" gives width 2, that color and radius
            // 4.5f. "2,#000000" has two parts and falls back to the defaults as a whole, even
            // though those two parts are valid.
            if (parts.length == 3) {
                rv.iconStyle = getIconStyle(
                        parseInt(parts[0],
                                ImageFrameSettings.DEFAULT_SETTINGS.borderWidth),
                        parseColor(parts[1],
                                ImageFrameSettings.DEFAULT_SETTINGS.borderColor),
                        parseFloat(parts[2],
                                ImageFrameSettings.DEFAULT_SETTINGS.cornerRadius));
            } else {
                rv.iconStyle = ImageFrameSettings.DEFAULT_SETTINGS;
            }
        } else {
            // Legacy keys are used only when the combined key is absent. A border color key on its
            // own does not trigger this branch and is then ignored.
            if (attributeMap.containsKey(ATTR_LIST_CELL_CLASSIC_ICON_BORDER_WIDTH) ||
                    attributeMap.containsKey(ATTR_LIST_CELL_CLASSIC_ICON_CORNER_RADIUS)) {
                rv.iconStyle = getIconStyle(
                        getIntAttribute(ATTR_LIST_CELL_CLASSIC_ICON_BORDER_WIDTH,
                                attributeMap,
                                ImageFrameSettings.DEFAULT_SETTINGS.borderWidth),
                        parseColor(attributeMap.get(ATTR_LIST_CELL_CLASSIC_ICON_BORDER_COLOR),
                                ImageFrameSettings.DEFAULT_SETTINGS.borderColor),
                        parseFloat(attributeMap.get(ATTR_LIST_CELL_CLASSIC_ICON_CORNER_RADIUS),
                                ImageFrameSettings.DEFAULT_SETTINGS.cornerRadius));
            } else {
                rv.iconStyle = ImageFrameSettings.DEFAULT_SETTINGS;
            }
        }
        // The accessory flag is read only for styles whose isClassic is true, with the template's
        // current value as the default. For other styles enableDecoration is left unchanged.
        if (rv.style.isClassic)
            rv.enableDecoration = getBooleanAttribute(ATTR_LIST_CELL_SHOWS_ACCESSORY,
                    attributeMap,
                    rv.enableDecoration);
        return rv;
    }

    /**
     * Builds the template from all of the container's non-empty custom slots.
     */
    public static StyledListAdapter.ListItemTemplate getListItemTemplate(SACOContainer container) {
        return createListItemTemplate(getAttributeMap(container));
    }

    public static StyledListAdapter.ListItemTemplate getListItemTemplate(SACOExhibit exhibit) {
        return createListItemTemplate(getAttributeMap(exhibit));
    }

    /**
     * Defaults to true when the attribute is absent.
     */
    public static boolean getHideFirstPresentation(SACOExhibit exhibit) {
        return getBooleanAttribute(ATTR_HIDE_FIRST_PRESENTATION, exhibit, true);
    }

    public static boolean getKeypadIsGlobal(SACOContainer container, boolean defaultValue) {
        // A null container always yields true, ignoring defaultValue. The other keypad getters
        // return defaultValue for null.
        return (container == null) ? true :
                getBooleanAttribute(ATTR_KEYPAD_IS_GLOBAL, container, defaultValue);
    }

    public static boolean getKeypadDisplaysItemTitle(SACOContainer container, boolean defaultValue) {
        return getBooleanAttribute(ATTR_KEYPAD_SHOULD_DISPLAY_ITEM_TITLE, container, defaultValue);
    }

    public static boolean getKeypadIndicatesActivity(SACOContainer container, boolean defaultValue) {
        return getBooleanAttribute(ATTR_KEYPAD_SHOULD_INDICATE_ACTIVITY, container, defaultValue);
    }

    public static boolean getKeypadPlaysKeySound(SACOContainer container, boolean defaultValue) {
        return getBooleanAttribute(ATTR_KEYPAD_SHOULD_PLAY_KEY_SOUND, container, defaultValue);
    }

    /**
     * Integer value; a missing or non-numeric attribute returns defaultValue.
     */
    public static int getKeypadLookupLatency(SACOContainer container, int defaultValue) {
        return getIntAttribute(ATTR_KEYPAD_LOOKUP_LATENCY, container, defaultValue);
    }

    /**
     * Returns the shared DEFAULT_COLORS instance when all three colors equal its values; otherwise
     * it builds a new instance.
     */
    private static Keypad.KeypadColors getKeypadColors(int normalColor,
                                                       int validColor,
                                                       int invalidColor) {
        if ((Keypad.KeypadColors.DEFAULT_COLORS.normal == normalColor) &&
                (Keypad.KeypadColors.DEFAULT_COLORS.valid == validColor) &&
                (Keypad.KeypadColors.DEFAULT_COLORS.invalid == invalidColor)) {
            return Keypad.KeypadColors.DEFAULT_COLORS;
        } else {
            return new Keypad.KeypadColors(normalColor, validColor, invalidColor);
        }
    }

    public static Keypad.KeypadColors getKeypadColors(SACOContainer container) {
        if (container == null)
            return Keypad.KeypadColors.DEFAULT_COLORS;
        // The combined keypadColors key takes precedence. Once it is present, the legacy
        // single-color keys are never read, even if it has the wrong part count.
        final String value = getCustomAttribute(ATTR_KEYPAD_COLORS, container);
        if (value != null) {
            final String[] parts = value.split(COMMA);
            if (parts.length == 3) {
                return getKeypadColors(
                        parseColor(parts[0], Keypad.KeypadColors.DEFAULT_COLORS.normal),
                        parseColor(parts[1], Keypad.KeypadColors.DEFAULT_COLORS.valid),
                        parseColor(parts[2], Keypad.KeypadColors.DEFAULT_COLORS.invalid));
            } else {
                return Keypad.KeypadColors.DEFAULT_COLORS;
            }
        } else {
            // Legacy path: each color is read separately and falls back to its own default when
            // absent or unparsable.
            return getKeypadColors(
                    getColorAttribute(ATTR_KEYPAD_COLOR_NORMAL,
                            container,
                            Keypad.KeypadColors.DEFAULT_COLORS.normal),
                    getColorAttribute(ATTR_KEYPAD_COLOR_VALID,
                            container,
                            Keypad.KeypadColors.DEFAULT_COLORS.valid),
                    getColorAttribute(ATTR_KEYPAD_COLOR_INVALID,
                            container,
                            Keypad.KeypadColors.DEFAULT_COLORS.invalid));
        }
    }

    public static String getBannerImageIdentifier(SACOEntity entity) {
        return getCustomAttribute(ATTR_BANNER_IMAGE_ID, entity);
    }

    /**
     * Returns null when the language has no UI string text or when the JSON cannot be parsed; in
     * that case the stack trace is printed. The result is a plain HashMap, so lookups in it are
     * case-sensitive.
     */
    public static Map<String, String> getUIStrings(SACOLanguage language) {
        Map<String, String> rv = null;
        final String json = language.getUiStrings();
        if (json != null) {
            JSONTokener tokener = new JSONTokener(json);
            try {
                // The text is expected to be a JSON object; its top-level keys and values are
                // copied into the table.
                JSONObject langMap = (JSONObject) tokener.nextValue();
                HashMap<String, String> langTable = new HashMap<String, String>();
                Iterator<String> keys = langMap.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    final String value = langMap.getString(key);
                    langTable.put(key, value);
                }
                rv = langTable;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rv;
    }

    /**
     * Extracts the properties between the first '(' and a closing ')' that must end the text. For
     * example, "controls(autoHide=yes,buttons=hidden)" yields {autohide=yes, buttons=hidden}. At
     * least one character must sit between the parentheses: "navigation()" and "navigation" both
     * return null, which callers treat as "use DEFAULTS". Pairs without exactly one '=', such as
     * "flag" or "a=b=c", are dropped, and spaces are kept, so " autoHide=yes" stores the key "
     * autohide".
     */
    private static Map<String, String> getComponentProperties(String componentString) {
        Map<String, String> propertyMap = null;
        if (componentString.endsWith(CLOSING_PARENTHESIS)) {
            int pos = componentString.indexOf(OPENING_PARENTHESIS);
            if (pos >= 0 && pos < componentString.length() - 2) {
                String[] properties = componentString.substring(pos + 1, componentString.length() - 1)
                        .split(COMMA);
                propertyMap = new CaseInsensitiveMap(properties.length);
                for (String property : properties) {
                    String[] parts = property.split(EQUAL_SIGN);
                    if (parts.length == 2) {
                        propertyMap.put(parts[0], parts[1]);
                    }
                }
            }
        }
        return propertyMap;
    }

    private static String findFirstComponent(String componentName,
                                             String[] components) {
        // Matches by case-sensitive prefix and returns the earliest match. A later duplicate
        // component is therefore ignored, and a component preceded by a space, as in "volume;
        // controls", is not found.
        for (int i = 0; i < components.length; ++i)
            if (components[i] != null && components[i].startsWith(componentName))
                return components[i];

        return null;
    }

    /**
     * Returns null when the presentation has no overlayConfiguration slot. Any RuntimeException
     * thrown while parsing the value also yields null, so a malformed string disables the whole
     * overlay configuration.
     */
    public static OverlayConfig getOverlayConfig(SACOPresentation presentation) {
        OverlayConfig rv = null;
        final String cfgStr = getCustomAttribute(ATTR_OVERLAY_CONFIG, presentation);
        if (cfgStr != null) {
            try {
                rv = parseOverlayConfig(cfgStr);
            } catch (RuntimeException e) {
                //consume exception and return null.
            }
        }
        return rv;
    }

    private static OverlayConfig parseOverlayConfig(String cfgStr) {
        // Each component is searched for independently, so their order in the string does not
        // matter except among labels.
        String[] components = cfgStr.split(SEMICOLON);
        String component;
        Map<String, String> properties;
        String value;
        // Navigation overlay configuration:
        OverlayConfig.NavigationOverlayConfig navigationCfg = null;
        component = findFirstComponent(OVERLAY_NAVIGATION, components);
        if (component != null) {
            properties = getComponentProperties(component);
            // The component is named but has no usable properties, so the shared defaults apply.
            if (properties == null) {
                navigationCfg = OverlayConfig.NavigationOverlayConfig.DEFAULTS;
            } else {
                // A missing title falls back to the default title property; autoHide falls back to
                // its default through parseBoolean.
                String title = properties.get(PROP_TITLE);
                if (title == null) {
                    title = OverlayConfig.NavigationOverlayConfig.DEFAULTS.titleProperty;
                }
                navigationCfg = new OverlayConfig.NavigationOverlayConfig(
                        parseBoolean(properties.get(PROP_AUTO_HIDE),
                                OverlayConfig.NavigationOverlayConfig.DEFAULTS.autoHide),
                        title);
            }
        }
        // Volume overlay configuration:
        OverlayConfig.VolumeOverlayConfig volumeCfg = null;
        component = findFirstComponent(OVERLAY_VOLUME, components);
        if (component != null) {
            properties = getComponentProperties(component);
            if (properties == null) {
                volumeCfg = OverlayConfig.VolumeOverlayConfig.DEFAULTS;
            } else {
                volumeCfg = new OverlayConfig.VolumeOverlayConfig(
                        parseBoolean(properties.get(PROP_AUTO_HIDE),
                                OverlayConfig.VolumeOverlayConfig.DEFAULTS.autoHide));
            }
        }
        // Controls overlay configuration:
        OverlayConfig.ControlsOverlayConfig controlsCfg = null;
        component = findFirstComponent(OVERLAY_CONTROLS, components);
        if (component != null) {
            properties = getComponentProperties(component);
            if (properties == null) {
                controlsCfg = OverlayConfig.ControlsOverlayConfig.DEFAULTS;
            } else {
                // Get button settings:
                OverlayConfig.ControlsButtonSetting buttonMode;
                // An unrecognised buttons value, for example "off", is treated like an absent one
                // and takes the default setting.
                value = properties.get(PROP_BUTTONS);
                if (value == null) {
                    buttonMode = OverlayConfig.ControlsOverlayConfig.DEFAULTS.buttonSetting;
                } else if (VAL_ENABLED.equalsIgnoreCase(value)) {
                    buttonMode = OverlayConfig.ControlsButtonSetting.ENABLED;
                } else if (VAL_SKIP_DISABLED.equalsIgnoreCase(value)) {
                    buttonMode = OverlayConfig.ControlsButtonSetting.SKIP_DISABLED;
                } else if (VAL_HIDDEN.equalsIgnoreCase(value)) {
                    buttonMode = OverlayConfig.ControlsButtonSetting.HIDDEN;
                } else {
                    buttonMode = OverlayConfig.ControlsOverlayConfig.DEFAULTS.buttonSetting;
                }
                // Get seek bar settings:
                OverlayConfig.SeekbarSetting seekBarMode;
                // Seek bar values accept "disabled" where the buttons property accepts
                // "skip-disabled".
                value = properties.get(PROP_SEEK_BAR);
                if (value == null) {
                    seekBarMode = OverlayConfig.ControlsOverlayConfig.DEFAULTS.seekbarSetting;
                } else if (VAL_ENABLED.equalsIgnoreCase(value)) {
                    seekBarMode = OverlayConfig.SeekbarSetting.ENABLED;
                } else if (VAL_DISABLED.equalsIgnoreCase(value)) {
                    seekBarMode = OverlayConfig.SeekbarSetting.DISABLED;
                } else if (VAL_HIDDEN.equalsIgnoreCase(value)) {
                    seekBarMode = OverlayConfig.SeekbarSetting.HIDDEN;
                } else {
                    seekBarMode = OverlayConfig.ControlsOverlayConfig.DEFAULTS.seekbarSetting;
                }
                controlsCfg = new OverlayConfig.ControlsOverlayConfig(
                        parseBoolean(properties.get(PROP_AUTO_HIDE),
                                OverlayConfig.ControlsOverlayConfig.DEFAULTS.autoHide),
                        buttonMode,
                        seekBarMode);
            }
        }
        // Follow up overlay configuration:
        OverlayConfig.FollowUpOverlayConfig followUpCfg = null;
        component = findFirstComponent(OVERLAY_FOLLOW_UP, components);
        if (component != null) {
            properties = getComponentProperties(component);
            if (properties == null) {
                followUpCfg = OverlayConfig.FollowUpOverlayConfig.DEFAULTS;
            } else {
                // Get follow up type:
                OverlayConfig.FollowUpType type;
                // Follow-up type accepts only "popup" or "simple"; anything else takes the default
                // type.
                value = properties.get(PROP_TYPE);
                if (value == null) {
                    type = OverlayConfig.FollowUpOverlayConfig.DEFAULTS.type;
                } else if (VAL_POPUP.equalsIgnoreCase(value)) {
                    type = OverlayConfig.FollowUpType.POPUP;
                } else if (VAL_SIMPLE.equalsIgnoreCase(value)) {
                    type = OverlayConfig.FollowUpType.SIMPLE;
                } else {
                    type = OverlayConfig.FollowUpOverlayConfig.DEFAULTS.type;
                }
                followUpCfg = new OverlayConfig.FollowUpOverlayConfig(
                        parseBoolean(properties.get(PROP_AUTO_HIDE),
                                OverlayConfig.FollowUpOverlayConfig.DEFAULTS.autoHide),
                        parseBoolean(properties.get(PROP_AUTO_SHOW),
                                OverlayConfig.FollowUpOverlayConfig.DEFAULTS.autoShow),
                        type);
            }
        }

        // Label overlay configurations:
        List<OverlayConfig.OverlayLabelConfig> labelConfigList = null;
        // Collects every label component in the order it appears, so
        // "label(size=mini);label(size=large)" yields two configs, mini first.
        LinkedList<String> labelComponentList = new LinkedList<>();
        for (int i = 0; i < components.length; ++i)
            if (components[i] != null && components[i].startsWith(OVERLAY_LABEL))
                labelComponentList.add(components[i]);
        // labelConfigList stays null when there is no label component, rather than becoming an
        // empty list.
        if (!labelComponentList.isEmpty()) {
            labelConfigList = new LinkedList<>();

            for (String labelComponent : labelComponentList) {
                properties = getComponentProperties(labelComponent);
                OverlayConfig.OverlayLabelConfig labelCfg;
                if (properties == null) {
                    labelCfg = OverlayConfig.OverlayLabelConfig.DEFAULTS;
                } else {
                    // Size:
                    OverlayConfig.OverlayLabelSize size;
                    value = properties.get(PROP_SIZE);
                    if (value == null) {
                        size = OverlayConfig.OverlayLabelConfig.DEFAULTS.size;
                    } else if (VAL_MINI.equalsIgnoreCase(value)) {
                        size = OverlayConfig.OverlayLabelSize.MINI;
                    } else if (VAL_NORMAL.equalsIgnoreCase(value)) {
                        size = OverlayConfig.OverlayLabelSize.NORMAL;
                    } else if (VAL_LARGE.equalsIgnoreCase(value)) {
                        size = OverlayConfig.OverlayLabelSize.LARGE;
                    } else if (VAL_JUMBO.equalsIgnoreCase(value)) {
                        size = OverlayConfig.OverlayLabelSize.JUMBO;
                    } else {
                        size = OverlayConfig.OverlayLabelConfig.DEFAULTS.size;
                    }
                    // Attribute name:
                    String attrName = properties.get(PROP_ATTRIBUTE);
                    if (attrName == null) {
                        attrName = OverlayConfig.OverlayLabelConfig.DEFAULTS.attributeName;
                    }
                    // Each missing property falls back to its own default. For example,
                    // "label(attribute=title,maxLines=2)" gives the default autoHide, size and
                    // color, the attribute name "title" and two lines.
                    labelCfg = new OverlayConfig.OverlayLabelConfig(
                            parseBoolean(properties.get(PROP_AUTO_HIDE),
                                    OverlayConfig.OverlayLabelConfig.DEFAULTS.autoHide),
                            attrName,
                            size,
                            parseColor(properties.get(PROP_COLOR),
                                    OverlayConfig.OverlayLabelConfig.DEFAULTS.color),
                            parseInt(properties.get(PROP_MAX_LINES),
                                    OverlayConfig.OverlayLabelConfig.DEFAULTS.maxLines));
                }
                labelConfigList.add(labelCfg);
            }
        }
        // A component absent from the string leaves its config null, which differs from a named
        // component with no properties, which gets DEFAULTS.
        return new OverlayConfig(navigationCfg,
                volumeCfg,
                controlsCfg,
                followUpCfg,
                labelConfigList);
    }

    /**
     * Absent attribute means false; "yes", "1" or "true" enable it.
     */
    public static boolean isAutoRotationEnabled(SACOPresentation presentation) {
        return parseBoolean(getCustomAttribute(ATTR_ENABLE_AUTO_ROTATION, presentation), false);
    }

    public static boolean isLandscapeOrientationForced(SACOPresentation presentation) {
        return parseBoolean(getCustomAttribute(ATTR_FORCE_LANDSCAPE, presentation), false);
    }

    /**
     * Reads the flag from the presentation of the given single image, so presentable and its
     * presentation must be non-null.
     */
    public static boolean isSwipeEnabled(SACOPSingleImage presentable) {
        return parseBoolean(getCustomAttribute(ATTR_IMAGE_SWIPE_ENABLED, presentable.getPresentation()),
                false);
    }

    public static boolean isZoomEnabled(SACOPSingleImage presentable) {
        return parseBoolean(getCustomAttribute(ATTR_IMAGE_ZOOM_ENABLED, presentable.getPresentation()),
                false);
    }

    /**
     * Reads the "imageCount" key; it defaults to false when absent.
     */
    public static boolean isDecorationEnabled(SACOPSingleImage presentable) {
        return parseBoolean(getCustomAttribute(ATTR_IMAGE_DECORATION_ENABLED, presentable.getPresentation()),
                false);
    }
}
