/*
 * Reads one shape group object from a Lottie JSON stream into a ShapeGroup, recursing into each
 * entry of its "it" array, so nested groups become nested ShapeGroups. Keys other than the three
 * listed are skipped along with their values.
 */
package android.support.v4.car;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.content.ShapeGroup;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses one shape item: its name ("nm"), hidden flag ("hd") and nested items ("it").
 */
class ShapeItemParser {
    /**
     * selectName returns the index into this list: 0 for "nm", 1 for "hd", 2 for "it", or -1 for
     * any other key.
     */
    private static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "hd", "it");

    static ContentModel parse(JsonReader reader, LottieComposition composition) throws IOException {
        String name = null;
        boolean hidden = false;
        List<ContentModel> items = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    hidden = reader.nextBoolean();
                    break;
                case 2:
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Every nested item is parsed as a group too, whatever it holds;
                        // composition is only passed down.
                        items.add(parse(reader, composition));
                    }
                    reader.endArray();
                    break;
                default:
                    // Skipping both the name and its value keeps the reader in step for the next
                    // key.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // A missing "nm" leaves the name null, and a missing "it" gives an empty list.
        return new ShapeGroup(name, items, hidden);
    }
}
