package ru.pelraro.mrgservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class MRGSJson {

    /**
     * Parses JSON object text. Nested objects become MRGSMap, arrays MRGSList, whole numbers
     * Integer (Long when too big). Returns null for text that is not a JSON object.
     */
    public static MRGSMap mapWithString(String json) {
        if (json == null) {
            return null;
        }
        try {
            return (MRGSMap) toValue(new JSONObject(json));
        } catch (JSONException e) {
            MRGSLog.v("MRGSJson can not parse: " + json);
            return null;
        }
    }

    static Object toValue(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            MRGSMap map = new MRGSMap();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            MRGSList list = new MRGSList();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
