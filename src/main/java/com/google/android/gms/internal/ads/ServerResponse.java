/*
 * Streams an ad server JSON reply into a list of named actions, a list of ad configs and common
 * settings. The private constructor walks the top-level object once: from the first "responses"
 * element it reads "ad_configs" and "common", it collects each "actions" entry, and it skips every
 * other key. parse wraps the constructor, reports failures as ServerResponseException and closes
 * the reader.
 */
package com.google.android.gms.internal.ads;

import android.util.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerResponse {
  public final List<ServerAction> actions;
  public final List<AdConfig> adConfigs;
  public final CommonSettings common;

  private ServerResponse(JsonReader jsonReader) throws IOException, JSONException {
    // Defaults: with no "ad_configs" key the list is an immutable empty list. A missing "common"
    // is filled in after the loop.
    List<AdConfig> adConfigList = Collections.emptyList();
    ArrayList actionList = new ArrayList();
    CommonSettings common = null;
    // The top level must be an object; anything else makes beginObject throw
    // IllegalStateException.
    jsonReader.beginObject();
    while (true) {
      if (!jsonReader.hasNext()) {
        break;
      }
      String nextName = jsonReader.nextName();
      // Only the first element of "responses" is read; a second element makes endArray throw
      // IllegalStateException, which parse() reports as ServerResponseException.
      if ("responses".equals(nextName)) {
        jsonReader.beginArray();
        jsonReader.beginObject();
        while (true) {
          if (!jsonReader.hasNext()) {
            break;
          }
          String responseKey = jsonReader.nextName();
          if ("ad_configs".equals(responseKey)) {
            ArrayList configs = new ArrayList();
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
              // Each AdConfig constructor consumes one array element from the reader.
              configs.add(new AdConfig(jsonReader));
            }
            jsonReader.endArray();
            adConfigList = configs;
          } else if (responseKey.equals("common")) {
            common = new CommonSettings(jsonReader);
          } else {
            jsonReader.skipValue();
          }
        }
        jsonReader.endObject();
        jsonReader.endArray();
      } else if (nextName.equals("actions")) {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
          jsonReader.beginObject();
          JSONObject info = null;
          String name = null;
          while (jsonReader.hasNext()) {
            String actionKey = jsonReader.nextName();
            if ("name".equals(actionKey)) {
              name = jsonReader.nextString();
            } else if ("info".equals(actionKey)) {
              info = com.google.android.gms.ads.internal.util.JsonUtils.readObject(jsonReader);
            } else {
              jsonReader.skipValue();
            }
          }
          // Actions without a "name" are dropped. "info" stays null when absent.
          if (name != null) {
            actionList.add(new ServerAction(name, info));
          }
          jsonReader.endObject();
        }
        jsonReader.endArray();
      } else {
        jsonReader.skipValue();
      }
    }
    this.actions = actionList;
    this.adConfigs = adConfigList;
    // A missing "common" is built from an empty object, so common is never null.
    this.common = common == null ? new CommonSettings(new JsonReader(new StringReader("{}"))) : common;
  }

  /**
   * Parse and number-format failures all surface as ServerResponseException; the finally step runs on success and
   * failure alike.
   */
  public static ServerResponse parse(Reader reader) throws ServerResponseException {
    try {
      return new ServerResponse(new JsonReader(reader));
    } catch (IOException | IllegalStateException | JSONException | NumberFormatException | AssertionError e) {
      throw new ServerResponseException("unable to parse ServerResponse", e);
    } finally {
      com.google.android.gms.common.util.IOUtils.closeQuietly(reader);
    }
  }
}
