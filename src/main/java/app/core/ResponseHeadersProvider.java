/*
 * StreamSource that exposes response headers as a map from string keys to lists of values.
 */
package app.core;

import java.util.List;
import java.util.Map;

public interface ResponseHeadersProvider extends StreamSource {

  @Override
  Map<String, List<String>> getResponseHeaders();
}
