package model;

import android.graphics.RectF;

import java.util.ArrayList;

/** An ink signature as FreeHandActivity saves it. */
public class InkSignature {
    public static class Data {
        /** Each stroke is a list of x, y pairs. */
        public ArrayList<ArrayList<Float>> strokes;
        public RectF boundingBox;
        public int strokeColor;
        public float strokeWidth;
    }
}
