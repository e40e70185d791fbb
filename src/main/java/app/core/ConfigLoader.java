/*
 * Reads config.json from the app's files directory into a Gson JsonObject and takes two integer
 * settings from it. load creates an empty file when none exists, reads it line by line, falls back
 * to a one-entry JSON object when the text is empty, and then overrides iconStyle and bzType only
 * where the keys exist and parse as integers.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.ralvolin.apps.base.AppBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class ConfigLoader {
    public JsonObject config = null;
    public File configFile;
    /**
     * These defaults stay when the file lacks the key or its value is not an integer.
     */
    public int iconStyle = 8;
    public int bzType = 1;
    public AppBase app;

    public final void load(AppBase appBase) {

        this.app = appBase;
        configFile = new File(app.getFilesDir().getPath(), "config.json");
        if (!configFile.exists()) {
            try {
                configFile.getParentFile().mkdirs();
                configFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StringBuilder data = new StringBuilder();

        try {
            BufferedReader reader = new BufferedReader(new FileReader(configFile));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                data.append(line).append("\n");
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String content = data.toString();

        // Empty text would not parse to a JSON object, so a fixed one-entry object is parsed
        // instead.
        if (content.isEmpty()) {
            content = "{\"开发者\":\"QQ：123456789\"}";
        }
        // If the text fails to parse or is not an object, config keeps its previous value (null on
        // a first load). The lookups below then throw inside their own try blocks, so the defaults
        // remain.
        try {
            JsonElement jsonElement = JsonParser.parseString(content);
            if (jsonElement instanceof JsonObject) {
                config = (JsonObject) jsonElement;
            } else {
                throw new IllegalStateException("Not a JSON Object: " + jsonElement);
            }
        } catch (Exception exception) {

        }
        try {
            if (config.get("IcoStyle") != null) {
                iconStyle = config.get("IcoStyle").getAsInt();
            }
        } catch (Exception e) {

        }
        try {
            if (config.get("BzType") != null) {
                bzType = config.get("BzType").getAsInt();
            }
        } catch (Exception e) {

        }
    }
}
