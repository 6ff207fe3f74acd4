package listeners;

/** Told which stamp was tapped: the number of its file (1.png is 1). */
public interface StampPickListener {
    void onStampSelected(int index);
}
