/*
 * Background thread that streams a JSON document, maps each object after the "items" key to an
 * Item, and can keep only the items that match a lower-cased search text. Callers set the input
 * stream and the search text before start(). run times the parse, the loop reports progress
 * through onPartialComplete at every thousand kept items, and onComplete receives the final list.
 * Both callbacks are empty here and run on the parser thread, so subclasses override them. Only
 * the search text is parceled.
 */
package com.telbeza.lonestar.repository.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Keep;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import parsing.ParseResult;

@Keep
public class Parser extends Thread implements Parcelable {

    public final static Parcelable.Creator<Parser> CREATOR = new Creator<Parser>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Parser createFromParcel(final Parcel in) {
            return new Parser(in);
        }

        public Parser[] newArray(final int size) {
            return new Parser[size];
        }

    };
    /**
     * The stream is closed in the parse's finally block, so each Parser instance consumes its
     * stream once.
     */
    private InputStream mJsonInputStream;
    private String mSearchText;

    protected Parser(final Parcel in) {
        mSearchText = in.readString();
    }

    public Parser() {
        super();
    }

    /**
     * This hook receives the full result. It is empty here and is called on the parser thread.
     */
    public void onComplete(final Parser parser, final ParseResult result) {
    }

    public void onPartialComplete(final Parser parser, final ParseResult result) {
    }

    /**
     * An item whose name contains the text is kept whole. Otherwise it is kept only if a direct
     * child matches, and its children are replaced in place by just the matching ones. For
     * example, with search "ap", a parent "Fruit" with children "Apple" and "Pear" is added with
     * children ["Apple"].
     */
    private void filterItems(final List<Item> list, final Item item) {
        if (!item.Name.toLowerCase().contains(mSearchText)) {
            final List<Item> childItems = new ArrayList<>();
            if (item.items != null) {
                for (final Item child : item.items) {
                    if (child.Name.toLowerCase().contains(mSearchText)) {
                        childItems.add(child);
                    }
                }
            }
            if (childItems.size() > 0) {
                item.items = childItems;
                list.add(item);
            }
        } else {
            list.add(item);
        }
    }

    /**
     * The JSON is walked token by token, and whatever has been gathered is returned even when an
     * exception or an interrupt ends the walk early.
     */
    private List<Item> parseItemsListFromJSONfile(final long startTime, final InputStream jsonInputStream) {
        final List<Item> list = new ArrayList<>();
        try {
            Log.i("Parser", "Start Json Parsing");
            final JsonFactory jsonfactory = new JsonFactory();
            final JsonParser jsonParser = jsonfactory.createParser(jsonInputStream);
            final ObjectMapper mapper = new ObjectMapper();
            boolean foundItemList = false;
            // Every object following the "items" key is mapped to an Item
            while (jsonParser.nextToken() != null && !Thread.interrupted()) {
                // The flag is never reset, so any object that starts after this key, anywhere
                // later in the document, is mapped.
                if ("items".equals(jsonParser.currentName())) {
                    foundItemList = true;
                } else if (foundItemList && jsonParser.currentToken() == JsonToken.START_OBJECT) {
                    // readValue consumes the whole object and leaves the parser at its END_OBJECT,
                    // so this loop does not revisit the nested objects.
                    final Item item = mapper.readValue(jsonParser, Item.class);
                    final int size = list.size();
                    if (mSearchText.equals("")) {
                        list.add(item);
                    } else {
                        filterItems(list, item);
                        // Re-sorting after each filtered item keeps prefix matches at the front of
                        // every partial report.
                        sortItems(list);
                    }
                    // A report fires only when this item grew the list and the new size is a
                    // multiple of 1000. Going from 999 to 1000 fires; a rejected item that leaves
                    // the size at 1000 does not.
                    if (list.size() > size && list.size() % 1000 == 0) {
                        final long endTime = System.nanoTime();
                        // Microseconds divided by 1000 give milliseconds: 2,500,000,000 ns becomes
                        // 2,500,000 µs, which becomes 2500.
                        final long timeTaken = TimeUnit.NANOSECONDS.toMicros(endTime - startTime) / 1000;
                        onPartialComplete(this, new ParseResult(timeTaken, list));
                    }
                }
            }
            jsonParser.close();

        } catch (final Exception e) {
            e.printStackTrace();
            Log.i("Parser", e.toString());
        } finally {
            try {
                mJsonInputStream.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * This is a stable partition: names that start with the search text come first, then the rest,
     * and each group keeps its prior order. With search "ca", ["Arcade","Cat","Scan","Cab"]
     * becomes ["Cat","Cab","Arcade","Scan"].
     */
    private void sortItems(final List<Item> list) {
        final List<Item> startWithItems = new ArrayList<>();
        final List<Item> allItems = new ArrayList<>();
        for (final Item item : list) {
            if (item.Name.toLowerCase().startsWith(mSearchText)) {
                startWithItems.add(item);
            } else {
                allItems.add(item);
            }
        }
        list.clear();
        list.addAll(startWithItems);
        list.addAll(allItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void run() {
        // Thread.run does nothing when no Runnable was passed, so parsing below is the only work.
        super.run();
        Log.i("Parser", "Doing in Background");
        final long startTime = System.nanoTime();
        final List<Item> items = parseItemsListFromJSONfile(startTime, mJsonInputStream);
        final long endTime = System.nanoTime();
        final long timeTaken = TimeUnit.NANOSECONDS.toMicros(endTime - startTime) / 1000;
        onComplete(this, new ParseResult(timeTaken, items));
    }

    public void setInputStream(final InputStream inputStream) {
        mJsonInputStream = inputStream;
    }

    public void setSearchText(final String searchText) {
        // The text is lower-cased once here and item names are lower-cased when matched, so
        // matching ignores case. An empty text turns filtering off.
        mSearchText = searchText.toLowerCase();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mSearchText);
    }

}
