package com.telbeza.lonestar.repository.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import parsing.ParseResult;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {
    /**
     * The index mixes unknown keys ("Extra"), a string "Locked" flag, an "Anchor", and a nested
     * group.
     */
    private static final String INDEX = "{\"DisplayName\":\"Main\",\"items\":["
            + "{\"Name\":\"Pacing modes\",\"TargetId\":\"t1\",\"Extra\":1},"
            + "{\"Name\":\"Lead failure\",\"TargetId\":\"t2\",\"Locked\":\"true\","
            + "  \"items\":[{\"Name\":\"Lead noise\",\"TargetId\":\"t3\",\"Anchor\":\"a3\"},{\"Name\":\"Sensing\",\"TargetId\":\"t4\"}]},"
            + "{\"Name\":\"Shock therapy: leads\",\"TargetId\":\"t5\"}]}";

    private static List<String> names(List<Item> items) {
        List<String> names = new ArrayList<>();
        for (Item item : items) names.add(item.Name);
        return names;
    }

    /**
     * run() is called directly, so parsing finishes on this thread before the method returns.
     */
    private static ParseResult parse(String json, String search, List<ParseResult> partials) {
        final ParseResult[] done = new ParseResult[1];
        Parser parser = new Parser() {
            @Override public void onComplete(Parser p, ParseResult result) { done[0] = result; }
            @Override public void onPartialComplete(Parser p, ParseResult result) { partials.add(result); }
        };
        parser.setInputStream(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        // Empty search text keeps every item.
        parser.setSearchText(search);
        parser.run();
        return done[0];
    }

    @Test
    public void readsEveryItemWithItsChildrenWhenNotSearching() {
        List<ParseResult> partials = new ArrayList<>();
        ParseResult result = parse(INDEX, "", partials);

        assertEquals(List.of("Pacing modes", "Lead failure", "Shock therapy: leads"), names(result.items));
        Item group = result.items.get(1);
        assertEquals("true", group.Locked);
        assertEquals("a3", group.items.get(0).Anchor);
        assertEquals(0, partials.size());
    }

    @Test
    public void searchKeepsMatchesAndMatchingChildrenWithPrefixMatchesFirst() {
        List<ParseResult> partials = new ArrayList<>();
        // Matching ignores case, so "LEAD" matches "Lead failure".
        ParseResult result = parse(INDEX, "LEAD", partials);

        // "Lead failure" starts with the text, "Shock therapy: leads" only contains it;
        // a group that matches keeps all its children.
        assertEquals(List.of("Lead failure", "Shock therapy: leads"), names(result.items));
        assertEquals(2, result.items.get(0).items.size());

        // Only a child matches, so its parent is kept but trimmed to the matching children.
        result = parse(INDEX, "noise", partials);
        assertEquals(List.of("Lead failure"), names(result.items));
        assertEquals(List.of("Lead noise"), names(result.items.get(0).items));
    }

    @Test
    public void reportsPartialResultEveryThousandItems() {
        StringBuilder json = new StringBuilder("{\"items\":[");
        // With 2500 items, partial reports come at 1000 and 2000, giving two partials.
        for (int i = 0; i < 2500; i++) json.append(i == 0 ? "" : ",").append("{\"Name\":\"Topic ").append(i).append("\"}");
        List<ParseResult> partials = new ArrayList<>();
        ParseResult result = parse(json.append("]}").toString(), "", partials);

        assertEquals(2, partials.size());
        // The last partial holds the very list the final result keeps filling, not a copy of it.
        assertSame(result.items, partials.get(1).items);
        assertEquals(2500, result.items.size());
    }
}
