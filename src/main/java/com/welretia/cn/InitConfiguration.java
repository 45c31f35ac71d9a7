package com.welretia.cn;

import android.content.Context;

/**
 * The settings that the managers' init takes, made with its Builder; a switcher left unset is
 * DEFAULT, any other setting left unset is null.
 */
public class InitConfiguration {

    public enum UpdateMode { EVERYTIME }

    /** CANCLOSED shows the banner's close button; DEFAULT leaves it out. */
    public enum BannerSwitcher { DEFAULT, CANCLOSED }

    /** CANCLOSED lets Back or a tap outside close the interstitial. */
    public enum InstlSwitcher { DEFAULT, CANCLOSED }

    public enum RunMode { TEST }

    public enum AdSize { BANNER_SMART }

    /**
     * Copied from the Builder at build(), so later Builder changes don't reach a built
     * configuration.
     */
    public final UpdateMode updateMode;
    public final BannerSwitcher bannerCloseble;
    public final InstlSwitcher instlCloseble;
    public final RunMode runMode;
    public final AdSize adSize;

    private InitConfiguration(Builder builder) {
        this.updateMode = builder.updateMode;
        this.bannerCloseble = builder.bannerCloseble;
        this.instlCloseble = builder.instlCloseble;
        this.runMode = builder.runMode;
        this.adSize = builder.adSize;
    }

    public static class Builder {
        private UpdateMode updateMode;
        /**
         * A setter given null leaves the switcher null, which the managers treat like DEFAULT.
         */
        private BannerSwitcher bannerCloseble = BannerSwitcher.DEFAULT;
        private InstlSwitcher instlCloseble = InstlSwitcher.DEFAULT;
        private RunMode runMode;
        private AdSize adSize;

        /**
         * The context is neither used nor kept.
         */
        public Builder(Context context) {
        }

        public Builder setUpdateMode(UpdateMode updateMode) {
            this.updateMode = updateMode;
            return this;
        }

        public Builder setBannerCloseble(BannerSwitcher bannerCloseble) {
            this.bannerCloseble = bannerCloseble;
            return this;
        }

        public Builder setInstlCloseble(InstlSwitcher instlCloseble) {
            this.instlCloseble = instlCloseble;
            return this;
        }

        public Builder setRunMode(RunMode runMode) {
            this.runMode = runMode;
            return this;
        }

        public Builder setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        /**
         * Each build gives a new configuration, so one Builder can build several.
         */
        public InitConfiguration build() {
            return new InitConfiguration(this);
        }
    }
}
