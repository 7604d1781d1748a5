/*
 * The two renderer input modes; DEFAULT is the texture path.
 */
package unnamed;

/** How a renderer reads its input: the default texture, or YUV. */
public enum OutputMode {
    DEFAULT,
    YUV
}
