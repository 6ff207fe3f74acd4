/*
 * Turns ink signature data into a JSON string, with strokes as nested arrays, the bounding box as
 * a flat array, and the color and width as numbers.
 */
package serialization;

import android.graphics.RectF;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import model.InkSignature;

/** Writes an ink signature as JSON text. */
public class Serializer {
    public String serialize(InkSignature.Data data) {
        Map<String, Object> json = new LinkedHashMap<>();
        // boundingBox must be set; a null box throws before any JSON is built.
        RectF box = data.boundingBox;
        json.put("strokes", data.strokes);
        // For example, RectF(10, 20, 110, 70) becomes [10, 20, 110, 70].
        json.put("boundingBox", Arrays.asList(box.left, box.top, box.right, box.bottom));
        json.put("strokeColor", data.strokeColor);
        json.put("strokeWidth", data.strokeWidth);
        return new JSONObject(json).toString();
    }
}
