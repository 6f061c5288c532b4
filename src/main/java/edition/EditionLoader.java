package edition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.Parser;
import com.telbeza.lonestar.repository.models.Topic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one extracted edition folder:
 * <pre>
 * &lt;edition&gt;/meta/indexlist.json   {"items":[{"DisplayName","FileName","Type"}]}, the indices in order
 * &lt;edition&gt;/meta/&lt;FileName&gt;      an index, {"items":[Item...]} (Name, TargetId, Anchor, Locked, items)
 * &lt;edition&gt;/meta/topics.json      {"topics":[{"TargetId","Name","Path"}]}, Path below content/
 * &lt;edition&gt;/meta/cover.png        the edition's cover image
 * &lt;edition&gt;/content/HTML/...      the topics' HTML
 * </pre>
 */
public class EditionLoader {
    private static final String TAG = "EditionLoader";

    private final String editionId;
    private final File editionDir;

    public EditionLoader(String editionId, String editionDirPath) {
        this.editionId = editionId;
        this.editionDir = new File(editionDirPath);
    }

    private File metaFile(String name) {
        return new File(editionDir, "meta" + File.separator + name);
    }

    private JSONObject readJson(File file) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** The indices of the edition, in the order of meta/indexlist.json. */
    public List listChildren(Context context, String edition) {
        List<HierarchicalList> indices = new ArrayList<>();
        try {
            JSONArray items = readJson(metaFile("indexlist.json")).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject entry = items.getJSONObject(i);
                HierarchicalList index = new HierarchicalList();
                index.setOrdinal(i);
                index.setDisplayName(entry.getString("DisplayName"));
                index.setFileName(entry.getString("FileName"));
                index.setType(entry.optString("Type", "flat"));
                indices.add(index);
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "listChildren " + editionId + ": " + e);
        }
        return indices;
    }

    /** A path below content/ as the file URL the topic view loads. */
    public String resolveUrl(Context context, String path) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return "file://" + new File(editionDir, "content" + File.separator + path).getAbsolutePath();
    }

    /** The edition's cover image. */
    public Bitmap loadImage(Context context, String edition) {
        File cover = metaFile("cover.png");
        return cover.exists() ? BitmapFactory.decodeFile(cover.getAbsolutePath()) : null;
    }

    /** Starts the parser on the index file of the list, filtered by the tag; the parser hands over the items. */
    public HierarchicalList updateHierarchy(Context context, String edition, HierarchicalList hierarchy, String tag, Parser parser) {
        try {
            parser.setInputStream(new FileInputStream(metaFile(hierarchy.getFileName())));
            parser.setSearchText(tag != null ? tag : "");
            parser.start();
        } catch (IOException e) {
            Log.e(TAG, "updateHierarchy " + hierarchy.getFileName() + ": " + e);
        }
        return hierarchy;
    }

    /** The topic whose HTML is at the path below content/ (as the topic view reports it, "/HTML/x.html"). */
    public Topic findTopic(Context context, String path) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return lookup(context, "Path", path);
    }

    /** The topic with the name (topic title). */
    public Topic getTopic(Context context, String name) {
        return lookup(context, "Name", name);
    }

    /** The topic with the target id that index items carry. */
    public Topic searchTopic(Context context, String targetId) {
        return lookup(context, "TargetId", targetId);
    }

    private Topic lookup(Context context, String key, String value) {
        try {
            JSONArray topics = readJson(metaFile("topics.json")).getJSONArray("topics");
            for (int i = 0; i < topics.length(); i++) {
                JSONObject entry = topics.getJSONObject(i);
                if (entry.getString(key).equals(value)) {
                    Topic topic = new Topic();
                    topic.setTargetId(entry.getString("TargetId"));
                    topic.setTopicTitle(entry.getString("Name"));
                    topic.setTopicHiddenId(entry.getString("Path"));
                    topic.setTopicUrl(resolveUrl(context, entry.getString("Path")));
                    return topic;
                }
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "topic " + key + "=" + value + ": " + e);
        }
        return null;
    }
}
