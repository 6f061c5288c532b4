package analytics;

/** Intent extras of the deep links (app link or web link) and the parameters of the purchase event. */
public final class IntentKeys {

    public static final String LINK_TYPE = "link_type";
    public static final String TYPE_APP_LINK = "app_link";
    public static final String TYPE_WEB_LINK = "web_link";
    public static final String EXTRA_APP_LINK = "extra_app_link";
    public static final String EXTRA_WEB_LINK = "extra_web_link";

    public static final String PACKAGE_NAME = "PackageName";
    public static final String PURCHASE_TIME = "PurchaseTime";
    public static final String ORDER_ID = "OrderId";

    private IntentKeys() {
    }
}
