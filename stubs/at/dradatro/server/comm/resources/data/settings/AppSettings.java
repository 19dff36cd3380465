package at.dradatro.server.comm.resources.data.settings;

/**
 * Stand-in for the web service's data class (not served anywhere): the settings the server sends
 * to the app. A null field means "leave the app's value as it is".
 */
public class AppSettings {

    private Integer adRequestInterval;
    private Boolean showRateDialog;
    private Boolean enableCrossPromoScreen;
    private Boolean loginRequiredForPromoCode;

    public Integer getAdRequestInterval() {
        return adRequestInterval;
    }

    public void setAdRequestInterval(Integer adRequestInterval) {
        this.adRequestInterval = adRequestInterval;
    }

    public Boolean getShowRateDialog() {
        return showRateDialog;
    }

    public void setShowRateDialog(Boolean showRateDialog) {
        this.showRateDialog = showRateDialog;
    }

    public Boolean getEnableCrossPromoScreen() {
        return enableCrossPromoScreen;
    }

    public void setEnableCrossPromoScreen(Boolean enableCrossPromoScreen) {
        this.enableCrossPromoScreen = enableCrossPromoScreen;
    }

    public Boolean getLoginRequiredForPromoCode() {
        return loginRequiredForPromoCode;
    }

    public void setLoginRequiredForPromoCode(Boolean loginRequiredForPromoCode) {
        this.loginRequiredForPromoCode = loginRequiredForPromoCode;
    }
}
