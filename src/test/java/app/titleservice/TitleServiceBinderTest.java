package app.titleservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Parcel;

import com.telbeza.lonestar.repository.models.Catalog;
import com.telbeza.lonestar.repository.models.Edition;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.InAppProduct;
import com.telbeza.lonestar.repository.models.InAppSubscription;
import com.telbeza.lonestar.repository.models.Parser;
import com.telbeza.lonestar.repository.models.Title;
import com.telbeza.lonestar.repository.models.Topic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitleServiceBinderTest {

    /** Answers getTopic and isReady; a client reaches it only through transactions. */
    static class FakeService extends TitleService.Stub {
        /**
         * All four arguments in one "|"-joined string, so one assertion shows each arrived, in
         * order, after unmarshalling.
         */
        String asked;
        /**
         * Returned as is by getTitle; a test sets it before the call.
         */
        Title title;

        @Override public Topic getTopic(String titleId, String topic, String elinkUrl, boolean includeType) {
            asked = titleId + "|" + topic + "|" + elinkUrl + "|" + includeType;
            Topic t = new Topic();
            t.setTargetId("t-" + topic);
            t.setTopicTitle("Title of " + topic);
            t.setTopicUrl("content/" + topic + ".html");
            return t;
        }
        @Override public boolean isReady() { return true; }
        /**
         * The remaining methods are stubs; only getTopic, isReady and getTitle are reached by
         * these tests.
         */
        @Override public String getPageText(String title) { return null; }
        @Override public List listChildren(String titleName, String topicId, boolean includeType) { return null; }
        @Override public boolean isAvailable(String titleName) { return false; }
        @Override public Catalog getCatalog() { return null; }
        @Override public String resolveUrl(String id, String url, String ref, boolean handleElinkUrl) { return null; }
        @Override public boolean hasTopic(String titleName, String topicId, boolean leafOnly) { return false; }
        @Override public String[] listTitleNames(String titleId) { return null; }
        @Override public void deleteTitle(String titleId) { }
        @Override public String getFileName(String titleId) { return null; }
        @Override public HierarchicalList updateHierarchy(String titleId, String topicId, HierarchicalList list, boolean isLeafTopic, String id, Parser p) { return null; }
        @Override public void renameUserFolder(String oldUserId, String newUserId, boolean subscribed) { }
        @Override public void saveLocation(String titleId, String location) { }
        @Override public Topic findTopic(String titleId, String href, String refUrl, boolean j) { return null; }
        @Override public Topic searchTopic(String titleId, String topic, String s, boolean b) { return null; }
        @Override public String[] listSections(String titleId) { return null; }
        @Override public List listTitles(String id) { return null; }
        @Override public void addBookmark(String titleId, String topic, String s) { }
        @Override public Bitmap loadImage(String titleId, String url, boolean thumbnail) { return null; }
        @Override public Title getTitle(String titleId) { return title; }
        @Override public void refresh() { }
    }

    /** A binder without the local interface, as a remote service's binder looks to its client. */
    static Binder remote(final FakeService service) {
        // A plain Binder carries no local interface, so Stub.asInterface wraps it in the proxy and
        // every call is marshalled into Parcels, not made directly on the stub.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                // Each transaction goes unchanged to the stub, which unmarshals the arguments,
                // calls FakeService and writes the reply.
                return service.onTransact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void clientCallGoesThroughProxyAndStubOverParcels() {
        final FakeService service = new FakeService();
        TitleServiceClient client = new TitleServiceClient(TitleService.Stub.asInterface(remote(service)));

        assertTrue(client.isConnected());
        Topic topic = client.getTopic("cardiacicd", "intro", "elink", true);

        // "true" here shows the boolean argument survived the parcel as well as the strings.
        assertEquals("cardiacicd|intro|elink|true", service.asked);
        assertEquals("t-intro", topic.getTargetId());
        assertEquals("Title of intro", topic.getTopicTitle());
        assertEquals("content/intro.html", topic.getTopicUrl());
    }

    @Test
    public void titleKeepsEditionsPlansAndTextsOverTheBinder() {
        final FakeService service = new FakeService();
        InAppProduct product = new InAppProduct();
        product.setProductId("cardiacicd.ed20");
        Edition edition = new Edition();
        edition.setEditionId("ed20");
        edition.setMediaURL("https://download.example/ed20.zip");
        edition.setInAppProducts(new ArrayList<>(List.of(product)));
        InAppSubscription plan = new InAppSubscription();
        plan.setProductId("cardiacicd.yearly");
        service.title = new Title();
        service.title.setShortName("cardiacicd");
        service.title.setEditions(List.of(edition));
        service.title.setFeatureList(List.of("Offline"));
        service.title.setInAppHeader("Header");
        service.title.setInAppSubHeader("Sub header");
        service.title.setMediaURL("https://download.example/cover.png");
        service.title.setTermsAndConditions("Terms");
        service.title.setShowDrugShortageOption(true);
        service.title.setInAppSubscriptions(new ArrayList<>(List.of(plan)));

        // The stub writes the Title into the reply parcel and the proxy rebuilds it, so each
        // assertion below checks one field survives that round trip.
        Title title = new TitleServiceClient(TitleService.Stub.asInterface(remote(service))).getTitle("cardiacicd");

        assertEquals("cardiacicd", title.getShortName());
        Edition restored = title.getEditions().get(0);
        assertEquals("https://download.example/ed20.zip", restored.getMediaURL());
        assertEquals("cardiacicd.ed20", restored.getInAppProducts().get(0).getProductId());
        assertEquals(List.of("Offline"), title.getFeatureList());
        // The four strings compared as one list, so two fields read back in swapped order fail the
        // assertion.
        assertEquals(List.of("Header", "Sub header", "https://download.example/cover.png", "Terms"),
                List.of(title.getInAppHeader(), title.getInAppSubHeader(), title.getMediaURL(), title.getTermsAndConditions()));
        assertTrue(title.isShowDrugShortageOption());
        assertEquals("cardiacicd.yearly", title.getInAppSubscriptions().get(0).getProductId());
    }
}
