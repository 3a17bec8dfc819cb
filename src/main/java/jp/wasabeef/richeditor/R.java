package jp.wasabeef.richeditor;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        public static final int alphaSlider      = 0x7f030031;
        public static final int alphaSliderView  = 0x7f030032;
        public static final int density          = 0x7f030142;
        public static final int initialColor     = 0x7f030222;
        public static final int lightnessSlider  = 0x7f030298;
        public static final int lightnessSliderView = 0x7f030299;
        public static final int pickerButtonCancel = 0x7f030341;
        public static final int pickerButtonOk   = 0x7f030342;
        public static final int pickerColorEditTextColor = 0x7f030343;
        public static final int pickerTitle      = 0x7f030344;
        public static final int wheelType        = 0x7f030495;
    }

    public static final class dimen {
        private dimen() {}
        public static final int default_padding_side = 0x7f060098;
        public static final int default_preview_height = 0x7f060099;
        public static final int default_preview_image_height = 0x7f06009a;
        public static final int default_slider_bar_height = 0x7f06009b;
        public static final int default_slider_handler_radius = 0x7f06009c;
        public static final int default_slider_height = 0x7f06009d;
        public static final int default_slider_margin = 0x7f06009e;
        public static final int default_slider_margin_btw_title = 0x7f06009f;
    }

    public static final class id {
        private id() {}
        public static final int FLOWER = 0x7f090007;
        public static final int CIRCLE = 0x7f090003;
        public static final int color_indicator = 0x7f090115;
        public static final int image_preview = 0x7f090208;
    }

    public static final class layout {
        private layout() {}
        public static final int color_preview = 0x7f0c004a;
        public static final int color_selector = 0x7f0c004b;
        public static final int color_widget = 0x7f0c004c;
        public static final int picker_edit = 0x7f0c01b4;
    }

    public static final class style {
        private style() {}
        public static final int PickerEditText = 0x7f120137;
    }

    public static final class styleable {
        private styleable() {}
        public static final int[] ColorPickerPreference = {
            0x7f030031, 0x7f030032, 0x7f030142, 0x7f030222, 0x7f030298, 0x7f030299,
            0x7f030341, 0x7f030342, 0x7f030343, 0x7f030344, 0x7f030495
        };
        public static final int ColorPickerPreference_alphaSlider = 0;
        public static final int ColorPickerPreference_alphaSliderView = 1;
        public static final int ColorPickerPreference_density = 2;
        public static final int ColorPickerPreference_initialColor = 3;
        public static final int ColorPickerPreference_lightnessSlider = 4;
        public static final int ColorPickerPreference_lightnessSliderView = 5;
        public static final int ColorPickerPreference_pickerButtonCancel = 6;
        public static final int ColorPickerPreference_pickerButtonOk = 7;
        public static final int ColorPickerPreference_pickerColorEditTextColor = 8;
        public static final int ColorPickerPreference_pickerTitle = 9;
        public static final int ColorPickerPreference_wheelType = 10;
    }
}
