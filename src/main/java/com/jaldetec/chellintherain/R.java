package com.jaldetec.chellintherain;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f050002;
        public static final int padding_medium=0x7f050001;
        public static final int padding_small=0x7f050000;
    }
    public static final class drawable {
        public static final int blue_arrow=0x7f020000;
        public static final int chell_launcher=0x7f020001;
        public static final int chell_picture=0x7f020002;
        public static final int credit=0x7f020003;
        public static final int football=0x7f020004;
        public static final int ic_action_search=0x7f020005;
        public static final int information_button=0x7f020006;
        public static final int information_button_pressed=0x7f020007;
        public static final int options=0x7f020008;
        public static final int red_arrow=0x7f020009;
        public static final int sky_bgr=0x7f02000a;
    }
    public static final class id {
        public static final int appTitleLink=0x7f090010;
        public static final int appTitleText=0x7f09000f;
        public static final int artworkTitleLink=0x7f09000a;
        public static final int artworkTitleText=0x7f090009;
        public static final int autoTimeout=0x7f090024;
        public static final int autoTimeoutQuestion=0x7f090025;
        public static final int autoTimeoutRadioGroup=0x7f090026;
        public static final int autoTimeoutRadioLoopCount=0x7f090028;
        public static final int autoTimeoutRadioNone=0x7f090027;
        public static final int autoTimeoutRadioTimeStop=0x7f090029;
        public static final int bandTitleLink=0x7f090006;
        public static final int bandTitleText=0x7f090005;
        public static final int contactMeLink=0x7f090012;
        public static final int contactMeText=0x7f090011;
        public static final int creditsTitle=0x7f090002;
        public static final int disableStartupCheckbox=0x7f09001e;
        public static final int disableStartupQuestion=0x7f09001f;
        public static final int insomniaCheckbox=0x7f090020;
        public static final int insomniaQuestion=0x7f090021;
        public static final int loopCountMinus=0x7f09002b;
        public static final int loopCountPlus=0x7f09002c;
        public static final int loopCountText=0x7f09002d;
        public static final int machupTitleLink=0x7f09000c;
        public static final int machupTitleText=0x7f09000b;
        public static final int menu_settings=0x7f090030;
        public static final int newresearch_storagestructure_dialog=0x7f090001;
        public static final int optionsTitle=0x7f090013;
        public static final int originalTitleLink=0x7f09000e;
        public static final int originalTitleText=0x7f09000d;
        public static final int pager_layout=0x7f09002f;
        public static final int pauseRain=0x7f09001b;
        public static final int pauseSong=0x7f09001a;
        public static final int persistCheckbox=0x7f09001c;
        public static final int persistQuestion=0x7f09001d;
        public static final int rainTitleLink=0x7f090008;
        public static final int rainTitleText=0x7f090007;
        public static final int rainVolumeSeekbar=0x7f090017;
        public static final int rainVolumeText=0x7f090016;
        public static final int resetRain=0x7f090019;
        public static final int resetSong=0x7f090018;
        public static final int scrollview_storagestructure_dialog=0x7f090000;
        public static final int songTitleLink=0x7f090004;
        public static final int songTitleText=0x7f090003;
        public static final int songVolumeSeekbar=0x7f090015;
        public static final int songVolumeText=0x7f090014;
        public static final int syncCheckbox=0x7f090022;
        public static final int syncQuestion=0x7f090023;
        public static final int timeRemainingText=0x7f09002e;
        public static final int timeStopTimePicker=0x7f09002a;
    }
    public static final class layout {
        public static final int button_drawable_states=0x7f030000;
        public static final int credits=0x7f030001;
        public static final int options=0x7f030002;
        public static final int pager_layout=0x7f030003;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class raw {
        public static final int exile_vilify=0x7f040000;
        public static final int rainy_mood=0x7f040001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int exileVilify=0x7f060003;
        public static final int menu_settings=0x7f060001;
        public static final int originalMashup=0x7f060006;
        public static final int rainyMood=0x7f060005;
        public static final int theNational=0x7f060004;
        public static final int title_activity_main=0x7f060002;
        public static final int jaldetec_sdk=0x7f060007;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
