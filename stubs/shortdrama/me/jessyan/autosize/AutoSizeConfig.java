// Stand-in for AndroidAutoSize's AutoSizeConfig (not served on Maven Central): the one setting the
// app turns, whether sp units are adapted too. Screen adaptation itself is left to the platform.
package me.jessyan.autosize;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }

    public static final class UnitsManager {
        private boolean supportSP = true;

        public boolean isSupportSP() {
            return supportSP;
        }

        public void setSupportSP(boolean supportSP) {
            this.supportSP = supportSP;
        }
    }
}
