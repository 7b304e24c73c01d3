/*
 * Opens games.json from the assets on each call, parses the whole file with Gson into a map, and
 * returns one category's list. Nothing is cached, so every call reads and parses the full file
 * again.
 */
package com.code.cuasq.xteowdrjkvh.data;

import com.code.cuasq.xteowdrjkvh.App;
import com.code.cuasq.xteowdrjkvh.entity.DataModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The games of the games tab, read from assets/games.json: an object from category query key
 * ("休闲", "动作", ...) to its games.
 */
public class DataLoader {

    public static List<DataModel> loadByCategory(String key) {
        try (Reader reader = new InputStreamReader(App.getContext().getAssets().open("games.json"),
                StandardCharsets.UTF_8)) {
            Map<String, List<DataModel>> games = new Gson().fromJson(reader,
                    new TypeToken<Map<String, List<DataModel>>>() {}.getType());
            List<DataModel> list = games.get(key);
            // An unknown key gives an empty, modifiable list rather than null.
            return list != null ? list : new ArrayList<>();
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException("assets/games.json can't be read", e);
        }
    }
}
