package com.dordalio.triggerad;

public final class R {

    public static final class attr {
        public static int adUnitId = 2130903081;

        private attr() {
        }
    }

    public static final class id {
        public static int adContainer = 2131230791;
        public static int btnClose = 2131230834;
        public static int pbAd = 2131231151;

        private id() {
        }
    }

    public static final class layout {
        public static int trigger_dialog_ad = 2131427502;

        private layout() {
        }
    }

    public static final class string {
        public static int ad_id = 2131689500;
        public static int app_name = 2131689531;
        public static int cancel = 2131689552;

        private string() {
        }
    }

    public static final class styleable {
        public static int[] TriggerAdImageView = {R.attr.adUnitId};
        public static int TriggerAdImageView_adUnitId = 0;

        private styleable() {
        }
    }

    private R() {
    }
}
