/*
 * Lists resource identifiers as public static final int constants, one per named entry, sorted by
 * name with values rising in the same order. The constants hold no logic. Their values must stay
 * equal to the ids in the app's compiled resource table, since a lookup with a mismatched id finds
 * a different entry or none at all.
 */
package pl.zenteno.pogoda;

/**
 * Each field is a compile-time constant, so classes that use one copy its value into their own
 * bytecode. Changing a value here has no effect on those classes until they are recompiled.
 */
public final class ColorResourceIds {
    /**
     * Values climb by one per name from here: abc_background_cache_hint_selector_material_dark is
     * 0x7f060000, and the _light entry right after it is 0x7f060001.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060000;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060001;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060002;
    public static final int abc_btn_colored_text_material = 0x7f060003;
    public static final int abc_color_highlight_material = 0x7f060004;
    public static final int abc_decor_view_status_guard = 0x7f060005;
    public static final int abc_decor_view_status_guard_light = 0x7f060006;
    public static final int abc_hint_foreground_material_dark = 0x7f060007;
    public static final int abc_hint_foreground_material_light = 0x7f060008;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f060009;
    public static final int abc_primary_text_disable_only_material_light = 0x7f06000a;
    public static final int abc_primary_text_material_dark = 0x7f06000b;
    public static final int abc_primary_text_material_light = 0x7f06000c;
    public static final int abc_search_url_text = 0x7f06000d;
    public static final int abc_search_url_text_normal = 0x7f06000e;
    public static final int abc_search_url_text_pressed = 0x7f06000f;
    public static final int abc_search_url_text_selected = 0x7f060010;
    public static final int abc_secondary_text_material_dark = 0x7f060011;
    public static final int abc_secondary_text_material_light = 0x7f060012;
    public static final int abc_tint_btn_checkable = 0x7f060013;
    public static final int abc_tint_default = 0x7f060014;
    public static final int abc_tint_edittext = 0x7f060015;
    public static final int abc_tint_seek_thumb = 0x7f060016;
    public static final int abc_tint_spinner = 0x7f060017;
    public static final int abc_tint_switch_track = 0x7f060018;
    public static final int accent_material_dark = 0x7f060019;
    public static final int accent_material_light = 0x7f06001a;
    /**
     * The sequence skips values here. accent_material_light is 0x7f06001a and this entry is
     * 0x7f06001d, so 0x7f06001b and 0x7f06001c are not declared in this class, and its entries
     * cover only part of a larger numbered range.
     */
    public static final int background_floating_material_dark = 0x7f06001d;
    public static final int background_floating_material_light = 0x7f06001e;
    public static final int background_material_dark = 0x7f06001f;
    public static final int background_material_light = 0x7f060020;
    public static final int bright_foreground_disabled_material_dark = 0x7f060024;
    public static final int bright_foreground_disabled_material_light = 0x7f060025;
    public static final int bright_foreground_inverse_material_dark = 0x7f060026;
    public static final int bright_foreground_inverse_material_light = 0x7f060027;
    public static final int bright_foreground_material_dark = 0x7f060028;
    public static final int bright_foreground_material_light = 0x7f060029;
    /**
     * Many names come in _dark and _light pairs whose values differ by exactly one, dark first, as
     * with 0x7f06002e and 0x7f06002f here.
     */
    public static final int button_material_dark = 0x7f06002e;
    public static final int button_material_light = 0x7f06002f;
    public static final int dim_foreground_disabled_material_dark = 0x7f060068;
    public static final int dim_foreground_disabled_material_light = 0x7f060069;
    public static final int dim_foreground_material_dark = 0x7f06006a;
    public static final int dim_foreground_material_light = 0x7f06006b;
    public static final int error_color_material_dark = 0x7f06006c;
    public static final int error_color_material_light = 0x7f06006d;
    public static final int foreground_material_dark = 0x7f06006e;
    public static final int foreground_material_light = 0x7f06006f;
    public static final int highlighted_text_material_dark = 0x7f060075;
    public static final int highlighted_text_material_light = 0x7f060076;
    /**
     * Another larger jump: highlighted_text_material_light is 0x7f060076 and
     * material_blue_grey_800 is 0x7f060213, so a value cannot be worked out by counting lines.
     */
    public static final int material_blue_grey_800 = 0x7f060213;
    public static final int material_blue_grey_900 = 0x7f060214;
    public static final int material_blue_grey_950 = 0x7f060215;
    public static final int material_deep_teal_200 = 0x7f060217;
    public static final int material_deep_teal_500 = 0x7f060218;
    public static final int material_grey_100 = 0x7f06025b;
    public static final int material_grey_300 = 0x7f06025c;
    /**
     * Ordering follows the name as text, not as a number. material_grey_50 comes after
     * material_grey_300 because the character 5 sorts after 3, so it takes 0x7f06025d, between
     * 0x7f06025c and 0x7f06025e.
     */
    public static final int material_grey_50 = 0x7f06025d;
    public static final int material_grey_600 = 0x7f06025e;
    public static final int material_grey_800 = 0x7f06025f;
    public static final int material_grey_850 = 0x7f060260;
    public static final int material_grey_900 = 0x7f060261;
    public static final int primary_dark_material_dark = 0x7f0602ef;
    public static final int primary_dark_material_light = 0x7f0602f0;
    public static final int primary_material_dark = 0x7f0602f1;
    public static final int primary_material_light = 0x7f0602f2;
    public static final int primary_text_default_material_dark = 0x7f0602f3;
    public static final int primary_text_default_material_light = 0x7f0602f4;
    public static final int primary_text_disabled_material_dark = 0x7f0602f5;
    public static final int primary_text_disabled_material_light = 0x7f0602f6;
    public static final int ripple_material_dark = 0x7f0602f8;
    public static final int ripple_material_light = 0x7f0602f9;
    public static final int secondary_text_default_material_dark = 0x7f0602fb;
    public static final int secondary_text_default_material_light = 0x7f0602fc;
    public static final int secondary_text_disabled_material_dark = 0x7f0602fd;
    public static final int secondary_text_disabled_material_light = 0x7f0602fe;
    public static final int switch_thumb_disabled_material_dark = 0x7f0602ff;
    public static final int switch_thumb_disabled_material_light = 0x7f060300;
    public static final int switch_thumb_material_dark = 0x7f060301;
    public static final int switch_thumb_material_light = 0x7f060302;
    public static final int switch_thumb_normal_material_dark = 0x7f060303;
    public static final int switch_thumb_normal_material_light = 0x7f060304;
    /**
     * The last entry, tooltip_background_light, holds 0x7f060306, the highest value in the class.
     * A new constant has to take the id the resource table assigns rather than simply the next
     * number.
     */
    public static final int tooltip_background_dark = 0x7f060305;
    public static final int tooltip_background_light = 0x7f060306;
}
