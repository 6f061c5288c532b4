package parsing;

import com.telbeza.lonestar.repository.models.Item;

import java.util.List;

/**
 * The items a Parser has read so far and the time it took, in milliseconds.
 */
public class ParseResult {
    public final long timeTaken;
    public final List<Item> items;

    public ParseResult(final long timeTaken, final List<Item> items) {
        this.timeTaken = timeTaken;
        this.items = items;
    }
}
