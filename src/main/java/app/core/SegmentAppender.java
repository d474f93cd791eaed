/*
 * Appends action, offset and segment number to the builder back to back, with no separators.
 */
package app.core;

public final class SegmentAppender {
  public static void appendSegments(
      StringBuilder urlBuilder,
      String requestAction,
      long offset,
      String segmentNum) {
    urlBuilder.append(requestAction).append(offset).append(segmentNum);
  }
}
