package ru.pelraro.mrgservice;

import org.json.JSONObject;

import java.util.HashMap;

public class MRGSMap extends HashMap<Object, Object> {

    /**
     * JSON object text of this map; keys are written as strings, nested maps and lists as JSON
     * objects and arrays.
     */
    public String asJsonString() {
        return new JSONObject(this).toString();
    }
}
