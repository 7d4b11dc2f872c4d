/*
 * Maps layout names to int identifiers through public static final fields. Some are constants
 * initialized at declaration and the rest are blank finals set in the static initializer. Together
 * the abc_ fields cover 2131427328 through 2131427355 without a gap, while the later entries sit
 * at scattered higher values.
 */
package app.resources;

public final class LayoutResources {
    /**
     * Blank final assigned 2131427328 in the static block, the lowest value here. Like every field
     * set there, it is read at run time rather than inlined into callers.
     */
    public static final int abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view = 2131427334;
    public static final int abc_activity_chooser_view_list_item = 2131427335;
    public static final int abc_alert_dialog_button_bar_material = 2131427336;
    public static final int abc_alert_dialog_material = 2131427337;
    public static final int abc_alert_dialog_title_material = 2131427338;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = 2131427348;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131427354;
    public static final int abc_tooltip;
    /**
     * From here the values stop being consecutive: custom_dialog is 2131427407, and the
     * notification_ and select_dialog_ entries after it jump to 2131427503 and beyond.
     */
    public static final int custom_dialog = 2131427407;
    public static final int notification_action = 2131427503;
    public static final int notification_action_tombstone = 2131427504;
    public static final int notification_template_custom_big = 2131427511;
    public static final int notification_template_icon_group = 2131427512;
    public static final int notification_template_part_chronometer = 2131427516;
    public static final int notification_template_part_time = 2131427517;
    public static final int select_dialog_item_material = 2131427522;
    public static final int select_dialog_multichoice_material = 2131427523;
    public static final int select_dialog_singlechoice_material = 2131427524;
    /**
     * Blank final given 2131427525 in the static block, one above
     * select_dialog_singlechoice_material, which makes it the highest value in this class.
     */
    public static final int support_simple_spinner_dropdown_item;

    static {
        // Assignments follow declaration order and interleave with the inline constants; for
        // example, 2131427330 and 2131427331 fall between the inline 2131427329 and 2131427332.
        // Each blank final must be assigned exactly once here, or the class will not compile.
        abc_action_bar_title_item = 2131427328;
        abc_action_menu_item_layout = 2131427330;
        abc_action_menu_layout = 2131427331;
        abc_action_mode_close_item_material = 2131427333;
        abc_cascading_menu_item_layout = 2131427339;
        abc_dialog_title_material = 2131427340;
        abc_expanded_menu_layout = 2131427341;
        abc_list_menu_item_checkbox = 2131427342;
        abc_list_menu_item_icon = 2131427343;
        abc_list_menu_item_layout = 2131427344;
        abc_list_menu_item_radio = 2131427345;
        abc_popup_menu_header_item_layout = 2131427346;
        abc_popup_menu_item_layout = 2131427347;
        abc_screen_simple = 2131427349;
        abc_screen_simple_overlay_action_mode = 2131427350;
        abc_screen_toolbar = 2131427351;
        abc_search_dropdown_item_icons_2line = 2131427352;
        abc_search_view = 2131427353;
        abc_tooltip = 2131427355;
        support_simple_spinner_dropdown_item = 2131427525;
    }
}
