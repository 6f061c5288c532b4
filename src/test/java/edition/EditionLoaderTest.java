package edition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.Topic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditionLoaderTest {
    private final EditionLoader sample = new EditionLoader("cardiacicd.ed20sample",
            "stubs/server/data/download.example/download/ota/lonestar/6f1d2c3a-8b4e-4c5d-9e7f-0a1b2c3d4e5f/cardiacicd.ed20sample");

    @Test
    public void readsIndicesAndTopicsOfTheSampleEdition() {
        List indices = sample.listChildren(null, "ed20sample");
        assertEquals(2, indices.size());
        assertEquals("toc.json", ((HierarchicalList) indices.get(0)).getFileName());
        assertEquals("flat", ((HierarchicalList) indices.get(1)).getType());

        Topic byId = sample.searchTopic(null, "t002");
        assertEquals("Indications", byId.getTopicTitle());
        assertTrue(new File(byId.getTopicUrl().substring("file://".length())).isFile());
        assertEquals("t003", sample.getTopic(null, "Follow-up").getTargetId());
        assertEquals("t001", sample.findTopic(null, "/HTML/overview.html").getTargetId());
        assertNull("the locked topic is not in the sample", sample.searchTopic(null, "t004"));
    }
}
