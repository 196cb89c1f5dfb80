package com.selveno.batterycheck;

/** Resource IDs of the application. */
public final class R {
        private R() {}

    public static final class color {
      private color() {}
      public static int black =0x7f050021;
      public static int brand_selveno_gray =0x7f050022;
      public static int colorAccent =0x7f050031;
      public static int colorActionbarBackground =0x7f050032;
      public static int colorPrimary =0x7f050033;
      public static int colorPrimaryDark =0x7f050034;
      public static int colorTitleIcon =0x7f050035;
      public static int naGreen =0x7f05039f;
      public static int naOrange =0x7f0503a0;
      public static int naYellow =0x7f0503a1;
      public static int white =0x7f0503bb;
    }

    public static final class drawable {
      private drawable() {}
      public static int ic_baseline_battery_unknown_24 =0x7f070087;
      public static int ic_baseline_info_24 =0x7f070088;
      public static int ic_baseline_save_alt_24 =0x7f070089;
      public static int ic_baseline_show_chart_24 =0x7f07008a;
      public static int ic_launcher_background =0x7f070096;
      public static int ic_launcher_foreground =0x7f070097;
    }

    public static final class id {
      private id() {}
      public static int buttonBatteryInfo =0x7f08006a;
      public static int buttonChartRecording =0x7f08006b;
      public static int buttonExport =0x7f08006c;
      public static int cardBattery =0x7f080072;
      public static int checkBoxScreenOn =0x7f08007c;
      public static int chronometer =0x7f08007f;
      public static int graphRecording =0x7f0800dc;
      public static int item_brand =0x7f0800f7;
      public static int item_version =0x7f0800f9;
      public static int layoutCheckData =0x7f0800fe;
      public static int layoutStartCheck =0x7f0800ff;
      public static int recyclerViewCheck =0x7f080184;
      public static int textView22 =0x7f0801e2;
      public static int textView225 =0x7f0801e3;
      public static int textView4 =0x7f0801e4;
      public static int textView58 =0x7f0801e5;
      public static int toggleButtonCheck =0x7f0801f4;
      public static int txtBatteryCheck =0x7f080204;
      public static int txtBatteryCycleCount =0x7f080205;
      public static int txtBatteryHealth =0x7f080206;
      public static int txtBatteryInfo =0x7f080207;
      public static int txtBatteryLevel =0x7f080208;
      public static int txtBatteryTemp =0x7f080209;
      public static int txtLifetime =0x7f08020a;
      public static int txtPercent =0x7f08020b;
      public static int txtRuntime =0x7f08020c;
    }

    public static final class layout {
      private layout() {}
      public static int activity_main =0x7f0b001c;
      public static int dialog_fragment_batterytest_chart_recording =0x7f0b002d;
      public static int row_battery_test =0x7f0b0074;
    }

    public static final class menu {
      private menu() {}
      public static int main_menu =0x7f0d0000;
    }

    public static final class mipmap {
      private mipmap() {}
      public static int ic_launcher =0x7f0e0000;
      public static int ic_launcher_round =0x7f0e0001;
    }

    public static final class string {
      private string() {}
      public static int app_name =0x7f10001c;
      public static int battery_charge =0x7f10001e;
      public static int battery_chart_description =0x7f10001f;
      public static int battery_chart_title =0x7f100020;
      public static int battery_date_time =0x7f100021;
      public static int battery_discharge =0x7f100022;
      public static int battery_export_fail =0x7f100023;
      public static int battery_export_success =0x7f100024;
      public static int battery_full =0x7f100025;
      public static int battery_is_running =0x7f100026;
      public static int battery_lifetime =0x7f100027;
      public static int battery_not_charge =0x7f100028;
      public static int battery_not_running =0x7f100029;
      public static int battery_recording =0x7f10002a;
      public static int battery_runtime =0x7f10002b;
      public static int battery_screen_on =0x7f10002c;
      public static int battery_service_started =0x7f10002d;
      public static int battery_service_stopped =0x7f10002e;
      public static int battery_unknown =0x7f10002f;
    }

    public static final class style {
      private style() {}
      public static int Base_Theme_BatteryCheck =0x7f110058;
      public static int Theme_BatteryCheck =0x7f11026b;
    }

    public static final class xml {
      private xml() {}
      public static int backup_rules =0x7f130000;
      public static int data_extraction_rules =0x7f130001;
    }
}
