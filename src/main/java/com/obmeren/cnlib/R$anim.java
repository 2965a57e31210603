/*
 * Maps animation and interpolator resource names to fixed int identifiers, exposed as public
 * constants that callers read directly by name. The class holds no mutable state and has no
 * methods, so no call order applies. Names run in alphabetical order and their values rise with
 * them, mostly one apart, so an entry's place in the list matches both its name and its value.
 */
package com.obmeren.cnlib;

/**
 * Being final with only a private constructor, the class can neither be subclassed nor
 * instantiated from outside; it serves purely as a namespace for the constants below.
 */
public final class R$anim {
    /**
     * Each field is a static final int with a constant initializer, which Java treats as a
     * constant expression: it may appear in switch case labels, and a class that reads it keeps
     * the literal value, so a changed number reaches that class only when it is recompiled too.
     * Every value here is distinct, so any identifier maps back to exactly one name.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * anim_small sorts after the abc_ entries, which is why its value, 0x7f01000c, comes right
     * after abc_tooltip_exit at 0x7f01000b.
     */
    public static final int anim_small = 0x7f01000c;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000d;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01000e;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01000f;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010010;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010011;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010012;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010013;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010014;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010015;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010016;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010017;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010018;
    public static final int bullet_bottom_dialog_enter = 0x7f010019;
    public static final int bullet_bottom_dialog_exit = 0x7f01001a;
    public static final int cj_pay_activity_add_in_animation = 0x7f01001b;
    public static final int cj_pay_activity_fade_in_animation = 0x7f01001c;
    public static final int cj_pay_activity_fade_out_animation = 0x7f01001d;
    public static final int cj_pay_activity_remove_out_animation = 0x7f01001e;
    /**
     * Entries named as interpolators sit in the same sequence as the animations rather than in a
     * separate range, so a value alone does not tell an interpolator from an animation.
     */
    public static final int cj_pay_expo_easeout_interpolator = 0x7f01001f;
    public static final int cj_pay_fragment_down_out_animation = 0x7f010020;
    public static final int cj_pay_fragment_up_in_animation = 0x7f010021;
    public static final int cj_pay_quadratic_easein_interpolator = 0x7f010022;
    public static final int cj_pay_slide_in_from_bottom_with_bezier = 0x7f010023;
    public static final int cj_pay_slide_out_to_bottom_with_bezier = 0x7f010024;
    public static final int cj_pay_slide_right_in = 0x7f010025;
    public static final int ct_account_rotate_anim_iv = 0x7f010026;
    public static final int cycle_anim = 0x7f010027;
    public static final int design_bottom_sheet_slide_in = 0x7f010028;
    public static final int design_bottom_sheet_slide_out = 0x7f010029;
    public static final int design_snackbar_in = 0x7f01002a;
    public static final int design_snackbar_out = 0x7f01002b;
    public static final int ec_alpha_in = 0x7f01002c;
    public static final int ec_alpha_out = 0x7f01002d;
    public static final int ec_base_enter = 0x7f01002e;
    public static final int ec_base_exit = 0x7f01002f;
    public static final int ec_bottom_in = 0x7f010030;
    public static final int ec_bottom_out = 0x7f010031;
    public static final int ec_commerce_activity_in = 0x7f010032;
    public static final int ec_commerce_activity_out = 0x7f010033;
    public static final int ec_commerce_pre_out = 0x7f010034;
    public static final int ec_pop_bottom_in = 0x7f010035;
    public static final int ec_pop_bottom_out = 0x7f010036;
    public static final int ec_pop_slide_in = 0x7f010037;
    public static final int ec_pop_slide_out = 0x7f010038;
    public static final int ec_slide_in = 0x7f010039;
    public static final int ec_slide_out = 0x7f01003a;
    public static final int ec_zoom_in = 0x7f01003b;
    public static final int ec_zoom_out = 0x7f01003c;
    public static final int fly_verify_fade_in = 0x7f01003d;
    public static final int fly_verify_fade_out = 0x7f01003e;
    public static final int fly_verify_translate_bottom_in = 0x7f01003f;
    public static final int fly_verify_translate_bottom_out = 0x7f010040;
    public static final int fly_verify_translate_in = 0x7f010041;
    public static final int fly_verify_translate_left_out = 0x7f010042;
    public static final int fly_verify_translate_out = 0x7f010043;
    public static final int fly_verify_translate_right_in = 0x7f010044;
    public static final int fly_verify_zoom_in = 0x7f010045;
    public static final int fly_verify_zoom_out = 0x7f010046;
    public static final int fragment_fast_out_extra_slow_in = 0x7f010047;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010048;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f010049;
    public static final int mtrl_card_lowers_interpolator = 0x7f01004a;
    public static final int rotate_animation = 0x7f01004b;
    public static final int scale_btn = 0x7f01004c;
    public static final int shake_review = 0x7f01004d;
    public static final int shopping_popup_fade_in = 0x7f01004e;
    public static final int shopping_popup_fade_out = 0x7f01004f;
    public static final int slide_right_in = 0x7f010050;
    public static final int slide_up = 0x7f010051;
    /**
     * Values step from 0x7f010051 for slide_up to 0x7f010056 here, so the sequence is not
     * contiguous; no identifier can be computed from another by adding an offset, and each must be
     * read by its own name.
     */
    public static final int umcsdk_anim_loading = 0x7f010056;
    public static final int xupdate_app_window_in = 0x7f010057;
    public static final int xupdate_app_window_out = 0x7f010058;

    /**
     * The empty private constructor stops other classes from creating instances; none is needed,
     * since every member is static.
     */
    private R$anim() {
    }
}
