// Stand-in for the shake detector of the debug-drawer library that the app's debug builds use,
// which no package registry serves. It only keeps the threshold the app sets; no drawer opens.
package shake;

public final class ShakeDetector {
    static int threshold;

    private ShakeDetector() {
    }

    public static void setThreshold(int value) {
        threshold = value;
    }
}
