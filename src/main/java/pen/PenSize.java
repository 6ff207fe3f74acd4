package pen;

/** One pen size of Make_Signature: the pad's minimum and maximum stroke widths. */
public class PenSize {
    public float minWidth;
    public float maxWidth;
}
