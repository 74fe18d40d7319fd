/*
 * Three fixed ad banner sizes, each holding its width and height as public int fields.
 */
package app.core;

public enum AdSize {
    SIZE_320_50(320, 50), SIZE_480_60(480, 60), SIZE_728_90(728, 90);

    public int width;
    public int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
