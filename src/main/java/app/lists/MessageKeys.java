package app.lists;

/** Keys of the in-app message payload sent through Firebase Messaging, and the hosts of its action link. */
public final class MessageKeys {

    public static final String PAYLOAD_KEY = "InAppPayload";
    public static final String IMAGE_URL = "InAppImagePortraitUrl";
    public static final String TABLET_IMAGE_URL = "InAppImageTabletUrl";
    public static final String TITLE = "InAppTitle";
    public static final String DESCRIPTION = "InAppDescription";
    public static final String PRIMARY_BUTTON_LABEL = "InAppPrimaryButtonLabel";
    public static final String SECONDARY_BUTTON_LABEL = "InAppSecondaryButtonLabel";
    public static final String ACTION_LINK = "InAppActionLink";

    public static final String HOST_PURCHASE = "purchase";
    public static final String HOST_OPEN_APP = "openapp";
    public static final String HOST_OPEN_URL = "openurl";

    private MessageKeys() {
    }
}
