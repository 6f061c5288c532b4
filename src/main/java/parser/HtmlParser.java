package parser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public final class HtmlParser {

    private HtmlParser() {
    }

    public static Document parse(String html) {
        return Jsoup.parse(html);
    }
}
