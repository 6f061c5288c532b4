/*
 * Runs as a bound Android service that answers TitleService binder calls by reading and writing
 * per-title files under the storage root, and by handing edition content lookups to cached
 * EditionLoader objects. The edition-based methods (listChildren, resolveUrl, updateHierarchy,
 * findTopic, getTopic, searchTopic, loadImage) all go through openEdition. When the edition is not
 * on disk they return null, or the caller's hierarchy unchanged. The other methods work on files
 * directly: a Receipts folder that addBookmark fills and the receipt readers scan, a verification
 * response file that saveLocation writes and readVerification parses, and catalog.json and
 * per-title manifest files parsed into model objects. Most failures are caught and logged, so
 * callers get null, false or a partly filled object rather than an exception, and the loader cache
 * lasts until onDestroy.
 */
package com.telbeza.lonestar.repository.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;

import app.titleservice.TitleService;

import com.telbeza.lonestar.repository.models.Catalog;
import com.telbeza.lonestar.repository.models.Edition;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.InAppProduct;
import com.telbeza.lonestar.repository.models.InAppSubscription;
import com.telbeza.lonestar.repository.models.Parser;
import com.telbeza.lonestar.repository.models.Product;
import com.telbeza.lonestar.repository.models.Title;
import com.telbeza.lonestar.repository.models.Topic;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import edition.EditionLoader;

import utils.Checks;
import storage.FileUtils;
import storage.StorageUtils;

public class TitleManagerService extends Service {
    /** Cached EditionLoader objects for reuse. */
    private final Map<String, EditionLoader> editionCache = new ConcurrentHashMap<>();
    /**
     * Guards the check-then-create sequence in openEdition, because binder calls can arrive on
     * several threads at once. The concurrent map alone would let two threads each build a loader
     * for the same key.
     */
    private final Object cacheLock = new Object();

    /** Open an edition (from cache or new). */
    private EditionLoader openEdition(String title, String edition, boolean sample) {
        // The edition name must be non-empty before it is used in the cache key or the directory
        // path.
        Checks.requireNonEmpty(edition,  "CurrentEdition cannot be empty");
        synchronized(cacheLock) {
            EditionLoader result = null;
            // The contains and get happen under cacheLock, so no other thread can insert the same
            // key between the check and the creation below.
            if (editionCache.containsKey(title + edition + sample)) {

                result = editionCache.get(title + edition + sample);
            }
            else {
                // Absence is not cached, so a later call made after the edition is stored will
                // find it and create the loader then.
                if (!StorageUtils.hasEdition(this, title, edition, sample)) return null;
                // The loader's directory is the title directory for the sample flag with the
                // edition name appended, and the edition name is also passed as the loader's id.
                result = new EditionLoader(edition, StorageUtils.getTitleDir(this, title, sample) + File.separator + edition);
                editionCache.put(title + edition + sample, result);
            }
            return result;
        }
    }

    /**
     * Make binder object.
     */
    public class TitleManagerBinder extends TitleService.Stub {

        @Override
        public String getPageText(String topicId) {

            // The argument is placed at the level of a title folder, giving
            // <root>/<topicId>/verification/inapp_info.json.
            String filePath = StorageUtils.getRootDir(getApplicationContext()) + File.separator + topicId + File.separator + "verification" + File.separator + "inapp_info.json";
            String fileContent = null;

            try {
                File productsFile = new File(filePath);
                if (productsFile.exists()) {
                    String mFileData = FileUtils.readFile(getApplicationContext(), productsFile.getAbsolutePath());
                    // Parsing into a JSONObject and printing it again rejects text that is not a
                    // JSON object; the catch then leaves null. Valid text comes back in compact
                    // form.
                    fileContent = new JSONObject(mFileData).toString();
                }
            } catch (Exception e) {
                Log.e("TAG", "Error in reading: " + e.getLocalizedMessage());
            }
            return fileContent;
        }

        @Override
        public List listChildren(String titleName, String editionName, boolean isSample) {

            // Returns null when the edition is not on disk; otherwise the loader lists the
            // children, with the service passed as its Context.
            EditionLoader ed = openEdition(titleName, editionName, isSample);
            return ed != null ? ed.listChildren(TitleManagerService.this, editionName) : null;
        }

        @Override
        public boolean isAvailable(String titleName) {

            // True only when the title's Receipts folder holds at least one entry and the stored
            // verification either cannot be read or has code "0" or "2". For example, a receipt
            // plus a response whose code is "1" gives false.
            boolean isTrue = false;
            String filePath = StorageUtils.getRootDir(getApplicationContext()) + File.separator + titleName + File.separator + "Receipts";
            File file;
            try {
                file = new File(filePath);
                if (file.exists() && file.isDirectory()) {
                    File[] children = file.listFiles();
                    if (children != null && children.length > 0) {
                        // A missing, unparsable or incomplete verification file gives null here,
                        // and that case counts as available.
                        String[] verification = readVerification(titleName);
                        if (verification == null) {
                            isTrue = true;
                        } else if (verification[2].equalsIgnoreCase("0") || verification[2].equalsIgnoreCase("2")) {
                            isTrue = true;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("TAG", "Error in reading: " + e.getLocalizedMessage());
            }
            return isTrue;
        }

        @Override
        public void refresh() {

            // Deletes the whole <root>/sample tree; a missing folder is skipped, and any failure
            // is dropped without logging.
            String filePath = StorageUtils.getRootDir(getApplicationContext()) + File.separator + "sample";
            File file;
            try {

                file = new File(filePath);

                if (file.exists()) {
                    FileUtils.deleteRecursively(file);
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public Catalog getCatalog() {
            // Returns null if catalog.json cannot be read or is not a JSON object. If a later step
            // throws, it returns the Catalog created so far with products and feature text left
            // unset, because setProducts is only reached after the whole loop.
            String filePath = StorageUtils.getRootDir(getApplicationContext()) + File.separator + "catalog.json";
            List<Product> mProductList = new ArrayList<>();
            Catalog mCatalog = null;
            try {
                JSONObject mJsonObject = new JSONObject(FileUtils.readFile(getApplicationContext(), filePath));
                mCatalog = new Catalog();

                if (mJsonObject.has("data")) {
                    // The "data" value is read as a string and parsed again. getString returns the
                    // text of an array value, so this accepts a real JSON array as well as an
                    // array stored as a string.
                    JSONArray mJsonArray = new JSONArray(mJsonObject.getString("data"));

                    for (int i = 0; i < mJsonArray.length(); i++) {
                        // Each element must be a JSON object; any other element ends the whole
                        // parse in the catch below.
                        JSONObject mProductObject = (JSONObject) mJsonArray.get(i);
                        Product mProduct = new Product();

                        if (mProductObject.has("Product_Key")) {
                            mProduct.setProductKey(mProductObject.getString("Product_Key"));
                        }
                        if (mProductObject.has("Product_Name")) {
                            mProduct.setProductName(mProductObject.getString("Product_Name"));
                        }
                        if (mProductObject.has("Product_SKU")) {
                            mProduct.setSKU(mProductObject.getString("Product_SKU"));
                        }
                        if (mProductObject.has("PlayStore_Price")) {
                            mProduct.setPrice(mProductObject.getString("PlayStore_Price"));
                        }
                        if (mProductObject.has("Image_Path")) {
                            mProduct.setImagePath(mProductObject.getString("Image_Path"));
                        }
                        if (mProductObject.has("PlayStore_URL")) {
                            mProduct.setPlayStoreURL(mProductObject.getString("PlayStore_URL"));
                        }
                        if (mProductObject.has("Category")) {
                            // A JSON null comes back from getString as the text "null", so these
                            // checks leave the field unset instead of storing that word.
                            if (!mProductObject.getString("Category").equals("null")) {
                                mProduct.setCategory(mProductObject.getString("Category"));
                            }
                        }
                        if (mProductObject.has("MetaData")) {
                            if (!mProductObject.getString("MetaData").equals("null")) {
                                mProduct.setMetadata(mProductObject.getString("MetaData"));
                            }
                        }
                        if (mProductObject.has("CreatedDateTime")) {
                            mProduct.setCreatedDateTime(mProductObject.getString("CreatedDateTime"));
                        }
                        if (mProductObject.has("UpdatedDateTime")) {
                            mProduct.setUpdatedDateTime(mProductObject.getString("UpdatedDateTime"));
                        }
                        if (mProductObject.has("AddedBy")) {
                            // getLong needs a number or numeric text; anything else throws and
                            // abandons the rest of the catalog.
                            mProduct.setAddedBy(mProductObject.getLong("AddedBy"));
                        }
                        if (mProductObject.has("UpdatedBy")) {
                            mProduct.setUpdatedBy(mProductObject.getLong("UpdatedBy"));
                        }
                        if (mProductObject.has("EmailId")) {
                            if (!mProductObject.getString("EmailId").equals("null")) {
                                mProduct.setEmailId(mProductObject.getString("EmailId"));
                            }
                        }
                        if (mProductObject.has("FullDescription")) {
                            mProduct.setFullDescription(mProductObject.getString("FullDescription"));
                        }
                        if (mProductObject.has("ShortDescription")) {
                            mProduct.setShortDescription(mProductObject.getString("ShortDescription"));
                        }
                        if (mProductObject.has("PublisherName")) {
                            mProduct.setPublisherName(mProductObject.getString("PublisherName"));
                        }
                        if (mProductObject.has("Editor")) {
                            mProduct.setEditor(mProductObject.getString("Editor"));
                        }
                        if (mProductObject.has("PrintEditionBasedOn")) {
                            if (!mProductObject.getString("PrintEditionBasedOn").equals("null")) {
                                mProduct.setPrintEditionBasedOn(mProductObject.getString("PrintEditionBasedOn"));
                            }
                        }
                        if (mProductObject.has("ISBN10")) {
                            if (!mProductObject.getString("ISBN10").equals("null")) {
                                mProduct.setISBN10(mProductObject.getString("ISBN10"));
                            }
                        }
                        if (mProductObject.has("ISBN13")) {
                            if (!mProductObject.getString("ISBN13").equals("null")) {
                                mProduct.setISBN13(mProductObject.getString("ISBN13"));
                            }
                        }
                        if (mProductObject.has("Author")) {
                            mProduct.setAuthor(mProductObject.getString("Author"));
                        }
                        if (mProductObject.has("Status")) {
                            if (!mProductObject.getString("Status").equals("null")) {
                                mProduct.setStatus(mProductObject.getString("Status"));
                            }
                        }

                        mProductList.add(mProduct);
                    }
                }
                if (mJsonObject.has("Special_Feature_Text")) {
                    mCatalog.setSpecialFeatures(mJsonObject.getString("Special_Feature_Text"));
                }
                if (mJsonObject.has("Last_Updated_DateTime")) {
                    mCatalog.setLastUpdatedDateTime(mJsonObject.getString("Last_Updated_DateTime"));
                }
                // An array sized to the list lets toArray fill it in place; an empty "data" array
                // or a missing "data" key gives an empty product array.
                Product[] mProducts = new Product[mProductList.size()];
                mCatalog.setProducts(mProductList.toArray(mProducts));

            } catch (Exception e) {
                e.printStackTrace();
            }

            return mCatalog;
        }

        @Override
        public String resolveUrl(String titleName, String editionName, String urlFragment, boolean isSample) {
            EditionLoader ed = openEdition(titleName, editionName, isSample);
            return ed != null ? ed.resolveUrl(TitleManagerService.this, urlFragment) : null;
        }

        @Override
        public boolean hasTopic(String titleName, String editionName, boolean isSample) {

            // Only the existence of meta/indexlist.json inside the edition folder, for the sample
            // or full copy, is checked; its contents are not read.
            String filePath = StorageUtils.getTitleDir(getApplicationContext(), titleName, isSample) + File.separator + editionName + File.separator + "meta" + File.separator + "indexlist.json";
            File file;
            try {

                file = new File(filePath);
                if (file.exists()) {
                    return true;
                }
            } catch (Exception e) {
                Log.e("TAG", "Error in reading: " + e.getLocalizedMessage());
            }
            return false;
        }

        @Override
        public String[] listTitleNames(String titleName) {
            JSONObject jsonObject = null;
            String mFileData = "";

            // Returns {orderId, purchaseTime} taken from the last receipt file, in listFiles
            // order, that has both keys. File.listFiles gives no guaranteed order, so with several
            // such receipts which one wins is not fixed.
            String filePath = StorageUtils.getRootDir(getApplicationContext()) + File.separator + titleName + File.separator + "Receipts";

            File file;

            String orderId = null;
            String purchaseTime = null;
            String[] returnValue = new String[2];

            try {
                file = new File(filePath);
                if (file.exists() && file.isDirectory()) {
                    File[] children = file.listFiles();
                    // Both slots stay null when the folder is empty or no receipt has both keys,
                    // but an array is still returned. A missing folder, or a receipt that is not
                    // valid JSON, yields null instead.
                    if (children != null && children.length > 0) {
                        for (File aChildren : children) {
                            mFileData = FileUtils.readFile(getApplicationContext(), aChildren.getAbsolutePath());
                            jsonObject = new JSONObject(mFileData);
                            if (jsonObject.has("orderId") && jsonObject.has("purchaseTime")) {
                                orderId = jsonObject.getString("orderId");
                                purchaseTime = jsonObject.getString("purchaseTime");
                            }
                        }
                    }

                    returnValue[0] = orderId;
                    returnValue[1] = purchaseTime;

                    return returnValue;
                }
            } catch (Exception e) {
                Log.e("TAG", "Error in reading: " + e.getLocalizedMessage());
            }
            return null;
        }

        /**
         * Parses VerificationResponse.txt into {status, message, code}. It returns null when the
         * file is absent, is not JSON, or lacks any of the three keys, because getString throws
         * and the empty catch falls through.
         */
        public String[] readVerification(String titleName) {
            String mFileData = "";
            String[] returnValue = new String[3];
            final String verificationFolder = StorageUtils.getRootDir(getApplicationContext()) + File.separator + titleName + File.separator + "verification";
            final String FILE_NAME = StorageUtils.getRootDir(getApplicationContext()) + File.separator + titleName + File.separator +
                    "verification" + File.separator + "VerificationResponse.txt";
            try {

                final File responeFile = new File(FILE_NAME);
                final File verificationFile = new File(verificationFolder);

                if (responeFile.exists()) {
                    mFileData = FileUtils.readFile(getApplicationContext(), FILE_NAME);
                    JSONObject jsonObject = new JSONObject(mFileData);

                    // The order matters: isAvailable reads the code from index 2.
                    returnValue[0] = jsonObject.getString("status");
                    returnValue[1] = jsonObject.getString("message");
                    returnValue[2] = jsonObject.getString("code");

                    return returnValue;
                }
            } catch (Exception e) {
            }
            return null;
        }


        @Override
        public void deleteTitle(String titleName) {

            // Removes the title's whole folder, including Receipts and verification, so the
            // receipt and verification methods see nothing afterwards. Failures are dropped
            // silently.
            String filePath = StorageUtils.getRootDir(getApplicationContext()) + File.separator + titleName;
            File file;
            try {

                file = new File(filePath);
                if (file.exists()) {
                    FileUtils.deleteRecursively(file);
                }
            } catch (Exception ignored) {
            }

        }

        @Override
        public String getFileName(String titleName) {
            JSONObject jsonObject = null;
            String mFileData = "";
            // Returns the JSON text of the last receipt parsed in listFiles order. If the folder
            // exists but is empty, jsonObject stays null and the toString call throws; the catch
            // then logs it and null is returned.
            String filePath = StorageUtils.getRootDir(getApplicationContext()) + File.separator + titleName + File.separator + "Receipts";

            File file;
            try {
                file = new File(filePath);
                if (file.exists() && file.isDirectory()) {
                    File[] children = file.listFiles();
                    if (children != null && children.length > 0) {
                        for (File aChildren : children) {
                            mFileData = FileUtils.readFile(getApplicationContext(), aChildren.getAbsolutePath());
                            jsonObject = new JSONObject(mFileData);

                        }
                    }
                    return jsonObject.toString();
                }
            } catch (Exception e) {
                Log.e("TAG", "Error in reading: " + e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        public HierarchicalList updateHierarchy(String titleName, String editionName, HierarchicalList hierarchy, boolean isSample, String tag, Parser p) {
            EditionLoader ed = openEdition(titleName, editionName, isSample);
            // Unlike the other edition methods, this returns the caller's hierarchy unchanged when
            // the edition is not on disk, so callers never receive null from it.
            return ed != null ? ed.updateHierarchy(TitleManagerService.this, editionName, hierarchy, tag, p) : hierarchy;
        }

        @Override
        public void renameUserFolder(String oldUserId, String newUserId, boolean subscribed) {
            // The old id is used as the title name and the subscribed flag picks the sample or
            // full tree. The folder is renamed to a sibling named by the new id.
            String filePath = StorageUtils.getTitleDir(getApplicationContext(), oldUserId, subscribed);
            try {

                File currentTitle = new File(filePath);
                if (currentTitle.isDirectory()) {
                    // The boolean result of renameTo is not checked, so a failed rename passes
                    // unnoticed.
                    currentTitle.renameTo(new File(currentTitle.getParent() + File.separator + newUserId));
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public boolean isReady() {

            // Readiness means only that the catalog images folder exists under the root; its
            // contents are not inspected.
            String filePath = StorageUtils.getRootDir(getApplicationContext()) + File.separator + "Lonestar_catalog_images";
            File file;
            try {
                file = new File(filePath);
                if (file.exists()) {
                    return true;
                }
            } catch (Exception e) {
                Log.e("TAG", "Error in reading: " + e.getLocalizedMessage());
            }
            return false;
        }

        @Override
        public void saveLocation(String titleName, String location) {
            // Writes the given text as VerificationResponse.txt, which is the file
            // readVerification parses. For isAvailable to use it, the text must be a JSON object
            // with status, message and code.
            final String FILE_NAME = StorageUtils.getRootDir(getApplicationContext()) + File.separator + titleName + File.separator +
                    "verification" + File.separator + "VerificationResponse.txt";
            final String root = StorageUtils.getRootDir(getApplicationContext()) + File.separator + titleName;
            final String verificationFolder = StorageUtils.getRootDir(getApplicationContext()) + File.separator + titleName + File.separator + "verification";
            try {

                // The title folder is created before the verification folder because mkdir makes a
                // single level and fails when the parent is missing.
                File file1 = new File(root);
                if (!file1.exists()) {
                    file1.mkdir();
                }
                final File verificationFile = new File(verificationFolder);
                if (!verificationFile.exists()) {
                    verificationFile.mkdir();
                }

                final File loc = new File(FILE_NAME);
                if (loc.exists()) {
                    loc.delete();
                }

                FileWriter writer = new FileWriter(FILE_NAME);
                writer.write(location);
                writer.flush();
                // Only IOException is caught here, so any other runtime exception from these steps
                // reaches the caller.
                writer.close();
            } catch (IOException e) {
                Log.e("TAG", "Error in Writing: " + e.getLocalizedMessage());
            }
        }


        @Override
        public Topic findTopic(String titleName, String editionName, String topicId, boolean isSample) {
            EditionLoader ed = openEdition(titleName, editionName, isSample);
            return ed != null ? ed.findTopic(TitleManagerService.this, topicId) : null;
        }

        @Override
        public Topic getTopic(String titleName, String editionName, String topicId, boolean isSample) {
            EditionLoader ed = openEdition(titleName, editionName, isSample);
            return ed != null ? ed.getTopic(TitleManagerService.this, topicId) : null;
        }

        @Override
        public Topic searchTopic(String titleName, String editionName, String queryString, boolean isSample) {
            EditionLoader ed = openEdition(titleName, editionName, isSample);
            return ed != null ? ed.searchTopic(TitleManagerService.this, queryString) : null;

        }

        @Override
        public String[] listSections(String titleName) {
            String[] returnValue = new String[2];
            // Returns {name, id} derived from the last receipt file name in listFiles order. An
            // existing but empty folder gives two nulls; a missing folder gives null.
            String filePath = StorageUtils.getRootDir(getApplicationContext()) + File.separator + titleName + File.separator + "Receipts";

            File file;

            String sectionName = null;
            String sectionId = null;
            try {
                file = new File(filePath);
                if (file.exists() && file.isDirectory()) {
                    File[] children = file.listFiles();
                    if (children != null && children.length > 0) {
                        for (File aChildren : children) {
                            // For a receipt written by addBookmark as "1234.txt" the name becomes
                            // "1234". It has no dot, so lastIndexOf gives -1 and the id is the
                            // whole name, "1234". A name such as "a.b.ed16a.txt" gives the id
                            // "ed16a", which the mapping below turns into "ed16".
                            sectionName = aChildren.getName().replace(".txt", "");
                            sectionId = sectionName.substring(sectionName.lastIndexOf(".") + 1);
                            // Map alternate edition ids to their base edition id.
                            if (sectionId.equals("ed16a")) {
                                sectionId = "ed16";
                            } else if (sectionId.equals("ed20a")) {
                                sectionId = "ed20";
                            }
                        }
                    }
                    returnValue[0] = sectionName;
                    returnValue[1] = sectionId;
                    return returnValue;
                }
            } catch (Exception e) {
                Log.e("TAG", "Error in reading: " + e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        public List listTitles(String titleName) {
            JSONObject jsonObject = null;
            String mFileData = "";
            String filePath = StorageUtils.getRootDir(getApplicationContext()) + File.separator + titleName + File.separator + "Receipts";

            File file;
            // Collects the productId of every receipt. A file that is not JSON or lacks productId
            // throws, which stops the loop and returns the ids gathered so far; a missing folder
            // gives an empty list.
            List keyHashList = new ArrayList();
            try {
                file = new File(filePath);
                if (file.exists() && file.isDirectory()) {
                    File[] children = file.listFiles();
                    if (children != null && children.length > 0) {
                        for (File aChildren : children) {
                            mFileData = FileUtils.readFile(getApplicationContext(), aChildren.getAbsolutePath());
                            jsonObject = new JSONObject(mFileData);
                            keyHashList.add(jsonObject.getString("productId"));
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("TAG", "Error in reading: " + e.getLocalizedMessage());
            }
            return keyHashList;
        }


        @Override
        public void addBookmark(String titleName, String receipt, String purchseTime) {
            // Each receipt is stored as Receipts/<purchase time>.txt, so a second receipt with the
            // same purchase time replaces the first. The receipt readers expect its text to be
            // JSON with orderId, purchaseTime and productId.
            final String FILE_NAME = StorageUtils.getRootDir(getApplicationContext()) + File.separator + titleName + File.separator + "Receipts" + File.separator + purchseTime + ".txt";
            final String root = StorageUtils.getRootDir(getApplicationContext()) + File.separator + titleName;
            final String Receipts = StorageUtils.getRootDir(getApplicationContext()) + File.separator + titleName + File.separator + "Receipts";

            try {

                // Parent before child, for the same single-level mkdir reason as in saveLocation.
                File file1 = new File(root);
                if (!file1.exists()) {
                    file1.mkdir();
                }
                final File receipts = new File(Receipts);
                if (!receipts.exists()) {
                    receipts.mkdir();
                }

                // Any existing file is deleted before the new receipt is written.
                final File loc = new File(FILE_NAME);
                if (loc.exists()) {
                    loc.delete();
                }
                FileWriter writer = new FileWriter(FILE_NAME);
                writer.write(receipt);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                // Only IOException is caught, as in saveLocation.
                Log.e("TAG", "Error in Writing: " + e.getLocalizedMessage());
            }
        }

        @Override
        public Bitmap loadImage(String titleName, String editionName, boolean isSample) {
            EditionLoader ed = openEdition(titleName, editionName, isSample);
            // The edition name is passed to the loader along with the service Context; null is
            // returned when the edition is absent.
            return ed != null ? ed.loadImage(TitleManagerService.this, editionName) : null;
        }

        @Override
        public Title getTitle(String titleName) {

            // Parses <root>/<titleName>.manifest. An unreadable file gives null. A failure partway
            // through returns the Title with only the fields set before the failure.
            String filePath = StorageUtils.getRootDir(getApplicationContext()) + File.separator + titleName + ".manifest";
            JSONArray jsonArray;
            JSONObject jsonObject, editionJsonObject;
            Title title = null;
            try {
                jsonObject = new JSONObject(FileUtils.readFile(getApplicationContext(), filePath));
                title = new Title();

                if (jsonObject.has("current")) {
                    title.setCurrentEdition(jsonObject.getString("current"));
                }
                if (jsonObject.has("sample")) {
                    title.setSample(jsonObject.getString("sample"));
                }
                if (jsonObject.has("MinimumVersion_Android")) {
                    title.setMinimumVersionAndroid(jsonObject.getString("MinimumVersion_Android"));
                }
                // Boolean and count settings fall back to false or 0 when absent, so the Title
                // always holds a defined value for them once parsing gets this far.
                if (jsonObject.has("ForceUpdate")) {
                    title.setForceUpdate(jsonObject.getBoolean("ForceUpdate"));
                } else {
                    title.setForceUpdate(false);
                }
                if (jsonObject.has("QueriousAIEnabledForTitle")) {
                    title.setQueriousAIEnabledForTitle(jsonObject.getBoolean("QueriousAIEnabledForTitle"));
                } else {
                    title.setQueriousAIEnabledForTitle(false);
                }
                if (jsonObject.has("showDrugShortageOption")) {
                    title.setShowDrugShortageOption(jsonObject.getBoolean("showDrugShortageOption"));
                } else {
                    title.setShowDrugShortageOption(false);
                }
                if (jsonObject.has("QueriousAIQueryFreeAttempts")) {
                    title.setQueriousAIQueryFreeAttempts(jsonObject.getInt("QueriousAIQueryFreeAttempts"));
                } else {
                    title.setQueriousAIQueryFreeAttempts(0);
                }
                if (jsonObject.has("mediaURL")) {
                    title.setMediaURL(jsonObject.getString("mediaURL"));
                }
                if (jsonObject.has("editions")) {
                    editionJsonObject = jsonObject.getJSONObject("editions");

                    // Edition ids are the key names of the "editions" object. The order of the
                    // list follows the JSONObject's key iteration.
                    Iterator<String> editionIDList = editionJsonObject.keys();
                    List<Edition> mEditionList = new ArrayList<>();
                    JSONArray mInAppArray;
                    JSONObject mInAppObject;
                    JSONObject mEditionObject;
                    while (editionIDList.hasNext()) {
                        String editionID = editionIDList.next();

                        Edition edition = new Edition();
                        edition.setEditionId(editionID);

                        mEditionObject = editionJsonObject.getJSONObject(editionID);
                        if (mEditionObject.has("title")) {
                            edition.setLongDisplayName(mEditionObject.getString("title"));
                        }
                        if (mEditionObject.has("mediaURL")) {
                            edition.setMediaURL(mEditionObject.getString("mediaURL"));
                        }

                        // Every entry of the edition's InApp array becomes an InAppProduct.
                        // Missing keys leave that product's fields unset, but the product is still
                        // added.
                        if (mEditionObject.has("InApp")) {
                            mInAppArray = mEditionObject.getJSONArray("InApp");
                            ArrayList<InAppProduct> mInAppProductList = new ArrayList<>();
                            InAppProduct mInAppProduct;
                            for (int i = 0; i < mInAppArray.length(); i++) {
                                mInAppObject = mInAppArray.getJSONObject(i);
                                mInAppProduct = new InAppProduct();

                                if (mInAppObject.has("ProductID")) {
                                    mInAppProduct.setProductId(mInAppObject.getString("ProductID"));
                                }
                                if (mInAppObject.has("Price_Android")) {
                                    mInAppProduct.setPriceAndroid(mInAppObject.getString("Price_Android"));
                                }
                                mInAppProductList.add(mInAppProduct);
                            }
                            edition.setInAppProducts(mInAppProductList);
                        }

                        // optString is used so a manifest without "current" does not throw here.
                        if (editionID.equals(jsonObject.optString("current"))) {
                            mEditionObject = editionJsonObject.getJSONObject(editionID);
                            if (mEditionObject.has("title")) {
                                title.setCurrentEditionDisplayName(mEditionObject.getString("title"));
                            }
                            if (mEditionObject.has("InApp")) {
                                // Only the first InApp entry of the current edition sets the
                                // title-level product id and price. An empty InApp array throws
                                // here, and the catch returns the title partly filled.
                                mInAppObject = mEditionObject.getJSONArray("InApp").getJSONObject(0);

                                if (mInAppObject.has("ProductID")) {
                                    title.setCurrentEditionInAppProductID(mInAppObject.getString("ProductID"));
                                }

                                if (mInAppObject.has("Price_Android")) {
                                    title.setCurrentEditionInAppPrice(mInAppObject.getString("Price_Android"));
                                }
                            }
                        }
                        mEditionList.add(edition);
                    }

                    title.setEditions(mEditionList);

                    // Subscription plans, headers, feature list and terms are only read when an
                    // "editions" object exists, and all but the plans only when
                    // "subscriptionsPlan" is present too.
                    if (jsonObject.has("subscriptionsPlan")) {

                        jsonArray = jsonObject.getJSONArray("subscriptionsPlan");
                        ArrayList<InAppSubscription> mInAppSubscriptionList = new ArrayList<>();
                        InAppSubscription mInAppSubscription;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mInAppObject = jsonArray.getJSONObject(i);
                            mInAppSubscription = new InAppSubscription();

                            if (mInAppObject.has("device_product_id")) {
                                mInAppSubscription.setProductId(mInAppObject.getString("device_product_id"));
                            }
                            if (mInAppObject.has("name")) {
                                mInAppSubscription.setName(mInAppObject.getString("name"));
                            }
                            if (mInAppObject.has("price")) {
                                mInAppSubscription.setPrice(mInAppObject.getString("price"));
                            }
                            if (mInAppObject.has("description")) {
                                mInAppSubscription.setDescription(mInAppObject.getString("description"));
                            }
                            if (mInAppObject.has("type")) {
                                // getInt requires a numeric type value; anything else ends parsing
                                // through the catch.
                                mInAppSubscription.setType(mInAppObject.getInt("type"));
                            }
                            if (mInAppObject.has("special_offer")) {
                                mInAppSubscription.setSpecialOffer(mInAppObject.getString("special_offer"));
                            }
                            mInAppSubscriptionList.add(mInAppSubscription);
                        }
                        title.setInAppSubscriptions(mInAppSubscriptionList);

                        if (jsonObject.has("inAppHeader")) {
                            title.setInAppHeader(jsonObject.getString("inAppHeader"));
                        }
                        if (jsonObject.has("inAppSubHeader")) {
                            title.setInAppSubHeader(jsonObject.getString("inAppSubHeader"));
                        }
                        if (jsonObject.has("featuresList")) {
                            JSONArray mListArray = jsonObject.getJSONArray("featuresList");
                            ArrayList<String> mFeatureList = new ArrayList<>();
                            for (int i = 0; i < mListArray.length(); i++) {
                                mFeatureList.add(mListArray.getString(i));
                            }
                            title.setFeatureList(mFeatureList);
                        }
                        if (jsonObject.has("termsAndConditionsAndroid")) {
                            title.setTermsAndConditions(jsonObject.getString("termsAndConditionsAndroid"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return title;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but all binders share this service's loader cache and lock.
        return new TitleManagerBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("Service", "onCreate()");
    }

    @Override
    public void onDestroy() {
        // Dropping the cache releases every loader held by this service instance; a new instance
        // starts with an empty cache.
        editionCache.clear();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY stops the system from recreating the service after it is killed, unless
        // start requests are still pending.
        return START_NOT_STICKY;
    }
}
