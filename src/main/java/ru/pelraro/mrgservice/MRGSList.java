package ru.pelraro.mrgservice;

import org.json.JSONArray;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class MRGSList extends ArrayList<Object> {

    /**
     * Reads a list written by save. Returns null when the file is missing or unreadable.
     */
    public static MRGSList open(String path) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            return (MRGSList) MRGSJson.toValue(new JSONArray(text));
        } catch (Exception e) {
            MRGSLog.v("MRGSList can not open " + path + ": " + e);
            return null;
        }
    }

    /**
     * Writes the list to the file as a JSON array.
     */
    public void save(String path) {
        try {
            Files.write(Paths.get(path), new JSONArray(this).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            MRGSLog.error(e);
        }
    }
}
