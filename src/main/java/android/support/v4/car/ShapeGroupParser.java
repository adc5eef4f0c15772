/*
 * Reads one font-character object from Lottie JSON into a FontCharacter. The top-level keys ch,
 * size, w, style and fFamily fill locals. The data key is opened to find its shapes array, and
 * ShapeItemParser parses each element of that array against the composition. Unknown keys are
 * skipped at both levels, and missing ones keep their initial defaults.
 */
package android.support.v4.car;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.FontCharacter;
import com.airbnb.lottie.model.content.ShapeGroup;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责解析 Shape Group。
 */
class ShapeGroupParser {
    /**
     * shape group 的属性。
     */
    private static final JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of("ch",
            "size", "w", "style", "fFamily", "data");

    /**
     * Shape group 包含的所有 Shape 列表。
     */
    private static final JsonReader.Options SHAPES_KEY = JsonReader.Options.of("shapes");

    /**
     * 解析 Shape Group。
     *
     * @param reader 用于读取原始的动画数据。
     * @param composition 传给各个 shape 的解析。
     * @return 返回解析完成的 shape group。
     * @throws IOException 解析出错，抛出异常。
     */
    static FontCharacter parseShapeGroup(
            JsonReader reader, LottieComposition composition)
            throws IOException {
        List<ShapeGroup> shapes = new ArrayList<>();

        // group 属性。
        String name = null;
        double size = 0;
        double w = 0;
        // Stays 0 when no "ch" key appears; size and w likewise stay 0, and the strings stay null.
        char ch = 0;
        String style = null;
        String fFamily = null;
        reader.beginObject();
        while (reader.hasNext()) {
            // data 下面的 "shapes" 数组可能包含多个 shape item。
            switch (reader.selectName(PROPERTY_NAMES)) {
                case 0:
                    // Only the first character is kept, so "ab" yields 'a'. An empty string makes
                    // charAt throw StringIndexOutOfBoundsException.
                    ch = reader.nextString().charAt(0);
                    break;
                case 1:
                    size = reader.nextDouble();
                    break;
                case 2:
                    w = reader.nextDouble();
                    break;
                case 3:
                    style = reader.nextString();
                    break;
                case 4:
                    fFamily = reader.nextString();
                    break;
                case 5:
                    reader.beginObject();
                    while (reader.hasNext()) {
                        // For any key other than shapes, selectName gives a non-zero result
                        // without consuming the name, so both the name and its value are skipped
                        // here.
                        if (reader.selectName(SHAPES_KEY) != 0) {
                            reader.skipName();
                            reader.skipValue();
                            continue;
                        }
                        // 开始数组 [，逐个解析 item 数据。
                        reader.beginArray();
                        while (reader.hasNext()) {
                            // The cast requires each parsed item to be a ShapeGroup, or
                            // ClassCastException is thrown.
                            ShapeGroup shape = (ShapeGroup) ShapeItemParser.parse(reader, composition);
                            // A repeated shapes key inside data appends to the same list instead
                            // of replacing it.
                            shapes.add(shape);
                        }
                        // 数组结束 ]。
                        reader.endArray();
                    }
                    reader.endObject();
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        // The FontCharacter is built only after every key has been read, so the order of keys in
        // the JSON does not matter.
        reader.endObject();
        return new FontCharacter(shapes, ch, size, w, style, fFamily);
    }
}
