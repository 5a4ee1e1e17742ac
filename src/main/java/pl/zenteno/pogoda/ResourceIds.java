/*
 * Holds named int identifiers as static final fields and has no methods. Most fields get their
 * value in the declaration, which makes them compile-time constants: the compiler copies the
 * number into every class that reads them, and reading them does not start this class's
 * initialization. The last group is declared blank and assigned in the static block, so readers
 * fetch those values at run time, after that block has run. Classes that read a constant field
 * keep the old number after it changes here until they are recompiled.
 */
package pl.zenteno.pogoda;

public final class ResourceIds {
  /**
   * Values in the declarations rise strictly down the list, which is ordered by the field name as
   * text rather than by any number inside the name.
   */
  public static final int accessibility_action_clickable_span = 2131296274;

  public static final int accessibility_custom_action_0 = 2131296275;

  public static final int accessibility_custom_action_1 = 2131296276;

  public static final int accessibility_custom_action_10 = 2131296277;

  public static final int accessibility_custom_action_11 = 2131296278;

  public static final int accessibility_custom_action_12 = 2131296279;

  public static final int accessibility_custom_action_13 = 2131296280;

  public static final int accessibility_custom_action_14 = 2131296281;

  public static final int accessibility_custom_action_15 = 2131296282;

  public static final int accessibility_custom_action_16 = 2131296283;

  public static final int accessibility_custom_action_17 = 2131296284;

  public static final int accessibility_custom_action_18 = 2131296285;

  public static final int accessibility_custom_action_19 = 2131296286;

  /**
   * This field follows _19 because the names are ordered as text: _2 is 2131296287, eleven above
   * _1 at 2131296276. An action number therefore cannot be turned into its identifier by adding it
   * to _0.
   */
  public static final int accessibility_custom_action_2 = 2131296287;

  public static final int accessibility_custom_action_20 = 2131296288;

  public static final int accessibility_custom_action_21 = 2131296289;

  public static final int accessibility_custom_action_22 = 2131296290;

  public static final int accessibility_custom_action_23 = 2131296291;

  public static final int accessibility_custom_action_24 = 2131296292;

  public static final int accessibility_custom_action_25 = 2131296293;

  public static final int accessibility_custom_action_26 = 2131296294;

  public static final int accessibility_custom_action_27 = 2131296295;

  public static final int accessibility_custom_action_28 = 2131296296;

  public static final int accessibility_custom_action_29 = 2131296297;

  public static final int accessibility_custom_action_3 = 2131296298;

  public static final int accessibility_custom_action_30 = 2131296299;

  public static final int accessibility_custom_action_31 = 2131296300;

  public static final int accessibility_custom_action_4 = 2131296301;

  public static final int accessibility_custom_action_5 = 2131296302;

  public static final int accessibility_custom_action_6 = 2131296303;

  public static final int accessibility_custom_action_7 = 2131296304;

  public static final int accessibility_custom_action_8 = 2131296305;

  /**
   * The custom actions, suffixes 0 to 31, fill the 32 values from 2131296275 to 2131296306 with no
   * gap.
   */
  public static final int accessibility_custom_action_9 = 2131296306;

  /**
   * The value 2131296307 is skipped before this one. Gaps like this recur through the list, so
   * code must never step from one identifier to the next by adding one.
   */
  public static final int action_bar = 2131296308;

  public static final int action_bar_activity_content = 2131296309;

  public static final int action_bar_container = 2131296310;

  public static final int action_bar_root = 2131296311;

  public static final int action_bar_spinner = 2131296312;

  public static final int action_bar_subtitle = 2131296313;

  public static final int action_bar_title = 2131296314;

  public static final int action_container = 2131296315;

  public static final int action_context_bar = 2131296316;

  public static final int action_divider = 2131296317;

  public static final int action_image = 2131296318;

  public static final int action_menu_divider = 2131296319;

  public static final int action_menu_presenter = 2131296320;

  public static final int action_mode_bar = 2131296321;

  public static final int action_mode_bar_stub = 2131296322;

  public static final int action_mode_close_button = 2131296323;

  public static final int action_text = 2131296324;

  public static final int actions = 2131296325;

  public static final int activity_chooser_view_content = 2131296326;

  /**
   * This value is four above activity_chooser_view_content (2131296326 to 2131296330), another gap
   * in the sequence.
   */
  public static final int add = 2131296330;

  public static final int alertTitle = 2131296334;

  public static final int async = 2131296348;

  public static final int blocking = 2131296365;

  public static final int buttonPanel = 2131296379;

  public static final int checkbox = 2131296391;

  public static final int checked = 2131296392;

  public static final int chronometer = 2131296393;

  public static final int content = 2131296405;

  public static final int contentPanel = 2131296406;

  public static final int custom = 2131296414;

  public static final int customPanel = 2131296415;

  public static final int decor_content_parent = 2131296421;

  public static final int default_activity_button = 2131296422;

  public static final int dialog_button = 2131296429;

  public static final int edit_query = 2131296450;

  public static final int expand_activities_button = 2131296461;

  public static final int expanded_menu = 2131296462;

  public static final int forever = 2131296478;

  public static final int fragment_container_view_tag = 2131296481;

  public static final int group_divider = 2131296489;

  public static final int home = 2131296493;

  public static final int icon = 2131296497;

  public static final int icon_group = 2131296498;

  public static final int image = 2131296506;

  public static final int info = 2131296511;

  public static final int italic = 2131296514;

  /**
   * line3 directly follows at 2131296548, so no value lies between these two fields.
   */
  public static final int line1 = 2131296547;

  public static final int line3 = 2131296548;

  public static final int listMode = 2131296550;

  public static final int list_item = 2131296551;

  public static final int message = 2131296588;

  public static final int multiply = 2131296626;

  public static final int none = 2131296636;

  public static final int normal = 2131296637;

  public static final int notification_background = 2131296638;

  public static final int notification_main_column = 2131296639;

  public static final int notification_main_column_container = 2131296640;

  public static final int off = 2131296641;

  public static final int on = 2131296642;

  public static final int parentPanel = 2131296649;

  public static final int progress_circular = 2131296682;

  public static final int progress_horizontal = 2131296684;

  public static final int radio = 2131296686;

  public static final int right_icon = 2131296694;

  public static final int right_side = 2131296695;

  public static final int screen = 2131296713;

  public static final int scrollIndicatorDown = 2131296715;

  public static final int scrollIndicatorUp = 2131296716;

  public static final int scrollView = 2131296717;

  public static final int search_badge = 2131296719;

  public static final int search_bar = 2131296720;

  public static final int search_button = 2131296722;

  public static final int search_close_btn = 2131296723;

  public static final int search_edit_frame = 2131296724;

  public static final int search_go_btn = 2131296725;

  public static final int search_mag_icon = 2131296726;

  public static final int search_plate = 2131296727;

  public static final int search_src_text = 2131296728;

  /**
   * At 2131296742, this is fourteen above search_src_text (2131296728), the largest step among the
   * search fields.
   */
  public static final int search_voice_btn = 2131296742;

  public static final int select_dialog_listview = 2131296744;

  public static final int shortcut = 2131296747;

  public static final int spacer = 2131296759;

  public static final int special_effects_controller_view_tag = 2131296760;

  public static final int split_action_bar = 2131296763;

  public static final int src_atop = 2131296767;

  public static final int src_in = 2131296768;

  public static final int src_over = 2131296769;

  public static final int submenuarrow = 2131296780;

  public static final int submit_area = 2131296781;

  public static final int tabMode = 2131296783;

  /**
   * The tag_ fields take thirteen consecutive values, from 2131296784 to 2131296796, in name
   * order.
   */
  public static final int tag_accessibility_actions = 2131296784;

  public static final int tag_accessibility_clickable_spans = 2131296785;

  public static final int tag_accessibility_heading = 2131296786;

  public static final int tag_accessibility_pane_title = 2131296787;

  public static final int tag_on_apply_window_listener = 2131296788;

  public static final int tag_on_receive_content_listener = 2131296789;

  public static final int tag_on_receive_content_mime_types = 2131296790;

  public static final int tag_screen_reader_focusable = 2131296791;

  public static final int tag_state_description = 2131296792;

  public static final int tag_transition_group = 2131296793;

  public static final int tag_unhandled_key_event_manager = 2131296794;

  public static final int tag_unhandled_key_listeners = 2131296795;

  public static final int tag_window_insets_animation_callback = 2131296796;

  public static final int text = 2131296798;

  public static final int text2 = 2131296799;

  public static final int textSpacerNoButtons = 2131296801;

  public static final int textSpacerNoTitle = 2131296802;

  public static final int time = 2131296814;

  public static final int title = 2131296815;

  public static final int titleDividerNoCustom = 2131296816;

  public static final int title_template = 2131296817;

  public static final int topPanel = 2131296821;

  /**
   * This value, 2131296868, is 47 above topPanel at 2131296821, the widest gap in the declared
   * list.
   */
  public static final int unchecked = 2131296868;

  public static final int uniform = 2131296869;

  public static final int up = 2131296871;

  public static final int view_tree_lifecycle_owner = 2131296878;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131296879;

  public static final int view_tree_saved_state_registry_owner = 2131296880;

  public static final int view_tree_view_model_store_owner = 2131296881;

  public static final int visible_removing_fragment_view_tag = 2131296883;

  /**
   * At 2131296891 this is the highest value in the class. Every field below it is assigned in the
   * static block.
   */
  public static final int wrap_content = 2131296891;

  /**
   * These are blank finals, so the compiler requires the static block to assign each one exactly
   * once. Because they are not constant variables, they cannot be used as switch case labels and
   * are not copied into the classes that read them.
   */
  public static final int acceptButton;

  public static final int contentWebView;

  /**
   * The fields sharing this prefix take the sixteen consecutive values 2131296658 to 2131296673,
   * in declaration order.
   */
  public static final int pl_interia_rodosdk_buttonClearData;

  public static final int pl_interia_rodosdk_buttonRodoRegulations;

  public static final int pl_interia_rodosdk_buttonRodoSettings;

  public static final int pl_interia_rodosdk_clientSpinner;

  public static final int pl_interia_rodosdk_dynamic_board;

  public static final int pl_interia_rodosdk_dynamic_keywords;

  public static final int pl_interia_rodosdk_rodoContentView;

  /**
   * state1 to state8 run from 2131296665 to 2131296672. Only these literal assignments keep them
   * consecutive, so code that maps a state number to a field should name the field rather than add
   * an offset to state1.
   */
  public static final int pl_interia_rodosdk_state1;

  public static final int pl_interia_rodosdk_state2;

  public static final int pl_interia_rodosdk_state3;

  public static final int pl_interia_rodosdk_state4;

  public static final int pl_interia_rodosdk_state5;

  public static final int pl_interia_rodosdk_state6;

  public static final int pl_interia_rodosdk_state7;

  public static final int pl_interia_rodosdk_state8;

  public static final int pl_interia_rodosdk_stateInfoTextView;

  /**
   * progressBar and progressBarView (2131296679 and 2131296680) sit in the same range as the
   * prefixed group, between parentPanel and progress_circular.
   */
  public static final int progressBar;

  public static final int progressBarView;

  static {
    // These values fill gaps left by the declared fields. For example, acceptButton (2131296273)
    // is one below accessibility_action_clickable_span, and contentWebView (2131296407) falls
    // between contentPanel (2131296406) and custom (2131296414). No two fields in the class share
    // a value.
    acceptButton = 2131296273;
    contentWebView = 2131296407;
    pl_interia_rodosdk_buttonClearData = 2131296658;
    pl_interia_rodosdk_buttonRodoRegulations = 2131296659;
    pl_interia_rodosdk_buttonRodoSettings = 2131296660;
    pl_interia_rodosdk_clientSpinner = 2131296661;
    pl_interia_rodosdk_dynamic_board = 2131296662;
    pl_interia_rodosdk_dynamic_keywords = 2131296663;
    pl_interia_rodosdk_rodoContentView = 2131296664;
    pl_interia_rodosdk_state1 = 2131296665;
    pl_interia_rodosdk_state2 = 2131296666;
    pl_interia_rodosdk_state3 = 2131296667;
    pl_interia_rodosdk_state4 = 2131296668;
    pl_interia_rodosdk_state5 = 2131296669;
    pl_interia_rodosdk_state6 = 2131296670;
    pl_interia_rodosdk_state7 = 2131296671;
    pl_interia_rodosdk_state8 = 2131296672;
    pl_interia_rodosdk_stateInfoTextView = 2131296673;
    progressBar = 2131296679;
    progressBarView = 2131296680;
  }
}
