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

public final class ll1 {
  public final List<kl1> c;
  public final List<xk1> a;
  public final cl1 b;

  /**
   * Reads one top-level object and builds actions, ad configs and common settings from it.
   */
  private ll1(JsonReader jsonReader) throws IOException, JSONException {
    // Stays an immutable empty list when no "ad_configs" key appears.
    List<xk1> emptyList = Collections.emptyList();
    ArrayList arrayList = new ArrayList();
    cl1 common = null;
    jsonReader.beginObject();
    while (true) {
      if (!jsonReader.hasNext()) {
        break;
      }
      String nextName = jsonReader.nextName();
      // Only the first element of "responses" is read; a second element makes endArray throw
      // IllegalStateException, which a() reports as bl1.
      if ("responses".equals(nextName)) {
        jsonReader.beginArray();
        jsonReader.beginObject();
        while (true) {
          if (!jsonReader.hasNext()) {
            break;
          }
          String nextName2 = jsonReader.nextName();
          if ("ad_configs".equals(nextName2)) {
            ArrayList arrayList2 = new ArrayList();
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
              arrayList2.add(new xk1(jsonReader));
            }
            jsonReader.endArray();
            emptyList = arrayList2;
          } else if (nextName2.equals("common")) {
            common = new cl1(jsonReader);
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
          JSONObject jSONObject = null;
          String str = null;
          while (jsonReader.hasNext()) {
            String nextName3 = jsonReader.nextName();
            if ("name".equals(nextName3)) {
              str = jsonReader.nextString();
            } else if ("info".equals(nextName3)) {
              jSONObject = com.google.android.gms.ads.internal.util.j0.l(jsonReader);
            } else {
              jsonReader.skipValue();
            }
          }
          // Actions without a "name" are dropped, while a missing "info" leaves null in the entry.
          if (str != null) {
            arrayList.add(new kl1(str, jSONObject));
          }
          jsonReader.endObject();
        }
        jsonReader.endArray();
      } else {
        jsonReader.skipValue();
      }
    }
    this.c = arrayList;
    this.a = emptyList;
    // Never null: a missing "common" is replaced by one parsed from an empty object.
    this.b = common == null ? new cl1(new JsonReader(new StringReader("{}"))) : common;
  }

  /**
   * Parse and number-format failures all surface as bl1; the finally step runs on success and
   * failure alike.
   */
  public static ll1 a(Reader reader) throws bl1 {
    try {
      return new ll1(new JsonReader(reader));
    } catch (IOException | IllegalStateException | JSONException | NumberFormatException | AssertionError e) {
      throw new bl1("unable to parse ServerResponse", e);
    } finally {
      com.google.android.gms.common.util.j.a(reader);
    }
  }
}
