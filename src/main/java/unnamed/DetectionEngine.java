/*
 * Runs detection on one input and returns a list, throwing DetectionException when detection
 * fails.
 */
package unnamed;

import java.util.List;

public interface DetectionEngine {
    List detect(DetectionInput input) throws DetectionException;
}
